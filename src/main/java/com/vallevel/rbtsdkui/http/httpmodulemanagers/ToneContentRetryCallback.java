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
class ToneContentRetryCallback implements BaselineContentPlanCallback<RingBackToneDTO> {
   public final boolean cacheable;
   public final boolean refresh;
   public final RingBackToneDTO ringBackTone;
   public final QueryParams toneQueryParams;
   public final BaselineContentPlanCallback wrappedCallback;

   public ToneContentRetryCallback(QueryParams toneQueryParams, RingBackToneDTO ringBackTone, BaselineContentPlanCallback wrappedCallback, boolean refresh, boolean cacheable) {
      this.wrappedCallback = wrappedCallback;
      this.ringBackTone = ringBackTone;
      this.toneQueryParams = toneQueryParams;
      this.refresh = refresh;
      this.cacheable = cacheable;
   }

   @Override
   public final void blocked(String reason) {
      this.wrappedCallback.blocked(reason);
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
         HttpModuleMethodManager.fetchContentForTone(this.toneQueryParams, this.ringBackTone, this.wrappedCallback, this.refresh, this.cacheable);
      } else {
         this.wrappedCallback.onError(response);
      }

   }

   @Override
   public final void onSuccess(RingBackToneDTO dto) {
      this.wrappedCallback.onSuccess(dto);
   }
}
