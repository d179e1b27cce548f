package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class UserSubscriptionRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;

   public UserSubscriptionRetryCallback(BaselineCallback callback) {
      this.callback = callback;
   }

   @Override
   public void success(Object o) {
      UserSubscriptionDTO dto = (UserSubscriptionDTO) o;
      callback.success(dto);
   }

   @Override
   public void onError(ErrorResponse response) {
      // Only SSL errors get past this check and start fetchUserSubscriptionForNetwork. Every other
      // code goes to the caller's callback.
      if (response.getCode() != ErrorCode.SSL_ERROR) {
         callback.onError(response);
         return;
      }
      response.getDescription();
      HttpModuleAPIAccessor.fetchUserSubscriptionForNetwork(null, null);
      // That call sends no subscription request and calls nobody back, so the caller gets the SSL
      // error itself.
      callback.onError(response);
   }
}
