/*
 * Drives the account start-up for the music SDK screen. It takes an ObtevikConfig from the
 * fragment arguments, copies its fields into preferenceProvider, and then chains network steps
 * through ObtevikViewModel and SettingsViewModel. The usual chain is registerDeviceEncryption,
 * then makeSignInCheck, then getProperties, then initSetup. initSetup either creates the user
 * account on first run or goes straight to the "launch" call. Values kept in preferenceProvider
 * between runs decide how many of these steps a later launch skips: the client key, the stored
 * MSISDN, the login status and the first-time flag. Each step reports progress and failure through
 * the shared loading and error layouts of the view binding.
 */
package com.ellavik.myplexmusic.dev.ui.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.viewModels

import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.DortarixConfig
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikViewModel
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.BaseResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.DeviceRegData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.PropertiesData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.PropertiesRes
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.DeviceRegistrationEncrypted
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.MSISDNLoginEncrypted
import com.ellavik.myplexmusic.dev.data.model.AccountResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.databinding.AccountFragmentBinding
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.ObtevikMusicEntry
import com.ellavik.myplexmusic.dev.ui.base.SettingsViewModel
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.ApiConfig
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.StringEscapeUtils
import com.ellavik.myplexmusic.dev.util.callMypackages
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.generateAccountRequest
import com.ellavik.myplexmusic.dev.util.getTodayDateTime
import com.ellavik.myplexmusic.dev.util.notifyPartnerApp
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.clevertap.android.sdk.CleverTapAPI
import com.google.gson.Gson
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.ui.fragments.user_playlists.SearchFragment
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.PlayerResourceUtil
import com.obtevik.playerui.utils.toAdUnit
import com.obtevik.playerui.utils.toEnv

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus

/**
 * Hosts the start-up flow inside the account_fragment layout. Its fields are filled in onCreate
 * from the arguments and read later in onViewCreated, so they hold nothing useful before onCreate
 * has run. The binding is only assigned in onViewCreated, so showLoading, showErrorMessage and
 * setupToolbar must not run before that.
 */
