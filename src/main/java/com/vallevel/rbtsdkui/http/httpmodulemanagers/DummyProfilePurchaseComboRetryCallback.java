package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DummyProfilePurchaseComboRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * Callback for DummyProfilePurchaseComboRequest. An SSL_ERROR enqueues a fresh request wrapped in
 * a new instance of this class, once; an SSL error on that repeat goes to the caller.
 */
class DummyProfilePurchaseComboRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final PurchaseComboRequestParameters comboRequestParams;
   public final ComboApiBillingInfoDto dummyBillingInfoDto;
   public final Map extraParams;
   private boolean retried;

   public DummyProfilePurchaseComboRetryCallback(ComboApiBillingInfoDto dummyBillingInfoDto, PurchaseComboRequestParameters comboRequestParams, BaselineCallback callback, Map extraParams) {
      this.callback = callback;
      this.comboRequestParams = comboRequestParams;
      this.dummyBillingInfoDto = dummyBillingInfoDto;
      this.extraParams = extraParams;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR && !this.retried) {
         response.getDescription();
         PurchaseComboRequestParameters comboRequestParams = this.comboRequestParams;
         ComboApiBillingInfoDto dummyBillingInfoDto = this.dummyBillingInfoDto;
         Map extraParams = this.extraParams;
         // The captured values are reused unchanged. The caller's callback hears a success, a
         // non-SSL error, or the SSL error of the repeat.
         BaselineCallback callback = this.callback;
         HttpModuleAPIAccessor.getInstance();
         DummyProfilePurchaseComboRetryCallback retryCallback = new DummyProfilePurchaseComboRetryCallback(dummyBillingInfoDto, comboRequestParams, callback, extraParams);
         retryCallback.retried = true;
         (new DummyProfilePurchaseComboRequest(dummyBillingInfoDto, comboRequestParams, retryCallback)).enqueueCall();
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // A result that is not a PurchaseComboResponseDTO throws ClassCastException.
      PurchaseComboResponseDTO dto = (PurchaseComboResponseDTO) result;
      this.callback.success(dto);
   }
}
