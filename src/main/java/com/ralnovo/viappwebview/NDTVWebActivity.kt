/*
 * Hosts a full-screen WebView that loads the URL passed in the launching intent, hands non-web
 * link schemes to other apps, downloads files through DownloadManager and reports page-load
 * failures through KibanaUtility. onCreate wires everything in order: layout and views, a network
 * check, WebView settings, the WebViewClient, a JavaScript bridge named ReactNativeWebView, a
 * download listener, and finally the load. The page can close the activity through postMessage,
 * either returning its message as the activity result or acting like the back button. The WebView
 * reference and isWebViewDestroyed are shared by the render-crash handler and onDestroy, so a
 * WebView torn down by one path is skipped by the other.
 */
package com.ralnovo.viappwebview

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ralnovo.elk.KibanaUtility

import org.json.JSONException
import org.json.JSONObject

class NDTVWebActivity : AppCompatActivity() {
    var webViewNDTV: WebView? = null
        private set
    private var errorView: View? = null
    var progressBar: ProgressBar? = null
        private set
    var url: String? = null

    var networkUtil: NetworkUtil? = null
    /**
     * Set to true once a WebView has been destroyed, either by the render-crash handler or by the
     * delayed step in safelyDestroyWebView. safelyDestroyWebView returns early when it is true, so
     * a WebView that was already destroyed is not used again.
     */
    private var isWebViewDestroyed = false
    var tag: String? = null
    var webMessage: JSONObject? = null
    /**
     * Steps back in the page history only when the WebView exists, has focus and has history.
     * Otherwise it falls back to the default back handling and finishes. The back button, failed
     * tel: loads and any page message other than go_back_vi_app all come through here.
     */
    private fun handleBackPressed() {
        if (webViewNDTV != null && webViewNDTV!!.isFocused && webViewNDTV!!.canGoBack()) {
            webViewNDTV!!.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Blanks and detaches the WebView straight away, then waits 300 ms on the main looper before
     * clearing its views, history and cache and destroying it. An exception in that delayed step
     * is swallowed and leaves the flag false.
     */
    private fun safelyDestroyWebView(webView: WebView?) {
        if (isWebViewDestroyed) {
            return
        }

        webView?.loadUrl("about:blank")
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }

        // Tear the WebView down after it has been detached and blanked
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                webView?.removeAllViews()
                webView?.clearHistory()
                webView?.clearCache(true)
                webView?.destroy()
                isWebViewDestroyed = true
            } catch (e: Exception) {
            }
        }, 300)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_vi_ndtv)

        webViewNDTV = findViewById<View>(R.id.vi_ndtv_native_webview_sdk) as WebView

        errorView = findViewById(R.id.vi_ndtv_errorView_sdk)
        networkUtil = NetworkUtil(this)
        // The !! here needs both the WebView and the error view ids to be present in
        // activity_vi_ndtv.
        networkUtil!!.checkNetworkAndShowError(this, webViewNDTV!!, errorView!!)
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
        progressBar = findViewById<View>(R.id.vi_ndtv_ndtv_native_progressBar_sdk) as ProgressBar
        webViewNDTV?.setBackgroundColor(getColor(R.color.black))
        url = intent.getStringExtra("url")
        // An empty URL finishes the activity, but finish does not return, so setup still runs. A
        // null URL does not finish the activity; it only skips the load at the end of onCreate.
        if (url != null && url!!.isEmpty()) {
            finish()
        }

        webViewNDTV?.settings?.let {
            it.domStorageEnabled = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
            it.mediaPlaybackRequiresUserGesture = false
            it.javaScriptEnabled = true
        }

        webViewNDTV?.setInitialScale(1)
        webViewNDTV?.webChromeClient = WebChromeClient()
        webViewNDTV?.webViewClient = object : WebViewClient() {
            // Returning true tells the WebView that the app handled the renderer crash, so the app
            // process is not killed. The dead view is detached and destroyed, and the reference is
            // cleared so the lifecycle callbacks skip it.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                val parent = view?.parent
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
                view?.destroy()
                isWebViewDestroyed = true
                webViewNDTV = null
                finish()
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Both page callbacks hide the progress bar and the error view, so the bar
                // disappears as soon as a page starts loading.
                progressBar!!.visibility = View.GONE
                webViewNDTV?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progressBar!!.visibility = View.GONE
                webViewNDTV?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // The default implementation forwards main-frame failures to the deprecated
                // overload below, so only those failures are reported. Sub-resource errors are
                // ignored.
                super.onReceivedError(view, request, error)
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                progressBar!!.visibility = View.GONE
                // Overwrites the url field with the failing address, so sendDataKibana reports it
                // as APIName.
                url = failingUrl
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (failingUrl.startsWith("tel:")) {
                    handleBackPressed()
                }

                sendDataKibana(errorCode, description)

                Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
                if (url.startsWith("intent:") || url.startsWith("mailto:") || url.startsWith("maps:") || url.startsWith("geo:") ||
                    url.startsWith("sms:") || url.startsWith("whatsapp") ||url.startsWith("tel:")) {
                    // intent:// links are opened as plain https links
                    val modifiedUrl = if (url.startsWith("intent:")) {
                        url.replace("intent://", "https://")
                    } else {
                        url
                    }
                    try {
                        val emailIntent = Intent(Intent.ACTION_VIEW)
                        emailIntent.data = Uri.parse(modifiedUrl)
                        this@NDTVWebActivity.startActivity(emailIntent)
                    } catch (exception: Exception) {
                        Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()
                    }
                    return true
                }
                return false
            }
        }

        // Bridge for messages posted by the web page
        webViewNDTV?.addJavascriptInterface(object {
            // Bridge methods run on a WebView background thread, which is why back handling is
            // posted to the UI thread. The value must be a JSON object with a string tag, or a
            // JSONException is thrown. For tag go_back_vi_app, the whole message is returned under
            // the message extra with RESULT_OK. Any other tag acts as a back press.
            @JavascriptInterface
            @Throws(JSONException::class)
            fun postMessage(value: String?) {
                if (value != null) {
                    webMessage = JSONObject(value)
                    tag = webMessage!!.getString("tag")
                    if (TextUtils.equals(tag, "go_back_vi_app")) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("message", value)
                        setResult(RESULT_OK, resultIntent)
                        this@NDTVWebActivity.finish()
                    } else {
                        this@NDTVWebActivity.runOnUiThread { handleBackPressed() }
                    }
                }
            }
        }, "ReactNativeWebView")

        webViewNDTV?.setDownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long ->
            if (!URLUtil.isNetworkUrl(url)) {
                Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()
                return@setDownloadListener
            }
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimeType)
            // The WebView's cookies and user agent are forwarded so that the download request
            // carries the same session as the page.
            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("Downloading File...")
            // The same guessed name, built from the URL, the content disposition and the MIME
            // type, is used both as the notification title and as the file name in the public
            // Downloads folder.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType)
            )
            val dm = applicationContext.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
        }

        // The page is loaded only when the intent supplied a URL.
        if (url != null) {
            webViewNDTV?.settings?.javaScriptEnabled = true
            webViewNDTV?.loadUrl(url!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. It does nothing if the render-crash handler already
        // destroyed the WebView.
        safelyDestroyWebView(webViewNDTV)
    }

    override fun onPause() {
        super.onPause()
        // The safe calls matter here and in onResume, because the render-crash handler sets
        // webViewNDTV to null.
        webViewNDTV?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webViewNDTV?.onResume()
    }

    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Routing through handleBackPressed lets the WebView go back in its history first.
        // handleBackPressed itself calls the super implementation when there is no history to go
        // back to.
        handleBackPressed()
    }



    /**
     * Builds a JSON report from the intent extras title, userObj and msisdn, the failing URL,
     * device details, the app version and the error code and message, and sends it with
     * KibanaUtility. Both callbacks ignore the result.
     */
    fun sendDataKibana(errorCode: Int, description: String?) {
        var version: String? = null
        try {
            version = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // This lookup sits outside the second try, so a missing package would crash instead of
            // being printed.
            throw RuntimeException(e)
        }
        try {
            val keyValues = JSONObject().apply {
                put("module", intent.getStringExtra("title"))
                // Invalid userObj JSON throws here; the outer catch prints it and nothing is sent.
                // A null extra makes put remove that key, so absent extras are left out of the
                // report.
                put("payload", intent.getStringExtra("userObj")?.let { JSONObject(it) })
                put("APIName", url)
                put("deviceModel", Build.MODEL)
                put("deviceOSVersion", "android")
                put("deviceManufacturer", Build.MANUFACTURER)
                put("appVersion", version)
                put("MSISDN", intent.getStringExtra("msisdn"))
                put("APIResponse", JSONObject().apply {
                    put("data", JSONObject().apply {
                        put("errorCode", errorCode)
                        put("errorMessage", description)
                    })
                })
            }.toString()

            KibanaUtility.send(keyValues, object : KibanaUtility.CallBack {
                override fun onSuccess(response: String?) {
                }

                override fun onFailure(errorMessage: String?) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
