package in.dortarix.hypersdk.core;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the payment SDK core's tracker (the core can't be had). It logs each reported failure
 * and keeps its message for the run; nothing is sent.
 */
public class SdkTracker {

    private final List<String> tracked = new ArrayList<>();

    public synchronized void trackAndLogException(String label, String category, String subcategory, String key, String message, Throwable error) {
        Log.w(label, category + "/" + subcategory + "/" + key + ": " + message, error);
        tracked.add(message);
    }

    /** The messages of the failures reported so far. */
    public synchronized List<String> getTracked() {
        return new ArrayList<>(tracked);
    }
}
