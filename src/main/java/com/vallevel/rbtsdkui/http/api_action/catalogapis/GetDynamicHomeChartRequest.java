package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Asks the catalogue for the chart groups of the store's home page.
 */
public class GetDynamicHomeChartRequest extends DynamicChartGroupRequest<DynamicHomeChartsDTO> {

    public GetDynamicHomeChartRequest(BaselineCallback<DynamicHomeChartsDTO> callback, String chartId) {
        super(callback, chartId);
    }

    @Override
    public void createCall() {
        call = getApiService().getDynamicHomeCharts(getCatalogUrl(), chartId, params());
    }
}
