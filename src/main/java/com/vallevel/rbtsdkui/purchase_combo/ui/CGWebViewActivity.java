package com.vallevel.rbtsdkui.purchase_combo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activity.BaseActivity;
import com.vallevel.rbtsdkui.purchase_combo.purchase.ConsentRUrlDTO;
import com.vallevel.rbtsdkui.purchase_combo.purchase.PurchaseComboRequestDTO;

public class CGWebViewActivity extends BaseActivity {

    private WebView webView;
    private String thirdPartyUrl;
    private PurchaseComboRequestDTO requestBody;
    private String returnUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_webview_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().b();
        }

        thirdPartyUrl = getIntent().getStringExtra("third_party_url");
        requestBody = (PurchaseComboRequestDTO) getIntent().getSerializableExtra("request_body");
        returnUrl = getIntent().getStringExtra("return_url");

        if (thirdPartyUrl != null) {
            webView = findViewById(R.id.consent_web_view);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setWebViewClient(new ConsentWebViewClient());
            webView.loadUrl("javascript:window.location.reload( true )");
            webView.loadUrl(thirdPartyUrl);
        }
    }

    private class ConsentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            if (returnUrl != null && url.startsWith(returnUrl.trim())) {
                ConsentRUrlDTO consentRUrlDTO = new ConsentRUrlDTO(requestBody, url);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("callback_consent_url", consentRUrlDTO);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                return true;

            } else {
                view.loadUrl(url);
                return false;
            }
        }
    }

}
