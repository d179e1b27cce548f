/*
 * Single callback that hands an implementer a SneakPeakPagerAdapter view holder to initialise.
 */
package com.evberen.ott.interfaces;

import com.evberen.ott.adapters.SneakPeakPagerAdapter;

public interface SneakPeakBroadcastInterface {
    void initViewHolder(SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder holder);
}
