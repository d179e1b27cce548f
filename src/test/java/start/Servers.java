package start;

import android.content.Context;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;

/** The back ends' stand-ins (stubs/), each on the port of the app's setting that points at it. */
public final class Servers {

    /** Stand-in class, and the string setting (res/values/settings.xml) whose URL it answers. */
    private static final String[][] STAND_INS = {
        // video app
        {"stubs.ott.OttServer", "ott_api_url"},

        // caller-tune SDK
        {"stubs.rbt.RbtServer", "rbt_api_url"},

        // music SDK
        {"stubs.music.MusicServer", "music_content_api_url"},

        // host modules and small SDKs
        {"stubs.kibana.KibanaServer", "kibana_log_url"},
        {"stubs.fitness.FitnessServer", "fitness_api_url"},
        {"stubs.referral.ReferralServer", "analytics_unified_url"},
        {"stubs.acs.AcsServer", "acs_url"},

    };

    private Servers() {
    }

    public static void start() throws Exception {
        // The music SDK's analytics install a crash handler that ends the process when no handler
        // stands before it; in one JVM for all tests, a thread's crash prints, as the JVM does.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crash.printStackTrace());
        }
        Context context = RuntimeEnvironment.getApplication();
        for (String[] standIn : STAND_INS) {
            int setting = context.getResources().getIdentifier(standIn[1], "string", context.getPackageName());
            int port = Uri.parse(context.getString(setting)).getPort();
            Object server = Class.forName(standIn[0]).getField("INSTANCE").get(null);
            server.getClass().getMethod("start", int.class).invoke(server, port);
        }
    }
}
