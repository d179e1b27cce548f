/*
 * Shows one web page in a WebView, loading the launching intent's "url" extra and titling the
 * action bar from its "title" extra. onCreate wires everything in order: a network check, WebView
 * settings, a chrome client for file uploads, a view client that sends app-scheme links to other
 * apps and logs load errors through sendData, a JavaScript bridge, and a download listener backed
 * by DownloadManager. The pending upload callback in uploadMessage is shared between
 * onShowFileChooser and onActivityResult through request code 101. The isWebViewDestroyed flag
 * lets onDestroy skip teardown when the renderer-crash handler has already destroyed the view.
 */
package com.ralnovo.viappwebview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.ValueCallback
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
import org.json.JSONObject

class NPDWebActivity : AppCompatActivity() {

    /**
     * Readable from outside but set only here; it becomes null after a renderer crash, so every
     * use goes through a safe call.
     */
    var webViewNPD: WebView? = null
        private set
    private var errorView: View? = null

    // Other properties
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Hidden by every page start, page finish and main-frame error; nothing in this class shows it
     * again.
     */
    var progressBar: ProgressBar? = null
        private set
    /**
     * Starts as the intent's "url" extra, is replaced by the failing URL in the deprecated
     * onReceivedError, and is what sendData reports as "APIName".
     */
    var url: String? = null

    private var networkUtil: NetworkUtil? = null
    /**
     * Set only after a WebView has actually been destroyed, either by the delayed block in
     * safelyDestroyWebView or by onRenderProcessGone.
     */
    private var isWebViewDestroyed = false

