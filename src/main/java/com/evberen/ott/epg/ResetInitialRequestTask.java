/*
 * Clears the initial-request flag on the fragment held by the given callback when run.
 */
package com.evberen.ott.epg;

class ResetInitialRequestTask implements Runnable {
    public final EPGProgramCallback callback;
    public ResetInitialRequestTask(EPGProgramCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        callback.fragment.initialRequest = false;
    }
}
