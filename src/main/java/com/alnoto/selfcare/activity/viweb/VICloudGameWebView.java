/*
 * Shows the page passed in the intent's url extra in a WebView with JavaScript on, plus a progress
 * bar and an error view that page events toggle. Links with app schemes are handed to other apps
 * through externalAppIntent, and downloads go to the system DownloadManager. A JS bridge named
 * ReactNativeWebView lets the page ask for a back step. Load errors are logged through sendData,
 * which reads the title, userObj and msisdn extras, and every back path goes through
 * handleBackPressed.
 */
package com.alnoto.selfcare.activity.viweb;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralnovo.elk.KibanaUtility;
import com.ralnovo.viapplogwebview.NetworkUtil;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class VICloudGameWebView extends AppCompatActivity {
    public WebView vi_webView;
    public ProgressBar vi_progressBar;
    public String url;
    private final Handler handler = new Handler();
    private View errorView;

    /**
     * Three cases in order: on the fixed home page the screen closes at once; if the WebView has
     * focus and history, it steps back one page; otherwise the default back handling runs and the
     * activity finishes. For example, a page two links deep with focus goes back, while the same
     * page with focus elsewhere closes the screen.
     */
    private void handleBackPressed() {
        if (TextUtils.equals(vi_webView.getUrl(), "https://games.example/home")) {
            finish();
        } else if (vi_webView.isFocused() && vi_webView.canGoBack()) {
            vi_webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "ObsoleteSdkInt"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.alnoto.selfcare.activity.R.layout.activity_vi_onmobile_webview);
        vi_webView = findViewById(com.alnoto.selfcare.activity.R.id.vi_native_webView);
        errorView = findViewById(com.alnoto.selfcare.activity.R.id.errorView);
        NetworkUtil networkUtil = new NetworkUtil(VICloudGameWebView.this);
        networkUtil.checkNetworkAndShowError(VICloudGameWebView.this,vi_webView,errorView);

        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, which onOptionsItemSelected handles as a close; an empty or missing
        // title extra leaves the default title.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        vi_progressBar = findViewById(com.alnoto.selfcare.activity.R.id.vi_native_progressBar);
        // Also reused as the logged API name: onReceivedError overwrites it with the failing URL.
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = vi_webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Cached resources are used even when stale, and the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Scripts in file: pages can't read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        vi_webView.setInitialScale(1);
        vi_webView.setWebChromeClient(new WebChromeClient());
        vi_webView.setWebViewClient(new WebViewClient() {
            // Each new navigation shows the spinner and hides any error view left from an earlier
            // failure.
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                vi_progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            public void onPageFinished(WebView webView, String url) {
                // Hide the page's own header bar
                vi_webView.evaluateJavascript("javascript:(function() {var element = document.querySelector('.headercomponent');if (element) element.style.display = 'none';})()", null);
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                vi_progressBar.setVisibility(View.GONE);
                // Recorded before sendData so the log's APIName is the failing URL, not the first
                // one loaded.
                url = failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed tel: load also takes a back step, and the failure is still logged and
                // toasted after it.
                if (failingUrl.startsWith("tel:")) {
                    handleBackPressed();
                }

                sendData(errorCode, description);
                Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by prefix, so whatsapp catches any scheme starting with those
                // letters. Returning true tells the WebView not to load the link, even when no app
                // could open it; false lets the WebView load it itself.
                if (url.startsWith("intent:") || url.startsWith("mailto:") || url.startsWith("maps:") || url.startsWith("geo:") || url.startsWith("sms:") || url.startsWith("whatsapp") || url.startsWith("tel:")) {
                    try {
                        startActivity(externalAppIntent(url));
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @RequiresApi(
                    api = Build.VERSION_CODES.M
            )
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Calling super keeps the platform default, which forwards main-frame errors to
                // the older overload above.
                super.onReceivedError(view, request, error);
            }
        });
        // Only the exact text back triggers a back step; null, home and any other text are
        // ignored.
        vi_webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            @SuppressWarnings("unused")
            public void postMessage(String mag) {
                if (mag != null && !TextUtils.equals(mag, "home") && TextUtils.equals(mag, "back")) {
                    // JavascriptInterface methods run on a background thread, and the back step
                    // touches views and activity state, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            handleBackPressed();
                        }
                    });
                }
            }
        }, "ReactNativeWebView");
        vi_webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only http and https URLs are handed to DownloadManager; anything else just shows
                // the error toast.
                if (!URLUtil.isNetworkUrl(url)) {
                    Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                // The WebView's cookies and user agent go along, so the download is made as the
                // same session that saw the page.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading File...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Both guessFileName calls get the same inputs, so the notification title matches
                // the saved file name in public Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                // This is the download service name; the system service it returns is the
                // DownloadManager.
                DownloadManager dm = (DownloadManager) getSystemService("download");
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
            }
        });
        vi_webView.loadUrl(url);
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        if (vi_webView != null) {
            // Clients are detached before destroy so no late page callback reaches the finished
            // activity or its views.
            vi_webView.setWebViewClient((WebViewClient)null);
            vi_webView.setWebChromeClient((WebChromeClient)null);
            vi_webView.loadUrl("");
            vi_webView.destroy();
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate lands here and closes the screen without going
            // through handleBackPressed.
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public void sendData(int errorCode, String description)
    {
        // If the app's package info can't be found, a RuntimeException is thrown out of the
        // WebView callback rather than the log being skipped.
        String versionName = null;
        try {
            versionName = getApplication().getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        try {

            JSONObject sendData = new JSONObject();
            sendData.put("module", getIntent().getStringExtra("title"));
            // userObj must hold a JSON object string; if it doesn't, JSONObject throws and the
            // catch below leaves the method without sending anything.
            sendData.put("payload", new JSONObject(getIntent().getStringExtra("userObj")));
            sendData.put("APIName",url);
            sendData.put("deviceModel", android.os.Build.MODEL);
            sendData.put("deviceOSVersion","android");
            sendData.put("deviceManufacturer",android.os.Build.MANUFACTURER);
            sendData.put("appVersion",versionName);
            sendData.put("MSISDN", getIntent().getStringExtra("msisdn"));

            JSONObject APIResponse = new JSONObject();
            JSONObject data = new JSONObject();
            // The error sits nested as APIResponse.data.errorCode and errorMessage.
            data.put("errorCode",errorCode);
            data.put("errorMessage",description);
            APIResponse.put("data",data);
            sendData.put("APIResponse", APIResponse);

            // Sent under the fixed tag shown; both results are ignored, so a failed send has no
            // effect on the screen.
            KibanaUtility.sendLog(sendData, "adobe", new KibanaUtility.CallBack() {
                @Override
                public void onSuccess(String res) {
                }
                @Override
                public void onFailure(String res) {
                }
            });
        }catch (Exception e) {
        }

    }

    /**
     * Hardware back follows the same three cases as the JS back message.
     */
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * The intent that opens a link in another app: an intent: link is parsed and kept browsable,
     * with no component or selector, so a page can't open this app's own screens; any other link
     * is viewed.
     */
    static Intent externalAppIntent(String url) throws URISyntaxException {
        if (!url.startsWith("intent:")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // intent: URIs in the #Intent;...;end form are parsed here; a malformed one throws
        // URISyntaxException, which shouldOverrideUrlLoading turns into a toast.
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
}
