/*
 * WebView that renders ad HTML, sends link taps to an external viewer and reports a viewable
 * impression. An impression counts when the view's top edge on screen lies below one twentieth of
 * the window height and above its bottom edge. This test is run right after loadAd and again on
 * every scroll change. The shared isDisplayed flag is set before each report, and the load-time
 * check only passes while it is false, so each instance sends at most one impression URL. No
 * impression is sent when viewableImpression is null.
 */
package zaltetra.android.sdk.SDK.Views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import zaltetra.android.sdk.SDK.ApiCalls.ApiCalls
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Utilities.currentWindowMetricsPointCompat
import zaltetra.android.sdk.SDK.Utilities.Utils

class ZaltetraWebView(context: Context, val adListener: ZaltetraAdListener?, private val viewableImpression: String? = null) : WebView(context){
    private var apiCalls: ApiCalls
    /**
     * Set once an impression has been counted; both the scroll listener and loadAd read it.
     */
    private var isDisplayed = false
    init {
        apiCalls = ApiCalls(context, null, null)
        setBackgroundColor(Color.TRANSPARENT)
        // The ad markup may rely on scripts.
        settings.javaScriptEnabled = true
        addScrollListener()
    }


    /** Scroll observer listener **/
    private fun addScrollListener(){
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The window size is read once here, so later scroll checks use the size at
            // construction time.
            val windowSize = windowManager.currentWindowMetricsPointCompat()

            viewTreeObserver.addOnScrollChangedListener {
                try {

                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    val py = location[1]

                    // Example: window height 2000 gives a threshold of 100; a top y of 500 counts,
                    // while 50 or 2000 does not.
                    if (py > (windowSize.y / 20) && py < windowSize.y){
                        if (!isDisplayed){
                            isDisplayed = true
                            viewableImpression?.let {
                                Utils.printLog("viewableImpression -> $it")

                                /** viewableImpression Web **/
                                try {
                                    apiCalls.adImpressions(it)
                                } catch (e: Exception) {
                                    Utils.printLog(e.message)
                                }
                            }
                        }
                    }

                } catch (_: Exception) {}
            }
        } catch (_: Exception) {}
    }


    /**
     * Same position test as the scroll listener, but true only while no impression has been
     * counted yet; any exception yields false.
     */
    private fun isInViewPort():Boolean{
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowSize = windowManager.currentWindowMetricsPointCompat()
            val location = IntArray(2)
            getLocationOnScreen(location)

            val py = location[1]
            if (py > (windowSize.y / 20) && py < windowSize.y){
                if (!isDisplayed){
                    return true
                }
            }
        } catch (_: Exception) {}

        return false
    }


    /**
     * Loads the ad HTML into this view
     * @param html -> html data
     * **/
    fun loadAd(html: String){
        try {
            webViewClient = object : WebViewClient() {
                // Any request with a URL is sent to an ACTION_VIEW intent and returns true, so the
                // WebView itself never navigates away; a null URL returns false.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    /** Open target_url in default browser **/

                    (request?.url)?.let { targetUrl ->
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, targetUrl)
                            // Needed because the context may not be an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Utils.zaltetraAdFailed(adListener, e.message)
                        }

                        return true
                    }

                    return false
                }
            }

            /** Load Ad Data **/
            Utils.printLog(html)
            // With a null MIME type the WebView treats the data as text/html; a null base URL
            // leaves relative links unresolved.
            loadDataWithBaseURL(null, html, null, "UTF-8", null)

            /** AdListener **/
            adListener?.onZaltetraAdLoaded()

            /** viewableImpression Port **/
            if (isInViewPort()){
                isDisplayed = true
                viewableImpression?.let {
                    try {
                        apiCalls.adImpressions(it)
                        Utils.printLog("viewableImpressionPort -> $it")
                    } catch (e: Exception) {
                        Utils.printLog(e.message)
                    }
                }
            }

        } catch (e: Exception) {
            Utils.zaltetraAdFailed(adListener, e.message)
        }
    }
}
