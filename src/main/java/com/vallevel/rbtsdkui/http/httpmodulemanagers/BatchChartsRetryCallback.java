package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchChartRequestQueryParameters;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Wraps the caller's callback for a batch chart fetch. An SSL error re-runs fetchBatchCharts with
 * the original parameters, callback and chart ids; every other error is handed straight to the caller.
 */
class BatchChartsRetryCallback implements BaselineCallback {
   public final BatchChartRequestQueryParameters parameters;
   public final BaselineCallback callback;
   public final List chartIds;

   public BatchChartsRetryCallback(BatchChartRequestQueryParameters parameters, BaselineCallback callback, List chartIds) {
      this.callback = callback;
      this.chartIds = chartIds;
      this.parameters = parameters;
   }

   @Override
   public void success(Object o) {
      // The result must be a ListOfSongsResponseDTO, or the cast throws ClassCastException.
      callback.success((ListOfSongsResponseDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchBatchCharts(parameters, callback, chartIds);
      } else {
         callback.onError(response);
      }
   }
}
