/*
 * Hosts one WebView that loads a URL passed in the launching Intent and shows its loading and
 * error state through a progress bar and an error view. File-chooser requests from pages are
 * started as another activity, and the result comes back through onActivityResult into the stored
 * uploadMessage callback. The WebViewClient passes non-web schemes to the system, reports legacy
 * load errors through sendDataKibana, and closes the screen if the renderer dies. Pages call back
 * through a JavaScript bridge whose messages either return a result or run the same back handling
 * as the system back button. The isWebViewDestroyed flag is shared between renderer-crash handling
 * and onDestroy so teardown is not repeated.
 */
package com.ralnovo.viappwebview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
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

import org.json.JSONException
import org.json.JSONObject

class GamesLoftWebActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code used when starting the file chooser and matched again in onActivityResult.
         */
        const val VI_GAMES_FILE_CHOOSER_RESULT_CODE = 101
    }

    /**
     * Starts as the "url" extra, is overwritten with the failing address by the legacy
     * onReceivedError, and is then sent as APIName in the error report.
     */
    var url: String? = null

    /**
     * Set either after the delayed destroy succeeds or when the render process dies, so
     * safelyDestroyWebView returns early in both cases.
     */
    private var isWebViewDestroyed = false
    private var networkUtil: NetworkUtil? = null

    private var errorView: View? = null
    var webViewGames: WebView? = null
        private set
    var progressBar: ProgressBar? = null
        private set
    /**
     * The pending file-chooser callback; there is at most one at a time, and it is set to null
     * once a value has been delivered.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Checks run in order: a page whose URL contains story.html closes the activity even if it has
     * history; otherwise history is used only when the WebView has focus and can go back;
     * otherwise the default back action runs and the activity finishes.
     */
    private fun handleBackPressed() {
        if (webViewGames?.url?.contains("story.html") == true) {
            finish()
        }else  if (webViewGames != null && webViewGames!!.isFocused && webViewGames!!.canGoBack()) {
            webViewGames!!.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    private fun safelyDestroyWebView(view: WebView?) {
        if (isWebViewDestroyed) return

        // Loading a blank page first stops the current page's scripts and media before the view is
        // detached.
        view?.loadUrl("about:blank") // Unload the page content first

        // First remove the view from its parent if needed
        (view?.parent as? ViewGroup)?.removeView(view)

        // Then destroy the WebView after a small delay
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 300 ms after detaching; any exception is swallowed, and the flag is set only if
            // destroy() completes.
            try {
                view?.removeAllViews()
                view?.clearHistory()
                view?.clearCache(true)
                view?.destroy()
                isWebViewDestroyed = true
            } catch (e: Exception) {
            }
        }, 300)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // parseResult turns the chooser's result into an array of Uris, or null if the chooser was
        // cancelled, and that value is handed to the page's callback.
        if (requestCode == VI_GAMES_FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null) return
            uploadMessage?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            // Cleared so a later result cannot reach a callback that has already been answered.
            uploadMessage = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vi_games)

        webViewGames = findViewById(R.id.vi_games_native_webview_sdk)
        errorView = findViewById<View>(R.id.vi_games_errorView_sdk)
        progressBar =
            this.findViewById<View>(R.id.vi_games_native_progressBar_sdk) as ProgressBar
        networkUtil = NetworkUtil(this)
        networkUtil?.checkNetworkAndShowError(this, webViewGames!!, errorView!!)
        webViewGames?.setBackgroundColor(getColor(R.color.black))
        url = intent.getStringExtra("url")

        // Only an empty string finishes the activity; a missing extra leaves url null and nothing
        // is loaded. finish() does not end onCreate, so the setup below still runs.
        if (url != null && url!!.isEmpty()) {
            finish()
        }

        val webSettings = webViewGames?.settings

        webSettings?.run {
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            loadWithOverviewMode = true
            useWideViewPort = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
        }

        // A tiny initial scale, together with overview mode and a wide viewport, starts the page
        // zoomed out to fit the screen width.
        webViewGames?.setInitialScale(1)

        webViewGames?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                // An earlier request that was never answered is cancelled with null before the new
                // callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                val intent = fileChooserParams.createIntent()
                try {
                    (mWebView.context as Activity?)!!.startActivityForResult(
                        intent,
                        VI_GAMES_FILE_CHOOSER_RESULT_CODE
                    )
                } catch (e: Exception) {
                    // If no activity can handle the chooser intent, the page receives null at
                    // once; returning true claims the request in both cases.
                    filePathCallback.onReceiveValue(null)
                    uploadMessage = null
                }
                return true
            }
        }

        webViewGames?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE
                webViewGames?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE
                webViewGames?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
            }

            // The newer overload below only calls super, and WebViewClient's default forwards
            // main-frame errors here, so error reporting happens in this method.
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                progressBar?.visibility = View.GONE
                url = failingUrl
                super.onReceivedError(view, errorCode, description, failingUrl)

                // A failed tel: load also runs the back handling, leaving the broken page.
                if (failingUrl.startsWith("tel:")) {
                    handleBackPressed()
                }
                // The error is reported before the toast, with url already set to the failing
                // address.
                sendDataKibana(errorCode, description)
                Toast.makeText(
                    applicationContext,
                    "Sorry, something went wrong. Please try again",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                super.onReceivedError(view, request, error)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
                if (url.startsWith("intent:") || url.startsWith("mailto:")
                    || url.startsWith("maps:") || url.startsWith("geo:")
                    || url.startsWith("sms:") || url.startsWith("whatsapp")
                    || url.startsWith("tel:")
                ) {

                    var viewUrl = url
                    if (url.startsWith("intent:")) viewUrl = viewUrl.replace("intent://", "https://")

                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(viewUrl)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            applicationContext,
                            "Sorry, something went wrong. Please try again",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return true
                }
                return false
            }

            // Returning true keeps the app process alive after the renderer dies. The dead view is
            // detached and destroyed, and the field is set to null if it was the main view, so
            // later calls to webViewGames are skipped.
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?,
            ): Boolean {
                (view?.parent as? ViewGroup)?.removeView(view)
                view?.destroy()
                if (view == webViewGames) {
                    webViewGames = null
                    isWebViewDestroyed = true
                }
                finish()
                return true
            }
        }

        webViewGames?.run {
            // Bridge methods run on a background thread, not the UI thread, so handleBackPressed
            // is posted to the UI thread.
            addJavascriptInterface(object {
                @JavascriptInterface
                @Throws(JSONException::class)
                fun postMessage(message: String?) {
                    message?.let {
                        // The exact text "go_back_vi_app" returns RESULT_OK with the message as an
                        // extra; any other message runs back navigation, and a null message is
                        // ignored.
                        if (TextUtils.equals(it, "go_back_vi_app")) {
                            val intent = Intent()
                            intent.putExtra("message", message)
                            setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            runOnUiThread {
                                handleBackPressed()
                            }
                        }
                    }
                }
            }, "ReactNativeWebView")
        }

        // The page is loaded only after the clients and the bridge are attached, so its first
        // events and script calls are handled.
        url?.let {
            webViewGames?.settings?.javaScriptEnabled = true
            webViewGames?.loadUrl(it)
        }
    }

    /**
     * The super call is left out here because handleBackPressed calls super.onBackPressed itself,
     * and only in its fallback case.
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button uses the same back rules as the system back button.
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused and resumed with the activity, so page activity such as timers and
        // media follows the screen's lifecycle.
        webViewGames?.apply {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        webViewGames?.apply {
            onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destruction is delayed inside safelyDestroyWebView, so the WebView outlives this call by
        // about 300 ms.
        safelyDestroyWebView(webViewGames)
    }

    /**
     * Builds a JSON error report with the screen title, the user object, the failing URL, device
     * and app details, MSISDN, and the error under APIResponse.data. For example, code -2 gives
     * {"errorCode":-2,"errorMessage":...}.
     */
    fun sendDataKibana(i: Int, s: String?) {
        var versionName: String? = null
        try {
            // A missing package is rethrown as a RuntimeException, outside the try block below, so
            // it is not caught there.
            versionName = application.packageManager
                .getPackageInfo(application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }

        try {
            val payload = JSONObject();
            payload.put(
                "module",
                intent.getStringExtra("title")
            )

            var json = intent.getStringExtra("userObj")
            var jsonObj: JSONObject? = null
            // When "userObj" is absent, "payload" is put as null; text that does not parse as JSON
            // throws, and the catch below means nothing is sent.
            if (json != null) {
                jsonObj = JSONObject(json)
            }

            payload.put(
                "payload",
                jsonObj
            )

            payload.put("APIName", url)
            payload.put("deviceModel", Build.MODEL)
            payload.put("deviceOSVersion", "android")
            payload.put("deviceManufacturer", Build.MANUFACTURER)
            payload.put("appVersion", versionName)
            payload.put("MSISDN", intent.getStringExtra("msisdn"))
            val apiResponse = JSONObject()
            val data = JSONObject()
            data.put("errorCode", i)
            data.put("errorMessage", s)
            apiResponse.put("data", data)
            payload.put("APIResponse", apiResponse)

            // Both callbacks are empty, so the outcome of sending the report is ignored.
            KibanaUtility.send(payload, object : KibanaUtility.CallBack {
                override fun onSuccess(objectId: String?) {
                }

                override fun onFailure(message: String?) {
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
