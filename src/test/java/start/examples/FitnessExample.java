package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.elmelix.vifitsdk.DatabaseMigrations;
import com.elmelix.vifitsdk.R;
import com.elmelix.vifitsdk.data.db.AppDatabase;
import com.elmelix.vifitsdk.data.table.StepsTable;
import com.elmelix.vifitsdk.ui.steps.NavigateToABWSDK;
import com.elmelix.vifitsdk.ui.webview.CommonWebviewActivityNewRecording;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import start.Example;

/**
 * The host's part for the fitness SDK: its app has WorkManager (a merged manifest starts it there)
 * and the user has let it count steps; it encrypts its user's data with its key (the setting
 * fitness_vi_key_uat) and opens the SDK through NavigateToABWSDK, in UAT. The SDK registers the
 * user with the wellness back end's stand-in, opens the web app and syncs the steps that its
 * database holds from earlier days (this machine's step counter records none). The web app's own
 * script doesn't run here, so the example presses its "Connect step counter" button (allowPermission:
 * auto-sync scheduled) after 4 s, and "Stop auto-sync" (cancelScheduler) after 8 s.
 * -Duser='{"mobileNo":"12345"}' hands in a user whose number the back end refuses: the screen closes.
 */
public class FitnessExample implements Example {

    @Override
    public void start(Context context) throws Exception {
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        earlierDays(context, 4200, 8100);
        String user = System.getProperty("user", "{\"mobileNo\":\"9876543210\",\"name\":\"Asha\"}");
        NavigateToABWSDK.INSTANCE.navigateToSDK(context, "android", encrypt(context, user), "VIAPP", "home", "UAT", null, "home");
        press(context, "allowPermission", 4000);
        press(context, "cancelScheduler", 8000);
    }

    /** The steps of the days before yesterday and yesterday, as the step counter left them. */
    public static void earlierDays(Context context, int dayBefore, int yesterday) throws Exception {
        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "StepsDb").addMigrations(DatabaseMigrations.INSTANCE.getMigrations()).build();
        Thread writer = new Thread(() -> db.stepsDao().insertAll(
                new StepsTable(0, dayBefore, 0, 0f, LocalDate.now().minusDays(2).toString(), 0),
                new StepsTable(0, yesterday, 0, 0f, LocalDate.now().minusDays(1).toString(), 0)));
        writer.start();
        writer.join();
        db.close();
    }

    /** The host's user data, encrypted as the SDK takes it: AES-CBC, a random IV before the text, Base64. */
    public static String encrypt(Context context, String userData) throws Exception {
        String hex = context.getString(R.string.fitness_vi_key_uat);
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] text = cipher.doFinal(userData.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + text.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(text, 0, all, 16, text.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** After a while, a button of the web app: it calls the SDK's "Android" interface, as its script would. */
    private static void press(Context context, String method, long afterMillis) {
        Activity[] screen = new Activity[1];
        ((Application) context).registerActivityLifecycleCallbacks(new Lifecycle() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof CommonWebviewActivityNewRecording) {
                    screen[0] = activity;
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (screen[0] == null || screen[0].isFinishing()) {
                System.out.println("web app: no page to press " + method + " on");
                return;
            }
            WebView page = ((CommonWebviewActivityNewRecording) screen[0]).binding.webView;
            Object android = shadowOf(page).getJavascriptInterface("Android");
            try {
                Method call = android.getClass().getMethod(method);
                System.out.println("web app: Android." + method + "() -> " + call.invoke(android));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, afterMillis);
    }

    /** Activity lifecycle callbacks that do nothing unless overridden. */
    public interface Lifecycle extends Application.ActivityLifecycleCallbacks {
        default void onActivityCreated(Activity activity, Bundle state) {
        }

        default void onActivityStarted(Activity activity) {
        }

        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }

        default void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        default void onActivityDestroyed(Activity activity) {
        }
    }
}
