/*
 * Base for requests whose subclasses pass params() to their API call together with chartId. The
 * chart id is fixed at construction, and the caller sets the other fields before execute. Because
 * the map is built inside createCall, changed fields only reach a send once the call is rebuilt.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.HashMap;

/**
 * A request for a group of dynamic charts: which group, the page, the image width and language,
 * and whether the charts' contents come too.
 */
abstract class DynamicChartGroupRequest<T> extends CatalogContentRequest<T> {
    public final String chartId;
    public APIRequestParameters.EMode type;
    public String language;
    public int imageWidth;
    public int offset;
    public int maxItems;
    public boolean showDynamicContent;

    DynamicChartGroupRequest(BaselineCallback<T> callback, String chartId) {
        super(callback);
        this.chartId = chartId;
    }

    /**
     * offset, max and showContents are always sent, even at their defaults. mode, imageWidth and
     * language are sent only when set. For example, maxItems 5 with nothing else set gives
     * offset=0, max=5, showContents=false.
     */
    final HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("max", String.valueOf(maxItems));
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
        return params;
    }
}
