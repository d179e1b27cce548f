package in.dortarix.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the payment SDK core (hosted checkout), which can't be had here. It keeps the session
 * rules that its callers rely on (initiate before process, one request id per call, events on the
 * main thread) and takes no payment: every process ends in a failed process_result. It never
 * answers paid.
 */
public class HyperServices {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private HyperPaymentsCallbackAdapter callback;
    private boolean initialised;

    public HyperServices(Context context) {
        this(context, null);
    }

    public HyperServices(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /** Fetches the SDK's assets ahead of a session; the stand-in has none to fetch. */
    public static void preFetch(Context context, JSONObject payload) {
    }

    /**
     * Starts a session. The payload needs a requestId, a service and an inner payload whose action
     * is "initiate"; otherwise initiate_result carries an error and the session stays closed.
     */
    public void initiate(JSONObject request, HyperPaymentsCallbackAdapter callback) {
        this.callback = callback;
        JSONObject inner = request.optJSONObject("payload");
        String problem = request.optString("requestId").isEmpty() ? "requestId is missing"
                : request.optString("service").isEmpty() ? "service is missing"
                : inner == null || !"initiate".equals(inner.optString("action")) ? "payload.action must be initiate"
                : null;
        initialised = problem == null;
        JSONObject result = new JSONObject();
        put(result, "status", problem == null ? "success" : "invalid_input");
        if (problem != null) {
            put(result, "errorMessage", problem);
        }
        emit("initiate_result", request.optString("requestId"), problem != null, result);
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void process(FragmentActivity activity, JSONObject request) {
        process(activity, container, request);
    }

    /**
     * Runs one payment of an initiated session. No payment can be taken here: the loader shows,
     * then process_result reports the order as failed (status api_failure).
     */
    public void process(FragmentActivity activity, ViewGroup container, JSONObject request) {
        if (!initialised) {
            throw new IllegalStateException("process before initiate");
        }
        String requestId = request.optString("requestId");
        JSONObject inner = request.optJSONObject("payload");
        emit("show_loader", requestId, false, new JSONObject());
        JSONObject result = new JSONObject();
        put(result, "status", "api_failure");
        put(result, "orderId", inner == null ? "" : inner.optString("orderId"));
        put(result, "errorMessage", "Payments can't be taken here");
        emit("hide_loader", requestId, false, new JSONObject());
        emit("process_result", requestId, true, result);
    }

    /** The stand-in shows no screen of its own, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void terminate() {
        initialised = false;
        callback = null;
        main.removeCallbacksAndMessages(null);
    }

    private void emit(String event, String requestId, boolean error, JSONObject payload) {
        JSONObject message = new JSONObject();
        put(message, "event", event);
        put(message, "requestId", requestId);
        put(message, "error", error);
        put(message, "payload", payload);
        main.post(() -> {
            if (callback != null) {
                callback.onEvent(message, null);
            }
        });
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
