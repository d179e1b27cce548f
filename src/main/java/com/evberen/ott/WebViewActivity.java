/*
 * Shows a full-screen WebView whose page comes either from an explicit WEB_URL extra or from the
 * app configuration picked by the load_fragment extra, and closes itself when the page reaches
 * certain targets. onCreate reads extras and stored user data into fields, installs the client,
 * the chrome client and a JavaScript bridge, then loads the page; the take-a-test flow posts login
 * form fields instead. On the account flow, appclose URLs are parsed by
 * getAppCloseRedirectExternalUrl into the DORTARIX_ fields, which the payment, change-UPI and
 * invoice methods read later. Several OTTApplication static flags are written here for other
 * screens to read after this activity finishes.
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
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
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

/**
 * The inner client and bridge classes read and write this activity's fields directly, so the
 * public fields act as state shared between WebView callbacks, SDK callbacks and the back
 * handling.
 */
public class WebViewActivity extends BaseActivity {
    public Toolbar mToolbar;
    public TextView toolbarTitle;
    public RelativeLayout jp_progressbarRL;
    public LineSpinFadeLoaderView jp_progressbar;
    public ImageView toolbarLogo;
    public WebView mWebView;
    public String orderId;
    public String subscriptionPageSource;
    public String subscriptionPackName;
    public String userCategory;
    public String url;
    /**
     * Navigation key from the load_fragment extra. It selects the configured URL in getUrl and
     * decides how back presses, progress updates and overridden URLs are handled.
     */
    private String load_fragment;
    public LineSpinFadeLoaderView progressBar;
    public String gateWay;
    /**
     * Filled only when the purchase gateway is PayPal and a CANCELURL extra exists; in every other
     * case it stays empty.
     */
    public String paypal_redirection_cancel_url = "";
    /**
     * Starts at -1, is replaced by the redirectstatus query parameter of the start URL when there
     * is one, and is set to 0 by the older onReceivedError only while it still holds -1.
     */
    public String redirectionStatus = "-1";
    /**
     * Ends up as pot or eng only when the stored display language matches one of them
     * case-insensitively; any other stored value leaves the pot default.
     */
    public String displayLanguage = "pot";
    public boolean isFromUserProfiles = false;
    public boolean isFromDetailsPage = false;
    public boolean isFromPartnersPage = false;
    /**
     * Public and static, so it lives for the whole process; this class only ever clears it, so
     * within this class the locale call in onCreate runs at most once per process.
     */
    public static boolean setdisplayLanguage = true;
    public String webviewTitle;

    /**
     * Holds the text true or false rather than a boolean. It becomes true when an appclose URL
     * asks for payment, changeupi or invoice, and then onBackPressed hands the key to the default
     * back behaviour instead of its own close logic.
     */
    public String IS_FROM_PAYMENT_WEBVIEW = "";
    /**
     * These DORTARIX_ values are copied from appclose URL query parameters by
     * getAppCloseRedirectExternalUrl. Each is replaced only by a non-empty parameter, so a later
     * URL that leaves a parameter out keeps the earlier value. Payment reads the plan and gateway,
     * change UPI reads mandate, transaction type, e-order and expiry, and the invoice link reads
     * the order and line item ids.
     */
    public String DORTARIX_PLAN_ID = "";
    public String DORTARIX_GATEWAY = "";
    public String DORTARIX_ORDER_ID = "";
    public String DORTARIX_ORDER_LINEITEM_ID = "";
    public String DORTARIX_E_ORDER_ID = "";
    public String DORTARIX_MANDATE_ID = "";
    public String DORTARIX_TRANSACTION_TYPE = "";
    public String DORTARIX_PLAN_EXPIRY = "";

    private static final String TAG = WebViewActivity.class.getName();

    /**
     * Called from onCreate after the layout is set so the decor view exists; below API 35 the
     * window is left as the theme made it.
     */
    private void systemUI(){
        // Android 15 (API level 35) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Let the app layout extend into the system bar areas
            getWindow().setDecorFitsSystemWindows(false);

            // Get a compatibility-safe WindowInsetsController for manipulating system UI appearance
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());

            // Light status bar icons (for a dark background)
            windowInsetsController.setAppearanceLightStatusBars(false);
            // Black background behind the system bars
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Steps run in a fixed order: extras go into fields first, because getUrl switches on
     * load_fragment and can change the toolbar. The no-URL check ends the activity before any
     * WebView setup, and the page load comes last, after every client and the bridge are
     * installed.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Zero resources switch off the enter transition animation for this activity.
        overridePendingTransition(0,0);
        setContentView(R.layout.web_view_layout);

