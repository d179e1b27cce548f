package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the callback for shuffle playlist details. An SSL error re-runs
 * fetchUserShufflePlaylistDetail for the same playlist id; other errors go to the caller.
 */
class ShufflePlaylistDetailRetryCallback implements BaselineCallback {
   public final String playlistId;
   public final BaselineCallback callback;

   public ShufflePlaylistDetailRetryCallback(BaselineCallback callback, String playlistId) {
      this.callback = callback;
      this.playlistId = playlistId;
   }

   @Override
   public void success(Object o) {
      // A result that is not a UdpDetailDTO fails this cast.
      callback.success((UdpDetailDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchUserShufflePlaylistDetail(callback, playlistId);
      } else {
         callback.onError(response);
      }
   }
}
