package in.dortarix.hyper.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import in.dortarix.hypersdk.services.FileProviderService;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in: what the payment SDK core hands each of its JS bridge plug-ins (the core can't be had):
 * its context, the way back to the checkout page's callbacks, its tracker and the hooks of its
 * host fragment. The program that loads the plug-ins makes it.
 */
public class BridgeComponents {

    /** Calls a named JS callback of the checkout page with its data. */
    public interface CallbackInvoker {
        void invokeCallbackInDUIWebview(String callback, String data);
    }

    /** Logs and reports a failure of a plug-in; the plug-ins' own log lines and API calls go to the log. */
    public interface TrackerInterface {
        void trackAndLogException(String label, String category, String subcategory, String key, String message, Throwable error);

        default void track(JSONObject logLine) {
            Log.i("DortarixTracker", String.valueOf(logLine));
        }

        default void addLogToPersistedQueue(JSONObject logLine) {
            track(logLine);
        }

        default void trackApiCalls(String category, String level, String subcategory, Object statusCode, Object startTime,
                                   Object endTime, Object url, String method, Object request, Object response) {
            Log.i("DortarixTracker", category + " " + level + " " + subcategory + " " + method + ": " + request);
        }
    }

    /** Starts an activity for a result through the core's host fragment. */
    public interface FragmentHooks {
        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }

    private final Context context;
    private final CallbackInvoker callbackInvoker;
    private final TrackerInterface trackerInterface;
    private final FragmentHooks fragmentHooks;
    private final FileProviderService fileProviderInterface = new FileProviderService();

    public BridgeComponents(Context context, CallbackInvoker callbackInvoker, TrackerInterface trackerInterface, FragmentHooks fragmentHooks) {
        this.context = context;
        this.callbackInvoker = callbackInvoker;
        this.trackerInterface = trackerInterface;
        this.fragmentHooks = fragmentHooks;
    }

    public Context getContext() {
        return context;
    }

    /** The checkout's activity, when the core is hosted in one. */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public FileProviderService getFileProviderInterface() {
        return fileProviderInterface;
    }

    public CallbackInvoker getCallbackInvoker() {
        return callbackInvoker;
    }

    public TrackerInterface getTrackerInterface() {
        return trackerInterface;
    }

    public FragmentHooks getFragmentHooks() {
        return fragmentHooks;
    }
}
