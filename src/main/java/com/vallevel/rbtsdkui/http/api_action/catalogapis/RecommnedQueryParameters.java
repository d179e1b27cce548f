package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import java.util.List;

/**
 * The request for recommendations, copied from a Builder: the tones they are for (ids, sent as one
 * comma separated contentId), the page and its size, and where they are shown (source).
 */
public class RecommnedQueryParameters {
    public final String contentId;
    public final int offset;
    public final int maxItems;
    public final int imageWidth;
    public final String language;
    public final List<String> userLanguage;
    public final String type;
    public final String source;
    public final boolean enabled;

    public RecommnedQueryParameters(Builder builder) {
        this(builder, null);
    }

    /**
     * The same, for one kind of recommendation, which goes as the type unless the builder names one.
     */
    public RecommnedQueryParameters(Builder builder, GetRecommendationContentRequest.RecommendationType kind) {
        this.contentId = builder.ids == null ? null : TextUtils.join(",", builder.ids);
        this.offset = builder.index;
        this.maxItems = builder.maxItems;
        this.imageWidth = builder.imageWidth;
        this.language = builder.language;
        this.userLanguage = builder.userLanguage;
        this.type = builder.type != null || kind == null ? builder.type : kind.value();
        this.source = builder.sourceKey;
        this.enabled = builder.isEnable;
    }

    public static class Builder {
        public List<String> ids;
        public int index;
        public int maxItems;
        public int imageWidth;
        public String language;
        public List<String> userLanguage;
        public String type;
        public String sourceKey;
        public boolean isEnable;
    }
}
