package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback for dynamic chart content. It reports network errors, retries SSL errors via
 * fetchDynamicChartContent with the same parameters and chart id, and forwards the rest.
 */
class DynamicChartContentRetryCallback implements BaselineCallback {
   public final DynamicChartQueryParameters queryParameters;
   public final BaselineCallback callback;
   public final String chartId;

   public DynamicChartContentRetryCallback(DynamicChartQueryParameters queryParameters, BaselineCallback callback, String chartId) {
      this.callback = callback;
      this.chartId = chartId;
      this.queryParameters = queryParameters;
   }

   @Override
   public void success(Object o) {
      callback.success((DynamicChartItemDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      // The report is sent before the SSL check. An SSL error that carries a network error is
      // logged and then retried.
      if (response != null && response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_dynamic_chart", response.getGeneralNetworkError());
      }
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchDynamicChartContent(queryParameters, callback, chartId);
      } else {
         callback.onError(response);
      }
   }
}
