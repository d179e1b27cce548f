/*
 * Builds a search query from the public fields, and the answer goes to the callback through
 * CatalogContentRequest. query, offset and max are always sent, while category, language, filter
 * and itemCounts are sent only when set.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.HashMap;

/**
 * Searches the catalogue by text, in one category or in all (songs, artists and albums, with
 * itemCounts giving how many of each, e.g. "8|8|8").
 */
public class GetSearchCategoryRequest extends CatalogContentRequest<CategorySearchResultDTO> {
    public String query;
    public APIRequestParameters.SearchCategoryType type;
    public String language;
    public String filter;
    public String itemCounts;
    public int offset;
    public int maxItems;

    public GetSearchCategoryRequest(BaselineCallback<CategorySearchResultDTO> callback) {
        super(callback);
    }

    @Override
    public void createCall() {
        HashMap<String, String> params = new HashMap<>();
        // The query key is always present, and a null query goes out as an empty string.
        params.put("query", query == null ? "" : query);
        params.put("offset", String.valueOf(offset));
        // Sent even when 0, unlike in the name tune search.
        params.put("max", String.valueOf(maxItems));
        if (type != null) {
            // Uses the enum constant's name in lower case. With a null type no category parameter
            // is sent.
            params.put("category", type.name().toLowerCase());
        }
        GetRecommendationContentRequest.putIfSet(params, "language", language);
        GetRecommendationContentRequest.putIfSet(params, "filter", filter);
        GetRecommendationContentRequest.putIfSet(params, "itemCounts", itemCounts);
        call = getApiService().searchContent(getCatalogUrl(), params);
    }
}
