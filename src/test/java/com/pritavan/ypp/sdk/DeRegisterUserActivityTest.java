/*
 * Launches DeRegisterUserActivity with intent extras and checks how it finishes: its result code,
 * the status_code extra of its result intent and the secure window flag. open grants the
 * phone-state and SMS-sending permissions and fills in a complete request (mobile number,
 * encryption key, service name) around the partner key it is given. The second test grants nothing
 * and leaves those extras out, so the activity stays open until a permission result is delivered
 * by hand.
 */
package com.pritavan.ypp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeRegisterUserActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DeRegisterUserActivity open(String key) {
        // Granted before the activity is built, so they hold from its first lifecycle callback.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        Intent intent = new Intent(app, DeRegisterUserActivity.class).putExtra("key", key).putExtra("mobileNumber", "9876543210")
                .putExtra("encryptionkey", "0123456789abcdef").putExtra("servicename", "UPI_SERVICES").putExtra("showProgressDialog", "false");
        return Robolectric.buildActivity(DeRegisterUserActivity.class, intent).setup().get();
    }

    @Test
    public void aShortPartnerKeyIsRefusedAndAValidRequestStopsAtTheDeviceGateOnASecureScreen() {
        // "SHORT" is refused with RESULT_CANCELED and "P001".
        DeRegisterUserActivity refused = open("SHORT");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("P001", shadowOf(refused).getResultIntent().getStringExtra("status_code"));

        // "PARTNER001" passes the key check, yet the activity still finishes, with "DB010".
        DeRegisterUserActivity gated = open("PARTNER001");
        assertTrue(gated.isFinishing());
        assertEquals("DB010", shadowOf(gated).getResultIntent().getStringExtra("status_code"));
        // The window's flags are masked with FLAG_SECURE to test that one bit.
        assertTrue((gated.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void aPermissionRequestThatIsCancelledEndsWithAnError() {
        Intent intent = new Intent(app, DeRegisterUserActivity.class).putExtra("key", "PARTNER001").putExtra("showProgressDialog", "false");
        DeRegisterUserActivity asking = Robolectric.buildActivity(DeRegisterUserActivity.class, intent).setup().get();
        assertTrue(!asking.isFinishing());

        // Request code 1 with empty permission and grant arrays is how a cancelled request
        // arrives. The activity then finishes with RESULT_CANCELED and "DB017".
        asking.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(asking.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(asking).getResultCode());
        assertEquals("DB017", shadowOf(asking).getResultIntent().getStringExtra("status_code"));
    }
}
