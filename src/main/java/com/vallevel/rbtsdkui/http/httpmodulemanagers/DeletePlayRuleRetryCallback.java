package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Play-rule delete callback. An SSL_ERROR repeats deletePlayRule with the same callback and key.
 * Other errors go to the caller.
 */
class DeletePlayRuleRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String key;

   public DeletePlayRuleRetryCallback(BaselineCallback callback, String key) {
      this.callback = callback;
      this.key = key;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePlayRule(this.callback, this.key);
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
