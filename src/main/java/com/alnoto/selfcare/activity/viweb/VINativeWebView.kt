/*
 * Hosts a WebView that opens the address passed in the "url" intent extra, hands non-web links to
 * other apps, saves downloads through DownloadManager and reports page load errors as a JSON log.
 * onCreate sets everything up in order: settings, page client, JavaScript bridge, download
 * listener, and only then the first load. The `url` field is shared between loading and error
 * reporting: the error callback overwrites it with the failing address, and sendData then reads
 * it. Back presses go through handleBackPressed, and onDestroy detaches the WebView and tears it
 * down after a delay.
 */
package com.alnoto.selfcare.activity.viweb

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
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
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alnoto.selfcare.activity.R
import com.ralnovo.elk.KibanaUtility
import com.ralnovo.viappwebview.NetworkUtil
import org.json.JSONObject

class VINativeWebView : AppCompatActivity() {

    /**
     * Assigned from the layout in onCreate; other classes can read it but only this activity can
     * replace it.
     */
    var viWebView: WebView? = null
        private set
    var viProgressBar: ProgressBar? = null
        private set
    private var errorView: View? = null

    /**
     * Becomes true only inside the delayed block, after destroy() succeeds, so a second call made
     * within those 300 ms still runs the whole sequence again.
     */
    private var isWebViewDestroyed = false

