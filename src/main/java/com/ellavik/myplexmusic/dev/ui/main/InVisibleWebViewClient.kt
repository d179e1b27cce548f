/*
 * Keeps link navigation inside the same WebView: each non-null URL is loaded there and the request
 * is reported as handled.
 */
package com.ellavik.myplexmusic.dev.ui.main

import android.webkit.WebView
import android.webkit.WebViewClient

class InVisibleWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) view?.loadUrl(url)
        return true
    }
}
