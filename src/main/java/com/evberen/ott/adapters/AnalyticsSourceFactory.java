package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;

/** Records where a click came from (carousel, banner ...), and hands the manager on. */
public class AnalyticsSourceFactory {

    public static MyRecoManager create(String source) {
        MyRecoManager manager = MyRecoManager.getInstance();
        manager.setSourceForAnalytics(source);
        return manager;
    }

    public static MyRecoManager forSource(String source) {
        return create(source);
    }

    public static MyRecoManager withSource(String source) {
        return create(source);
    }
}
