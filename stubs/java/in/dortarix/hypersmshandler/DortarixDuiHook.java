package in.dortarix.hypersmshandler;

import android.app.Activity;
import org.json.JSONObject;

/**
 * Stand-in: a hook of the payment SDK core's SMS handler (the core can't be had): attached to an
 * activity it listens; execute runs one of its commands and answers a string.
 */
public abstract class DortarixDuiHook {

    public abstract String execute(Activity activity, String command, JSONObject params);

    public abstract void attach(Activity activity);

    public abstract void detach(Activity activity);
}
