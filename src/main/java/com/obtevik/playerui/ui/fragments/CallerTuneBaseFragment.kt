/*
 * Connects a player screen to an RBT SDK client so a track can be checked for callertune support,
 * bought through the SDK's prebuy screens, and tracked in analytics. A subclass calls
 * checkValidIsrcCode first, which stores the ISRC and listener, and later calls startPurchaseFlow,
 * which opens the prebuy flow for that stored ISRC on the client built in initCallerTunesSDK.
 * While the SDK runs, its analytics callbacks feed handleAnalyticsEvents. That method moves a set
 * of page-appeared and page-action string fields and fires journey, page-view and subscription
 * events from them.
 */
package com.obtevik.playerui.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.music.analytics.ObtevikEvent
import com.music.analytics.toEventString
import com.obtevik.playerui.ads.AudioAdFragment
import com.obtevik.playerui.interfaces.CallertuneListener
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerUtility
import com.vallevel.rbtsdk.dto.IMsisdnInfoListener
import com.vallevel.rbtsdk.dto.MSISDNDetail
import com.vallevel.rbtsdk.dto.MsisdnType
import com.vallevel.rbtsdk.dto.SubcriberType
import com.vallevel.rbtsdk.dto.UserDetails
import com.vallevel.rbtsdkui.Environment
import com.vallevel.rbtsdkui.RbtSdkClient
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException

abstract class CallerTuneBaseFragment : AudioAdFragment() {

    /**
     * Built at most once by initCallerTunesSDK and stays null if the build throws.
     * checkValidIsrcCode shows a toast and returns while it is null, and startPurchaseFlow
     * dereferences it with !!, which throws if it is null.
     */
    private var rbtSdkClient: RbtSdkClient? = null

    /**
     * Holds the ISRC from the last checkValidIsrcCode call. startPurchaseFlow reads it, so the
     * support check must run before a purchase.
     */
    private var isrcCode: String = ""

    /**
     * Set only in checkValidIsrcCode. The SDK exit and preview callbacks use ?. on it, so they do
     * nothing until a check has run.
     */
    private var callertuneListener: CallertuneListener? = null

    /**
     * Set when the callertune was clicked; reset on resume.
     */
    var callertuneClicked: Boolean = false

    /**
     * Read-only view of the title stored by startPurchaseFlow. The page-view, error and
     * subscription events pass it through toEventString.
     */
    val contentName: String?
        get() = _contentName

    private var _contentName: String? = null

    var loadingLayout: View? = null

    /**
     * Registered only on the client built in initCallerTunesSDK, not on the separate support-check
     * builder. Every non-null event and bundle reaches handleAnalyticsEvents.
     */
    private var iAnalyticsListener: IAnalyticsListener = object : IAnalyticsListener {
        override fun onEvent(eventName: String?, datas: Bundle?) {
            log("IAnalyticsListener EvenName:" + eventName + "    " + datas?.toString())
            handleAnalyticsEvents(eventName, datas)
        }

        override fun onTopicSubscribe(topic: String?, status: Boolean) {
            log("RbtSdkClient: IAnalyticsListener onTopicSubscribe  $topic $status")
        }

    }

    private var iMsisdnInfoListener: IMsisdnInfoListener = object : IMsisdnInfoListener {
        override fun onMSISDNChange(msisdnDetail: MSISDNDetail?) {
            log("RbtSdkClient: IMsisdnInfoListener onTopicSubscribe  ${msisdnDetail?.toString()}")
        }

    }

    /**
     * Passed to both builders. Because of that, an SDK exit started from either path notifies
     * whichever listener checkValidIsrcCode stored last.
     */
    private var irbtsdkEventlistener: IRBTSDKEventlistener = object : IRBTSDKEventlistener {
        override fun onStart(params: Bundle?) {
            log("RbtSdkClient: onStart")
        }

        override fun onExitSDK(params: Bundle?) {
            log("Callertune SDK onExitSDK")
            callertuneListener?.onExit()
        }

        override fun onFailed(errorCode: Int, errorMessage: String?) {
            log("RBTSDK: errorMessage")
        }

    }

