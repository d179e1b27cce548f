package com.evberen.ott.utils;

import com.evberen.ott.viewmodels.TopPartnerBannerModel;

/**
 * MOUTrackerPreview for the top partner banner's preview player: the same watched-time tracking
 * and stop event, reading that banner's player.
 */
public class MOUTrackerTopBannerPreview extends MOUTrackerPreview {
    private final TopPartnerBannerModel banner;

    public MOUTrackerTopBannerPreview(TopPartnerBannerModel banner) {
        super(null);
        this.banner = banner;
    }

    @Override
    protected boolean isPlaying() {
        return banner != null && banner.isPlaying();
    }

    @Override
    protected boolean hasPlayer() {
        return banner != null;
    }

    @Override
    protected long currentPosition() {
        return banner.getCurrentPosition();
    }

    @Override
    protected long cachedDuration() {
        return banner.getCachedDuration();
    }
}
