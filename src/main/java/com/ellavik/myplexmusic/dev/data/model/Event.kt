package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist

/** A live event: what its listing, its page and its player show. */
data class Event(
    val contentId: String?, val content_title: String?, val date: String?, val mode: String?,
    val lang: String?, val artist: List<Artist>?,
    /** Its card: name, picture, the action button's words and state (2: live now), its prices. */
    val name: String? = null, val thumbnail: String? = null, val buttonText: String? = null,
    val eventStatus: Int? = null, val priceDetails: PriceDetails? = null,
    /** Its stream, which the player plays. */
    val url: String? = null
) {
    /** A ticket's price (0: free) and, struck through, the price before the discount. */
    data class PriceDetails(val plan_price: Int?, val discount: Int?)
}

/** One event's page. */
data class EventDetailResponse(val response: Response?) {
    data class Response(val content: Event?)
}

/** The upcoming events. */
data class AllEventResponse(val eventList: List<Event>?)

/** The events whose tickets the user holds. */
data class MyEventResponse(val response: Response?) {
    data class Response(val eventList: List<Event>?)
}

/** How many watch a live event now. */
data class LiveStreamCountResponse(val response: Response?) {
    data class Response(val live_user_count: Long?)
}

/** The tickets the user bought: for each its order, its event and what was paid. */
data class TicketHistoryResponse(val response: Response?) {
    data class Response(val tickets: List<Ticket>?) {
        data class Ticket(val transaction_id: String?, val content_title: String?, val date: String?, val amount: Int?)
    }
}