        mToolbar = findViewById(R.id.toolBarLayout);
        toolbarTitle= findViewById(R.id.toolbar_title);
        // The toolbar starts hidden and is shown only for the internal flow, a non-empty
        // webview_title, or the help page in getUrl.
        mToolbar.setVisibility(View.GONE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        jp_progressbarRL = findViewById(R.id.jp_progressbar_layout);
        jp_progressbar = findViewById(R.id.jp_progressbar);

        toolbarLogo = findViewById(R.id.toolbar_logo);
        // Taps on the logo go through the same onBackPressed rules as the hardware back key, so
        // both close the page the same way.
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Reset before reading so the flag is false whenever the extra is absent.
        isFromUserProfiles = false;
        if (extras != null) {
            if (extras.containsKey(NavigationConstants.WEB_URL_FROM_USER_PROFILES))
                isFromUserProfiles = extras.getBoolean(NavigationConstants.WEB_URL_FROM_USER_PROFILES);
        }
        progressBar = findViewById(R.id.web_progressbar);

        showProgressBar();

        systemUI();

        // Read through getSerializableExtra and cast, so the sender must have put a String under
        // this key.
        load_fragment = (String) getIntent().getSerializableExtra("load_fragment");
        if (extras != null)
            if (extras.containsKey("isFromDetailsPage")) {
                isFromDetailsPage = extras.getBoolean("isFromDetailsPage", false);
            }
        if (extras != null)
            if (extras.containsKey("isFromPartnersPage")) {
                isFromPartnersPage = extras.getBoolean("isFromPartnersPage", false);
            }
        if (extras != null)
            if (extras.containsKey("webview_title")) {
                webviewTitle = extras.getString("webview_title","");
            }

        // Both OTTApplication flags are overwritten on every launch, so a launch without the
        // extras clears values left by an earlier instance.
        if (isFromDetailsPage) {
            OTTApplication.IS_FROM_DETAILS_PAGE = true;
        } else {
            OTTApplication.IS_FROM_DETAILS_PAGE = false;
        }
        if (isFromPartnersPage) {
            OTTApplication.IS_FROM_PARTNERS_PAGE = true;
        } else {
            OTTApplication.IS_FROM_PARTNERS_PAGE = false;
        }

        // The preference manager is called again for each check; only the values pot and eng lead
        // to a locale change.
        if(APIUtils.getUtilPreferenceManager(getApplicationContext()) != null && APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage() != null) {

            if(APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage().equalsIgnoreCase("pot")) {
                displayLanguage = "pot";
                if(setdisplayLanguage) {
                    OTTApplication.setLocalePortuguese(this);
                    setdisplayLanguage = false;
                }
            } else if(APIUtils.getUtilPreferenceManager(getApplicationContext()).getDisplayLanguage().equalsIgnoreCase("eng")) {
                displayLanguage = "eng";
                if(setdisplayLanguage) {
                    OTTApplication.setLocaleEnglish(this);
                    setdisplayLanguage = false;
                }
            }
        }

        // An explicit WEB_URL extra takes priority over the configuration lookup. From here on
        // getIntent().getExtras() is dereferenced with no null check, so this path needs the
        // intent to carry extras.
        if(getIntent().getExtras().getString(NavigationConstants.WEB_URL) !=  null) {
            url = getIntent().getExtras().getString(NavigationConstants.WEB_URL);

            // The internal-flow flag is consumed here, cleared on first use so it only affects
            // this launch. A non-empty webview_title set just below replaces the plans title.
            if (OTTApplication.IS_INTERNAL_FLOW) {
                OTTApplication.IS_INTERNAL_FLOW = false;
                toolbarTitle.setText(getString(R.string.plans_and_offers));
                mToolbar.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(webviewTitle)){
                toolbarTitle.setText(webviewTitle);
                mToolbar.setVisibility(View.VISIBLE);
            }

        } else {
            // Reached only when WEB_URL is absent, so the default case inside getUrl yields null
            // on this call.
            url = getUrl();
        }

        // SUBCRIPTION_PAGE_SOURCE, ORDERID and PURCHASE_GATEWAY become empty strings when missing,
        // so the equalsIgnoreCase call and the string building later never see null for them.
        if(getIntent().getExtras().getString(NavigationConstants.SUBCRIPTION_PAGE_SOURCE) !=  null) {
            subscriptionPageSource = getIntent().getExtras().getString(NavigationConstants.SUBCRIPTION_PAGE_SOURCE);
        } else {
            subscriptionPageSource = "";
        }

        if(getIntent().getExtras().getString(NavigationConstants.ORDERID) !=  null) {
            orderId = getIntent().getExtras().getString(NavigationConstants.ORDERID);
        } else {
            orderId = "";
        }

        if(getIntent().getExtras().getString(NavigationConstants.PURCHASE_GATEWAY) !=  null) {
            gateWay = getIntent().getExtras().getString(NavigationConstants.PURCHASE_GATEWAY);
        } else {
            gateWay = "";
        }

        // url is null when the configuration was missing or no case matched. An empty string,
        // returned when a configured page URL is missing, passes this check and is loaded as it
        // is.
        if (url == null) {
            Toast.makeText(this, R.string.no_url, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if(gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL)) {
            if(getIntent().getExtras().getString(NavigationConstants.CANCELURL) !=  null) {
                paypal_redirection_cancel_url = getIntent().getExtras().getString(NavigationConstants.CANCELURL);
            } else {
                paypal_redirection_cancel_url = "";
            }
        }

        OttLog.error("WebViewActivity", "url : "+url);
        // Example: a start URL ending in ?redirectstatus=1 makes redirectionStatus "1"; a URL
        // without the parameter leaves "-1".
        if(Uri.parse(url).getQueryParameter("redirectstatus") != null) {
            redirectionStatus = Uri.parse(url).getQueryParameter("redirectstatus");
        }

        // Pack name defaults to NA. A user category of 1 gives PREPAID and any other non-negative
        // value gives POSTPAID; a null or negative category leaves userCategory unset.
        subscriptionPackName = "NA";
        if(APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            User user = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if (user != null) {
                if (user.getUserCategory() != null && user.getUserCategory() >= 0) {
                    userCategory = (user.getUserCategory() == 1) ? "PREPAID" : "POSTPAID";
                }

                if(user.getAttributes() != null) {
                    subscriptionPackName = user.getAttributes().getActivePackName();
                }
            } else {
                userCategory = "NA";
            }
        }

        mWebView = findViewById(R.id.subscriptionWebView);
        // JavaScript must be on for page scripts to reach the bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(getResources().getColor(R.color.webView_background));

        mWebView.setWebViewClient(new CustomWebViewClient(this));
        // Page scripts see the bridge as the global object com_vilite_clevertap; only its
        // @JavascriptInterface method pushEvent is callable from the page.
        mWebView.addJavascriptInterface(new CleverTapWebInterface(this), "com_vilite_clevertap");
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Replaces the default alert with a dialog that cannot be cancelled. result.confirm()
            // on OK releases the page script waiting on the alert, and returning true tells the
            // WebView the alert is handled.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(R.string.alert)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT) || load_fragment.equalsIgnoreCase(NavigationConstants.NAV_WHOISWATCHING)) {
                    String siteURL = "";
                    Configs config = APIUtils.getUtilAppConfigurations(getApplicationContext());
                    if(config != null && config.getSiteURL() != null) {
                        siteURL = config.getSiteURL();
                        if(view != null && view.getUrl() != null && view.getUrl().endsWith("/")) {
                            if(!siteURL.endsWith("/")) {
                                siteURL = siteURL.concat("/");
                            }
                        } else {
                            if (siteURL.endsWith("/")) {
                                siteURL = siteURL.subSequence(0, siteURL.length() - 1).toString();
                            }
                        }
                    }

                    // url here is the activity's start URL field, not the page currently shown, so
                    // the /home suffix depends only on how the activity was opened.
                    if (url.contains("profiles")) {
                        siteURL = siteURL + "/home";
                    }

                    CustomLog.d("DEBUG", "siteUrl "+siteURL);
                    CustomLog.d("DEBUG", "view.getUrl() "+view.getUrl());

                    // Compared case-insensitively; the mWebView check stops a finish after
                    // onDestroy has cleared the view.
                    if(view.getUrl() != null && view.getUrl().equalsIgnoreCase(siteURL)) {
                        if (mWebView != null)
                            finish();
                    }
                }
            }
        });

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        if (url != null) {
            // Take-a-test posts the stored LMS user name and password as form fields to the
            // configured LMS entry URL, with the real target passed as the url field. Without a
            // logged user, or without user attributes, it falls back to a plain load of url.
            if (load_fragment != null && load_fragment.equalsIgnoreCase(NavigationConstants.NAV_TAKE_A_TEST)) {
                User user = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
                if (user != null) {
                    String lmsPage = "";
                    if ((APIUtils.getUtilAppConfigurations(getApplicationContext()) != null) && APIUtils.getUtilAppConfigurations(getApplicationContext()).getLmsEntryUrl() != null)
                        lmsPage = APIUtils.getUtilAppConfigurations(this).getLmsEntryUrl().trim();

                    String postBody = "";
                    if (user.getAttributes() != null) {
                        User.Attributes attribute = user.getAttributes();
                        // Each value is percent-encoded so characters such as & or = in a password
                        // cannot split the form body; for example a&b is sent as a%26b.
                        postBody = "un=" + encodeFormValue(attribute.getLms_user_name()) + "&pd=" + encodeFormValue(attribute.getLms_password()) + "&url=" + encodeFormValue(url);
                    }
                    // After encoding every value is ASCII, so the default charset used by getBytes
                    // leaves the body unchanged.
                    if (postBody.trim().length() > 0)
                        mWebView.postUrl(lmsPage, postBody.getBytes());
                    else
                        mWebView.loadUrl(url);

                } else {
                    mWebView.loadUrl(url);
                }
            } else {
                // Any URL containing the substring pdf anywhere, not only a .pdf ending, is opened
                // inside an embedded document viewer page.
                if (url.contains("pdf")) {
                    mWebView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * String.valueOf turns a null value into the four letters null before encoding. UTF-8 is
     * always supported, so the catch branch only returns the text without encoding.
     */
    private static String encodeFormValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Does nothing once the activity is finishing. The instanceof test is false for null, so
     * startAnimation is never called on a missing view.
     */
    private void showProgressBar() {
        if (isFinishing()) return;

        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        if (progressBar instanceof LineSpinFadeLoaderView) {
            progressBar.startAnimation();
        }
    }

    /**
     * Called from both onPageStarted and onPageFinished, so the spinner shown in onCreate goes
     * away as soon as the first page starts loading.
     */
    private void hideProgressBar() {
        if (isFinishing()) return;
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        if (progressBar instanceof LineSpinFadeLoaderView) {
            progressBar.stopAnimation();
        }
    }


    /**
     * Maps load_fragment to a page URL from the app configuration. A missing configuration returns
     * null, which makes onCreate show the no-URL toast and finish. A missing page URL inside a
     * present configuration returns an empty string instead. Take-a-test shares the about-us URL,
     * the two store keys return fixed links that ignore the configuration, and help also shows the
     * toolbar with the help title as a side effect.
     */
    private String getUrl() {
        Configs config = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if(config != null) {
            switch (load_fragment) {
                case "nav_privacy_policy":
                case "nav_from_hamburger_privacy":
                    CustomLog.e("Privacy Policy : ", config.getPrivacyPolicyPageUrl());
                    return config.getPrivacyPolicyPageUrl() != null ? "" + config.getPrivacyPolicyPageUrl() : "";
                case "nav_faq":
                    return config.getFaqPageUrl() != null ? config.getFaqPageUrl() : "";
                case "nav_from_hamburger_terms":
                    return config.getTermsConditionsPageUrl() != null ? "" + config.getTermsConditionsPageUrl() : "";
                case "nav_contact_us":
                case "nav_from_hamburger_contactus":
                    return config.getContactUsPageUrl() != null ? "" + config.getContactUsPageUrl() : "";
                case "nav_take_a_test":
                case "nav_aboutus":
                    return config.getAboutUsPageUrl() != null ? config.getAboutUsPageUrl() : "";
                case "nav_privacy_terms":
                    return config.getTermsConditionsPageUrl() != null ? "" + config.getTermsConditionsPageUrl() : "";
                case "nav_from_hamburger_faq":
                    return config.getFaqPageUrl() != null ? "" + config.getFaqPageUrl() : "";
                case "nav_amazon_store":
                    return "https://www.amazon.com/Example-Channel/dp/B000000000/ref=sr_1_1?keywords=ExampleChannel&qid=1564137654&s=gateway&sr=8-1";
                case "nav_roku_store":
                    return "https://my.roku.com/account/add?channel=examplechannel";
                case "nav_help":
                    toolbarTitle.setText(getString(R.string.help));
                    mToolbar.setVisibility(View.VISIBLE);
                    return config.getHelpPageUrl() != null ? "" + config.getHelpPageUrl() : "";
                case "nav_grievance_redressal":
                    return config.getGrievanceRedressalUrl() != null ? config.getGrievanceRedressalUrl() : "";
                case "nav_compliance_report":
                    return config.getComplianceReport() != null ? config.getComplianceReport() : "";
                default:
                    // This falls back to the WEB_URL extra, which onCreate has already found to be
                    // null before calling here, so this case returns null on that path.
                    return (getIntent().getExtras().getString(NavigationConstants.WEB_URL)!=null)?getIntent().getExtras().getString(NavigationConstants.WEB_URL):null;
            }
        }
        return null;
    }

    /**
     * Checks run in priority order. Payment pages use the default back behaviour. The account page
     * finishes at once without analytics. Help steps back through the WebView history while there
     * is one and otherwise falls through to the general close. Who's-watching finishes without
     * analytics. Every other page logs a subscription page closed event, except help, records
     * whether the flow began on the sign-in page, and then finishes.
     */
    @Override
    public void onBackPressed() {
        // The drawer flag is cleared before the finishing check, so it is cleared even when a
        // second back press arrives while the activity is already closing.
        if(OTTApplication.isPlayerPage) {
            OTTApplication.isDrawerOpen = false;
        }

        if (isFinishing()) return;

        if(IS_FROM_PAYMENT_WEBVIEW.equalsIgnoreCase("true")) {
            super.onBackPressed();
            return;
        }

        if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT)) {
            if (mWebView != null) {
                finish();
                return;
            }
        } else if(load_fragment.equalsIgnoreCase(NavigationConstants.NAV_HELP)) {
            if (mWebView != null && mWebView.canGoBack()) {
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
        if (!load_fragment.equalsIgnoreCase("nav_help")) {
            CleverTap.moviesEventSubscriptionPageClicked("plans",
                    subscriptionPageSource, "pro", "closed",
                    "mobile back");
        }

        // code to check the navigation flow
        if (getIntent().getExtras().getString("navigatedFrom") != null && getIntent().getExtras().getString("navigatedFrom").equalsIgnoreCase("signinPage")) {
            // Set to true only when navigatedFrom equals signinPage case-insensitively; every
            // general close overwrites it either way.
            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = true;
        } else {
            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = false;
        }
        finish();
    }

    /**
     * Handles page events and navigation for this activity. Its methods share the outer activity's
     * fields, so values parsed from one URL change how later URLs and back presses are treated.
     */
    public class CustomWebViewClient extends WebViewClient {

        private Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        /**
         * Builds a token of key===value pairs joined by &&&, including box, session and client
         * ids, page source and the stored order ids. It Base64-encodes the token, URL-encodes the
         * result, and opens siteURL/sso/manage?ut=token in the device's default browser app. When
         * the invoice scheme triggers it, url is the word invoice, so the token ends with
         * &&&redirect===invoice.
         */
        public void downloadInvoice(String url) {

            Configs config = APIUtils.getUtilAppConfigurations(getApplicationContext());
            String siteURL = "";
            if (config != null && config.getSiteURL() != null) {
                siteURL = config.getSiteURL();
            }

            String sessionId = "";
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getSessionId() != null) {
                sessionId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getSessionId();
            }

            String boxId = "";
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getDeviceUniqueId() != null) {
                boxId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getDeviceUniqueId();
            }

            int clientId = APIUtils.getUtilPreferenceManager(getApplicationContext()).getYuppDeviceId();

            CustomLog.d("DEBUG", "boxId " + boxId);
            CustomLog.d("DEBUG", "clientId " + clientId);

            String platform = "lsdk";
            String ucv = "13";
            String theme = "w";
            String sitUrlStringToEncode = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + clientId
                    + "&&&" + "theme===" + theme + "&&&" + "source===" + subscriptionPageSource + "&&&" + "platform===" + platform + "&&&"
                    + "ucv===" + ucv + "&&&" + "lroid===" + DORTARIX_ORDER_ID  + "&&&" + "oiid===" + DORTARIX_ORDER_LINEITEM_ID;
            // A redirect pair is added only for a non-blank argument, so a null or blank url
            // leaves the token without it.
            if (url != null && !(url.trim().isEmpty())) {
                sitUrlStringToEncode = sitUrlStringToEncode + "&&&"+"redirect===";
                sitUrlStringToEncode = sitUrlStringToEncode + url;
            }
            // Base64.DEFAULT wraps long output with newlines and may end in = padding; the URL
            // encoding below keeps those characters, and + and /, intact inside the query value.
            String encodedBytes = Base64.encodeToString(sitUrlStringToEncode.getBytes(), Base64.DEFAULT);

            String encodedURL = encodedBytes;
            try {
                encodedURL = URLEncoder.encode(encodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //
            }

            String url1;
            // Joins with exactly one slash: both X/ and X become X/sso/manage?ut=... . An empty
            // site URL yields a relative /sso/manage link.
            if (siteURL.endsWith("/")) {
                url1 = siteURL + "sso/manage?ut=" + encodedURL;
            } else {
                url1 = siteURL + "/" + "sso/manage?ut=" + encodedURL;
            }

            // A missing browser or a rejected intent is swallowed, and the progress bar is hidden
            // in every case.
            try {
                Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                intent.setData(Uri.parse(url1));
                startActivity(intent);
            } catch (Exception e) {
                //
            }
            hideProgressBar();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            hideProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hiding on start means the spinner never covers page loading after the first
            // navigation begins.
            hideProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // super is called first; the base implementation of this overload forwards main-frame
            // errors to the older overload below, which closes the page.
            super.onReceivedError(view, request, error);
            OttLog.error(TAG, "onReceivedError" + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            OttLog.error(TAG, "onReceivedHttpError" + errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            OttLog.error(TAG, "onReceived Error : code  " + errorCode + " description : " + description);
            OttLog.error(TAG, "onReceived Error : failedurl : " + failingUrl);
            if (redirectionStatus.equalsIgnoreCase("-1")) {
                redirectionStatus = "0";
            }

            onBackPressed();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            OttLog.error(TAG, "onReceivedSslError" + error);
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            OttLog.error(TAG, "shouldInterceptRequest : url " + request);
            return super.shouldInterceptRequest(view, request);
        }

        // Handles pdf links and the "appclose" callbacks of the account page
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            OttLog.error(TAG, "should override url loading  : url ");
            OttLog.error(TAG, url);
            if (url == null)
                return false;

            if (url.contains("pdf")) {
                // The pdf link is loaded directly in the same view, not through the viewer wrapper
                // used at startup.
                view.loadUrl(url);
                return true;
            }

            if (load_fragment.equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT) && url.contains("appclose")) {
                String customScheme = getAppCloseRedirectExternalUrl(url);

                // The first chain sets flags or acts but returns only for web links. For example,
                // logout starts the asynchronous sign-out here, then reaches the final else below
                // and the activity finishes without waiting for the result.
                if (customScheme != null && !TextUtils.isEmpty(customScheme)) {

                    if (customScheme.equalsIgnoreCase("cocp_logout") || customScheme.equalsIgnoreCase("logout")) {
                       closeWebViewRedirectSignIn();
                    } else if (customScheme.contains("http") || customScheme.contains("https")) { // browse in web browser

                        OTTApplication.isDrawerOpen = false;
                        OTTApplication.IS_FROM_PREPAID_EXTERNAL_BROWSER = true;
                        if (OTTApplication.getWebLinkCallback() != null)
                            OTTApplication.getWebLinkCallback().callWebLink(customScheme);

                        setResult(105);
                        finish();
                        return true;
                    } else if (customScheme.contains("success")) {
                        // The flag set here is read in the final else below, which then returns
                        // result 39 with the launching intent before finishing.
                        OTTApplication.SUBSCRIPTION_STATUS_SUCCESS = true;
                    } else if (customScheme.equalsIgnoreCase("back")) {
                        // code to check the navigation flow
                        if (getIntent().getExtras().getString("navigatedFrom") != null && getIntent().getExtras().getString("navigatedFrom").equalsIgnoreCase("signinPage")) {
                            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = true;
                        } else {
                            OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = false;
                        }
                    } else if(customScheme.equalsIgnoreCase("continueWatching")) {
                        OTTApplication.isDrawerOpen = false;
                    }
                }

                // customScheme is never null, because the parser returns an empty string instead.
                // An empty redirectionURL skips the first chain and reaches the final else, so the
                // page closes.
                if (customScheme.equalsIgnoreCase("payment")) {
                    IS_FROM_PAYMENT_WEBVIEW = "true";
                    processDortarixCall();
                    return true;
                } else if (customScheme.equalsIgnoreCase("changeupi")) {
                    IS_FROM_PAYMENT_WEBVIEW = "true";
                    if (!TextUtils.isEmpty(DORTARIX_MANDATE_ID) && !TextUtils.isEmpty(DORTARIX_TRANSACTION_TYPE) && !TextUtils.isEmpty(DORTARIX_E_ORDER_ID) && !TextUtils.isEmpty(DORTARIX_PLAN_EXPIRY)) {
                        changeUpiDortarixCall();
                        return true;
                    }
                } else if (customScheme.equalsIgnoreCase("invoice")) {
                    IS_FROM_PAYMENT_WEBVIEW = "true";
                    if (!TextUtils.isEmpty(DORTARIX_ORDER_ID) && !TextUtils.isEmpty(DORTARIX_ORDER_LINEITEM_ID)) {
                        downloadInvoice(customScheme);
                        return true;
                    }
                } else {
                    IS_FROM_PAYMENT_WEBVIEW = "false";
                    // Without the success flag no result is set, so the caller gets the default
                    // canceled result.
                    if (OTTApplication.SUBSCRIPTION_STATUS_SUCCESS)
                        setResult(39, getIntent());
                    finish();
                    return true;
                }
            }
            return false;

        }
    }

    /**
     * Reads the redirectionURL, pid, gw, orderId, orderLineItemid, lroid, mid, tt and exp
     * parameters, which Uri decodes from percent escapes. Non-empty ones overwrite the matching
     * DORTARIX_ field. Example: appclose?redirectionURL=payment&pid=P1&gw=G1 stores P1 and G1 and
     * returns payment. A missing redirectionURL returns an empty string, never null.
     */
    public String getAppCloseRedirectExternalUrl(String url) {
        String redirectionURL = "";
        String pack_id = "";
        String gateway = "";
        String order_id = "";
        String order_lid = "";
        String e_order_id = "";
        String mandate_id = "";
        String transcation_type = "";
        String plan_expiry = "";

        Uri uri = Uri.parse(url);
        redirectionURL = uri.getQueryParameter("redirectionURL");
        pack_id = uri.getQueryParameter("pid");
        gateway = uri.getQueryParameter("gw");
        order_id = uri.getQueryParameter("orderId");
        order_lid = uri.getQueryParameter("orderLineItemid");
        e_order_id = uri.getQueryParameter("lroid");
        mandate_id = uri.getQueryParameter("mid");
        transcation_type = uri.getQueryParameter("tt");
        plan_expiry = uri.getQueryParameter("exp");

        if (!TextUtils.isEmpty(pack_id)) {
            DORTARIX_PLAN_ID = pack_id;
        }
        if (!TextUtils.isEmpty(gateway)) {
            DORTARIX_GATEWAY = gateway;
        }
        if (!TextUtils.isEmpty(order_id)) {
            DORTARIX_ORDER_ID = order_id;
        }
        if (!TextUtils.isEmpty(order_lid)) {
            DORTARIX_ORDER_LINEITEM_ID = order_lid;
        }

        if (!TextUtils.isEmpty(plan_expiry)) {
            DORTARIX_PLAN_EXPIRY = plan_expiry;
        }
        if (!TextUtils.isEmpty(e_order_id)) {
            DORTARIX_E_ORDER_ID = e_order_id;
        }
        if (!TextUtils.isEmpty(transcation_type)) {
            DORTARIX_TRANSACTION_TYPE = transcation_type;
        }
        if (!TextUtils.isEmpty(mandate_id)) {
            DORTARIX_MANDATE_ID = mandate_id;
        }

        if (!TextUtils.isEmpty(redirectionURL))
            return redirectionURL;
        else
            return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DortarixUtility.getInstance().terminatePayment();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Object exposed to page JavaScript; pushEvent is its only method the page can call.
     */
    public class CleverTapWebInterface {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public CleverTapWebInterface(Context c) {
            mContext = c;
        }

        /** Forwards an event of the web page to CleverTap */
        @JavascriptInterface
        public void pushEvent(String eventName, String eventPropertiesMap) {

            // The event name subscription page appeared also triggers payment setup. With no
            // cached initiate response, initiateDortarixCall requests one. With a cached response
            // and an SDK that is not yet initialized, the SDK is re-initialized from it; a cache
            // that fails to parse passes a null JSONObject. The event is then forwarded like any
            // other.
            if (!TextUtils.isEmpty(eventName) && eventName.equalsIgnoreCase("subscription page appeared")) {

                // initiate dortarix calls
                Handler mHandler = new Handler();
                mHandler.post(() -> {
                    String initiateResponse = DortarixUtility.getInstance().getInitiateResponse();
                    if (TextUtils.isEmpty(initiateResponse))
                        initiateDortarixCall();
                    else {
                        if (!DortarixUtility.getInstance().isDortarixInitialized() && !TextUtils.isEmpty(initiateResponse)) {
                            JSONObject jsonData = null;
                            try {
                                jsonData = new JSONObject(initiateResponse);
                            } catch (JSONException ignored) {
                            }
                            DortarixUtility.getInstance().initiateDortarix(WebViewActivity.this, jsonData, null);
                        }
                    }
                });
            }

            // The property string must be a JSON object. Invalid JSON, null or an empty object
            // leaves the map empty, and then no event is sent at all. Example: {"plan":"x"} gives
            // one entry and the event is sent.
            HashMap<String, Object> eventProperties = new HashMap<>();
            try {
                JSONObject jsonObj = new JSONObject(eventPropertiesMap);
                Iterator<String> keysItr = jsonObj.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    eventProperties.put(key, jsonObj.get(key));
                }
            } catch (Exception ex) {

            }

            if(eventProperties.size() > 0) {
                CleverTap.moviesClevertapEvent(3, eventName, eventProperties, true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The category is PREPAID unless the user's category is set and differs from 1. Example: 2
     * gives POSTPAID, and null gives PREPAID. This differs from onCreate, where a negative value
     * left userCategory unset. The initiate request is sent only when the configured customer
     * types contain this category, compared case-insensitively; the loop breaks after the first
     * match, so at most one request goes out. With no logged user nothing happens.
     */
    public void initiateDortarixCall() {
        String category = "PREPAID";
        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            User user = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if (user != null)
                if (user.getUserCategory() != null && user.getUserCategory() != 1)
                    category = "POSTPAID";

            DortarixConfig config = APIUtils.getUtilPreferenceManager(getApplicationContext()).getEnableDortarixConfig();
            if (config != null && config.getCustomerTypes() != null && config.getCustomerTypes().size() > 0) {
                for (String customerType : config.getCustomerTypes()) {
                    if (!TextUtils.isEmpty(category) && category.equalsIgnoreCase(customerType)) {

                        // enable dortarix api calls based on the customer admin side configurations
                        showDortarixLoader(true);
                        APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().initiateDortarixPayment(new PaymentManager.PaymentCallback<InitiateDortarix>() {
                            @Override
                            public void onFailure(Error error) {
                                showDortarixLoader(false);
                                if (error != null) {
                                    CustomLog.e("DortarixSDKLogEvent", "initiateDortarixPayment onFailure : " + error.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(InitiateDortarix initiateDortarix) {
                                showDortarixLoader(false);
                                // dortarix initiate payment success
                                if (initiateDortarix != null) {
                                    // The response is turned back into JSON with Gson; a parse
                                    // failure leaves jsonObject null, and the SDK is still
                                    // initialized with it.
                                    String json = new Gson().toJson(initiateDortarix);
                                    if (!TextUtils.isEmpty(json)) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(json);
                                        } catch (JSONException e) {
                                        }
                                        // The JSON is cached before initializing so later
                                        // subscription page events reuse it instead of repeating
                                        // the API call.
                                        DortarixUtility.getInstance().setInitiateResponse(json);
                                        DortarixUtility.getInstance().initiateDortarix(WebViewActivity.this, jsonObject, null);
                                    }
                                }
                            }
                        });

                        break;
                    }
                }
            }
        }
    }

    /**
     * Needs the mandate id, transaction type, e-order id and plan expiry stored from appclose
     * URLs, plus a logged user. It sends a CHANGE_UPI_HANDLE request and on success passes the
     * response with its request parameters to launchDortarix. Shouldoverride checks the same four
     * values first, so the error toast here is reached only when other callers invoke it.
     */
    public void changeUpiDortarixCall() {
        if (!TextUtils.isEmpty(DORTARIX_MANDATE_ID) && !TextUtils.isEmpty(DORTARIX_TRANSACTION_TYPE) && !TextUtils.isEmpty(DORTARIX_E_ORDER_ID) && !TextUtils.isEmpty(DORTARIX_PLAN_EXPIRY)) {
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
                showDortarixLoader(true);
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("mandateId", DORTARIX_MANDATE_ID);
                    params.put("action", "CHANGE_UPI_HANDLE");
                    params.put("transactionType", DORTARIX_TRANSACTION_TYPE);
                    params.put("ecommOrderId", DORTARIX_E_ORDER_ID);
                    params.put("currentPlanExpiryDate", DORTARIX_PLAN_EXPIRY);
                } catch (JSONException ignored) {
                }

                if (params != null) {
                    // params is assigned twice and so is not effectively final; this copy lets the
                    // anonymous callback capture it.
                    JSONObject finalJsonObject = params;
                    APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().changeUpiUpdateMandate(params, new PaymentManager.PaymentCallback<ProcessDortarix>() {
                        @Override
                        public void onFailure(Error error) {
                            // stop the loading state
                            showDortarixLoader(false);
                            // The error code, as a string, is looked up in the configured UPI
                            // error popup JSON, a map of code to heading, description,
                            // button_title, target_path and close_enabled. Example: code 5 with an
                            // entry under "5" shows that dialog; without one, the error message is
                            // toasted. A field of the wrong type, such as a non-boolean
                            // close_enabled, throws a cast error that is caught, and the toast is
                            // shown instead.
                            if (error != null) {
                                String message = error.getMessage();
                                String code = String.valueOf(error.getCode());
                                Configs config = APIUtils.getUtilAppConfigurations(getApplicationContext());
                                if (config != null && config.getUpiIdChangeErrorPopupJson() != null) {
                                    String upiErrorPopupJson = config.getUpiIdChangeErrorPopupJson();
                                    Gson gson = new Gson();
                                    Map<String, Map<String, Object>> jsonMap = gson.fromJson(upiErrorPopupJson, new TypeToken<Map<String, Map<String, Object>>>() {
                                    }.getType());
                                    HashMap<String, String> errorDialogValues = new HashMap<>();
                                    try {
                                        if (jsonMap.containsKey(code) && jsonMap.get(code) != null) {
                                            errorDialogValues.put(Constants.DIALOG_TITLE, (String) jsonMap.get(code).get("heading"));
                                            errorDialogValues.put(Constants.DIALOG_SUBTITLE, (String) jsonMap.get(code).get("description"));
                                            errorDialogValues.put(Constants.DIALOG_BUTTON_LABEL1, (String) jsonMap.get(code).get("button_title"));
                                            errorDialogValues.put("target_path", (String) jsonMap.get(code).get("target_path"));
                                            errorDialogValues.put(Constants.CLOSE_ENABLED, String.valueOf(((Boolean) jsonMap.get(code).get("close_enabled"))));
                                            NavigationUtils.showChangeUpiDortarixCallDialog("", WebViewActivity.this, DialogType.CHANGE_UPI_DORTARIX_CALL_DIALOG, errorDialogValues, null, null);
                                        } else {
                                            Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                                CustomLog.e("DortarixSDKLogEvent", "processDortarixPayment onFailure : " + message);
                            }
                        }

                        @Override
                        public void onSuccess(ProcessDortarix processDortarix) {
                            showDortarixLoader(false);
                            // launch dortarix call with process dortarix payment response
                            launchDortarix(processDortarix, finalJsonObject);
                        }
                    });
                }
            } else {
                // user not logged in
                Toast.makeText(this, "Please login and try again", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Something went wrong, Please try again later....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs the plan id and gateway from an appclose payment URL and a logged user. It sends them
     * as packages and gateway; on success launchDortarix gets null change-UPI parameters, so the
     * singleton's change-UPI parameters are cleared for a plain purchase.
     */
    public void processDortarixCall() {
        // process dortarix call
        if (!TextUtils.isEmpty(DORTARIX_PLAN_ID) && !TextUtils.isEmpty(DORTARIX_GATEWAY)) {
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
                showDortarixLoader(true);
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("packages", DORTARIX_PLAN_ID);
                    params.put("gateway", DORTARIX_GATEWAY);
                } catch (JSONException ignored) {
                }

                if (params != null) {
                    APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().processDortarixPayment(params, new PaymentManager.PaymentCallback<ProcessDortarix>() {
                        @Override
                        public void onFailure(Error error) {
                            // stop the loading state
                            showDortarixLoader(false);
                            if (error != null) {
                                // Dortarix process payment call failed
                                String message = error.getMessage();
                                Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_LONG).show();
                                CustomLog.e("DortarixSDKLogEvent", "processDortarixPayment onFailure : " + message);
                            }
                        }

                        @Override
                        public void onSuccess(ProcessDortarix processDortarix) {
                            showDortarixLoader(false);
                            // launch dortarix call with process dortarix payment response
                            launchDortarix(processDortarix, null);
                        }
                    });
                }
            } else {
                // user not logged in
                Toast.makeText(this, "Please login and try again", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Something went wrong, Please try again later....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the order id, change-UPI parameters and gateway on the DortarixUtility singleton
     * before anything else, even when the response turns out to be an error. An empty process
     * response is treated as failure and uses the same code-to-popup lookup as the change-UPI
     * failure, with the server message or a default text. Otherwise it needs the cached initiate
     * response, which is set by initiateDortarixCall.
     */
    private void launchDortarix(ProcessDortarix processDortarix, JSONObject changeUpiRequest) {
        String initiateJsonString = DortarixUtility.getInstance().getInitiateResponse();

        String order_id = processDortarix.getOrderId();
        DortarixUtility.getInstance().setDortarixOrderId(order_id);
        DortarixUtility.getInstance().setChangeUpiParams(changeUpiRequest);
        DortarixUtility.getInstance().setDortarixGateway(DORTARIX_GATEWAY);
        String process_json = processDortarix.getProcessPaymentResponse();
        if (TextUtils.isEmpty(process_json)) {
            String message = "Something went wrong, Please try again";
            if (!TextUtils.isEmpty(processDortarix.getMessage())) {
                message = processDortarix.getMessage();
            }

            String code = String.valueOf(processDortarix.getCode());
            Configs config = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if (config != null && config.getUpiIdChangeErrorPopupJson() != null) {
                String upiErrorPopupJson = config.getUpiIdChangeErrorPopupJson();
                Gson gson = new Gson();
                Map<String, Map<String, Object>> jsonMap = gson.fromJson(upiErrorPopupJson, new TypeToken<Map<String, Map<String, Object>>>() {
                }.getType());
                HashMap<String, String> errorDialogValues = new HashMap<>();
                try {
                    if (jsonMap.containsKey(code) && jsonMap.get(code) != null) {
                        errorDialogValues.put(Constants.DIALOG_TITLE, (String) jsonMap.get(code).get("heading"));
                        errorDialogValues.put(Constants.DIALOG_SUBTITLE, (String) jsonMap.get(code).get("description"));
                        errorDialogValues.put(Constants.DIALOG_BUTTON_LABEL1, (String) jsonMap.get(code).get("button_title"));
                        errorDialogValues.put("target_path", (String) jsonMap.get(code).get("target_path"));
                        errorDialogValues.put(Constants.CLOSE_ENABLED, String.valueOf(((Boolean) jsonMap.get(code).get("close_enabled"))));
                        NavigationUtils.showChangeUpiDortarixCallDialog("", WebViewActivity.this, DialogType.CHANGE_UPI_DORTARIX_CALL_DIALOG, errorDialogValues, null, null);
                    } else {
                        Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!TextUtils.isEmpty(initiateJsonString)) {
            // launch dortarix payment
            showDortarixLoader(true);
            JSONObject payload = null;
            JSONObject processPayload = null;
            try {
                payload = new JSONObject(initiateJsonString);
                if (!TextUtils.isEmpty(process_json))
                    processPayload = new JSONObject(process_json);
            } catch (Throwable t) {
                showDortarixLoader(false);
            }
            // Both payloads must parse. An SDK that is not initialized is initiated with both; an
            // initialized one only receives the process payload.
            if (payload != null && processPayload != null) {
                if (!DortarixUtility.getInstance().isDortarixInitialized()) {
                    DortarixUtility.getInstance().initiateDortarix(this, payload, processPayload);
                } else {
                    // restart the payment
                    DortarixUtility.getInstance().processDortarix(this, processPayload);
                }
            }
        } else {
            // show error toast
            Toast.makeText(this, "Something went wrong, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts to the main looper, so SDK callbacks on any thread can call it. Posts run in order, so
     * a show followed quickly by a hide ends hidden.
     */
    public void showDortarixLoader(boolean flag) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            if (jp_progressbarRL != null) {
                jp_progressbarRL.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (flag) {
                    jp_progressbar.startAnimation();
                } else {
                    jp_progressbar.stopAnimation();
                }
            }
        });
    }

    public void closeWebViewRedirectSignIn() {
        // Starts an SDK sign-out without waiting here. On success it opens LoadScreenActivity on
        // the sign-in screen with the COCP sign-in origin and an empty page path; on failure it
        // toasts and logs the sign-out endpoint with the formatted error.
        APIUtils.getOTTSdkInstance(getApplicationContext()).getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Toast.makeText(getApplicationContext(), "Logged Out", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(WebViewActivity.this, LoadScreenActivity.class);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_COCP_USER_SIGN_IN);
                intent.putExtra(NavigationConstants.PAGEPATH, "");
                startActivity(intent);
            }

            @Override
            public void onFailure(Error error) {
                Toast.makeText(getApplicationContext(), "Failed to Logout", Toast.LENGTH_SHORT).show();
                NavigationUtils.logKibanaError(
                        "WebViewActivity",
                        "API",
                        "/service/api/auth/signout",
                        "NA",
                        "NA",
                        "NA",
                        ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onEmptySuccess() {
                // Empty success is handed to UserCallbackDefaults, so neither the sign-in screen
                // nor a toast is shown on that path.
                UserCallbackDefaults.onEmptySuccess(this);
            }
        });
    }

}
