package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * Purchase-combo callback. An SSL_ERROR resends the purchase through purchaseCombo with the same
 * billing info, request parameters, callback and extra params. Any other error goes straight to
 * the caller.
 */
class PurchaseComboRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final PurchaseComboRequestParameters comboRequestParams;
   public final ComboApiBillingInfoDto dummyBillingInfoDto;
   public final Map extraParams;

   public PurchaseComboRetryCallback(ComboApiBillingInfoDto dummyBillingInfoDto, PurchaseComboRequestParameters comboRequestParams, BaselineCallback callback, Map extraParams) {
      this.callback = callback;
      this.comboRequestParams = comboRequestParams;
      this.dummyBillingInfoDto = dummyBillingInfoDto;
      this.extraParams = extraParams;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR) {
         response.getDescription();
         PurchaseComboRequestParameters comboRequestParams = this.comboRequestParams;
         ComboApiBillingInfoDto dummyBillingInfoDto = this.dummyBillingInfoDto;
         Map extraParams = this.extraParams;
         // Because the purchase is resent, the caller's callback gets the outcome of the repeated
         // request instead of the SSL error.
         HttpModuleMethodManager.purchaseCombo(dummyBillingInfoDto, comboRequestParams, this.callback, extraParams);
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
