package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetDynamicChartContentRequest;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback for dynamic chart content. On an SSL error it builds and sends the request again here
 * rather than through a fetch method.
 */
class DynamicChartContentResendCallback implements BaselineCallback {
   public final DynamicChartQueryParameters queryParameters;
   public final BaselineCallback callback;
   public final String chartId;
   private boolean retried;

   public DynamicChartContentResendCallback(DynamicChartQueryParameters queryParameters, BaselineCallback callback, String chartId) {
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
      if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleAPIAccessor.getInstance();
         // The new wrapper holds the same caller callback, so an SSL error on the retry is passed
         // on to the caller.
         DynamicChartContentResendCallback retryCallback = new DynamicChartContentResendCallback(queryParameters, callback, chartId);
         retryCallback.retried = true;
         GetDynamicChartContentRequest request = new GetDynamicChartContentRequest(chartId, retryCallback);
         // Paging and display fields are copied from the original query parameters. Filter is
         // cleared and retryCount is reset to 0 instead of being copied.
         request.imageWidth = queryParameters.imageWidth;
         request.language = queryParameters.language;
         request.showDynamicContent = queryParameters.showDynamicContent;
         request.retryCount = 0;
         request.offset = queryParameters.offset;
         request.max = queryParameters.max;
         request.filter = null;
         request.type = queryParameters.type;
         // prepare runs only after every field is set, and before execute.
         request.prepare();
         request.execute();
      } else {
         callback.onError(response);
      }
   }
}
