package com.evberen.ott.epg;

class SelectTabRunnable implements Runnable {
    public final TabSelectingProgramsCallback callback;
    public final int index;

    public SelectTabRunnable(TabSelectingProgramsCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    /**
     * Throws if index has no tab, since getTabAt then returns null.
     */
    public void run() {
        callback.fragment.tabLayout.getTabAt(index).select();
    }
}
