package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Batch-delete callback. An SSL_ERROR repeats deleteBatch with the same callback and the same list
 * reference. Other errors go to the caller.
 */
class DeleteBatchRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final List itemList;

   public DeleteBatchRetryCallback(BaselineCallback callback, List itemList) {
      this.callback = callback;
      this.itemList = itemList;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         HttpModuleMethodManager.deleteBatch(this.callback, this.itemList);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a List, or the cast throws.
      this.callback.success((List) result);
   }
}
