/*
 * Shows a full-screen WebView whose page comes either from an explicit URL extra or from the app
 * configuration, chosen by the "load_fragment" key. onCreate reads the intent extras into fields,
 * sets static OTTApplication flags, applies the saved display language, then sets up the WebView
 * with CustomWebViewClient, a chrome client and the CleverTapWebInterface bridge before loading
 * the page. In the account flow, "appclose" links are parsed by getAppCloseRedirectExternalUrl,
 * which stores the DORTARIX_* values that processDortarixCall, changeUpiDortarixCall and
 * downloadInvoice read later, so a link must be parsed before any of those can run. Payment
 * requests go through the SDK payment manager, and their results go to the DortarixUtility
 * singleton, which also caches the initiate response shared by pushEvent, initiateDortarixCall and
 * launchDortarix.
 */
package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DortarixUtility;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.InitiateDortarix;
import com.evberen.ottsdk.model.payments.DortarixConfig;
import com.evberen.ottsdk.model.payments.ProcessDortarix;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoviesWebViewActivity extends BaseActivity {

    /**
     * Assigned in onCreate and destroyed and set to null in onDestroy. That is why
     * onProgressChanged and onBackPressed check it for null.
     */
    public WebView mWebView;
    /**
     * Navigation key taken from the "load_fragment" extra. It selects the page in getUrl and
     * decides how back presses, progress updates and link overrides behave.
     */
    private String load_fragment;
    private static final String TAG = MoviesWebViewActivity.class.getCanonicalName();
    public Toolbar mToolbar ;
    public RelativeLayout jp_progressbarRL;
    public ImageView toolbarLogo;
    public TextView toolbarTitle;
    public boolean isFromUserProfiles = false;
    public LineSpinFadeLoaderView progressBar, jp_progressbar;
    /**
     * redirectionStatus starts at "-1" and takes the "redirectstatus" query value of the start URL
     * when one is present. The deprecated onReceivedError changes it to "0" only while it is still
     * "-1". The PayPal cancel URL is read only when the gateway extra equals the PayPal payment
     * type.
     */
    public String url,webviewTitle,gateWay,orderId,subscriptionPageSource,redirectionStatus = "-1",
            subscriptionPackName,paypal_redirection_cancel_url = "";
    /**
     * Static, so once any instance has applied a locale, later instances skip the locale call
     * unless other code sets this back to true.
     */
    public static boolean setdisplayLanguage = true;
    public String displayLanguage = "pot";
    public boolean isFromDetailsPage = false, isFromPartnersPage = false;
    /**
     * IS_FROM_PAYMENT_WEBVIEW holds "true", "false" or "" and is compared as text in
     * onBackPressed. The DORTARIX_* values are filled from appclose link query parameters, and
     * each one is overwritten only by a non-empty value, so values from earlier links remain.
     */
    public String userCategory, IS_FROM_PAYMENT_WEBVIEW = "", DORTARIX_PLAN_ID = "",
            DORTARIX_GATEWAY = "", DORTARIX_ORDER_ID = "", DORTARIX_ORDER_LINEITEM_ID = "",
            DORTARIX_E_ORDER_ID = "", DORTARIX_MANDATE_ID = "", DORTARIX_TRANSACTION_TYPE ="",DORTARIX_PLAN_EXPIRY="";

    /**
     * Lifecycle entry that reads the extras, applies the flags and language, picks the URL, and
     * only then builds and loads the WebView. From the URL step onward the extras are read without
     * a null check, so the activity expects to be started with extras.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The screen is locked to portrait and the transition animation is suppressed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            overridePendingTransition(0, 0);
            setContentView(R.layout.vilite_web_view_layout);
        mToolbar = findViewById(R.id.toolBarLayout);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // The toolbar starts hidden. It is shown later only when a title applies: the internal
        // flow, a webview_title extra, or the help page in getUrl.
        mToolbar.setVisibility(View.GONE);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        jp_progressbarRL = findViewById(R.id.jp_progressbar_layout);
        jp_progressbar = findViewById(R.id.jp_progressbar);

        toolbarLogo = findViewById(R.id.toolbar_logo);
        // The toolbar logo acts as a back button and runs the same onBackPressed logic.
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Reset before the extras are read so that a missing key leaves the value false.
        isFromUserProfiles = false;
        if(extras != null && extras.containsKey(NavigationConstants.WEB_URL_FROM_USER_PROFILES)) {
            isFromUserProfiles = extras.getBoolean(NavigationConstants.WEB_URL_FROM_USER_PROFILES);
        }

        progressBar = findViewById(R.id.web_progressbar);
        // The spinner is shown here and hidden as soon as the first page starts loading.
        showProgressBar();
        systemUI();

        // Read as a Serializable even though the extra holds a String. It can be null when the
        // extra is absent.
        load_fragment = (String) getIntent().getSerializableExtra("load_fragment");

        // Check if it is from details page
        if (extras != null && extras.containsKey("isFromDetailsPage")){
            isFromDetailsPage = extras.getBoolean("isFromDetailsPage", false);
        }
        // Check if it is from partners page
        if (extras != null && extras.containsKey("isFromPartnersPage")){
            isFromPartnersPage = extras.getBoolean("isFromPartnersPage", false);
        }
        // check if webview url has title, if so show that on toolbar
        if (extras != null && extras.containsKey("webview_title")){
            webviewTitle = extras.getString("webview_title", "");
        }
        // Both static flags are always overwritten, so values left by an earlier instance never
        // carry over.
        if (isFromDetailsPage){
            OTTApplication.IS_FROM_DETAILS_PAGE = true;
        } else{
            OTTApplication.IS_FROM_DETAILS_PAGE = false;
        }
        if (isFromPartnersPage){
            OTTApplication.IS_FROM_PARTNERS_PAGE = true;
        } else{
            OTTApplication.IS_FROM_PARTNERS_PAGE = false;
        }

        // Apply the display language saved in prefs
        if ((APIUtils.getUtilPreferenceManager(getApplicationContext()) != null)) {
            if(null != APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage()) {
                if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage().equalsIgnoreCase("pot")) {
                    displayLanguage = "pot";
                    if (setdisplayLanguage){
                        OTTApplication.setLocalePortuguese(this);
                        setdisplayLanguage = false;
                    }
                } else if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage().equalsIgnoreCase("eng")) {
                    displayLanguage = "eng";
                    if (setdisplayLanguage){
                        OTTApplication.setLocaleEnglish(this);
                        setdisplayLanguage = false;
                    }
                }
            }
        }

        // url is received as a parameter, else it is taken from the fragment
        if (getIntent().getExtras().getString(NavigationConstants.WEB_URL) != null) {
            url = getIntent().getExtras().getString(NavigationConstants.WEB_URL);
            if(OTTApplication.IS_INTERNAL_FLOW){
                OTTApplication.IS_INTERNAL_FLOW = false;
                toolbarTitle.setText(getString(R.string.plans_and_offers));
                mToolbar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(webviewTitle)) {
                toolbarTitle.setText(webviewTitle);
                mToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            // getUrl can return null when there are no configs or when the default case finds no
            // WEB_URL. It returns "" when a specific config entry is missing.
            url = getUrl();
        }

        if (getIntent().getExtras().getString(NavigationConstants.SUBCRIPTION_PAGE_SOURCE) != null) {
            subscriptionPageSource = getIntent().getExtras().getString(NavigationConstants.SUBCRIPTION_PAGE_SOURCE);
        } else {
            subscriptionPageSource = "";
        }

        if (getIntent().getExtras().getString(NavigationConstants.ORDERID) != null) {
            orderId = getIntent().getExtras().getString(NavigationConstants.ORDERID);
        } else {
            orderId = "";
        }

        if (getIntent().getExtras().getString(NavigationConstants.PURCHASE_GATEWAY) != null) {
            gateWay = getIntent().getExtras().getString(NavigationConstants.PURCHASE_GATEWAY);
        } else {
            gateWay = "";
        }

        // Only null aborts the screen. An empty URL continues and is loaded as it is.
        if (url == null) {
            Toast.makeText(this, R.string.no_url, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL)) {
            if (getIntent().getExtras().getString(NavigationConstants.CANCELURL) != null) {
                paypal_redirection_cancel_url = getIntent().getExtras().getString(NavigationConstants.CANCELURL);
            } else {
                paypal_redirection_cancel_url = "";
            }
        }

        OttLog.error("WebViewActivity","url : "+url);
        // For a start URL ending in "?redirectstatus=1", redirectionStatus becomes "1". Without
        // that parameter it stays "-1".
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("redirectstatus") != null) {
            redirectionStatus = uri.getQueryParameter("redirectstatus");
        }

        // The pack name defaults to "NA" unless the logged user's attributes supply one. Category
        // codes map as 1 to PREPAID, 2 to POSTPAID and 3 to non-vi. Any other code leaves
        // userCategory unchanged.
        subscriptionPackName = "NA";
        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if(null != loggedUser) {
                if (loggedUser.getUserCategory() != null) {
                    if (loggedUser.getUserCategory() == 1) {
                        userCategory = "PREPAID";
                    } else if (loggedUser.getUserCategory() == 2) {
                        userCategory = "POSTPAID";
                    } else if (loggedUser.getUserCategory() == 3) {
                        userCategory = "non-vi";
                    }
                }
                if(null != loggedUser.getAttributes())
                    subscriptionPackName = loggedUser.getAttributes().getActivePackName();
            }else
                userCategory = "NA";
        }

        mWebView = findViewById(R.id.subscriptionWebView);

        // JavaScript must be enabled for the page scripts and for the bridge registered below, and
        // DOM storage must be on for pages that use local storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(getResources().getColor(R.color.webView_background));

        mWebView.setWebViewClient(new CustomWebViewClient(this));
        // Page scripts reach pushEvent through the global object named com_vilite_clevertap.
        mWebView.addJavascriptInterface(new CleverTapWebInterface(this), "com_vilite_clevertap");

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView not to show its own alert. The page script stays
            // blocked until result.confirm runs, and because the dialog cannot be cancelled,
            // pressing OK is the only way to close it.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(MoviesWebViewActivity.this)
                        .setTitle(R.string.alert)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            };

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if(load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT) ||
                        load_fragment.equalsIgnoreCase(NavigationConstants.NAV_WHOISWATCHING)){
                    String siteUrl = "";
                    Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
                    if(null != configs && null != configs.getSiteURL()) {
                        siteUrl = configs.getSiteURL();

                        if(view != null && view.getUrl() != null && view.getUrl().endsWith("/")) {
                            if (!siteUrl.endsWith("/")) {
                                siteUrl += "/";
                            }
                        } else {
                            if (siteUrl.endsWith("/")) {
                                siteUrl = siteUrl.subSequence(0, siteUrl.length()-1).toString();
                            }
                        }
                    }

                    // For start URLs that contain "profiles", the target becomes the site URL
                    // followed by "/home".
                    if(url.contains("profiles"))
                        siteUrl += "/home";

                    CustomLog.d("DEBUG", "siteUrl " + siteUrl);
                    CustomLog.d("DEBUG", "view.getUrl() " + view.getUrl());


                    // The comparison ignores case. The check runs on every progress update, so the
                    // activity finishes as soon as any update reports the matching URL.
                    if ((null != view.getUrl()) && view.getUrl().equalsIgnoreCase(siteUrl)){
                        if(null != mWebView)
                            finish();
                    }
                }
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        if(null != url) {
            // The take-a-test flow POSTs a form to the LMS entry URL with the user's LMS
            // credentials and the target URL. For example, a user name "a b" is sent as "un=a+b".
            // It falls back to a plain GET of url when there is no logged user or the user has no
            // attributes.
            if (load_fragment != null && load_fragment.equalsIgnoreCase(NavigationConstants.NAV_TAKE_A_TEST)) {

                // post the LMS credentials to the entry url
                User user = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
                if (user != null) {

                    String entryUrl = "";

                    //checking for null
                    if (APIUtils.getUtilAppConfigurations(getApplicationContext()) != null && APIUtils.getUtilAppConfigurations(getApplicationContext()).getLmsEntryUrl() != null) {
                        entryUrl = APIUtils.getUtilAppConfigurations(MoviesWebViewActivity.this).getLmsEntryUrl().trim();
                    }

                    String postdata = "";
                    if (user.getAttributes() != null) {
                        User.Attributes attributes = user.getAttributes();
                        postdata = "un=" + encodeFormValue(attributes.getLms_user_name()) + "&pd=" + encodeFormValue(attributes.getLms_password()) + "&url=" + encodeFormValue(url);
                    }

                    if (postdata.trim().length() > 0) {
                        // Every value in postdata has already been percent-encoded to ASCII, so
                        // the default charset used by getBytes does not change the body.
                        mWebView.postUrl(entryUrl, postdata.getBytes());
                    } else {
                        mWebView.loadUrl(url);
                    }
                } else {
                    mWebView.loadUrl(url);
                }
            } else {
                // Any URL containing "pdf" anywhere, in the path or the query, is wrapped in an
                // embedded viewer URL, with the raw URL appended as it is.
                if (url.contains("pdf")) { // if url itself is an url of a PDF document
                    mWebView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Ends any payment session held by the shared DortarixUtility, then destroys the WebView and
     * sets the field to null so later null checks see it as gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DortarixUtility.getInstance().terminatePayment();
        if(mWebView!=null){
            mWebView.destroy();
            mWebView=null;
        }
    }

    /**
     * Form-encodes a value as UTF-8. For example, "a b&c" becomes "a+b%26c". A null value becomes
     * the text "null" through String.valueOf. The catch branch only returns the raw text, since
     * UTF-8 is always supported on Android.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public class CleverTapWebInterface {
        private Context mContext;

        public CleverTapWebInterface(Context context) {
            mContext = context;
        }

        /**
         * userdata is expected to be a JSON object string. If it fails to parse, pageName stays
         * empty and the event map stays empty, so nothing is sent. The "plans" subscription page
         * event also triggers Dortarix setup.
         */
        @JavascriptInterface
        public void pushEvent(final String eventname, final String userdata) {

            String pageName = "";
            try {
                JSONObject jsonObject = new JSONObject(userdata);
                pageName = jsonObject.optString("page name");

            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(eventname) && eventname.equalsIgnoreCase("subscription page appeared")
                    && !TextUtils.isEmpty(pageName) && pageName.equalsIgnoreCase("plans")) {
                Handler uiHandler = new Handler();
                uiHandler.post(() -> {
                    // Three cases follow. With no cached initiate response, a new one is requested
                    // from the server. With a cached response but the SDK not yet initialised, the
                    // cache is used again. With a cached response and an initialised SDK, nothing
                    // happens.
                    String initiateResponse = DortarixUtility.getInstance().getInitiateResponse();
                    if(TextUtils.isEmpty(initiateResponse)) {
                        initiateDortarixCall();
                    } else if(!DortarixUtility.getInstance().isDortarixInitialized() && !TextUtils.isEmpty(initiateResponse)) {
                        JSONObject initiateResponseJson = null;
                        try {
                            // If the cached text does not parse, null is passed to
                            // initiateDortarix.
                            initiateResponseJson = new JSONObject(initiateResponse);
                        } catch (JSONException jsonException) {
                        }
                        DortarixUtility.getInstance().initiateDortarix(MoviesWebViewActivity.this, initiateResponseJson, null);
                    }
                });
            }

            // Copies only the top-level keys, and nested objects stay as JSONObject or JSONArray
            // values. For example, {"page name":"plans","source":"x"} gives a map with two
            // entries.
            HashMap<String, Object> map = new HashMap<>();
            JSONObject eventJson;
            try {
                eventJson = new JSONObject(userdata);
                Iterator<String> iterator = eventJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, eventJson.get(key));
                }
            } catch (Exception e) {
            }

            // The event is forwarded only when at least one property was parsed.
            if (map.size() > 0) {
            CleverTap.moviesClevertapEvent(3, eventname, map, true); }
        }
    }

    /**
     * Refreshes userCategory, then requests a new initiate response only when the configured
     * customer-type list contains "PREPAID", ignoring case. The check reads only that configured
     * list.
     */
    public void initiateDortarixCall() {
        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if(null != loggedUser && loggedUser.getUserCategory() != null) {
                if(loggedUser.getUserCategory() == 1){
                    userCategory = "PREPAID";
                } else if(loggedUser.getUserCategory() == 2){
                    userCategory = "POSTPAID";
                } else if (loggedUser.getUserCategory() == 3){
                    userCategory = "non-vi";
                }
            }
            DortarixConfig dortarixConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getEnableDortarixConfig();
            if (dortarixConfig != null && dortarixConfig.getCustomerTypes() != null && dortarixConfig.getCustomerTypes().size() > 0) {
                for (String customerType : dortarixConfig.getCustomerTypes()) {
                    if ("PREPAID".equalsIgnoreCase(customerType)) {
                        // The loader is shown before the asynchronous call and hidden in both the
                        // success and the failure callback.
                        showDortarixLoader(true);
                        APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().
                                initiateDortarixPayment(new PaymentManager.PaymentCallback<InitiateDortarix>() {

                            @Override
                            public void onFailure(Error error) {
                                showDortarixLoader(false);
                                if(null != error){
                                    CustomLog.e("DortarixSDKLogEvent", "initiateDortarixPayment onFailure : " + error.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(InitiateDortarix initiateDortarixResponse) {
                                showDortarixLoader(false);
                                if(null != initiateDortarixResponse){
                                    // The SDK model is turned back into JSON with Gson. The text
                                    // is cached in the singleton before initiation, so pushEvent
                                    // and launchDortarix can reuse it later.
                                    String dortarixMapString = new Gson().toJson(initiateDortarixResponse);
                                    if(!TextUtils.isEmpty(dortarixMapString)) {
                                        JSONObject dortarixMapJson = null;
                                        try {
                                            dortarixMapJson = new JSONObject(dortarixMapString);
                                        } catch (JSONException jsonException) {
                                        }
                                        DortarixUtility.getInstance().setInitiateResponse(dortarixMapString);
                                        DortarixUtility.getInstance().initiateDortarix(MoviesWebViewActivity.this, dortarixMapJson, null);
                                    }
                                }
                            }

                        });
                        // The loop stops at the first match, so at most one initiate request is
                        // made even if PREPAID appears more than once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides the spinner on page events, logs load errors, and intercepts account-flow "appclose"
     * links to run payments, invoices, logout or closing.
     */
    public class CustomWebViewClient extends WebViewClient {
        private Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        /**
         * Builds an SSO token from "key===value" pairs joined by "&&&", for example
         * "bi===B&&&si===S&&&…". It Base64-encodes the token, URL-encodes the result, and opens
         * siteURL plus "sso/manage?ut=" with the token in a browser app. The order ids must
         * already have been stored from an appclose link.
         */
        public void downloadInvoice(String redirect) {
            String siteUrl = "";
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if (null != configs && null != configs.getSiteURL()) {
                siteUrl = configs.getSiteURL();
            }

            String sessionId = "";
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getSessionId() != null) {
                sessionId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getSessionId();
            }
            String boxId = "";
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getDeviceUniqueId() != null) {
                boxId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getDeviceUniqueId();
            }
            int yuppDeviceId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getYuppDeviceId();

            CustomLog.d("DEBUG", "boxId " + boxId);
            CustomLog.d("DEBUG", "clientId " + yuppDeviceId);

            // store parameters in String key values
            String siteurlstringtoencode = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + yuppDeviceId + "&&&" + "theme===" + "w" + "&&&" + "source===" + subscriptionPageSource + "&&&" + "platform===" + "lsdk" + "&&&" + "ucv===" + "15"
                    + "&&&" + "lroid===" + DORTARIX_ORDER_ID + "&&&" + "oiid===" + DORTARIX_ORDER_LINEITEM_ID ;
            // A redirect pair is added only when the redirect is not blank. From
            // shouldOverrideUrlLoading this value is always "invoice".
            if(null != redirect && !redirect.trim().isEmpty()) {
                siteurlstringtoencode+=  "&&&" + "redirect===" + redirect;
            }
            // encode to base64 and prepend siteurl
            String encodedString = Base64.encodeToString(siteurlstringtoencode.getBytes(), Base64.DEFAULT);
            // make it safe for use in a url
            try {
                encodedString = URLEncoder.encode(encodedString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            String siteurl;
            // The join always places exactly one slash: "x/" gives "x/sso/manage?ut=…" and "x"
            // also gives "x/sso/manage?ut=…".
            if (siteUrl.endsWith("/")) {
                siteurl = siteUrl + "sso/manage" + "?" + "ut=" + encodedString;
            } else {
                siteurl = siteUrl + "/" + "sso/manage" + "?" + "ut=" + encodedString;
            }

            // open in the browser
            try {
                // The main-selector intent targets the default browser app. A failure to start it,
                // such as having no browser, is ignored, and the spinner is hidden either way.
                Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                intent.setData(Uri.parse(siteurl));
                startActivity(intent);
            } catch (Exception e) {
            }
            hideProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner is hidden as soon as loading starts, not only when it finishes.
            hideProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Calling super matters here. The default implementation forwards main-frame errors to
            // the deprecated overload below, which calls onBackPressed.
            super.onReceivedError(view, request, error);
            OttLog.error(TAG,"onReceivedError"+error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            OttLog.error(TAG,"onReceivedHttpError"+errorResponse);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            OttLog.error(TAG,"onReceivedSslError"+error);
            // The default handling cancels the load after the error is logged.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            OttLog.error(TAG,"shouldInterceptRequest" + " : url "+request);
            // Only logs each request and returns the default, so no request is replaced.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            OttLog.error(TAG,"should override url loading " + " : url ");
            OttLog.error(TAG,url);

            if (url == null) {
                return false;
            }

            // PDF links are loaded in this same WebView rather than handed to another app.
            if (url.contains("pdf")) {
                view.loadUrl(url);
                return true;
            }

            if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT)) {
                if (url.contains("appclose")) {
                    String externuralUrl = getAppCloseRedirectExternalUrl(url);
                    if (!TextUtils.isEmpty(externuralUrl)) {
                        // The logout branch does not return. Because "logout" matches none of the
                        // later checks, execution reaches the final else and the activity also
                        // finishes.
                        if (externuralUrl.equalsIgnoreCase("cocp_logout") ||
                                externuralUrl.equalsIgnoreCase("logout")) {
                            closeWebViewRedirectSignIn();
                        } else if (externuralUrl.contains("http") || externuralUrl.contains("https")) {
                            OTTApplication.isDrawerOpen = false;
                            OTTApplication.IS_FROM_PREPAID_EXTERNAL_BROWSER = true;
                            if(OTTApplication.getWebLinkCallback() != null)
                                OTTApplication.getWebLinkCallback().callWebLink(externuralUrl);
                            setResult(105);
                            finish();
                            return true;
                        } else if (externuralUrl.contains("success")) {
                            // Any redirect containing "success" sets the static flag that later
                            // decides whether result 39 is sent at close.
                            OTTApplication.SUBSCRIPTION_STATUS_SUCCESS = true;
                        } else if (externuralUrl.equalsIgnoreCase("back")) {
                            // The back redirect only records whether the screen was opened from
                            // the sign-in page. The final else below then finishes the activity.
                            if(getIntent().getExtras().getString("navigatedFrom") != null &&
                                    getIntent().getExtras().getString("navigatedFrom").equalsIgnoreCase("signinPage")){
                                OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = true;
                            } else {
                                OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = false;
                            }
                        } else if (externuralUrl.equalsIgnoreCase("continueWatching")){
                            OTTApplication.isDrawerOpen = false;

                        }
                    }

                    // An empty redirect, meaning no redirectionURL parameter, matches none of
                    // these and reaches the final else, which closes the screen.
                    if (externuralUrl.equalsIgnoreCase("payment")) {
                        IS_FROM_PAYMENT_WEBVIEW = "true";
                        processDortarixCall();
                        return true;
                    } else if (externuralUrl.equalsIgnoreCase("changeupi")) {
                        IS_FROM_PAYMENT_WEBVIEW = "true";
                        // If any of the four change-UPI values is missing, the method falls
                        // through to return false and the WebView loads the appclose link itself.
                        if(!TextUtils.isEmpty(DORTARIX_MANDATE_ID) && !TextUtils.isEmpty(DORTARIX_TRANSACTION_TYPE) && !TextUtils.isEmpty(DORTARIX_E_ORDER_ID) && !TextUtils.isEmpty(DORTARIX_PLAN_EXPIRY)) {
                            changeUpiDortarixCall();
                            return true;
                        }
                    } else if (externuralUrl.equalsIgnoreCase("invoice")) {
                        IS_FROM_PAYMENT_WEBVIEW = "true";
                        if(!TextUtils.isEmpty(DORTARIX_ORDER_ID) && !TextUtils.isEmpty(DORTARIX_ORDER_LINEITEM_ID)) {
                            downloadInvoice(externuralUrl);
                            return true;
                        }
                    } else {
                        IS_FROM_PAYMENT_WEBVIEW = "false";

                        if (OTTApplication.SUBSCRIPTION_STATUS_SUCCESS) {
                            // Sends result 39 with the original intent only after a success
                            // redirect has been seen.
                            setResult(39, getIntent());
                        }

                        finish();
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String currentFailedUrl) {

            super.onReceivedError(view, errorCode, description, currentFailedUrl);
            OttLog.error(TAG,"onReceived Error :" + " code "+ " " + errorCode + " description : " + description);
            OttLog.error(TAG,"onReceived Error :" + " failedurl : "+ currentFailedUrl);
            if (redirectionStatus.equalsIgnoreCase("-1")) {
                redirectionStatus = "0";
            }

            onBackPressed();
        }


    }

    /**
     * Method to show or hide the loader during dortarix calls
     * @param shouldShow boolean
     */
    public void showDortarixLoader(boolean shouldShow) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> {
            if(jp_progressbarRL!=null) {
                jp_progressbarRL.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                if (shouldShow)
                    jp_progressbar.startAnimation();
                else
                    jp_progressbar.stopAnimation();
            }
        });
    }

    /**
     * Starts a purchase with the plan id and gateway stored from the last appclose link, sending
     * {"packages": plan, "gateway": gateway}. The user must be logged in, and each precondition
     * failure only shows a toast.
     */
    public void processDortarixCall() {
        if (!TextUtils.isEmpty(DORTARIX_PLAN_ID) && !TextUtils.isEmpty(DORTARIX_GATEWAY)) {
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
                showDortarixLoader(true);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("packages", DORTARIX_PLAN_ID);
                    jsonObject.put("gateway", DORTARIX_GATEWAY);
                } catch (JSONException jsonException) {
                }
                if(null != jsonObject){
                    APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().
                            processDortarixPayment(jsonObject, new PaymentManager.PaymentCallback<ProcessDortarix>() {

                        @Override
                        public void onFailure(Error error) {
                            showDortarixLoader(false);
                            if(null != error){
                                String errStr =  error.getMessage();
                                Toast.makeText(MoviesWebViewActivity.this, errStr, Toast.LENGTH_LONG).show();
                                CustomLog.e("DortarixSDKLogEvent", "processDortarixPayment onFailure : " + errStr);
                            }
                        }

                        @Override
                        public void onSuccess(ProcessDortarix processDortarixResponse) {
                            showDortarixLoader(false);
                            // On success the response goes to launchDortarix with no change-UPI
                            // parameters.
                            launchDortarix(processDortarixResponse, null);
                        }

                    });
                }
            } else {
                Toast.makeText(MoviesWebViewActivity.this, "Please login and try again", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MoviesWebViewActivity.this, "Something went wrong, Please try again later....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the purchase and change-UPI flows. It stores the order id, the change-UPI
     * parameters and the gateway in the singleton before checking the response. An empty process
     * response is treated as an error. Otherwise it needs the cached initiate response: it
     * initialises the SDK with both objects, or only processes the payment if the SDK is already
     * initialised.
     */
    private void launchDortarix(ProcessDortarix processDortarixResponse, JSONObject changeUpiObject) {
        String initiateResponse = DortarixUtility.getInstance().getInitiateResponse();
        String orderId = processDortarixResponse.getOrderId();
        DortarixUtility.getInstance().setDortarixOrderId(orderId);
        DortarixUtility.getInstance().setChangeUpiParams(changeUpiObject);
        DortarixUtility.getInstance().setDortarixGateway(DORTARIX_GATEWAY);
        String processDortarixResponseStr = processDortarixResponse.getProcessPaymentResponse();

        if (TextUtils.isEmpty(processDortarixResponseStr)) {
            String errorMsg = "Something went wrong, Please try again";
            if (!TextUtils.isEmpty(processDortarixResponse.getMessage())) {
                errorMsg = processDortarixResponse.getMessage();
            }

            // The error popup config maps each error code, as text, to an object with heading,
            // description, button_title, target_path and close_enabled. For example, code 1001
            // looks up the key "1001".
            String errorCode = String.valueOf(processDortarixResponse.getCode());
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if ((null != configs && null != configs.getUpiIdChangeErrorPopupJson())) {
                String upiIdChangeErrorPopupJson = configs.getUpiIdChangeErrorPopupJson();
                Gson gson = new Gson();
                Map<String, Map<String, Object>> valueMap = gson.fromJson(upiIdChangeErrorPopupJson, new TypeToken<Map<String, Map<String, Object>>>() {
                }.getType());
                HashMap<String, String> jsonData = new HashMap<>();
                try {
                    if (valueMap.containsKey(errorCode) && valueMap.get(errorCode) != null) {
                        jsonData.put(Constants.DIALOG_TITLE, (String) valueMap.get(errorCode).get("heading"));
                        jsonData.put(Constants.DIALOG_SUBTITLE, (String) valueMap.get(errorCode).get("description"));
                        jsonData.put(Constants.DIALOG_BUTTON_LABEL1, (String) valueMap.get(errorCode).get("button_title"));
                        jsonData.put("target_path", (String) valueMap.get(errorCode).get("target_path"));
                        // A missing close_enabled becomes the text "null". A field of the wrong
                        // type throws a cast error, which falls back to the toast.
                        jsonData.put(Constants.CLOSE_ENABLED, String.valueOf((Boolean) valueMap.get(errorCode).get("close_enabled")));
                        NavigationUtils.showChangeUpiDortarixCallDialog("", MoviesWebViewActivity.this, DialogType.CHANGE_UPI_DORTARIX_CALL_DIALOG, jsonData, null, null);
                    } else {
                        Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The initiate response must have been cached earlier by initiateDortarixCall.
        if (!TextUtils.isEmpty(initiateResponse)) {
            showDortarixLoader(true);
            JSONObject processPayment = null;
            JSONObject initiatePayment = null;
            try {
                initiatePayment = new JSONObject(initiateResponse);
                if (!TextUtils.isEmpty(processDortarixResponseStr)) {
                    processPayment = new JSONObject(processDortarixResponseStr);
                }
            } catch (Throwable t) {
                // If either JSON fails to parse, the loader is hidden and no further step runs.
                showDortarixLoader(false);
            }

            if (null != initiatePayment && null != processPayment) {
                if (!DortarixUtility.getInstance().isDortarixInitialized()) {
                    DortarixUtility.getInstance().initiateDortarix(MoviesWebViewActivity.this, initiatePayment, processPayment);
                } else {
                    DortarixUtility.getInstance().processDortarix(MoviesWebViewActivity.this, processPayment);
                }
            }
        } else {
            Toast.makeText(MoviesWebViewActivity.this, "Something went wrong, Please try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Requests a change of UPI handle for an existing mandate, using the four values stored from
     * an appclose link, with the action fixed to "CHANGE_UPI_HANDLE". The request object is passed
     * on to launchDortarix on success so the singleton receives it as the change-UPI parameters.
     */
    public void changeUpiDortarixCall() {
        if(TextUtils.isEmpty(DORTARIX_MANDATE_ID) || TextUtils.isEmpty(DORTARIX_TRANSACTION_TYPE) || TextUtils.isEmpty(DORTARIX_E_ORDER_ID) || TextUtils.isEmpty(DORTARIX_PLAN_EXPIRY)) {
            Toast.makeText(MoviesWebViewActivity.this, "Something went wrong, Please try again later....", Toast.LENGTH_SHORT).show();
            return;
        }

        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            showDortarixLoader(true);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("mandateId", DORTARIX_MANDATE_ID);
                jsonObject.put("action", "CHANGE_UPI_HANDLE");
                jsonObject.put("transactionType", DORTARIX_TRANSACTION_TYPE);
                jsonObject.put("ecommOrderId", DORTARIX_E_ORDER_ID);
                jsonObject.put("currentPlanExpiryDate", DORTARIX_PLAN_EXPIRY);
            } catch (JSONException jsonException) {
            }
            if(null != jsonObject){
                // A final copy is needed so the anonymous callback can capture the object.
                final JSONObject finalJsonObject = jsonObject;
                APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().
                        changeUpiUpdateMandate(jsonObject, new PaymentManager.PaymentCallback<ProcessDortarix>() {

                            @Override
                            public void onFailure(Error error) {
                                showDortarixLoader(false);
                                if(null != error){
                                    String errorMsg = error.getMessage();
                                    // Uses the same code-keyed popup lookup as launchDortarix, but
                                    // the code comes from the failure callback's error.
                                    String errorCode = String.valueOf(error.getCode());
                                    Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
                                    if ((null != configs && null != configs.getUpiIdChangeErrorPopupJson())) {
                                        String upiIdChangeErrorPopupJson = configs.getUpiIdChangeErrorPopupJson();
                                        Gson gson = new Gson();
                                        Map<String, Map<String, Object>> valueMap = gson.fromJson(upiIdChangeErrorPopupJson, new TypeToken<Map<String, Map<String, Object>>>() {
                                        }.getType());
                                        HashMap<String, String> jsonData = new HashMap<>();
                                        try {
                                            if (valueMap.containsKey(errorCode) && valueMap.get(errorCode) != null) {
                                                jsonData.put(Constants.DIALOG_TITLE, (String) valueMap.get(errorCode).get("heading"));
                                                jsonData.put(Constants.DIALOG_SUBTITLE, (String) valueMap.get(errorCode).get("description"));
                                                jsonData.put(Constants.DIALOG_BUTTON_LABEL1, (String) valueMap.get(errorCode).get("button_title"));
                                                jsonData.put("target_path", (String) valueMap.get(errorCode).get("target_path"));
                                                jsonData.put(Constants.CLOSE_ENABLED, String.valueOf((Boolean) valueMap.get(errorCode).get("close_enabled")));
                                                NavigationUtils.showChangeUpiDortarixCallDialog("", MoviesWebViewActivity.this, DialogType.CHANGE_UPI_DORTARIX_CALL_DIALOG, jsonData, null, null);
                                            } else {
                                                Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MoviesWebViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                    CustomLog.e("DortarixSDKLogEvent", "processDortarixPayment onFailure : " + errorMsg);
                                }
                            }

                            @Override
                            public void onSuccess(ProcessDortarix processDortarixResponse) {
                                showDortarixLoader(false);
                                launchDortarix(processDortarixResponse, finalJsonObject);
                            }

                        });
            }
        } else {
            Toast.makeText(MoviesWebViewActivity.this, "Please login and try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Logs out through the SDK. On success it opens the load screen on the sign-in page. On
     * failure it shows a toast and sends an error log.
     */
    public void closeWebViewRedirectSignIn(){
        APIUtils.getOTTSdkInstance(getApplicationContext()).getUserManager().
                logout(new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(Error error) {
                        Toast.makeText(getApplicationContext(), "Failed to Logout", Toast.LENGTH_SHORT).show();
                        NavigationUtils.logKibanaError("WebViewActivity",
                                "API", "/service/api/auth/signout", "NA",
                                "NA", "NA", ""+error.getCode(), error.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(getApplicationContext(), "Logged Out", Toast.LENGTH_SHORT).show();
                        // Navigate to login activity
                        Intent loginNav = new Intent(MoviesWebViewActivity.this, LoadScreenActivity.class);
                        loginNav.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                        loginNav.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_COCP_USER_SIGN_IN);
                        loginNav.putExtra(NavigationConstants.PAGEPATH, "");
                        startActivity(loginNav);
                    }

                    @Override
                    public void onEmptySuccess() {
                        // Delegates to the interface's default implementation.
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if(OTTApplication.isPlayerPage){
            OTTApplication.isDrawerOpen = false;
        }

        if(isFinishing()){
            return;
        }
        if (IS_FROM_PAYMENT_WEBVIEW.equalsIgnoreCase("true")) {
            super.onBackPressed();
            return;
        } else if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT)) {
            if (null != mWebView) {
                finish();
                return;
            }
        } else if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_HELP)) {
            if ((null != mWebView) && mWebView.canGoBack() == true) {
                mWebView.goBack();
                return;
            }
        }

        if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_WHOISWATCHING)) {
            hideProgressBar();
            finish();
            return;
        }
        hideProgressBar();
        // Every path except the help page sends the close event before finishing.
        if (!load_fragment.equalsIgnoreCase("nav_help")) {
            //SCWebViewCloseEvent -- CleverTap Event.
            CleverTap.moviesEventSubscriptionPageClicked("plans", subscriptionPageSource, "pro","closed", "mobile back");
        }

        // Records whether the screen was opened from the sign-in page so a later screen can read
        // the static flag.
        if(getIntent().getExtras().getString("navigatedFrom") != null &&
                getIntent().getExtras().getString("navigatedFrom").equalsIgnoreCase("signinPage")){
            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = true;
        } else {
            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = false;
        }

        finish();
    }


    /**
     * Maps load_fragment to a configured page URL and shows the toolbar title for help. It returns
     * null when there are no configs, which makes onCreate show a toast and finish. A missing
     * config entry leaves "", which is still loaded. onCreate calls this only when WEB_URL is
     * null, so the default case then returns null.
     */
    private String getUrl() {

        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if(null == configs){
            return null;
        }
        String url = "";
        switch (load_fragment) {
            case "nav_help":
                toolbarTitle.setText(getString(R.string.help));
                mToolbar.setVisibility(View.VISIBLE);

                if (configs != null && null != configs.getHelpPageUrl()) {
                    url += configs.getHelpPageUrl();
                }
                break;
            case "nav_contact_us":
            case "nav_from_hamburger_contactus":
                if (null == configs || null == configs.getContactUsPageUrl()) {
                } else {
                    url = "";
                    url += APIUtils.getUtilAppConfigurations(getApplicationContext()).getContactUsPageUrl();
                }
                break;
            case "nav_faq":
                if (configs == null || configs.getFaqPageUrl() == null) {
                } else {
                    url = configs.getFaqPageUrl(); //not sending deviceId and sessionId from here.
                }
                break;
            case "nav_from_hamburger_faq":
                if (null == configs || null == configs.getFaqPageUrl()) {
                } else {
                    url = "";
                    url += configs.getFaqPageUrl();
                }
                break;
            case "nav_privacy_policy":
            case "nav_from_hamburger_privacy":
                //no sessionId and deviceId sent here.
                CustomLog.e("Privacy Policy : ", configs.getPrivacyPolicyPageUrl());
                if (null == configs || null == configs.getPrivacyPolicyPageUrl()) {
                } else {
                    url = "";
                    url += configs.getPrivacyPolicyPageUrl();
                }
                break;
            case "nav_privacy_terms":
                if (null == configs || null == configs.getTermsConditionsPageUrl()) {
                } else {
                    url = "";
                    url += configs.getTermsConditionsPageUrl();
                }
                break;
            case "nav_from_hamburger_terms":
                if (null == configs || null == configs.getTermsConditionsPageUrl()) {
                } else {
                    url = "";
                    url += configs.getTermsConditionsPageUrl();
                }
                break;
            case "nav_aboutus":
            // The take-a-test key loads the about-us URL here. onCreate then POSTs that URL
            // through the LMS entry form.
            case "nav_take_a_test":           // loads the stored aboutUs URL
                if (null == configs || null == configs.getAboutUsPageUrl()) {
                } else {
                    url = configs.getAboutUsPageUrl();
                }
                break;

            case "nav_roku_store":
                url = "https://my.roku.com/account/add?channel=frndlytv";
                break;

            case "nav_amazon_store":
                url = "https://www.amazon.com/Frndly-TV/dp/B07VC9NCQN/ref=sr_1_1?keywords=FrndlyTV&qid=1564137654&s=gateway&sr=8-1";
                break;

            case "nav_compliance_report":
                if (null == configs || null == configs.getComplianceReport()) {
                    // Set explicitly to "", which is the same value url already holds.
                    url="";
                } else {
                    url = configs.getComplianceReport();
                }
                break;

            case "nav_grievance_redressal":
                if (null == configs || null == configs.getGrievanceRedressalUrl()) {
                    url="";
                } else {
                    url = configs.getGrievanceRedressalUrl();
                }
                break;

            default:
                if (getIntent().getExtras().getString(NavigationConstants.WEB_URL) != null) {
                    url = getIntent().getExtras().getString(NavigationConstants.WEB_URL);
                } else {
                    url = null;
                }
                break;
        }

        return url;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button runs the same back logic. The superclass result is returned either way.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Besides returning the redirectionURL value, or "" when it is absent, this stores every
     * non-empty payment value from the link in the DORTARIX_* fields. For example,
     * "appclose?redirectionURL=invoice&orderId=O1&orderLineItemid=L1" stores O1 and L1 and returns
     * "invoice". Parameter names are case-sensitive and their values come back decoded.
     */
    public String getAppCloseRedirectExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        String redirect = uri.getQueryParameter("redirectionURL");
        String planId = uri.getQueryParameter("pid");
        String gw = uri.getQueryParameter("gw");

        String orderId = uri.getQueryParameter("orderId");
        String orderLineItemId = uri.getQueryParameter("orderLineItemid");
        String eOrderId = uri.getQueryParameter("lroid");
        String mandateId = uri.getQueryParameter("mid");
        String transactionType = uri.getQueryParameter("tt");
        String currentPlanExpiry = uri.getQueryParameter("exp");

        if (!TextUtils.isEmpty(planId)) {
            DORTARIX_PLAN_ID = planId;
        }
        if (!TextUtils.isEmpty(gw)) {
            DORTARIX_GATEWAY = gw;
        }
        if (!TextUtils.isEmpty(orderId)) {
            DORTARIX_ORDER_ID = orderId;
        }
        if (!TextUtils.isEmpty(orderLineItemId)) {
            DORTARIX_ORDER_LINEITEM_ID = orderLineItemId;
        }
        if (!TextUtils.isEmpty(currentPlanExpiry)) {
            DORTARIX_PLAN_EXPIRY = currentPlanExpiry;
        }
        if (!TextUtils.isEmpty(eOrderId)) {
            DORTARIX_E_ORDER_ID = eOrderId;
        }
        if (!TextUtils.isEmpty(transactionType)) {
            DORTARIX_TRANSACTION_TYPE = transactionType;
        }
        if (!TextUtils.isEmpty(mandateId)) {
            DORTARIX_MANDATE_ID = mandateId;
        }

        if (TextUtils.isEmpty(redirect)) {
            return "";
        } else {
            return redirect;
        }
    }

    /**
     * Does nothing once the activity is finishing. The instanceof check is true whenever the field
     * is not null, because of the field's declared type.
     */
    private void hideProgressBar() {
        if(isFinishing()){
            return;
        }
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (progressBar instanceof LineSpinFadeLoaderView) {
            progressBar.stopAnimation();
        }
    }

    /**
     * Makes the spinner visible only when it is GONE, then restarts its animation.
     */
    private void showProgressBar() {
        if(isFinishing()){
            return;
        }
        if (progressBar != null &&
                progressBar.getVisibility() == View.GONE )
            progressBar.setVisibility(View.VISIBLE);
        if (progressBar instanceof LineSpinFadeLoaderView) {
            progressBar.startAnimation();
        }
    }

    /**
     * Only on API level 35 and above, the content is drawn edge to edge, the status bar icons use
     * the light style meant for dark backgrounds, and the decor view background is black.
     */
    private void systemUI(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(false);

            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());

            windowInsetsController.setAppearanceLightStatusBars(false);

            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
    }

}
