package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.jalrilin.analytics_unified.ActivityQRCodeGeneration;
import com.jalrilin.analytics_unified.AnalyticsHandler;
import java.util.HashMap;
import start.Example;
import start.examples.HostExample.ScriptLayer;

/**
 * The host's part for the referral SDK (its app id and secret, which a host declares in its
 * manifest, are set on AnalyticsHandler here). -Dreferral= picks the job:
 * <ul>
 * <li>invite (the default): the host's script layer calls ReferSDK.initSDK and
 * ReferSDK.pushProfileData(number): the SDK registers the profile and opens the invite page (tabs
 * radio_button_invite / radio_button_status, terms tvTermsLabel, share btn_invite); an event is
 * tracked on the way.</li>
 * <li>welcome: a first start after a friend's invite (-Dcode=, the install referrer): the welcome
 * page applies the code (btn_apply_referral); a code of no one (the default, REFNOONE) is refused
 * in a dialog.</li>
 * <li>retailer: a retailer's profile, then the QR code screen with the referral link of each app and
 * the SMS link to a customer (et_enter_msisdn, btn_submit; fewer than ten digits is refused).</li>
 * </ul>
 */
public class ReferralExample implements Example {

    @Override
    public void start(Context context) throws Exception {
        AnalyticsHandler.localAppId = "host-app";
        AnalyticsHandler.localSecretToken = "host-app-secret";
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
        String number = System.getProperty("number", "9876543210");
        switch (System.getProperty("referral", "invite")) {
            case "welcome":
                AnalyticsHandler.onReceive(context, new Intent().putExtra("referrer", System.getProperty("code", "REFNOONE")));
                AnalyticsHandler handler = AnalyticsHandler.getInstance(context);
                HashMap<String, String> profile = new HashMap<>();
                profile.put("id", number);
                handler.createProfileInfo(context, number, profile);
                Thread.sleep(1500);
                handler.showReferrerPage(number, false);
                break;
            case "retailer":
                HashMap<String, String> retailer = new HashMap<>();
                retailer.put("name", "Corner store");
                AnalyticsHandler.setRetailerProfile(context, number, retailer);
                Thread.sleep(1500);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                context.startActivity(new Intent(context, ActivityQRCodeGeneration.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                ScriptLayer js = new ScriptLayer(context);
                js.call("ReferSDK", "initSDK");
                AnalyticsHandler.getInstance(context).trackSingleEvent(context, "refer_opened", "home", "0", number);
                js.call("ReferSDK", "pushProfileData", number);
        }
    }
}
