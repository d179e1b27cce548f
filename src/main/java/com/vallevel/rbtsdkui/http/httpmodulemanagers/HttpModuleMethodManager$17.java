package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * App-utility callback. An SSL_ERROR repeats fetchAppUtilityByKey with the same callback and
 * utility id. Other errors go to the caller.
 */
class HttpModuleMethodManager$17 implements BaselineCallback {
   public final BaselineCallback val$callback;
   public final String val$utilityId;

   public HttpModuleMethodManager$17(BaselineCallback callback, String utilityId) {
      this.val$callback = callback;
      this.val$utilityId = utilityId;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.fetchAppUtilityByKey(this.val$callback, this.val$utilityId);
      } else {
         this.val$callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be an AppUtilityDTO, or the cast throws.
      AppUtilityDTO dto = (AppUtilityDTO) result;
      this.val$callback.success(dto);
   }
}
