package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.pritavan.ypp.sdk.DeRegisterUserActivity;
import start.Example;

/**
 * The partner app's part for the de-registration screen: with the phone and SMS permissions, it
 * starts the screen with its partner key (-Dkey=, ten characters; a shorter one is the harmless
 * mistake, P001), the user's number, its encryption key and the service. The screen checks them,
 * then the device: the partner SDK's integrity check can't vouch for this machine, so it ends with
 * "Device not supported" (DB010); the result is printed when the screen closes.
 */
public class YppExample implements Example {

    @Override
    public void start(Context context) {
        ((Application) context).registerActivityLifecycleCallbacks(new FitnessExample.Lifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                Intent result = shadowOf(activity).getResultIntent();
                System.out.println("partner app: result " + shadowOf(activity).getResultCode() + " " + (result == null ? null : result.getExtras()));
            }
        });
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        context.startActivity(new Intent(context, DeRegisterUserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("key", System.getProperty("key", "PARTNER001"))
                .putExtra("mobileNumber", "9876543210")
                .putExtra("encryptionkey", "0123456789abcdef")
                .putExtra("servicename", "UPI_SERVICES")
                .putExtra("showProgressDialog", "false"));
    }
}
