package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the callback for adding content to a playlist. An SSL error sends the add request again,
 * once, with the original arguments.
 */
class AddContentToPlaylistRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final String playlistId;
   public final AddContentToUDPQueryParameters addQueryParameters;
   private boolean retried;

   public AddContentToPlaylistRetryCallback(AddContentToUDPQueryParameters addQueryParameters, BaselineCallback callback, String playlistId) {
      this.callback = callback;
      this.playlistId = playlistId;
      this.addQueryParameters = addQueryParameters;
   }

   @Override
   public void success(Object o) {
      callback.success((String) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
         response.getDescription();
         // retry the request on SSL errors
         AddContentToPlaylistRetryCallback retryCallback = new AddContentToPlaylistRetryCallback(addQueryParameters, callback, playlistId);
         retryCallback.retried = true;
         // send is called on a new request object. The retry's outcome reaches the caller through
         // the new wrapper.
         new AddContentToUDPRequest(addQueryParameters, retryCallback, playlistId).execute();
      } else {
         callback.onError(response);
      }
   }
}
