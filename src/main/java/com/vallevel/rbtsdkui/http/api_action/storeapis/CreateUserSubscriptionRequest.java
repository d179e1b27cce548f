/*
 * Creates a user subscription on the store server, refreshes it, and reports the cached
 * subscription through the caller's BaselineCallback. The constructor only stores its inputs. The
 * caller assigns catalogSubscriptionId if needed, then calls prepareRequest to build the query map
 * and the ComboApiSubscriptionDto body into a Retrofit Call, and then calls execute to enqueue it.
 * On success the returned subscription is cached in UserSettingsCacheManager and a
 * GetUserSubscriptionRequest follows. On an HTTP error, handleErrorResponse parses the body and,
 * for an expired token, fetches a new token, rebuilds the call and executes again.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiSubscriptionDto;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserSubscriptionRequest extends BaseAPIStoreRequestAction {


    public final BaselineCallback<UserSubscriptionDTO> callback;
    public final UserSubscriptionQueryParams queryParams;
    /**
     * Copied from queryParams at construction. It selects the payment-gateway branch in
     * prepareRequest, which fills the order id, amount and purchase mode.
     */
    public final boolean isDigital;
    public final Map<String,String> thirdPartyBillingInfo;
    /**
     * Optional. When non-null, prepareRequest attaches it to the request body.
     */
    public ComboApiBillingInfoDto billingInfo;
    /**
     * Null until prepareRequest runs, because this constructor does not build it, so
     * prepareRequest must precede execute.
     */
    public Call<UserSubscriptionDTO> call;
    /**
     * Counts execute calls, retries included. handleErrorResponse compares it with 3 to stop
     * token-refresh retries.
     */
    public int retryCount = 0;
    /**
     * Sent as catalog_subscription_id. It is read only inside prepareRequest, so it must be set
     * before that call; otherwise the value sent is null.
     */
    public String catalogSubscriptionId;

    public CreateUserSubscriptionRequest(BaselineCallback<UserSubscriptionDTO> callback, UserSubscriptionQueryParams queryParams, ComboApiBillingInfoDto comboApiBillingInfoDto, Map<String,String> thirdPartyBillingInfo) {
        this.callback = callback;
        this.queryParams = queryParams;
        this.billingInfo = comboApiBillingInfoDto;
        this.thirdPartyBillingInfo = thirdPartyBillingInfo;
        this.isDigital = queryParams.isDigital();
    }

    public static BaselineCallback getCallback(CreateUserSubscriptionRequest request) {
        return request.callback;
    }

    public final void execute(){

        // Incremented before enqueueing, so the first attempt makes it 1.
        retryCount++;
        call.enqueue(new Callback<UserSubscriptionDTO>() {

            @Override
            public void onFailure(Call<UserSubscriptionDTO> call, Throwable t) {
                // A failure with no HTTP response is reported once and never retried.
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }

            @Override
            public void onResponse(Call<UserSubscriptionDTO> call, Response<UserSubscriptionDTO> response) {

                if (response.isSuccessful()) {
                    // Caches the created subscription first, so both branches of the refresh below
                    // can read it back.
                    UserSettingsCacheManager.setSubscription(response.body());
                    new GetUserSubscriptionRequest(new BaselineCallback() {
                        @Override
                        public void success(Object responseData) {
                            if (callback != null) {
                                // Reads the cache rather than responseData, so the caller gets
                                // whatever the cache holds once the refresh finishes.
                                UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
                                callback.success(subscriptionDTO);
                            }
                        }

                        @Override
                        public void onError(ErrorResponse error) {
                            // A failed refresh still reports success with the cached subscription,
                            // because the create call itself succeeded.
                            UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
                            callback.success(subscriptionDTO);
                        }
                    }).sendRequest();
                }else {
                    try {
                        // string() reads the whole error body and can throw IOException, which is
                        // reported below.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(CreateUserSubscriptionRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }

            }
        });
    }

    /**
     * The auth token is read at call time, so rebuilding after a token refresh picks up the new
     * token.
     */
    public final HashMap buildQueryParams() {
        HashMap map = new HashMap();
        map.put("store_id", Configuration.getStoreId());
        map.put("cred.token", UserSettingsCacheManager.getAuthToken());
        map.put("catalog_subscription_id", catalogSubscriptionId);
        return map;
    }

    public final void prepareRequest() {
        IHttpBaseAPIService apiService = createStoreService();
        String serverUrl = getServerUrl();
        HashMap map = buildQueryParams();
        String priceInPaise = queryParams.getPrice();
        ComboApiSubscriptionDto comboApiSubscriptionDto = new ComboApiSubscriptionDto(null,priceInPaise,false);

        if(billingInfo != null ){
            comboApiSubscriptionDto.setComboApiBillingInfoDto(billingInfo);
        }
        ComboApiSubscriptionDto.ExtraInfoDto extra = null;
        // Reuses an ExtraInfoDto only if the new body already carries one. The purchase mode from
        // queryParams is applied only on this path.
        if (comboApiSubscriptionDto.getExtraInfoDto()!=null) {
            extra = comboApiSubscriptionDto.getExtraInfoDto();

            if (queryParams.getPurchaseMode()!=null) {
                extra.setPurchase_mode(queryParams.getPurchaseMode());
            }
            comboApiSubscriptionDto.setExtraInfoDto(extra);
        }

        // Third-party billing info creates an ExtraInfoDto if none was found above.
        if (thirdPartyBillingInfo!=null) {
            if (extra==null) {
                extra = new ComboApiSubscriptionDto.ExtraInfoDto();
            }
            extra.setThirdparty_billing_info(thirdPartyBillingInfo);
            comboApiSubscriptionDto.setExtraInfoDto(extra);
        }


        // From here on, extra is non-null, so every request carries the store id and the isCocp
        // flag.
        if (extra==null) {
            extra = new ComboApiSubscriptionDto.ExtraInfoDto();
        }
        extra.setStoreid(BaseAPIRequestAction.getStoreId());
        AppManager.getInstance().getRbtConnector();
        if (RbtConnector.isOtpFlowEnabled()) {
            AppManager.getInstance();
            extra.setOtpId(null);
        }

        UserDetails userDetails = AppManager.getInstance().getUserDetails();

        if(isDigital){
            // Expects payment-gateway process data stored under pg_process_data. Its order id and
            // amount are copied into extra.
            String stringResponse = SharedPrefPg.INSTANCE.getString("pg_process_data");
            ProcessResponceDTO processResponceDTO = new Gson().fromJson(stringResponse,ProcessResponceDTO.class);

            extra.setOrder_id(processResponceDTO.getOrderId());
            extra.setOrder_amt(processResponceDTO.getPayload().getAmount());
            // Overrides any purchase mode set above with the digital label from resources.
            extra.setPurchase_mode(AppManager.getInstance().getContext().getResources().getString(R.string.pg_digital));
        }

        extra.setIsCocp(isCocp(userDetails)?"yes":"no");
        comboApiSubscriptionDto.setExtraInfoDto(extra);

        // Replaces call with a fresh Call, because a Retrofit Call can be enqueued only once;
        // every retry must pass through here.
        call = apiService.createUserSubscription(serverUrl,map,comboApiSubscriptionDto);
    }

    /**
     * Case-insensitive match on the user type: "COCP" or "cocp" gives true. Null details, a null
     * or empty type, or any other value gives false.
     */
    public static boolean isCocp(UserDetails userDetails){
        if(userDetails!=null && !TextUtils.isEmpty(userDetails.getUserType())) {
            return userDetails.getUserType().equalsIgnoreCase("cocp");
        }
        return false;
    }

    public final void handleErrorResponse(String s) {
        try {
            Gson gson = new Gson();
            Type messageType = new TypeToken<ErrorResponse>() {}.getType();
            // Gson returns null for an empty body, so setApiKey would throw and the catch below
            // would report the exception.
            final ErrorResponse errorResponse = gson.fromJson(s, messageType);
            errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
            ErrorCode error = errorResponse.getCode();

            // On an expired token, refresh it and retry, up to three attempts in total
            if (error== ErrorCode.authentication_token_expired) {
                BaselineCallback callback = new BaselineCallback() {
                    @Override
                    public void success(Object responseData) {
                        // Rebuilds the call so its query map carries the new token, then resends.
                        // execute raises retryCount again.
                        prepareRequest();
                        execute();
                    }

                    @Override
                    public void onError(final ErrorResponse error) {
                        if (CreateUserSubscriptionRequest.this.callback!=null) {
                            // Reports the original expired-token error, not the token-fetch error.
                            CreateUserSubscriptionRequest.this.callback.onError(errorResponse);
                        }
                    }

                };
                // With retryCount at 1 or 2, a refresh is attempted; at 3, the expired-token error
                // goes straight to the caller.
                if (retryCount<3){
                    HttpModuleMethodManager.fetchToken(callback);
                } else if (CreateUserSubscriptionRequest.this.callback!=null) {
                    CreateUserSubscriptionRequest.this.callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(exceptionToErrorResponse(e));
        }
    }

}