    /**
     * Copies the stored user profile into the SDK's UserDetails. The subscriber type is PREPAID
     * only for an exact, case-sensitive "prepaid". Any other value, including null, gives
     * POSTPAID. User type and operator are upper-cased with ?., so null stays null.
     */
    private fun createUserDetails(): UserDetails {
        val userDetails = UserDetails()
        userDetails.customerId = preferenceProvider.getUserId()
        userDetails.userType = preferenceProvider.getUserCategory()?.uppercase()
        userDetails.subscriberType =
            if (preferenceProvider.getPackageCustomerType() == "prepaid") SubcriberType.PREPAID else SubcriberType.POSTPAID
        userDetails.circle = preferenceProvider.getCircleId()
        userDetails.isMigrated = preferenceProvider.getIsMigrated()
        userDetails.operatorName = preferenceProvider.getCustomerOperator()?.uppercase()
        return userDetails
    }


    /**
     * Assigned in onCreate. Any read before that, including one from the helpers above, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceProvider: PreferenceProvider
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceProvider = PreferenceProvider(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The SDK client is only built when the stored preference allows callertunes. Otherwise
        // rbtSdkClient stays null and checkValidIsrcCode only shows its toast.
        if (preferenceProvider.isShowCallertune()) {
            initCallerTunesSDK()
        }
    }

    /**
     * Reports the result through callertuneListener: onCallertuneAvailable on any successful
     * response, whatever the list contains, and onCallertuneUnAvailable on an error.
     */
    @Throws(RbtSdkInitialisationException::class)
    fun checkValidIsrcCode(contentISRCCode: String, callertuneListener: CallertuneListener) {

        if (rbtSdkClient == null) {
            Toast.makeText(requireContext(), "Callertune SDK not initialized", Toast.LENGTH_SHORT)
                .show()
            return
        }

        this.callertuneListener = callertuneListener
        isrcCode = contentISRCCode
        val contentIds = ArrayList<String>()
        contentIds.add(isrcCode)
        val iContentIdSupportlistener = object : IContentIdSupportlistener {
            // The parameter callertuneListener captured here shadows the field. The result goes to
            // the listener passed into this call even if a later call replaces the field.
            override fun onResponseSuccess(contentIdSupport: ArrayList<*>?) {
                callertuneListener.onCallertuneAvailable()
            }

            override fun onResponseError(errorCode: Int, errorMessage: String?) {
                log("RbtSdkClient: iContentIdSupportlistener onResponseError  $errorCode $errorMessage")
                callertuneListener.onCallertuneUnAvailable()
            }
        }
        // Picks one of two fixed operator strings. Only an exact "idea" selects the first; every
        // other value, including null, selects the second. initCallerTunesSDK uses the same rule.
        val operator = if (preferenceProvider.getCustomerOperator() == "idea") "aWRlYW1vdmllcw==" else "dmltb3ZpZXM="
        // The support check runs on a separate builder, not on the initialised client
        RbtSdkClient
            .Builder()
            .init(requireContext(), "DATA", "en", irbtsdkEventlistener)
            .setMsisdn(preferenceProvider.getMobile())
            .setMsisdnType(MsisdnType.PRIMARY)
            .setOperator(operator)
            .setUserDetails(createUserDetails())
            .getContentIdSupport(contentIds, iContentIdSupportlistener)

    }

    /**
     * Opens the SDK's prebuy screens for the ISRC stored by the last checkValidIsrcCode call. Call
     * that method first and make sure initCallerTunesSDK has succeeded.
     */
    fun startPurchaseFlow(contentTitle: String) {
        log("userType postpaid:" + preferenceProvider.isPostpaidUser() + " operator name:" + preferenceProvider.getCustomerOperator())
        // Resets every journey field to "no" or "na" so that analytics from an earlier purchase do
        // not leak into this one.
        plans_page_appeared = "no"
        plans_page_action = "na"
        success_page_appeared = "no"
        success_page_action = "na"
        confirmation_page_appeared = "no"
        confirmation_page_action = "na"
        rbtsdk_purchase_plan_name = "na"
        rbtsdk_user_status = "na"
        price = "na"
        duration = "na"
        _contentName = contentTitle
        rbtSdkClient!!.openPrebuy(
            isrcCode,
            object : IContentStatusListener {
                override fun onFailed(errorCode: Int, errorMessage: String?) {
                    log("RbtSdkClient: IContentStatusListener onFailed  $errorCode $errorMessage")
                    // The toast is only shown while the fragment still has a context. This keeps
                    // requireContext from throwing if the callback arrives after detach.
                    context?.let {
                        MusicPlayerUtility.showErrorToastWithMessage(
                            requireContext(),
                            errorMessage
                        )
                    }
                    // Builds the error-displayed event from the SDK message, the content title and
                    // a fixed SDK release label.
                    val callertuneErrorDisplayed = MusicEventAnalytics.getCallertuneErrorDisplayed(
                        errorMessage,
                        contentName.toEventString(),
                        "rbtsdk2.0-vodafone-release-2.44"
                    )
                    ObtevikEvent.musicCallertuneErrorDisplayed(callertuneErrorDisplayed)
                    // The failure and success callbacks both hide the loading view. The view is
                    // only hidden if loadingLayout has been set.
                    showLoading(false)
                }

                override fun onSuccess() {
                    log("RbtSdkClient: IContentStatusListener onSuccess  ")
                    showLoading(false)
                }

            },
            object : IRBTPreviewListener {
                override fun onPreviewStopped() {
                    log("onPreviewStopped")
                    callertuneListener?.onPreviewPause()
                }

                override fun onPreviewStarted() {
                    log("onPreviewStarted")
                    callertuneListener?.onPreviewPlay()
                }

            })

    }

