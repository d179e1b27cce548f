/*
 * Full-screen activity that loads the intent's "url" extra into a JavaScript-enabled WebView and
 * bridges the page to the app. Pages talk back through a ReactNativeWebView object whose
 * postMessage reads a JSON "tag" that can close the screen, open a shared link or go back. Non-web
 * schemes go to other apps through ACTION_VIEW. File uploads go through a chooser started with
 * code 1001, and the page's callback is held in uploadMessage until onActivityResult answers it.
 * Downloads are handed to DownloadManager. Main-frame load errors are reported through
 * sendDataKibana, which builds a log entry from intent extras and calls KibanaUtility.sendLog.
 */
package com.ralnovo.viapplogwebview;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralnovo.elk.KibanaUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class EsportWebviewActivity extends AppCompatActivity {

    public WebView vi_webView;
    public ProgressBar vi_progressBar;

    /**
     * Holds the most recent page message; each postMessage call replaces it.
     */
    public JSONObject webMessage;

    /**
     * Starts as the intent's "url" extra. A load error overwrites it with the failing URL, so
     * sendDataKibana reports that URL as APIName.
     */
    public String url;
    /**
     * this is error view, it is visible when network is not availble
     */
    private View errorView;

    /**
     * this is Network Monitor class, it watches for the network changes
     */
    private NetworkUtil networkUtil;

    /**
     * At most one pending page callback is kept. onShowFileChooser answers any earlier one with
     * null before storing the new one.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Set from every page message, whether or not the tag is recognised. The value "esports_home"
     * makes the back button close the activity and ignore the page history.
     */
    public String tag;

    @Override
    public void onBackPressed() {
        if(tag != null && tag.equals("esports_home")){
            finish();
        }else{
            handleBackPressed();
        }
    }

    /**
     * Steps back through the page history only when the WebView has focus and has history.
     * Otherwise it runs the default back handling and then finishes.
     */
    private void handleBackPressed() {
        if (vi_webView.isFocused() && vi_webView.canGoBack())
            vi_webView.goBack();
        else{
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vi_webview);
        vi_webView = (WebView) findViewById(R.id.vi_native_webView_sdk);
        errorView = findViewById(R.id.errorView_sdk);
        networkUtil = new NetworkUtil(this);
        // Gives NetworkUtil the WebView and the error view before any page is loaded.
        networkUtil.checkNetworkAndShowError(EsportWebviewActivity.this, vi_webView, errorView);

        vi_progressBar = (ProgressBar) findViewById(R.id.vi_native_progressBar_sdk);
        // The value read here goes unchanged to loadUrl at the end of onCreate.
        url = getIntent().getStringExtra("url");

        // Request permissions for read and write to external storage
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under code 1002. The page load
            // below does not wait for it.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);}

        vi_webView.getSettings().setDomStorageEnabled(true);
        vi_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        vi_webView.getSettings().setLoadWithOverviewMode(true);
        vi_webView.getSettings().setUseWideViewPort(true);
        vi_webView.getSettings().setAllowFileAccessFromFileURLs(false);
        vi_webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        vi_webView.getSettings().setJavaScriptEnabled(true);
        // A scale of 1 percent, combined with overview mode and a wide viewport, lets the page
        // open zoomed out to fit the screen width.
        vi_webView.setInitialScale(1);


        vi_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Callback to obtain the file path from the file chooser intent
                if (uploadMessage != null) {
                    // Answering null tells the WebView that the earlier request ended with no
                    // file, so it is not left waiting.
                    uploadMessage.onReceiveValue(null); // Cancel any previous file chooser dialog
                }
                uploadMessage = filePathCallback; // Set the new callback for file chooser dialog
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1001); // Start file chooser intent with request code 1001
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView that no chooser was shown. Clearing the
                    // field keeps onActivityResult from answering that callback later.
                    uploadMessage = null;
                    Toast.makeText(EsportWebviewActivity.this, "No file manager available", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        vi_webView.setWebViewClient(new WebViewClient() {
            // Both onPageStarted and onPageFinished hide the progress bar and the error view and
            // show the WebView.
            public void onPageFinished(WebView view, String url) {
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                vi_progressBar.setVisibility(View.GONE);
                url = failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failing tel: link also triggers back handling to leave the error page. The
                // error is still logged and the toast still shown.
                if(failingUrl.startsWith("tel:")){
                    handleBackPressed();
                }
                sendDataKibana( errorCode, description);
                Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                // Matching is by prefix, so "whatsapp" with no colon matches any URL starting with
                // that text. Returning true stops the WebView from loading the URL itself.
                if (targetUrl.startsWith("intent:") || targetUrl.startsWith("mailto:") || targetUrl.startsWith("maps:") || targetUrl.startsWith("geo:") || targetUrl.startsWith("sms:") || targetUrl.startsWith("whatsapp") || targetUrl.startsWith("tel:")) {
                    if (targetUrl.startsWith("intent:")) {
                        targetUrl = targetUrl.replace("intent://", "https://");
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        // If no app can open the URL, a toast appears. True is still returned, so
                        // the WebView stays on its current page.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // Bridge methods run on a WebView background thread, not the UI thread. A message without
        // "tag" makes getString throw, and the exception leaves postMessage.
        vi_webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) throws JSONException {
                if (message != null) {
                    webMessage = new JSONObject(message);
                    tag = webMessage.getString("tag");
                    if (TextUtils.equals(tag, "back pressed")){
                        finish();
                    } else if (TextUtils.equals(tag, "share")) {
                        String encodedUrl = webMessage.getString("shareLink");
                        try {
                            // Decoded once as UTF-8: %3A becomes a colon, %2F a slash and + a
                            // space.
                            String decodedLink = URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.name());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedLink));
                            startActivity(intent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(tag, "esports_false")) {
                        // Moved to the UI thread, because handleBackPressed reads the WebView's
                        // focus and history.
                        EsportWebviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleBackPressed();
                            }
                        });
                    }
                }
            }
        }, "ReactNativeWebView");

        vi_webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //for downloading file
                if (!URLUtil.isNetworkUrl(url)) {
                    Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name is derived from the URL, the Content-Disposition header and the
                // MIME type, and the file is saved in the public Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show(); //To notify the Client that the file is being downloaded
            }
        });
        // Runs after the clients, the bridge and the listener are installed, so events from the
        // first page reach them.
        vi_webView.loadUrl(url);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers an onCreate that ended before the WebView was assigned. Forwarding
        // resume and pause lets the page's timers follow the activity.
        if (vi_webView != null) {
            vi_webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vi_webView != null) {
            vi_webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            if (vi_webView != null) {
                vi_webView.destroy();
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the code used by onShowFileChooser. Other request codes are left to super.
        if (requestCode == 1001) {
            if (uploadMessage == null && mUploadMessage == null)
                return;
            // Stays null when the user cancels or no data comes back, which the page's callback
            // reads as no file chosen.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData takes priority and carries multi-select results, so three picked files
                // give an array of three. Otherwise the single data URI is used.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Only one pending callback is answered. It is cleared afterwards, so a later result
            // cannot answer it twice.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(results != null && results.length > 0 ? results[0] : null);
                mUploadMessage = null;
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) { // Check if the request code matches the one given in requestPermissions()
            // Only the first grant result is checked, which matches READ_EXTERNAL_STORAGE, the
            // first permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, reload the WebView
                vi_webView.reload();
            }
        }
    }

    /**
     * Builds a log entry with the module from the "title" extra, the payload from the "userObj"
     * extra, the current url as APIName, device details, the app version, the "msisdn" extra and
     * APIResponse.data holding the error code and message. It sends the entry with callbacks that
     * ignore the outcome.
     */
    public void sendDataKibana(int errorCode,String errorMsg) {
        String versionName;
        try{
            versionName = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
            try {
                JSONObject logEntry = new JSONObject();
                logEntry.put("module", getIntent().getStringExtra("title"));
                // A missing or malformed "userObj" extra throws. The catch below swallows it, and
                // nothing is sent.
                JSONObject payload = new JSONObject(getIntent().getStringExtra("userObj"));
                logEntry.put("payload",
                        payload);
                logEntry.put("APIName",url);
                logEntry.put("deviceModel",
                        Build.MODEL);
                // Always holds the fixed text "android", not an OS version number.
                logEntry.put("deviceOSVersion",
                        "android");
                logEntry.put("deviceManufacturer",
                        Build.MANUFACTURER);
                logEntry.put("appVersion",
                        versionName);
                logEntry.put("MSISDN",getIntent().getStringExtra("msisdn"));
                JSONObject apiResponse = new JSONObject();
                JSONObject bodyObj= new JSONObject();
                bodyObj.put("errorCode",errorCode);
                bodyObj.put("errorMessage",errorMsg);
                apiResponse.put("data", bodyObj);
                logEntry.put("APIResponse", apiResponse);
                // Calls sendLog directly, so unlike KibanaUtility.log it does not run init first.
                // The vendor is passed explicitly.
                KibanaUtility.sendLog(
                        logEntry,
                        "adobe",
                        new KibanaUtility.CallBack() {
                            @Override
                            public void onSuccess(String id) {

                            }

                            @Override
                            public void onFailure(String errorMessage) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package escapes as an unchecked exception, unlike
            // the errors swallowed above.
            throw new RuntimeException(e);
        }
    }

}
