/*
 * Builds and sends a store dummy combo purchase that carries only a subscription, driven by
 * UserSubscriptionQueryParams. The constructor calls executeRequest, which stores an unsent Call
 * in purchaseCall; enqueueCall sends it and routes the reply to the callback, with an expired
 * token refreshed and the request rebuilt and resent, for at most three sends.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseDummySubscriptionComboRequest extends BaseAPIStoreRequestAction {

    public final APIRequestParameters.EMode mode;
    public final ComboApiBillingInfoDto billingInfo;

    public final BaselineCallback<PurchaseComboResponseDTO> callback;

    public Call<PurchaseComboResponseDTO> purchaseCall;

    /**
     * Raised by enqueueCall before each send; retries stop once it reaches 3.
     */
    public int retryCount = 0;

    public UserSubscriptionQueryParams queryParams;

    public PurchaseDummySubscriptionComboRequest(UserSubscriptionQueryParams pQueryParams, ComboApiBillingInfoDto billingInfo, final BaselineCallback callback) {

        queryParams = pQueryParams;
        this.billingInfo = billingInfo;
        this.mode = queryParams.getMode();

        this.callback = callback;
        // Only builds the Call; a caller must still call enqueueCall.
        executeRequest();
    }

    public static BaselineCallback getCallback(PurchaseDummySubscriptionComboRequest request) {
        return request.callback;
    }

    public final void executeRequest() {
        IHttpBaseAPIService service = createStoreService();

        String serverUrl = BaseAPIStoreRequestAction.getServerUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStoreId());
        // Unlike the asset-based combo request, the token comes only from the cache, with no
        // fallback value.
        queryMap.put("cred.token", UserSettingsCacheManager.getAuthToken());


        PurchaseComboRequestDTO purchaseComboRequestDTO = new PurchaseComboRequestDTO();

        // The asset carries no id: only its type, SHUFFLE_LIST when a mode is set and SONG
        // otherwise, and the AVAILABLE status.
        ComboApiAssetDto assetDto = new ComboApiAssetDto();

        assetDto.setType((mode != null) ? APIRequestParameters.EMode.SHUFFLE_LIST.value() : APIRequestParameters.EMode.SONG.value());

        assetDto.setStatus("AVAILABLE");
        purchaseComboRequestDTO.setAsset(assetDto);

        buildSubscription();

        // The subscription section is sent only when queryParams.catalogSubscriptionId is
        // non-null; buildSubscription already attaches billingInfo whenever it is non-null.
        if (buildSubscription().getCatalogSubscriptionId() != null) {
            buildSubscription().setComboApiBillingInfoDto(billingInfo);
            purchaseComboRequestDTO.setSubscription(buildSubscription());
        }
        // Only creates the Call; sending happens in enqueueCall.
        purchaseCall = service.dummyPurchaseCombo(serverUrl, queryMap, purchaseComboRequestDTO);

    }


    /**
     * Success passes the body to the callback when one exists; an error body goes to
     * handleErrorResponse, and read or transport failures become an ErrorResponse via
     * toErrorResponse.
     */
    public final void enqueueCall() {
        retryCount++;
        purchaseCall.enqueue(new Callback<PurchaseComboResponseDTO>() {
            @Override
            public void onResponse(Call<PurchaseComboResponseDTO> call, Response<PurchaseComboResponseDTO> response) {
                if (response.isSuccessful()) {

                    if (getCallback(PurchaseDummySubscriptionComboRequest.this) != null) {
                        getCallback(PurchaseDummySubscriptionComboRequest.this).success(response.body());
                    }
                } else {
                    try {
                        String jsonString = response.errorBody().string();

                        handleErrorResponse(jsonString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(PurchaseDummySubscriptionComboRequest.this).onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseComboResponseDTO> call, Throwable t) {

                t.getMessage();

                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }


    /**
     * Returns a new subscription DTO for the query's catalog subscription id on each call. The
     * purchase mode is written only when the constructed DTO already holds an extra-info object
     * and queryParams.purchaseMode is non-null; otherwise the extra info is left as constructed.
     */
    public final ComboApiSubscriptionDto buildSubscription() {

        String catalogSubscriptionId = queryParams.catalogSubscriptionId;

        ComboApiSubscriptionDto subscriptionDto = new ComboApiSubscriptionDto(null, catalogSubscriptionId, false);

        if (billingInfo != null) {
            subscriptionDto.setComboApiBillingInfoDto(billingInfo);
        }

        if(subscriptionDto.getExtraInfoDto() != null) {
            ComboApiSubscriptionDto.ExtraInfoDto extraInfoDto = subscriptionDto.getExtraInfoDto();
            String purchaseMode = queryParams.purchaseMode;

            if (purchaseMode != null) {
                extraInfoDto.setPurchase_mode(purchaseMode);
            }
            subscriptionDto.setExtraInfoDto(extraInfoDto);
        }

        return subscriptionDto;
    }

    /**
     * Parses the error body with Gson and tags it as PURCHASE_COMBO_API. An expired token with
     * retryCount below 3 triggers a token fetch whose success rebuilds and resends; with the
     * counter at 3, the expired error goes to the callback if one exists. A failed fetch reports
     * the original error; other codes and parse exceptions are reported directly.
     */
    public final void handleErrorResponse(final String jsonString) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();

            final ErrorResponse errorResponse = gson.fromJson(jsonString, type);
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);

            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String result) {

                        executeRequest();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null) {
                            callback.onError(errorResponse);

                        }
                    }
                };
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }
            } else {

                callback.onError(errorResponse);
            }
        } catch (Exception je) {
            callback.onError(toErrorResponse(je));

        }
    }

}
