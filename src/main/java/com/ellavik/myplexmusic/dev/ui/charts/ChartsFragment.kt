/*
 * Shows chart buckets from ChartsViewModel in an Epoxy-driven RecyclerView and loads further pages
 * as the user scrolls. onViewCreated binds the view and sets up the toolbar, then initSetup wires
 * the controller, the scroll listener and a listing observer before requesting the first page.
 * Each successful result updates currentPage and isLastPage, and those two fields, together with
 * isLoading, decide whether the scroll listener asks for more. Tapping a chart records analytics
 * and then opens it, while a bucket's view-all action pushes ViewAllFragment with that bucket's
 * details.
 */
package com.ellavik.myplexmusic.dev.ui.charts

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
import com.ellavik.myplexmusic.dev.databinding.ChartsFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.ChartController
import com.ellavik.myplexmusic.dev.ui.listener.ChartClickListener
import com.ellavik.myplexmusic.dev.ui.listener.ChartViewAllClickListener
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.addFragmentSafely
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openChart
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.obtevik.playerui.utils.MusicEventAnalytics
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChartsFragment : Hilt_ChartsFragment(R.layout.charts_fragment) {
    private val TAG = ChartsFragment::class.java.simpleName
    private val viewModel: ChartsViewModel by viewModels()
    private lateinit var binding: ChartsFragmentBinding
    /**
     * Lowercased name of the TOPCHARTS section, sent with every listing request and passed in the
     * view-all arguments.
     */
    private val TYPE_SECTION = Constants.SECTION.TOPCHARTS.name.lowercase()

    private val chartClickListener = object : ChartClickListener {
        override fun onClick(content: ChartResponse.Response.Bucket.Content) {
            val bucket =
                viewModel.listingResponse?.response?.buckets?.get(index = content.bucketIndex)
            bucket?.let {
                // Set before the event fires so that the event is tagged with this bucket's name.
                currentSourceDetails = it.bucket_name.toEventString()
                fireMusicArtworkTabbedEvent(
                    it,
                    content,
                    "Charts Landing",
                    content.typeid.toStringInt().contentTypeToCommonName(),
                    "na",
                    content.bucketIndex,
                )
            }
            // Runs even when the bucket lookup returns null, so only the analytics step depends on
            // finding the bucket.
            openChart(
                activity = requireActivity(),
                fragmentContainer = mainFragmentContainer,
                contentId = content.id.toStringInt(),
                title = content.content_title,
                description = content.description,
                imageUrl = content.image,
                shareImageUrl = content.image,
                isSubscriptionModule = false
            )
        }
    }

    private val viewAllClickListener = object : ChartViewAllClickListener {
        override fun onClick(bucket: ChartResponse.Response.Bucket) {
            // Carries the bucket's name, id and label plus the section, so the view-all screen can
            // identify what to list.
            val navBundle = bundleOf(
                "param_bucket_name" to bucket.bucket_name,
                "param_bucket_id" to bucket.bucket_id,
                "param_bucket_type" to bucket.content_label,
                "param_section" to TYPE_SECTION,
                "top_nav_name" to "Charts Landing"
            )
            requireActivity().addFragmentSafely(
                fragment = ViewAllFragment::class.java,
                tag = "ViewAllFragment",
                addToBackStack = true,
                args = navBundle,
                R.id.fragmentContainerView
            )
        }
    }


    private fun initSetup() {
        val controller = ChartController()
        controller.setListener(chartClickListener)
        controller.setViewAllClickListener(viewAllClickListener)
        // Starts the controller with no data, so a Loading emission that arrives before any
        // success takes the empty branch below.
        controller.setData(null)
        with(binding.recyclerView) {
            adapter = controller.adapter
            layoutManager = LinearLayoutManager(activity)
            addOnScrollListener(scrollListener)
        }
        EpoxyVisibilityTracker().attach(binding.recyclerView)
        // The observer is attached before the fetch below is started, so the first emission is not
        // missed.
        viewModel.getListing().observe(viewLifecycleOwner) { result ->
            when {
                result is Resource.Success -> {
                    controller.setData(result.data?.response?.buckets)
                    // Worked example: with total_page 3, the first success sets currentPage to 2
                    // and 1 < 3 keeps isLastPage false. After the third success currentPage is 4,
                    // 3 < 3 fails, and isLastPage becomes true. A missing total_page counts as 1,
                    // so the first success ends paging.
                    currentPage++
                    isLastPage = if (currentPage - 1 < result.data?.response?.total_page ?: 1) {
                        false
                    } else {
                        true
                    }
                    enablePagingLoader(false)
                }
                result is Resource.Error -> {
                    result.message?.let {
                        showErrorMessage(it, "listing")
                    }
                    enablePagingLoader(false)
                }
                result is Resource.Loading -> {
                    // The footer loader appears only when a page is already shown; during the
                    // first load the list is left empty instead.
                    controller.currentData?.let {
                        enablePagingLoader(true)
                    } ?: run {
                        controller.setData(null)
                    }
                }
            }
        }
        viewModel.getListing(obtevikConfig, section = TYPE_SECTION)
    }

    // Simple toolbar setup
    private fun setupToolbar() {
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(resources.getString(R.string.sub_tab_charts))
        setNavigationOnClickListener(this)
        requireActivity().enableBottomNavigation(false)
    }

    var isLoading = false
        private set
    var isLastPage = false
        private set
    var currentPage = 1
        private set
    /**
     * isLoading doubles as the guard that stops the scroll listener from starting a second request
     * while one is running.
     */
    private fun enablePagingLoader(enable: Boolean) {
        isLoading = enable
        if (enable) {
            binding.pagingLoader.layoutProgress.visibility = View.VISIBLE
        } else {
            binding.pagingLoader.layoutProgress.visibility = View.GONE
        }
    }

    private fun showErrorMessage(error: String, loadType: String) {
        // Hides the list and shows the error layout in its place; handleError then fills that
        // layout using the screen name and the load type.
        binding.recyclerView.visibility = View.GONE
        binding.layoutError.root.visibility = View.VISIBLE
        handleError(
            binding.layoutError.root,
            error,
            "Charts Landing",
            loadType
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the analytics source is set again after returning from a chart
        // or from view-all.
        MusicEventAnalytics.setDetailsSource(this)
        currentSource = "Charts Landing"

    }

    /**
     * Handle scrolling
     */
    var visibleItemCount = 0
    var isScrolling = false
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Only a user drag arms paging, so scrolls caused by layout changes do not
                    // trigger a fetch.
                    isScrolling = true
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    try {
                        // Reports the visible-item count from the most recent onScrolled call.
                        fireHomePageScroll(
                            "Charts Landing",
                            visibleItemCount,
                            "Charts Landing"
                        )
                    } catch (e: Throwable) {
                        // Analytics failures must not affect scrolling
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount

            // True when no load is running and pages remain.
            val isNoMoreData = !isLoading && !isLastPage
            // Example: 5 visible children starting at position 10 with 15 items gives 15 >= 15, so
            // the list is at its end.
            val isAtFooter =
                ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
            // currentPage != 1 means the first page has already loaded, because currentPage only
            // increases on success. Lists with fewer than 4 items never page.
            if (isNoMoreData && isAtFooter && firstVisibleItemPosition >= 0 && totalItemCount >= 4
                && isScrolling && currentPage != 1
            ) {
                viewModel.getListing(obtevikConfig, section = TYPE_SECTION)
                // Disarms the flag so that one drag starts at most one request, until the next
                // drag sets it again.
                isScrolling = false
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be assigned before setupToolbar and initSetup, since both read it.
        binding = ChartsFragmentBinding.bind(view)
        setupToolbar()
        initSetup()
    }

    override fun onNavClick(v: View?) {
        // The toolbar's navigation button acts like the system back action.
        requireActivity().onBackPressed()
    }
}
