package com.evberen.ott.epg;

class EPGFragment$21$1 implements Runnable {
    public final EPGFragment$21 this$1;
    public final int val$index;

    public EPGFragment$21$1(EPGFragment$21 outer, int i) {
        this.this$1 = outer;
        this.val$index = i;
    }

    /**
     * Throws if val$index has no tab, since getTabAt then returns null.
     */
    public void run() {
        this$1.this$0.tabLayout.getTabAt(val$index).select();
    }
}
