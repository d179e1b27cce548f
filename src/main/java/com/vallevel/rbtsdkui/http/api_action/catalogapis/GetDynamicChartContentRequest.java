/*
 * Builds its query in the same way as DynamicChartGroupRequest.params. The differences are that it
 * adds startIndex to offset, falls back to maxItems for the page size, and can send a filter. The
 * answer goes to the callback through CatalogContentRequest.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.HashMap;

/**
 * Asks the catalogue for one dynamic chart with a page of its items.
 */
public class GetDynamicChartContentRequest extends CatalogContentRequest<DynamicChartItemDTO> {
    public final String chartId;
    public APIRequestParameters.EMode type;
    public String language;
    public String filter;
    public int imageWidth;
    public int startIndex;
    public int offset;
    public int maxItems;
    public int max;
    public boolean showDynamicContent;

    public GetDynamicChartContentRequest(String chartId, BaselineCallback<DynamicChartItemDTO> callback) {
        super(callback);
        this.chartId = chartId;
    }

    @Override
    public void createCall() {
        HashMap<String, String> params = new HashMap<>();
        // The two are summed. For example, startIndex 20 with offset 10 sends offset=30.
        params.put("offset", String.valueOf(startIndex + offset));
        // max wins when it is non-zero. For example, max 0 with maxItems 15 sends max=15, and max
        // 8 with maxItems 15 sends max=8.
        params.put("max", String.valueOf(max != 0 ? max : maxItems));
        params.put("showContents", String.valueOf(showDynamicContent));
        if (type != null) {
            params.put("mode", type.value());
        }
        if (imageWidth != 0) {
            params.put("imageWidth", String.valueOf(imageWidth));
        }
        if (language != null) {
            params.put("language", language);
        }
        // A null filter is left out, but an empty one is sent.
        if (filter != null) {
            params.put("filter", filter);
        }
        call = getApiService().getDynamicChartContent(getCatalogUrl(), chartId, params);
    }

    /** Builds the call again, e.g. before a retry. */
    public void prepare() {
        // execute reuses an existing call, so field changes made after the first send only take
        // effect once this runs.
        createCall();
    }
}
