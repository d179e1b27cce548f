package in.dortarix.hypersdk.core;

import android.content.Context;
import android.util.Log;
import in.dortarix.hypersdk.services.FileProviderService;

/**
 * Stand-in: the payment SDK core's services of one session (the core can't be had): its context,
 * tracker, file store and debug log.
 */
public class DortarixServices {

    private final Context context;
    private final SdkTracker sdkTracker = new SdkTracker();
    private final FileProviderService fileProviderService = new FileProviderService();

    public DortarixServices(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SdkTracker getSdkTracker() {
        return sdkTracker;
    }

    public FileProviderService getFileProviderService() {
        return fileProviderService;
    }

    public void sdkDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
