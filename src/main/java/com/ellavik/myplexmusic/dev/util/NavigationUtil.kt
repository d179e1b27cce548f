package com.ellavik.myplexmusic.dev.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.android.player.core.LogixMusicPlayerSDKController
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikViewModel
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.MySubscribedPacksResponseData
import com.ellavik.myplexmusic.dev.ui.liveevent.detail.EventDetailFragment
import com.ellavik.myplexmusic.dev.ui.video.VideoCollectionFragment
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment
import com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsFragment
import com.ellavik.myplexmusic.dev.ui.charts.ChartsFragment
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.obtevik.playerui.model.RadioMetadata
import com.ellavik.myplexmusic.dev.R
import androidx.core.os.bundleOf
import com.obtevik.playerui.MusicPlayerNavigationManager
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.preferences.PreferenceProvider

/** The SDK's root fragment in this activity, if it is there. */
internal fun FragmentActivity.mainMusicFragment(): MainMusicFragment? =
    supportFragmentManager.findFragmentByTag("ObtevikMusicFragment") as? MainMusicFragment

/**
 * Replaces what the container shows, unless the activity is going: after its state is saved the
 * change is still made, and is lost only if the activity is then recreated.
 */
fun FragmentActivity.replaceFragmentSafely(
    fragment: Class<out Fragment>, tag: String, addToBackStack: Boolean, args: Bundle?, containerId: Int
) {
    if (isFinishing || isDestroyed) return
    val transaction = supportFragmentManager.beginTransaction().replace(containerId, fragment, args, tag)
    if (addToBackStack) transaction.addToBackStack(tag)
    if (supportFragmentManager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
}

@JvmName("replaceFragmentSafelyIn")
fun replaceFragmentSafely(
    activity: FragmentActivity, fragment: Class<out Fragment>, tag: String, addToBackStack: Boolean,
    args: Bundle?, containerId: Int
) = activity.replaceFragmentSafely(fragment, tag, addToBackStack, args, containerId)

/** Adds a screen over what the container shows, kept on the back stack when asked. */
fun FragmentActivity.addFragmentSafely(
    fragment: Class<out Fragment>, tag: String, addToBackStack: Boolean, args: Bundle?, containerId: Int
) {
    if (isFinishing || isDestroyed) return
    val transaction = supportFragmentManager.beginTransaction().add(containerId, fragment, args, tag)
    if (addToBackStack) transaction.addToBackStack(tag)
    if (supportFragmentManager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
}

/** Shows or hides the SDK's bottom navigation (home, search, my music). */
fun FragmentActivity.enableBottomNavigation(enable: Boolean) {
    mainMusicFragment()?.showBottomNavigation(enable)
}

@JvmName("enableBottomNavigationIn")
fun enableBottomNavigation(activity: FragmentActivity, enable: Boolean) = activity.enableBottomNavigation(enable)

/** Hides the audio mini player while a video plays over it, and shows it again after. */
fun FragmentActivity.hideAudioPlayer() {
    MiniPlayerModel.getInstance()?.showPlayerMiniController(false)
}

fun FragmentActivity.showAudioPlayer() {
    MiniPlayerModel.getInstance()?.showPlayerMiniController(true)
}

/** Opens the user's downloads, which play without a network. */
fun FragmentActivity.openDownloadScreen(containerId: Int) {
    MusicPlayerNavigationManager.launchMyDownloadsFragment(this, containerId)
}

/** Tells the host what the user did in the SDK (HomeNavigationListener). */
fun FragmentActivity.notifyPartnerApp(action: ObtevikMusic.HomeNavigationAction) {
    MainMusicFragment.homeNavigationListener?.onNavigate(action)
}

/** Tells the host that the SDK went to or came back from the background. */
fun onAppBackground(context: Context, onBackground: Boolean) {
    MainMusicFragment.onAppBackgroundListener?.onAppBackground(onBackground)
}

/** Stops what plays and lets the API clients go, as the SDK's activity ends. */
fun releaseMusicResources(context: Context) {
    LogixMusicPlayerSDKController.getInstance(context).getMusicPlayerSDK().stopPlayback()
    ObtevikAPIService.destroyInstance()
}

fun hasInternetConnection(application: Application): Boolean {
    val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The account service's request for a number: the content user that the number owns. */
fun String.generateAccountRequest(): HashMap<String, String> =
    hashMapOf("msisdn" to this, "platform" to "android", "source" to "music_sdk")

/**
 * Reads the user's packs and keeps them: a user with an active pack is a pro user, anyone else is
 * free. At launch the SDK's root then opens the home, or shows why it can't.
 */
fun FragmentActivity.callMypackages(source: String) {
    val preferences = PreferenceProvider(this)
    val viewModel = ViewModelProvider(this)[ObtevikViewModel::class.java]
    viewModel.myPackages(this).observe(this) { resource ->
        when (resource) {
            is Resource.Success -> {
                val active = resource.data?.results?.firstOrNull { it.active }
                storePack(preferences, active)
                if (source == "launch") mainMusicFragment()?.onPackagesLoaded()
            }
            is Resource.Error -> {
                if (source == "launch") {
                    if (preferences.getEnableAppOnPackFail() == "true") {
                        mainMusicFragment()?.onPackagesLoaded()
                    } else {
                        mainMusicFragment()?.onPackagesFailed(
                            preferences.getPrefObtevikPackFailErr().takeUnless { it.isNullOrEmpty() }
                                ?: resource.message ?: ""
                        )
                    }
                }
            }
            is Resource.Loading -> {}
        }
    }
}

private fun storePack(preferences: PreferenceProvider, pack: MySubscribedPacksResponseData.Pack?) {
    preferences.setObtevikProUser(pack != null)
    preferences.setPrefObtevikActivePack(pack?.packageName)
    preferences.setPrefObtevikPackageId(pack?.packageId)
    preferences.setPrefObtevikPackageName(pack?.packageName)
    preferences.setPrefObtevikAnalyticsPackName(pack?.analyticsPackName)
    preferences.setPrefObtevikPackValidityStartDate(pack?.validityStartDate)
    preferences.setPrefObtevikPackValidityEndDate(pack?.validityEndDate)
    preferences.setSubscriptionStatus(pack?.segment)
    preferences.setPackageCustomerType(pack?.customerType)
}

/**
 * Opens what a deep link names: a song plays, an album, playlist, chart, artist or podcast opens
 * its page, a rail (bucketBundle) its "view all", a live radio plays, my music, downloads,
 * playlists, charts, podcasts and music videos open their tabs, a web address its page, the pro
 * centre its page, a music video its player, a live event its page; any other kind leaves the
 * screen as it is.
 */
fun openDeepLinkContent(
    context: Context, containerId: Int, contentId: String?, contentType: Constants.CONTENT_TYPE?,
    bucketBundle: Bundle?
) {
    val activity = context as? FragmentActivity ?: return
    if (contentId.isNullOrEmpty() && contentType != Constants.CONTENT_TYPE.TAB_MY_MUSIC &&
        contentType != Constants.CONTENT_TYPE.TAB_MY_DOWNLOAD && contentType != Constants.CONTENT_TYPE.PRO_CENTER &&
        contentType != Constants.CONTENT_TYPE.TAB_PODCASTS && contentType != Constants.CONTENT_TYPE.BUCKET &&
        contentType != Constants.CONTENT_TYPE.TAB_PLAYLISTS && contentType != Constants.CONTENT_TYPE.TAB_CHARTS &&
        contentType != Constants.CONTENT_TYPE.TAB_VIDEOS) return
    when {
        contentType == Constants.CONTENT_TYPE.ALBUM -> activity.openAlbum(containerId, contentId, null, null, null, true)
        contentType == Constants.CONTENT_TYPE.PLAYLIST -> activity.openPlaylist(containerId, contentId, null, null, null, true)
        contentType == Constants.CONTENT_TYPE.TOP_CHART -> openChart(activity, containerId, contentId, null, null, null, null, false, true)
        contentType == Constants.CONTENT_TYPE.ARTIST -> activity.openArtistDetails(containerId, contentId, null, null, null, null, true)
        contentType == Constants.CONTENT_TYPE.PODCAST_ALBUM -> activity.openPodcastAlbum(containerId, contentId, null, null, null, null, true)
        contentType == Constants.CONTENT_TYPE.PODCAST -> MusicPlayerNavigationManager.launchFragment(
            activity, containerId, CommonContent(contentId = contentId, type = "podcast_track").toContentMetadata(),
            MusicPlayerConstants.FragmentTypeId.PODCAST_TRACK, true
        )
        contentType == Constants.CONTENT_TYPE.SONG ->
            activity.openSong(containerId, contentId, null, null, null, null, false, isFromDeepLink = true)
        contentType == Constants.CONTENT_TYPE.BUCKET -> activity.replaceFragmentSafely(
            ViewAllFragment::class.java, "ViewAllFragment", true, bucketBundle, containerId
        )
        contentType == Constants.CONTENT_TYPE.TAB_MY_MUSIC -> activity.mainMusicFragment()?.handleMyMusicNavigation()
        contentType == Constants.CONTENT_TYPE.TAB_MY_DOWNLOAD -> activity.openDownloadScreen(containerId)
        contentType == Constants.CONTENT_TYPE.WEBVIEW -> activity.replaceFragmentSafely(
            DeeplinkWebViewFragment::class.java, "DeeplinkWebViewFragment", true, bundleOf("web_page_url" to contentId), containerId
        )
        contentType == Constants.CONTENT_TYPE.LIVE_RADIO -> openRadioContent(
            activity, containerId, CommonContent(contentId = contentId, type = "radio"),
            PreferenceProvider(activity).isAudioAutoPlay(), true
        )
        contentType == Constants.CONTENT_TYPE.TAB_PLAYLISTS -> activity.replaceFragmentSafely(
            PlaylistsFragment::class.java, "PlaylistsFragment", true, null, containerId
        )
        contentType == Constants.CONTENT_TYPE.TAB_CHARTS -> activity.replaceFragmentSafely(
            ChartsFragment::class.java, "ChartsFragment", true, null, containerId
        )
        contentType == Constants.CONTENT_TYPE.VIDEO -> {
            activity.enableBottomNavigation(false)
            activity.replaceFragmentSafely(
                VideoPlayerFragment::class.java, "VideoPlayerFragment", true,
                bundleOf("content_id" to contentId, "content_type" to "22"), containerId
            )
        }
        contentType == Constants.CONTENT_TYPE.TAB_VIDEOS -> activity.replaceFragmentSafely(
            VideoCollectionFragment::class.java, "VideoCollectionFragment", true, null, containerId
        )
        contentType == Constants.CONTENT_TYPE.LIVE_EVENT -> activity.replaceFragmentSafely(
            EventDetailFragment::class.java, "EventDetailFragment", true, bundleOf("content_id" to contentId), containerId
        )
        contentType == Constants.CONTENT_TYPE.TAB_PODCASTS -> activity.replaceFragmentSafely(
            PodcastFragment::class.java, "PodcastFragment", true, null, containerId
        )
        contentType == Constants.CONTENT_TYPE.PRO_CENTER -> activity.mainMusicFragment()?.openProCenterFragment(
            activity.getString(R.string.fragment_title_pro_center_non_pro), "", false, null, "deeplink"
        )
    }
}

/**
 * Opens a radio (an artist's, a mood's, an era's or a live one) in the radio player, which reads
 * its songs and plays them when asked to; the player keeps its place on the back stack.
 */
fun openRadioContent(
    activity: FragmentActivity, fragmentContainer: Int, content: CommonContent,
    isAutoPlayRequired: Boolean, isAddToBackStackRequired: Boolean
) {
    val radio = RadioMetadata().apply {
        contentType = content.type
        bucketId = content.contentId
    }
    MusicPlayerNavigationManager.launchRadioFragment(
        activity, fragmentContainer, content.toContentMetadata(), radio, isAutoPlayRequired, true
    )
}
