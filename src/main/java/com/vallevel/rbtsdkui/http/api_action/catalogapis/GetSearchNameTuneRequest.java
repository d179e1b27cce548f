/*
 * Builds a name tune search from the public fields. The answer is a ChartItemDTO that reaches the
 * callback through CatalogContentRequest.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.HashMap;

/**
 * Searches the name tunes for a name, as a chart of the matching tunes.
 */
public class GetSearchNameTuneRequest extends CatalogContentRequest<ChartItemDTO> {
    public String query;
    public String language;
    public int offset;
    public int maxItems;

    public GetSearchNameTuneRequest(BaselineCallback<ChartItemDTO> callback) {
        super(callback);
    }

    @Override
    public void createCall() {
        HashMap<String, String> params = new HashMap<>();
        // A null query is sent as "", so the key is always present.
        params.put("query", query == null ? "" : query);
        params.put("offset", String.valueOf(offset));
        // A maxItems of 0 leaves max out of the query entirely.
        if (maxItems != 0) {
            params.put("max", String.valueOf(maxItems));
        }
        GetRecommendationContentRequest.putIfSet(params, "language", language);
        call = getApiService().searchNameTune(getCatalogUrl(), params);
    }
}
