/*
 * Runs one payment session through the HyperServices SDK and turns its result into in-app
 * navigation and booking analytics. A caller may first warm the SDK with preFetchPayload.
 * initiateDortarix then creates the SDK against an activity and container view and registers one
 * event listener. When "initiate_result" arrives, a non-empty process object given at initiation
 * is forwarded to processDortarix. The later "process_result" event builds a result URL from
 * stored preference templates and opens or reloads ProCenterFragment. The activity, loader layout,
 * container view and saved process payload are fields shared by these calls, and
 * MainMusicFragment.isDortarixFromSubscription decides at each step whether the subscription flow
 * or the live-event flow is followed.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment
import com.ellavik.myplexmusic.dev.util.callMusicBookingFailed
import com.ellavik.myplexmusic.dev.util.callMusicBookingSuccess
import com.ellavik.myplexmusic.dev.util.callMusicLiveEventsBooking
import com.ellavik.myplexmusic.dev.util.callMypackages
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.preferences.PreferenceProvider
import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter
import `in`.dortarix.services.HyperServices
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject

/**
 * Holds the SDK handle and the UI references between calls. Objects come either from injection or
 * from getInstance, and both paths share the same field-based state model, so a caller must pass
 * through initiateDortarix before processDortarix can start a payment on a given object.
 */
class DortarixUtility @Inject constructor(private val preferenceProvider: PreferenceProvider) {

