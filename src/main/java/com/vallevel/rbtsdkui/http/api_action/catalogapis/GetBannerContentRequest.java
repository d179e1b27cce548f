/*
 * Requests the banners of one content id from the catalog server. The query is built from the
 * chosen languages and, when banners are enabled in the stored app config, from its user-type
 * filter flags combined with the cached subscription. The constructor builds the call; each
 * enqueueCall sends a clone of it and counts the attempt. An expired-token error triggers a token
 * refresh, a rebuilt call and a new attempt, up to the attempt limit.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerListDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.FilterParameters;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBannerContentRequest extends BaseAPICatalogRequestAction {

    public final String contentId;
    public final BaselineCallback<List<BannerDTO>> callback;
    public Call<BannerListDTO> call;
    /**
     * Incremented at the start of every enqueueCall, so it counts attempts, not refreshes. Trace:
     * attempt 1 fails on the token (1 < 3, refresh), attempt 2 fails (2 < 3, refresh), attempt 3
     * fails (3 < 3 is false, error reported). That is at most three attempts and two refreshes.
     */
    public int retryCount = 0;
    public List<String> languages;

    public GetBannerContentRequest(String contentId, List<String> languages, BaselineCallback<List<BannerDTO>> callback) {
        this.contentId = contentId;
        this.callback = callback;
        this.languages = languages;
        createCall();
    }

    public final void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String catalogUrl = getCatalogUrl();

        HashMap query = new HashMap();
        // One language is written unquoted, for example "language:en". Several are quoted and
        // joined with " or ", for example "language:'en' or 'hi'". A null or empty list adds no
        // filter.
        StringBuilder langs = new StringBuilder();
        langs.append("language:");
        if(languages != null && !languages.isEmpty()) {
            if (languages.size() == 1) {
                langs.append(languages.get(0));
            } else {
                for (int i = 0; i < languages.size(); i++) {
                    if (i > 0) {
                        langs.append(" or ");
                    }
                    langs.append("'").append(languages.get(i)).append("'");
                }
            }
            query.put("filter", langs.toString());
        }

        // User-type filters are added only when banners are present and enabled in the stored app
        // config.
        AppConfigDTO appConfigDTO = AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();
        if (appConfigDTO != null && appConfigDTO.getBanners() != null && appConfigDTO.getBanners().getEnabled()) {

            AppConfigDTO userTypeConfigDTO = AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();
            if (userTypeConfigDTO != null && userTypeConfigDTO.getBanners() != null
                    && userTypeConfigDTO.getBanners().getUserTypeBanners() != null
                    && userTypeConfigDTO.getBanners().getUserTypeBanners().getFilterParameters() != null) {

                FilterParameters filterValues = userTypeConfigDTO.getBanners().getUserTypeBanners()
                        .getFilterParameters();

                if(filterValues != null) {

                    // Each filter is sent only when the config requires it and the cached
                    // subscription supplies a value. A missing subscription or a blank class of
                    // service leaves that key out.
                    if (filterValues.isClassOfServiceRequired() && UserSettingsCacheManager.getSubscription() != null
                            && !TextUtils.isEmpty(UserSettingsCacheManager.getSubscription().getClass_of_service())) {
                        query.put("classOfService", UserSettingsCacheManager.getSubscription().getClass_of_service());
                    }

                    if (filterValues.isUserStatusRequired() && UserSettingsCacheManager.getSubscription() != null && UserSettingsCacheManager.getSubscription().getStatus() != null) {
                        query.put("userStatus", UserSettingsCacheManager.getSubscription().getStatus());
                    }

                    // The app status sent is always the fixed value "registered".
                    if (filterValues.isAppStatusRequired()) {
                        query.put("appStatus", "registered");
                    }
                }
            }
        }
        call = apiService.getBannerContent(catalogUrl,contentId,query);
    }

    public final void enqueueCall(){
        retryCount++;
        // A Retrofit Call can run only once, so a clone is sent. The stored call stays reusable
        // until createCall replaces it.
        call.clone().enqueue(new Callback<BannerListDTO>() {
            @Override
            public void onResponse(Call<BannerListDTO> call, Response<BannerListDTO> response) {
                if(response.isSuccessful()){
                    BannerListDTO bannerListDTO = response.body();
                    // The list is passed on as the body holds it, without filtering or copying.
                    List<BannerDTO> bannerDTOList = bannerListDTO.getBanners();
                    callback.success(bannerDTOList);
                } else {
                    try {
                        // the error body can be read only once
                        String errorBody = "";
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                        }
                        networkError = new GeneralNetworkError(String.valueOf(response.code()), errorBody);
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Typed as IOException, so toErrorResponse(Exception) reports a general
                        // error with networkError attached.
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerListDTO> call, Throwable t) {
                if (callback != null) {
                    ErrorResponse errorResponse = toErrorResponse(t);
                    errorResponse.setGeneralNetworkError(new GeneralNetworkError
                            (String.valueOf(errorResponse.getCode()), errorResponse.getDescription()));
                    callback.onError(errorResponse);
                }
            }
        });
    }

    public final void handleErrorBody(String errorBody) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // Only an expired token gets a retry; any other parsed code goes straight to the
            // callback.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                BaselineCallback tokenCallback = new BaselineCallback() {

                    @Override
                    public void success(Object o) {
                        String str = (String) o;
                        // Rebuilding picks up the current subscription and app config before the
                        // next attempt, which raises retryCount again.
                        createCall();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (GetBannerContentRequest.this.callback != null) {
                            GetBannerContentRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                // refresh the token at most three times
                if(retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else {
                    this.callback.onError(errorResponse);
                }
            } else {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(toErrorResponse(e));
        }
    }
}
