/*
 * The caller sets the public fields before execute. createCall always sends offset and max, adds
 * each string field only when it is non-empty, and adds imageWidth only when non-zero. The shared
 * putIfSet helper is also used by the search requests.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.HashMap;

/**
 * Asks the catalogue for tones recommended for the given ones (contentId, comma separated), a
 * page at a time.
 */
public class GetRecommendationContentRequest extends CatalogContentRequest<RecommendationDTO> {
    public String contentId;
    public String type;
    public String source;
    public String language;
    public String filter;
    public int imageWidth;
    public int offset;
    public int maxItems;

    /**
     * What the recommendations are built from: the tones previewed, a track, or the day's list.
     */
    public enum RecommendationType {
        PREVIEW, TRACK, DAILY;

        /**
         * The constant's name in lower case, e.g. PREVIEW gives "preview".
         */
        public String value() {
            return name().toLowerCase();
        }
    }

    public GetRecommendationContentRequest(BaselineCallback<RecommendationDTO> callback) {
        super(callback);
    }

    @Override
    public void createCall() {
        HashMap<String, String> params = new HashMap<>();
        // Always sent, so unset fields go out as offset=0 and max=0.
        params.put("offset", String.valueOf(offset));
        params.put("max", String.valueOf(maxItems));
        putIfSet(params, "contentId", contentId);
        putIfSet(params, "type", type);
        putIfSet(params, "source", source);
        putIfSet(params, "language", language);
        putIfSet(params, "filter", filter);
        // A width of 0 counts as unset and is left out.
        if (imageWidth != 0) {
            params.put("imageWidth", String.valueOf(imageWidth));
        }
        call = getApiService().getRecommendationContent(getCatalogUrl(), params);
    }

    /**
     * Both null and "" count as unset, so the key is left out of the query rather than sent empty.
     */
    static void putIfSet(HashMap<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