@AndroidEntryPoint
class AccountFragment : Hilt_AccountFragment(R.layout.account_fragment)
 {
    companion object {
        /**
         * Kept in the companion object, so one value is shared by every instance of this fragment
         * and outlives each of them. onViewCreated sets it to true when the configured mobile
         * differs from the stored MSISDN, and nothing in this class sets it back to false.
         */
        var isMobileNumberChanged = false
    }
  private val TAG = AccountFragment::class.java.simpleName
    private val settingsViewModel: SettingsViewModel by viewModels()
    private lateinit var binding: AccountFragmentBinding
    /**
     * Stays null when the arguments carry no "param_config" entry. In that case onViewCreated only
     * sets up the toolbar and starts no network step at all.
     */
    private var obtevikConfigObj: ObtevikConfig? = null
    /**
     * When it is "deviceRegistrationEncrypted" or "msisdnLoginEncrypted", onViewCreated jumps
     * straight to that step instead of making the normal decision. These values match the
     * sourceDetail strings that the two steps hand to showErrorMessage. Any other value, or null,
     * takes the normal path.
     */
    private var sourceError: String? = null
    private var contentId: String? = null
    private var contentType: Constants.CONTENT_TYPE? = null
    /**
     * True when the MSISDN stored before this launch equals the configured mobile, compared
     * ignoring case. It must be computed before setPrefMsisdnNo overwrites the stored number,
     * otherwise the comparison would always match.
     */
    private var alreadyLoggedIn = false

    /**
     * Last step of the chain, reached from both the success and the error outcome of
     * getProperties. On first run it registers an observer on settingsViewModel.account and then
     * asks for the account to be created, using the music account URL and a request built from the
     * configured mobile. The observer maps Loading, Success and Error to the spinner,
     * setupUserAccount and the error layout. On later runs it only refreshes the analytics
     * properties and makes the "launch" call.
     */
    private fun initSetup() {
        if (preferenceProvider.isFirstTime()) {
            settingsViewModel.account.observe(viewLifecycleOwner) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        setupUserAccount(resource.data)
                    }

                    is Resource.Error -> {
                        resource.message?.let { showErrorMessage(it,"account") }
                    }

                    is Resource.Loading -> {
                        showLoading()
                    }
                }
            }
            // With no config, or a null mobile, no account request is sent, so the observer
            // registered above receives nothing from this call.
            obtevikConfigObj?.mobile?.let {
                settingsViewModel.createUserAccount(
                    getString(R.string.music_account_url),
                    it.generateAccountRequest(),
                )
            }
        } else {
            // setAnalyticsProperties dereferences the config with !!, so it throws when the config
            // is null. Any Throwable is swallowed here so that the "launch" call below still runs.
            try {
                setAnalyticsProperties()
            } catch (e: Throwable) {
            }
            requireActivity().callMypackages("launch")
        }
    }


    /**
     * Sets super and user properties on ObtevikEvent from the config and from preferenceProvider.
     * The app name is "vi_app" only when the config's appName is VI_MUSIC, and "vi_mtv" for every
     * other value. The user id and mobile are read from preferences, so on first run this must
     * come after setupUserAccount has stored the user id, which that method does before calling
     * here. Both callers wrap the call in try/catch.
     */
    private fun setAnalyticsProperties() {
        ObtevikEvent.setSuperProperty("platform", "music sdk")
        ObtevikEvent.setSuperProperty("music sdk version", "1.0.82")
        ObtevikEvent.setSDKVersion("1.0.82")
        // The !! throws when no config was passed. Both callers catch that, and in that case none
        // of the properties from here on get set.
        if (obtevikConfigObj!!.appName == ObtevikMusic.APP_NAME.VI_MUSIC) {
            ObtevikEvent.setSuperProperty(
                "app name",
                "vi_app"
            )
            ObtevikEvent.setUserProperty(
                "app name",
                "vi_app"
            )
        } else {
            ObtevikEvent.setSuperProperty(
                "app name",
                "vi_mtv"
            )
            ObtevikEvent.setUserProperty(
                "app name",
                "vi_mtv"
            )
        }
        // Rewritten with the current date and time on each call, so it reflects the latest launch
        // rather than the first one.
        ObtevikEvent.setUserProperty("added on", getTodayDateTime())
        ObtevikEvent.setUserProperty(
            "music sdk version",
            "1.0.82"
        )
        ObtevikEvent.setUserProperty(
            "free trial taken",
            preferenceProvider.getObtevikProUser()
        )
        ObtevikEvent.setUserProperty(
            "ixtania id",
            preferenceProvider.getUserId().toEventString()
        )
        // The login status and the carrier are fixed strings and do not depend on the config or on
        // preferences.
        ObtevikEvent.setUserProperty("login status", "silent")
        ObtevikEvent.setUserProperty("mobile carrier", "vi")
        ObtevikEvent.setUserProperty("mobile", preferenceProvider.getMobile().toEventString())
        // The same id goes out both as the "ixtania id" user property and through setIxtaniaID.
        ObtevikEvent.setIxtaniaID(preferenceProvider.getUserId().toEventString())

    }


    /**
     * Hides the host activity's bottom navigation while this screen is shown. It installs the
     * binding's toolbar with a logo and no back arrow. The navigation click listener is this
     * fragment, so a toolbar navigation tap ends up in onNavClick.
     */
    private fun setupToolbar() {
        requireActivity().enableBottomNavigation(false)
        binding.fragToolbar.toolbar.let {
            setCustomToolbar(it)
            enableBackButton(false)
            enableLogo(true)
            setNavigationOnClickListener(this)
        }
    }

    /**
     * Handles the account-creation result. A null response shows a toast and leaves the first-time
     * flag set, so the next pass through initSetup asks for the account again. A non-null response
     * clears the flag first, stores the user id when present and records whether the user is new.
     * It then refreshes analytics, makes the "launch" call and finally notifies the partner app
     * with ACTION_REG_DONE.
     */
    private fun setupUserAccount(response: AccountResponse?) {
        response?.let {
            preferenceProvider.setFirstTime(false)

            // A null user_id leaves the stored user id as it was, and setAnalyticsProperties below
            // then reports whatever that stored value is.
            response.result.user.user_id?.let {

                preferenceProvider.setUserId(it)
            }
            // new_user is compared as a string with ==, so only the exact text "true" counts.
            // "true" pushes the registration event, while "TRUE" or "yes" do not. The CleverTap
            // default instance may be null, and then no event is sent.
            if (response.result.user.new_user == "true") {
                val clevertapDefaultInstance: CleverTapAPI? =
                    CleverTapAPI.getDefaultInstance(requireActivity().applicationContext)
                clevertapDefaultInstance?.pushEvent("music registration Completed")
            }
            // Uses the same exact-match test, so the stored new-user flag and the event above
            // always agree.
            preferenceProvider.setNewUserRegister(response.result.user.new_user == "true")
            try {
                setAnalyticsProperties()
            } catch (e: Throwable) {
            }
            requireActivity().callMypackages("launch")
            // Runs after the "launch" call, so the partner app hears about the finished
            // registration only once launch has been requested.
            requireActivity().notifyPartnerApp(ObtevikMusic.HomeNavigationAction.ACTION_REG_DONE)
        } ?: run {
            Toast.makeText(requireContext(), "Failed to initialize SDK", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shared failure display for every step. It hides the spinner, shows the error layout and
     * passes the message to handleError along with this fragment's name and sourceDetail.
     * sourceDetail names the step that failed, for example "account", "msisdnLoginEncrypted" or
     * "deviceRegistrationEncrypted".
     */
    private fun showErrorMessage(message: String,sourceDetail:String) {
        binding.loading.obtevikLayoutLoading.visibility = View.GONE
        binding.layoutError.root.visibility = View.VISIBLE
        handleError(binding.layoutError.root, message, "AccountFragment", sourceDetail)
    }

    /**
     * Shows the spinner with the initializing text. It does not change the visibility of the error
     * layout.
     */
    private fun showLoading() {
        binding.loading.obtevikLayoutLoading.visibility = View.VISIBLE
        binding.loading.tvLoadingMessage.text =
            resources.getString(R.string.initializing)
    }

    /**
     * Reads the launch arguments once. If a "param_config" key holds no ObtevikConfig parcel, the
     * !! throws. content_id and content_type are read even when absent, which gives null. The cast
     * accepts null but throws when content_type holds a value of another type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            if (containsKey("param_config")) {
                obtevikConfigObj = getParcelable<ObtevikConfig>("param_config")!!
            }
            if (containsKey("sourceError")) {
                sourceError = getString("sourceError")
            }
            contentId = getString("content_id")
            contentType = get("content_type") as Constants.CONTENT_TYPE?
        }
    }

    /**
     * Makes the start-up decision once the view exists. It binds the layout and toolbar, then acts
     * only when a config is present. In that case it resets preferences if the configured mobile
     * differs from the stored MSISDN, copies the config into preferences and chooses the first
     * network step.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AccountFragmentBinding.bind(view)
        setupToolbar()
        obtevikConfigObj?.let {
            // Any mismatch takes this reset branch, including an empty or missing stored number
            // against a non-empty configured mobile. That means the first launch with a config
            // also resets.
            if (preferenceProvider.getPrefMsisdnNo().equals(it.mobile, ignoreCase = true).not()) {
                MainMusicFragment.setPlayerInitialized(false)
                // The default-app flag, the base URL and the base ad unit are read before clearAll
                // and written back after it, so these three values are carried across the reset.
                val boolean = ObtevikMusicEntry.isViMusicAppAsDefaultGlobally(requireContext())
                val prefBaseUrlValue = preferenceProvider.getBaseUrlObtevik()
                val prefBaseAdUnitValue = preferenceProvider.getBaseAdUnitObtevik()
                preferenceProvider.clearAll()
                // Posts CLEAR_ALL_FROM_DB on the default EventBus. Whatever subscriber receives it
                // does its work outside this fragment.
                EventBus.getDefault().post(SearchFragment.CLEAR_ALL_FROM_DB)
                preferenceProvider.setViMusicAsDefault(boolean)
                preferenceProvider.setViMusicAsDefaultGlobally(boolean)
                preferenceProvider.setBaseUrlObtevik(
                    prefBaseUrlValue.toEnv(), prefBaseAdUnitValue.toAdUnit()
                )
                // Sets the shared companion flag, which stays true for the rest of the process.
                isMobileNumberChanged = true
            }
            // Read here, after any reset above, and used only by the decision on the normal path
            // further down.
            val prefClientkey = preferenceProvider.getPrefClientkey()
            val prefClientkeyExpiry = preferenceProvider.getPrefClientkeyExpiry()
            // The config fields are copied into preferences on every launch before any step runs,
            // so the network steps and later screens read the current config. The app name maps
            // VI_MUSIC to PlayerResourceUtil's VI_MUSIC and every other value to VI_MOV_TV.
            preferenceProvider.setUserName(obtevikConfigObj!!.userName)
            if (obtevikConfigObj!!.appName == ObtevikMusic.APP_NAME.VI_MUSIC) {
                preferenceProvider.setAppName(PlayerResourceUtil.APP_NAME.VI_MUSIC)
            } else {
                preferenceProvider.setAppName(PlayerResourceUtil.APP_NAME.VI_MOV_TV)
            }
            preferenceProvider.setMobile(obtevikConfigObj!!.mobile)
            preferenceProvider.setSecretKey(obtevikConfigObj!!.secretKey)
            preferenceProvider.setProductName(obtevikConfigObj!!.product)
            preferenceProvider.setStoreId(obtevikConfigObj!!.storeId)
            preferenceProvider.setCountryId(obtevikConfigObj!!.country)

            // A retry path skips the client-key check and never calls setPrefMsisdnNo.
            // makeSignInCheck then uses whatever MSISDN is already stored in preferences.
            if (sourceError == "deviceRegistrationEncrypted") {
                registerDeviceEncryption()
            } else if (sourceError == "msisdnLoginEncrypted") {
                makeSignInCheck()
            } else {
                if (obtevikConfigObj == null) {
                    return
                }
                val preMobile: String? = preferenceProvider.getPrefMsisdnNo()
                alreadyLoggedIn =
                    preMobile.equals(obtevikConfigObj!!.mobile, ignoreCase = true)
                preferenceProvider.setPrefMsisdnNo(obtevikConfigObj!!.mobile)
                // Chooses the first step. With a stored client key, the same mobile and a stored
                // login status of "success", the flow goes straight to getProperties. With the
                // same key and mobile but no "success" status, it runs makeSignInCheck. A stored
                // key with a different mobile also runs makeSignInCheck. With no stored key, it
                // starts with registerDeviceEncryption, which then continues into makeSignInCheck.
                if (prefClientkey != null && isTokenValid(prefClientkeyExpiry)) {
                    if (alreadyLoggedIn.not()) {
                        makeSignInCheck()
                    } else {
                        if (checkUserLoginStatus().not()) {
                            makeSignInCheck()
                        } else {
                            getProperties()
                        }
                    }
                } else {
                    registerDeviceEncryption()
                }
            }
        }
    }

    /**
     * Fragment-scoped view model shared by getProperties, makeSignInCheck and
     * registerDeviceEncryption. Each of these calls a method that returns a LiveData and observes
     * it with viewLifecycleOwner, so every call adds a new observer on the result it gets back.
     */
    val obtevikViewModel: ObtevikViewModel by viewModels()

     /**
      * Fetches remote properties, copies them into preferenceProvider and then calls initSetup.
      * Loading is ignored, so the spinner keeps whatever state the previous step left. Each
      * property is stored only when it is non-null and non-empty. A missing or blank remote value
      * therefore keeps whatever was stored before rather than clearing it.
      */
     fun getProperties()
    {
        obtevikViewModel.getProperties(requireActivity()).observe(
            viewLifecycleOwner
        ) { resource ->
            when (resource) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    // The cast throws if a Success carries null data, so this code expects every
                    // Success to hold a PropertiesData.
                    val response = resource.data as PropertiesData

                    // May be null. Every check below goes through ?., so a null object makes every
                    // condition false: nothing is saved, and the flow still reaches initSetup.
                    val propertiesObj: PropertiesRes? = response.properties


                        if (propertiesObj?.music_tnCUrl.isNullOrEmpty().not()) {
                           preferenceProvider.saveTnCurlViApp( propertiesObj?.music_tnCUrl
                            )
                        }


                        if (propertiesObj?.music_tnCUrl_vi_mtv.isNullOrEmpty().not()) {
                            preferenceProvider.saveTnCurlViMtv(propertiesObj?.music_tnCUrl_vi_mtv
                            )
                        }

                        if (propertiesObj?.music_faq_vi_app.isNullOrEmpty().not()) {
                            preferenceProvider.saveFaqViApp(

                                propertiesObj?.music_faq_vi_app
                            )

                        }


                        if (propertiesObj?.music_faq_vi_mtv.isNullOrEmpty().not()) {
                            preferenceProvider.saveFaqViMtv(propertiesObj?.music_faq_vi_mtv
                            )

                        }


                        if (propertiesObj?.music_pro_center_vi_app_v2.isNullOrEmpty().not()) {
                            preferenceProvider.saveProCenterUrlViApp(

                                propertiesObj?.music_pro_center_vi_app_v2
                            )
                        }


                        if (propertiesObj?.music_pro_center_vi_mtv_v2.isNullOrEmpty().not()) {
                            preferenceProvider.saveProCenterUrlViMtv(

                                propertiesObj?.music_pro_center_vi_mtv_v2
                            )
                        }


                    if (propertiesObj?.music_show_app_set_as_default.isNullOrEmpty().not()) {
                        // The !! on the argument cannot throw, because the non-empty check just
                        // above covers it. The same holds for every other !! argument in this
                        // block.
                        preferenceProvider.setShowMusicAppSetAsDefault(
                            propertiesObj?.music_show_app_set_as_default!!
                        )
                    }

                    // Paired app and mtv values joined with && are stored only together. If the
                    // response has music_banner_scroll_vi_app but a blank
                    // music_banner_scroll_vi_mtv, neither is saved and the previous pair stays.
                    if (propertiesObj?.music_banner_scroll_vi_app.isNullOrEmpty().not()  && propertiesObj?.music_banner_scroll_vi_mtv.isNullOrEmpty().not() ) {

                        preferenceProvider.setBannerAutoScrollEnabled(propertiesObj?.music_banner_scroll_vi_app, propertiesObj?.music_banner_scroll_vi_mtv)
                    }

                    if (propertiesObj?.music_last_played_vi_app.isNullOrEmpty().not() && propertiesObj?.music_last_played_vi_mtv.isNullOrEmpty().not() ) {

                        preferenceProvider.setShowLastPlayedSong(propertiesObj?.music_last_played_vi_app, propertiesObj?.music_last_played_vi_mtv)
                    }

                    if (propertiesObj?.music_serve_ads_vi_app.isNullOrEmpty().not() && propertiesObj?.music_serve_ads_vi_mtv.isNullOrEmpty().not()) {
                        preferenceProvider.setAdIntegrationEnabled(propertiesObj?.music_serve_ads_vi_app, propertiesObj?.music_serve_ads_vi_mtv)
                    }


                    if (propertiesObj?.music_audio_vast_vi_app.isNullOrEmpty().not() && propertiesObj?.music_audio_vast_vi_mtv.isNullOrEmpty().not()) {
                        preferenceProvider.setAudioVastTagUrls(propertiesObj?.music_audio_vast_vi_app, propertiesObj?.music_audio_vast_vi_mtv)
                    }

                    if (propertiesObj?.music_stop_audio_ad_vi_app_v3.isNullOrEmpty().not() && propertiesObj?.music_stop_audio_ad_vi_mtv_v3.isNullOrEmpty().not()) {
                        preferenceProvider.setStopAudioAd(propertiesObj?.music_stop_audio_ad_vi_app_v3, propertiesObj?.music_stop_audio_ad_vi_mtv_v3)
                    }

                    if (propertiesObj?.music_stop_inter_ads_vi_app.isNullOrEmpty().not() &&
                        propertiesObj?.music_stop_inter_ads_vi_mtv.isNullOrEmpty().not()) {


                        preferenceProvider.setStopInterstitialInAudio(
                            propertiesObj?.music_stop_inter_ads_vi_app,  propertiesObj?.music_stop_inter_ads_vi_mtv)
                    }



                    if (propertiesObj?.music_api_performance_vi_app.isNullOrEmpty().not() && propertiesObj?.music_api_performance_vi_mtv.isNullOrEmpty().not()) {

                        preferenceProvider.setTriggerApiPerformance(propertiesObj?.music_api_performance_vi_app,
                            propertiesObj?.music_api_performance_vi_mtv )
                    }


                    if (propertiesObj?.music_audio_vast_vi_app.isNullOrEmpty().not() && propertiesObj?.music_audio_vast_vi_mtv.isNullOrEmpty().not()) {
                        preferenceProvider.setAudioVastTagUrls(propertiesObj?.music_audio_vast_vi_app, propertiesObj?.music_audio_vast_vi_mtv)
                    }


                    if (propertiesObj?.music_video_vast_vi_app.isNullOrEmpty().not() && propertiesObj?.music_video_vast_vi_mtv.isNullOrEmpty().not()) {
                        preferenceProvider.setVideoVastTagUrls(propertiesObj?.music_video_vast_vi_app, propertiesObj?.music_video_vast_vi_mtv)
                    }


                    if (propertiesObj?.music_events_user_count_viapp.isNullOrEmpty().not() && propertiesObj?.music_events_user_count_vimtv.isNullOrEmpty().not()) {
                        preferenceProvider.setEventLiveUserCount(propertiesObj?.music_events_user_count_viapp,
                            propertiesObj?.music_events_user_count_vimtv )
                    }

                    if (propertiesObj?.music_recently_played_position.isNullOrEmpty().not()) {
                        preferenceProvider.setRecentlyPlayedBucketPosition(propertiesObj?.music_recently_played_position
                        )
                    }

                    if (propertiesObj?.music_set_as_default_position.isNullOrEmpty().not()) {
                        preferenceProvider.setMusicAsDefaultPosition(propertiesObj?.music_set_as_default_position
                        )
                    }

                        if (propertiesObj?.music_banner_scroll_duration.isNullOrEmpty().not()) {
                            preferenceProvider.setBannerAutoScrollDuration(
                                propertiesObj?.music_banner_scroll_duration)                        }


                        if (propertiesObj?.music_live_count_interval.isNullOrEmpty().not()) {
                            preferenceProvider.setMusicLiveEventCountInterval(
                                propertiesObj?.music_live_count_interval)
                        }


                        if (propertiesObj?.music_tnCText.isNullOrEmpty().not()) {
                            preferenceProvider.saveTnCText(propertiesObj?.music_tnCText)
                        }

                        if (propertiesObj?.music_tnCTextHtml.isNullOrEmpty().not()) {
                            preferenceProvider.saveHtmlTnCText(propertiesObj?.music_tnCTextHtml)
                        }


                        if (propertiesObj?.music_mixpanelId.isNullOrEmpty().not()) {
                            // music_mixpanelId is saved through saveAmplitudeId, and
                            // music_mixpanelProdId through saveAmplitudeProdId. The remote key
                            // names and the preference setters differ, so search for both names
                            // when tracing either value.
                            preferenceProvider.saveAmplitudeId(propertiesObj?.music_mixpanelId)
                        }

                        if (propertiesObj?.music_mixpanelProdId.isNullOrEmpty().not()) {
                            preferenceProvider.saveAmplitudeProdId(propertiesObj?.music_mixpanelProdId)
                        }

                        if (propertiesObj?.music_isTnCclickEnabled.isNullOrEmpty().not()) {
                            preferenceProvider.setIsTncClickEnabled(propertiesObj?.music_isTnCclickEnabled)
                        }


                        if (propertiesObj?.music_showRecentlyPlayed.isNullOrEmpty().not()) {
                            preferenceProvider.setShowRecentlyPlayed(
                                propertiesObj?.music_showRecentlyPlayed!!
                            )
                        }


                        if (propertiesObj?.music_recently_played_offline.isNullOrEmpty().not()) {
                            preferenceProvider.setRecentlyPlayedOffline(
                                propertiesObj?.music_recently_played_offline!!
                            )
                        }



                        if (propertiesObj?.music_recently_played_limit.isNullOrEmpty().not()) {
                            preferenceProvider.setRecentlyPlayedLimit(
                                propertiesObj?.music_recently_played_limit!!
                            )
                        }



                        if (propertiesObj?.music_quota_allocated_days.isNullOrEmpty().not()) {
                            preferenceProvider.setQuotaAllocatedDays(
                                propertiesObj?.music_quota_allocated_days
                            )
                        }



                        if (propertiesObj?.music_playback_format.isNullOrEmpty().not()) {
                            preferenceProvider.setPlaybackFormat(
                                propertiesObj?.music_playback_format!!
                            )
                        }




                        if (propertiesObj?.music_playback_format_low.isNullOrEmpty().not()) {
                            preferenceProvider.setPlaybackFormatLow(
                                propertiesObj?.music_playback_format_low!!
                            )
                        }





                        if (propertiesObj?.music_playback_format_mid.isNullOrEmpty().not()) {
                            preferenceProvider.setPlaybackFormatMid(
                                propertiesObj?.music_playback_format_mid!!
                            )
                        }





                        if (propertiesObj?.music_playback_format_high.isNullOrEmpty().not()) {
                            preferenceProvider.setPlaybackFormatHigh(
                                propertiesObj?.music_playback_format_high!!
                            )
                        }






                        if (propertiesObj?.music_enableNonProRestrictions.isNullOrEmpty().not()) {
                            preferenceProvider.setNonProRestrictionsEnable(
                                propertiesObj?.music_enableNonProRestrictions!!
                            )
                        }




                        if (propertiesObj?.music_proUpgradeMsg.isNullOrEmpty().not()) {
                            preferenceProvider.setUpgradeToProMessage(
                                propertiesObj?.music_proUpgradeMsg!!
                            )
                        }


                        if (propertiesObj?.music_sharelink_vimtv.isNullOrEmpty().not()) {
                            preferenceProvider.setViMtvShareMessage(
                                propertiesObj?.music_sharelink_vimtv!!
                            )
                        }



                        if (propertiesObj?.music_time_left_label.isNullOrEmpty().not()) {
                            preferenceProvider.setTimeLeftLabel(
                                propertiesObj?.music_time_left_label!!
                            )
                        }



                        if (propertiesObj?.music_audio_ad_title.isNullOrEmpty().not()) {
                            preferenceProvider.setAudioAdTitle(
                                propertiesObj?.music_audio_ad_title!!
                            )
                        }




                        if (propertiesObj?.music_title_humgama_gold_black.isNullOrEmpty().not()) {
                            preferenceProvider.setTitleIxtaniaGoldBlack(
                                propertiesObj?.music_title_humgama_gold_black!!
                            )
                        }




                        if (propertiesObj?.music_reset_time_label_v2.isNullOrEmpty().not()) {
                            preferenceProvider.setResetTimeLabel(
                                propertiesObj?.music_reset_time_label_v2!!
                            )
                        }





                        if (propertiesObj?.music_pro_center_toast_label.isNullOrEmpty().not()) {
                            preferenceProvider.setProCenterToastLabel(
                                propertiesObj?.music_pro_center_toast_label!!
                            )
                        }




                        if (propertiesObj?.music_tnCTextHtml_fullscreen.isNullOrEmpty().not()) {
                            preferenceProvider.setHtmlTnCTextFullScreen(
                                propertiesObj?.music_tnCTextHtml_fullscreen!!
                            )
                        }





                        // These pairs use || instead of &&, so one non-empty value is enough and
                        // the other is passed along even when it is null or empty. For example, a
                        // response with only music_show_events_viapp_v3 set still calls
                        // setShowLiveEvents, with a null or empty second argument.
                        if (propertiesObj?.music_show_events_viapp_v3.isNullOrEmpty().not() || propertiesObj?.music_show_events_vimtv_v3.isNullOrEmpty().not()  ) {
                            preferenceProvider.setShowLiveEvents(
                                propertiesObj?.music_show_events_viapp_v3,
                                propertiesObj?.music_show_events_vimtv_v3
                            )
                        }


                    if (propertiesObj?.music_show_cocp_events_viapp.isNullOrEmpty().not() || propertiesObj?.music_show_cocp_events_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowCOCPUsersLiveEvents(
                            propertiesObj?.music_show_cocp_events_viapp,
                            propertiesObj?.music_show_cocp_events_vimtv
                        )
                    }


                    if (propertiesObj?.music_show_callertunes_viapp.isNullOrEmpty().not() || propertiesObj?.music_show_callertunes_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowCallertune(
                            propertiesObj?.music_show_callertunes_viapp,
                            propertiesObj?.music_show_callertunes_vimtv
                        )
                    }

                        if (propertiesObj?.music_show_nudges_viapp_v3.isNullOrEmpty().not() || propertiesObj?.music_show_nudges_vimtv_v3.isNullOrEmpty().not()  ) {
                            preferenceProvider.setShowNudges(
                                propertiesObj?.music_show_nudges_viapp_v3,
                                propertiesObj?.music_show_nudges_vimtv_v3
                            )
                        }


                    if (propertiesObj?.music_home_screen_nudge_viapp.isNullOrEmpty().not() || propertiesObj?.music_home_screen_nudge_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowHomeScreenNudges(
                            propertiesObj?.music_home_screen_nudge_viapp,
                            propertiesObj?.music_home_screen_nudge_vimtv
                        )
                    }


                    if (propertiesObj?.music_underplayer_nudge_viapp.isNullOrEmpty().not() || propertiesObj?.music_underplayer_nudge_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowUnderPlayerNudges(
                            propertiesObj?.music_underplayer_nudge_viapp,
                            propertiesObj?.music_underplayer_nudge_vimtv
                        )
                    }


                    if (propertiesObj?.music_songdownload_nudge_viapp.isNullOrEmpty().not() || propertiesObj?.music_songdownload_nudge_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowSongDownloadNudges(
                            propertiesObj?.music_songdownload_nudge_viapp,
                            propertiesObj?.music_songdownload_nudge_vimtv
                        )
                    }


                    if (propertiesObj?.music_downloadall_nudge_viapp.isNullOrEmpty().not() || propertiesObj?.music_downloadall_nudge_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowDownloadAllNudges(
                            propertiesObj?.music_downloadall_nudge_viapp,
                            propertiesObj?.music_downloadall_nudge_vimtv
                        )
                    }


                    if (propertiesObj?.music_header_nudge_viapp_v2.isNullOrEmpty().not() || propertiesObj?.music_header_nudge_vimtv_v2.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowHeaderNudge(
                            propertiesObj?.music_header_nudge_viapp_v2,
                            propertiesObj?.music_header_nudge_vimtv_v2
                        )
                    }


                    if (propertiesObj?.music_show_brandhub_viapp_v2.isNullOrEmpty().not() || propertiesObj?.music_show_brandhub_vimtv_v2.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowBrandHub(
                            propertiesObj?.music_show_brandhub_viapp_v2,
                            propertiesObj?.music_show_brandhub_vimtv_v2
                        )
                    }


                    if (propertiesObj?.music_show_top_banner_viapp.isNullOrEmpty().not() || propertiesObj?.music_show_top_banner_vimtv.isNullOrEmpty().not()  ) {
                        preferenceProvider.setShowTopBanner(
                            propertiesObj?.music_show_top_banner_viapp,
                            propertiesObj?.music_show_top_banner_vimtv
                        )
                    }


                    if (propertiesObj?.music_nudge_song_download.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeSongDownload(
                            propertiesObj?.music_nudge_song_download!!
                        )
                    }


                    if (propertiesObj?.music_nudge_quota_expired.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeQuotaExpired(
                            propertiesObj?.music_nudge_quota_expired!!
                        )
                    }


                    if (propertiesObj?.music_nudge_trial_expired.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeTrialExpired(
                            propertiesObj?.music_nudge_trial_expired!!
                        )
                    }


                    if (propertiesObj?.music_nudge_download_all.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeDownloadAll(
                            propertiesObj?.music_nudge_download_all!!
                        )
                    }


                    if (propertiesObj?.music_nudge_gold_title.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeButtonGoldTitle(
                            propertiesObj?.music_nudge_gold_title!!
                        )
                    }

                        if (propertiesObj?.music_nudge_trial_title.isNullOrEmpty().not() ) {
                            preferenceProvider.setNudgeButtonTrialTitle(
                                propertiesObj?.music_nudge_trial_title!!
                            )
                        }


                    if (propertiesObj?.music_nudge_with_ads_title.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgeButtonWithAdsTitle(
                            propertiesObj?.music_nudge_with_ads_title!!
                        )
                    }


                    if (propertiesObj?.music_title_humgama_gold.isNullOrEmpty().not() ) {
                        preferenceProvider.setTitleIxtaniaGold(
                            propertiesObj?.music_title_humgama_gold!!
                        )
                    }


                    if (propertiesObj?.music_title_humgama_non_gold.isNullOrEmpty().not() ) {
                        preferenceProvider.setTitleIxtaniaNonGold(
                            propertiesObj?.music_title_humgama_non_gold!!
                        )
                    }


                    if (propertiesObj?.music_nudge_badge_go_ad_free.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgesBadgeGoAdFree(
                            propertiesObj?.music_nudge_badge_go_ad_free!!
                        )
                    }


                    if (propertiesObj?.music_nudge_badge_switchtogold.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgesBadgeSwitchToGold(
                            propertiesObj?.music_nudge_badge_switchtogold!!
                        )
                    }


                    if (propertiesObj?.music_nudge_badge_active.isNullOrEmpty().not() ) {
                        preferenceProvider.setNudgesBadgeActive(
                            propertiesObj?.music_nudge_badge_active!!
                        )
                    }


                    if (propertiesObj?.music_caller_tune_lottie.isNullOrEmpty().not() ) {
                        preferenceProvider.setCallerTuneLottie(
                            propertiesObj?.music_caller_tune_lottie)
                    }


                    if (propertiesObj?.music_new_bottom_menu.isNullOrEmpty().not() ) {
                        preferenceProvider.setNewBottomMenuViApp(
                            propertiesObj?.music_new_bottom_menu)
                    }


                    // The text saved here is what makeSignInCheck and registerDeviceEncryption
                    // show on failure. Until a properties load has stored it, those steps fall
                    // back to the device_registration_error string.
                    if (propertiesObj?.music_authFailError.isNullOrEmpty().not() ) {
                        preferenceProvider.setAuthFailError(
                            propertiesObj?.music_authFailError)
                    }

                        if (propertiesObj?.music_packagesFailError.isNullOrEmpty().not() ) {
                            preferenceProvider.setPrefObtevikPackFailErr(
                                propertiesObj?.music_packagesFailError)
                        }


                    if (propertiesObj?.music_enableAppOnPackageFail.isNullOrEmpty().not() ) {
                        preferenceProvider.setEnableAppOnPackFail(
                            propertiesObj?.music_enableAppOnPackageFail)
                    }


                    if (propertiesObj?.music_payment_status_page_url.isNullOrEmpty().not() ) {
                        preferenceProvider.setPrefPaymentStatusUrl(
                            propertiesObj?.music_payment_status_page_url)
                    }


                    if (propertiesObj?.music_payment_subscription_url.isNullOrEmpty().not() ) {
                        preferenceProvider.setPrefPaymentSubscriptionUrl(
                            propertiesObj?.music_payment_subscription_url!!)
                    }


                    if (propertiesObj?.music_jpay_cb_ignore_status_list.isNullOrEmpty().not() ) {
                        preferenceProvider.setPrefjuspayIgnoreStatusList(
                            propertiesObj?.music_jpay_cb_ignore_status_list!!)
                    }


                    if (propertiesObj?.music_deeplink_webview_url.isNullOrEmpty().not() ) {
                        preferenceProvider.setDeeplinkWebViewUrl(
                            propertiesObj?.music_deeplink_webview_url!!)
                    }


                    if (propertiesObj?.music_auto_suggestion_count.isNullOrEmpty().not() ) {
                        preferenceProvider.setAutoSuggestionCount(
                            propertiesObj?.music_auto_suggestion_count!!
                        )
                    }


                    if (propertiesObj?.music_free_download_text.isNullOrEmpty().not() ) {
                        preferenceProvider.setFreeDownloadText(
                            propertiesObj?.music_free_download_text)
                    }


                    if (propertiesObj?.music_provision_webview.isNullOrEmpty().not() ) {
                        preferenceProvider.setProvisionWebView(
                            propertiesObj?.music_provision_webview!!
                        )
                    }


                    if (propertiesObj?.music_provision_webview_title.isNullOrEmpty().not() ) {
                        preferenceProvider.setProvisionWebViewTitle(
                            propertiesObj?.music_provision_webview_title!!
                        )
                    }


                    if (propertiesObj?.music_nudge_player_cross_icon.isNullOrEmpty().not() ) {
                        preferenceProvider.setPlayerNudgeCrossIcon(
                            propertiesObj?.music_nudge_player_cross_icon!!
                        )
                    }


                    if (propertiesObj?.music_initiate_dortarix_on_launch.isNullOrEmpty().not() ) {
                        preferenceProvider.setInitiateDortarixOnLaunch(
                            propertiesObj?.music_initiate_dortarix_on_launch!!
                        )
                    }


                    if (propertiesObj?.music_trigger_kibana_event.isNullOrEmpty().not() ) {
                        preferenceProvider.setTriggerKibanaEvent(
                            propertiesObj?.music_trigger_kibana_event!!
                        )
                    }


                    if (propertiesObj?.music_trigger_api_failure_event.isNullOrEmpty().not() ) {
                        preferenceProvider.setTriggerApiFailureEvent(
                            propertiesObj?.music_trigger_api_failure_event!!
                        )
                    }

                        try {
                            // The property holds Java-escaped JSON. It is unescaped before Gson
                            // parses it into DortarixConfig. Malformed text throws and is caught
                            // below.
                            if (propertiesObj?.music_enableDortarixConfigJson != null && propertiesObj?.music_enableDortarixConfigJson!!.isEmpty().not() ) {
                                val gson = Gson()
                                val unescaper = StringEscapeUtils()
                                val unescapedString = unescaper.unescapeJava(
                                    propertiesObj?.music_enableDortarixConfigJson)
                                val modelClass: DortarixConfig = gson.fromJson(
                                    unescapedString, DortarixConfig::class.java
                                )
                                // The data path is first derived from the context and set, and
                                // only then read back without the context for the save. The setter
                                // must therefore run before saveObject.
                                ObtevikMusicConfig.setDortarixConfigDataPath(
                                    ObtevikMusicConfig.getDortarixConfigDataPath(
                                        requireContext()
                                    )
                                )
                                // Writes the parsed DortarixConfig to that path. If the JSON parse
                                // or the save throws, the catch below runs instead and nothing
                                // more from this block is attempted.
                                ApiConfig.saveObject(
                                    modelClass, ObtevikMusicConfig.getDortarixConfigDataPath()
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            // On any failure in this block, the "launch" call is made here, and
                            // execution then carries on to initSetup below.
                            requireActivity().callMypackages("launch")
                            e.printStackTrace()
                        }
                            // initSetup runs after every successful properties load, even when the
                            // Dortarix step failed. The error branch below also calls it, so launch
                            // still proceeds on previously stored properties.
                            initSetup()
                        }

                is Resource.Error -> {
                    initSetup()
                }




        }


            }
    }


     /**
      * Reads the login status stored by makeSignInCheck. Only "success" in any letter case returns
      * true, so "SUCCESS" passes. Null, empty or any other text, such as "ok", returns false.
      */
     fun checkUserLoginStatus(): Boolean {
        var loginStatus = preferenceProvider.getPrefLoginStatus()
        return !loginStatus.isNullOrEmpty() && loginStatus.equals("success", true)
    }

    /**
     * Logs in with the MSISDN currently stored in preferences, which onViewCreated sets from the
     * config on the normal path. A Success result continues only when data is present, the status
     * equals "SUCCESS" ignoring case and the code is 200 or 201. It then stores the service name,
     * login status "success", the email and the numeric user id, and moves on to getProperties.
     * Each failure shows the error layout with sourceDetail "msisdnLoginEncrypted" and stops the
     * chain.
     */
    fun makeSignInCheck() {
        val msisdn = preferenceProvider.getPrefMsisdnNo()
        val appName = "musicSDKAndroiDViApp"
        // The Params take the MSISDN, two nulls, a fixed number and the app name, in that order.
        val params = MSISDNLoginEncrypted.Params(
            msisdn, null, null, 20, appName
        )
        obtevikViewModel.msisdnLoginEncrypted(requireActivity(), params)
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        // A Success without data is treated as a failure. The stored auth-fail
                        // text is shown when it is non-empty, otherwise the
                        // device_registration_error string.
                        val response: BaseResponseData = it.data ?: run {
                            var aothErrorMsg: String? = ""
                            if (TextUtils.isEmpty(preferenceProvider.getAuthFailError())==false){
                                aothErrorMsg = preferenceProvider.getAuthFailError().toString()
                            } else{
                                aothErrorMsg = requireActivity().getString(R.string.device_registration_error)
                            }
                            showErrorMessage(
                               aothErrorMsg,
                                "msisdnLoginEncrypted"
                            )
                            return@observe
                        }

                        // For example, status "success" with code 201 passes. Status "SUCCESS"
                        // with code 400, or a null status, goes to the else branch and shows the
                        // error.
                        if (response.status.isNullOrEmpty()
                                .not() && response.status.equals("SUCCESS", true) && response.code in arrayListOf(
                                200, 201
                            )
                        ) {
                            // Only a non-null, non-empty service name is stored, so an empty one
                            // keeps any value stored earlier.
                            if (response.serviceName?.isNullOrEmpty() == false) {
                                preferenceProvider.setServiceName(response.serviceName)
                            }
                        } else {
                            var aothErrorMsg: String? = ""
                            if (TextUtils.isEmpty(preferenceProvider.getAuthFailError())==false){
                                aothErrorMsg = preferenceProvider.getAuthFailError().toString()
                            } else{
                                aothErrorMsg = requireActivity().getString(R.string.device_registration_error)
                            }
                            showErrorMessage(
                               aothErrorMsg,
                                "msisdnLoginEncrypted"
                            )
                            return@observe
                        }
                        preferenceProvider.setPrefLoginStatus("success")
                        preferenceProvider.setPrefEmail(response.email)
                        try {
                            // userid is turned into text by toStringInt and parsed as an Int. A
                            // value that does not parse shows the exception message and stops
                            // before getProperties.
                            preferenceProvider.setPrefObtevikUserId(Integer.parseInt(response.userid.toStringInt()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showErrorMessage(e.localizedMessage,"msisdnLoginEncrypted")
                            return@observe
                        }

                        // A successful login continues to getProperties, which in turn ends in
                        // initSetup.
                        getProperties()
                    }

                    is Resource.Error -> {
                        // When the error carries a message, the configured auth-fail text or the
                        // fallback string is shown in its place. The server's own message is not
                        // displayed on this branch.
                        if (it.message.isNullOrEmpty().not()) {
                     var aothErrorMsg: String? = ""
                            if (TextUtils.isEmpty(preferenceProvider.getAuthFailError())==false){
                                aothErrorMsg = preferenceProvider.getAuthFailError().toString()
                            } else{
                                aothErrorMsg = requireActivity().getString(R.string.device_registration_error)
                            }

                            showErrorMessage(
                                aothErrorMsg,
                            "msisdnLoginEncrypted"
                        )

                        } else {
                            showErrorMessage(it.message ?: requireActivity().getString(R.string.device_registration_error),"msisdnLoginEncrypted")
                        }
                    }

                    is Resource.Loading -> {
                        // Shows the spinner while the login request is in flight.
                        showLoading()
                    }

                }

            }
    }

    /**
     * Registers the device and then logs in. The mobile sent is the configured one when non-empty,
     * otherwise the stored MSISDN. When both are empty, the error layout is shown and no request
     * is made. Because let and run are inline, the return statements inside them leave
     * registerDeviceEncryption itself, not just the lambda.
     */
    fun registerDeviceEncryption() {
        val appName = "musicSDKAndroiDViApp"
        val mobile: String? = obtevikConfigObj?.let {
            if (it.mobile.isEmpty()) {
                if (TextUtils.isEmpty(preferenceProvider.getPrefMsisdnNo())) {
                    showErrorMessage("Mobile number should not be empty","deviceRegistrationEncrypted")
                    return
                }
                preferenceProvider.getPrefMsisdnNo().toString()
            } else it.mobile
        } ?: kotlin.run {
            if (TextUtils.isEmpty(preferenceProvider.getPrefMsisdnNo())) {
                showErrorMessage("Mobile number should not be empty","deviceRegistrationEncrypted")
                return
            }
            preferenceProvider.getPrefMsisdnNo().toString()
        }
        val params = DeviceRegistrationEncrypted.Params(
            appName, mobile,
        )
        // The result is observed with viewLifecycleOwner, so results that arrive after this
        // fragment's view is destroyed are not delivered to this observer.
        obtevikViewModel.deviceRegistrationEncrypted(requireActivity(), params)
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        // Missing data counts as a failure. Besides showing the error message, it
                        // sets the "registration status" super property to "no".
                        val deviceRegData: DeviceRegData = it.data ?: run {
                        var aothErrorMsg: String? = ""
                            if (TextUtils.isEmpty(preferenceProvider.getAuthFailError())==false){
                                aothErrorMsg = preferenceProvider.getAuthFailError().toString()
                            } else{
                                aothErrorMsg = requireActivity().getString(R.string.device_registration_error)
                            }
                            showErrorMessage(
                                aothErrorMsg,
                                "deviceRegistrationEncrypted"
                            )

                            try {
                                ObtevikEvent.setSuperProperty(
                                    "registration status", "no"
                                )
                            } catch (e: Throwable) {
                            }
                            return@observe
                        }
                        // The client key, device id and expiry are stored before the login. On a
                        // later launch, onViewCreated finds the client key and can skip this
                        // registration step.
                        val clientKey = deviceRegData.clientKey
                        val deviceId = deviceRegData.deviceId
                        val expiry = deviceRegData.expiresAt
                        preferenceProvider.setPrefClientkey(clientKey)
                        preferenceProvider.setPrefDeviceId(deviceId)
                        preferenceProvider.setPrefClientkeyExpiry(expiry)
                        try {
                            ObtevikEvent.setSuperProperty(
                                "registration status", "yes"
                            )
                        } catch (e: Throwable) {
                        }
                        // Registration always continues into makeSignInCheck, which reads the
                        // MSISDN from preferences rather than using the mobile chosen above.
                        makeSignInCheck()
                    }

                    is Resource.Error -> {
                        // "registration status" is set to "no" only when the error carries a
                        // message. The branch without a message shows the error but leaves the
                        // property unchanged.
                        if (it.message.isNullOrEmpty().not()) {
                             var aothErrorMsg: String? = ""
                            if (TextUtils.isEmpty(preferenceProvider.getAuthFailError())==false){
                                aothErrorMsg = preferenceProvider.getAuthFailError().toString()
                            } else{
                                aothErrorMsg = requireActivity().getString(R.string.device_registration_error)
                            }
                            showErrorMessage(
                                aothErrorMsg,
                          "deviceRegistrationEncrypted"
                        )
                            ObtevikEvent.setSuperProperty(
                                "registration status", "no"
                            )
                        } else {
                            showErrorMessage(it.message ?: requireActivity().getString(R.string.device_registration_error),"deviceRegistrationEncrypted")
                        }
                    }

                    is Resource.Loading -> {
                        // Shows the spinner while the registration request is in flight.
                        showLoading()
                    }
                }
            }
    }


    /**
     * Returns true for any argument, null included. The choice at the start of onViewCreated
     * therefore depends only on whether a client key is stored.
     */
    fun isTokenValid(clientKeyExp: String?): Boolean {
        return true
    }

    /**
     * Finishes the whole host activity rather than popping this fragment, since setupToolbar
     * routes the toolbar's navigation tap here.
     */
    override fun onNavClick(v: View?) {
       requireActivity().finish()
    }

}
