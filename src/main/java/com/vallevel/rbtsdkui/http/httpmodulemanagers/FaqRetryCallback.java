package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * FAQ callback. An SSL_ERROR repeats fetchFaq with the same callback and key. Other errors go to
 * the caller unchanged.
 */
class FaqRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String faqKey;

   public FaqRetryCallback(BaselineCallback callback, String faqKey) {
      this.callback = callback;
      this.faqKey = faqKey;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.fetchFaq(this.callback, this.faqKey);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a FAQDTO, or the cast throws ClassCastException.
      this.callback.success((FAQDTO) result);
   }
}
