package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Play-rule delete callback. An SSL_ERROR repeats deletePlayRule with the same callback and rule id.
 * Other errors go to the caller.
 */
class DeletePlayRuleRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String ruleId;

   public DeletePlayRuleRetryCallback(BaselineCallback callback, String ruleId) {
      this.callback = callback;
      this.ruleId = ruleId;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deletePlayRule(this.callback, this.ruleId);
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
