package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseDummyComboRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * Callback for PurchaseDummyComboRequest. An SSL_ERROR enqueues a fresh request carrying a new
 * instance of this class, once; an SSL error on that repeat goes to the caller.
 */
class DummyPurchaseComboRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final PurchaseComboRequestParameters comboRequestParams;
   public final ComboApiBillingInfoDto dummyBillingInfoDto;
   public final Map extraParams;
   private boolean retried;

   public DummyPurchaseComboRetryCallback(ComboApiBillingInfoDto dummyBillingInfoDto, PurchaseComboRequestParameters comboRequestParams, BaselineCallback callback, Map extraParams) {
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
         // The new callback is built from the same captured values. The caller's callback is
         // reached once a success, a non-SSL error or a second SSL error arrives.
         BaselineCallback callback = this.callback;
         HttpModuleAPIAccessor.getInstance();
         DummyPurchaseComboRetryCallback retryCallback = new DummyPurchaseComboRetryCallback(dummyBillingInfoDto, comboRequestParams, callback, extraParams);
         retryCallback.retried = true;
         (new PurchaseDummyComboRequest(dummyBillingInfoDto, comboRequestParams, retryCallback)).enqueueCall();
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
