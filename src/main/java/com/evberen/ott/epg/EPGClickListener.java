/*
 * Callbacks the programme guide reports to its host: channel and event taps, load-more requests,
 * reset taps and scroll position.
 */
package com.evberen.ott.epg;

import com.evberen.ottsdk.model.EPGProgramsData;

public interface EPGClickListener {
    void onChannelClicked(int channelPos, Integer channel);
    void onEventClicked(int channelPos, int eventPos, String title, EPGProgramsData.Program event);
    void loadMore();
    void onResetButtonClicked();
    void updateScroll(int lastVisiblePosition);
}
