package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * A chart the host app may ask for, by category and language.
 */
public class ChartSupportedDTO implements Serializable {
    private String category;
    private String language;
    private String chartId;

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getChartId() {
        return chartId;
    }
}
