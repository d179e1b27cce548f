/*
 * Static entry points that start HTTP request objects and chain them through BaselineCallback.
 * Each stage starts the next request from its success handler, and an error at any stage is passed
 * to the caller's onError. Token generation comes before the user subscription and user info
 * loads. A shuffle update is followed by a subscription refresh before the caller is told.
 * getInstance creates the single accessor and the shared HttpAPIRequestProvider together on its
 * first call; the other methods are static and do not need it.
 */
package com.vallevel.rbtsdkui.http;

import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetChartContentRequest;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AppUtilityNetworkRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserInfoRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UpdateUserDefinedShuffleRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.managers.HttpAPIRequestProvider;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

public class HttpModuleAPIAccessor {
    public static HttpModuleAPIAccessor instance = null;
    public static HttpAPIRequestProvider requestProvider;

    /**
     * Both static fields are set only on the first call, while instance is still null; later calls
     * return the same object.
     */
    public static HttpModuleAPIAccessor getInstance() {
        if (instance == null) {
            instance = new HttpModuleAPIAccessor();
            requestProvider = new HttpAPIRequestProvider();
        }
        return instance;
    }


    /**
     * A fresh authentication token.
     */
    public static void getToken(final BaselineCallback<String> callback) {
        // The callback receives the token result, or the error, from
        // GetTokenGenerationActionHandler.
        new GetTokenGenerationActionHandler(callback).requestToken();
    }

    // Generates a token, then loads the user subscription and finally the user info.
    public static void loadUserInfoWithToken(final BaselineCallback<String> callback) {
        // This is a raw callback, so the token arrives as Object and is cast to String below.
        new GetTokenGenerationActionHandler(new BaselineCallback() {
            @Override
            public void success(Object o) {
                String tokenId = (String) o;
                // The subscription request runs only after the token succeeds, and user info runs
                // only after the subscription succeeds.
                new GetUserSubscriptionRequest(new BaselineCallback<String>() {
                    @Override
                    public void success(String userSubcription) {
                        // The caller's callback goes straight to the user info request, so its
                        // success receives the user info result, not the token or the
                        // subscription.
                        new GetUserInfoRequest(callback).fetchUserInfo();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        callback.onError(error);
                    }
                }).sendRequest();
            }

            @Override
            public void onError(ErrorResponse error) {
                callback.onError(error);
            }
        }).requestToken();
    }

    /**
     * queryParams must not be null. Its fields are copied onto the request before createCall and
     * enqueueCall run.
     */
    public static void fetchChartContent(ChartQueryParameters queryParams, BaselineCallback callback, String id) {
        GetChartContentRequest request = new GetChartContentRequest(id, callback);
        request.mode = queryParams.type;
        request.offset = queryParams.offset;
        request.maxCount = queryParams.max;
        request.userLanguage = queryParams.language;
        // createCall runs after the four fields are set and before enqueueCall sends the request.
        request.createCall();
        request.enqueueCall();
    }

    public static void fetchUserSubscriptionForNetwork(final APIRequestParameters.EMode appMode, final String mBundleId) {
        new AppUtilityNetworkRequest(new BaselineCallback() {
            @Override
            public void success(Object o) {
                // The app utility result is cast to AppUtilityDTO. Its network type goes into a
                // billing info body, which is placed in the subscription query builder along with
                // the bundle id and mode.
                AppUtilityDTO result = (AppUtilityDTO) o;

                String networkType = result.getNetworkType();

                ComboApiBillingInfoDto billingInfoBody = new ComboApiBillingInfoDto();
                billingInfoBody.setNetworkType(networkType);

                UserSubscriptionQueryParams.Builder builder = new UserSubscriptionQueryParams.Builder();
                builder.billingInfo = billingInfoBody;
                builder.bundleId = mBundleId;
                builder.applicationMode = appMode;
                new UserSubscriptionQueryParams(builder);
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        }).execute();

    }


    // Updates the shuffle setting, then refreshes the user subscription before reporting the result.
    public static void updateUserDefinedShuffle(final BaselineCallback callback,
                                                boolean mUserDefinedShuffle) {
        new UpdateUserDefinedShuffleRequest(new BaselineCallback() {
            @Override
            public void success(Object result) {
                // Kept in a final local so the nested success handler can hand the shuffle
                // response, not the subscription string, to the caller.
                UpdateUserDefinedShuffleResponseDTO dto = (UpdateUserDefinedShuffleResponseDTO) result;
                new GetUserSubscriptionRequest(new BaselineCallback<String>() {
                    @Override
                    public void success(String userSubcription) {
                        callback.success(dto);
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        callback.onError(error);
                    }
                }).sendRequest();
            }

            @Override
            public void onError(ErrorResponse error) {
                callback.onError(error);
            }
        }, mUserDefinedShuffle).sendRequest();
    }
}