    @SuppressLint("LogNotTimber")
    private fun safelyDestroyWebView(webView: WebView?) {
        if (isWebViewDestroyed) return

        // Loading a blank page and detaching it stops the old page at once, while the heavier
        // cleanup is posted for later; a WebView whose parent is not a ViewGroup stays attached.
        webView?.loadUrl("about:blank")
        (webView?.parent as? ViewGroup)?.removeView(webView)
        // Tear down the detached WebView a little later so pending work can finish
        Handler(Looper.getMainLooper()).postDelayed({
            // If any step throws, the flag stays false and a later call will try again.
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
    override fun onDestroy() {
        super.onDestroy()
        safelyDestroyWebView(viWebView)
    }
    /**
     * Starts as the "url" extra and is replaced by the failing address on a main-frame error, so
     * sendData reports the address that actually failed.
     */
    var url:String?=null

    @SuppressLint("LogNotTimber", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_vi_onmobile_webview)
        viWebView = findViewById(R.id.vi_native_webView)
        errorView = findViewById(R.id.errorView)

        val network = NetworkUtil(this)
        // The layout must contain both views, because the !! assertions throw otherwise.
        network.checkNetworkAndShowError(this, viWebView!!, errorView!!)
        // The permission is requested only while it is denied, with request code 1.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
        viProgressBar = findViewById(R.id.vi_native_progressBar)
        this.url = intent.getStringExtra("url")
        viWebView?.settings?.domStorageEnabled = true
        // A cached copy is used even when it is stale; the network is used only when nothing is
        // cached.
        viWebView?.settings?.cacheMode= WebSettings.LOAD_CACHE_ELSE_NETWORK
        viWebView?.settings?.loadWithOverviewMode = true
        viWebView?.settings?.useWideViewPort = true
        viWebView?.settings?.allowFileAccessFromFileURLs = false
        viWebView?.settings?.allowUniversalAccessFromFileURLs= false

        viWebView?.settings?.javaScriptEnabled = true
        // Scale 1 is the smallest value, so together with overview mode and a wide viewport the
        // page opens fitted to the screen width.
        viWebView?.setInitialScale(1)
        viWebView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The progress bar is hidden at both start and finish, so this client never shows
                // it; hiding errorView clears any earlier error screen when a new load begins.
                viProgressBar?.visibility = View.GONE
                viWebView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                viProgressBar!!.visibility = View.GONE
                this@VINativeWebView.url=failingUrl
                super.onReceivedError(view, errorCode, description, failingUrl)
                // A failed "tel:" load also triggers the back logic, but logging and the toast
                // below still run afterwards.
                if (failingUrl.startsWith("tel:")){
                    handleBackPressed()
                }
                sendData(errorCode,description)

                Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()

            }
            // Hand external schemes to other apps instead of loading them in the WebView
            override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
                if (url.startsWith("intent:") || url.startsWith("mailto:") || url.startsWith("maps:") || url.startsWith("geo:") || url.startsWith("sms:") || url.startsWith("whatsapp")||url.startsWith("tel:")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse(url))
                        startActivity(intent)
                        return true
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            applicationContext,
                            "Sorry, something went wrong. Please try again",
                            Toast.LENGTH_LONG
                        ).show()
                        return true
                    }
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                viProgressBar?.visibility = View.GONE
                viWebView?.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // The framework's default forwards main-frame errors to the older overload above,
                // so those are still logged and shown in a toast; errors for sub-resources end
                // here.
                super.onReceivedError(view, request, error)
            }
        }
        // The page sees this object as window.ReactNativeWebView. Its method runs on a WebView
        // thread, so finish() is posted to the UI thread, and any other message is ignored.
        viWebView?.addJavascriptInterface(object {
            // The page asks to close this screen with "go_back_vi_app"
            @JavascriptInterface
            fun postMessage(message: String?) {
                if(message!=null && TextUtils.equals(message,"go_back_vi_app")){
                    runOnUiThread(Runnable{
                        finish()
                    })
                }

            }
        }, "ReactNativeWebView")
        // Only http and https addresses are downloaded. The page's cookies and user agent are
        // copied onto the request so the server sees the same session. The guessed name, for
        // example "report.pdf" from ".../report.pdf", is used as both the title and the file name
        // in the public Downloads folder.
        viWebView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (!URLUtil.isNetworkUrl(url)) {
                Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()
                return@setDownloadListener
            }
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimetype)
            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("Downloading File...")
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                    url, contentDisposition, mimetype
                )
            )
            val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
        }
        // Without a "url" extra nothing is loaded and the WebView stays empty.
        url?.let { viWebView?.loadUrl(it) }
    }
    /**
     * This has three outcomes: on the fixed home address the screen closes; if the WebView has
     * focus and history, it steps back one page; otherwise the default back action runs and
     * finish() is called as well.
     */
    private fun handleBackPressed() {
        if (TextUtils.equals(viWebView?.url,"https://games.myvi.in/cavil/home")){
            finish()
        } else if (viWebView!=null && viWebView!!.isFocused && viWebView!!.canGoBack()) {
            viWebView?.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }
    /**
     * The lint check is suppressed because super.onBackPressed() is reached only through the last
     * branch of handleBackPressed.
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPressed()

    }
    /**
     * The version lookup sits outside the try block, so a failed lookup escapes as a
     * RuntimeException. Inside the try, a malformed "userObj" throws JSONException, which is
     * caught, and then nothing is sent. With org.json, putting a null value removes the key, so
     * missing extras simply leave their fields out. The error code and message are nested under
     * APIResponse.data.
     */
    fun sendData(errorCode:Int,errorMessage:String?){
        val packageManager = application.packageManager
        val packageName = application.packageName
        var appVersion: String? = null
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }
        try {
            val jsonBody = JSONObject().apply {
                put("module", intent.getStringExtra("title"))
                val userObjectString=intent.getStringExtra("userObj")
                put("payload", userObjectString?.let { JSONObject(it) })
                put("APIName", url)
                put("deviceModel", Build.MODEL)
                put("deviceOSVersion", "android")
                put("deviceManufacturer", Build.MANUFACTURER)
                put("appVersion", appVersion)
                put("MSISDN", intent.getStringExtra("msisdn"))
                put("APIResponse", JSONObject().apply {
                    put("data", JSONObject().apply {
                        put("errorCode", errorCode)
                        put("errorMessage", errorMessage)
                    })
                })
            }
            // The "adobe" tag is passed through unchanged, and both callbacks ignore their result.
            KibanaUtility.sendLog(
                jsonBody,
                "adobe",
                object : KibanaUtility.CallBack {
                    override fun onSuccess(objectId: String) {
                    }

                    override fun onFailure(message: String) {
                    }
                })
        } catch (e: Exception) {
        }
    }
    companion object {}
}
