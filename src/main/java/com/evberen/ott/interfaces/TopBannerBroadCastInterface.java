package com.evberen.ott.interfaces;

import com.evberen.ott.adapters.TopPartnerBannerPagerAdapter;

/**
 * Hands the view holder of the top banner's current page to the one that plays its preview.
 */
public interface TopBannerBroadCastInterface {
    void initViewHolder(TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder holder);
}
