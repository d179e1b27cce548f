package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Play-rule delete callback. An SSL_ERROR repeats deletePlayRule with the same callback and key.
 * Other errors go to the caller.
 */
class HttpModuleMethodManager$28 implements BaselineCallback {
   public final BaselineCallback val$callback;
   public final String val$key;

   public HttpModuleMethodManager$28(BaselineCallback callback, String key) {
      this.val$callback = callback;
      this.val$key = key;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePlayRule(this.val$callback, this.val$key);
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
