/*
 * Serves as the shared base for screens that take a layout resource, giving them a cached config,
 * error-view handling, toolbar helpers and analytics builders. The injected preferenceProvider
 * feeds the lazily built obtevikConfig, and that config is passed on when recreateAppFragments
 * rebuilds the main music fragment. On every resume the fragment hands itself to
 * MusicEventAnalytics as the details source; currentSource and currentSourceDetails supply what
 * getSource and getSourceDetail return. Most artwork-tap builders read the source values back
 * through MusicEventAnalytics.detailsSource, then send the map with
 * ObtevikEvent.musicArtworkTapped. The toolbar helpers act only after setCustomToolbar has stored
 * a toolbar.
 */
package com.ellavik.myplexmusic.dev.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.BrandHubListResponse
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.PodcastCategoryResponse
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.data.model.PodcastResponse
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAlbumResponse
import com.ellavik.myplexmusic.dev.data.model.SearchArtistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPlaylistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPodcastResponse
import com.ellavik.myplexmusic.dev.data.model.SearchSongResponse
import com.ellavik.myplexmusic.dev.data.model.SearchVideoResponse
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.data.model.ToastMessage
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment
import com.ellavik.myplexmusic.dev.ui.listener.NavClickListener
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.ellavik.myplexmusic.dev.util.toEventIntWithInc
import com.ellavik.myplexmusic.dev.util.toEventInt
import com.ellavik.myplexmusic.dev.util.openDownloadScreen
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.ellavik.myplexmusic.dev.util.toEventArtistName
import com.ellavik.myplexmusic.dev.util.toArtistName
import com.music.analytics.EventPref
import com.music.analytics.ObtevikEvent
import com.music.analytics.contentTypeToCommonName
import com.music.analytics.toEventString
import com.obtevik.playerui.ads.ZalteTraBaseFragment
import com.obtevik.playerui.interfaces.DetailsSource
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.PlayerResourceUtil
import com.obtevik.playerui.utils.toArtistName
import java.util.HashMap
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses pass their layout id up to ZalteTraBaseFragment. As a DetailsSource, the class
 * answers getSource and getSourceDetail from its two public string fields. As a NavClickListener,
 * a subclass can pass itself to setNavigationOnClickListener.
 */
