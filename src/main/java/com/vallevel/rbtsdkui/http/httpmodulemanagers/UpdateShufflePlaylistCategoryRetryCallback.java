package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the callback for updating a user's shuffle playlist. An SSL error re-runs
 * updateUserShufflePlaylist with the same user id and category; other errors are forwarded.
 */
class UpdateShufflePlaylistCategoryRetryCallback implements BaselineCallback {
   public final String category;
   public final BaselineCallback callback;
   public final String userId;

   public UpdateShufflePlaylistCategoryRetryCallback(BaselineCallback callback, String userId, String category) {
      this.callback = callback;
      this.userId = userId;
      this.category = category;
   }

   @Override
   public void success(Object o) {
      // The update result is passed on as a String; any other type fails the cast.
      callback.success((String) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.updateUserShufflePlaylist(callback, userId, category);
      } else {
         callback.onError(response);
      }
   }
}
