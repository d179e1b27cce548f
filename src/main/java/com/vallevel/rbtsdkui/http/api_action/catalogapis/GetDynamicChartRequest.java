package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Asks the catalogue for a group of dynamic charts, each with a page of its items.
 */
public class GetDynamicChartRequest extends DynamicChartGroupRequest<DynamicChartsDTO> {

    public GetDynamicChartRequest(BaselineCallback<DynamicChartsDTO> callback, String chartId) {
        super(callback, chartId);
    }

    @Override
    public void createCall() {
        call = getApiService().getDynamicCharts(getCatalogUrl(), chartId, params());
    }
}
