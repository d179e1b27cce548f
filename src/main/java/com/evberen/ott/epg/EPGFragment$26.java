package com.evberen.ott.epg;

class EPGFragment$26 implements Runnable {
    public EPGFragment this$0;

    EPGFragment$26() {
    }

    /**
     * Clears isGoLiveToolTipShown on epg, only while tabLayout is non-null.
     */
    public void run() {
        if (this$0.tabLayout != null) {
            this$0.epg.isGoLiveToolTipShown = false;
        }
    }
}
