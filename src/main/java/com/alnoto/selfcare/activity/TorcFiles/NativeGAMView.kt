/*
 * Hosts a Google Ad Manager banner inside a React Native view. loadAd reads the ad unit id, width
 * and height from a JSON string, builds an AdManagerAdView and adds it to this layout. Load
 * results reach JavaScript as an onClickEvent whose map holds a boolean under the key "status".
 * After a load, refreshUI measures and lays out the children by hand, either right away or after a
 * delay on the main looper. Companion state is shared by every instance: counter limits the
 * WebView directory setup, and myAd keeps one reusable container for a single ad unit.
 */
package com.alnoto.selfcare.activity.TorcFiles

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.json.JSONObject

class NativeGAMView(context: Context) : RelativeLayout(context) {
    private  var adUnitId = ""
    private var adWidth = 0
    private var adHeight = 0
    private fun printLog(msg : String?){
    }
    /**
     * Finds this process's name by matching Process.myPid against the running app processes. It
     * returns null for a null context, when nothing matches, or on any exception.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * First dispatches a global layout pass. Then it measures each child to exactly this view's
     * measured width and height and places it at the top-left corner.
     */
    private fun refreshUI() {
        try {
            viewTreeObserver.dispatchOnGlobalLayout()
            val childCount: Int = this.getChildCount()
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)
                child.measure(MeasureSpec.makeMeasureSpec(
                    measuredWidth,
                    MeasureSpec.EXACTLY
                ), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                )
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        } catch (e: Exception) {
            printLog(e.message)
        }
    }
    // WebView data directories must be unique per process on Android P and above
    private fun setDataDirectory() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName: String? = getProcessName(context)
                if (processName != null) {
                    val packageName: String = context.getApplicationContext().getPackageName()
                    // Only a process whose name differs from the package name gets a suffix. The
                    // main process keeps the default WebView directory.
                    if (packageName != processName){
                        WebView.setDataDirectorySuffix(processName)
                    }
                }
                // counter only increases on P and above, so on older versions every loadAd call
                // runs setDataDirectory again.
                counter++
            }
        }catch(e:Exception){
            printLog(e.message)
        }
    }
    fun loadAd(adDetails: String){
        // counter is static, so on P and above this setup runs only once per process, across all
        // instances.
        if(counter < 1) setDataDirectory()
        try {
            // Missing keys keep their previous values. For example, {"adUnitId":"x","adWidth":320}
            // leaves adHeight at 0 or whatever an earlier call set. A parse error leaves all three
            // values unchanged.
            val objAdData: JSONObject = JSONObject(adDetails)
            if(objAdData.has("adUnitId")){
                adUnitId = objAdData.getString("adUnitId")
            }
            if(objAdData.has("adWidth")){
                adWidth = objAdData.getInt("adWidth")
            }
            if(objAdData.has("adHeight")){
                adHeight = objAdData.getInt("adHeight")
            }
        }catch(e:Exception){
            printLog(e.message)
        }
        try {
            val adSize: AdSize = AdSize(adWidth,adHeight)
            val ad_for_add: AdManagerAdView = AdManagerAdView(context)
            ad_for_add.adUnitId = adUnitId.trim()
            ad_for_add.adSize = adSize
            // Stops focus from reaching the ad's child views.
            ad_for_add.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            ad_for_add.adListener = object: AdListener() {
                override fun onAdFailedToLoad(adError : LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    onAdCallback(false,"status")
                    printLog(adUnitId.plus(" -----> ").plus(adError.message))
                }
                override fun onAdImpression() {
                    super.onAdImpression()
                    printLog(adUnitId.plus(" -----> Impression logged."))
                }
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    printLog(adUnitId.plus(" -----> Ad Loaded."))
                    onAdCallback(true,"status")
                    refreshUI()
                }
            }
            val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
            // The dashboard ad is kept in a shared container and reused instead of being reloaded
            if(adUnitId.equals("/YOUR_NETWORK_CODE/YOUR_DASHBOARD_AD_UNIT")){
                if (myAd != null) {
                    // A view can have only one parent, so the saved container is detached from its
                    // old host before addView. No new ad request is made in this branch.
                    if (myAd!!.parent != null) {
                        val parent = myAd!!.parent as ViewGroup
                        parent.removeView(myAd)
                    }
                    addView(myAd)
                    refreshThroughHandler()
                } else {
                    // First time only: the ad is wrapped in a container that is stored in the
                    // companion, so later instances reuse it.
                    val layout = RelativeLayout(context)
                    myAd = layout
                    layout.addView(ad_for_add)
                    addView(layout)
                    ad_for_add.loadAd(adRequest)
                    refreshThroughHandler()
                }
            }else{
                // Every other unit gets a new ad view and a new request on each call.
                addView(ad_for_add)
                ad_for_add.loadAd(adRequest)
            }
        }catch(e:Exception){
            printLog(e.message)
        }
    }
    /**
     * Sends the event to the JS component for this view's id. For example, a failed load sends
     * {status: false}. The cast throws if the context is not a ReactContext.
     */
    fun onAdCallback(status: Boolean, key : String){
        val event = Arguments.createMap()
        event.putBoolean(key, status)
        (context as ReactContext)
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "onClickEvent", event)
    }
    companion object{
        private var counter = 0
        private var myAd: RelativeLayout? = null
    }
    private fun refreshThroughHandler(){
        // Runs refreshUI on the main thread after 2500 ms. The posted lambda holds this view until
        // it runs.
        Handler(Looper.getMainLooper()).postDelayed({ refreshUI()}, 2500)
    }
}
