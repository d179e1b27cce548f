/*
 * Fetches the user lookup from the store API and caches it. The constructor calls lookup(), which
 * reports success straight away when JSON is already stored under "pg_lookup_data". Otherwise it
 * prepares a call for enqueue() to send. On success the response body is cached as JSON and the
 * callback receives only the string "success", so the lookup data itself is read from preferences
 * rather than from the callback. Error bodies are decoded by parseError.
 */
package com.vallevel.rbtsdkui.http.api_action.digital;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.LookUpResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLookupRequest extends BaseAPIStoreRequestAction {

    /**
     * Final, so getCallback and the direct uses below see the instance given to the constructor.
     */
    public final BaselineCallback<String> callback;
    public Call<LookUpResponseDTO> call;


    public GetLookupRequest(BaselineCallback<String> callback) {
        this.callback = callback;
        lookup();
    }

    /**
     * Returns the callback as a raw type; the anonymous Callback in enqueue() uses it as an
     * alternative to reading the field.
     */
    public static BaselineCallback getCallback(GetLookupRequest request) {
        return request.callback;
    }


    public final void lookup() {
        // Cached lookup data reports success directly and no request is built
        boolean isLookUpCachedData = false;
        String pgLookUpData = SharedPrefPg.INSTANCE.getString("pg_lookup_data");
        if (!TextUtils.isEmpty(pgLookUpData)) {
            isLookUpCachedData = true;
            this.callback.success("success");
        }

        if (!isLookUpCachedData){
            IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
            String serverUrl = getServerUrl();
            // The lookup call carries only the server URL and the common parameters.
            call = iHttpBaseAPIService.getLookup(serverUrl,getCommonParams());
        }
    }

    public final void enqueue() {
        if (call==null){
            return;
        }
        call.enqueue(new Callback<LookUpResponseDTO>() {
            @Override
            public void onResponse(Call<LookUpResponseDTO> call, Response<LookUpResponseDTO> response) {
                // The lookup DTO is not passed on: it is cached as JSON, and the callback only
                // receives "success".
                if (response.isSuccessful() && getCallback(GetLookupRequest.this)!=null && response.body()!=null){
                    Gson gson = new Gson();
                    String look_up = gson.toJson(response.body());
                    SharedPrefPg.INSTANCE.putString("pg_lookup_data",look_up);
                    getCallback(GetLookupRequest.this).success("success");
                }else if (response.errorBody()==null){
                    if (callback!=null){
                        callback.onError(exceptionToErrorResponse(new IOException("Empty response body")));
                    }
                }else{
                     try {
                        // Unsuccessful response with an error body; reading it may throw
                        // IOException, which is caught below.
                        parseError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(GetLookupRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<LookUpResponseDTO> call, Throwable t) {
                t.getMessage();
                if (callback!=null){
                    callback.onError(toErrorResponse(t));
                }
            }
        });

    }

    /**
     * Turns the error body into an ErrorResponse tagged with ApiKey.PURCHASE_COMBO_API. A
     * malformed body, or a null decode result that makes setApiKey throw, is reported via
     * exceptionToErrorResponse.
     */
    public final void parseError(String errorBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            callback.onError(errorResponse);
        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e));
        }
    }
}
