/*
 * Sends the user's on or off choice for user-defined shuffle to the store server. The constructor
 * stores shuffleEnabled and builds the call with the store id, the cached token and an
 * UpdateUDSUserStateDTO wrapping that flag. sendRequest enqueues the call and passes the parsed
 * response body to the callback on any 2xx response. Error bodies are tagged with
 * REFERRAL_SERVICE_ERROR. An expired token triggers a token fetch, rebuild and resend while
 * retryCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUDSUserStateDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserDefinedShuffleRequest extends BaseAPIStoreRequestAction {

  public final BaselineCallback<UpdateUserDefinedShuffleResponseDTO> callback;
  /**
   * Final, so every resend after a token refresh carries the same shuffle state as the first send.
   */
  public final boolean shuffleEnabled;
  public Call<UpdateUserDefinedShuffleResponseDTO> call;
  /**
   * Incremented per send. Two token refreshes are the most possible, since the third failed send
   * finds 3 < 3 false.
   */
  public int retryCount = 0;

  public UpdateUserDefinedShuffleRequest(BaselineCallback callback, boolean shuffleEnabled) {
    this.callback = callback;
    this.shuffleEnabled = shuffleEnabled;
    createCall();
  }

  public static BaselineCallback getCallback(UpdateUserDefinedShuffleRequest request) {
    return request.callback;
  }


  /**
   * Reads the auth token when it runs, so a call rebuilt after a refresh uses the new token.
   */
  public final void createCall() {
    IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
    String url = BaseAPIStoreRequestAction.getServerUrl();

    HashMap<String, String> queryParameters = new HashMap<>();
    queryParameters.put("store_id", Configuration.getStoreId());
    queryParameters.put("cred.token", UserSettingsCacheManager.getAuthToken());
    UpdateUDSUserStateDTO updateUDSUserStateDTO = new UpdateUDSUserStateDTO(shuffleEnabled);
    call = iHttpBaseAPIService.setUserDefinedShuffleStateForUser(url, queryParameters, updateUDSUserStateDTO);
  }


  public final void sendRequest() {
    retryCount++;
    call.enqueue(new Callback<UpdateUserDefinedShuffleResponseDTO>() {
      @Override
      public void onResponse(Call<UpdateUserDefinedShuffleResponseDTO> call, Response<UpdateUserDefinedShuffleResponseDTO> response) {
        if (response.isSuccessful()) {
          if (getCallback(UpdateUserDefinedShuffleRequest.this) != null) {
            getCallback(UpdateUserDefinedShuffleRequest.this).success(response.body());
          }
        } else {
          try {
            // A non-2xx error body is read as text and handed to handleErrorResponse for parsing
            // and the retry decision.
            handleErrorResponse(response.errorBody().string());
          } catch (IOException e) {
            e.printStackTrace();
            getCallback(UpdateUserDefinedShuffleRequest.this).onError(exceptionToErrorResponse(e));
          }
        }
      }

      @Override
      public void onFailure(Call<UpdateUserDefinedShuffleResponseDTO> call, Throwable t) {
        // Transport failures are reported once and never retried.
        if (callback != null) {
          callback.onError(toErrorResponse(t));
        }
      }
    });
  }


  public final void handleErrorResponse(String errorBodyString) {
    try {
      Gson gson = new Gson();
      Type type = new TypeToken<ErrorResponse>() {
      }.getType();
      ErrorResponse errorResponse = gson.fromJson(errorBodyString, type);
      // Errors from this call are tagged with ApiKey.REFERRAL_SERVICE_ERROR before they reach the
      // caller.
      errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
      if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
        // This local callback shadows the field. A failed token fetch reports the original
        // expired-token error, not the fetch's error.
        BaselineCallback<String> callback = new BaselineCallback<String>() {
          @Override
          public void success(String response) {
            // The call is rebuilt first, because the executed call cannot be enqueued again and
            // still holds the old token.
            createCall();
            sendRequest();
          }

          @Override
          public void onError(ErrorResponse tokenError) {
            if (UpdateUserDefinedShuffleRequest.this.callback != null) {
              UpdateUserDefinedShuffleRequest.this.callback.onError(errorResponse);
            }
          }
        };
        if (retryCount < 3) {
          HttpModuleMethodManager.fetchToken(callback);
        } else if (UpdateUserDefinedShuffleRequest.this.callback != null) {
          UpdateUserDefinedShuffleRequest.this.callback.onError(errorResponse);
        }
      } else {
        this.callback.onError(errorResponse);
      }
    } catch (Exception e) {
      // A parse failure, including a null parse result, is reported as a generic error built from
      // the exception.
      this.callback.onError(exceptionToErrorResponse(e));
    }
  }
}
