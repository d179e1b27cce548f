package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback for dynamic chart info. It reports network errors, retries SSL errors through
 * fetchDynamicChartInfo with the same arguments, and forwards all other errors.
 */
class DynamicChartInfoRetryCallback implements BaselineCallback {
   public final DynamicChartQueryParameters queryParameters;
   public final BaselineCallback callback;
   public final String chartId;

   public DynamicChartInfoRetryCallback(DynamicChartQueryParameters queryParameters, BaselineCallback callback, String chartId) {
      this.callback = callback;
      this.chartId = chartId;
      this.queryParameters = queryParameters;
   }

   @Override
   public void success(Object o) {
      callback.success((DynamicChartsDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      // Reporting comes before the SSL check. An SSL failure that carries a network error is
      // therefore both reported and retried.
      if (response != null && response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_dynamic_chart", response.getGeneralNetworkError());
      }
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchDynamicChartInfo(queryParameters, callback, chartId);
      } else {
         callback.onError(response);
      }
   }
}
