package com.ellavik.myplexmusic.dev.ui.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.ToastMessage
import com.ellavik.myplexmusic.dev.databinding.FragmentMusicMainBinding
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment
import com.ellavik.myplexmusic.dev.ui.liveevent.AllEventsFragment
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment
import com.ellavik.myplexmusic.dev.ui.search.SearchFragment
import com.ellavik.myplexmusic.dev.ui.settings.SettingsFragment
import com.ellavik.myplexmusic.dev.ui.video.VideoCollectionFragment
import com.ellavik.myplexmusic.dev.ui.listener.BundleRechargeClickListener
import com.ellavik.myplexmusic.dev.ui.listener.HomeNavigationListener
import com.ellavik.myplexmusic.dev.ui.listener.OnAppBackgroundListener
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.notifyPartnerApp
import com.ellavik.myplexmusic.dev.util.openDeepLinkContent
import com.ellavik.myplexmusic.dev.util.openDownloadScreen
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.MusicPlayerNavigationManager
import com.obtevik.playerui.interfaces.MiniPlayerClickListener
import com.obtevik.playerui.preferences.AdsPreferences
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.ui.fragments.my_music.MyMusicFragment
import com.obtevik.playerui.ui.fragments.my_music.ToolBarItemClickListener
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.LocalisationUtility
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.PlayerResourceUtil
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * The SDK's root screen. It starts the SDK (analytics, the player, the API host), shows the
 * sign-in chain (AccountFragment) in its container, and once the user's packs are read opens the
 * home; its bottom navigation switches between home, search and my music, or back to the host.
 */
@AndroidEntryPoint
class MainMusicFragment : Hilt_MainMusicFragment(R.layout.fragment_music_main), ToolBarItemClickListener {

    @Inject
    lateinit var adsPreferences: AdsPreferences

    @Inject
    lateinit var analyticsPreferenceProvider: AnalyticsPreferenceProvider

    lateinit var preferenceProvider: PreferenceProvider

