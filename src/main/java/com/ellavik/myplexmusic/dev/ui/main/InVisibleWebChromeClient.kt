/*
 * Web chrome client whose progress callback does nothing, so page load progress goes unreported.
 */
package com.ellavik.myplexmusic.dev.ui.main

import android.webkit.WebChromeClient
import android.webkit.WebView

class InVisibleWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }
}
