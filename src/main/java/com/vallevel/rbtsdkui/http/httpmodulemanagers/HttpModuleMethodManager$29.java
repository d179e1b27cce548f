package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Purchased-tone delete callback. An SSL_ERROR repeats deletePurchasedRbt with the same callback
 * and both keys, in the same order. Other errors go to the caller.
 */
class HttpModuleMethodManager$29 implements BaselineCallback {
   public final BaselineCallback val$callback;
   public final String val$key1;
   public final String val$key2;

   public HttpModuleMethodManager$29(BaselineCallback callback, String key1, String key2) {
      this.val$callback = callback;
      this.val$key1 = key1;
      this.val$key2 = key2;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePurchasedRbt(this.val$callback, this.val$key1, this.val$key2);
      } else {
         this.val$callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a String, or the cast throws.
      String value = (String) result;
      this.val$callback.success(value);
   }
}
