/*
 * Extends WebView so that file picking, location prompts and listener events work while the
 * screen's own clients still get called. The init block puts two inner clients in place.
 * setWebChromeClient and setWebViewClient then only store the screen's clients in chromeClient and
 * viewClient, and the inner clients call those first before telling listener. A file request keeps
 * the page's callback in fileUploadCallbackSecond and opens a chooser on the activity in
 * activityReference under requestCodeFilePicker, so activityReference must be set before the page
 * asks.
 */
package com.elmelix.vifitsdk.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * A web view for the wellness web app: it tells its listener how pages load, lets the page pick a
 * file through the host activity (the answer comes back to the activity's onActivityResult under
 * requestCodeFilePicker, into fileUploadCallbackFirst/Second), and answers location prompts as set.
 * The clients that the screen sets are kept and called first.
 */
open class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /** What a screen hears from the web view; each has nothing to do unless the screen overrides it. */
    interface AdvancedWebViewListener {
        fun onPageStarted(url: String?, favicon: Bitmap?) {}
        fun onPageFinished(url: String?) {}
        /**
         * Called right after onPageFinished with the same URL.
         */
        fun onPageLoaded(url: String?) {}
        /**
         * Called together with onWebViewError with the same values, only for main-frame errors.
         */
        fun onPageError(errorCode: Int?, description: String?, failingUrl: String?) {}
        fun onWebViewError(code: Int?, message: String?, detail: String?) {}
        fun onReceivedIcon(url: String?, icon: Bitmap?) {}
        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long?, contentDisposition: String?, userAgent: String?) {}
        fun onExternalPageRequest(url: String?) {}
        fun openExternalUrl(url: String?) {}
    }

    /**
     * Held weakly so the view does not keep the activity alive; once the activity is gone,
     * openFileChooser returns false.
     */
    var activityReference: WeakReference<Activity>? = null
    var listener: AdvancedWebViewListener? = null
    /**
     * The result handler must check for this same code; the default is 51426.
     */
    var requestCodeFilePicker = REQUEST_CODE_FILE_PICKER
    var fileUploadCallbackFirst: ValueCallback<Uri?>? = null
    /**
     * Holds the page's pending callback between the chooser starting and the activity's result;
     * the page's file input waits until onReceiveValue is called on it.
     */
    var fileUploadCallbackSecond: ValueCallback<Array<Uri?>?>? = null

    /**
     * Mirrored here because the prompt answer in ChooserChromeClient reads this field rather than
     * the settings.
     */
    private var geolocationEnabled = false
    private var chromeClient: WebChromeClient? = null
    private var viewClient: WebViewClient? = null

    /**
     * Goes through super because this class's own setters only store the delegate.
     */
    init {
        super.setWebChromeClient(ChooserChromeClient())
        super.setWebViewClient(ListeningViewClient())
    }

    fun setGeolocationEnabled(enabled: Boolean) {
        geolocationEnabled = enabled
        // The settings flag and geolocationEnabled are both set, so they stay in step.
        settings.setGeolocationEnabled(enabled)
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        // For example, false blocks http resources on an https page.
        settings.mixedContentMode = if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setCookiesEnabled(enabled: Boolean) {
        // CookieManager is process-wide, so this applies to every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(enabled)
    }

    fun setThirdPartyCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    /**
     * Does not replace the inner client; passing null just clears the delegate.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        chromeClient = client
    }

    override fun setWebViewClient(client: WebViewClient) {
        viewClient = client
    }

    private fun openFileChooser(): Boolean {
        val activity = activityReference?.get() ?: return false
        // Any openable file of any MIME type, shown in a system chooser with no title.
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCodeFilePicker)
        return true
    }

    private inner class ChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
            // If the screen's client takes the request (returns true), nothing else happens.
            if (chromeClient?.onShowFileChooser(view, callback, params) == true) {
                return true
            }
            // A callback left from an earlier request gets null before it is replaced, so that
            // page is not left waiting.
            fileUploadCallbackSecond?.onReceiveValue(null)
            @Suppress("UNCHECKED_CAST")
            fileUploadCallbackSecond = callback as ValueCallback<Array<Uri?>?>?
            if (openFileChooser()) return true
            // With no activity the callback is dropped, and false tells WebView the request was
            // not handled.
            fileUploadCallbackSecond = null
            return false
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // retain is false, so the page is asked about again on its next request.
            callback?.invoke(origin, geolocationEnabled, false)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            chromeClient?.onReceivedIcon(view, icon)
            listener?.onReceivedIcon(view?.url, icon)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            chromeClient?.onProgressChanged(view, newProgress)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            chromeClient?.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            chromeClient?.onHideCustomView()
        }

        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // With no delegate the answer is false, so no new window opens.
            return chromeClient?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: false
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return chromeClient?.onConsoleMessage(consoleMessage) ?: false
        }
    }

    private inner class ListeningViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Without a delegate, false lets the WebView load the URL itself.
            return viewClient?.shouldOverrideUrlLoading(view, request) ?: false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            viewClient?.onPageStarted(view, url, favicon)
            listener?.onPageStarted(url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            viewClient?.onPageFinished(view, url)
            listener?.onPageFinished(url)
            listener?.onPageLoaded(url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            viewClient?.onReceivedError(view, request, error)
            // Both true and a null request count as main frame; subresource errors reach only
            // viewClient.
            if (request?.isForMainFrame != false) {
                listener?.onPageError(error?.errorCode, error?.description?.toString(), request?.url?.toString())
                listener?.onWebViewError(error?.errorCode, error?.description?.toString(), request?.url?.toString())
            }
        }
    }

    companion object {
        const val REQUEST_CODE_FILE_PICKER = 51426
    }
}
