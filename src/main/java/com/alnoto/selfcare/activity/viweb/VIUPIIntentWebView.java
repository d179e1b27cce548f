/*
 * Shows a URL from the launching Intent in a WebView under a titled action bar, with a UPI helper
 * service attached to the WebView. Page geolocation requests are granted only after both the
 * runtime location permission and a device location provider are in place. A geolocation prompt
 * parks its origin and callback in worigin and wcallback. The permission result (code 1) or the
 * location-settings dialog result (code 2) later answers that same callback. Non-web schemes open
 * in other apps. Back or Up either steps back in page history or finishes with a "message" result
 * telling the caller whether the screen came from a deep link.
 */
package com.alnoto.selfcare.activity.viweb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnoto.selfcare.activity.R;
import com.ralnovo.viapplogwebview.NetworkUtil;

import in.dortarix.hyper.webview.upi.HyperWebViewServices;

public class VIUPIIntentWebView extends AppCompatActivity {

    public WebView vi_webView;

    /**
     * Comes from the url extra, with a fixed search page when the extra is absent. It is
     * overwritten with the failing URL on a legacy load error.
     */
    private String webviewUrl;

    private FusedLocationProviderClient fusedLocationClient;
    private HyperWebViewServices hyperWebViewServices;
    /**
     * Pending geolocation answer and its origin, kept across the permission and settings round
     * trips. Each new prompt overwrites them, so only the latest prompt is answered.
     */
    public GeolocationPermissions.Callback wcallback;
    public String worigin;
    /**
     * Read from the fromNeoDeeplink extra (default false). It only selects the message returned
     * when the screen closes.
     */
    private boolean fromNeoDeeplinkb = false;
    public ProgressBar vi_progressBar;
    private View errorView;

