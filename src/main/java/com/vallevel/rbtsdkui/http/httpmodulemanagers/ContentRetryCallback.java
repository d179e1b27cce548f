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
class ContentRetryCallback implements BaselineContentPlanCallback<RingBackToneDTO> {
   public final boolean cacheable;
   public final String contentId;
   public final QueryParams queryParams;
   public final boolean refresh;
   public final BaselineContentPlanCallback wrappedCallback;

   public ContentRetryCallback(QueryParams queryParams, BaselineContentPlanCallback wrappedCallback, String contentId, boolean refresh, boolean cacheable) {
      this.wrappedCallback = wrappedCallback;
      this.contentId = contentId;
      this.queryParams = queryParams;
      this.refresh = refresh;
      this.cacheable = cacheable;
   }

   @Override
   public final void blocked(String reason) {
      this.wrappedCallback.blocked(reason);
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
         HttpModuleMethodManager.fetchContent(this.queryParams, this.wrappedCallback, this.contentId, this.refresh, this.cacheable);
      } else {
         this.wrappedCallback.onError(response);
      }

   }

   @Override
   public final void onSuccess(RingBackToneDTO dto) {
      this.wrappedCallback.onSuccess(dto);
   }
}
