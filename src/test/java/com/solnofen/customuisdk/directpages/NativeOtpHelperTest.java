package com.solnofen.customuisdk.directpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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

    /** The SDK's OTP page: reads codes while it is shown; the bank's SMS arrives meanwhile. */
    private void onOtpPage(String sms) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeOtpHelper helper = new NativeOtpHelper(page, codes::add);
        helper.onStartOtpHelper();
        app.sendBroadcast(DortarixExample.sms("5676791", sms));
        shadowOf(Looper.getMainLooper()).idle();
        helper.onStopOtpHelper();
    }

    @Test
    public void theBanksCodeIsReadFromTheSmsOnlyWithTheSmsPermissions() {
        onOtpPage("Your OTP is 482913 for a payment of Rs 1.00");
        assertTrue("no permission, no reading", codes.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS);
        onOtpPage("Your OTP is 482913 for a payment of Rs 1.00");
        onOtpPage("Your payment of Rs 1.00 is being processed");
        assertEquals(List.of("482913"), codes);
    }
}