    /**
     * Method for debug message logs
     * @param message Message to be shown
     */
    fun log(message: String) {
        if (isrcCode.isNotEmpty()) {
            "$message ISRC code:$isrcCode"
        }
    }

    private var plans_page_appeared = "no"
    private var plans_page_action = "na"
    private var success_page_appeared = "no"
    private var success_page_action = "na"
    private var confirmation_page_appeared = "no"
    private var confirmation_page_action = "na"
    private var rbtsdk_purchase_plan_name: String? = "na"
    private var price: String = "na"
    private var duration: String = "na"
    var rbtsdk_user_status: String? = "na"

    /**
     * Handles the SDK's purchase-journey events. A null name or bundle, or an unlisted name, does
     * nothing. For example, set_click followed by set_confirm with status "New User" sends three
     * journey events. The first shows only the plans page. The second also carries plans action
     * "set". The third shows the confirmation page. Any other status shows the success page
     * instead and also sends the subscription event.
     */
    fun handleAnalyticsEvents(eventName: String?, bundle: Bundle?) {
        if (null != eventName && null != bundle) {
            "eventName $eventName"
            when (eventName) {
                "set_click" -> {
                    // The status is only overwritten when the bundle carries one, so a value from
                    // an earlier event is kept.
                    val status = bundle.getString("rbtsdk_user_status")
                    if (status != null) {
                        rbtsdk_user_status = status
                    }
                    updatePageAppearedValues(
                        true, false, false
                    )
                }
                "set_confirm" -> {
                    plans_page_action = "set"
                    // This first journey event goes out before the status check. It records the
                    // plans action "set" while the plans page is still marked as appeared.
                    fireCallertunesJourney()
                    val status = bundle.getString("rbtsdk_user_status")
                    if (status != null) {
                        rbtsdk_user_status = status
                    }
                    // The comparison ignores case. A null status matches neither value and takes
                    // the success branch.
                    if ((rbtsdk_user_status.equals("New User", true)) || rbtsdk_user_status.equals(
                            "Cancelled",
                            true
                        )
                    ) {
                        updatePageAppearedValues(
                            false, true, false
                        )
                        fireCallertunesJourney()
                    }else{
                        updatePageAppearedValues(
                            false, false, true
                        )
                        fireCallertunesJourney()
                        fireCallertunesSubscribed(rbtsdk_purchase_plan_name, price, duration)
                    }
                }
                "set_second_consent" -> {
                    if (bundle.getString("rbtsdk_user_consent") == "cancel") {
                        confirmation_page_action = "cancel"
                        fireCallertunesJourney()
                        // After the cancel is reported, the confirmation fields go back to "no"
                        // and "na". Later journey events then no longer show the confirmation
                        // page.
                        confirmation_page_appeared = "no"
                        confirmation_page_action = "na"
                    } else {
                        confirmation_page_action = "confirm"
                        fireCallertunesJourney()
                    }
                }
                "rbtsdk_deactivation" -> {
                    // Only a "success" status records the success page and sends the subscription
                    // event. Any other value is ignored.
                    if (bundle.getString("rbtsdk_status") == "success") {
                        updatePageAppearedValues(false, false, true)
                        fireCallertunesJourney()
                        fireCallertunesSubscribed(rbtsdk_purchase_plan_name, price, duration)
                    }
                }
                "pricing_display" -> {

                    fireCallertunesJourney()

                }
            }
        }

    }

