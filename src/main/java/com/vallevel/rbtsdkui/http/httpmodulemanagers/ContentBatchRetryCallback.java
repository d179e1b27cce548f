package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Wraps the caller's callback for a content batch fetch. An SSL error restarts fetchContentBatch
 * with the same callback and list; any other error goes to the caller unchanged.
 */
class ContentBatchRetryCallback implements BaselineCallback {
   public final List list;
   public final BaselineCallback callback;

   public ContentBatchRetryCallback(BaselineCallback callback, List list) {
      this.callback = callback;
      this.list = list;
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
         HttpModuleMethodManager.fetchContentBatch(callback, list);
      } else {
         callback.onError(response);
      }
   }
}
