package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * App-utility callback. An SSL_ERROR repeats fetchAppUtilityByKey with the same callback and
 * utility id. Other errors go to the caller.
 */
class AppUtilityRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String utilityId;

   public AppUtilityRetryCallback(BaselineCallback callback, String utilityId) {
      this.callback = callback;
      this.utilityId = utilityId;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.fetchAppUtilityByKey(this.callback, this.utilityId);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be an AppUtilityDTO, or the cast throws.
      this.callback.success((AppUtilityDTO) result);
   }
}
