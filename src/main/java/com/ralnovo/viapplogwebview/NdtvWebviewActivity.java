/*
 * Hosts a full-screen WebView for the URL in the "url" extra and wires it to the app. NetworkUtil
 * swaps the WebView for an error view while offline. The WebViewClient hands non-web links to
 * other apps and reports main-frame load errors through sendDataKibana. A script bridge lets the
 * page close the activity with a result or trigger back navigation, and a DownloadListener passes
 * files to the system DownloadManager. handleBackPressed is shared by the back key, the bridge and
 * failed tel: loads. The url field starts as the launch URL and is overwritten with the failing
 * URL on an error, so the log records that address.
 */
package com.ralnovo.viapplogwebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.appcompat.app.AppCompatActivity;

import com.ralnovo.elk.KibanaUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class NdtvWebviewActivity extends AppCompatActivity {
    public WebView vi_webView;
    /**
     * url holds the launch URL and later the last failing URL; tag holds the tag of the most
     * recent bridge message.
     */
    public String url, tag;
    public JSONObject webMessage;
    public ProgressBar vi_progressBar;
    private NetworkUtil networkUtil;
    private View errorView;


    private final Handler handler = new Handler();

    /**
     * Goes back one page only when the WebView has focus and also has history; otherwise it leaves
     * the activity.
     */
    private void handleBackPressed()
    {
        if (vi_webView.isFocused() && vi_webView.canGoBack())
        {
            vi_webView.goBack();
        }

        else
        {
            super.onBackPressed();
            finish();


        }

    }


    @SuppressLint({"SetJavaScriptEnabled", "HardwareIds"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vi_webview);

        vi_webView = findViewById(R.id.vi_native_webView_sdk);
        // Find the error view
        errorView = findViewById(R.id.errorView_sdk);

        // Initialize the NetworkUtil and observe the LiveData
        networkUtil = new NetworkUtil(this);
        // Lifecycle-bound observer: from here on, connectivity changes toggle the WebView and
        // errorView while this activity is started.
        networkUtil.checkNetworkAndShowError(this, vi_webView, errorView);

        // Asked once at creation, with request code 1, when storage write permission is denied.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        vi_progressBar = findViewById(R.id.vi_native_progressBar_sdk);
        vi_webView.setBackgroundColor(getColor(R.color.black));

        // getStringExtra returns null when the extra is absent, and loadUrl below receives
        // whatever is stored here.
        url = getIntent().getStringExtra("url");

        WebSettings webSettings = vi_webView.getSettings();
        // DOM storage on and cross-access from file URLs off; JavaScript is needed for the script
        // bridge added below.
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        // Scale 1 opens the page at its smallest allowed zoom, so with wide viewport and overview
        // mode it fits the screen width.
        vi_webView.setInitialScale(1);

        vi_webView.setWebChromeClient(new WebChromeClient());
        vi_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Both page start and page finish hide the progress bar and the error view, so a
                // page that begins loading clears an offline view NetworkUtil had shown.
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            // The default implementation forwards main-frame errors to the older int-code overload
            // below, so that overload does the actual handling.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                vi_progressBar.setVisibility(View.GONE);
                // Stores the failing URL so sendDataKibana logs it as APIName.
                url = failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A tel: link that failed to load triggers back navigation before the error is
                // logged and the toast shown.
                if (failingUrl.startsWith("tel:"))
                {
                    handleBackPressed();
                }
                sendDataKibana(errorCode, description);
                Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl)
            {
                StringBuilder pqrs = new StringBuilder().append("shouldOverrideUrlLoading: #### ");
                pqrs.append(newUrl);
                if (newUrl.startsWith("intent:") || newUrl.startsWith("mailto:") || newUrl.startsWith("maps:") || newUrl.startsWith("geo:") || newUrl.startsWith("sms:") || newUrl.startsWith("whatsapp") || newUrl.startsWith("tel:"))
                {
                    String data = newUrl;
                    if (newUrl.startsWith("intent:"))
                        data = newUrl.replace("intent://", "https://");
                    try
                    {
                        Intent share = new Intent(Intent.ACTION_VIEW);
                        share.setData(Uri.parse(data));
                        startActivity(share);
                    }
                    catch (Exception e)
                    {
                        // When no app can handle the link, startActivity throws and a toast is
                        // shown instead; the link is still kept out of the WebView.
                        Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;

            }
        });

        // The object is exposed to page scripts under the name passed as the second argument, and
        // its methods run on a WebView background thread rather than the UI thread.
        vi_webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String jsondata) throws JSONException {
                //navigation bridge to android
                if (jsondata != null) {
                    // The message must be a JSON object with a string "tag"; otherwise a
                    // JSONException is thrown back to the bridge call.
                    webMessage = new JSONObject(jsondata);
                    tag = webMessage.getString("tag");
                    StringBuilder stringBuilder = new StringBuilder().append("postMessage: ");
                    stringBuilder.append(tag);
                    // Example: {"tag":"go_back_vi_app"} finishes with RESULT_OK and puts the whole
                    // raw message in the "message" extra. Any other tag, such as {"tag":"x"}, runs
                    // back handling.
                    if (TextUtils.equals(tag, "go_back_vi_app")) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("message", jsondata);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    } else {
                        // handleBackPressed works with the WebView, which must be used on the UI
                        // thread, hence the post.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleBackPressed();
                            }
                        });
                    }
                }
            }
        }, "ReactNativeWebView");

        vi_webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String uri, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs reach DownloadManager; links such as data: or blob:
                // only show the toast.
                if (!URLUtil.isNetworkUrl(uri)) {
                    Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
                request.setMimeType(mimetype);
                // Forwarding the page's cookies and user agent lets the download carry the same
                // session the page used.
                String cookies = CookieManager.getInstance().getCookie(uri); //cookies
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading File...");
                request.setTitle(URLUtil.guessFileName(uri, contentDisposition, mimetype));
                request.allowScanningByMediaScanner(); //media scanning
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // One guessed name, from the URL, Content-Disposition and MIME type, serves as
                // both the notification title and the file name in the public Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(uri, contentDisposition, mimetype));
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
            }
        });


        vi_webView.loadUrl(url);

    }



    /**
     * Destroys the WebView to release its resources once the activity ends.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(vi_webView != null)
        {
            vi_webView.destroy();
        }
    }


    @Override
    public void onPause()
    {
        // The WebView is paused and resumed together with the activity.
        super.onPause();
        if (vi_webView != null)
        {
            vi_webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (vi_webView != null)
        {
            vi_webView.onResume();
        }
    }

    /**
     * Builds one log event for a load error and sends it through KibanaUtility. Its fields come
     * from the "title", "userObj" and "msisdn" extras, the device build, the app version and the
     * url field, with the error code and message nested under APIResponse.data. The callbacks are
     * empty, so the outcome of the send is ignored.
     */
    public void sendDataKibana(int errorCode, String errorMessage) {
        String versionName = null;
        try {
            versionName = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
            try {
                JSONObject eventObject = new JSONObject();
                eventObject.put("module", getIntent().getStringExtra("title"));
                // userObj must be a JSON object string; a missing or malformed value throws, and
                // the inner catch prints the trace and drops the whole event.
                JSONObject payload = new JSONObject(getIntent().getStringExtra("userObj"));
                eventObject.put("payload", payload);
                eventObject.put("APIName", url);
                eventObject.put("deviceModel", Build.MODEL);
                eventObject.put("deviceOSVersion", "android");
                eventObject.put("deviceManufacturer", Build.MANUFACTURER);
                eventObject.put("appVersion", versionName);
                eventObject.put("MSISDN", getIntent().getStringExtra("msisdn"));
                JSONObject apiResponse = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("errorCode",errorCode);
                data.put("errorMessage",errorMessage);
                apiResponse.put("data", data);
                eventObject.put("APIResponse", apiResponse);
                KibanaUtility.sendLog(eventObject, "adobe", new KibanaUtility.CallBack() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is expected to succeed; a failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }
}
