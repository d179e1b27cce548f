package com.evberen.ott.epg;

class EPGFragment$3$3 implements Runnable {

    /**
     * Empty body, so running this Runnable changes nothing.
     */
    public void run() {
    }
}
