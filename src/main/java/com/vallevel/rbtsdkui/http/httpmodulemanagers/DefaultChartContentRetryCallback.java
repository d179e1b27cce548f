package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback for default chart content. It reports network errors, retries SSL errors through
 * fetchDefaultChartContent with the same arguments, and forwards everything else.
 */
class DefaultChartContentRetryCallback implements BaselineCallback {
   public final ChartQueryParameters queryParameters;
   public final BaselineCallback callback;
   public final String chartId;

   public DefaultChartContentRetryCallback(ChartQueryParameters queryParameters, BaselineCallback callback, String chartId) {
      this.callback = callback;
      this.chartId = chartId;
      this.queryParameters = queryParameters;
   }

   @Override
   public void success(Object o) {
      callback.success((ChartItemDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      // Events go under api_chart_content, not the dynamic chart name. Reporting happens before
      // the SSL check, so retried SSL failures are reported as well.
      if (response != null && response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_chart_content", response.getGeneralNetworkError());
      }
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchDefaultChartContent(queryParameters, callback, chartId);
      } else {
         callback.onError(response);
      }
   }
}
