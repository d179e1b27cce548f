/*
 * Base class for search-screen fragments that turns a tapped search result into analytics events,
 * a recent-search record and navigation to the matching screen. It also builds a per-item options
 * sheet for queueing, adding to a playlist, opening the album, toggling a download and sharing.
 * Subclasses and this class share state through the activity-scoped SearchViewModel: the current
 * tab position, the per-category search responses, the keyword and the recent-search list.
 * onCreate must fill tabList before any click is handled, and setupProgressLayout must be called
 * before the sheet's playlist or share actions run. showBottomSheetDialog records
 * isSongDownloaded, and downloadSong reads it to decide between adding and removing.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.android.player.offlinedl.OfflineDLPojo
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.isExist
import com.ellavik.myplexmusic.dev.util.openAlbum
import com.ellavik.myplexmusic.dev.util.openArtistDetails
import com.ellavik.myplexmusic.dev.util.openPlaylist
import com.ellavik.myplexmusic.dev.util.openPodcastAlbum
import com.ellavik.myplexmusic.dev.util.openPodcastTrack
import com.ellavik.myplexmusic.dev.util.openSong
import com.ellavik.myplexmusic.dev.util.openVideoPlayerFromSearchNav
import com.ellavik.myplexmusic.dev.util.toContentMetadata
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.ellavik.myplexmusic.dev.util.toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.model.ContentMetadata
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerHelperUtil
import com.obtevik.playerui.utils.MusicPlayerUtility
import com.obtevik.playerui.utils.PlayerResourceUtil

import dagger.hilt.android.AndroidEntryPoint

import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
abstract class SearchBase(@LayoutRes layoutRes: Int) : Hilt_SearchBase(layoutRes) {
    val TAG = javaClass.simpleName
    /**
     * Scoped to the activity, so every search fragment in the same activity reads and writes one
     * shared SearchViewModel, including currentPosition and the cached responses.
     */
    val viewModel: SearchViewModel by activityViewModels()
    /**
     * Filled in onCreate and indexed by viewModel.currentPosition in handleSearchItemClick, so its
     * order must match the tab positions.
     */
    lateinit var tabList: List<String>

    /**
     * Written and read only inside isDownloadOnlyOnWifi, where it holds either "Wifi" or "Mobile".
     */
    private var connectedThrough = ""
    /**
     * Set through setupProgressLayout. Reading it earlier, as the sheet's addToPlaylist and share
     * actions do, throws UninitializedPropertyAccessException.
     */
    lateinit var progressLayout: View

    /**
     * Refreshed each time showBottomSheetDialog opens, so downloadSong acts on the state that was
     * current when the sheet was built.
     */
    private var isSongDownloaded = false

    /**
     * Toggles a download. If the song is neither marked downloaded nor present in the offline DB,
     * it is queued for download through the network checks. Otherwise it is deleted from
     * downloads, matching the label the sheet showed.
     */
    private fun downloadSong(content: CommonContent) {
        if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(
                requireContext(),
                content.contentId
            )
        ) {
            // Metadata describes a standalone song, so every container field is empty and typeid
            // and containerType are both "song".
            val contentMetadata = ContentMetadata()
            contentMetadata.apply {
                typeid = "song"
                contentId = content.contentId
                title = content.title
                singers = content.subtitle
                image200 = content.image200
                image500 = content.image500
                containerType = "song"
                containerId = ""
                containerName = ""
                containerImage = ""
            }

            val offlineDownloadDTO = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(
                contentMetadata
            )
            isDownloadOnlyOnWifi(offlineDownloadDTO)
        } else {
            MusicPlayerHelperUtil.deleteSongFromDownload(
                requireContext(),
                content.contentId
            )
        }
    }

    /**
     * Chooses what happens when a download is requested. With no connection, a toast is shown.
     * When online with the wifi-only preference off, the download starts on any network. When the
     * preference is on, it starts only on Wi‑Fi, and on any other network
     * DownloadOverMobileBottomSheetFragment is constructed with the activity instead of
     * downloading.
     */
    private fun isDownloadOnlyOnWifi(offlineDLPojo: OfflineDLPojo?) {
        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                // A case-insensitive match on "WIFI" (for example "wifi") gives "Wifi", and any
                // other network name gives "Mobile".
                connectedThrough =
                    if (MusicPlayerUtility.connectedToWhichNetwork(context)
                            .equals("WIFI", ignoreCase = true)
                    ) "Wifi" else "Mobile"
                if (connectedThrough.equals("Wifi", ignoreCase = true)) {
                    onDownloadSongClicked(offlineDLPojo)
                } else {
                    DownloadOverMobileBottomSheetFragment(requireActivity())
                }
            } else {
                onDownloadSongClicked(offlineDLPojo)
            }
        } else {
            Toast.makeText(
                context,
                "Internet not connected\n please check your connection",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Tags the request with the "3 dots" source and logs an interaction event only when the pojo
     * is non-null. It then checks the download entitlement: permitted users get the song queued,
     * and everyone else triggers an upgrade nudge.
     */
    private fun onDownloadSongClicked(offlineDLPojo: OfflineDLPojo?) {
        offlineDLPojo?.downloadSource = "3 dots"
        offlineDLPojo?.let {
            val musicContentInteraction = MusicEventAnalytics.getMusicContentInteractionDownload(
                "download song", "song", it.trackTitle, "3 dots", "clicked",
                it.trackId
            )
            ObtevikEvent.musicContentInteraction(musicContentInteraction)
        }
        if (preferenceProvider.canUserDownload()) {
            MusicPlayerHelperUtil.addSongToDownload(
                context,
                offlineDLPojo
            )
        } else {
            // The plan identifier is set before the event is posted, so whatever handles
            // "nudges_click" on the default EventBus can read the download variant from it.
            ObtevikEvent.nudgesPlanIdentifier = PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString()
            EventBus.getDefault().post("nudges_click")
        }
    }

    /**
     * resultType is mapped to a label: true gives "Results" and false gives "Null".
     */
    fun fireMusicSearchExecuteEvent(
        keyword: String,
        resultType: Boolean,
        searchType: String,
    ) {
        val events: HashMap<String, Any> = HashMap()
        events["keyword"] = keyword
        events["result type"] = if (resultType) "Results" else "Null"
        events["search type"] = searchType
        ObtevikEvent.musicSearchExecute(events)
    }

    /**
     * Position is reported 1-based, so index 0 is sent as "1", and a null content gives "na". The
     * isRecent flag selects both the method and the page values.
     */
    fun fireMusicSearchResultClickedEvent(
        content: CommonContent?,
        isRecent: Boolean,
        tabName: String
    ) {
        val events: HashMap<String, Any> = HashMap()
        val position = if (content == null) "na" else (content.index + 1).toString()
        events["method"] = if (isRecent) "Recent Searches" else "Result Clicked"
        events["content name"] = content?.title.toEventString()
        events["content type"] = content?.type.toEventString()
        events["tab"] = tabName
        events["page"] = if (isRecent) "Search Landing" else "Search Result"
        events["position"] = position
        ObtevikEvent.musicSearchResultClicked(events)
    }

    /**
     * Sends the keyword with the tab that was tapped.
     */
    fun fireMusicSearchTabClickedEvent(keyword: String, tabName: String) {
        val events: HashMap<String, Any> = HashMap()
        events["keyword"] = keyword
        events["tab name"] = tabName
        ObtevikEvent.musicSearchTabClicked(events)
    }

    /**
     * Steps run in a fixed order: analytics and source details, hiding the keyboard, flagging the
     * click, storing a recent search, disabling bottom navigation, then dispatching on
     * content.type. Only the analytics block is wrapped in runCatching, so a failure there (for
     * example a currentPosition outside tabList) is swallowed and navigation still happens.
     */
    fun handleSearchItemClick(
        content: CommonContent,
        isRecent: Boolean,
        shouldPlayContent: Boolean
    ) {
        MusicEventAnalytics.setDetailsSource(this)
        runCatching {
            val selectedTab = tabList[viewModel.currentPosition]
            fireMusicSearchResultClickedEvent(
                content,
                isRecent,
                selectedTab.lowercase(Locale.ROOT)
            )

            // Recent items are attributed to the recent-searches label, and result items to the
            // keyword currently in the view model.
            currentSourceDetails =
                if (isRecent) {
                    resources.getString(R.string.recent_searches)
                } else {
                    viewModel.searchKeyword.value.toEventString()
                }
        }

        // postValue delivers on the main thread asynchronously, so observers see the hide request
        // after this method returns.
        viewModel.hideKeyboard.postValue(true)
        viewModel.searchItemClicked = true
        checkAndStoreInDB(content)
        requireActivity().enableBottomNavigation(false)
        // Type strings are matched exactly and case-sensitively. A null type or any other value
        // reaches no branch, so nothing opens, although the earlier steps have already run.
        content.type?.let {
            when (it) {
                "artist" -> {
                    handleArtist(isRecent, content)
                }

                "album" -> {
                    handleAlbum(isRecent, content)
                }

                "playlist" -> {
                    handlePlaylist(isRecent, content)
                }

                "Podcast Audio Track" -> {
                    handlePodcast(isRecent, content, shouldPlayContent)
                }

                "Podcast Audio Album" -> {
                    handlePodcastAlbum(isRecent, content)
                }

                "track" -> {
                    handleSong(isRecent, content, shouldPlayContent)
                }

                "video" -> {
                    handleVideo(isRecent, content)
                }
            }
        }
    }

    /**
     * For a result click, the analytics item is taken from the cached video response at
     * content.index. A recent item is not part of that list, so the clicked content itself is
     * reported. An out-of-range index (for example 5 in a 3-item list) throws inside runCatching
     * and is ignored, and the player opens regardless.
     */
    private fun handleVideo(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchVideoResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it, "Search",
                        contentTypeToCommonName(it.type.toStringInt()), "videos", content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "videos",
                    content.index
                )
            }
        }
        requireActivity().openVideoPlayerFromSearchNav(content.contentId)
    }

    /**
     * Same analytics pattern as handleVideo, using the song response and the "songs" label.
     * shouldPlayContent and both image sizes are forwarded to openSong, which adds the screen to
     * the back stack.
     */
    private fun handleSong(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent,
        shouldPlayContent: Boolean
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchSongResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it, "Search",
                        contentTypeToCommonName(it.type.toStringInt()), "songs", content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "songs",
                    content.index
                )
            }
        }
        requireActivity().openSong(
            mainFragmentContainer, content.contentId,
            content.title,
            content.subtitle, content.image200, content.image500, shouldPlayContent,
            addToBackStack = true
        )
    }

    /**
     * Reads the same podcast response as handlePodcast with the "podcast" label, then opens the
     * podcast album with only id, title and subtitle.
     */
    private fun handlePodcastAlbum(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchPodcastResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it,
                        "Search", contentTypeToCommonName(it.type.toStringInt()), "podcast",
                        content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "podcast",
                    content.index
                )
            }
        }
        requireActivity().openPodcastAlbum(
            mainFragmentContainer,
            content.contentId, content.title, content.subtitle,
            null, null, false
        )
    }

    /**
     * Podcast tracks share the podcast response with podcast albums. Playback intent and the 200
     * image are forwarded, with the back stack enabled.
     */
    private fun handlePodcast(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent,
        shouldPlayContent: Boolean
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchPodcastResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it,
                        "Search", contentTypeToCommonName(it.type.toStringInt()), "podcast",
                        content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "podcast",
                    content.index
                )
            }
        }
        requireActivity().openPodcastTrack(
            mainFragmentContainer, content.contentId, content.title,
            content.subtitle, content.image200, null, shouldPlayContent, addToBackStack = true
        )

    }

    /**
     * Analytics come from the playlist response, then the playlist opens with only its id and
     * title.
     */
    private fun handlePlaylist(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchPlaylistResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it,
                        "Search", contentTypeToCommonName(it.type.toStringInt()), "playlists",
                        content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "playlists",
                    content.index
                )
            }
        }
        requireActivity().openPlaylist(
            mainFragmentContainer,
            content.contentId,
            content.title,
            null,
            null,
            false
        )
    }

    /**
     * Analytics come from the artist response, then the artist screen opens with id, title and
     * subtitle.
     */
    private fun handleArtist(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchArtistResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it,
                        "Search", contentTypeToCommonName(it.type.toStringInt()), "artists",
                        content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()),
                    "artists",
                    content.index
                )
            }
        }
        requireActivity().openArtistDetails(
            mainFragmentContainer,
            content.contentId,
            content.title,
            content.subtitle,
            null,
            null,
            false
        )
    }

    /**
     * Analytics come from the album response, then the album opens by contentId.
     */
    private fun handleAlbum(
        isRecentSearchItemSelected: Boolean,
        content: CommonContent
    ) {
        runCatching {
            if (!isRecentSearchItemSelected) {
                viewModel.searchAlbumResponse?.response?.contentList?.get(
                    content.index
                )?.let {
                    fireMusicArtworkTabbedEvent(
                        it, "Search", contentTypeToCommonName(it.type.toStringInt()), "albums",
                        content.index
                    )
                }
            } else {
                fireMusicArtworkTabbedEvent(
                    content,
                    "Search", contentTypeToCommonName(content.type.toStringInt()), "albums",
                    content.index
                )
            }
        }
        requireActivity().openAlbum(
            mainFragmentContainer,
            content.contentId,
            content.title,
            null,
            null,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded here so tabList is ready before any item click indexes it.
        tabList = resources.getStringArray(R.array.search_category_tabs).toList()
    }

    /**
     * Re-showing this fragment, or resuming it below, resets the analytics source to "Search", so
     * later clicks are attributed to search again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            currentSource = "Search"
            MusicEventAnalytics.setDetailsSource(this)
        }
    }

    override fun onResume() {
        super.onResume()
        MusicEventAnalytics.setDetailsSource(this)
        currentSource = "Search"
    }

    /**
     * Builds a new sheet on every call. The views are looked up nullably, so any id missing from
     * the layout only skips its setup.
     */
    fun showBottomSheetDialog(content: CommonContent) {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.bottom_sheet_search_options)
        // Clears the material sheet container's background once the dialog is shown, so only the
        // inflated layout's own background is visible.
        dialog.setOnShowListener { shownDialog ->
            val bottomSheet =
                (shownDialog as BottomSheetDialog).findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
            //Find your bottom sheet from shownDialog by its id
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }


        val ivClose = dialog.findViewById<View>(R.id.ivClose)
        val addToQueue = dialog.findViewById<View>(R.id.addToQueue)
        val addToPlaylist = dialog.findViewById<View>(R.id.addToPlaylist)
        val showAlbum = dialog.findViewById<View>(R.id.showAlbum)
        val downloadSong = dialog.findViewById<View>(R.id.downloadSong)
        val share = dialog.findViewById<View>(R.id.share)
        val tvDownloadSong = dialog.findViewById<TextView>(R.id.tv_download_song)



        // Stored in the field so downloadSong, called from this sheet, uses the same check that
        // chose the label below.
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, content.contentId)

        // The label reads "remove" under the same condition that makes downloadSong delete, so the
        // text and the action agree.
        if (isSongDownloaded ||
            MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, content.contentId)
        )
            tvDownloadSong?.text = resources.getString(R.string.remove_downloaded_song)
        else
            tvDownloadSong?.text = resources.getString(R.string.download_song)

        // Non-track items keep only close and share, because queue, playlist, album and download
        // all treat the item as a song.
        if (content.type != "track") {
            addToQueue?.visibility = View.GONE
            addToPlaylist?.visibility = View.GONE
            showAlbum?.visibility = View.GONE
            downloadSong?.visibility = View.GONE
        }
        ivClose?.setOnClickListener {
            dialog.dismiss()
        }
        addToQueue?.setOnClickListener {
            requireContext().toast(resources.getString(R.string.added_to_queue))
            MusicPlayerHelperUtil.addSongToQueue(activity, content.toContentMetadata())
            dialog.dismiss()
        }

        // Relies on progressLayout having been set through setupProgressLayout.
        addToPlaylist?.setOnClickListener {
            MusicPlayerHelperUtil.initiateAddToUserPlaylist(
                requireActivity(),
                viewLifecycleOwner,
                content.contentId,
                progressLayout, "song",
                content.title
            )

            dialog.dismiss()
        }
        // Sets the same click flag and bottom-navigation state as handleSearchItemClick, but opens
        // the album by albumId and skips analytics and the recent-search record.
        showAlbum?.setOnClickListener {
            viewModel.searchItemClicked = true
            requireActivity().enableBottomNavigation(false)
            requireActivity().openAlbum(
                mainFragmentContainer,
                content.albumId,
                content.albumName, content.image200, content.image500, false
            )
            dialog.dismiss()
        }
        downloadSong?.setOnClickListener {
            downloadSong(content)
            dialog.dismiss()
        }

        // Passes content.type through, so share also works for the non-track items that keep this
        // option.
        share?.setOnClickListener {
            MusicPlayerHelperUtil.initiateShare(
                requireActivity(),
                viewLifecycleOwner,
                content.contentId,
                progressLayout, content.type,
                content.title
            )
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Registers an observer tied to the view lifecycle on every call. Each emission replaces
     * viewModel.recentSearches and, in a coroutine, adds content only when isExist finds no match,
     * which keeps repeated emissions, including the one after an insert, from storing duplicates.
     */
    private fun checkAndStoreInDB(content: CommonContent) {
        val userRecentSearches = viewModel.getRecentSearches()
        userRecentSearches.observe(viewLifecycleOwner) { list ->
            viewModel.recentSearches = list as MutableList
            lifecycleScope.launch {
                if (!viewModel.recentSearches.isExist(content)) {
                    viewModel.addSearchToDB(content)
                }
            }
        }
    }

    /**
     * Must run before the sheet's addToPlaylist or share actions, which read progressLayout.
     */
    fun setupProgressLayout(progressLayout: View) {
        this.progressLayout = progressLayout
    }
}
