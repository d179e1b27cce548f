package com.evberen.ott.epg;

class ClearGoLiveToolTipRunnable implements Runnable {
    public EPGFragment fragment;

    ClearGoLiveToolTipRunnable() {
    }

    /**
     * Clears isGoLiveToolTipShown on epg, only while tabLayout is non-null.
     */
    public void run() {
        if (fragment.tabLayout != null) {
            fragment.epg.isGoLiveToolTipShown = false;
        }
    }
}
