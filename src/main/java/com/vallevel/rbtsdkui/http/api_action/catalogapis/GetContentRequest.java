/*
 * Fetches one catalog item as a RingBackToneDTO, with its availability, and shapes the result
 * according to the subscription cached in UserSettingsCacheManager. Each constructor calls
 * buildRequest, which stores a Retrofit call in the call field. executeRequest enqueues a clone of
 * that call and counts the attempt in retryCount. A successful response is passed through
 * unchanged, reported as blocked, given a fetched list of subscription plans, or has its normal
 * pricing entry rewritten by selectNormalPricing. An expired-token error makes handleErrorBody
 * refresh the token, rebuild the call and send it again, up to three sends in all.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.HttpUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetContentRequest extends BaseAPICatalogRequestAction {

    public final String contentId;
    public final BaselineContentPlanCallback<RingBackToneDTO> callback;
    public Call<RingBackToneDTO> call;
    /**
     * Incremented by each executeRequest; handleErrorBody refreshes the token only while this is
     * below 3.
     */
    public int retryCount = 0;
    /**
     * When true, a user whose status is not allowed, or whose plan type is MESSAGE, gets
     * callback.blocked instead of the content.
     */
    public boolean subscriptionFlow;
    /**
     * Matters only for users on the SUBSCRIPTION plan type: when true, ringback music or name
     * tunes get the fetched subscription list; when false, such users always go through
     * selectNormalPricing.
     */
    public final boolean checkBlocked;
    public final QueryParams queryParams;

    public GetContentRequest(QueryParams queryParams, BaselineContentPlanCallback callback, String contentId, boolean checkBlocked, boolean subscriptionFlow) {
        this.callback = callback;
        this.contentId = contentId;
        this.checkBlocked = checkBlocked;
        this.subscriptionFlow = subscriptionFlow;
        this.queryParams = queryParams;
        buildRequest();
    }


    /**
     * Takes the content id from an already loaded RingBackToneDTO, so content must not be null.
     */
    public GetContentRequest(QueryParams queryParams, RingBackToneDTO content, BaselineContentPlanCallback callback, boolean checkBlocked, boolean subscriptionFlow) {
        this.subscriptionFlow = true;
        this.callback = callback;
        this.contentId = content.getId();
        this.checkBlocked = checkBlocked;
        this.subscriptionFlow = subscriptionFlow;
        this.queryParams = queryParams;
        buildRequest();
    }

    /**
     * Runs at construction and again after a token refresh, so each resend uses the current cached
     * user id. showAvailability and individualType are always sent; userId and the two query
     * params are added only when non-null.
     */
    public final void buildRequest() {
        IHttpBaseAPIService service = getApiService();
        String url = BaseAPICatalogRequestAction.getCatalogUrl();
        String id = contentId;
        HashMap<String, String> params = new HashMap<>();
        params.put("showAvailability", String.valueOf(true));
        if(UserSettingsCacheManager.getUserInfo() != null && UserSettingsCacheManager.getUserInfo().getId() != null) {
            params.put("userId", UserSettingsCacheManager.getUserInfo().getId());
        }
        // queryParams must be non-null, since its fields are read here.
        if(queryParams.firstParam != null) {
            params.put("displayLanguage", queryParams.firstParam);
        }
        if(queryParams.secondParam != null) {
            params.put("param_subtype", queryParams.secondParam);
        }
        params.put("individualType", "offer");
        call = service.getContentRequest(url,id,params);
    }

    public final void executeRequest() {
        // Counted before sending, so the first send makes it 1.
        retryCount++;
        Call<RingBackToneDTO> clone = call.clone();
        clone.enqueue(new Callback<RingBackToneDTO>() {
            @Override
            public void onResponse(Call<RingBackToneDTO> call, Response<RingBackToneDTO> response) {
                if (response.isSuccessful()) {
                    RingBackToneDTO ringBackToneDTO = response.body();

                    // Without a body or a cached subscription, the content is returned as is, with
                    // no pricing changes.
                    if (ringBackToneDTO != null && UserSettingsCacheManager.getSubscription() != null) {
                        UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
                        if (userSubscriptionDTO.getStatusUserType().isAllowed()) {
                            // In the subscription flow, MESSAGE-plan users and not-allowed users
                            // are blocked; otherwise they receive the content untouched.
                            if (userSubscriptionDTO.getUserPlanType().equals(APIRequestParameters.UserPlanType.MESSAGE)) {
                                if (subscriptionFlow) {
                                    notifyBlocked(userSubscriptionDTO.getStatus());
                                } else {
                                    callback.onSuccess(ringBackToneDTO);
                                }
                            } else {
                                // Set when the user is not on the SUBSCRIPTION plan and the first
                                // availability has exactly one individual price. That price must
                                // be tied to a catalog subscription id that differs from the
                                // user's, ignoring case; for example, an item tied to X for a user
                                // on Y.
                                boolean specifPlan = false;

                                if (!userSubscriptionDTO.getUserPlanType().equals(APIRequestParameters.UserPlanType.SUBSCRIPTION)) {
                                    // Any exception here is swallowed and leaves specifPlan false,
                                    // for example when the user has no catalog subscription
                                    // object.
                                    try {
                                        if (ringBackToneDTO.getAvailability() != null && ringBackToneDTO.getAvailability().size() > 0) {
                                            AvailabilityDTO availabilityDTO = ringBackToneDTO.getAvailability().get(0);
                                            if (availabilityDTO.getIndividual() != null) {
                                                List<PricingIndividualDTO> individuals = availabilityDTO.getIndividual();
                                                if (individuals.size() == 1) {
                                                    if (individuals.get(0).getCatalogSubscriptionId() != null
                                                            && !individuals.get(0).getCatalogSubscriptionId().equalsIgnoreCase(userSubscriptionDTO.getCatalog_subscription().getId())) {
                                                        specifPlan = true;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                // Once this test passes, the inner check's first clause always
                                // holds, so the choice depends on the content being a ringback
                                // music or name tune. Example: a SUBSCRIPTION user with
                                // checkBlocked true and a ringback name tune gets the subscription
                                // list; the same user with a non-ringback type goes through
                                // selectNormalPricing.
                                if (specifPlan || (checkBlocked && userSubscriptionDTO.getUserPlanType().equals(APIRequestParameters.UserPlanType.SUBSCRIPTION))) {
                                    if ((specifPlan || userSubscriptionDTO.getUserPlanType().equals(APIRequestParameters.UserPlanType.SUBSCRIPTION))
                                            && ringBackToneDTO.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK.value())
                                            && (ringBackToneDTO.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE)
                                            || ringBackToneDTO.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE))) {
                                        // The plan list is fetched asynchronously and stored on
                                        // the DTO before onSuccess; if that request fails, its
                                        // error goes to onError and the content is not delivered.
                                        GetListOfSubscriptionsRequest getListOfSubscriptionsRequest = new GetListOfSubscriptionsRequest(new BaselineCallback() {
                                            @Override
                                            public void success(Object temp) {
                                                ringBackToneDTO.setPricingSubscriptionDTOS((List) temp);
                                                callback.onSuccess(ringBackToneDTO);
                                            }

                                            @Override
                                            public void onError(ErrorResponse errorResponse) {
                                                callback.onError(errorResponse);
                                            }
                                        }, queryParams.getSubscriptionParam(), 0);
                                        getListOfSubscriptionsRequest.execute();
                                    } else {
                                        callback.onSuccess(selectNormalPricing(ringBackToneDTO));
                                    }
                                } else {
                                    callback.onSuccess(selectNormalPricing(ringBackToneDTO));
                                }
                            }
                        } else {
                            if (subscriptionFlow) {
                                notifyBlocked(userSubscriptionDTO.getStatus());
                            } else {
                                callback.onSuccess(ringBackToneDTO);
                            }
                        }
                    } else {
                        callback.onSuccess(ringBackToneDTO);
                    }
                } else {
                    // Any error body is read once into errorReader, recorded with the status code
                    // in networkError, and then parsed. Read failures and null pointers go to
                    // onError through toErrorResponse.
                    String errorReader = "";
                    try {
                        if (response.errorBody() != null) {
                            networkError = new GeneralNetworkError(String.valueOf(response.code()), errorReader = response.errorBody().string());
                        } else  {
                            networkError = new GeneralNetworkError(String.valueOf(response.code()), errorReader);
                        }
                        handleErrorBody(errorReader);
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<RingBackToneDTO> call, Throwable t) {
                if (callback != null) {
                    ErrorResponse errorResponse = toErrorResponse(t);
                    errorResponse.setGeneralNetworkError(
                            new GeneralNetworkError(String.valueOf(errorResponse.getCode()),
                                    errorResponse.getDescription()));
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Looks only at the first availability entry and picks the last individual whose type matches
     * NORMAL, ignoring case, noting its index. When app config is loaded, that object is written
     * back at its index and the lists are set back on the DTO. If nothing matched, index 0
     * receives a fresh empty PricingIndividualDTO. Example: individuals with types A and NORMAL
     * give index 1. Without app config, the DTO is returned unchanged.
     */
    private RingBackToneDTO selectNormalPricing(RingBackToneDTO ringBackToneDTO) {
        List<AvailabilityDTO> availability = ringBackToneDTO.getAvailability();
        List<PricingIndividualDTO> individuals = null;
        AvailabilityDTO availabilityObject = null;
        int normalPricingObjLocation = 0;
        PricingIndividualDTO normalPricingObject = new PricingIndividualDTO();
        if (availability != null) {
            if (availability.size() > 0) {
                availabilityObject = availability.get(0);
                individuals = availabilityObject.getIndividual();
                if (individuals != null && !individuals.isEmpty()) {
                    for (PricingIndividualDTO pricing : individuals) {
                        if (pricing.getType() != null && pricing.getType().equalsIgnoreCase(APIRequestParameters.PricingType.NORMAL.toString())) {
                            normalPricingObjLocation = individuals.indexOf(pricing);
                            normalPricingObject = pricing;
                        }
                    }
                }
            }
        }
        UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
        if(subscriptionDTO != null) {
            APIRequestParameters.UserTypeAction userTypeAction = subscriptionDTO.getStatusUserTypeAction();
            if(userTypeAction.isAny(APIRequestParameters.UserTypeAction.ACTIVE,APIRequestParameters.UserTypeAction.PENDING, APIRequestParameters.UserTypeAction.GRACE)) {

            } else if(userTypeAction.isAny(APIRequestParameters.UserTypeAction.NEW_USER)) {

            }
        }

        if(AppConfigDataManipulator.getAppConfigParentDTO() != null) {
            AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();

            if (individuals != null) {
                individuals.set(normalPricingObjLocation, normalPricingObject);
            }

            if (availabilityObject != null) {
                availabilityObject.setIndividual(individuals);
                availability.set(0, availabilityObject);
                ringBackToneDTO.setAvailability(availability);
            }
        }
        return ringBackToneDTO;
    }

    /**
     * When no action model is found for the status, blocked is called with null.
     */
    private void notifyBlocked(String status) {
        UserStatusActionDataModel actionDataModel = HttpUtils.getUserStatusAction(status);
        callback.blocked(actionDataModel != null ? actionDataModel.getSetDisabledMessage() : null);
    }

    /**
     * Tags the parsed error as PRICING_API. For an expired token, it asks HttpModuleMethodManager
     * for a new token while retryCount is below 3. A null parse result fails at setApiKey and is
     * reported through the catch.
     */
    public final void handleErrorBody(String str) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = gson.fromJson(str, type);
            errorResponse.setApiKey(ApiKey.PRICING_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                BaselineCallback<String> callback = new BaselineCallback<String>() {
                    @Override
                    public void success(String result) {
                        // Rebuilding before resending replaces call, so the resend uses freshly
                        // built parameters.
                        buildRequest();
                        executeRequest();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        // A failed refresh reports the original expired-token error, not the
                        // refresh error.
                        if (GetContentRequest.this.callback != null) {
                            GetContentRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                // Together with the increment in executeRequest, this allows three sends: counts 1
                // and 2 trigger a refresh, and count 3 reports the error.
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(callback);
                } else {
                    GetContentRequest.this.callback.onError(errorResponse);
                }
            } else {
                // The local callback is out of scope here, so this line and the catch use the
                // field.
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(toErrorResponse(e));
        }
    }
}