    private var binding: FragmentMusicMainBinding? = null
    private var obtevikConfig: ObtevikConfig? = null
    private var launchActionCode = -1
    private var isRecreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceProvider = PreferenceProvider(requireContext())
        arguments?.run {
            obtevikConfig = getParcelable("param_config")
            contentId = getString("content_id")
            contentType = get("content_type") as Constants.CONTENT_TYPE?
            bucketBundle = getBundle("bucket_bundle")
            launchActionCode = getInt("launch_action_code", -1)
            isRecreated = getBoolean("arg_is_recreated")
            if (containsKey("container_id")) obtevikContainerId = getInt("container_id")
        }
        source = obtevikConfig?.source
        initSdk(requireContext())
    }

    /** The SDK's start-up: analytics, the API host, the player and the app's texts. */
    private fun initSdk(context: Context) {
        val app = requireActivity().application
        ObtevikEvent.chuckerContext = context.applicationContext
        ObtevikMusicConfig.useHostSetting(context)
        ObtevikEvent.init(app, obtevikConfig?.appName?.name ?: ObtevikMusic.APP_NAME.VI_MUSIC.name, "", "",
            preferenceProvider.getBaseUrlObtevik() ?: "")
        PlayerResourceUtil.setPlayerInputBuilder()
        adsPreferences.getAdConfig()?.let { AdConfigProvider.init(it) }
        LocalisationUtility.loadAndSaveJSONForLocale(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentMusicMainBinding.bind(view).also { binding = it }
        if (obtevikContainerId == 0) obtevikContainerId = id
        MusicPlayerConstants.FRAME_LAYOUT_ID = R.id.fragmentContainerView
        MusicPlayerNavigationManager.setFragmentFrameContainer(R.id.fragmentContainerView)
        MiniPlayerModel.init(false, binding.miniPlayerRoot as LinearLayout, requireActivity(),
            miniPlayerClickListener, null)
        binding.layoutHome.setOnClickListener { openHome() }
        binding.layoutSearch.setOnClickListener { openSearch() }
        binding.layoutMyMusic.setOnClickListener { handleMyMusicNavigation() }
        binding.layoutViHome.setOnClickListener {
            requireActivity().notifyPartnerApp(ObtevikMusic.HomeNavigationAction.ACTION_EXIT)
            requireActivity().finish()
        }
        binding.layoutViHome.visibility = if (closeAppButtonVisible) View.VISIBLE else View.GONE
        closeAppButton = binding.layoutViHome
        showBottomNavigation(false)
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(playerOnTop)
        if (savedInstanceState == null) {
            requireActivity().replaceFragmentSafely(
                AccountFragment::class.java, "AccountFragment", false,
                bundleOf(
                    "param_config" to obtevikConfig,
                    "content_id" to contentId,
                    "content_type" to contentType
                ), R.id.fragmentContainerView
            )
        }
    }

    /** A screen left back to the player (the pro centre, after a download) leaves it without the navigation. */
    private val playerOnTop = FragmentManager.OnBackStackChangedListener {
        val manager = requireActivity().supportFragmentManager
        if (manager.backStackEntryCount > 0 && manager.getBackStackEntryAt(manager.backStackEntryCount - 1).name == "MUSIC_PLAYER_FRAGMENT_TAG") {
            showBottomNavigation(false)
        }
    }

    override fun onDestroyView() {
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(playerOnTop)
        if (closeAppButton === binding?.layoutViHome) closeAppButton = null
        binding = null
        super.onDestroyView()
    }

    fun showBottomNavigation(enable: Boolean) {
        binding?.layoutBottomNavigation?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /** The user's packs are read: the home opens, then the screen or content the host asked for. */
    fun onPackagesLoaded() {
        val binding = binding ?: return
        binding.loading.obtevikLayoutLoading.visibility = View.GONE
        binding.layoutError.root.visibility = View.GONE
        showBottomNavigation(true)
        openHome()
        // The home shows the bottom navigation as it opens: it opens first, so a deep link's screen can hide it.
        requireActivity().supportFragmentManager.executePendingTransactions()
        when (launchActionCode) {
            1 -> handleMyMusicNavigation()
            -1 -> if (contentType != null) {
                openDeepLinkContent(requireActivity(), R.id.fragmentContainerView, contentId, contentType, bucketBundle)
            }
        }
    }

    /** The packs could not be read and the SDK may not open without them: says why. */
    fun onPackagesFailed(message: String) {
        val binding = binding ?: return
        binding.loading.obtevikLayoutLoading.visibility = View.GONE
        binding.layoutError.root.visibility = View.VISIBLE
        binding.layoutError.tvErrorTitle.text = getString(R.string.title_common_error)
        binding.layoutError.tvErrorMessage.text = message
    }

    private fun openHome() {
        val activity = activity ?: return
        for (index in 0 until activity.supportFragmentManager.backStackEntryCount) {
            activity.supportFragmentManager.popBackStack()
        }
        activity.replaceFragmentSafely(MusicHomeFragment::class.java, "MusicHomeFragment", false, null, R.id.fragmentContainerView)
    }

    private fun openSearch() {
        requireActivity().replaceFragmentSafely(SearchFragment::class.java, "SearchFragment", true, null, R.id.fragmentContainerView)
    }

    fun handleMyMusicNavigation() {
        MusicPlayerNavigationManager.launchMyMusic(requireActivity(), R.id.fragmentContainerView, this)
    }

    /**
     * My music's toolbar: the downloads, search, the pro centre, the settings, the user's library
     * (their name), the live events with the user's tickets, and the properties' web page.
     */
    override fun onToolBarItemClicked(toolBarItemId: MusicPlayerConstants.MyMusicToolbarIcon) {
        when (toolBarItemId) {
            MusicPlayerConstants.MyMusicToolbarIcon.DOWNLOAD -> requireActivity().openDownloadScreen(R.id.fragmentContainerView)
            MusicPlayerConstants.MyMusicToolbarIcon.SEARCH -> openSearch()
            MusicPlayerConstants.MyMusicToolbarIcon.PRO -> openProCenter("my_music")
            MusicPlayerConstants.MyMusicToolbarIcon.SETTINGS -> openSettings()
            MusicPlayerConstants.MyMusicToolbarIcon.USER ->
                MusicPlayerNavigationManager.launchLibrary(requireActivity(), R.id.fragmentContainerView, this)
            MusicPlayerConstants.MyMusicToolbarIcon.TICKET -> requireActivity().replaceFragmentSafely(
                AllEventsFragment::class.java, "AllEventsFragment", true,
                bundleOf("param_bucket_name" to getString(R.string.my_music_tickets)), R.id.fragmentContainerView
            )
            MusicPlayerConstants.MyMusicToolbarIcon.PROVISION_WEB_VIEW -> openDeepLinkContent(
                requireActivity(), R.id.fragmentContainerView, preferenceProvider.getDeeplinkWebViewUrl(), Constants.CONTENT_TYPE.WEBVIEW, null
            )
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * What a free user can't do (a download past the free limit, a quality only pro users get)
     * posts a nudge: the pro centre opens, for the plan that the nudge names. The sheet that says
     * downloads wait for Wi-Fi asks for the settings. The music player, from whichever screen it
     * opens, shows without the bottom navigation (onPlayerClosed brings it back).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if (event == MusicPlayerConstants.NUDGES_CLICK || event == MusicPlayerConstants.FREE_USER_CLICK_DOWNLOAD ||
            event == MusicPlayerConstants.FREE_USER_CHANGE_AUDIO_QUALITY) {
            openProCenter("nudge")
        } else if (event == MusicPlayerConstants.LAUNCH_MUSIC_SETTINGS) {
            openSettings()
        } else if (event == "MUSIC_PLAYER_FRAGMENT_TAG") {
            showBottomNavigation(false)
        }
    }

    /**
     * A player closed (the music or the podcast player): it posts the simple names of the screens
     * left, the one now shown last. The mini player comes back, and the bottom navigation with a
     * screen shown with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerClosed(screens: ArrayList<String>) {
        showBottomNavigation(screens.lastOrNull() in screensWithBottomNavigation)
        MiniPlayerModel.getInstance().showPlayerMiniController(true)
    }

    /** What the SDK's screens post to be shown (ToastMessage): a short toast. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToastMessage(toast: ToastMessage) {
        context?.let { Toast.makeText(it, toast.message, Toast.LENGTH_SHORT).show() }
    }

    private fun openSettings() {
        requireActivity().replaceFragmentSafely(SettingsFragment::class.java, "SettingsFragment", true, null, R.id.fragmentContainerView)
    }

    private fun openProCenter(source: String) {
        val title = if (preferenceProvider.getObtevikProUser()) R.string.fragment_title_pro_center else R.string.fragment_title_pro_center_non_pro
        openProCenterFragment(getString(title), "", false, null, source)
    }

    fun openProCenterFragment(title: String, url: String, isFromPayment: Boolean, bundle: Bundle?, source: String) {
        val args = bundleOf(
            "param_title" to title, "web_page_url" to url, "is_from_payment" to isFromPayment,
            "param_bundle" to bundle, "source" to source
        )
        requireActivity().replaceFragmentSafely(ProCenterFragment::class.java, "ProCenterFragment", true, args, R.id.fragmentContainerView)
    }

    companion object {
        /** The container the SDK's root stands in (the host's, or the SDK activity's). */
        @JvmStatic
        var obtevikContainerId: Int = 0
        @JvmStatic
        var externalMiniPlayerLayout: FrameLayout? = null
        @JvmStatic
        var miniPlayerClickListener: MiniPlayerClickListener? = null
        @JvmStatic
        var bundleRechargeClickListener: BundleRechargeClickListener? = null
        @JvmStatic
        var onAppBackgroundListener: OnAppBackgroundListener? = null
        @JvmStatic
        var homeNavigationListener: HomeNavigationListener? = null
        @JvmStatic
        var isFromNotification = false
        @JvmStatic
        var isDortarixFromSubscription = false
        @JvmStatic
        var source: String? = null
        @JvmStatic
        var contentId: String? = null
        @JvmStatic
        var contentType: Constants.CONTENT_TYPE? = null
        @JvmStatic
        var bucketBundle: Bundle? = null

        /** The screens shown with the bottom navigation. */
        private val screensWithBottomNavigation = listOf(MusicHomeFragment::class.java, SearchFragment::class.java,
            MyMusicFragment::class.java, PodcastFragment::class.java, VideoCollectionFragment::class.java).map { it.simpleName }

        private var playerInitialized = false
        private var closeAppButtonVisible = false
        private var closeAppButton: View? = null

        /** A new number signs in: the player is started again for it. */
        @JvmStatic
        fun setPlayerInitialized(initialized: Boolean) {
            playerInitialized = initialized
        }

        /** The host's button that leaves the SDK, shown after an error the user can't get past. */
        @JvmStatic
        fun setCloseAppButtonVisible(visible: Boolean) {
            closeAppButtonVisible = visible
            closeAppButton?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun getChucker(context: Context): ChuckerInterceptor = ChuckerInterceptor.Builder(context).build()
    }
}
