package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the caller's callback for creating a shuffle playlist. An SSL error sends the create
 * request again under the same name.
 */
class CreateShufflePlaylistRetryCallback implements BaselineCallback {
   public final String playlistName;
   public final BaselineCallback callback;
   private boolean retried;

   public CreateShufflePlaylistRetryCallback(BaselineCallback callback, String playlistName) {
      this.callback = callback;
      this.playlistName = playlistName;
   }

   @Override
   public void success(Object o) {
      callback.success((UserDefinedPlaylistDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleAPIAccessor.getInstance();
         // A new wrapper with the same callback and name is used. The retried request's errors
         // are passed on to the caller without another retry.
         CreateShufflePlaylistRetryCallback retryCallback = new CreateShufflePlaylistRetryCallback(callback, playlistName);
         retryCallback.retried = true;
         new CreateUserShufflePlaylistRequest(retryCallback, playlistName).execute();
      } else {
         callback.onError(response);
      }
   }
}
