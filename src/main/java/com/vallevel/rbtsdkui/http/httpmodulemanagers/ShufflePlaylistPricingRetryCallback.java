package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Wraps the callback for shuffle playlist pricing. An SSL error re-runs
 * fetchUserShufflePlaylistPricing for the same playlist id.
 */
class ShufflePlaylistPricingRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String playlistId;

   public ShufflePlaylistPricingRetryCallback(BaselineCallback callback, String playlistId) {
      this.callback = callback;
      this.playlistId = playlistId;
   }

   @Override
   public void success(Object o) {
      // The result is only checked to be a List. Its element type is not checked here.
      callback.success((List) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchUserShufflePlaylistPricing(callback, playlistId);
      } else {
         callback.onError(response);
      }
   }
}
