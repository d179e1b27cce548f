package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Purchased-tone delete callback. An SSL_ERROR repeats deletePurchasedRbt with the same callback,
 * content id and request type. Other errors go to the caller.
 */
class DeletePurchasedRbtRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String contentId;
   public final String requestType;

   public DeletePurchasedRbtRetryCallback(BaselineCallback callback, String contentId, String requestType) {
      this.callback = callback;
      this.contentId = contentId;
      this.requestType = requestType;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePurchasedRbt(this.callback, this.contentId, this.requestType);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a String, or the cast throws.
      this.callback.success((String) result);
   }
}
