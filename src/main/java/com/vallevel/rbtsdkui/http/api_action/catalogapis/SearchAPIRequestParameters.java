package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.List;

/**
 * A search, copied from a Builder: the text (query, or searchText for name tunes) with its tags or
 * sub query filters, the category, the page, and the content languages (joined by commas).
 */
public class SearchAPIRequestParameters {
    public final String query;
    public final APIRequestParameters.SearchCategoryType type;
    public final int offset;
    public final int maxItems;
    public final String language;
    public final boolean languageRequired;
    public final List<String> filters;

    public SearchAPIRequestParameters(Builder builder) {
        this.query = builder.query != null ? builder.query : builder.searchText;
        this.type = builder.categoryType != null ? builder.categoryType : APIRequestParameters.SearchCategoryType.ALL;
        this.offset = builder.offset;
        this.maxItems = builder.maxResults;
        this.language = builder.languages == null || builder.languages.isEmpty() ? null : TextUtils.join(",", builder.languages);
        this.languageRequired = this.language != null;
        this.filters = builder.filters != null ? builder.filters : builder.tags;
    }

    public static class Builder {
        public String query;
        public String searchText;
        public APIRequestParameters.SearchCategoryType categoryType;
        public int type;
        public int offset;
        public int maxResults;
        public List<String> languages;
        public List<String> filters;
        public List<String> tags;
    }
}
