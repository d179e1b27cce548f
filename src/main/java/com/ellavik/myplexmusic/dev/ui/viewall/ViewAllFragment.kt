/*
 * Shows a rail's items in a grid fed by MusicViewModel.viewAllListing. onCreate reads the rail
 * from the arguments, and onViewCreated builds the grid and the controller, observes the listing
 * and asks for the first page only when the view model holds no listing yet, so a recreated view
 * reuses the data already loaded. The scroll listener asks the view model for further pages;
 * isScrolling, isLoading and isLastPage gate it, set by the listener and by the observer. Every
 * Success gives the controller the response's whole content list, and Loading either shows the
 * paging spinner or clears the list.
 */
package com.ellavik.myplexmusic.dev.ui.viewall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.ViewAllPodcastFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.ViewAllListingController
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * A rail's "view all": its items a page at a time (param_section, param_bucket_id and
 * param_bucket_type name the rail; param_bucket_name is the title). The rail's type picks the
 * rows (ViewAllListingController); an item opens as it does on the rail.
 */
@AndroidEntryPoint
class ViewAllFragment : Hilt_ViewAllFragment(R.layout.view_all_podcast_fragment) {

    private val viewModel: MusicViewModel by viewModels()
    private lateinit var binding: ViewAllPodcastFragmentBinding
    /**
     * Missing arguments leave these empty, and the empty values are still sent with each request.
     */
    private var section: String = ""
    private var bucketId: String = ""
    private var bucketName: String? = null
    private var bucketType: String = ""
    /**
     * Set when the user drags and cleared after each request, so one drag asks for at most one
     * page.
     */
    private var isScrolling = false
    /**
     * Kept equal to the paging spinner's visibility by enablePagingLoader.
     */
    private var isLoading = false
    private var isLastPage = false

    private val playListClickListener = object : PlayListClickListener {
        override fun onClick(content: Content, position: Int, bucketPosition: Int) {
            // Recorded in BaseFragment's source fields before the item opens; a rail without a
            // name gives the text "null".
            currentSource = "View More"
            currentSourceDetails = bucketName.toString()
            requireActivity().openContent(mainFragmentContainer, content)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) isScrolling = true
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // ViewAllFragment installs a GridLayoutManager, which is a LinearLayoutManager, so
            // this cast holds.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstVisibleItemPosition()
            // With the first visible item at 10, 10 items on screen and 20 in all, 10 + 10 >= 20
            // marks the end of the list.
            val atEnd = first + layoutManager.childCount >= layoutManager.itemCount
            // The next page once the first has come, the user drags to the end and more are left.
            if (!isLoading && !isLastPage && atEnd && first >= 0 && isScrolling && viewModel.viewAllResponse != null) {
                viewModel.getViewAllListing(obtevikConfig, section, bucketId, bucketType)
                isScrolling = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            section = it.getString("param_section") ?: ""
            bucketId = it.getString("param_bucket_id") ?: ""
            bucketName = it.getString("param_bucket_name")
            bucketType = it.getString("param_bucket_type") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ViewAllPodcastFragmentBinding.bind(view)
        // Any throwable from the bucket view event is dropped, so the screen still sets up.
        try {
            fireBucketViewEvent(bucketName)
        } catch (t: Throwable) {
        }
        setCustomToolbar(binding.fragToolbar.toolbar)
        bucketName?.let { setCustomToolbarTitle(it) }
        setNavigationOnClickListener(this)
        requireActivity().enableBottomNavigation(false)

        val controller = ViewAllListingController(bucketType)
        controller.playListClickListener = playListClickListener
        // Videos take the whole width; any other item is one of two columns (ads span both).
        val video = bucketType == "22" || bucketType == "basicMusicVideosListContainer"
        val grid = GridLayoutManager(requireContext(), if (video) 1 else 2)
        // The controller gets the grid's span count so that its spanSizeLookup can size rows
        // against it.
        controller.spanCount = grid.spanCount
        grid.spanSizeLookup = controller.spanSizeLookup
        binding.recyclerView.layoutManager = grid
        binding.recyclerView.adapter = controller.adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        EpoxyVisibilityTracker().attach(binding.recyclerView)

        viewModel.viewAllListing.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val response = it.data?.response
                    binding.layoutError.root.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    controller.setData(response?.contentList?.toList())
                    // total is the rail's count of pages; without it there is one.
                    isLastPage = viewModel.viewAllListingPage - 1 >= (response?.total ?: 1)
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    enablePagingLoader(false)
                    // The error layout replaces the list only when no page has loaded; after a
                    // failed later page the loaded items stay on screen.
                    if (viewModel.viewAllResponse == null) {
                        binding.recyclerView.visibility = View.GONE
                        binding.layoutError.root.visibility = View.VISIBLE
                    }
                    handleError(binding.layoutError.root, it.message ?: "", "ViewAllFragment", "viewAllListing")
                }
                is Resource.Loading -> {
                    // A later page shows the spinner under the list; the first page clears the
                    // list while it loads.
                    if (viewModel.viewAllResponse != null) enablePagingLoader(true) else controller.setData(null)
                }
            }
        }
        // A value already in the view model means the listing was fetched before this view
        // existed, so it is not fetched again.
        if (viewModel.viewAllListing.value == null) {
            viewModel.getViewAllListing(obtevikConfig, section, bucketId, bucketType)
        }
    }

    private fun enablePagingLoader(enable: Boolean) {
        // isLoading follows the spinner, so the scroll listener waits while a page is being
        // fetched.
        isLoading = enable
        binding.pagingLoader.layoutProgress.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }
}
