/*
 * Hosts a full-screen WebView that loads the URL passed in the launching Intent and bridges the
 * page to native code. onCreate wires everything in order: settings, an H5 ads client wrapping a
 * delegate WebViewClient, the file chooser, the delegate that handles progress and errors, the
 * JavaScript bridge and the download listener, and only then starts the load. The file chooser and
 * onActivityResult share the uploadMessage callback through request code 101. The page can end the
 * activity with a coupon value or trigger back handling through the bridge. Load failures are
 * reported as an analytics event and as a JSON log built by sendData.
 */
package com.alnoto.selfcare.activity.viweb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.h5.H5AdsWebViewClient;
import com.alnoto.selfcare.activity.R;
import com.ralnovo.elk.KibanaUtility;
import com.ralnovo.viapplogwebview.NetworkUtil;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class VIOnMobileWebView extends AppCompatActivity
{
  public ProgressBar vi_progressBar;
  public WebView vi_webView;
  /**
   * Pending file-chooser callback. onShowFileChooser sets it and it is cleared once answered, so
   * at most one upload request is outstanding.
   */
  public ValueCallback<Uri[]> uploadMessage;
  /**
   * Starts as the Intent's url extra and is overwritten with the failing URL on a legacy load
   * error, so sendData logs that URL as APIName.
   */
  public String url;
  public String googleAdID;
  private final Handler handler = new Handler();
  private View errorView;
  
  /**
   * Three-way back rule. On the fixed home page the activity simply finishes. Otherwise a focused
   * WebView with history steps back one page. Otherwise default back handling runs and the
   * activity finishes.
   */
  private void handleBackPressed() {
    if (TextUtils.equals(vi_webView.getUrl(), "https://games.myvi.in/cavil/home"))
    {
      finish();
    }
    else if (vi_webView.isFocused() && vi_webView.canGoBack())
    {
      vi_webView.goBack();
    }
    else
    {
      // Navigate back to the previous activity
      super.onBackPressed();
      finish(); // Finish the current activity
    }
  }
  
  /**
   * Parses userObj, writes msisdn into its NativeMap object and returns the whole object. Any
   * parse failure or missing NativeMap returns null instead of throwing, so the log payload is
   * then null.
   */
  private JSONObject modifyJsonObject(String userObj, String msisdn) {
    try {
      JSONObject jsonObject = new JSONObject(userObj);
      JSONObject nativeMap = jsonObject.getJSONObject("NativeMap");
      nativeMap.put("msisdn", msisdn);
      return jsonObject;
    } catch (Exception e) {
      return null;
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    
    // Only the file-chooser request (101) is handled. parseResult turns the result into a Uri
    // array, or null on cancel, and the callback is cleared so the next chooser can open.
    if (requestCode == 101)
    {
      if (uploadMessage == null)
      {
        return;
      }
      
      uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
      uploadMessage = null;
    }
   
  }
  
  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressLint({"SetJavaScriptEnabled"})
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_vi_onmobile_webview);
    vi_webView = ((WebView)findViewById(R.id.vi_native_webView));
    errorView = findViewById(R.id.errorView);
    NetworkUtil networkUtil = new NetworkUtil(this);
    networkUtil.checkNetworkAndShowError(this,vi_webView,errorView);

    
    // The storage permission is requested without waiting for its result; onCreate carries on
    // either way.
    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
    {
      requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
    }
    
    vi_progressBar = ((ProgressBar)findViewById(R.id.vi_native_progressBar));
    
    url = getIntent().getStringExtra("url");
    googleAdID = getIntent().getStringExtra("googleAdID");
    
    WebSettings webSettings = vi_webView.getSettings();

    CookieManager.getInstance().setAcceptThirdPartyCookies(vi_webView, true);
    webSettings.setMediaPlaybackRequiresUserGesture(false);
    webSettings.setDomStorageEnabled(true);
    // Cached copies are used even when stale, and the network is used only when nothing is cached.
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    // Set WebView to auto-size to fit screen
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webSettings.setJavaScriptEnabled(true);
    // The ads client becomes the WebView's client and forwards callbacks to its delegate. The
    // plain delegate set here is replaced further down by the one that manages progress, errors
    // and external links.
    final H5AdsWebViewClient client = new H5AdsWebViewClient(this, vi_webView);
    vi_webView.setWebViewClient(client);
    final WebViewClient delegatedClient = new WebViewClient();
    client.setDelegateWebViewClient(delegatedClient);

    MobileAds.registerWebView(vi_webView);
	    // Scale 1 combined with overview mode and wide viewport zooms out so the page width fits
	    // the screen.
	    vi_webView.setInitialScale(1);

    vi_webView.setWebChromeClient(new WebChromeClient()
    {
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams)
      {
        // An earlier request that was never answered is resolved with null first, because WebView
        // expects each callback to be answered exactly once.
        if (uploadMessage != null) {
          uploadMessage.onReceiveValue(null);
          uploadMessage = null;
        }
        
        uploadMessage = valueCallback;
        
        Intent intent = fileChooserParams.createIntent();
        try
        {
          ((Activity)webView.getContext()).startActivityForResult(intent, 101);
        }
        catch (Exception exception)
        {
          // If no activity can take the chooser intent, the callback gets null at once. True is
          // still returned because the callback has been consumed.
          valueCallback.onReceiveValue(null);
          uploadMessage = null;
        }
        
        return true;
      }
    });
    
    client.setDelegateWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView webView, String pageUrl)
      {
        vi_progressBar.setVisibility(View.GONE);
        vi_webView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(googleAdID)){
            // The ID is quoted as a JSON string literal so quotes inside it cannot break the
            // injected script; for example abc becomes window.google_ad_id = "abc";
            vi_webView.evaluateJavascript("window.google_ad_id = " + JSONObject.quote(googleAdID) + ";", null);
        }
      }
      
      public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap)
      {
        // A new load also hides any error view left from a previous failure and records a load
        // event.
        vi_progressBar.setVisibility(View.GONE);
        vi_webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        CleverTapAPI cleverTap =  CleverTapAPI.getDefaultInstance(getApplicationContext());
        cleverTap.pushEvent("Onmobile_onload");
      }
      
      @RequiresApi(api = Build.VERSION_CODES.M)
      public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError)
      {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
      }
      
      // Stores the failing URL for sendData. A tel: failure also runs back handling. The failure
      // event, log record and toast follow in every case.
      public void onReceivedError(WebView webView, int errorCode, String description, String url)
      {
        vi_progressBar.setVisibility(View.GONE);
        VIOnMobileWebView.this.url = url;
        super.onReceivedError(webView, errorCode, description, url);
        if(url.startsWith("tel:")){
          handleBackPressed();
        }

          CleverTapAPI cleverTap =  CleverTapAPI.getDefaultInstance(getApplicationContext());
          cleverTap.pushEvent("Onmobile_failure");
          sendData(errorCode,description);
          Toast toast = Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG);
          toast.show();
        
      }
      //for external app open (such as intent, mailto, maps, geo, sms)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Deep-link hosts and non-web schemes are handed to another app through
        // VICloudGameWebView.externalAppIntent. True is returned even when that fails, so the
        // WebView never tries to load them itself.
        if (url.contains("vi.app.link") || url.contains("mva.page.link") || url.startsWith("intent:") ||  url.startsWith("mailto:") || url.startsWith("maps:") || url.startsWith("geo:") || url.startsWith("sms:")|| url.startsWith("whatsapp")|| url.startsWith("tel:")) {
          try {
          startActivity(VICloudGameWebView.externalAppIntent(url));
          return true;
          
          } catch (ActivityNotFoundException | URISyntaxException e) {
            Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
            return true;
          }          
          
        } else {
          // Otherwise, let the WebView handle the URL
          return false;
        }} 
      });

      // The page calls this as ReactNativeWebView.postMessage. Bridge calls arrive off the UI
      // thread, which is why the back action is posted with runOnUiThread. The message "home" is
      // ignored.
      vi_webView.addJavascriptInterface(new Object() {
        @JavascriptInterface
        public void postMessage(String message) {
          // Handle the message received from the web content
          if(message!=null && !TextUtils.equals(message, "home")){
            if (message.contains("my_coupons")) {
              // Splits on '$' and returns the second piece to the caller. For example,
              // my_coupons$ABC finishes with message=ABC; without a '$' nothing happens.
              String[] parts = message.split("\\$");
              if (parts.length >= 2) {
                String value = parts[1];
                Intent returnIntent = new Intent();
                returnIntent.putExtra("message", value);
                setResult(RESULT_OK, returnIntent);
                finish();
              }
            }
            else if (TextUtils.equals(message, "back")){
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
      
      vi_webView.setDownloadListener(new DownloadListener() {
        
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
          // Only http and https URLs are handed to the download manager; any other scheme gets the
          // error toast.
          if (!URLUtil.isNetworkUrl(url)) {
            Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();
            return;
          }
          DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
          
          request.setMimeType(mimeType);
          
          // The page's cookies and user agent are copied onto the request because the download
          // manager fetches outside the WebView and would otherwise not carry the session.
          String cookies = CookieManager.getInstance().getCookie(url);
          
          request.addRequestHeader("cookie", cookies);
          request.addRequestHeader("User-Agent", userAgent);
          
          request.setDescription("Downloading File...");
          
          request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
          
          request.allowScanningByMediaScanner();
          
          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
          
          // The file lands in the public Downloads folder under a name guessed from the URL,
          // Content-Disposition and MIME type, the same name used as the title.
          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
          
          DownloadManager dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
          
          dm.enqueue(request);
          Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();        
        }
      });

    vi_webView.loadUrl(url);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Clients are detached and a blank load is issued before destroy, so late callbacks do not
    // reach the finished activity.
    if (vi_webView != null) {
      vi_webView.setWebViewClient(null);
      vi_webView.setWebChromeClient(null);
      vi_webView.loadUrl("");
      vi_webView.destroy();
    }
  }

  /**
   * Builds one log record with the module title, payload, URL, device model and maker, app
   * version, MSISDN and an APIResponse.data holding the error code and message. It sends the
   * record through KibanaUtility with tag "adobe". JSON errors are swallowed so logging does not
   * disturb the page, while a missing package name is rethrown unchecked.
   */
  public void sendData(int errorCode, String errorMessage){
    String versionName="";
    try {
      versionName = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }
    try {
    JSONObject innerJsonObject = new JSONObject();
    innerJsonObject.put("module",getIntent().getStringExtra("title"));

    innerJsonObject.put("payload",modifyJsonObject(getIntent().getStringExtra("userObj"),getIntent().getStringExtra("encryptedMsisdn")));
    innerJsonObject.put("APIName",url);
    innerJsonObject.put("deviceModel", Build.MODEL);
    innerJsonObject.put("deviceOSVersion", "android");
    innerJsonObject.put("deviceManufacturer", Build.MANUFACTURER);
    innerJsonObject.put("appVersion", versionName);
    innerJsonObject.put("MSISDN",getIntent().getStringExtra("msisdn"));
    JSONObject APIResponseObject = new JSONObject();
    JSONObject dataObject = new JSONObject();
    dataObject.put("errorCode",errorCode);
    dataObject.put("errorMessage",errorMessage);
    APIResponseObject.put("data",dataObject);
    innerJsonObject.put("APIResponse",APIResponseObject);
    KibanaUtility.sendLog(innerJsonObject,"adobe", new KibanaUtility.CallBack() {
        @Override
        public void onSuccess(String responseString) {

        }

        @Override
        public void onFailure(String errorMessage) {

        }
    });
    }catch(Exception e){

    }
  }

  @Override
  public void onBackPressed()
  {
    // System back goes through the same three-way rule as the page's "back" message.
    handleBackPressed();
  }

  public void onResume()
  {
    super.onResume();
  }
  
  public void onStop()
  {
    super.onStop();
  }
}
