package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.GridFragment;

/** Records the view-all grid's saved sub-source, or the given empty value when it has none. */
public class GridSourceTracker {

    public static void track(GridFragment fragment, String empty, String subSourceDetails) {
        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails != null ? subSourceDetails : empty);
    }

    public static void trackSource(GridFragment fragment, String empty, String subSourceDetails) {
        track(fragment, empty, subSourceDetails);
    }

    public static void trackGridSource(GridFragment fragment, String empty, String subSourceDetails) {
        track(fragment, empty, subSourceDetails);
    }
}
