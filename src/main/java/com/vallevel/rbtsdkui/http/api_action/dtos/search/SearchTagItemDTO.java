package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

/**
 * A search tag of the search page: a chart to open, by name and order.
 */
public class SearchTagItemDTO implements Serializable {
    private long chartId;
    private String tagName;
    public long tagOrder;
    public String tagLanguage;
    public String tagType;

    public long getChartId() {
        return chartId;
    }

    public String getTagName() {
        return tagName;
    }

    public long getTagOrder() {
        return tagOrder;
    }
}
