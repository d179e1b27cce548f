/*
 * Sends the language fixed at construction unchanged to getFAQ, with null included, and the answer
 * goes to the callback through CatalogContentRequest.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Asks the catalogue where the FAQ page is, for a language.
 */
public class GetFAQRequest extends CatalogContentRequest<FAQDTO> {
    public final String language;

    public GetFAQRequest(BaselineCallback<FAQDTO> callback, String language) {
        super(callback);
        this.language = language;
    }

    @Override
    public void createCall() {
        call = getApiService().getFAQ(getCatalogUrl(), language);
    }
}
