package in.dortarix.hypersdk.ui;

import in.dortarix.hypersdk.data.DortarixResponseHandler;
import org.json.JSONObject;

/**
 * Stand-in: the payment SDK core's event callback. Every event of a session (initiate_result,
 * show_loader, hide_loader, process_result, ...) reaches onEvent with its "event" field.
 */
public abstract class HyperPaymentsCallbackAdapter {

    public abstract void onEvent(JSONObject event, DortarixResponseHandler handler);
}
