/*
 * A Runnable whose run method does nothing, whether it is posted or called directly.
 */
package com.evberen.ott.epg;

class NoOpRunnable implements Runnable {

    public void run() {
    }
}
