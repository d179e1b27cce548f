/*
 * Shows web content in a WebView for the page type given in the "load" intent extra. FAQ and terms
 * pages get their address asynchronously from the RBT connector. Contest and banner promotions get
 * an encrypted MSISDN substituted into a placeholder. getScreenName fills webViewType and url from
 * the intent, and initViews switches on webViewType, so initViews needs getScreenName to have run
 * first. A failed main-page load hides the WebView and shows a message chosen by whether a network
 * is connected. The back key walks web history before closing the screen.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.util.CrossPromoPayloadEncrypter;

import java.util.HashMap;
import java.util.Map;

public class RBTWebViewActivity extends BaseActivity {

    public WebView webView;
    /**
     * Starts as the "value" extra. FAQ and TNC replace it with the fetched address; the promo
     * branches replace it with the address after placeholder substitution.
     */
    public String url;
    public String heading;
    public ProgressBar progressBar;
    public TextView errorView;
    /**
     * Decides which branch initViews takes when it starts loading.
     */
    public AppConstant.WebViewType webViewType;

    @Override
    public final void initData() {

    }

    @Override
    public final void handleIntent(Intent intent) {
        // Sets heading only when a "heading" extra is present, otherwise keeping the earlier
        // value.
        if (intent.hasExtra("heading")) {
            heading = getIntent().getStringExtra("heading");
        }
    }

    @NonNull
    @Override
    public final String getScreenName() {
        // Besides naming the screen, this loads heading, url and webViewType from the activity's
        // intent.
        heading = getIntent().getStringExtra("heading");
        url = getIntent().getStringExtra("value");
        webViewType = (AppConstant.WebViewType) getIntent().getSerializableExtra("load");
        return "RBTWebViewActivity";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rbt_activity_webview;
    }

    @Override
    public final void initViews() {
        progressBar = findViewById(R.id.rbt_progress_bar);
        errorView = findViewById(R.id.rbt_error_view);
        webView = findViewById(R.id.rbt_webView);
        // LOAD_NO_CACHE makes every load go to the network. JavaScript and DOM storage are enabled
        // for the pages shown here.
        if (webView.getSettings() != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only hides the bar; each branch of the switch below is what shows it.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed subresources such as images or scripts are ignored. Only a main-frame
                // failure replaces the page with the error text.
                if (!request.isForMainFrame()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                boolean connected;

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                connected = activeNetwork != null && activeNetwork.isConnected();
                // No connected network gives the mobile-network message; otherwise the generic
                // web-view error is shown.
                if (!connected) {
                    errorView.setText(R.string.error_handler_mobile_network);
                } else {
                    errorView.setText(R.string.err_webview);
                }
                errorView.setVisibility(View.VISIBLE);
            }

            // When the contest feature is on and the requested URL equals its exit URL, ignoring
            // case, the activity finishes. Returning false still lets the WebView load every URL
            // itself, including the exit URL.
            @RequiresApi
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String aux = request.getUrl().toString();
                if (AppConfigurationValues.isContestFeatureEnabled()) {
                    String exitUrl = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO().getExit_url();
                    if (!TextUtils.isEmpty(exitUrl) && exitUrl.equalsIgnoreCase(aux)) {
                        finish();
                    }
                }
                return false;
            }

            // String-based overload used by older WebView versions, applying the same exit-URL
            // rule.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                String aux = request;
                if (AppConfigurationValues.isContestFeatureEnabled()) {
                    String exitUrl = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO().getExit_url();
                    if (!TextUtils.isEmpty(exitUrl) && exitUrl.equalsIgnoreCase(aux)) {
                        finish();
                    }
                }
                return false;
            }

        });

        // FAQ and TNC load through callbacks once the connector answers; the promo cases load at
        // once. Any other type reaches default and loads nothing.
        switch (webViewType) {

            case FAQ:
                progressBar.setVisibility(View.VISIBLE);
                // On success, the FAQ address from the response is loaded, falling back to a fixed
                // default when it is null or empty. With auth headers enabled, one header with the
                // configured key and value goes with that request.
                AppManager.getInstance().getRbtConnector().fetchFaq(new AppBaselineCallback() {
                    @Override
                    public void success(Object object) {
                        // The callback's object is cast to FAQDTO, so the connector must deliver
                        // that type here.
                        FAQDTO res = (FAQDTO) object;
                        errorView.setVisibility(View.GONE);
                        url = res.getFaq();
                        if (url == null || url.isEmpty())
                            url = "http://ringback.example/";
                        if (AppConfigurationValues.isAuthHeaderEnabled()) {
                            String authKey = Configuration.getAuthKey();
                            String authValue = Configuration.getAuthValue();
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put(authKey, authValue);
                            webView.loadUrl(url, extraHeaders);
                        } else {
                            webView.loadUrl(url);
                        }

                        webView.setVisibility(View.VISIBLE);
                    }

                    // Repeats the onReceivedError display; the response text itself is not shown.
                    @Override
                    public void failure(String response) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        boolean connected;

                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        connected = activeNetwork != null && activeNetwork.isConnected();
                        if (!connected) {
                            errorView.setText(R.string.error_handler_mobile_network);
                        } else {
                            errorView.setText(R.string.err_webview);
                        }
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case TNC:
                progressBar.setVisibility(View.VISIBLE);
                // Same flow as FAQ, with the address taken from TnCDTO.getTerms() and cast from
                // the callback object.
                AppManager.getInstance().getRbtConnector().fetchTermsAndConditions(new AppBaselineCallback() {
                    @Override
                    public void success(Object object) {
                        TnCDTO res = (TnCDTO) object;
                        errorView.setVisibility(View.GONE);
                        url = res.getTerms();
                        if (url == null || url.isEmpty())
                            url = "http://ringback.example/";
                        if (AppConfigurationValues.isAuthHeaderEnabled()) {
                            String authKey = Configuration.getAuthKey();
                            String authValue = Configuration.getAuthValue();
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put(authKey, authValue);
                            webView.loadUrl(url, extraHeaders);
                        } else {
                            webView.loadUrl(url);
                        }

                        webView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(String response) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        boolean connected;

                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        connected = activeNetwork != null && activeNetwork.isConnected();
                        if (!connected) {
                            errorView.setText(R.string.error_handler_mobile_network);
                        } else {
                            errorView.setText(R.string.err_webview);
                        }
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case CONTEST_PROMOTION:
                // Lets the user's rotation setting decide orientation for promotion pages.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                progressBar.setVisibility(View.VISIBLE);

                String promoUrl = "";
                // Without a contest feature config, promoUrl stays empty.
                if (AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO() != null) {
                    promoUrl = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO().getContest_url();
                }
                // The payload key comes from SDKUtils.decodeOperatorValue applied to a fixed
                // encoded string.
                String encryptionKey = SDKUtils.decodeOperatorValue("dm9kYWMxMjM0NTZ2b2RhYw==");
                String msisdn = SharedPrefProviderKt.INSTANCE.getString("msisdn");
                // The stored msisdn is decrypted here and re-encrypted below with
                // CrossPromoPayloadEncrypter for the URL.
                msisdn = SDKUtils.getDecryptedString(msisdn);

                String encrytedMsisdn = CrossPromoPayloadEncrypter.encrypt(msisdn, encryptionKey);
                // The literal "<Encrypted MSISDN>" is replaced only when the URL contains it and
                // encryption gave a non-empty result. For example, a contest URL without the
                // placeholder is loaded unchanged.
                if (promoUrl != null && !TextUtils.isEmpty(promoUrl) && promoUrl.contains("<Encrypted MSISDN>") && !TextUtils.isEmpty(encrytedMsisdn))
                    promoUrl = promoUrl.replace("<Encrypted MSISDN>", encrytedMsisdn);

                url = promoUrl;
                // A null or empty address calls onBackPressed, which finishes the activity.
                if (url == null || url.isEmpty())
                    onBackPressed();
                webView.loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                break;
            case BANNER_PROMO:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                progressBar.setVisibility(View.VISIBLE);

                // Unlike the contest case, the address to fill in is the "value" extra already
                // held in url.
                promoUrl = url;
                encryptionKey = SDKUtils.decodeOperatorValue("dm9kYWMxMjM0NTZ2b2RhYw==");
                msisdn = SharedPrefProviderKt.INSTANCE.getString("msisdn");
                msisdn = SDKUtils.getDecryptedString(msisdn);

                encrytedMsisdn = CrossPromoPayloadEncrypter.encrypt(msisdn, encryptionKey);
                if (promoUrl != null && !TextUtils.isEmpty(promoUrl) && promoUrl.contains("<Encrypted MSISDN>") && !TextUtils.isEmpty(encrytedMsisdn))
                    promoUrl = promoUrl.replace("<Encrypted MSISDN>", encrytedMsisdn);

                url = promoUrl;
                if (url == null || url.isEmpty())
                    onBackPressed();
                webView.loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initBeforeContent() {
    }

    @Override
    public final void initListeners() {
    }

    @Override
    public final void initObservers() {
        // The title is always the profile string; the intent's heading goes into the subtitle.
        setToolbarTitle(getString(R.string.title_profile));
        String title = heading;
        // Any failure finding or setting the subtitle view is ignored, and the screen still opens.
        try {
            AppCompatTextView subtitle = getToolbar().findViewById(R.id.tv_toolbar_subtitle);
            subtitle.setText(title);
        } catch (Exception e) {
        }
        // The layout's back arrow goes through onBackPressed, the same as the home menu item.
        View backArrow = findViewById(R.id.ic_back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // finish() runs before the default handling, so the activity closes whatever the
        // superclass does.
        finish();
        super.onBackPressed();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and closes the screen only when there is none.
        // Returning true keeps the key from default handling; other keys go to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, and the event is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
