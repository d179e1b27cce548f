package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseDummySubscriptionComboRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback for PurchaseDummySubscriptionComboRequest. An SSL_ERROR enqueues a new request with a
 * new instance of this class, once; an SSL error on that repeat goes to the caller.
 */
class DummySubscriptionPurchaseComboRetryCallback implements BaselineCallback {
   public final BaselineCallback callback;
   public final ComboApiBillingInfoDto dummyBillingInfoDto;
   public final UserSubscriptionQueryParams subscriptionQueryParams;
   private boolean retried;

   public DummySubscriptionPurchaseComboRetryCallback(UserSubscriptionQueryParams subscriptionQueryParams, ComboApiBillingInfoDto dummyBillingInfoDto, BaselineCallback callback) {
      this.callback = callback;
      this.subscriptionQueryParams = subscriptionQueryParams;
      this.dummyBillingInfoDto = dummyBillingInfoDto;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR && !this.retried) {
         response.getDescription();
         UserSubscriptionQueryParams subscriptionQueryParams = this.subscriptionQueryParams;
         ComboApiBillingInfoDto dummyBillingInfoDto = this.dummyBillingInfoDto;
         // Same query params, billing info and caller callback are reused, so the caller sees
         // success, a non-SSL error, or the SSL error of the repeat.
         BaselineCallback callback = this.callback;
         HttpModuleAPIAccessor.getInstance();
         DummySubscriptionPurchaseComboRetryCallback retryCallback = new DummySubscriptionPurchaseComboRetryCallback(subscriptionQueryParams, dummyBillingInfoDto, callback);
         retryCallback.retried = true;
         (new PurchaseDummySubscriptionComboRequest(subscriptionQueryParams, dummyBillingInfoDto, retryCallback)).enqueueCall();
      } else {
         this.callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a PurchaseComboResponseDTO, or the cast throws.
      PurchaseComboResponseDTO dto = (PurchaseComboResponseDTO) result;
      this.callback.success(dto);
   }
}
