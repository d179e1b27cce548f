package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the callback for deleting a shuffle playlist. SSL errors re-run deleteUserShufflePlaylist
 * with the same playlist id; other errors are forwarded unchanged.
 */
class DeleteShufflePlaylistRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String playlistId;

   public DeleteShufflePlaylistRetryCallback(BaselineCallback callback, String playlistId) {
      this.callback = callback;
      this.playlistId = playlistId;
   }

   @Override
   public void success(Object o) {
      callback.success((String) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.deleteUserShufflePlaylist(callback, playlistId);
      } else {
         callback.onError(response);
      }
   }
}
