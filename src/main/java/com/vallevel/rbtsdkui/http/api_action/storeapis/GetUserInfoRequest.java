/*
 * Fetches the user's profile from the store, caches it in UserSettingsCacheManager and sends the
 * string "success" to the callback. The constructor builds the call, fetchUserInfo sends it, and
 * handleError parses error bodies. On an expired token it refreshes the token and resends while
 * attemptCount is below 3. requestUserInfo must run before each resend, because a Retrofit Call
 * can be enqueued only once.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserInfoRequest extends BaseAPIStoreRequestAction {
    public Call<UserInfoDTO> userInfoCall;
    public final BaselineCallback<String> callback;
    /**
     * Number of sends so far, counting resends after a token refresh; it is never reset.
     */
    public int attemptCount = 0;


    public GetUserInfoRequest(BaselineCallback<String> callback) {
        this.callback = callback;
        this.requestUserInfo();
    }

    public final void fetchUserInfo() {

        ++attemptCount;

        userInfoCall.enqueue(new Callback<UserInfoDTO>() {
            @Override
            public void onResponse(Call<UserInfoDTO> call, Response<UserInfoDTO> response) {
                if (response.isSuccessful()) {
                    UserInfoDTO userInfoDTO = response.body();
                    UserSettingsCacheManager.setUserInfo(userInfoDTO);
                    // The profile itself goes only to the cache; the callback receives a fixed
                    // string.
                    GetUserInfoRequest.this.callback.success("success");
                } else {
                    try {
                        GetUserInfoRequest.this.handleError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the error body cannot be read, the IOException is reported and no
                        // token handling takes place.
                        GetUserInfoRequest.this.callback.onError(GetUserInfoRequest.this.exceptionToErrorResponse(e));
                    }
                }

            }

            @Override
            public void onFailure(Call<UserInfoDTO> call, Throwable t) {
                t.getMessage();
                if (GetUserInfoRequest.this.callback != null) {
                    GetUserInfoRequest.this.callback.onError(GetUserInfoRequest.this.toErrorResponse(t));
                }

            }
        });
    }

    public final void handleError(String errorString) {
        try {
            // A null error string parses to null, so the getCode call throws and the catch reports
            // it.
            final ErrorResponse errorResponse = (ErrorResponse) (new Gson()).fromJson(errorString, (new TypeToken<ErrorResponse>() {}).getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> user_info_callback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        GetUserInfoRequest.this.requestUserInfo();
                        GetUserInfoRequest.this.fetchUserInfo();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // The original expired-token error is reported rather than the refresh
                        // failure.
                        if (GetUserInfoRequest.this.callback != null) {
                            GetUserInfoRequest.this.callback.onError(errorResponse);
                        }

                    }
                };
                // Refresh the token only for the first few attempts.
                if (attemptCount < 3) {
                    // After the third send, attemptCount is 3, so an expired token starts no
                    // refresh and the error is reported instead.
                    HttpModuleMethodManager.fetchToken(user_info_callback);
                } else if (GetUserInfoRequest.this.callback != null) {
                    GetUserInfoRequest.this.callback.onError(errorResponse);
                }
            } else {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(this.exceptionToErrorResponse(e));
        }

    }

    public final void requestUserInfo() {
        // Builds the call from the server URL and the base class's common parameters.
        this.userInfoCall = this.createStoreService().getUserInfo(getServerUrl(), getCommonParams());
    }
}