    /**
     * Grants at once, without retaining, when either the GPS or network provider is on. If both
     * are off, the callback is parked and the user is asked to enable location; the answer is then
     * given in onActivityResult with code 2.
     */
    private void checkLocationEnabled(String origin, GeolocationPermissions.Callback callback) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            wcallback = callback;
            worigin = origin;
            requestGPSSettings();
        } else {
            callback.invoke(origin, true, false);
        }
    }

    /**
     * Exposed to script as AndroidInterface. requestLocationPermission only asks for fine
     * location. Its result arrives in onRequestPermissionsResult with code 1, where nothing is
     * answered unless a geolocation prompt is pending.
     */
    public class WebAppInterface {
        public Context mContext;

        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void requestLocationPermission() {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VIUPIIntentWebView.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }
    }
    /**
     * Asks Play services whether current settings satisfy a balanced-power request (2000 ms
     * interval, 500 ms fastest).
     */
    private void requestGPSSettings() {

        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 2000)
                .setMinUpdateIntervalMillis(500)
                .build();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // Settings already adequate: only a toast is shown here.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    Toast.makeText(VIUPIIntentWebView.this.getApplication(), "GPS is already enabled", Toast.LENGTH_SHORT).show();
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // Opens the system dialog; its outcome comes back to onActivityResult as
                        // request code 2. Status codes other than these two are ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                resolvableApiException.startResolutionForResult(VIUPIIntentWebView.this, 2);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText(VIUPIIntentWebView.this.getApplication(), "Location settings are inadequate, and cannot be fixed here", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 19) {

            // Request code 19 belongs to the UPI helper service and is passed through unchanged.
            hyperWebViewServices.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 2) {
            // Providers are re-checked after the dialog instead of relying on RESULT_OK alone. A
            // cancelled dialog denies the parked request.
            if (resultCode == RESULT_OK) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled || isNetworkEnabled) {
                    wcallback.invoke(worigin, true, false);
                } else {

                    Toast.makeText(this, "Location is still not enabled. Please enable it manually.", Toast.LENGTH_SHORT).show();
                    wcallback.invoke(worigin, false, false);
                }
            } else {
                wcallback.invoke(worigin, false, false);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vi_onmobile_webview);
        vi_webView = findViewById(R.id.vi_native_webView);
        errorView = findViewById(R.id.errorView);

        NetworkUtil networkUtil = new NetworkUtil(this);
        networkUtil.checkNetworkAndShowError(this,vi_webView,errorView);

        // The Up arrow shown here is routed to handleBackPressed in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The title is replaced only by a non-empty extra; otherwise the default title stays.
        if(getIntent().getStringExtra("title")!=null && !getIntent().getStringExtra("title").isEmpty()){
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }
        vi_progressBar=findViewById(R.id.vi_native_progressBar);
        vi_progressBar.setVisibility(View.VISIBLE);
        webviewUrl = getIntent().getStringExtra("url");
        if(webviewUrl==null){
            webviewUrl="https://www.google.co.in";
        }
        fromNeoDeeplinkb = getIntent().getBooleanExtra("fromNeoDeeplink", false);
        // The helper service is created and attached before any settings or load, so it is bound
        // to the WebView from the start.
        hyperWebViewServices = new HyperWebViewServices(this, vi_webView);
        hyperWebViewServices.attach();
        WebSettings webSettings = vi_webView.getSettings();

        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network; no cached copy is used.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        vi_webView.setInitialScale(1);
        vi_webView.addJavascriptInterface(new WebAppInterface(this), "AndroidInterface");
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Without the permission, the prompt is parked and the permission requested, and
        // onRequestPermissionsResult continues it. With the permission, the provider check in
        // checkLocationEnabled decides.
        vi_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Check if the app has location permission
                if (ContextCompat.checkSelfPermission(VIUPIIntentWebView.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request permission if not granted
                    ActivityCompat.requestPermissions(VIUPIIntentWebView.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

                    wcallback = callback;
                    worigin = origin;
                } else {

                    checkLocationEnabled(origin, callback);
                }
            }
        });

        vi_webView.loadUrl(webviewUrl);

        vi_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                vi_progressBar.setVisibility(View.GONE);
                vi_webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);

            }

            // Records the failing URL and hides the spinner. A tel: failure also runs back
            // handling; the toast shows in every case.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                vi_progressBar.setVisibility(View.GONE);
                webviewUrl=failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);

                if(failingUrl.startsWith("tel:")){
                    handleBackPressed();
                }
                Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("intent:") ||  url.startsWith("mailto:") || url.startsWith("maps:") || url.startsWith("geo:") || url.startsWith("sms:")|| url.startsWith("whatsapp")|| url.startsWith("tel:")) {
                    if(url.startsWith("intent:")){
                        url=url.replace("intent://","https://");
                    }
                    try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                    return true;
                }
                    catch (Exception e){
                        Toast.makeText(getApplicationContext(), "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show();

                    }
                }
                return false;
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clients are detached and a blank load is issued so late callbacks do not reach the
        // destroyed activity.
        if (vi_webView != null) {
            vi_webView.setWebViewClient(null);
            vi_webView.setWebChromeClient(null);
            vi_webView.loadUrl("");
        }
    }



    /**
     * Page history is used first. Otherwise the WebView is destroyed and the activity finishes
     * with RESULT_OK and message "fromdeeplink" or "false", so the caller always receives a
     * result.
     */
    private void handleBackPressed(){
        if (vi_webView != null && vi_webView.isFocused() && vi_webView.canGoBack()) {
            vi_webView.goBack();
        }
        else if(fromNeoDeeplinkb){
            if (vi_webView != null) {
                vi_webView.destroy();
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("message", "fromdeeplink");
            setResult(RESULT_OK, returnIntent);
            super.onBackPressed();
            finish();
        }
        else {
            if (vi_webView != null) {
                vi_webView.destroy();
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("message", "false");
            setResult(RESULT_OK, returnIntent);
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves exactly like system back.
        if (id == android.R.id.home) {
            handleBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is shared by the geolocation prompt and the script bridge. A callback is answered
        // only when a prompt parked one; a grant still passes through the provider check.
        if (requestCode == 1) { // Handle location permission request
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with location access
                if (wcallback != null) {
                    checkLocationEnabled(worigin,wcallback);
                }
            } else {
                // Permission denied
                Toast.makeText(this, "Location permission is needed to show your location in the WebView.", Toast.LENGTH_SHORT).show();
                if (wcallback != null) {
                    wcallback.invoke(worigin, false, false);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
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
