package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * Store features: items per chart, and whether COCP users see all content.
 */
public class FeatureConfigDTO implements Serializable {
    private int storeMaxItemPerChart;
    private boolean showAllContentCOCP;

    public int getStoreMaxItemPerChart() {
        return storeMaxItemPerChart;
    }

    public boolean isShowAllContentCOCP() {
        return showAllContentCOCP;
    }
}
