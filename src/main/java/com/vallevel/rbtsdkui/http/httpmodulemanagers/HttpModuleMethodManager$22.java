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
class HttpModuleMethodManager$22 implements BaselineCallback {
   public final BaselineCallback val$callback;
   public final PurchaseComboRequestParameters val$comboRequestParams;
   public final ComboApiBillingInfoDto val$dummyBillingInfoDto;
   public final Map val$extraParams;
   private boolean retried;

   public HttpModuleMethodManager$22(ComboApiBillingInfoDto dummyBillingInfoDto, PurchaseComboRequestParameters comboRequestParams, BaselineCallback callback, Map extraParams) {
      this.val$callback = callback;
      this.val$comboRequestParams = comboRequestParams;
      this.val$dummyBillingInfoDto = dummyBillingInfoDto;
      this.val$extraParams = extraParams;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR && !this.retried) {
         response.getDescription();
         PurchaseComboRequestParameters comboRequestParams = this.val$comboRequestParams;
         ComboApiBillingInfoDto dummyBillingInfoDto = this.val$dummyBillingInfoDto;
         Map extraParams = this.val$extraParams;
         // The captured values are reused unchanged. The caller's callback hears a success, a
         // non-SSL error, or the SSL error of the repeat.
         BaselineCallback callback = this.val$callback;
         HttpModuleAPIAccessor.getInstance();
         HttpModuleMethodManager$22 retryCallback = new HttpModuleMethodManager$22(dummyBillingInfoDto, comboRequestParams, callback, extraParams);
         retryCallback.retried = true;
         (new DummyProfilePurchaseComboRequest(dummyBillingInfoDto, comboRequestParams, retryCallback)).enqueueCall();
      } else {
         this.val$callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // A result that is not a PurchaseComboResponseDTO throws ClassCastException.
      PurchaseComboResponseDTO dto = (PurchaseComboResponseDTO) result;
      this.val$callback.success(dto);
   }
}
