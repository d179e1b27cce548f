package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.QueryParams;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;

/**
 * Tone content-fetch callback. It logs network errors and repeats fetchContentForTone on SSL_ERROR
 * with the same tone DTO, query params, refresh flag and cacheable flag. Blocked, success and
 * other errors go straight to the wrapped callback.
 */
class HttpModuleMethodManager$15 implements BaselineContentPlanCallback<RingBackToneDTO> {
   public final boolean val$cacheable;
   public final boolean val$refresh;
   public final RingBackToneDTO val$ringBackTone;
   public final QueryParams val$toneQueryParams;
   public final BaselineContentPlanCallback val$wrappedCallback;

   public HttpModuleMethodManager$15(QueryParams toneQueryParams, RingBackToneDTO ringBackTone, BaselineContentPlanCallback wrappedCallback, boolean refresh, boolean cacheable) {
      this.val$wrappedCallback = wrappedCallback;
      this.val$ringBackTone = ringBackTone;
      this.val$toneQueryParams = toneQueryParams;
      this.val$refresh = refresh;
      this.val$cacheable = cacheable;
   }

   @Override
   public final void blocked(String reason) {
      this.val$wrappedCallback.blocked(reason);
   }

   @Override
   public final void onError(ErrorResponse response) {
      // The event is sent before the retry check, so each failed attempt with a general network
      // error is reported, whether or not it is retried.
      if(response != null && response.getGeneralNetworkError() != null) {
         KibanaManager.INSTANCE.sendEvent("api_get_content", response.getGeneralNetworkError());
      }

      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         RingBackToneDTO ringBackTone = this.val$ringBackTone;
         QueryParams toneQueryParams = this.val$toneQueryParams;
         boolean refresh = this.val$refresh;
         boolean cacheable = this.val$cacheable;
         HttpModuleMethodManager.fetchContentForTone(toneQueryParams, ringBackTone, this.val$wrappedCallback, refresh, cacheable);
      } else {
         this.val$wrappedCallback.onError(response);
      }

   }

   @Override
   public final void onSuccess(RingBackToneDTO dto) {
      this.val$wrappedCallback.onSuccess(dto);
   }
}
