/*
 * Shows ticket history as Epoxy rows: twelve shimmer placeholders with ids loader:1 to loader:12
 * while the list is null, then one ticket row per entry keyed by transaction_id. Each ticket row
 * is also given the mobile string passed at construction.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.TicketViewBindingModel_
import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse
import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener

class TicketHistoryController(val mobile: String) :
        TypedEpoxyController<List<TicketHistoryResponse.Response.Ticket>?>() {

    var historyClickListener: HistoryClickListener? = null

    override fun buildModels(data: List<TicketHistoryResponse.Response.Ticket>?) {

        if (data == null) {
            for (i in 1..12) {
                LoaderShimmerBindingModel_()
                        .id("loader:$i")
                        .addTo(this)
            }
        } else {

            // An empty list produces no rows at all, not placeholders.
            for (ticket in data) {
                TicketViewBindingModel_()
                        .id("event:${ticket.transaction_id}")
                        .model(ticket)
                        .mobile(mobile)
                        .addTo(this)
            }
        }
    }
}
