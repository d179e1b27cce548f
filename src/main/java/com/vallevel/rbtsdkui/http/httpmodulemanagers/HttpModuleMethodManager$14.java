package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.QueryParams;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;

/**
 * Content-fetch callback. It logs network errors and repeats fetchContent on SSL_ERROR with the
 * same content id, query params, refresh flag and cacheable flag. Blocked, success and all other
 * errors pass through unchanged.
 */
class HttpModuleMethodManager$14 implements BaselineContentPlanCallback<RingBackToneDTO> {
   public final boolean val$cacheable;
   public final String val$contentId;
   public final QueryParams val$queryParams;
   public final boolean val$refresh;
   public final BaselineContentPlanCallback val$wrappedCallback;

   public HttpModuleMethodManager$14(QueryParams queryParams, BaselineContentPlanCallback wrappedCallback, String contentId, boolean refresh, boolean cacheable) {
      this.val$wrappedCallback = wrappedCallback;
      this.val$contentId = contentId;
      this.val$queryParams = queryParams;
      this.val$refresh = refresh;
      this.val$cacheable = cacheable;
   }

   @Override
   public final void blocked(String reason) {
      this.val$wrappedCallback.blocked(reason);
   }

   @Override
   public final void onError(ErrorResponse response) {
      // Logging runs before the retry check, so every failed attempt with a general network error
      // is reported, even one that is then retried.
      if(response != null && response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_get_content", response.getGeneralNetworkError());
      }

      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         String contentId = this.val$contentId;
         QueryParams queryParams = this.val$queryParams;
         boolean refresh = this.val$refresh;
         boolean cacheable = this.val$cacheable;
         HttpModuleMethodManager.fetchContent(queryParams, this.val$wrappedCallback, contentId, refresh, cacheable);
      } else {
         this.val$wrappedCallback.onError(response);
      }

   }

   @Override
   public final void onSuccess(RingBackToneDTO dto) {
      this.val$wrappedCallback.onSuccess(dto);
   }
}
