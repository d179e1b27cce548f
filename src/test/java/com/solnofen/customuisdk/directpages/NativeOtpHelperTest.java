/*
 * Checks that NativeOtpHelper passes an OTP found in an incoming SMS to its listener, and only
 * when the SMS permissions are granted. onOtpPage opens a plain activity and starts the helper. It
 * then broadcasts an SMS intent built by DortarixExample whose pdus extra carries one PDU per
 * message part, idles the main looper so the receiver runs, and stops the helper. Codes from every
 * page in a test collect in codes, so each assertion covers all pages opened so far.
 */
package com.solnofen.customuisdk.directpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.examples.DortarixExample;

@RunWith(RobolectricTestRunner.class)
public class NativeOtpHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> codes = new ArrayList<>();

    /** The SDK's OTP page: reads codes while it is shown; the bank's SMS, in as many parts as given, arrives meanwhile. */
    private void onOtpPage(String... parts) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeOtpHelper helper = new NativeOtpHelper(page, codes::add);
        helper.onStartOtpHelper();
        // The first part's intent is the one broadcast. Its pdus extra is replaced below with the
        // PDUs of all parts.
        Intent sms = DortarixExample.sms("5676791", parts[0]);
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each part's own intent holds a single PDU, which is taken at index 0.
            pdus[i] = ((Object[]) DortarixExample.sms("5676791", parts[i]).getSerializableExtra("pdus"))[0];
        }
        app.sendBroadcast(sms.putExtra("pdus", pdus));
        shadowOf(Looper.getMainLooper()).idle();
        helper.onStopOtpHelper();
    }

    @Test
    public void theBanksCodeIsReadFromTheSmsOnlyWithTheSmsPermissions() {
        // Sent before any permission is granted, so the listener must get nothing.
        onOtpPage("Your OTP is 482913 for a payment of Rs 1.00");
        assertTrue("no permission, no reading", codes.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS);
        onOtpPage("Your OTP is 482913 for a payment of Rs 1.00");
        // A message without a code adds nothing, so the list still holds only "482913".
        onOtpPage("Your payment of Rs 1.00 is being processed");
        assertEquals(List.of("482913"), codes);
    }

    @Test
    public void aLongSmsGivesItsCodeOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS);
        // Two parts of one SMS arrive in a single broadcast, and the code they carry must be
        // reported once.
        onOtpPage("Your OTP is 482913 for a payment of Rs 1.00", " at the merchant's shop. Do not share it.");
        assertEquals(List.of("482913"), codes);
    }
}
