package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.List;

/**
 * The paging and filters of a dynamic chart request, copied from a Builder: maxItems is the
 * number of charts, max (the page size) the number of items in each, and isDynamic asks for the
 * charts' contents too.
 */
public class DynamicChartQueryParameters {
    public final APIRequestParameters.EMode type;
    public final int offset;
    public final int maxItems;
    public final int max;
    public final int imageWidth;
    public final String language;
    public final List<String> userLanguage;
    public final boolean showDynamicContent;

    public DynamicChartQueryParameters(Builder builder) {
        this.type = builder.mode;
        this.offset = builder.offset;
        this.maxItems = builder.maxItems;
        this.max = builder.pageSize;
        this.imageWidth = builder.imageWidth;
        this.language = builder.language;
        this.userLanguage = builder.userLanguage;
        this.showDynamicContent = builder.isDynamic;
    }

    public static class Builder {
        public APIRequestParameters.EMode mode;
        public int offset;
        public int maxItems;
        public int pageSize;
        public int imageWidth;
        public String language;
        public List<String> userLanguage;
        public boolean isDynamic;
    }
}
