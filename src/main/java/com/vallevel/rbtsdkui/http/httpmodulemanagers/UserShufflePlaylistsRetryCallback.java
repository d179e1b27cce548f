package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetAllUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the caller's callback for listing a user's shuffle playlists. An SSL error re-sends the
 * request once with the same max and offset.
 */
class UserShufflePlaylistsRetryCallback implements BaselineCallback {
   public final String offset;
   public final BaselineCallback callback;
   public final String max;
   private boolean retried;

   public UserShufflePlaylistsRetryCallback(BaselineCallback callback, String max, String offset) {
      this.callback = callback;
      this.max = max;
      this.offset = offset;
   }

   @Override
   public void success(Object o) {
      callback.success((ListOfUserDefinedPlaylistDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleAPIAccessor.getInstance();
         // The argument order (callback, max, offset) matches the request constructor.
         // Swapping max and offset would compile but query the wrong values.
         UserShufflePlaylistsRetryCallback retryCallback = new UserShufflePlaylistsRetryCallback(callback, max, offset);
         retryCallback.retried = true;
         new GetAllUserShufflePlaylistRequest(retryCallback, max, offset).sendRequest();
      } else {
         callback.onError(response);
      }
   }
}
