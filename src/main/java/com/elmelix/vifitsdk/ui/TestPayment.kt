/*
 * Runs a registration call and then hosts the web page it returns, full screen. onCreate reads
 * four extras from the launching intent, decrypts the user data with decryptVi and re-encrypts it
 * with encryptABW, and posts a RegistrationReq that carries the stored sync times. When
 * registrationLiveData delivers status 1 with a non-blank stepdbtoken, the returned identifiers
 * are copied into RetrofitClient's shared fields and the homepage is loaded into a configured web
 * view; other outcomes show a retry toast and finish. The web view follows the activity lifecycle,
 * and its chrome client swaps a full-screen custom view in and out of the decor view.
 */
package com.elmelix.vifitsdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.elmelix.vifitsdk.ActivityTestPaymentBinding
import com.elmelix.vifitsdk.BackPressCallback
import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.R
import com.elmelix.vifitsdk.RegistrationCallback
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationReq
import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.network.RetrofitClient
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.elmelix.vifitsdk.ui.webview.AdvancedWebView
import com.elmelix.vifitsdk.utility.EncryptionHelper
import com.elmelix.vifitsdk.viewmodel.FitnessViewModel

import java.lang.ref.WeakReference

class TestPayment : AppCompatActivity(), AdvancedWebView.AdvancedWebViewListener {

    /**
     * Called at the end of onCreate, after fitnessViewModel is assigned; reading that lateinit
     * property earlier would throw. Any tokenMessage emission closes the screen, whatever its
     * value.
     */
    private fun startObservers() {
        fitnessViewModel.commonResponseLiveData.observe(this, { checkResponse(this, it) })
        fitnessViewModel.tokenMessage.observe(this, {
            finish()
            Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
        })

        // Each steps value goes to ignoreValue, which does nothing, so this observer only keeps
        // the stream observed for the activity's lifetime.
        fitnessViewModel.stepsDataLiveData.observe(this, { ignoreValue(it) })
    }

    lateinit var binding: ActivityTestPaymentBinding
    lateinit var fitnessViewModel: FitnessViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is stored, not the activity, so this shared field does not hold
        // the activity alive.
        EnvironmentConfig.app = applicationContext
        // requestWindowFeature must run before the content view is set below, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) //Remove notification bar this acitivity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_test_payment)
        // The loading view stays visible and the web view stays hidden until a successful
        // registration response supplies a homepage.
        binding.loadingView.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        fitnessViewModel = ViewModelProvider(this).get(FitnessViewModel::class.java)


        // A missing extra becomes an empty string rather than null, so the request can always be
        // built.
        val prefDeviceType = intent.getStringExtra("PREF_DEVICE_TYPE") ?: ""
        val prefEncUserData = intent.getStringExtra("PREF_ENCRYPTED_USER_DATA") ?: ""
        val prefSourceCode = intent.getStringExtra("PREF_SOURCE_CODE") ?: ""
        val prefSourceId = intent.getStringExtra("PREF_SOURCE_ID") ?: ""


        val prodUserDataString = EncryptionHelper.decryptVi(prefEncUserData)
        val encUserdataMobile = EncryptionHelper.encryptABW(prodUserDataString)

        // The two sync times are sent in the last two request fields.
        val firstSyncTime = SharedPreferenceImpl().getFirstSyncTime(applicationContext)
        val secondSyncTime = SharedPreferenceImpl().getSecondSyncTime(applicationContext)

        // Arguments are positional and must follow the RegistrationReq constructor order; the
        // fifth is sent empty and the sixth is fixed to "home".
        val registrationRequest = RegistrationReq(
                prefDeviceType,
                encUserdataMobile,
                prefSourceCode,
                prefSourceId,
                "",
                "home",
                firstSyncTime,
                secondSyncTime
        )

        // The call is enqueued asynchronously, so its outcome is handled by the
        // registrationLiveData observer below, not here.
        RetrofitClient.preLoginApiService.postRegistration(registrationRequest)
                .enqueue(RegistrationCallback(fitnessViewModel))
        fitnessViewModel.registrationLiveData.observe(this, Observer {

            // Three failure paths all show the retry toast and finish: a null value, a status
            // other than 1, and status 1 with an unusable token. Only status 1 with a non-blank
            // stepdbtoken goes on.
            if (it != null) {
                if (it.status.toInt() == 1) {

                    val existtoken = it.data?.stepdbtoken
                    // isNullOrBlank rejects null, empty and whitespace-only tokens, so a token of
                    // " " also ends the activity.
                    if (existtoken.isNullOrBlank()) {
                        Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
                        this.finish()
                    } else {
                        // Each identifier is copied only when present. A null field leaves
                        // whatever RetrofitClient already held.
                        it.data?.wellnessId?.let {
                            RetrofitClient.wellnessID = it.toString()
                        }
                        it.data?.mobileNo?.let {
                            RetrofitClient.mobileNo = it.toString()
                        }

                        it.data?.stepdbtoken?.let {
                            RetrofitClient.stepDBToken = it.toString()
                        }

                        it.data?.token?.let {
                            RetrofitClient.token = it.toString()
                        }

                        // The web view is set up and shown only when a homepage URL is returned.
                        // Without one the loading view stays and the activity stays open.
                        it.data?.homepage?.let { url ->
                            DEFAULT_VALUE
                            binding.loadingView.visibility = View.GONE
                            binding.webView.visibility = View.VISIBLE
                            // Register this activity as the web view's host and listener
                            binding.webView.activityReference = WeakReference(this)
                            binding.webView.listener = this
                            binding.webView.requestCodeFilePicker = 51426
                            binding.webView.setGeolocationEnabled(true)
                            binding.webView.setMixedContentAllowed(false)
                            binding.webView.setCookiesEnabled(true)
                            binding.webView.setThirdPartyCookiesEnabled(true)
                           binding.webView.settings.javaScriptEnabled = true
                            // Every load skips the cache, and file access is turned off for the
                            // page.
                            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                            binding.webView.settings.allowFileAccess = false
                            // Together with automatic window opening, this lets page scripts ask
                            // the chrome client for new windows.
                            binding.webView.settings.setSupportMultipleWindows(true)
                            binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
                            binding.webView.settings.useWideViewPort = true
                            binding.webView.settings.loadWithOverviewMode = true
                            binding.webView.webChromeClient = ConsoleChromeClient()
                            binding.webView.webViewClient = WebViewClient()
                            // FullscreenChromeClient extends ConsoleChromeClient, so this client
                            // also handles console messages.
                            binding.webView.webChromeClient = FullscreenChromeClient()

                                // Page scripts see JsInterface as the global object named Android.
                                // It is added before loadUrl so the first page already has it.
                                binding.webView.addJavascriptInterface(JsInterface(this), "Android")

                            binding.webView!!.loadUrl(url)
                            // The back-press callback is tied to this activity's lifecycle and is
                            // registered only once a homepage is being loaded.
                            onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
                        }
                    }
                } else {
                    Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
                    this.finish()
                }
            } else {
                Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
                this.finish()
            }


        })

