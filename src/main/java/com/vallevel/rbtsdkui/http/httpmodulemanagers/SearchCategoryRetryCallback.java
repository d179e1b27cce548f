package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps a category-search callback. An SSL_ERROR repeats the search with the same callback and
 * parameters. Any other error, and every result, goes to the caller's callback.
 */
class SearchCategoryRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final SearchAPIRequestParameters searchParams;

   public SearchCategoryRetryCallback(BaselineCallback callback, SearchAPIRequestParameters searchParams) {
      this.callback = callback;
      this.searchParams = searchParams;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         // The caller's callback is not told about the SSL error. It only hears the outcome of the
         // repeated search.
         HttpModuleMethodManager.searchCategory(this.callback, this.searchParams);
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a CategorySearchResultDTO, or the cast throws ClassCastException.
      this.callback.success((CategorySearchResultDTO) result);
   }
}
