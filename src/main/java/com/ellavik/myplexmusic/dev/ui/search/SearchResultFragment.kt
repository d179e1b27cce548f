/*
 * Shows one category of search results, picked by the "search_category" argument, in a vertical
 * list, and under the "All" category adds a horizontal row of up to ten videos. A non-empty
 * keyword from the view model resets start and calls performSearch, which picks the view-model
 * call for the category. The matching observer turns each Resource into controller data, advances
 * start, sets isLastPage and switches the empty view and paging loader. isLoading, isLastPage and
 * isScrolling are shared by the scroll listener and the observers, and together they decide when
 * the next page is requested. A local broadcast receiver sends an analytics event when a download
 * completes while the fragment is visible.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.databinding.FragmentSearchResultBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.SearchController
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.toCommonContent
import com.ellavik.myplexmusic.dev.util.songsToCommonContent
import com.ellavik.myplexmusic.dev.util.albumsToCommonContent
import com.ellavik.myplexmusic.dev.util.artistsToCommonContent
import com.ellavik.myplexmusic.dev.util.playlistsToCommonContent
import com.ellavik.myplexmusic.dev.util.podcastsToCommonContent
import com.ellavik.myplexmusic.dev.util.videosToCommonContent
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerHelperUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * title must be read in onCreate before onViewCreated runs, because initSetup, setupObserver,
 * performSearch and the video observer all compare it with string resources. A title that matches
 * none of them gets the keyword observer only, so no search is requested and no results are shown.
 */
