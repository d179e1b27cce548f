package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class UserSubscriptionRetryCallback implements BaselineCallback {
   @Override
   public void success(Object o) {
      UserSubscriptionDTO dto = (UserSubscriptionDTO) o;
      throw null;
   }

   @Override
   public void onError(ErrorResponse response) {
      // Only SSL errors get past this check and trigger a fresh fetchUserSubscription. Every other
      // code ends in the throw, which raises NullPointerException.
      if (response.getCode() != ErrorCode.SSL_ERROR) {
         throw null;
      }
      response.getDescription();
      // retry the request on SSL errors
      HttpModuleAPIAccessor.fetchUserSubscriptionForNetwork(null, null);
   }
}
