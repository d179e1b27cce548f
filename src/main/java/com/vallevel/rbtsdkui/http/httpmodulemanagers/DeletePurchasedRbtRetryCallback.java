package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Purchased-tone delete callback. An SSL_ERROR repeats deletePurchasedRbt with the same callback
 * and both keys, in the same order. Other errors go to the caller.
 */
class DeletePurchasedRbtRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String key1;
   public final String key2;

   public DeletePurchasedRbtRetryCallback(BaselineCallback callback, String key1, String key2) {
      this.callback = callback;
      this.key1 = key1;
      this.key2 = key2;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePurchasedRbt(this.callback, this.key1, this.key2);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a String, or the cast throws.
      String value = (String) result;
      this.callback.success(value);
   }
}
