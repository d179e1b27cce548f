package com.google.android.gms.ads.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in: Google Mobile Ads' web view client for HTML5 ads. No ad service runs here: it only
 * hands each page event on to the delegate client.
 */
public final class H5AdsWebViewClient extends WebViewClient {
    private WebViewClient delegate = new WebViewClient();

    public H5AdsWebViewClient(Context context, WebView webView) {
    }

    public void setDelegateWebViewClient(WebViewClient delegate) {
        this.delegate = delegate == null ? new WebViewClient() : delegate;
    }

    public WebViewClient getDelegateWebViewClient() {
        return delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }
}