    /**
     * Picks one of three exits: an exact match on the home URL closes the activity, a focused
     * WebView with history steps back one page, and anything else runs the default back handling
     * and then finishes. Reached from onBackPressed, the toolbar up button, the page's "back"
     * message and tel: load errors.
     */
    private fun handleBackPressed() {
        if (webViewNPD?.url == "https://games.example/cavil/home") {
            finish()
        } else if (webViewNPD?.isFocused == true && webViewNPD?.canGoBack() == true) {
            webViewNPD?.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Parses the string, sets "msisdn" inside "NativeMap" and returns the whole object. For
     * example, {"NativeMap":{"msisdn":"a"}} with "b" gives {"NativeMap":{"msisdn":"b"}}. A null
     * input becomes the text "null", which fails to parse, so the method returns null, as it does
     * when "NativeMap" is missing. A null newMsisdn removes the key, because org.json's put drops
     * the mapping for a null value.
     */
    private fun modifyJsonObject(originalObj: String?, newMsisdn: String?): JSONObject? {
        try {
            val json = JSONObject(originalObj.toString())
            val nativeMap = json.getJSONObject("NativeMap")
            nativeMap.put("msisdn", newMsisdn)
            return json
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Blanks the page and detaches the view at once, then clears and destroys it 300 ms later on
     * the main looper. The flag is set only inside that delayed block, and any exception there is
     * swallowed.
     */
    private fun safelyDestroyWebView(webView: WebView?) {
        if (!isWebViewDestroyed) {
            webView?.loadUrl("about:blank")
            // Remove the WebView from its parent
            val parent = webView?.parent as? android.view.ViewGroup
            parent?.removeView(webView)

            // Use Handler to delay destruction
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.postDelayed({
                try {
                    webView?.removeAllViews()
                    webView?.clearHistory()
                    webView?.clearCache(true)
                    webView?.destroy()
                    isWebViewDestroyed = true
                } catch (e: Exception) {
                }
            }, 300) // Delay of 300 milliseconds

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 101 is the request code used by onShowFileChooser.
        if (requestCode == 101) {
            // Nothing is pending if the chooser was already answered or cancelled.
            val mUM = uploadMessage ?: return
            // parseResult yields null on cancel, which tells the page that no file was picked.
            mUM.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            // Cleared so a later chooser request doesn't answer this callback a second time.
            uploadMessage = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vi_npd)

        // Initialize the safe WebView and ErrorView
        webViewNPD = findViewById(R.id.vi_npd_native_webview_sdk)
        errorView = findViewById(R.id.vi_npd_errorView_sdk)

        networkUtil = NetworkUtil(this)
        // Check if there's no network and update views accordingly
        networkUtil!!.checkNetworkAndShowError(this, webViewNPD!!, errorView!!)

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing or empty title keeps the default title.
        if (intent.getStringExtra("title") != null && intent.getStringExtra("title") != "") {
            supportActionBar?.setTitle(intent.getStringExtra("title"))
        }

        // The request goes out without waiting for an answer; setup and loading carry on whatever
        // the user chooses.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
        progressBar = findViewById(R.id.vi_npd_native_progressBar_sdk)
        url = intent.getStringExtra("url")
        // Only an empty string finishes the activity, and setup still runs to the end. A null url
        // just skips the load.
        if (url != null && url!!.isEmpty()) {
            finish()
        }
        val webSettings = webViewNPD?.settings
        webSettings?.domStorageEnabled = true
        // Cached copies are used whenever present, even stale ones, and the network only on a
        // cache miss.
        webSettings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true
        webSettings?.setAllowFileAccessFromFileURLs(false)
        webSettings?.setAllowUniversalAccessFromFileURLs(false)
        webSettings?.javaScriptEnabled = true
        // Together with overview mode and a wide viewport, this starts the page fully zoomed out
        // to fit the screen width.
        webViewNPD?.setInitialScale(1)

        webViewNPD?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Cancel any pending callback before taking the new one
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                // Any failure to launch, such as no app to pick files, answers the callback with
                // null so the page isn't left waiting.
                val intent = fileChooserParams.createIntent()
                try {
                    (mWebView.context as Activity).startActivityForResult(intent, 101)
                } catch (e: Exception) {
                    uploadMessage = null
                    filePathCallback.onReceiveValue(null)
                }
                // Returning true tells WebView that this code now owns the callback.
                return true
            }
        }
        webViewNPD?.webViewClient = object : WebViewClient() {
            // Any page finish hides the error view that the network check may have shown.
            override fun onPageFinished(view: WebView, url: String) {
                progressBar!!.visibility = View.GONE // Hide the ProgressBar
                webViewNPD?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                progressBar!!.visibility = View.GONE // Hide the ProgressBar
                webViewNPD?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView,
                i: Int,
                description: String,
                failingUrl: String
            ) {
                // Main-frame errors from the newer overload also reach this method, because that
                // overload's base implementation forwards them here.
                progressBar!!.visibility = View.GONE // Hide the ProgressBar

                super.onReceivedError(
                    view,
                    i,
                    description,
                    failingUrl.also { url = it })
                // A tel: link that fails to load is treated as a request to leave this screen.
                if (failingUrl.startsWith("tel:")) {
                    handleBackPressed()
                }
                sendData(i, description)
                Toast.makeText(
                    applicationContext,
                    "Sorry, something went wrong. Please try again",
                    Toast.LENGTH_LONG
                ).show()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("deeplink.example") || url.contains("mobile-links.example") ||
                    url.startsWith("intent:") || url.startsWith("mailto:") ||
                    url.startsWith("maps:") || url.startsWith("geo:") ||
                    url.startsWith("sms:") || url.startsWith("whatsapp") ||
                    url.startsWith("tel:")
                ) {
                    // Handle the custom URL scheme
                    try {
                        // An intent: link is parsed and kept browsable, with no component or
                        // selector, so a page can't open this app's own screens
                        val intent = if (url.startsWith("intent:")) {
                            Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                                addCategory(Intent.CATEGORY_BROWSABLE)
                                component = null
                                selector = null
                            }
                        } else {
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        // Handle the case where no activity can handle the intent, or an intent:
                        // link that doesn't parse
                        Toast.makeText(
                            applicationContext,
                            "Sorry, something went wrong. Please try again",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // true keeps WebView from loading the link itself, even when no app could open
                    // it.
                    return true
                }
                // Every other link loads inside the WebView.
                return false
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // Report the renderer crash as handled so the app is not killed, and let the dead
                // WebView go
                (view?.parent as? android.view.ViewGroup)?.removeView(view)
                view?.destroy()
                // Only the activity's own view clears the field. The flag makes onDestroy skip
                // destroying a view that is already gone.
                if (view == webViewNPD) {
                    webViewNPD = null
                    isWebViewDestroyed = true
                }
                finish()
                return true
            }
        }
        // Pages reach this object as window.ReactNativeWebView. Its methods run on WebView's
        // bridge thread, which is why back handling is posted to the UI thread.
        webViewNPD?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun postMessage(message: String?) {
                // "home" and null are ignored.
                if (message != null && !TextUtils.equals(message, "home")) {
                    if (message.contains("my_coupons")) {
                        // Splits on a literal "$": "my_coupons$ABC$x" gives
                        // ["my_coupons","ABC","x"], and "ABC" is returned under "message". A
                        // message like "my_coupons$" loses its trailing empty token, leaving one
                        // token, so nothing happens.
                        val token = message.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        if (token.size >= 2) {
                            val firstRemainingToken = token[1]
                            val intent = Intent()
                            intent.putExtra("message", firstRemainingToken)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    } else if (TextUtils.equals(message, "back")) {
                        runOnUiThread { handleBackPressed() }
                    }
                }
            }
        }, "ReactNativeWebView")
        // Only http and https URLs pass isNetworkUrl; anything else shows an error toast.
        webViewNPD?.setDownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long ->
            if (!URLUtil.isNetworkUrl(url)) {
                Toast.makeText(applicationContext, "Sorry, something went wrong. Please try again", Toast.LENGTH_LONG).show()
                return@setDownloadListener
            }
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimeType)
            // Forwards the WebView's cookies so downloads that need a logged-in session still
            // work.
            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("Downloading File...")
            // The same guessed file name is used for the notification title and the saved file.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Saves to the shared Downloads folder, which is where the storage permission
            // requested above applies.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimeType)
            )
            val dm = applicationContext.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
        }
        // Loads only when both the view and the url are non-null.
        webViewNPD?.let { safeWebView ->
            url?.let { safeUrl ->
                safeWebView.settings.javaScriptEnabled = true
                safeWebView.loadUrl(safeUrl)
            }
        }
    }