abstract class BaseFragment(@LayoutRes layoutRes: Int) : ZalteTraBaseFragment(layoutRes),
    NavClickListener, DetailsSource {

    /**
     * Written once in onCreate from the "is_account" argument. It stays false when there are no
     * arguments or the key is missing, because Bundle.getBoolean defaults to false.
     */
    var isAccountFragment = false

    /**
     * Built on first read of obtevikConfig, so preferenceProvider must already be injected by then.
     * The values are captured once per fragment instance; later preference changes are not seen
     * here.
     */
    private val obtevikApp by lazy { initObtevikConfig() }

    /**
     * Each read returns the same lazily built instance. Only the first read runs
     * initObtevikConfig.
     */
    val obtevikConfig: ObtevikConfig
        get() = obtevikApp

    /**
     * Must be injected before obtevikConfig is first read and before handleError reaches a
     * launch-failure branch. Reading a lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferenceProvider: PreferenceProvider
    /**
     * Stays null until setCustomToolbar is called. Every toolbar helper below uses safe calls, so
     * before that call they silently do nothing.
     */
    private var toolbar: Toolbar? = null

    /**
     * Replaces the content of fragmentContainerView with a new AccountFragment tagged
     * "AccountFragment". The given source travels in the "sourceError" argument, so the new
     * fragment can tell which step sent it.
     */
    private fun callAccountFragment(source: String) {
        val bundle = Bundle().apply { putString("sourceError", source) }
        replaceFragmentSafely(
            requireActivity(),
            AccountFragment::class.java,
            "AccountFragment",
            true,
            bundle,
            R.id.fragmentContainerView
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the flag before any view exists, so subclasses can branch on isAccountFragment
        // when they build their views.
        arguments?.run { isAccountFragment = getBoolean("is_account") }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after moving back to a screen its own source values are the
        // ones handed to MusicEventAnalytics again.
        MusicEventAnalytics.setDetailsSource(this)
    }

    /**
     * Clears the back stack and puts a fresh MainMusicFragment into its container. The bundle
     * carries the cached config, the container id, the content id and type held on
     * MainMusicFragment, and "arg_is_recreated" set to true.
     */
    fun recreateAppFragments() {
        // The range end is read once before the loop, so one pop is requested per existing entry.
        // For example, three entries give three popBackStack calls. These pops are queued rather
        // than run at once, and the replace below is committed after them.
        for (index in 0 until requireActivity().supportFragmentManager.backStackEntryCount) {
            requireActivity().supportFragmentManager.popBackStack()
        }

        requireActivity().supportFragmentManager.beginTransaction()
            .replace(
                MainMusicFragment.obtevikContainerId,
                MainMusicFragment::class.java, bundleOf(
                    "param_config" to obtevikConfig,
                    "container_id" to MainMusicFragment.obtevikContainerId,
                    "content_id" to MainMusicFragment.contentId,
                    "content_type" to MainMusicFragment.contentType,
                    "arg_is_recreated" to true
                ), "ObtevikMusicFragment"
            ).commit()
    }

    /**
     * Builds a fresh snapshot from the preferences on every call, unlike obtevikConfig, which
     * keeps the first one. Nullable string preferences fall back to "", and storeId is passed
     * through unchanged.
     */
    fun initObtevikConfig(): ObtevikConfig {
        return ObtevikConfig(
            appName = if (preferenceProvider.getAppName() == PlayerResourceUtil.APP_NAME.VI_MUSIC) {
                ObtevikMusic.APP_NAME.VI_MUSIC
            } else {
                ObtevikMusic.APP_NAME.VI_MOV_TV
            },
            userName = preferenceProvider.getUserName() ?: "",
            source = MainMusicFragment.source ?: "",
            userId = preferenceProvider.getUserId() ?: "",
            mobile = preferenceProvider.getMobile() ?: "",
            secretKey = preferenceProvider.getSecretKey() ?: "",
            productName = preferenceProvider.getProductName() ?: "",
            storeId = preferenceProvider.getStoreId(),
            countryId = preferenceProvider.getCountryId() ?: "",
            languages = preferenceProvider.getLanguages() ?: ""
        )
    }

    /**
     * Fills the shared error layout with caller text and leaves its button alone. The root must
     * contain both tvErrorTitle and tvErrorMessage, because the text is set on the lookup results
     * without a null check.
     */
    fun handleEmptyResult(root: View, title: String, subTitle: String) {
        val tvHeading = root.findViewById<TextView>(R.id.tvErrorTitle)
        val tvSubHeading = root.findViewById<TextView>(R.id.tvErrorMessage)
        tvHeading.text = title
        tvSubHeading.text = subTitle
    }

    /**
     * Chooses the button's label and tap action from connectivity, source and sourceDetail. It
     * then picks the heading and message by matching the error text against string resources, and
     * for unmatched errors it may send a launch-failure event. The root must contain tvErrorTitle,
     * tvErrorMessage and btnGoToDownload.
     */
    fun handleError(
        root: View, errorString: String, source: String,
        sourceDetail: String, hideDownloadButton: Boolean = false
    ) {
        // This is a var because the offline path below swaps the caller's text for the no_internet
        // string before it is matched.
        var error = errorString
        val tvHeading = root.findViewById<TextView>(R.id.tvErrorTitle)
        val tvSubHeading = root.findViewById<TextView>(R.id.tvErrorMessage)
        val btnTryAgain = root.findViewById<TextView>(R.id.btnGoToDownload)
        // The close-app button is shown for the AccountFragment source whatever the connectivity,
        // before any branch is chosen.
        if (source == "AccountFragment") {
            MainMusicFragment.setCloseAppButtonVisible(true)
        }
        // Only hides the button. The branches below still set its label and click listener.
        if (hideDownloadButton) btnTryAgain.visibility = View.GONE
        // First branch, for an online device with the AccountFragment source. Labels and tap
        // actions are keyed on sourceDetail separately. "deviceRegistrationEncrypted" gets the
        // retry label and reopens AccountFragment with that source. "account" gets the
        // go-to-download label and opens the download screen. Any other value gets the retry label
        // and also opens the download screen.
        if (hasInternetConnection(requireActivity().application) && source == "AccountFragment") {
            when (sourceDetail) {
                "msisdnLoginEncrypted", "myPackages" -> {
                    tvHeading.text = getString(R.string.close)
                    btnTryAgain.text = getString(R.string.close)
                }

                "account" -> {
                    btnTryAgain.text = getString(R.string.go_to_download)
                }

                else -> {
                    btnTryAgain.text = getString(R.string.retry)
                }
            }
            btnTryAgain.setOnClickListener {
                when (sourceDetail) {
                    "msisdnLoginEncrypted", "myPackages" -> {
                        // For these two steps the tap goes back one step in the activity instead
                        // of opening the download screen.
                        requireActivity().onBackPressed()
                    }

                    "deviceRegistrationEncrypted" -> {
                        // Reopens AccountFragment with the same step name, so the device
                        // registration step can be attempted again from there.
                        callAccountFragment("deviceRegistrationEncrypted")
                    }

                    else -> {
                        requireActivity().openDownloadScreen(mainFragmentContainer)
                    }
                }
            }
        } else if (hasInternetConnection(requireActivity().application) && source == "MusicFragment") {
            if (sourceDetail == "myPackages") {
                tvHeading.text = getString(R.string.close)
                btnTryAgain.text = getString(R.string.close)
            } else {
                btnTryAgain.text = getString(R.string.go_to_download)
            }
            btnTryAgain.setOnClickListener {
                if (sourceDetail == "myPackages") {
                    requireActivity().finish()
                } else {
                    requireActivity().openDownloadScreen(mainFragmentContainer)
                }
            }
        } else {
            // Third branch, for an offline device or any other source. The button keeps its label
            // from the layout, and a tap always opens the download screen in the main fragment
            // container.
            btnTryAgain.setOnClickListener {
                requireActivity().openDownloadScreen(mainFragmentContainer)
            }
            // When offline, the caller's text is replaced. For example, an errorString of
            // "timeout" on a device without a connection becomes the no_internet string, so the
            // block below shows the no_internet title and message.
            if (!hasInternetConnection(requireActivity().application)) {
                error = resources.getString(R.string.no_internet)
            }
        }
        // Matching uses exact string equality with the resource texts, so callers must pass the
        // resource string itself. The network_failed text is shown exactly like no_internet.
        if (error == resources.getString(R.string.no_internet) || error == resources.getString(R.string.network_failed)) {
            tvHeading.text = resources.getString(R.string.no_internet)
            tvSubHeading.text = resources.getString(R.string.no_internet_message)
        } else if (error == resources.getString(R.string.json_parsing_error)) {
            tvHeading.text = resources.getString(R.string.title_common_error)
            tvSubHeading.text = resources.getString(R.string.json_parsing_error_message)
        } else {
            // For unmatched errors, the raw error text becomes the visible message under the
            // common error title.
            tvHeading.text = resources.getString(R.string.title_common_error)
            tvSubHeading.text = error
            // Launch-failure events fire only for errors that match none of the resource strings
            // above, and only for these four sourceDetail values. The "details" field carries the
            // endpoint for that step, built on baseUrlObtevik except for "account".
            when (sourceDetail) {
                "msisdnLoginEncrypted" -> {
                    fireMusicLaunchFailure(
                        error.toString(),
                        preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/musicSdk",
                        ""
                    )
                }

                "myPackages" -> {
                    fireMusicLaunchFailure(
                        error.toString(),
                        preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/user/myPackages",
                        ""
                    )
                }

                "deviceRegistrationEncrypted" -> {
                    fireMusicLaunchFailure(
                        error.toString(),
                        preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/registerDevice",
                        ""
                    )
                }

                "account" -> {
                    // This step's endpoint is a fixed address rather than one built on
                    // baseUrlObtevik. As in the other three cases, the error code is sent empty.
                    fireMusicLaunchFailure(
                        error.toString(),
                        "https://accounts.music-provider.example/webservice/music/",
                        ""
                    )
                }
            }
        }

    }

    /**
     * Packs the three values under the keys "reason", "details" and "error code", with a space in
     * the last key, and sends them as a music launch failure event.
     */
    private fun fireMusicLaunchFailure(reason: String, details: String, errorCode: String) {
        val params = HashMap<String, Any?>()
        params["reason"] = reason
        params["details"] = details
        params["error code"] = errorCode
        ObtevikEvent.musicLaunchFailure(params)
    }

    /**
     * Posts to the default EventBus instead of touching views, so any display depends on a
     * subscriber registered for ToastMessage.
     */
    fun toast(message: String) {
        EventBus.getDefault().post(ToastMessage(message))
    }

    fun enableToolbar() {
        // Does nothing until setCustomToolbar has stored a toolbar.
        toolbar?.visibility = View.VISIBLE
    }

    fun disableToolbar() {
        // GONE also frees the toolbar's space in the layout, unlike the INVISIBLE used for the
        // back icon.
        toolbar?.visibility = View.GONE
    }

    fun setCustomToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
    }

    /**
     * Disabling makes the back icon INVISIBLE, so it keeps its space and the other toolbar items
     * do not shift. The logo and title helpers use GONE instead.
     */
    fun enableBackButton(enable: Boolean) {
        if (enable) {
            toolbar?.findViewById<View>(R.id.ivToolBarBack)?.visibility = View.VISIBLE
        } else {
            toolbar?.findViewById<View>(R.id.ivToolBarBack)?.visibility = View.INVISIBLE
        }
    }

    /**
     * The title is hidden first in both cases, so the logo and title are never shown together
     * through these helpers. enableLogo(false) therefore leaves both hidden.
     */
    fun enableLogo(enable: Boolean) {
        enableTitle(false)
        if (enable) {
            toolbar?.findViewById<View>(R.id.ivLogo)?.visibility = View.VISIBLE
        } else {
            toolbar?.findViewById<View>(R.id.ivLogo)?.visibility = View.GONE
        }
    }

    fun enableTitle(enable: Boolean) {
        if (enable) {
            toolbar?.findViewById<View>(R.id.tvToolbarTitle)?.visibility = View.VISIBLE
        } else {
            toolbar?.findViewById<View>(R.id.tvToolbarTitle)?.visibility = View.GONE
        }
    }

    /**
     * Wires the listener to the back icon only. It needs a stored toolbar that contains
     * ivToolBarBack, or the call does nothing.
     */
    fun setNavigationOnClickListener(navClickListener: NavClickListener) {
        toolbar?.findViewById<View>(R.id.ivToolBarBack)?.setOnClickListener(navClickListener)
    }

    /**
     * The order matters. enableLogo(false) also hides the title, so the title has to be re-enabled
     * afterwards, or it would stay hidden with its new text.
     */
    fun setCustomToolbarTitle(title: CharSequence) {
        enableLogo(false)
        enableTitle(true)
        this.toolbar?.findViewById<TextView>(R.id.tvToolbarTitle)?.text = title
    }

    companion object {
        @IdRes
        val mainFragmentContainer: Int = R.id.fragmentContainerView
    }

    /**
     * Returned by getSource. It starts empty until a subclass sets it, and it reaches the
     * analytics side through the fragment that onResume hands to MusicEventAnalytics.
     */
    var currentSource: String = ""
    /**
     * Returned by getSourceDetail, with the same empty default and the same path to
     * MusicEventAnalytics as currentSource.
     */
    var currentSourceDetails: String = ""

    override fun getSource(): String = currentSource

    override fun getSourceDetail(): String = currentSourceDetails

    /**
     * Same event map with the carousel position set to -1.
     */
    fun fireClickEvent(content: Content, position: Int): HashMap<String, Any?> {
        return fireClickEvent(content, position, -1)
    }

    /**
     * Builds the map but does not send it, so the caller decides what to do with it. Type and
     * category are fixed to "video", and fields without a value here are set to "na".
     */
    fun fireClickEvent(content: Content, position: Int, carouselPosition: Int): HashMap<String, Any?> {
        val data = HashMap<String, Any?>()
        // Any Throwable stops filling and still returns the map. For example, if the fragment is
        // detached, requireContext throws while the tab is read, and the caller gets back only
        // "click label" and "content name".
        try {
            data["click label"] = "thumbnail"
            data["content name"] = toEventString(content.content_title)
            data["tab"] = EventPref.getTab(requireContext())
            data["button label"] = "na"
            data["genre"] = "na"
            data["content type"] = "video"
            data["language"] = toEventString(content.lang)
            data["duration"] = "na"
            data["category"] = "video"
            data["start point"] = "na"
            data["content id"] = toEventString(content.id)
            data["carousel position"] = carouselPosition
            data["content position"] = position
            data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
            data["source details"] =
                toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
            data["ptype"] = "na"
            data["pid"] = "na"
            data["pname"] = "na"
        } catch (e: Throwable) {
        }
        return data
    }

    override fun onClick(v: View?) {
        // Passes straight to the parent, so subclasses that override onClick and call super keep
        // the parent's handling.
        super.onClick(v)
    }

    /**
     * Builds a tap event for a Content shown in a Bucket. A null bucket still sends the bucket
     * keys, with null passed to toEventString. typeid is first converted with toStringInt and then
     * mapped by contentTypeToCommonName. The content language is stored on MusicEventAnalytics
     * before the event is sent.
     */
    fun fireMusicArtworkTabbedEvent(
        bucket: Bucket?, content: Content, topNavName: String?, filterSelected: String?,
        topNavPosition: String?, programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["content name"] = toEventString(content.content_title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.content_type)
        data["bucket name"] = toEventString(bucket?.bucket_name)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.bucket_id)
        data["content id"] = toStringInt(content.id)
        data["artist name"] = toEventArtistName(content.artist) ?: "na"
        data["content name"] = toEventString(content.content_title)
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Podcast bucket variant, with the artist always "na".
     */
    fun fireMusicArtworkTabbedEvent(
        bucket: PodcastResponse.Response.Bucket?, content: PodcastResponse.Response.Bucket.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        // content_title is used when present, and otherwise the content's name.
        data["content name"] = toEventString(content.content_title ?: content.name)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.content_type)
        data["bucket name"] = toEventString(bucket?.bucket_name)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.bucket_id)
        data["content id"] = toStringInt(content.id)
        data["artist name"] = "na"
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Variant for podcast items in a general Bucket. The item's own title and contentId are used
     * instead of content_title and id.
     */
    fun fireMusicArtworkTabbedEvent(
        bucket: Bucket?, content: PodcastCommonContent, topNavName: String?,
        filterSelected: String?, topNavPosition: String?, programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.content_type)
        data["bucket name"] = toEventString(bucket?.bucket_name)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.bucket_id)
        data["content id"] = toStringInt(content.contentId)
        data["artist name"] = "na"
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Unlike the other artwork overloads, the source values come from this fragment's own
     * getSource and getSourceDetail rather than MusicEventAnalytics.detailsSource. Positions are
     * computed with toEventInt plus one instead of toEventIntWithInc.
     */
    fun fireMusicArtworkTabbedEvent(
        content: RecommendedListingResponse.Bucket.Content, topNavName: String?,
    ) {

        // Only the part before the first dot names the bucket type
        var bucketTypeName: String? = null
        // For example, "album.top" gives "album". A value without a dot is used whole, and null
        // stays null.
        if (content.bucketType != null && content.bucketType!!.contains(".")) {
            if (content.bucketType != null)
                bucketTypeName = content.bucketType!!.split(".")[0]
        } else
            bucketTypeName = content.bucketType

        val data = HashMap<String, Any?>()

        data["content name"] = toEventString(content.content_title)
        data["source"] = getSource()
        data["source details"] = getSourceDetail()
        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["bucket id"] = toEventInt(content.bucketId)
        data["bucket name"] = toEventString(content.bucketName)
        // The trimmed bucket type is mapped through contentTypeToCommonName in the same way as the
        // content type.
        data["bucket type"] = contentTypeToCommonName(toEventString(bucketTypeName))
        // Adds one to what toEventInt returns, so a bucketIndex of 0 is reported as 1.
        data["bucket position"] = toEventInt(content.bucketIndex) + 1
        // Programming type here is taken from bucketIndex as well, so it always equals the bucket
        // position.
        data["programming type"] = toEventInt(content.bucketIndex) + 1
        data["content id"] = toEventString(content.id)
        data["artist name"] = content.artist?.let { toArtistName(it) } ?: "na"
        data["content position"] = toEventInt(content.index) + 1
        data["top nav name"] = toEventString(topNavName)
        data["top nav position"] = "na"
        // Filter selected is the mapped content type, not a caller value. Top nav position above
        // is always "na".
        data["filter selected"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["content language"] = toEventString(content.lang)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Chart variant. Apart from the artist lookup, the fields follow the first Bucket overload.
     */
    fun fireMusicArtworkTabbedEvent(
        bucket: ChartResponse.Response.Bucket?, content: ChartResponse.Response.Bucket.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["content name"] = toEventString(content.content_title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.content_type)
        data["bucket name"] = toEventString(bucket?.bucket_name)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.bucket_id)
        data["content id"] = toStringInt(content.id)
        // The artist comes from the first track only. A null or empty list gives "na".
        data["artist name"] = toEventArtistName(content.tracks?.firstOrNull()?.artist) ?: "na"
        data["content name"] = toEventString(content.content_title)
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Variant for CommonBucket and CommonContent, whose fields are named type, name, id, title and
     * contentId.
     */
    fun fireMusicArtworkTabbedEvent(
        bucket: CommonBucket?,
        content: CommonContent,
        topNavName: String?,
        filterSelected: String?,
        topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.type)
        data["bucket name"] = toEventString(bucket?.name)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.id)
        data["content id"] = toStringInt(content.contentId)
        data["artist name"] = "na"
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Variant with no bucket context. The bucket keys get "na", and both positions get -1.
     */
    fun fireMusicArtworkTabbedEvent(
        content: CommonContent, topNavName: String?, filterSelected: String?,
        topNavPosition: String?, programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] =
            contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.contentId)
        data["artist name"] = "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Takes nullable content, and every content field is read through a safe call. A null content
     * still sends the event, with null passed to each converter. Here the bucket id is -1, while
     * most no-bucket overloads use "na".
     */
    fun fireMusicArtworkTabbedEvent(
        content: PodcastCategoryResponse.Response.Content?,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content?.typeid))
        data["content name"] = toEventString(content?.content_title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = -1
        data["content id"] = toStringInt(content?.id)
        data["artist name"] = toEventArtistName(content?.artist_name) ?: "na"
        data["content name"] = toEventString(content?.content_title)
        data["content position"] = -1
        data["content language"] = toEventString(content?.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content?.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Similar-video variant without a programmingType parameter. Bucket position and programming
     * type are the string "na" rather than -1, and the artist has no "na" fallback.
     */
    fun fireMusicArtworkTabbedEvent(
        content: SimilarVideoResponse.Response.Content, topNavName: String?,
        filterSelected: String?, topNavPosition: String?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type_id))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = "na"
        data["programming type"] = "na"
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = toArtistName(content.artist)
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Album search result variant, with no bucket context and the artist always "na".
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchAlbumResponse.Response.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Playlist search result variant, built like the album one.
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchPlaylistResponse.Response.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Artist search result variant. The title is used as both artist name and content name. No
     * content language is sent or stored, so MusicEventAnalytics keeps whatever language the
     * previous tap stored.
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchArtistResponse.Response.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = toEventString(content.title)
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Podcast search result variant. The artist comes from content.artist, with "na" as the
     * fallback.
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchPodcastResponse.Response.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = toEventArtistName(content.artist) ?: "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Video search result variant, with the artist always "na".
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchVideoResponse.Response.Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Has its own name because it takes a BrandHub list entry as the bucket. The bucket type comes
     * from content_type_id, the bucket name from title, and the content name from content.name
     * rather than content_title.
     */
    fun fireMusicArtworkTabbedEventBrandHub(
        bucket: BrandHubListResponse.Response.ListData?, content: Content,
        topNavName: String?, filterSelected: String?, topNavPosition: String?,
        programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.typeid))
        data["content name"] = toEventString(content.name)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = toEventString(bucket?.content_type_id)
        data["bucket name"] = toEventString(bucket?.title)
        data["bucket position"] = toEventIntWithInc(content.bucketIndex)
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = toEventString(bucket?.id)
        data["content id"] = toStringInt(content.id)
        data["artist name"] = toEventArtistName(content.artist) ?: "na"
        data["content position"] = toEventIntWithInc(content.index)
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Song search result variant. The artist comes from content.artist, with "na" as the fallback.
     */
    fun fireMusicArtworkTabbedEvent(
        content: SearchSongResponse.Response.Content, topNavName: String?,
        filterSelected: String?, topNavPosition: String?, programmingType: Int?,
    ) {
        val data = HashMap<String, Any?>()

        data["content type"] = contentTypeToCommonName(toStringInt(content.type))
        data["content name"] = toEventString(content.title)
        data["top nav name"] = toEventString(topNavName)
        data["filter selected"] = toEventString(filterSelected)
        data["top nav position"] = toEventString(topNavPosition)
        data["bucket type"] = "na"
        data["bucket name"] = "na"
        data["bucket position"] = -1
        data["programming type"] = toEventIntWithInc(programmingType)
        data["bucket id"] = "na"
        data["content id"] = toStringInt(content.content_id)
        data["artist name"] = toEventArtistName(content.artist) ?: "na"
        data["content name"] = toEventString(content.title)
        data["content position"] = -1
        data["content language"] = toEventString(content.lang)
        data["source"] = toEventString(MusicEventAnalytics.detailsSource.source)
        data["source details"] =
            toEventString(MusicEventAnalytics.detailsSource.sourceDetail)
        MusicEventAnalytics.setContentLanguage(toEventString(content.lang))
        ObtevikEvent.musicArtworkTapped(data)
    }

    /**
     * Sends only the bucket name, converted by toEventString, as a bucket view-all click.
     */
    fun fireBucketViewEvent(bucketName: String?) {
        val data = HashMap<String, Any?>()

        data["bucket name"] = toEventString(bucketName)
        ObtevikEvent.bucketViewAllClicked(data)
    }

    /**
     * The tab and screen name are sent as given, not passed through toEventString. Only the row
     * position goes through toEventIntWithInc.
     */
    fun fireHomePageScroll(tab: String, lastVisibleRowPosition: Int, screenName: String) {
        val data = HashMap<String, Any?>()

        data["tab"] = tab
        data["last visible row position"] =
            toEventIntWithInc(lastVisibleRowPosition)
        data["screen name"] = screenName
        ObtevikEvent.musicHomePageScroll(data)
    }

}
