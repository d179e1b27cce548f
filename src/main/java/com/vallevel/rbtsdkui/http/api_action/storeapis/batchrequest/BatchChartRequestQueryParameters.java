/*
 * Holds the paging, image-width and language values for a chart batch fetch. Callers set the
 * public Builder fields and pass the Builder to the constructor, which copies them; unset ints
 * stay 0 and unset strings stay null.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

public class BatchChartRequestQueryParameters {

    public final int maxItems;
    public final int offset;
    public final int imageWidth;
    public final String userLanguage;
    public final String language;


    public BatchChartRequestQueryParameters(Builder builder) {
        this.maxItems = builder.maxItems;
        this.offset = builder.offset;
        this.imageWidth = builder.imageWidth;
        this.userLanguage = builder.userLanguage;
        this.language = builder.language;
    }

    public static class Builder {

        public int maxItems;
        public int offset;
        public int imageWidth;
        public String userLanguage;
        public String language;


    }

}
