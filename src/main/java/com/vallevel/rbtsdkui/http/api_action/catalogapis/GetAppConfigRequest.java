/*
 * Fetches the app config from the catalog server, adding a language query parameter when one is
 * set. A successful body first goes through an event-promotion check, gets the fetched promotion
 * attached to its Baseline2DTO, and is then stored in AppConfigDataManipulator. After that the
 * callback receives "success". An HTTP error body is parsed into an ErrorResponse; an expired
 * token leads to a token refresh followed by a rebuilt and re-sent call. The constructors build
 * the call, and enqueueCall sends it.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.model.PromoDTO;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request of the app config from the catalog server.
 */
public class GetAppConfigRequest extends BaseAPICatalogRequestAction {

    /**
     * Enqueued directly rather than cloned, so each new attempt needs a fresh call from createCall
     * first. The token-refresh path does this before re-enqueueing.
     */
    public Call<AppConfigParentDTO> call;
    /**
     * May be null (no-arg constructor). Every reporting path checks it, so without a callback the
     * fetched config is only stored.
     */
    public BaselineCallback<String> callback;
    public String language;

    public GetAppConfigRequest(BaselineCallback<String> callback, String language) {
        this.callback = callback;
        this.language = language;
        createCall();
    }

    /**
     * Leaves callback and language null, so the request carries no language parameter.
     */
    public GetAppConfigRequest() {
        createCall();
    }

    /**
     * Builds the call, with the language param when a language is set.
     */
    public final void createCall() {
        call = getApiService().getAppConfigRequest(getCatalogUrl());
        // A non-empty language selects the service overload that takes a query map.
        if (language != null && !language.isEmpty()) {
            call = getApiService().getAppConfigRequest(getCatalogUrl(), buildRequestParams(language));
        } else {
            call = getApiService().getAppConfigRequest(getCatalogUrl());
        }
    }

    /**
     * @param language user language of the request
     * @return query params of the request
     */
    private HashMap buildRequestParams(String language) {
        // Not the static parent method: this overload takes a single String and uses the key
        // "language", not "userLanguage". For example, "en" gives {language=en}.
        HashMap params = new HashMap();
        if (language != null
                && !language.isEmpty()) {
            params.put("language", language);
        }
        return params;
    }

    /**
     * Enqueues the API call.
     */
    public final void enqueueCall() {
        call.enqueue(new Callback<AppConfigParentDTO>() {
            @Override
            public void onResponse(Call<AppConfigParentDTO> call, Response<AppConfigParentDTO> response) {
                if (response.isSuccessful()) {
                    AppConfigParentDTO appConfigParentDTO = response.body();
                    // The promotion is resolved before the config is stored, so readers of the
                    // stored config see the promo already attached.
                    checkEventPromotion(GetAppConfigRequest.this, appConfigParentDTO, new AppBaselineCallback() {
                        @Override
                        public void success(Object o) {
                            // Null when no enabled promotion is configured, since
                            // checkEventPromotion then reports success(null).
                            PromoDTO promoDTO = (PromoDTO) o;
                            if (appConfigParentDTO.getAppConfigDTO().getBaseline2DTO() != null) {
                                appConfigParentDTO.getAppConfigDTO().getBaseline2DTO().setPromoDTO(promoDTO);
                            }
                            // From here on, the parent's buildRequestParams reads its extra
                            // search-tag parameters from this stored config.
                            AppConfigDataManipulator.setAppConfigParentDTO(appConfigParentDTO);
                            if (callback != null) {
                                callback.success("success");
                            }
                        }

                        @Override
                        public void failure(String message) {
                            // A failed promotion fetch does not fail the request: the promo is
                            // cleared, the config is still stored, and the callback still gets
                            // "success".
                            appConfigParentDTO.getAppConfigDTO().getBaseline2DTO().setPromoDTO(null);
                            AppConfigDataManipulator.setAppConfigParentDTO(appConfigParentDTO);

                            if (callback != null) {
                                callback.success("success");
                            }
                        }
                    });
                } else {
                    try {
                        // the error body can be read only once
                        String errorBody = "";
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                        }
                        // Recorded before parsing so handleErrorBody can attach the status code
                        // and raw body to the parsed error.
                        networkError = new GeneralNetworkError(String.valueOf(response.code()), errorBody);
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        if (callback != null) {
                            // The static type IOException selects toErrorResponse(Exception),
                            // giving a general error with networkError attached.
                            callback.onError(toErrorResponse(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppConfigParentDTO> call, Throwable t) {
                if (callback != null) {
                    // The Throwable overload sorts the failure into SSL, no-connection or general,
                    // and the code and description are then copied into a GeneralNetworkError.
                    ErrorResponse errorResponse = toErrorResponse(t);
                    errorResponse.setGeneralNetworkError(new GeneralNetworkError
                            (String.valueOf(errorResponse.getCode()), errorResponse.getDescription()));
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Gson returns null for an empty body, so the setter below throws and the catch reports a
     * general error built from that exception. Malformed JSON ends up in the same catch. Each
     * token-expired response starts another refresh and another attempt.
     */
    public final void handleErrorBody(String errorBody) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            errorResponse.setGeneralNetworkError(networkError);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // refresh the token, then repeat the request
                HttpModuleMethodManager.fetchToken(new BaselineCallback() {

                    @Override
                    public void success(Object o) {
                        String token = (String) o;
                        // The earlier call has already run, so a new one is built before
                        // enqueueing again.
                        createCall();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse tokenError) {
                        if (callback != null) {
                            // The parsed server error is reported, not tokenError.
                            callback.onError(errorResponse);
                        }
                    }
                });

            } else if (callback != null) {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(toErrorResponse(e));
            }
        }
    }

    /**
     * @param getAppConfigRequest object of {@link GetAppConfigRequest}
     * @param appConfigParentDTO  object of {@link AppConfigParentDTO} base line API response
     * @param appBaselineCallback contains callback success or failure of appConfigParentDTO
     */
    public static void checkEventPromotion(GetAppConfigRequest getAppConfigRequest, AppConfigParentDTO appConfigParentDTO, AppBaselineCallback appBaselineCallback) {
        // Reads appConfigDTO without a null check on it. An enabled promotion is fetched through
        // the RBT connector from its configured URL, and the result reaches appBaselineCallback
        // from there. Otherwise success(null) is called at once, on the caller's thread.
        Baseline2DTO baseline2DTO = appConfigParentDTO.getAppConfigDTO().getBaseline2DTO();
        if (baseline2DTO != null && baseline2DTO.getEventPromotionDTO() != null && baseline2DTO.getEventPromotionDTO().getEnabled()) {
            String url = baseline2DTO.getEventPromotionDTO().getUrl();
            AppManager.getInstance().getRbtConnector().fetchEventPromotion(appBaselineCallback, url);
        } else {
            appBaselineCallback.success(null);
        }
    }


}
