/*
 * Shows the user's ticket history in a list. The fragment observes the view model's ticket
 * history, passes each result to the list controller, and shows the empty or error layout to
 * match, then asks the view model to load. The observer is in place before the load starts. The
 * view binding is held only from onViewCreated to onDestroyView.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.history

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.FragmentTicketHistoryBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.TicketHistoryController
import com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel
import com.ellavik.myplexmusic.dev.util.Resource
import dagger.hilt.android.AndroidEntryPoint

/** The tickets the user bought, each with the number it was bought for; none says so. */
@AndroidEntryPoint
class TicketHistoryFragment : Hilt_TicketHistoryFragment(R.layout.fragment_ticket_history) {

    private val eventViewModel by viewModels<EventViewModel>()
    private var binding: FragmentTicketHistoryBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentTicketHistoryBinding.bind(view).also { binding = it }
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(getString(R.string.ticket_history))
        setNavigationOnClickListener(this)
        val controller = TicketHistoryController(obtevikConfig.mobile)
        binding.recyclerView.adapter = controller.adapter
        eventViewModel.ticketHistory.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> controller.setData(null)
                is Resource.Success -> {
                    // A missing body, response or ticket list counts as no tickets, so the empty
                    // layout shows rather than a failure.
                    val tickets = resource.data?.response?.tickets.orEmpty()
                    controller.setData(tickets)
                    binding.layoutEmptyResult.root.visibility = if (tickets.isEmpty()) View.VISIBLE else View.GONE
                    handleEmptyResult(binding.layoutEmptyResult.root, String.format(getString(R.string.empty_tab_message), "tickets"), "")
                }
                is Resource.Error -> {
                    // An error clears the list with an empty list, while Loading passes null.
                    controller.setData(emptyList())
                    binding.layoutError.root.visibility = View.VISIBLE
                    handleError(binding.layoutError.root, resource.message ?: "", "TicketHistoryFragment", "ticketHistory", true)
                }
            }
        }
        // This runs after the observer is attached, so Loading and then Success or Error reach the
        // controller on this view's lifecycle.
        eventViewModel.getTicketHistory(obtevikConfig)
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // The binding is dropped before super, so the fragment no longer holds the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }
}
