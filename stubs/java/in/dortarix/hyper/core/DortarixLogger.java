package in.dortarix.hyper.core;

import android.util.Log;

/** Stand-in: the payment SDK core's bridge log (the core can't be had): Android's log. */
public final class DortarixLogger {

    private DortarixLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