@AndroidEntryPoint
class SearchResultFragment :
    Hilt_SearchResultFragment(R.layout.fragment_search_result) {

    /**
     * Bound in onViewCreated. The observers are tied to viewLifecycleOwner, so they only touch
     * binding while a view exists.
     */
    private lateinit var binding: FragmentSearchResultBinding

    /**
     * controller backs the main vertical list for every category, Videos included. controllerVideo
     * is filled only under "All".
     */
    private lateinit var controller: SearchController
    private lateinit var controllerVideo: SearchController

    /**
     * Compared by equality with localized string resources, so the type given to newInstance must
     * equal the resource text in the current locale.
     */
    private var title: String? = null

    /**
     * Set by enableEmptyResult and enablePagingLoader, and the last call wins. Every Success and
     * Error branch ends with enablePagingLoader(false), so it is true only while a page is loading
     * under existing data.
     */
    var isLoading: Boolean = false
        private set

    /**
     * Recomputed from the response total after each successful page. A response without a total
     * leaves it unchanged.
     */
    var isLastPage: Boolean = false

    /**
     * Set when a drag starts and cleared after a page request, so one drag can request at most one
     * page.
     */
    var isScrolling: Boolean = false

    /**
     * Acts only on the download action. It needs a completed status, a visible fragment, a stored
     * download record and one of the two accepted download sources.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // String?.equals returns false for a null action, so intents without an action are
            // ignored.
            if (intent.action.equals("DOWNLOAD_STATUS_CHANGED", ignoreCase = true)) {
                val contentId = intent.getStringExtra("content_id")
                val downloadStatus =
                    intent.getStringExtra("download_status")

                // A null result, for example for an unknown content id, skips the event.
                val offlineDLContentDetails =
                    MusicPlayerHelperUtil.getOfflineDLContentDetails(context, contentId)

                if (downloadStatus.equals("COMPLETED", ignoreCase = true) && isVisible &&
                    offlineDLContentDetails != null && (offlineDLContentDetails.downloadSource == "Download Icon" || offlineDLContentDetails.downloadSource == "3 dots")
                ) {
                    // Only the two listed container types count as podcasts. Any other value,
                    // including a null containerType, gets the song labels.
                    val isSongMedia =
                        !(offlineDLContentDetails.containerType == "podcasts" ||
                                offlineDLContentDetails.containerType == "110")
                    // The arguments are, in order: the action label, the content type, the track
                    // title, the source "3 dots", the state "completed" and the track id.
                    val music_content_interaction_download =
                        MusicEventAnalytics.getMusicContentInteractionDownload(
                            if (isSongMedia) "download song" else "download podcast episode",
                            if (isSongMedia) "song" else "podcast",
                            offlineDLContentDetails.trackTitle,
                            "3 dots",
                            "completed",
                            offlineDLContentDetails.trackId,
                        )
                    ObtevikEvent.musicContentInteraction(music_content_interaction_download)
                }

            }
        }
    }

    /**
     * Shared by both controllers. It marks the click on the view model, then hands the item to
     * handleSearchItemClick with the audio autoplay preference.
     */
    private val searchItemClickListener = object : SearchItemClickListener {
        override fun onClick(whichView: View, item: CommonContent) {

            viewModel.setSearchItemClicked(true)
            handleSearchItemClick(item, false, preferenceProvider.isAudioAutoPlay())
        }
    }

    /**
     * The current keyword, or "" if none, is stored as the player source before the bottom sheet
     * opens for the item.
     */
    private val searchMoreOptionsClickListener = object : SearchMoreOptionsClickListener {
        override fun onClick(whichView: View, item: CommonContent) {
            preferenceProvider.setMusicPlayerSourceDetails(viewModel.searchKeyword.value ?: "")
            Unit.toString()
            showBottomSheetDialog(item)
        }
    }

    /**
     * Offsets are 1-based and grow by the page size asked for (length, or 20 under "All") after
     * each successful page. With length 10 and a total of 25, start goes 1, 11, 21, 31, and
     * isLastPage becomes true only at 31.
     */
    private val START = 1
    /**
     * The offset of the next request. Every non-empty keyword resets it to START, and only success
     * branches advance it.
     */
    var start = START
        private set
    /**
     * Page size for a single category. allLength is used instead under "All".
     */
    private var length = 10
    private val allLength = 20

    /**
     * Refreshed on every scroll and reported by the idle-state analytics call.
     */
    var visibleItemCount = 0
    /**
     * Attached only to the main vertical list, so scrolling the video row never loads pages.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The cast relies on the LinearLayoutManager installed in initSetup.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount

            // Example: with 10 items, 6 children shown and the first visible at position 4, 6 + 4
            // = 10 >= 10. That pages if nothing is loading, isLastPage is false and a drag
            // happened.
            val isNotLoadingAndNotLastPage = !isLoading && !isLastPage
            val isAtLastItem =
                visibleItemCount + firstVisibleItemPosition >= totalItemCount
            // findFirstVisibleItemPosition returns -1 on an empty list, which this check excludes.
            val isNotAtBeginning = firstVisibleItemPosition >= 0
            // Lists with fewer than 8 items never ask for more pages.
            val isTotalMoreThanVisible = totalItemCount >= 8

            val shouldPaginate = (isNotLoadingAndNotLastPage && isAtLastItem && isNotAtBeginning
                    && isTotalMoreThanVisible && isScrolling)
            if (shouldPaginate) {
                // End of the list reached: load the next page
                viewModel.searchKeyword.value?.let { performSearch(it) }
                isScrolling = false

            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The AbsListView values 1 and 0 match RecyclerView's dragging and idle states. The
            // settling state after a fling is ignored.
            when (newState) {
                AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                    isScrolling = true
                }
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                    // Any failure in the analytics call is swallowed, so scroll handling carries
                    // on.
                    try {
                        fireHomePageScroll("Search",
                            visibleItemCount,
                            "Search")
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Turning it on also hides the video title and row. Turning it off shows only the main list
     * and leaves the video row to the video observer. The message formats the current keyword into
     * a string resource.
     */
    private fun enableEmptyResult(isEnabled: Boolean) {
        isLoading = isEnabled

        if (isEnabled) {
            binding.layoutEmptyResult.root.visibility = View.VISIBLE
            binding.layoutEmptyResult.tvErrorMessage.text = String.format(
                getString(R.string.message_no_music_found), viewModel.searchKeyword.value
            )

            binding.recyclerView.visibility = View.GONE
            binding.tvTitle.visibility = View.GONE
            binding.recyclerViewVideo.visibility = View.GONE
        } else {
            binding.layoutEmptyResult.root.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * Shows or hides the footer loader below the list and sets isLoading to match.
     */
    private fun enablePagingLoader(isEnabled: Boolean) {
        isLoading = isEnabled
        if (isEnabled) {
            binding.pagingLoader.layoutProgress.visibility = View.VISIBLE
        } else {
            binding.pagingLoader.layoutProgress.visibility = View.GONE
        }
    }

    /**
     * Both controllers get the application context. The main one is labelled with
     * title.toString(), which is "null" for a missing title. It must run after binding is set and
     * ends by registering the observers.
     */
    private fun initSetup() {
        controller = SearchController(requireContext().applicationContext, title.toString())
        controller.searchItemClickListener = searchItemClickListener
        controller.searchMoreOptionsClickListener = searchMoreOptionsClickListener
        binding.recyclerView.apply {
            adapter = controller.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(scrollListener)
        }

        controllerVideo = SearchController(
            requireContext().applicationContext,
            getString(R.string.search_item_videos_all)
        )
        controllerVideo.searchItemClickListener = searchItemClickListener
        controllerVideo.searchMoreOptionsClickListener = searchMoreOptionsClickListener
        binding.recyclerViewVideo.apply {
            adapter = controllerVideo.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // itemTouchListener is declared further down, but property initializers run at
            // construction, so it already exists here.
            addOnItemTouchListener(itemTouchListener)
        }

        setupObserver()
    }

    /**
     * Removes the list's current child views before asking for the page at start. "All" asks for
     * allLength items and every other category asks for length.
     */
    private fun performSearch(keyword: String) {

        binding.recyclerView.removeAllViewsInLayout()
        if (title == resources.getString(R.string.search_item_all)) {
            viewModel.searchMoreAll(obtevikConfig, keyword, start, allLength)
        } else if (title == resources.getString(R.string.search_item_songs)) {
            viewModel.searchMoreSongs(obtevikConfig, keyword, start, length)
        } else if (title == resources.getString(R.string.search_item_albums)) {
            viewModel.searchMoreAlbum(obtevikConfig, keyword, start, length)
        } else if (title == resources.getString(R.string.search_item_artists)) {
            viewModel.searchMoreArtist(obtevikConfig, keyword, start, length)
        } else if (title == resources.getString(R.string.search_item_playlists)) {
            viewModel.searchMorePlaylist(obtevikConfig, keyword, start, length)
        } else if (title == resources.getString(R.string.search_item_podcast)) {
            viewModel.searchMorePodcasts(obtevikConfig, keyword, start, length)
        } else if (title == resources.getString(R.string.search_item_videos)) {
            viewModel.searchMoreVideos(obtevikConfig, keyword, start, length)
        }
    }

    /**
     * Success passes the mapped page to controller.setData, adds length to start and sets
     * isLastPage. Error shows the empty view only when nothing has been shown yet. Loading clears
     * to null data on a first load and shows the footer loader otherwise.
     */
    private fun setupAlbumObserver() {
        viewModel.searchedAlbum.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.albumsToCommonContent()
                    controller.setData(data)
                    start += length
                    // total is converted with toInt before the comparison. Without a total,
                    // isLastPage keeps its old value.
                    it.data?.response?.total?.let { total -> isLastPage = start >= total.toInt() }
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * Both analytics events fire on every successful response, later pages included. An empty or
     * missing list shows the empty view and leaves start unchanged, so the same offset is asked
     * for again next time.
     */
    private fun setupAllObserver() {
        viewModel.searchedAll.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.contentList?.toCommonContent()
                    // True exactly when the mapped list has at least one item.
                    var hasTracksInSearchResult =
                        if (data != null && data.isNotEmpty()) true else false

                    // Falls back to "" here, while the page-view event below falls back to "na".
                    val searchType = viewModel.searchType.value ?: ""

                    fireMusicSearchExecuteEvent(
                        viewModel.searchKeyword.value ?: "", hasTracksInSearchResult, searchType
                    )

                    ObtevikEvent.fireMusicPageViewEvent(
                        "Search Results",
                        "Search",
                        preferenceProvider.getPackageCustomerType(),
                        viewModel.searchKeyword.value ?: "na"
                    )

                    if (data != null && data.isNotEmpty()) {
                        controller.setData(data)
                        // Example: with allLength 20 and a total of 45, start goes 1, 21, 41, 61,
                        // and isLastPage turns true only at 61.
                        start += allLength
                        it.data?.total?.let { total -> isLastPage = start >= total.toInt() }
                        enableEmptyResult(false)
                        enablePagingLoader(false)
                    } else {
                        enableEmptyResult(true)
                        enablePagingLoader(false)
                    }
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * Follows the album observer, with the artist mapper and length-sized steps.
     */
    private fun setupArtistObserver() {
        viewModel.searchedArtist.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.artistsToCommonContent()
                    controller.setData(data)
                    start += length
                    it.data?.response?.total?.let { total -> isLastPage = start >= total.toInt() }
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * The keyword observer is registered before the result observers. LiveData delivers a keyword
     * already set once the view lifecycle starts, so a recreated view searches again from START.
     * Empty keywords are ignored.
     */
    private fun setupObserver() {

        viewModel.searchKeyword.observe(viewLifecycleOwner) { keyword ->
            if (keyword.isNotEmpty()) {
                start = START
                // Stored on ObtevikEvent before the request is sent.
                ObtevikEvent.keywordSearched = keyword
                performSearch(keyword)
            }
        }

        // "All" needs both the all-results observer and the video observer. "Videos" uses only the
        // video observer, which then feeds the main controller.
        if (title == resources.getString(R.string.search_item_all)) {
            setupAllObserver()
            setupVideoObserver()
        } else if (title == resources.getString(R.string.search_item_songs)) {
            setupSongObserver()
        } else if (title == resources.getString(R.string.search_item_albums)) {
            setupAlbumObserver()
        } else if (title == resources.getString(R.string.search_item_artists)) {
            setupArtistObserver()
        } else if (title == resources.getString(R.string.search_item_playlists)) {
            setupPlaylistObserver()
        } else if (title == resources.getString(R.string.search_item_podcast)) {
            setupPodcastObserver()
        } else if (title == resources.getString(R.string.search_item_videos)) {
            setupVideoObserver()
        }
    }

    /**
     * Follows the album observer, with the playlist mapper.
     */
    private fun setupPlaylistObserver() {
        viewModel.searchedPlaylist.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.playlistsToCommonContent()
                    controller.setData(data)
                    start += length
                    it.data?.response?.total?.let { total -> isLastPage = start >= total.toInt() }
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * Follows the album observer, with the podcast mapper.
     */
    private fun setupPodcastObserver() {
        viewModel.searchedPodcast.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.podcastsToCommonContent()
                    controller.setData(data)
                    start += length
                    it.data?.response?.total?.let { total -> isLastPage = start >= total.toInt() }
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * Follows the album observer, with the song mapper.
     */
    private fun setupSongObserver() {
        viewModel.searchedSong.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.songsToCommonContent()
                    controller.setData(data)
                    start += length
                    it.data?.response?.total?.let { total -> isLastPage = start >= total.toInt() }
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    /**
     * Error and Loading check the main controller even under "All". A failed video search there
     * shows the empty view if the main list has no data yet.
     */
    private fun setupVideoObserver() {
        viewModel.searchedVideo.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val data = it.data?.response?.contentList?.videosToCommonContent()
                    if (title == resources.getString(R.string.search_item_all)) {
                        // take(10) caps the horizontal row at ten items. A null list stays null.
                        controllerVideo.setData(data?.take(10))
                        binding.tvTitle.visibility = View.VISIBLE
                        binding.recyclerViewVideo.visibility = View.VISIBLE
                    } else if (title == resources.getString(R.string.search_item_videos)) {
                        controller.setData(data)
                        binding.tvTitle.visibility = View.GONE
                        binding.recyclerViewVideo.visibility = View.GONE
                        // Only the Videos list pages here; under "All" the paging follows the
                        // all-results. start is advanced before this comparison, so isLastPage
                        // describes the offset of the next request.
                        start += length
                        // Unlike the other observers, total is compared here without a toInt
                        // conversion.
                        it.data?.response?.let { response -> isLastPage = start >= response.total }
                    }
                    // Any success, under either category, hides the empty view, shows the main
                    // list and clears isLoading.
                    enableEmptyResult(false)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    if (controller.currentData == null) {
                        enableEmptyResult(true)
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if (controller.currentData == null) {
                        controller.setData(null)
                    } else {
                        enablePagingLoader(true)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Stores type under "search_category", which onCreate reads back into title.
         */
        @JvmStatic
        fun newInstance(type: String): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString("search_category", type)
                }
            }
        }
    }

    /**
     * The receiver is registered through LocalBroadcastManager, so it only gets broadcasts sent
     * inside this process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("search_category")
        }

        // "PlayerUpdates" is in the filter, but onReceive acts only on the download action.
        val intentFilter = IntentFilter("PlayerUpdates")
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mMessageReceiver, intentFilter)
    }

    /**
     * Unregisters the receiver that onCreate registered.
     */
    override fun onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * binding must be assigned before initSetup, because initSetup touches its views and registers
     * the observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchResultBinding.bind(view)

        binding.loading.obtevikLayoutLoading.let(::setupProgressLayout)

        initSetup()
    }

    /**
     * Nav clicks have no effect in this fragment.
     */
    override fun onNavClick(v: View?) {

    }

    // Stops the parent from intercepting horizontal drags on the video row
    private val itemTouchListener = object : RecyclerView.OnItemTouchListener {
        // ViewGroup clears the disallow flag at each new gesture, so the request is repeated on
        // every move. Returning false leaves the events with the row's own scrolling.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                rv.getParent().requestDisallowInterceptTouchEvent(true)
            }
            return false
        }

        // Neither callback does anything, because all the work happens in onInterceptTouchEvent.
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
