/*
 * Gson model for sorted search results: the lastDoc and lastSearchOrder strings, a hasMore flag, a
 * total count and one SearchCategoryData holding the cards; only the two strings and the results
 * have getters.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSortingData {
    @SerializedName("hasMore")
    @Expose
    private Boolean hasMore;
    @SerializedName("lastDoc")
    @Expose
    private String lastDoc;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("lastSearchOrder")
    @Expose
    private String lastSearchOrder;
    /**
     * A single SearchCategoryData object, not a list, despite the plural key; the null initializer
     * stays only when the key is missing.
     */
    @SerializedName("searchResults")
    @Expose
    private SearchCategoryData searchResults = null;

    public String getLastDoc() {
        return lastDoc;
    }

    public String getLastSearchOrder() {
        return lastSearchOrder;
    }

    public SearchCategoryData getSearchResults() {
        return searchResults;
    }
}