    /**
     * Returns at once if a client already exists, so the SDK is built at most once per fragment
     * instance. If the build throws RbtSdkInitialisationException, the exception is caught and the
     * client stays null.
     */
    fun initCallerTunesSDK() {
        if (rbtSdkClient != null) return
        val operator = when {
            preferenceProvider.getCustomerOperator() == "idea" -> {
                "aWRlYW1vdmllcw=="
            }
            else -> {
                "dmltb3ZpZXM="
            }
        }
        try {

            rbtSdkClient = RbtSdkClient
                .Builder()
                .init(requireContext(), "DATA", "en", irbtsdkEventlistener)
                .setMsisdn(preferenceProvider.getMobile())
                .setMsisdnType(MsisdnType.PRIMARY)
                .setOperator(operator)
                .setUserDetails(createUserDetails())
                .setUpEnvironment(Environment.PRODUCTION)
                .setAnalyticsListener(iAnalyticsListener)
                .setMsisdnInfoListener(iMsisdnInfoListener)
                .build()
            log("RbtSdkClient initCallerTunesSDK")
        } catch (e: RbtSdkInitialisationException) {
            log(e.toString())
            e.printStackTrace()
        }

    }


    override fun onResume() {
        super.onResume()
        // Clears the flag so that a click only counts until the fragment comes back to the
        // foreground.
        if (callertuneClicked) {
            callertuneClicked = false
        }
    }

    /**
     * Clears all three appeared flags first, then marks and fires a page-view event for each true
     * argument. For example, (false, false, true) leaves plans and confirmation at "no" and
     * success at "yes", and fires only the "Success Page" view.
     */
    fun updatePageAppearedValues(
        isPlanPageAppeared: Boolean,
        isConfirmationPageAppeared: Boolean,
        isSuccessPageAppeared: Boolean
    ) {
        plans_page_appeared = "no"
        confirmation_page_appeared = "no"
        success_page_appeared = "no"

        if (isPlanPageAppeared) {
            plans_page_appeared = "yes"
            ObtevikEvent.fireMusicPageViewEvent(
                "Callertunes Plan",
                "na",
                preferenceProvider.getPackageCustomerType(),
                contentName.toEventString()
            )

        }

        if (isConfirmationPageAppeared) {
            confirmation_page_appeared = "yes"
            ObtevikEvent.fireMusicPageViewEvent(
                "Callertunes Confirmation",
                "na",
                preferenceProvider.getPackageCustomerType(),
                contentName.toEventString()
            )
        }

        if (isSuccessPageAppeared) {
            success_page_appeared = "yes"
            ObtevikEvent.fireMusicPageViewEvent(
                "Success Page",
                "na",
                preferenceProvider.getPackageCustomerType(),
                contentName.toEventString()
            )

        }
    }

    /**
     * Sends a snapshot of the six page fields as they are at the moment of the call. This is why
     * callers change the fields before calling it.
     */
    fun fireCallertunesJourney() {
        val props = HashMap<String, Any>()
        props["plans page appeared"] = plans_page_appeared.toEventString()
        props["plans page action"] = plans_page_action.toEventString()
        props["success page appeared"] = success_page_appeared.toEventString()
        props["success page action"] = success_page_action.toEventString()
        props["confirmation page appeared"] = confirmation_page_appeared.toEventString()
        props["confirmation page action"] = confirmation_page_action.toEventString()
        ObtevikEvent.callertunesJourney(props)
    }

    /**
     * Sends the plan values it is given, together with the content title and the playlist name,
     * type and id read from the current context.
     */
    fun fireCallertunesSubscribed(plan_selected: String?, plan_price: String?, plan_duration: String?) {
        val props = HashMap<String, Any>()
        props["content name"] = contentName.toEventString()
        props["plan selected"] = plan_selected.toEventString()
        props["plan duration"] = plan_duration.toEventString()
        props["plan price"] = plan_price.toEventString()
        props["pname"] = MusicPlayerUtility.getEventContentDetails(
            context, "playlist_name"
        )
        props["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        props["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        ObtevikEvent.callertunesSubscribed(props)
    }

    /**
     * Splits the code into parts of 2, 3, 2 and the remainder, joined by hyphens. For example,
     * "ABCDE1234567" becomes "AB-CDE-12-34567". Input shorter than 7 characters throws
     * StringIndexOutOfBoundsException.
     */
    fun formatISRC(source: String): String {
        val part1 = source.substring(0, 2)
        val part2 = source.substring(2, 5)
        val part3 = source.substring(5, 7)
        val part4 = source.substring(7)
        return "$part1-$part2-$part3-$part4"
    }

    fun showLoading(enable: Boolean) {
        // Does nothing while loadingLayout is null. Hiding uses GONE, so the view also gives up
        // its layout space.
        loadingLayout?.visibility = if (enable) View.VISIBLE else View.GONE
    }
}
