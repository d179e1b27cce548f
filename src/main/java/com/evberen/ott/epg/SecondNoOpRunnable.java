/*
 * Another Runnable with an empty run, so executing it has no effect.
 */
package com.evberen.ott.epg;

class SecondNoOpRunnable implements Runnable {
    SecondNoOpRunnable() {
    }

    public void run() {
    }
}
