/*
 * Builds and sends the payment-gateway initiate request, or replays a cached initiate response
 * instead. The constructor runs initiate() at once. When JSON is stored under "pg_initiate_data",
 * the callback gets success during construction and call stays null. Otherwise call is prepared,
 * and the caller must invoke enqueue() to send it. A successful network response is serialized
 * back into that same preference key, which DigitalProcessRequest later reads for its correlator
 * id, and error bodies are turned into an ErrorResponse by parseError.
 */
package com.vallevel.rbtsdkui.http.api_action.digital;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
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

public class DigitalInitiateRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives the result of either the cache path or the network path; if it is null, network
     * responses are neither delivered nor cached.
     */
    public BaselineCallback<InitiateResponseDTO> callback;
    /**
     * Stays null when cached data was used; enqueue() checks this before sending anything.
     */
    public Call<InitiateResponseDTO> call;


    public DigitalInitiateRequest(BaselineCallback<InitiateResponseDTO> callback) {
        this.callback = callback;
        // Runs during construction, so a cached success can reach the callback before the
        // constructor returns.
        initiate();
    }


    public final void initiate() {
        // Cached initiate data is delivered directly and no request is built
        boolean isCacheData = false;
        String pgInitiateData = SharedPrefPg.INSTANCE.getString("pg_initiate_data");
        if (!TextUtils.isEmpty(pgInitiateData)) {
            isCacheData = true;
            Gson gson = new Gson();
            // Gson maps the stored JSON back into the same DTO type that enqueue() serialized.
            InitiateResponseDTO initiateResponseDTO = gson.fromJson(pgInitiateData, InitiateResponseDTO.class);
            callback.success(initiateResponseDTO);
        }

        if (!isCacheData) {
            IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
            String serverUrl = getServerUrl();
            InitiateRequestDTO initiateRequestDTO = new InitiateRequestDTO();
            // Without an application context, the gateway name, transaction type, action and
            // merchant id are left unset, but the rest of the request is still built.
            if (AppManager.getInstance().context != null) {
                initiateRequestDTO.setPaymentGateway(AppManager.getInstance().context.getString(R.string.pg_name));
                initiateRequestDTO.setTransactionType(AppManager.getInstance().context.getString(R.string.pg_transaction_type));
                initiateRequestDTO.setAction(AppManager.getInstance().context.getString(R.string.pg_init_action));
                initiateRequestDTO.setMerchantId(AppManager.getInstance().context.getString(R.string.pg_init_mer_id));
            }
            initiateRequestDTO.setPlatform("Android");


            // This lookup DTO only collects values from the user details for copying into the
            // request; it is not sent itself.
            LookUpResponseDTO lookUpResponseDTO = new LookUpResponseDTO();
            UserDetails userDetails = AppManager.getInstance().userDetails;
            if (userDetails != null) {
                lookUpResponseDTO.setCircleId(userDetails.getCircle());
                lookUpResponseDTO.setProvider(userDetails.getOperatorName());
                if (userDetails.getSubscriberType()!=null){
                    lookUpResponseDTO.setSubscriptionType(userDetails.getSubscriberType().name());
                }
                // A null, empty or single-space flag becomes "N"; for example " " gives "N", while
                // "Y" is kept as "Y".
                lookUpResponseDTO.setIsMigrated((!TextUtils.isEmpty(userDetails.getIsMigrated()) && !userDetails.getIsMigrated().equals(" ")) ? userDetails.getIsMigrated() : "N");
            }
            initiateRequestDTO.setCircleId(lookUpResponseDTO.getCircleId());
            initiateRequestDTO.setProvider(lookUpResponseDTO.getProvider());
            // Sent as the fixed value PREPAID, independent of the subscriber type read above.
            initiateRequestDTO.setSubscriptionType("PREPAID");
            initiateRequestDTO.setIsMigrated(lookUpResponseDTO.getIsMigrated());
            // Missing user details, or an empty name or balance, send an empty string rather than
            // null.
            initiateRequestDTO.setProfileName(userDetails!=null && !TextUtils.isEmpty(userDetails.getUserName()) ?userDetails.getUserName():"");
            initiateRequestDTO.setBalanceAmount(userDetails!=null && userDetails.getBalance()!=null && !TextUtils.isEmpty(userDetails.getBalance()) ? userDetails.getBalance():"");
            // Only builds the Retrofit call; nothing goes on the network until enqueue() runs.
            call = iHttpBaseAPIService.digitalInitiate(serverUrl, initiateRequestDTO, getCommonParams());
        }
    }

    public final void enqueue() {
        // Covers the cached path, where initiate() never created a call.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<InitiateResponseDTO>() {
            @Override
            public void onResponse(Call<InitiateResponseDTO> call, Response<InitiateResponseDTO> response) {

                // All three must hold; with a null callback the response is not cached either.
                if (response.isSuccessful() && callback != null && response.body() != null) {
                    try {
                        Gson gson = new Gson();
                        // Caching the body makes the next DigitalInitiateRequest take the cache
                        // path and gives DigitalProcessRequest the request id.
                        String init = gson.toJson(response.body());
                        SharedPrefPg.INSTANCE.putString("pg_initiate_data",init);
                        callback.success(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // Also reached if callback.success itself throws, since it runs inside
                            // this try.
                            callback.onError(exceptionToErrorResponse(e));
                        }
                    }
                } else if (callback != null) {
                    // Also reached when the response succeeded but had no body.
                    try {
                        if (response.errorBody() == null) {
                            callback.onError(exceptionToErrorResponse(new IOException("Empty response body")));
                            return;
                        }
                        // string() reads the whole error body; a read failure is reported through
                        // the catch below.
                        parseError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToErrorResponse(e));
                    }
                }

            }

            @Override
            public void onFailure(Call<InitiateResponseDTO> call, Throwable t) {
                if (callback != null) {
                    // Transport failures such as no connection or a timeout arrive here instead of
                    // in onResponse.
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }


    /**
     * Decodes an error body into an ErrorResponse tagged with ApiKey.PURCHASE_COMBO_API. Malformed
     * JSON, or a null result from Gson that makes setApiKey throw, is reported through
     * exceptionToErrorResponse instead. In this class it is only called from a branch that has
     * already checked callback for null.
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
