package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Terms-and-conditions callback. An SSL_ERROR repeats fetchTermsAndConditions with the same
 * callback and key. Other errors go to the caller unchanged.
 */
class TermsAndConditionsRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String tncKey;

   public TermsAndConditionsRetryCallback(BaselineCallback callback, String tncKey) {
      this.callback = callback;
      this.tncKey = tncKey;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.fetchTermsAndConditions(this.callback, this.tncKey);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a TnCDTO, or the cast throws ClassCastException.
      this.callback.success((TnCDTO) result);
   }
}