        // Any statusMessage emission closes the activity and shows the retry toast.
        fitnessViewModel.statusMessage.observe(this, {
            finish()
            Toast.makeText(this, "Please Try Again..", Toast.LENGTH_SHORT).show()
        })


        startObservers()

    }
    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long?,
        contentDisposition: String?,
        userAgent: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onExternalPageRequest(url: String?) {
        TODO("Not yet implemented")
    }

    override fun onPageError(errorCode: Int?, description: String?, failingUrl: String?) {
    }

    override fun onPageFinished(url: String?) {
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
    }

    /**
     * WebView history is restored from the same Bundle that onSaveInstanceState fills. binding is
     * already set, because onCreate runs before this.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    /**
     * The web view is paused before the activity's own onPause, and in onResume it is resumed
     * after the activity's.
     */
    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    /**
     * The web view is destroyed before super.onDestroy, while the activity that hosts it still
     * exists.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    /**
     * Page JavaScript calls these methods as Android.postMessage and Android.syncRefresh.
     * syncRefresh shows a toast and always answers 1 to the page.
     */
    inner class JsInterface(private val context: Context) {
        @JavascriptInterface
        fun postMessage(message: String) {

        }
        @JavascriptInterface
        fun syncRefresh(): Int {
            Toast.makeText(context, "Refreshing..", Toast.LENGTH_SHORT).show();
            return 1
        }

    }

    open inner class ConsoleChromeClient : WebChromeClient() {
        /**
         * Returning true marks each console message as handled, so WebView does not log it itself.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            consoleMessage.message()
            return true
        }
    }

    /**
     * Shows full-screen content that the page requests by laying the supplied view over the whole
     * decor view. It records the UI visibility and orientation first so that hiding can restore
     * them.
     */
    inner class FullscreenChromeClient : ConsoleChromeClient() {
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null
        var originalOrientation: Int =0
        var originalUiVisibility: Int =0
        /**
         * Reverses onShowCustomView in order: it removes the overlay, restores the saved flags and
         * orientation, then tells WebView the view is gone. customViewCallback is non-null only
         * after a show.
         */
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(customView)
            customView = null
            window.decorView.systemUiVisibility = originalUiVisibility
            requestedOrientation = originalOrientation
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }

        override fun onShowCustomView(
                paramView: View,
                paramCustomViewCallback: CustomViewCallback
        ) {
            // A second show request while one view is active hides the current view and does not
            // show the new one.
            if (customView != null) {
                onHideCustomView()
                return
            }
            customView = paramView
            // Saved before being overwritten below, so onHideCustomView can put them back.
            originalUiVisibility = window.decorView.systemUiVisibility
            originalOrientation = requestedOrientation
            customViewCallback = paramCustomViewCallback
            (window.decorView as FrameLayout).addView(
                    paramView,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            )
            window.decorView.systemUiVisibility = 3846
        }

        override fun onShowFileChooser(
          webView: WebView?,
          filePathCallback:  ValueCallback<Array<Uri>>?,
          fileChooserParams: FileChooserParams?
        ): Boolean {
            // Hands file choosing to the default WebChromeClient behaviour.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Closes the activity unless a non-null response with code 1 arrives, in which case
         * nothing happens. An exception thrown while reading the response also closes it.
         */
        private fun checkResponse(
            context: TestPayment, response: CommonApiResponse?
        ) {
            try {
                if (response != null) {
                    if (response.code == 1) {

                    } else {
                        context.finish()
                        Toast.makeText(context, "Please Try Again..", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    context.finish()
                    Toast.makeText(context, "Please Try Again..", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                context.finish()
                Toast.makeText(context, "Please Try Again..", Toast.LENGTH_SHORT).show()
            }


        }

        /**
         * Accepts any value, including null, and does nothing with it.
         */
        fun ignoreValue(any: Any?) {

        }
    }
}
