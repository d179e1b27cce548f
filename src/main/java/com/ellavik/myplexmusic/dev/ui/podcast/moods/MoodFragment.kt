/*
 * Shows one podcast category as a two-column grid fed by PodcastViewModel.viewAllListing, with the
 * category's id and title taken from the fragment arguments "param_bucket_id" and
 * "param_bucket_name". onViewCreated sets the toolbar to that title, hides the bottom navigation,
 * builds a ViewAllPodcastController and observes the listing with the view's lifecycle. It starts
 * the first page only when the view model holds no merged answer yet. A tap opens the podcast,
 * passing preferenceProvider.isAudioAutoPlay().
 */
package com.ellavik.myplexmusic.dev.ui.podcast.moods

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.databinding.ViewAllPodcastFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.ViewAllPodcastController
import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastViewModel
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openPodcastViewAllContent
import com.ellavik.myplexmusic.dev.util.toPodcastCommonContentListContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * A podcast category (mood) of the landing or of the categories' "view all": its podcasts, two a
 * row; a podcast opens its page.
 */
@AndroidEntryPoint
class MoodFragment : Hilt_MoodFragment(R.layout.view_all_podcast_fragment) {

    /**
     * Its own PodcastViewModel, separate from PodcastFragment's; the merged view all and the page
     * counter last as long as this fragment.
     */
    private val viewModel: PodcastViewModel by viewModels()
    private var binding: ViewAllPodcastFragmentBinding? = null

    private val contentClickListener = object : PodcastCommonContentClickListener {
        override fun onClick(content: PodcastCommonContent) {
            currentSource = "Mood"
            // A missing bucket name is recorded as an empty string, the same fallback the toolbar
            // title uses.
            currentSourceDetails = arguments?.getString("param_bucket_name").orEmpty()
            openPodcastViewAllContent(requireActivity(), mainFragmentContainer, content, preferenceProvider.isAudioAutoPlay())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ViewAllPodcastFragmentBinding.bind(view).also { binding = it }
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(arguments?.getString("param_bucket_name").orEmpty())
        setNavigationOnClickListener(this)
        // false here, where PodcastFragment passes true.
        requireActivity().enableBottomNavigation(false)
        // The same "109" string is sent as bucketType in the request below.
        val controller = ViewAllPodcastController(requireContext(), "109")
        controller.commonContentClickListener = contentClickListener
        // context goes through the base class's getContext, so this is the Hilt wrapper; it is
        // non-null while the view exists.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = controller.adapter
        viewModel.viewAllListing.observe(viewLifecycleOwner) {
            // Each Success carries the merged answer, so the grid shows every page read so far. A
            // null response or list gives setData(null), an empty grid.
            when (it) {
                is Resource.Success -> controller.setData(it.data?.response?.contentList?.toPodcastCommonContentListContent())
                is Resource.Error -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.layoutError.root.visibility = View.VISIBLE
                    // A null message is passed as an empty string.
                    handleError(binding.layoutError.root, it.message ?: "", "MoodFragment", "viewAllListing")
                }
                is Resource.Loading -> controller.setData(null)
            }
        }
        // Only while nothing has been merged: a view rebuilt after a success reuses the held pages
        // that LiveData replays, while one rebuilt after a failure asks for page 1 again. A
        // missing id is sent as an empty string.
        if (viewModel.viewAllResponse == null) {
            viewModel.getViewAllListing(obtevikConfig, Constants.SECTION.PODCAST.name.lowercase(),
                arguments?.getString("param_bucket_id").orEmpty(), "109")
        }
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Released before super, because the fragment can outlive its view on the back stack.
        binding = null
        super.onDestroyView()
    }
}
