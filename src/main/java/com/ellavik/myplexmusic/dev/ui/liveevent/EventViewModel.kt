/*
 * Keeps one LiveData per live-event request. Fragments observe these fields, and the loader
 * functions fill them. Each loader passes loadResource three things: the target LiveData, a check
 * on the response, and the repository call, built from the user id in ObtevikConfig. Because
 * LiveData keeps its latest value, an observer that attaches later receives the last result.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ellavik.myplexmusic.dev.data.model.AllEventResponse
import com.ellavik.myplexmusic.dev.data.model.EventDetailResponse
import com.ellavik.myplexmusic.dev.data.model.LiveStreamCountResponse
import com.ellavik.myplexmusic.dev.data.model.MyEventResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse
import com.ellavik.myplexmusic.dev.data.repositories.EventRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.loadResource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Live events, shared by the activity's event screens: the listing, the user's events and tickets, one event and its viewers. */
@HiltViewModel
class EventViewModel @Inject constructor(
    val app: Application,
    private val eventRepository: EventRepository
) : AndroidViewModel(app) {

    val allEventResponse: MutableLiveData<Resource<AllEventResponse>> = MutableLiveData()
    val myEventResponse: MutableLiveData<Resource<MyEventResponse>> = MutableLiveData()
    /**
     * Shared through activityViewModels, so this field keeps the last event loaded. A detail page
     * that starts observing sees that value first, before its own request completes.
     */
    val eventDetail: MutableLiveData<Resource<EventDetailResponse>> = MutableLiveData()
    val liveStreamCount: MutableLiveData<Resource<LiveStreamCountResponse>> = MutableLiveData()
    val ticketHistory: MutableLiveData<Resource<TicketHistoryResponse>> = MutableLiveData()

    fun getEventDetail(obtevikConfig: ObtevikConfig, contentId: String) =
        loadResource(eventDetail, { it.response?.content != null }) { eventRepository.getEventDetail(contentId, obtevikConfig.userId) }

    fun getLiveStreamCount(obtevikConfig: ObtevikConfig, contentId: String) =
        loadResource(liveStreamCount, { it.response != null }) { eventRepository.getLiveStreamCount(contentId, obtevikConfig.userId) }

    fun getTicketHistory(obtevikConfig: ObtevikConfig) =
        loadResource(ticketHistory, { it.response?.tickets != null }) { eventRepository.getTicketHistory(obtevikConfig.userId, obtevikConfig.mobile) }
}
