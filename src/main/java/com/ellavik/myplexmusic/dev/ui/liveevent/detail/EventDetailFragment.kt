/*
 * Shows one live event from the activity-shared EventViewModel. The content_id argument is read in
 * onCreate, and onViewCreated observes eventDetail before it requests that id. A successful result
 * builds a header and an event card and shows the bottom button. An error hides the button and
 * shows the error layout. Both the card's button and the bottom button go through book, which
 * starts the live player in the player frame.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.detail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.ellavik.myplexmusic.dev.EventDetailHeaderBindingModel_
import com.ellavik.myplexmusic.dev.EventTimelineBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Event
import com.ellavik.myplexmusic.dev.databinding.FragmentDetailEventBinding
import com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener
import com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel
import com.ellavik.myplexmusic.dev.ui.liveevent.player.LiveEventPlayerFragment
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.obtevik.playerui.utils.MusicPlayerConstants
import dagger.hilt.android.AndroidEntryPoint

/**
 * One live event's page (the LIVE_EVENT deep link, an event of the listing): its card with the
 * date, prices and state, and the button that watches it (a free event, or one the user holds a
 * ticket for) or books a ticket.
 */
@AndroidEntryPoint
class EventDetailFragment : Hilt_EventDetailFragment(R.layout.fragment_detail_event) {

    /**
     * Scoped to the activity, so this page shares the event state with the other event screens.
     */
    private val eventViewModel by activityViewModels<EventViewModel>()
    private var binding: FragmentDetailEventBinding? = null
    /**
     * Null when the argument is missing. In that case no request is made and the page shows only
     * what eventDetail already holds.
     */
    private var contentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString("content_id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentDetailEventBinding.bind(view).also { binding = it }
        requireActivity().enableBottomNavigation(false)
        setCustomToolbar(binding.fragToolbar.toolbar)
        binding.fragToolbar.ivShare.visibility = View.GONE
        binding.fragToolbar.ivMore.visibility = View.GONE
        binding.fragToolbar.ivToolBarBack.setOnClickListener { requireActivity().onBackPressed() }
        // Stays hidden until a successful result reaches showEvent.
        binding.layoutBottom.visibility = View.GONE
        eventViewModel.eventDetail.observe(viewLifecycleOwner) { resource ->
            binding.loading.obtevikLayoutLoading.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> resource.data?.response?.content?.let { showEvent(binding, it) }
                is Resource.Error -> {
                    binding.layoutBottom.visibility = View.GONE
                    binding.layoutError.root.visibility = View.VISIBLE
                    handleError(binding.layoutError.root, resource.message ?: "", "EventDetailFragment", "eventDetail", true)
                }
                else -> {}
            }
        }
        // Issued after observe, so the observer also receives the Loading state this request
        // produces.
        contentId?.let { eventViewModel.getEventDetail(obtevikConfig, it) }
    }

    private fun showEvent(binding: FragmentDetailEventBinding, event: Event) {
        // Clears an error layout that a previous result may have shown.
        binding.layoutError.root.visibility = View.GONE
        binding.fragToolbar.tvToolbarTitle.text = event.name
        // The list has exactly two models: the title header and the single event card.
        binding.recyclerView.withModels {
            EventDetailHeaderBindingModel_().title(event.name).id("event:header").addTo(this)
            EventTimelineBindingModel_().model(event).radius(8)
                .listenerCTA(object : EventContentClickListener {
                    // The card's button behaves the same as the bottom button.
                    override fun onClick(content: Event) = book(content)
                }).id("event:${event.contentId}").addTo(this)
        }
        binding.layoutBottom.visibility = View.VISIBLE
        binding.btnBook.text = event.buttonText
        // The button is disabled only at eventStatus 5; any other status leaves it enabled.
        binding.btnBook.isEnabled = event.eventStatus != 5
        binding.btnBook.setOnClickListener { book(event) }
    }

    /** A free event, or one whose ticket the user holds, plays; any other asks for a ticket. */
    private fun book(event: Event) {
        // A missing plan_price counts as 0 and therefore as free. For example, plan_price 0 plays
        // at any status, while plan_price 49 plays only when eventStatus is 3.
        val free = (event.priceDetails?.plan_price ?: 0) == 0
        if (free || event.eventStatus == 3) {
            // The player goes into MusicPlayerConstants.FRAME_LAYOUT_ID, not the main container,
            // with arg_event_type set to 3.
            requireActivity().replaceFragmentSafely(
                LiveEventPlayerFragment::class.java, "LiveEventPlayerFragment", true,
                bundleOf(
                    "content_id" to event.contentId, "event_url" to event.url, "event_title" to event.name,
                    "arg_event_type" to 3, "arg_live_event_mode" to event.mode, "poster_image" to event.thumbnail
                ), MusicPlayerConstants.FRAME_LAYOUT_ID
            )
        }
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Dropped so that the destroyed view is not held after onDestroyView.
        binding = null
        super.onDestroyView()
    }
}
