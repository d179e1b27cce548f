/*
 * Shows playlists in a two-column grid and loads them page by page. Setup observes the view
 * model's listing once. Each success hands that page's list to the Epoxy controller, advances
 * currentPage and recomputes isLastPage, while the loading and error states toggle the bottom
 * paging loader. The scroll listener asks for the next page when the user has dragged to the end
 * of the list and no load is running. Tapping a playlist logs an analytics event and then opens
 * that playlist.
 */
package com.ellavik.myplexmusic.dev.ui.playlists

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.PlaylistsFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.PlaylistsController
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openPlaylist
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.obtevik.playerui.utils.MusicEventAnalytics
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class PlaylistsFragment : Hilt_PlaylistsFragment(R.layout.playlists_fragment) {
    private lateinit var binding: PlaylistsFragmentBinding
    /**
     * Set once a success shows that currentPage has passed the reported total_page, which stops
     * further page requests.
     */
    var isLastPage = false
        private set
    var isLoading = false
        private set
    /**
     * Set by a drag and cleared after a page request, so one drag triggers at most one request.
     */
    var isScrolling = false
    /**
     * Child count from the last scroll, reused when scroll analytics are reported on idle.
     */
    var visibleItemCount = 0
    private val TAG = PlaylistsFragment::class.java.simpleName

    private val viewModel: PlaylistsViewModel by viewModels()
    private val TYPE_SECTION: String = Constants.SECTION.PLAYLIST.name.lowercase(Locale.ROOT)

    private val playListClickListener = object : PlayListClickListener {
        override fun onClick(content: Content, position: Int, bucketPosition: Int) {
            MusicEventAnalytics.setDetailsSource(this@PlaylistsFragment)
            currentSourceDetails = content.content_title.toEventString()

            // Analytics failures are caught and ignored, so the playlist below still opens.
            try {
                fireMusicArtworkTabbedEvent(null,
                    content, "Playlist Landing", content.typeid.toStringInt().contentTypeToCommonName(), "na", -1)
            } catch (e: Throwable) {
            }

            requireActivity().openPlaylist(
                mainFragmentContainer,
                content.id.toStringInt(),
                content.content_title,
                null,
                null,
                false
            )
        }
    }
    /**
     * Number of the next page to expect; starts at 1 and rises by one with each successful
     * response.
     */
    var currentPage: Int = 1
        private set

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling stops, reports how many items were on screen.
                    RecyclerView.SCROLL_STATE_IDLE -> try {
                        fireHomePageScroll(
                            "Playlist Landing",
                            visibleItemCount,
                            "Playlist Landing"
                        )
                    } catch (e: Throwable) {
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true

                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The grid manager set in setup extends LinearLayoutManager, so this cast holds.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val topPosition = layoutManager!!.findFirstVisibleItemPosition()

                visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                //check for scroll down
                val canLoadMore = !isLoading && !isLastPage
                // Example: 6 children visible from position 14 with 20 items gives 20 >= 20, so
                // the end has been reached.
                val reachedEndList = visibleItemCount + topPosition >= totalItemCount
                // currentPage != 1 keeps scroll paging off until the first page has arrived, and
                // lists under 8 items never page.
                if (canLoadMore && reachedEndList && topPosition >= 0 && totalItemCount >= 8
                    && isScrolling && currentPage != 1
                ) {
                    viewModel.getListing(obtevikConfig)
                    isScrolling = false
                }

            }
        }

    /**
     * isLoading follows the bottom loader, so onScrolled won't request again while a page is
     * loading.
     */
    private fun enablePagingLoader(enable: Boolean) {
        isLoading = enable
        if (enable) {
            binding.pagingLoader.run { layoutProgress.visibility = View.VISIBLE }
        } else {
            binding.pagingLoader.run { layoutProgress.visibility = View.GONE }
        }
    }

    private fun initSetup() {
        val playlistsController = PlaylistsController()
        playlistsController.setPlayListClickListener(playListClickListener)
        // Two columns; the spanSizeLookup set below lets the controller decide how wide each item
        // is.
        val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        val movieShowsRecycler = binding.recyclerView
        movieShowsRecycler.adapter = playlistsController.adapter
        movieShowsRecycler.layoutManager = gridLayoutManager
        movieShowsRecycler.addOnScrollListener(scrollListener)

        val epoxyTracker = EpoxyVisibilityTracker()
        epoxyTracker.attach(binding.recyclerView)

        gridLayoutManager.spanSizeLookup = playlistsController.spanSizeLookup
        viewModel.getListing().observe(viewLifecycleOwner) { task ->
            when (task) {
                is Resource.Success -> {

                    // The empty result is only shown for the first page, and a total_page of 0
                    // there stops the update.
                    if (currentPage == 1) {
                        if (task.data?.playlist?.total_page == 0) {
                            showEmptyResultMessage()
                            return@observe
                        }
                    }

                    val response = task.data
                    val list = response?.playlist?.contentList?.toList()
                    playlistsController.setData(list)
                    currentPage++
                    isLastPage = currentPage - 1 >= response?.playlist?.total_page ?: 1
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    // Loading while data is already shown means a later page, so the bottom loader
                    // appears; otherwise the controller is given null for the first load.
                    if (playlistsController.currentData != null) {
                        enablePagingLoader(true)
                    } else {
                        playlistsController.setData(null)
                    }
                }
            }
        }
        // Requests the first page after the observer is in place.
        viewModel.getListing(obtevikConfig)

    }


    private fun setupToolbar() {
        val toolBar = binding.fragToolbar.toolbar
        setCustomToolbar(toolBar)
        setCustomToolbarTitle(resources.getString(R.string.sub_tab_playlists))

        setNavigationOnClickListener(this@PlaylistsFragment)
        requireActivity().enableBottomNavigation(false)
    }

    private fun showEmptyResultMessage() {
        binding.run {
            recyclerView.visibility = View.GONE
            layoutEmptyResult.root.visibility = View.VISIBLE
            handleEmptyResult(
                layoutEmptyResult.root,
                resources.getString(R.string.no_playlist_found), ""
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // Analytics source details are set again on each resume.
        MusicEventAnalytics.setDetailsSource(this@PlaylistsFragment)
        currentSource = "Playlist Landing"

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the toolbar and list setup, because both read it.
        binding = PlaylistsFragmentBinding.bind(view)
        setupToolbar()
        initSetup()
    }

    /**
     * Toolbar navigation goes through the activity's normal back handling.
     */
    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

}
