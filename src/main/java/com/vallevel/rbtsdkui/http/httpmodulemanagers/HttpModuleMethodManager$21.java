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
class HttpModuleMethodManager$21 implements BaselineCallback {
   public final BaselineCallback val$callback;
   public final ComboApiBillingInfoDto val$dummyBillingInfoDto;
   public final UserSubscriptionQueryParams val$subscriptionQueryParams;
   private boolean retried;

   public HttpModuleMethodManager$21(UserSubscriptionQueryParams subscriptionQueryParams, ComboApiBillingInfoDto dummyBillingInfoDto, BaselineCallback callback) {
      this.val$callback = callback;
      this.val$subscriptionQueryParams = subscriptionQueryParams;
      this.val$dummyBillingInfoDto = dummyBillingInfoDto;
   }

   @Override
   public final void onError(ErrorResponse response) {
      if(response.getCode() == ErrorCode.SSL_ERROR && !this.retried) {
         response.getDescription();
         UserSubscriptionQueryParams subscriptionQueryParams = this.val$subscriptionQueryParams;
         ComboApiBillingInfoDto dummyBillingInfoDto = this.val$dummyBillingInfoDto;
         // Same query params, billing info and caller callback are reused, so the caller sees
         // success, a non-SSL error, or the SSL error of the repeat.
         BaselineCallback callback = this.val$callback;
         HttpModuleAPIAccessor.getInstance();
         HttpModuleMethodManager$21 retryCallback = new HttpModuleMethodManager$21(subscriptionQueryParams, dummyBillingInfoDto, callback);
         retryCallback.retried = true;
         (new PurchaseDummySubscriptionComboRequest(subscriptionQueryParams, dummyBillingInfoDto, retryCallback)).enqueueCall();
      } else {
         this.val$callback.onError(response);
      }

   }

   @Override
   public final void success(Object result) {
      // The result must be a PurchaseComboResponseDTO, or the cast throws.
      PurchaseComboResponseDTO dto = (PurchaseComboResponseDTO) result;
      this.val$callback.success(dto);
   }
}
