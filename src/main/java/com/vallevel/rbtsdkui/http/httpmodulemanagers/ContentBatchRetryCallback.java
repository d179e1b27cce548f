package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Wraps the caller's callback for a content batch fetch. An SSL error restarts fetchContentBatch
 * with the same callback and content ids; any other error goes to the caller unchanged.
 */
class ContentBatchRetryCallback implements BaselineCallback {
   public final List contentIds;
   public final BaselineCallback callback;

   public ContentBatchRetryCallback(BaselineCallback callback, List contentIds) {
      this.callback = callback;
      this.contentIds = contentIds;
   }

   @Override
   public void success(Object o) {
      callback.success((ListOfSongsResponseDTO) o);
   }

   @Override
   public void onError(ErrorResponse response) {
      if (response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // retry the request on SSL errors
         HttpModuleMethodManager.fetchContentBatch(callback, contentIds);
      } else {
         callback.onError(response);
      }
   }
}
