package start.examples;

import android.content.Context;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import start.Example;

/**
 * The host app's part for the video app: it hands in the user's number and launches the app,
 * which starts at its splash screen. -Dnumber=... hands in another number.
 */
public class OttExample implements Example {

    @Override
    public void start(Context context) {
        OTTApplication app = OTTApplication.getInstance(context);
        app.setMobileNumber(System.getProperty("number", context.getString(R.string.host_mobile_number)));
        app.launchViLite();
    }
}
