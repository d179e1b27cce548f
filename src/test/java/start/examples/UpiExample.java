package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import net.calnero.paytm.nativesdk.base.DependencyProvider;
import net.calnero.paytm.nativesdk.dataSource.utils.ResultActivity;
import start.Example;

/**
 * The merchant's part for the payment gateway's UPI result screen: it listens for the outcome and
 * opens the screen as the gateway's checkout does. -Dupi=intent (the default) pays with a UPI app
 * of this phone, which answers -Dstatus= (SUCCESS; the gateway's server must then confirm it, and
 * can't be asked here, so the merchant hears TXN_FAILURE; FAILURE ends there). -Dupi=push pays from
 * the wallet app, whose user is another one (the harmless mistake the screen checks for): it falls
 * back to a collect request, which ends as a network error here.
 */
public class UpiExample implements Example {

    static final String OTHER_USER = "The transaction could not be completed as you are logged in as a different user on Paytm app";

    public static void listen() {
        DependencyProvider.setCallbackListener(new DependencyProvider.CallbackListener() {
            public void onTransactionResponse(Bundle response, String status, String message) {
                System.out.println("merchant: transaction " + status + " " + message + " " + response);
            }

            public void networkError() {
                System.out.println("merchant: network error");
            }

            public void onBackPressedCancelTransaction() {
                System.out.println("merchant: cancelled");
            }
        });
    }

    /** A UPI app on this phone, which the checkout offers. */
    public static ActivityInfo upiApp(Context context) {
        ActivityInfo app = new ActivityInfo();
        app.packageName = "com.example.upi";
        app.name = "com.example.upi.PayActivity";
        return app;
    }

    @Override
    public void start(Context context) {
        listen();
        boolean push = "push".equals(System.getProperty("upi", "intent"));
        Intent intent = new Intent(context, ResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("paymentFlow", "upi://pay?pa=movies@bank&am=149.00&tr=o-1");
        if (push) {
            intent.putExtra("payType", 188).putExtra("upiId", "asha@bank").putExtra("bankAccountJson", "{}");
        } else {
            intent.putExtra("payType", 187).putExtra("selectedAppName", "UPI app").putExtra("activityInfo", upiApp(context));
        }
        ((Application) context).registerActivityLifecycleCallbacks(new FitnessExample.Lifecycle() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof ResultActivity) {
                    // the other app takes the request, and answers a moment later
                    Intent sent = shadowOf(activity).getNextStartedActivity();
                    System.out.println("other app: " + sent);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        Intent answer = push ? new Intent().putExtra("nativeSdkForMerchantMessage", OTHER_USER)
                                : new Intent().putExtra("Status", System.getProperty("status", "SUCCESS"));
                        shadowOf(activity).receiveResult(sent,
                                push ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                    }, 1000);
                    ((Application) context).unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        context.startActivity(intent);
    }
}
