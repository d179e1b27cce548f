package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class DynamicHomeChartsCallback implements BaselineCallback {
   public final BaselineCallback callback;

   public DynamicHomeChartsCallback(BaselineCallback callback) {
      this.callback = callback;
   }

   @Override
   public void success(Object o) {
      callback.success((DynamicHomeChartsDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      response.getDescription();
      // Only errors that carry a general network error are reported under api_dynamic_chart. The
      // report covers SSL failures too.
      if (response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_dynamic_chart", response.getGeneralNetworkError());
      }
      // Every error, SSL errors too, is forwarded to the caller; none is retried.
      callback.onError(response);
   }
}
