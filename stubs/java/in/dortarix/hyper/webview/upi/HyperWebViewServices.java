package in.dortarix.hyper.webview.upi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Stand-in: the payment SDK's UPI-intent helper for a checkout web view. Here no UPI app can be
 * opened and no payment taken: attach leaves the page as it is (its intent links fail as links
 * that no app takes), and no result ever comes back.
 */
public class HyperWebViewServices {

    private final Activity activity;
    private final WebView webView;

    public HyperWebViewServices(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void attach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
