/*
 * Shows a two-column Epoxy grid of podcast content for one bucket, taking the bucket id, name and
 * type from the fragment arguments. For the "podcastCategoriesBucket" type it loads a single
 * category listing, with ad placeholders inserted, and treats it as the only page. For other types
 * it loads paged view-all listings, and the scroll listener requests the next page when the user
 * drags to the end. Both observers append to viewModel.commonContentViewAll and push that list to
 * the controller. onCreate must fill the bucket fields before onViewCreated, because setup uses
 * bucketId and bucketType with !!.
 */
package com.ellavik.myplexmusic.dev.ui.podcast.viewall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.data.model.PodcastViewAllCategoryResponse
import com.ellavik.myplexmusic.dev.databinding.ViewAllPodcastFragmentBinding
import com.ellavik.myplexmusic.dev.ui.base.BaseFragment
import com.ellavik.myplexmusic.dev.ui.epoxy.ViewAllPodcastController
import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastViewModel
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openPodcastViewAllContent
import com.ellavik.myplexmusic.dev.util.toPodcastCommonContentListContent
import com.ellavik.myplexmusic.dev.util.toPodcastCommonContentListPodcastResponse_Response_Content
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.toAdInt
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ViewAllPodcastFragment :
    Hilt_ViewAllPodcastFragment(R.layout.view_all_podcast_fragment) {

    private val TAG: String = ViewAllPodcastFragment::class.java.simpleName

    private val viewModel: PodcastViewModel by viewModels()

    /**
     * Lowercased name of the PODCAST section constant, passed as the section to every listing
     * request.
     */
    private val SECTION_TYPE = Constants.SECTION.PODCAST.name.lowercase()
    private var bucketId: String? = null
    private var bucketName: String? = null
    private var bucketType: String? = null
    /**
     * This default is kept only when the fragment has no arguments; onCreate falls back to "na"
     * when an argument bundle lacks the key.
     */
    private var topNavName: String = "viewall"
    private var topNavPosition: String = "na"


    private lateinit var binding: ViewAllPodcastFragmentBinding
    /**
     * Sends a scroll event when scrolling stops and requests the next page while scrolling, using
     * the paging flags declared below.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Only a user drag sets this flag, so momentum or programmatic scrolls alone never
                // trigger a page request; it is cleared after each request.
                RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Reports the bucket name together with the child count from the last
                    // onScrolled; any failure in the event call is swallowed so it cannot break
                    // scrolling.
                    bucketName?.let {
                        try {
                            fireHomePageScroll(
                                it,
                                visibleItemCount,
                                it
                            )
                        } catch (t: Throwable) {
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast holds because the GridLayoutManager set in initSetup extends
            // LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount

            val isNotLoadingAndNotLastPage = !isLoading && !isLastPage
            // Example: first visible position 10 with 6 attached children and 16 items gives 16 >=
            // 16, so the end has been reached.
            val isAtLastItem = firstVisibleItemPosition + visibleItemCount >= totalItemCount
            val isNotAtBeginning = firstVisibleItemPosition >= 0
            // Lists with fewer than 8 items never paginate.
            val isTotalMoreThanVisible = totalItemCount >= 8
            val shouldPaginate =
                isNotLoadingAndNotLastPage && isAtLastItem && isNotAtBeginning && isTotalMoreThanVisible && isScrolling
            // currentPage is only incremented after a successful response, so no page request is
            // made before the first page arrives.
            if (currentPage != 1) {
                if (shouldPaginate) {
                    viewModel.getViewAllListing(obtevikConfig, SECTION_TYPE, bucketId!!, bucketType!!)
                    isScrolling = false
                }
            }
        }
    }
    /**
     * isLoading is changed only here, and it blocks pagination in onScrolled while the bottom
     * loader is shown.
     */
    private fun enablePagingLoader(enable: Boolean) {
        isLoading = enable
        if (enable) binding.pagingLoader.layoutProgress.visibility = View.VISIBLE
        else binding.pagingLoader.layoutProgress.visibility = View.GONE
    }

    /**
     * Converts category contents and inserts ad placeholders at fixed intervals; null contents
     * give an empty list.
     */
    private fun getPodcastCategoryContentList(contents: List<PodcastViewAllCategoryResponse.Response.Content>?): List<PodcastCommonContent> {
        val list = contents?.toPodcastCommonContentListPodcastResponse_Response_Content(0)
        val videoContentList: MutableList<PodcastCommonContent> = list?.toMutableList() ?: mutableListOf()
        val loopAfterNAds = AdConfigProvider.getInstance()
            ?.response
            ?.hungmamusic_vi_podcasts_listing_300x250_ad1
            ?.loop_after_n_buckets
        // Example: if toAdInt yields 3, the first ad goes at index 6.
        var indexToInsertAd = loopAfterNAds.toAdInt() * 2
        // Insert an ad slot after every block of content items
        if (preferenceProvider.canShowAds() && videoContentList.size > indexToInsertAd) {
            // Numbers the ads 1, 2, 3… through adPostfixIndex.
            var index = 1
            // The step is one more than the block size because each insert shifts later items.
            // With 6 and 20 items, ads land at 6, 13 and 20, leaving 6 content items before each
            // ad.
            val adStep = indexToInsertAd + 1
            // The bound is the growing list size, so inserted ads count toward it.
            while (indexToInsertAd < videoContentList.size) {
                val ad = PodcastCommonContent()
                ad.adUnitIdIndex = 5
                ad.adPostfixIndex = index
                ad.bucketId = "in_list_ads"
                videoContentList.add(indexToInsertAd, ad)
                indexToInsertAd += adStep
                index++
            }
        }
        return videoContentList
    }

    /**
     * On click, records the source, fires analytics, then opens the content.
     */
    private val commonContentClickListener = object : PodcastCommonContentClickListener {
        override fun onClick(content: PodcastCommonContent) {
            currentSource = "View More"
            currentSourceDetails = bucketName.toString()
            // A Bucket built from the arguments with no items, used only for the analytics call.
            val bucket = Bucket(
                bucketId = bucketId,
                bucketName = bucketName,
                items = arrayListOf(),
                bucketType = bucketType
            )
            try {
                fireMusicArtworkTabbedEvent(
                    bucket,
                    content,
                    topNavName,
                    contentTypeToCommonName(content.typeid.toStringInt()),
                    topNavPosition,
                    content.bucketIndex
                )
            } catch (t: Throwable) {
            }
            // Opens the content in the main fragment container, passing the audio autoplay
            // preference.
            openPodcastViewAllContent(
                requireActivity(),
                BaseFragment.mainFragmentContainer,
                content,
                preferenceProvider.isAudioAutoPlay()
            )
        }
    }
    var isScrolling: Boolean = false
    var isLoading: Boolean = false
        private set
    var isLastPage: Boolean = false
        private set
    /**
     * Counts successful loads; a value of 1 means no page has loaded yet.
     */
    var currentPage: Int = 1
        private set
    var visibleItemCount: Int = 0

    private fun initSetup() {
        // Throws if the bucket type argument was missing.
        val controller = ViewAllPodcastController(context = requireContext(), bucketType!!)
        controller.commonContentClickListener = commonContentClickListener
        val gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.apply {
            adapter = controller.adapter
            layoutManager = gridLayoutManager
            addOnScrollListener(scrollListener)
        }

        // Lets the controller decide how many of the 2 spans each model occupies.
        gridLayoutManager.spanSizeLookup = controller.spanSizeLookup
        val visibilityTracker = EpoxyVisibilityTracker()
        visibilityTracker.attach(binding.recyclerView)

        // The view model can outlive this view, so the accumulated list and count are reset to
        // avoid duplicates when the view is recreated.
        viewModel.commonContentViewAll.clear()
        viewModel.previousCountViewAll = 0
        if (bucketType == "podcastCategoriesBucket") {
            setupListingObserver(controller)
        } else {
            setupViewAllObserver(controller)
        }
    }

    private fun setupListingObserver(controller: ViewAllPodcastController) {
        viewModel.viewAllPodcastCategoryListing.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Unchecked cast of the resource payload; null data yields an empty list.
                    val data = it.data as PodcastViewAllCategoryResponse?
                    val podcastCommonContentList =
                        getPodcastCategoryContentList(data?.response?.contents)
                    // Only items beyond the previously stored count are appended, so a repeated
                    // emission of the same list adds nothing.
                    podcastCommonContentList.forEachIndexed { index, item ->
                        if (index >= viewModel.previousCountViewAll) {
                            viewModel.commonContentViewAll.add(item)
                        }
                    }
                    // The stored count includes the inserted ad placeholders.
                    viewModel.previousCountViewAll = podcastCommonContentList.size
                    controller.setData(viewModel.commonContentViewAll)
                    // The category listing is loaded once, so it is marked as the last page and
                    // scrolling never requests more.
                    currentPage++
                    isLastPage = true
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    it.message?.let { message -> showErrorMessage(message,"listing") }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    // Shows the bottom paging loader when data is already shown; otherwise it
                    // passes null data to the controller.
                    if (controller.getCurrentData() != null) {
                        enablePagingLoader(true)
                    }else{
                        controller.setData(null)
                    }
                }
            }
        }

        // The request starts after the observer is registered.
        viewModel.getPodcastViewAllCategoryListing(obtevikConfig,SECTION_TYPE)
    }

    private fun setupToolbar() {
        val toolbar = binding.fragToolbar.toolbar
        setCustomToolbar(toolbar)
        bucketName?.let { setCustomToolbarTitle(it) }
        setNavigationOnClickListener(this)
        // Passes false to enableBottomNavigation while this screen is shown.
        enableBottomNavigation(requireActivity(), false)
    }

    private fun setupViewAllObserver(controller: ViewAllPodcastController) {
        viewModel.viewAllListing.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // A null content list appends nothing and leaves the stored count unchanged.
                    val contentList = it.data?.response?.contentList?.toPodcastCommonContentListContent()
                    contentList?.forEachIndexed { index, item ->
                        if (index >= viewModel.previousCountViewAll) {
                            viewModel.commonContentViewAll.add(item)
                        }
                    }
                    if (contentList != null) {
                        viewModel.previousCountViewAll = contentList.size
                    }
                    binding.layoutError.root.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    controller.setData(viewModel.commonContentViewAll)
                    // Without a total, one page is assumed. Example: with total 3, the third
                    // success sets currentPage to 4, and 3 >= 3 marks the last page.
                    val total = it.data?.response?.total ?: 1
                    currentPage++
                    // Compare the page that was just loaded against the total
                    isLastPage = currentPage - 1 >= total

                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    it.message?.let { message -> showErrorMessage(message,"viewAllListing") }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    // This checks the view model's stored response rather than the controller's
                    // data, which the listing observer checks instead.
                    if (viewModel.viewAllResponse != null) {
                        enablePagingLoader(true)
                    }else{
                        controller.setData(null)
                    }
                }
            }
        }
        // Clears the previous response, its content list and the page counter before the first
        // request, so paging starts from scratch.
        viewModel.viewAllListing.value?.data?.response?.contentList?.clear()
        viewModel.viewAllResponse = null
        viewModel.viewAllListingPage = 0
        viewModel.getViewAllListing(
            obtevikConfig,
            SECTION_TYPE,
            bucketId!!,
            bucketType!!
        )
    }

    private fun showErrorMessage(it: String,url:String) {
        // The full-screen error layout replaces the list only when nothing has loaded; otherwise
        // the existing items stay visible.
        if (viewModel.commonContentViewAll.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.layoutError.root.visibility = View.VISIBLE
        }
        handleError(
            binding.layoutError.root,
            it,
            "ViewAllPodcastFragment",
            url
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing bucket arguments stay null and cause a crash later at the !! uses in initSetup
        // and the page requests.
        arguments?.let {
            bucketId = it.getString("param_bucket_id")
            bucketName = it.getString("param_bucket_name")
            bucketType = it.getString("param_bucket_type")
            topNavName = it.getString("top_nav_name") ?: "na"
            topNavPosition = it.getString("top_nav_position") ?: "na"
        }
    }

    override fun  onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = ViewAllPodcastFragmentBinding.bind(view)
        try {
            // Analytics failures are ignored so view setup always continues.
            fireBucketViewEvent(bucketName)
        } catch (t: Throwable) {
        }

        setupToolbar()
        // Must run after binding is assigned, since setup touches the RecyclerView and the error
        // layout.
        initSetup()
    }

    override fun onNavClick(v: View?) {
        // Toolbar navigation delegates to the activity's back handling.
        requireActivity().onBackPressed()
    }

}
