package com.evberen.analytics.plugin.events;

import java.util.concurrent.ThreadFactory;

/**
 * Threads for the plugin's schedulers: daemons, so that they never keep the process alive.
 */
public class DaemonThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "analytics");
        thread.setDaemon(true);
        return thread;
    }
}
