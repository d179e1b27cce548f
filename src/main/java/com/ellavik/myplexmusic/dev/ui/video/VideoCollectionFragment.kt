/*
 * Lists the music video rails. The fragment-scoped VideoViewModel's videoListing LiveData feeds a
 * single Epoxy controller whose adapter backs the recycler view. A Loading state shows the
 * overlay, Success passes the bucket list to the controller, and Error hides the list and shows
 * the error layout. A request starts only when the listing is not already a Success, so a
 * recreated view reuses loaded data. Both click listeners are fields shared by every model.
 */
package com.ellavik.myplexmusic.dev.ui.video

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.HeaderBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.VideoCardBindingModel_
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.FragmentHomeMusicBinding
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener
import com.ellavik.myplexmusic.dev.ui.listener.ViewAllClickListener
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openContent
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import dagger.hilt.android.AndroidEntryPoint

/**
 * The music videos' tab (the TAB_VIDEOS deep link): the video section's rails, each a header and
 * its video cards; a card opens its video in the player, a rail's more button its "view all".
 */
@AndroidEntryPoint
class VideoCollectionFragment : Hilt_VideoCollectionFragment(R.layout.fragment_home_music) {

    /**
     * Scoped to the fragment rather than the view, so the listing survives view recreation.
     */
    private val viewModel: VideoViewModel by viewModels()
    private var binding: FragmentHomeMusicBinding? = null
    /**
     * One controller per fragment; each new recycler view is given this same adapter.
     */
    private val controller = VideoController()

    private val playListClickListener = object : PlayListClickListener {
        override fun onClick(content: Content, position: Int, bucketPosition: Int) {
            // The title is recorded as the source detail before opening; a null title records an
            // empty string.
            currentSourceDetails = content.title.orEmpty()
            requireActivity().openContent(mainFragmentContainer, content)
        }
    }

    private val viewAllClickListener = object : ViewAllClickListener {
        override fun onClick(v: View, bucket: Bucket) {
            // The event is fired before navigating; the bucket type and the section both come from
            // content_label.
            fireBucketViewEvent(bucket.bucket_name)
            requireActivity().replaceFragmentSafely(
                ViewAllFragment::class.java, "ViewAllFragment", true,
                bundleOf(
                    "param_bucket_name" to bucket.bucket_name,
                    "param_bucket_id" to bucket.bucket_id,
                    "param_bucket_type" to bucket.content_label,
                    "param_section" to bucket.content_label,
                    "top_nav_name" to "videos"
                ), mainFragmentContainer
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHomeMusicBinding.bind(view).also { binding = it }
        currentSource = "videos"
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(getString(R.string.fragment_title_videos))
        setNavigationOnClickListener(this)
        requireActivity().enableBottomNavigation(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = controller.adapter
        viewModel.videoListing.observe(viewLifecycleOwner) { resource ->
            binding.loading.obtevikLayoutLoading.visibility =
                if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> {
                    binding.layoutError.root.visibility = View.GONE
                    // A null response or bucket list gives the controller null, which builds no
                    // models.
                    controller.setData(resource.data?.response?.bucket)
                }
                is Resource.Error -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.layoutError.root.visibility = View.VISIBLE
                    // A null error message is passed on as an empty string.
                    handleError(binding.layoutError.root, resource.message ?: "", "VideoCollectionFragment", "listing")
                }
                else -> {}
            }
        }
        // No value yet, Loading or Error all start a request; only a held Success skips it.
        if (viewModel.videoListing.value !is Resource.Success) viewModel.getVideoListing(obtevikConfig)
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The rails, each a header and its videos one under another. */
    private inner class VideoController : TypedEpoxyController<List<Bucket>?>() {
        /**
         * Null data builds nothing. Buckets with no content are skipped, but bucketIndex still
         * counts them: for [A empty, B with two videos], B's cards get bucketPosition 1 and
         * positions 0 and 1.
         */
        override fun buildModels(data: List<Bucket>?) {
            data?.forEachIndexed { bucketIndex, bucket ->
                if (bucket.contentList.isEmpty()) return@forEachIndexed
                // The id comes from the bucket id, so Epoxy can match headers across rebuilds.
                HeaderBindingModel_()
                    .id("header:${bucket.bucket_id}")
                    .model(bucket)
                    .listener(viewAllClickListener)
                    .addTo(this)
                // Each card id joins the bucket id and the content id, so the same video in two
                // rails still gets distinct ids.
                bucket.contentList.forEachIndexed { index, content ->
                    VideoCardBindingModel_()
                        .id("video_card:${bucket.bucket_id}:${content.id}")
                        .position(index)
                        .bucketPosition(bucketIndex)
                        .listener(playListClickListener)
                        .model(content)
                        .addTo(this)
                }
            }
        }
    }
}
