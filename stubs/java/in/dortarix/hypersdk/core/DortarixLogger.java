package in.dortarix.hypersdk.core;

import android.util.Log;

/** Stand-in: the payment SDK core's log (the core can't be had): Android's log. */
public final class DortarixLogger {

    private DortarixLogger() {
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
