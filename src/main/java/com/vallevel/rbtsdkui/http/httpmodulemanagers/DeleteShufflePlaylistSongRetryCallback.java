package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the callback for removing a song from a shuffle playlist. SSL errors re-run the delete
 * with the same playlist and content ids; other errors are forwarded.
 */
class DeleteShufflePlaylistSongRetryCallback implements BaselineCallback {
   public final String contentId;
   public final BaselineCallback callback;
   public final String playlistId;

   public DeleteShufflePlaylistSongRetryCallback(BaselineCallback callback, String playlistId, String contentId) {
      this.callback = callback;
      this.playlistId = playlistId;
      this.contentId = contentId;
   }

   @Override
   public void success(Object o) {
      // The result is passed on as a String; any other type fails the cast.
      callback.success((String) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.deleteSongFromUserShufflePlaylist(callback, playlistId, contentId);
      } else {
         callback.onError(response);
      }
   }
}
