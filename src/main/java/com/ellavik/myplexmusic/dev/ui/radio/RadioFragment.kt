/*
 * Shows a paged, vertically scrolling listing of radio buckets for the section this fragment was
 * opened with. The view model fetches pages, and the observer set up in setupListingObserver
 * pushes each result into a RadioListingController whose adapter drives the RecyclerView. The
 * scroll listener requests more pages, guarded by isLoading, isLastPage, isScrolling and
 * currentPage, which the observer updates. Taps on items and on a bucket's view-all control
 * replace the fragment container with a player, radio content or ViewAllFragment. Where a bucket
 * can be found, item taps first send analytics.
 */
package com.ellavik.myplexmusic.dev.ui.radio

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.databinding.RadioFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.RadioListingController
import com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener
import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openRadioContent
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.obtevik.playerui.utils.MusicEventAnalytics
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RadioFragment : Hilt_RadioFragment(R.layout.radio_fragment) {
    private  val TAG = RadioFragment::class.java.simpleName

    private val viewModel: RadioViewModel by viewModels()
    private lateinit var binding: RadioFragmentBinding
    private lateinit var controller: RadioListingController
    /**
     * Set only in onCreate from the arguments bundle, and used for the toolbar title, analytics
     * and the top_nav_name passed to ViewAllFragment.
     */
    private lateinit var bucketName: String
    private var bucketType: String? = null
    private var bucketId: String? = null

    /**
     * Stays true while the paging loader is shown, so onScrolled requests no further page until a
     * Success or Error arrives.
     */
    var isLoading = false
        private set
    var isLastPage = false
        private set
    /**
     * Set when the user starts dragging and cleared after a page request, so one drag leads to at
     * most one request.
     */
    var isScrolling = false
    /**
     * Child count from the latest onScrolled, reported to analytics once scrolling goes idle.
     */
    var visibleItemCount = 0

    /**
     * Lowercased RADIO section name, sent with every listing request and to ViewAllFragment.
     */
    private val TYPE_SECTION = Constants.SECTION.RADIO.name.lowercase()

    private val contentClickListener = object : CommonContentClickListener {
        override fun onClick(content: CommonContent) {
            // Looks up the tapped item's bucket by its bucketIndex in the last listing response; a
            // null index, response or bucket list skips analytics.
            content.bucketIndex?.let { viewModel.listingResponse?.buckets?.get(it) }?.let {
                // Analytics failures are swallowed so that they can never stop the content from
                // opening.
                runCatching {
                    currentSource = "Home"
                    currentSourceDetails = it.name.toEventString()
                    fireMusicArtworkTabbedEvent(
                        bucket = it,
                        content = content,
                        topNavName = bucketName,
                        filterSelected = content.type.toStringInt().contentTypeToCommonName(),
                        topNavPosition = "na",
                        programmingType = null
                    )
                }
                // The let block returns Unit, so the elvis branch runs only when no bucket was
                // found, and content opens exactly once either way.
                openClickedContent(content)
            } ?: openClickedContent(content)
        }
    }

    private val bucketClickListener = object : CommonBucketClickListener {
        override fun onClick(view: View, bucket: CommonBucket) {

            // The keys match those read in onCreate, so ViewAllFragment receives the same bucket
            // fields in the same form.
            val args = bundleOf(
                "param_bucket_name" to bucket.name,
                "param_bucket_id" to bucket.id,
                "param_bucket_type" to bucket.type,
                "param_section" to TYPE_SECTION,
                "top_nav_name" to bucketName
            )
            requireActivity().replaceFragmentSafely(ViewAllFragment::class.java, "ViewAllFragment", true, args, R.id.fragmentContainerView)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { argBundle ->
            bucketName = "${argBundle.getString("param_bucket_name")}"
            bucketType = argBundle.getString("param_bucket_type").toStringInt()
            bucketId = argBundle.getString("param_bucket_id").toStringInt()
        }
    }

    override fun onResume() {
        super.onResume()
        MusicEventAnalytics.setDetailsSource(this)
        // Set again on each resume, so analytics source details set by a child screen are replaced
        // by this bucket when the user returns.
        currentSource = bucketName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be assigned before setupToolbar and initSetup, because both read it.
        binding = RadioFragmentBinding.bind(view)
        setupToolbar()
        initSetup()
    }

    private fun setupToolbar() {
        requireActivity().enableBottomNavigation(false)
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(bucketName)
        setNavigationOnClickListener(this)
    }

    /**
     * Starts at 1 and is incremented on every successful response, so it always points to the next
     * page to load.
     */
    var currentPage = 1
        private set

    private fun initSetup() {
        // The controller is created before the observer is attached, because the observer calls it
        // at once.
        controller = RadioListingController(requireContext())
        controller.viewAllClickListener = bucketClickListener
        controller.contentClickListener = contentClickListener
        binding.recyclerView.adapter = controller.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.addOnScrollListener(this@RadioFragment.scrollListener)
        setupListingObserver()

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only a drag marks a user scroll, so programmatic layout changes alone cannot trigger
            // paging.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrolling = true
            }else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                runCatching {
                    fireHomePageScroll(bucketName, visibleItemCount, bucketName)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount

            // Request the next page once the end of the list is reached after the first page has loaded
            if (!isLoading && !isLastPage) {
                // Requires a full page to be reached. For example, firstVisible 6, visible 4 and
                // total 10 gives 10 >= 10. At least 4 items, a user drag and a completed first
                // load are also required (currentPage becomes 2 after the first Success).
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= 4
                    && isScrolling
                    && currentPage != 1
                ){
                    viewModel.getListing(obtevikConfig, TYPE_SECTION)
                    isScrolling = false
                }
            }
        }
    }


    private fun setupListingObserver() {
        // The LiveData is observed with the view's lifecycle, so updates stop when the view is
        // destroyed even if the fragment stays alive.
        viewModel.getListing().observe(viewLifecycleOwner, { response ->
            when (response) {
                is Resource.Success -> {
                    controller.setData(response.data?.buckets)
                    // A missing total_page counts as 1, so the first success then marks the last
                    // page.
                    val totalPage = response.data?.total_page ?: 1
                    // isLastPage compares the pages loaded so far with totalPage. With total_page
                    // 3, after the third success currentPage is 4, and 3 >= 3 sets isLastPage.
                    currentPage++
                    isLastPage = currentPage - 1 >= totalPage
                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    response.message?.let {
                        showErrorMessage(it, "listing")
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    // With data already shown, only the bottom paging loader appears; on the first
                    // load the controller is cleared.
                    if (controller.getCurrentData() != null) {
                        enablePagingLoader(true)
                    } else{
                        controller.setData(null)
                    }
                }
            }
        })
        // The first request is sent after the observer is attached, so its Loading state is
        // observed.
        viewModel.getListing(obtevikConfig, TYPE_SECTION)
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    private fun openClickedContent(content: CommonContent) {
        currentSourceDetails = content.title.toEventString()

        requireActivity().enableBottomNavigation(false)

        // A type string of "22" opens the video player with the id and type; every other type goes
        // through openRadioContent.
        if (content.type.toStringInt() == "22") {
            val args = bundleOf(
                "content_id" to content.contentId.toStringInt(),
                "content_type" to content.type.toStringInt(),
            )
            requireActivity().replaceFragmentSafely(
                fragment = VideoPlayerFragment::class.java,
                tag = "VideoPlayerFragment",
                addToBackStack = true, args = args,
                containerId = R.id.fragmentContainerView
            )
        } else {
            // Autoplay follows the stored audio autoplay preference, and the screen is added to
            // the back stack so Back returns here.
            openRadioContent(
                activity = requireActivity(),
                fragmentContainer = mainFragmentContainer,
                content = content,
                isAutoPlayRequired = preferenceProvider.isAudioAutoPlay(),
                isAddToBackStackRequired = true
            )
        }
    }

    private fun showErrorMessage(error: String, sourceDetail: String) {
        with(binding) {
            // The list is hidden and the error layout shown, so the error replaces any pages
            // already loaded.
            recyclerView.visibility = View.GONE
            layoutError.root.visibility = View.VISIBLE
            handleError(layoutError.root, error, "RadioFragment", sourceDetail)
        }
    }

    private fun enablePagingLoader(isEnabled: Boolean) {
        isLoading = isEnabled
        if (isEnabled) {
            binding.pagingLoader.layoutProgress.visibility = View.VISIBLE
        } else {
            binding.pagingLoader.layoutProgress.visibility = View.GONE
        }
    }
}
