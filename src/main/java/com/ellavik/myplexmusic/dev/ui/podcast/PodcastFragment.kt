/*
 * Shows the podcast section's rails in a vertical list fed by PodcastViewModel.listing, and turns
 * taps into navigation. onViewCreated binds the view, sets the toolbar, shows the bottom
 * navigation and wires both click listeners into a PodcastController whose adapter backs the
 * RecyclerView. It then observes listing with the view's lifecycle and asks for the listing only
 * when no successful answer is held. The view model belongs to the fragment, so it and its last
 * answer outlive a destroyed view; binding does not, and onDestroyView clears it.
 */
package com.ellavik.myplexmusic.dev.ui.podcast

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.databinding.FragmentHomeMusicBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.PodcastController
import com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener
import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.ui.podcast.viewall.ViewAllPodcastFragment
import com.ellavik.myplexmusic.dev.util.openDeepLinkContent
import com.ellavik.myplexmusic.dev.util.openPodcastViewAllContent
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import dagger.hilt.android.AndroidEntryPoint

/**
 * The podcasts tab: the podcast section's rails (categories and podcasts) as the home shows its
 * own; a podcast opens its page with its episodes, a category its podcasts, a rail's more button
 * its "view all".
 */
@AndroidEntryPoint
class PodcastFragment : Hilt_PodcastFragment(R.layout.fragment_home_music) {

    /**
     * Scoped to this fragment and built through the factory of the base class, so listing and its
     * page counter survive while the view is torn down and rebuilt.
     */
    private val viewModel: PodcastViewModel by viewModels()
    private var binding: FragmentHomeMusicBinding? = null
    /**
     * Replaced in every onViewCreated; reading it before the first view exists throws.
     */
    private lateinit var controller: PodcastController

    private val contentClickListener = object : CommonContentClickListener {
        override fun onClick(content: CommonContent) {
            // A category opens its podcasts through openPodcastViewAllContent, with its type
            // carried as typeid, and with false where MoodFragment passes
            // preferenceProvider.isAudioAutoPlay(). The return keeps it from also opening as a
            // podcast album.
            if (content.type == "category") {
                openPodcastViewAllContent(requireActivity(), mainFragmentContainer,
                    PodcastCommonContent(typeid = content.type, title = content.title, contentId = content.contentId), false)
                return
            }
            // Any other content opens as a podcast album by its contentId; a null title is
            // recorded as an empty string.
            currentSourceDetails = content.title.orEmpty()
            openDeepLinkContent(requireActivity(), mainFragmentContainer, content.contentId,
                Constants.CONTENT_TYPE.PODCAST_ALBUM, null)
        }
    }

    private val bucketClickListener = object : CommonBucketClickListener {
        override fun onClick(view: View, bucket: CommonBucket) {
            // Opens the rail's view all. The id and title go under the same keys that MoodFragment
            // reads, and the bucket type goes under its own key.
            requireActivity().replaceFragmentSafely(
                ViewAllPodcastFragment::class.java, "ViewAllPodcastFragment", true,
                bundleOf("param_bucket_id" to bucket.id, "param_bucket_name" to bucket.title,
                    "param_bucket_type" to bucket.type), mainFragmentContainer
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local copy serves this method and the observer; the field holds the same binding
        // only so that onDestroyView can release it.
        val binding = FragmentHomeMusicBinding.bind(view).also { binding = it }
        currentSource = "podcast"
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(getString(R.string.fragment_title_podcasts))
        setNavigationOnClickListener(this)
        requireActivity().enableBottomNavigation(true)
        controller = PodcastController(requireContext()).also {
            it.commonContentClickListener = contentClickListener
            it.commonBucketClickListener = bucketClickListener
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = controller.adapter
        // Tied to viewLifecycleOwner, so the old observer goes away with its view. LiveData hands
        // its last value to the new observer, which redraws a held answer at once.
        viewModel.listing.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // The error layout is hidden again, so a success after an earlier error brings
                    // the list back.
                    binding.layoutError.root.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    controller.setData(resource.data?.buckets)
                }
                is Resource.Error -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.layoutError.root.visibility = View.VISIBLE
                    // A null message is passed as an empty string.
                    handleError(binding.layoutError.root, resource.message ?: "", "PodcastFragment", "listing")
                }
                is Resource.Loading -> controller.setData(null)
            }
        }
        // Null (the first view), Loading and Error all start a request. After a success, a rebuilt
        // view reuses the held answer. The section string is the enum name PODCAST lower-cased,
        // "podcast". The first request asks for page 1; after it succeeds the counter is 2, but
        // this guard calls no more.
        if (viewModel.listing.value !is Resource.Success) {
            viewModel.getListing(obtevikConfig, Constants.SECTION.PODCAST.name.lowercase())
        }
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Cleared before super, since the fragment can outlive its view on the back stack and must
        // not keep the old view tree.
        binding = null
        super.onDestroyView()
    }
}
