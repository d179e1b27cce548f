/*
 * Shows the operator's consent page in a WebView and tells the caller how it ended. handleIntent
 * reads the page and return addresses, initViews wires the WebView client, and initData loads the
 * page, so the addresses must be read before initData runs. Every navigation the page starts goes
 * through finishOnReturn, which ends the activity once the return address is reached. A main page
 * that fails to load ends it with cg_error; a missing page address ends it with no result.
 */
package com.vallevel.rbtsdkui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;

/**
 * Shows the operator's consent page (third_party_url). When the page goes to return_url the
 * activity ends with RESULT_OK and that address in cg_rurl; a page that fails to load ends it with
 * cg_error. Back leaves it cancelled.
 */
public class CGWebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public String thirdPartyUrl;
    public String returnUrl;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            thirdPartyUrl = intent.getStringExtra("third_party_url");
            returnUrl = intent.getStringExtra("return_url");
        }
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cg_webview_activity;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.consent_web_view);
        progressBar = findViewById(R.id.rbt_progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView from loading the return address, since the
                // activity is finishing; any other address returns false and loads as usual.
                return finishOnReturn(request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself ends the flow; failed images, scripts or
                // frames inside it are ignored.
                if (request.isForMainFrame()) {
                    Intent data = new Intent();
                    data.putExtra("cg_error", "cg_error");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * True (and the activity finishes) when the page is leaving for the return address.
     */
    public final boolean finishOnReturn(String url) {
        // This is a prefix match against the trimmed return address. If returnUrl is "X/done "
        // then "X/done?ok=1" matches and goes back whole in cg_rurl, query included. A null return
        // address never matches, so the page stays until back or an error.
        if (returnUrl != null && url != null && url.startsWith(returnUrl.trim())) {
            Intent data = new Intent();
            data.putExtra("cg_rurl", url);
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initObservers() {
    }

    @Override
    public void initData() {
        if (thirdPartyUrl != null) {
            webView.loadUrl(thirdPartyUrl);
        } else {
            // With no consent address there is nothing to show; finishing without setResult leaves
            // the caller with RESULT_CANCELED.
            finish();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "CGWebViewActivity";
    }
}
