package com.evberen.ott.epg;

class EPGFragment$27 implements Runnable {
    EPGFragment$27() {
    }

    /**
     * Empty body; running or posting this has no effect.
     */
    public void run() {
    }
}