    /**
     * Created in initiateDortarix once a non-null activity and payload are given. While it is
     * null, processDortarix shows the "not initiate" toast and isDortarixInitialized returns
     * false.
     */
    private var hyperServices: HyperServices? = null
    /**
     * Set true by preFetchPayload when both arguments are non-null, reset by clearinstance, and
     * otherwise changed only through setDortarixPrefetchDone.
     */
    private var isDortarixPrefetchDone = false
    /**
     * Overwritten by every initiateDortarix and processDortarix call. The listener reaches it
     * through this@DortarixUtility, so navigation and analytics go to the most recently bound
     * activity.
     */
    private var activity: FragmentActivity? = null
    /**
     * Loader shown while the SDK is working. It is hidden on completion, on errors, and on the
     * SDK's "hide_loader" event.
     */
    private var mCustomProgressbarLayout: RelativeLayout? = null
    private var viewGroup: ViewGroup? = null
    /**
     * Stored by processDortarix so that a "process_result" following an initiation without a
     * process object can still read order_id.
     */
    private var processPaymentResponseSaved: JSONObject? = null
    /**
     * Public property that is also reachable through the explicit accessor pair further down.
     */
    var initiateResponse: String? = null
    /**
     * Pops one back stack entry when a nudge plan identifier is set. The identifier is cleared
     * first, so a second back press does not pop again. Any error during the pop is swallowed.
     */
    private fun removePreviousFragment() {
        try {
            if (ObtevikEvent.nudgesPlanIdentifier.isNotEmpty()) {
                ObtevikEvent.nudgesPlanIdentifier = ""
                activity?.supportFragmentManager?.popBackStack()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Drops the companion's shared reference so the next getInstance builds a fresh object. This
     * object keeps its SDK handle and views; only its prefetch flag is reset.
     */
    fun clearinstance() {
        instance = null
        isDortarixPrefetchDone = false
    }

    /**
     * Rebinds the views, creates a new SDK instance, hooks back presses and starts initiation.
     * processResponseObj may be null: the loader is then hidden after initiation, and the caller
     * must call processDortarix itself later.
     */
    fun initiateDortarix(
        customProgressbarLayout: RelativeLayout, activity: FragmentActivity?,
        viewLifecycleOwner: LifecycleOwner,
        viewGroup: ViewGroup, initializePayload: JSONObject?,
        processResponseObj: JSONObject?
    ) {
        mCustomProgressbarLayout = customProgressbarLayout
        this.viewGroup = viewGroup
        this.activity = activity
        try {
            "initiate req : $initializePayload"
            // If the activity or the payload is missing, nothing is created and the loader is left
            // untouched, while the view fields above are still overwritten.
            if (activity != null && initializePayload != null && !TextUtils.isEmpty(initializePayload.toString())) {
                hyperServices = HyperServices(activity, viewGroup)
                // Registered before initiate so that back presses reach the SDK while initiation
                // is still running.
                registerOnBackPressCallback(viewLifecycleOwner)
                hyperServices?.initiate(initializePayload, object : HyperPaymentsCallbackAdapter() {
                    override fun onEvent(data: JSONObject, handler: DortarixResponseHandler?) {
                        try {
                            "onEvent response=$data"
                            val event = data.optString("event") ?: return
                            // Dispatches on the SDK's event name. Names not listed here, including
                            // "log_stream", are ignored.
                            when (event) {
                                "initiate_result" -> {
                                    val innerPayload = data.optJSONObject("payload")
                                    "initiate response=$innerPayload"
                                    // Goes straight on to the payment step when a process object
                                    // came with initiation, and re-registers the back callback for
                                    // that step. Otherwise the loader is hidden and the session
                                    // waits for a separate processDortarix call.
                                    if (processResponseObj != null && !TextUtils.isEmpty(
                                            processResponseObj.toString()
                                        )
                                    ) {
                                        mCustomProgressbarLayout?.visibility = View.VISIBLE
                                        registerOnBackPressCallback(viewLifecycleOwner)
                                        processDortarix(
                                            mCustomProgressbarLayout,
                                            activity,
                                            viewGroup,
                                            processResponseObj
                                        )
                                    } else {
                                        mCustomProgressbarLayout?.visibility = View.GONE
                                    }
                                }

                                "process_result" -> {
                                    // error decides the analytics branch further down. requestId
                                    // fills the URL template and must be non-empty for navigation
                                    // to happen.
                                    val error = data.optBoolean("error")
                                    val requestId = data.optString("requestId")
                                    val innerPayload = data.optJSONObject("payload")
                                    // The subscription flow reads the subscription result template
                                    // and the live-event flow reads the status template. Either
                                    // one may be null, which leaves updatedUrl null.
                                    val paymentGatewayWebUrl =
                                        if (MainMusicFragment.isDortarixFromSubscription)
                                            preferenceProvider.prefPaymentSubscriptionUrl
                                        else
                                            preferenceProvider.prefPaymentStatusUrl
                                    // When initiate was called without a process object, fall back
                                    // to the one stored by processDortarix so the order id can still
                                    // be read.
                                    val processPayload =
                                        processResponseObj ?: processPaymentResponseSaved
                                    var message = ""
                                    "MainMusicFragment.isDortarixFromSubscription=${MainMusicFragment.isDortarixFromSubscription}"
                                    // Example: a template ending
                                    // "r=@requestId@&o=@order_id@&k=@client_key@", with requestId
                                    // "R1", order_id "O9" and client key "K" in the subscription
                                    // flow, becomes "r=R1&o=O9&k=K". The live-event flow
                                    // substitutes only requestId. getString throws when order_id
                                    // is absent, and the outer catch then hides the loader.
                                    val updatedUrl =
                                        paymentGatewayWebUrl?.replace("@requestId@", requestId)
                                            ?.let {
                                                if (MainMusicFragment.isDortarixFromSubscription)
                                                    it.replace(
                                                        "@order_id@",
                                                        processPayload?.getString("order_id")
                                                            ?: ""
                                                    )
                                                        .replace(
                                                            "@client_key@",
                                                            preferenceProvider.prefClientkey ?: ""
                                                        )
                                                else
                                                    it
                                            }
                                    "dortarix updatedUrl:$updatedUrl"
                                    // A missing payload or requestId shows a toast and leaves
                                    // message empty, so only the error branch below can still
                                    // react.
                                    if (innerPayload == null || TextUtils.isEmpty(requestId)) {
                                        Toast.makeText(
                                            activity,
                                            "unknown error occurred, please try later.",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        "process response=$innerPayload"
                                        // Status reported by the SDK, for example "charged" or
                                        // "user_aborted". It drives the navigation check, the page
                                        // type and the error handling.
                                        message = innerPayload.optString("status")
                                        // The ignore list is one string, lowercased here and
                                        // matched with a substring check against the lowercased
                                        // status.
                                        var ignoreStatusList =
                                            preferenceProvider.prefjuspayIgnoreStatusList
                                        if (!TextUtils.isEmpty(ignoreStatusList)) {
                                            ignoreStatusList =
                                                ignoreStatusList?.lowercase(Locale.getDefault())
                                        }
                                        // Navigates when the status is non-empty and not in the
                                        // ignore list, or, in the subscription flow, for any
                                        // status except "backpressed". Example: the list
                                        // "USER_ABORTED,backpressed" becomes
                                        // "user_aborted,backpressed". Status "charged" passes in
                                        // both flows, while "user_aborted" is blocked in the
                                        // live-event flow but passes in the subscription flow.
                                        if ((!TextUtils.isEmpty(message) && (ignoreStatusList == null || !ignoreStatusList.contains(
                                                message.lowercase()
                                            ))) || (message != "backpressed" && MainMusicFragment.isDortarixFromSubscription)) {
                                            // Checks the raw template rather than the substituted
                                            // URL.
                                            if (!TextUtils.isEmpty(paymentGatewayWebUrl)) {
                                                // A live-event result without an error records a
                                                // confirmed booking event before navigating.
                                                if (!MainMusicFragment.isDortarixFromSubscription && !error) {
                                                    try {
                                                        this@DortarixUtility.activity?.callMusicLiveEventsBooking(
                                                            "",
                                                            "yes"
                                                        )
                                                    } catch (_: Throwable) {
                                                    }
                                                }

                                                // In the subscription flow, "charged" appends
                                                // pageType=success and any other status appends
                                                // pageType=failed. The live-event flow first calls
                                                // callMypackages and then keeps the URL unchanged.
                                                val updatedURl = if(MainMusicFragment.isDortarixFromSubscription){
                                                    if(message == "charged"){
                                                        "$updatedUrl&pageType=success"
                                                    }else{
                                                        "$updatedUrl&pageType=failed"
                                                    }
                                                }else{
                                                    this@DortarixUtility.activity?.callMypackages("")
                                                    updatedUrl
                                                }
                                                // Arguments read by ProCenterFragment when it is
                                                // newly added.
                                                val args = Bundle()
                                                args.putString(
                                                    "web_page_url",
                                                    updatedURl
                                                )
                                                args.putString("title", "")
                                                args.putBoolean(
                                                    "is_from_payment_gateway",
                                                    true
                                                )
                                                // The flags "is_dortarix_payment_result" and
                                                // "is_live_event_payment_result" are always opposite
                                                // and mark which flow produced the result.
                                                args.putBoolean(
                                                    "is_dortarix_payment_result",
                                                    MainMusicFragment.isDortarixFromSubscription
                                                )
                                                args.putBoolean(
                                                    "is_live_event_payment_result",
                                                    !MainMusicFragment.isDortarixFromSubscription
                                                )
                                                // Subscription results also carry an extras bundle
                                                // that marks the popup origin and holds a null extra
                                                // URL.
                                                if (MainMusicFragment.isDortarixFromSubscription) {
                                                    val extaURl: String? = null
                                                    val extraArgs = bundleOf(
                                                        "is_from_subscription_popup" to true,
                                                        "extra_url" to extaURl
                                                    )
                                                    args.putBundle(
                                                        "arg_extras",
                                                        extraArgs
                                                    )
                                                }
                                                "dortarix result url=$updatedURl"
                                                // If ProCenterFragment is already in the container,
                                                // it reloads the subscription result in place
                                                // instead of stacking a second copy.
                                                var isProcenter = false
                                                if (MainMusicFragment.isDortarixFromSubscription) {
                                                    this@DortarixUtility.activity?.supportFragmentManager?.findFragmentById(
                                                        R.id.fragmentContainerView
                                                    )?.let { fragment ->
                                                        if (fragment is ProCenterFragment) {
                                                            fragment.loadDortarixSubscriptionResult(
                                                                updatedURl
                                                            )
                                                            isProcenter = true
                                                        }
                                                    }
                                                }
                                                // Otherwise a new ProCenterFragment is placed in the
                                                // main container with the arguments built above.
                                                if (!isProcenter)
                                                    this@DortarixUtility.activity?.replaceFragmentSafely(
                                                        ProCenterFragment::class.java,
                                                        "ProCenterFragment",
                                                        true,
                                                        args,
                                                        R.id.fragmentContainerView
                                                    )
                                            }
                                        }
                                    }

                                    // Runs whether or not navigation happened. A live-event result
                                    // without an error records booking success, and the
                                    // subscription flow records nothing here.
                                    if (!error) {
                                        if (!MainMusicFragment.isDortarixFromSubscription) {
                                            try {
                                                this@DortarixUtility.activity?.callMusicBookingSuccess()
                                            } catch (_: Throwable) {
                                            }
                                        }
                                    } else {
                                        // Error statuses are handled one by one. "new",
                                        // "pending_vbv" and "authorizing" do nothing and leave the
                                        // loader as it is.
                                        when (message) {
                                            "new",
                                            "pending_vbv",
                                            "authorizing",
                                            -> {
                                            }

                                            "user_aborted" -> {
                                                // User abort: the live-event flow records a
                                                // back-arrow booking event, then the loader and the
                                                // SDK container are both hidden.
                                                if (!MainMusicFragment.isDortarixFromSubscription) {
                                                    try {
                                                        this@DortarixUtility.activity?.callMusicLiveEventsBooking(
                                                            "back arrow",
                                                            ""
                                                        )
                                                    } catch (_: Throwable) {
                                                    }
                                                }
                                                mCustomProgressbarLayout!!.visibility = View.GONE
                                                viewGroup.visibility = View.GONE
                                            }

                                            "backpressed" -> {
                                                // Handled like "user_aborted", but also pops the
                                                // nudge fragment through removePreviousFragment when
                                                // a nudge plan identifier is set.
                                                if (!MainMusicFragment.isDortarixFromSubscription) {
                                                    try {
                                                        this@DortarixUtility.activity?.callMusicLiveEventsBooking(
                                                            "back arrow",
                                                            ""
                                                        )
                                                    } catch (_: Throwable) {
                                                    }
                                                }
                                                mCustomProgressbarLayout!!.visibility = View.GONE
                                                viewGroup.visibility = View.GONE
                                                removePreviousFragment()
                                            }

                                            "authorization_failed",
                                            "authentication_failed",
                                            "api_failure",
                                            -> {
                                                // The raw status is shown as a toast for
                                                // authentication failures in the live-event flow
                                                // only.
                                                if (message.lowercase() == "authentication_failed" && !MainMusicFragment.isDortarixFromSubscription) {
                                                    Toast.makeText(
                                                        activity,
                                                        message,
                                                        Toast.LENGTH_LONG
                                                    ).show()
                                                }
                                                // Live-event failures record the failing status for
                                                // analytics. Both flows then hide the loader and the
                                                // container.
                                                if (!MainMusicFragment.isDortarixFromSubscription) {
                                                    try {
                                                        this@DortarixUtility.activity?.callMusicBookingFailed(
                                                            message
                                                        )
                                                    } catch (_: Throwable) {
                                                    }
                                                }
                                                mCustomProgressbarLayout!!.visibility = View.GONE
                                                viewGroup.visibility = View.GONE
                                            }

                                            else -> {
                                                // Other error statuses hide the loader but leave the
                                                // SDK container visible.
                                                mCustomProgressbarLayout?.visibility = View.GONE
                                            }
                                        }
                                    }
                                }

                                "show_loader" -> mCustomProgressbarLayout?.let {
                                    // SDK request to show the loader during its own work.
                                    it.visibility = View.VISIBLE
                                }

                                "hide_loader" -> mCustomProgressbarLayout?.let {
                                    // SDK request to hide the loader again.
                                    it.visibility = View.GONE
                                }

                                "log_stream" -> {}
                                else -> {}
                            }
                        } catch (ex: Exception) {
                            // Any exception while handling an event hides the loader. The SDK
                            // session itself is not terminated.
                            ex.printStackTrace()
                            mCustomProgressbarLayout?.visibility = View.GONE
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Catches failures from creating the SDK or starting initiation, and hides the loader.
            e.printStackTrace()
            mCustomProgressbarLayout?.visibility = View.GONE
        }
    }


    /**
     * Forwards a back press to the SDK and discards its answer, unlike the registered callback,
     * which uses that answer.
     */
    fun onBack() {
        hyperServices?.onBackPressed()
    }

    /**
     * Prefetches with the application context, so no activity reference is kept. The flag is set
     * as soon as the call returns, without any result check.
     */
    fun preFetchPayload(activity: Activity?,preFetchPayload: JSONObject?) {
        activity?.let { nonnullactivity ->
            preFetchPayload?.let { preFetchPayload ->
                HyperServices.preFetch(nonnullactivity.applicationContext, preFetchPayload)
                isDortarixPrefetchDone = true
            }
        }
    }

    /**
     * Rebinds the UI, saves the payload, shows the loader and starts the payment if the SDK is
     * initialised. When the activity or payload is null, nothing is changed.
     */
    fun processDortarix(
        customProgressbarLayout: RelativeLayout?, activity: FragmentActivity?,
        viewGroup: ViewGroup?,
        processPaymentResponse: JSONObject?
    ) {
        if (activity != null && processPaymentResponse != null && !TextUtils.isEmpty(
                processPaymentResponse.toString()
            )
        ) {
            mCustomProgressbarLayout = customProgressbarLayout
            this.activity = activity
            this.viewGroup = viewGroup
            "process req : $processPaymentResponse"
            mCustomProgressbarLayout!!.visibility = View.VISIBLE
            // Saved before the initialisation check, so it is kept even when the payment does not
            // start.
            processPaymentResponseSaved = processPaymentResponse
            // Without a prior successful initiateDortarix, a toast is shown and the loader is
            // hidden instead.
            if (hyperServices != null && hyperServices?.isInitialised() == true) {
                try {
                    hyperServices?.process(activity,processPaymentResponse)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mCustomProgressbarLayout?.visibility = View.GONE
                }
            } else {
                Toast.makeText(activity, "Dortarix Not Initiate", Toast.LENGTH_SHORT).show()
                mCustomProgressbarLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Adds a back callback bound to the owner's lifecycle, which removes it when the owner is
     * destroyed. Each call adds another callback.
     */
    fun registerOnBackPressCallback(viewLifecycleOwner: LifecycleOwner) {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Fall back to the activity only when the SDK did not consume the back press
                    if (hyperServices?.onBackPressed() == false) {
                        // Disabling before calling the activity's back handling stops this
                        // callback from receiving the same press again. It stays disabled for
                        // later presses.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        )
    }

    /**
     * Ends the SDK session. The handle is kept, so later checks ask the SDK whether it is still
     * initialised.
     */
    fun terminatePayment() {
        hyperServices?.terminate()
    }

    /**
     * True only when an SDK instance exists and it reports itself initialised.
     */
    fun isDortarixInitialized(): Boolean {
        return ((hyperServices != null) && hyperServices?.isInitialised() == true)
    }

    /**
     * The JvmName keeps this explicit setter from clashing with the property's generated setter on
     * the JVM.
     */
    @JvmName("setInitiateResponse1")
    fun setInitiateResponse(response: String?) {
        this.initiateResponse = response

    }
    /**
     * Same reason as the setter above: it avoids a clash with the generated getter.
     */
    @JvmName("getInitiateResponse1")
    fun getInitiateResponse(): String? {
        return this.initiateResponse
    }

    /**
     * Reports whether a prefetch was requested, not whether it succeeded.
     */
    fun isDortarixPrefetchDone(): Boolean {
        return this.isDortarixPrefetchDone
    }

    /**
     * Lets callers override the prefetch flag, for example after clearinstance.
     */
    fun setDortarixPrefetchDone(prefetchDone: Boolean) {
        this.isDortarixPrefetchDone = prefetchDone
    }

    /**
     * Exposes the injected preference store, which holds the URL templates, client key and ignore
     * list used above.
     */
    fun getPreferenceProvider(): PreferenceProvider {
        return preferenceProvider
    }

    /**
     * Last payload passed to processDortarix, or null if none was started on this object.
     */
    fun getProcessPaymentResponseSaved(): JSONObject? {
        return processPaymentResponseSaved
    }

    companion object {
        /**
         * The shared object holds an activity and views, so the static-field lint warning is
         * suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: DortarixUtility? = null
        /**
         * Lazily creates the shared object with double-checked locking. The provider from the
         * first call is kept, and later arguments are ignored until clearinstance.
         */
        fun getInstance(preferenceProvider: PreferenceProvider): DortarixUtility? {
            if (instance == null) {
                synchronized(DortarixUtility::class.java) {
                    if (instance == null) {
                        instance = DortarixUtility(preferenceProvider)
                    }
                }
            }
            return instance
        }
    }
}