    /**
     * Teardown finishes 300 ms after the activity has been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        safelyDestroyWebView(webViewNPD)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The up arrow follows the same path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one error record from the intent extras, the device and the app version, then hands
     * it to KibanaUtility. A missing package name is rethrown unchecked, while JSON errors are
     * only printed.
     */
    fun sendData(errorCode: Int, errorMessage: String?) {
        val appVersionName: String
        try {
            appVersionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }
        try {
            val json = JSONObject()
            json.put("module", intent.getStringExtra("title"))
            // Null when "userObj" is missing or malformed; put then drops "payload" from the
            // record.
            val userObj = modifyJsonObject(
                intent.getStringExtra("userObj"),
                intent.getStringExtra("encryptedMsisdn")
            )
            json.put("payload", userObj)
            json.put("APIName", url)
            json.put("deviceModel", Build.MODEL)
            // Always the literal "android", not an OS version number.
            json.put("deviceOSVersion", "android")
            json.put("deviceManufacturer", Build.MANUFACTURER)
            json.put("appVersion", appVersionName)
            json.put("MSISDN", intent.getStringExtra("msisdn"))
            val jsonObject = JSONObject()
            val jsonError = JSONObject()
            jsonError.put("errorCode", errorCode)
            jsonError.put("errorMessage", errorMessage)
            jsonObject.put("data", jsonError)
            json.put("APIResponse", jsonObject)
            // Both callbacks are empty, so the logging outcome is ignored.
            KibanaUtility.log(json, this, object : KibanaUtility.CallBack{
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(objectId: String?) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Everything goes through handleBackPressed, which calls the superclass only in its last
     * branch.
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        handleBackPressed()
    }

    companion object
}
