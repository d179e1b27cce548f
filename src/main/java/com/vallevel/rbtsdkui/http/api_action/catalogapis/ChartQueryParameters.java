/*
 * Takes a snapshot of a Builder's public fields in final fields. The userLanguage list is the
 * builder's own reference, not a copy. A Builder's fields start at 0 or null, and build only
 * passes the builder to the constructor.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.List;

/**
 * The paging and filters of a chart request, copied from a Builder. The page size is maxItems,
 * or maxResults where maxItems is unset.
 */
public class ChartQueryParameters {
    public final APIRequestParameters.EMode type;
    public final int offset;
    public final int max;
    public final int imageWidth;
    public final String language;
    public final List<String> userLanguage;
    public final String sortBy;
    public final String filter;

    public ChartQueryParameters(Builder builder) {
        this.type = builder.mode;
        this.offset = builder.offset;
        // A maxItems of 0 counts as unset. For example, maxItems 10 with maxResults 20 gives 10,
        // maxItems 0 with maxResults 20 gives 20, and both 0 gives 0.
        this.max = builder.maxItems != 0 ? builder.maxItems : builder.maxResults;
        this.imageWidth = builder.imageWidth;
        this.language = builder.language;
        this.userLanguage = builder.userLanguage;
        this.sortBy = builder.sortBy;
        this.filter = builder.filter;
    }

    public static class Builder {
        public APIRequestParameters.EMode mode;
        public int offset;
        public int maxItems;
        public int maxResults;
        public int imageWidth;
        public String language;
        public List<String> userLanguage;
        public String sortBy;
        public String filter;

        public ChartQueryParameters build() {
            return new ChartQueryParameters(this);
        }
    }
}
