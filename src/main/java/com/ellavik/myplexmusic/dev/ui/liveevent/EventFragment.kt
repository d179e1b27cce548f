/*
 * Shows the events listing from MusicHomeViewModel in an Epoxy list. The first row opens the
 * ticket history, and one row per event follows. onViewCreated binds the view, attaches the
 * controller's adapter, starts observing and then requests the listing. Each result switches the
 * loading and error layouts and, on success, rebuilds every model. Both click listeners replace
 * the page through the activity, so they need the fragment to be attached when they fire.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.ellavik.myplexmusic.dev.EventTimelineBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.ViewHistoryBindingModel_
import com.ellavik.myplexmusic.dev.data.model.Event
import com.ellavik.myplexmusic.dev.databinding.FragmentEventBinding
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeViewModel
import com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener
import com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener
import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener
import com.ellavik.myplexmusic.dev.ui.liveevent.history.TicketHistoryFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.openDeepLinkContent
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import dagger.hilt.android.AndroidEntryPoint

/**
 * A page of the events' listing (arg_event_type 1: the upcoming events): the row that opens the
 * user's ticket history, then the events on their timeline; an event, or its button, opens its
 * page as the LIVE_EVENT deep link does.
 */
@AndroidEntryPoint
class EventFragment : Hilt_EventFragment(R.layout.fragment_event) {

    /**
     * viewModels scopes this view model to the fragment, so the listing is not shared with other
     * screens.
     */
    private val homeViewModel by viewModels<MusicHomeViewModel>()
    /**
     * Held only between onViewCreated and onDestroyView.
     */
    private var binding: FragmentEventBinding? = null
    /**
     * Outlives the view, so each new view attaches this controller's adapter again in
     * onViewCreated.
     */
    private val controller = SimpleEpoxyController()

    /**
     * One object implements both listener interfaces, so the same instance serves the row tap and
     * its button, and both open the event's LIVE_EVENT page.
     */
    private val eventClickListener = object : EventDetailClickListener, EventContentClickListener {
        override fun onClick(content: Event) {
            openDeepLinkContent(requireActivity(), mainFragmentContainer, content.contentId, Constants.CONTENT_TYPE.LIVE_EVENT, null)
        }
    }

    private val historyClickListener = object : HistoryClickListener {
        override fun onClick() {
            requireActivity().replaceFragmentSafely(
                TicketHistoryFragment::class.java, "TicketHistoryFragment", true, null, mainFragmentContainer
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local binding shadows the field, so the observer below captures a non-null binding
        // for this view only.
        val binding = FragmentEventBinding.bind(view).also { binding = it }
        binding.recyclerView.adapter = controller.adapter
        // Bound to viewLifecycleOwner, so the observer is removed with the view and not stacked
        // when the view is recreated.
        homeViewModel.eventListing.observe(viewLifecycleOwner) { resource ->
            binding.myplexloading.obtevikLayoutLoading.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> {
                    binding.layoutError.root.visibility = View.GONE
                    // Null data or a null list becomes an empty list, so the page then shows only
                    // the history row.
                    showEvents(resource.data?.eventList.orEmpty())
                }
                is Resource.Error -> {
                    binding.layoutError.root.visibility = View.VISIBLE
                    // A null message is passed as an empty string.
                    handleError(binding.layoutError.root, resource.message ?: "", "EventFragment", "eventListing", true)
                }
                else -> {}
            }
        }
        // Requested after the observer is attached. The section name is lowercased, so EVENTS
        // becomes "events".
        homeViewModel.getEventListing(obtevikConfig, Constants.SECTION.EVENTS.name.lowercase())
    }

    private fun showEvents(events: List<Event>) {
        // The history row always comes first, under the fixed id "history".
        val models = mutableListOf<EpoxyModel<*>>(ViewHistoryBindingModel_().listener(historyClickListener).id("history"))
        events.forEach {
            // Epoxy diffs by id, so each event's id is built from its contentId. For example, two
            // events give three models: "history", "event:a" and "event:b".
            models.add(EventTimelineBindingModel_().model(it).radius(8).listener(eventClickListener)
                .listenerCTA(eventClickListener).id("event:${it.contentId}"))
        }
        // Replaces the whole model list on every successful result.
        controller.setModels(models)
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Cleared before super so that no reference to the destroyed view outlives it.
        binding = null
        super.onDestroyView()
    }
}
