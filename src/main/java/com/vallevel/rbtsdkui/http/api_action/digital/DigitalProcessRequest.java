/*
 * Builds and sends the payment-gateway process request that follows an initiate. Unlike the
 * initiate and lookup actions, it has no cache check: the constructor always builds the Retrofit
 * call through process(), and enqueue() must then be called to send it. The request links back to
 * the initiate step by reading the cached initiate response from SharedPrefPg for its correlator
 * id. It also takes the catalog subscription id from the "sub_id" preference. A successful body is
 * cached under "pg_process_data" before success is delivered, and error bodies are decoded by
 * parseError.
 */
package com.vallevel.rbtsdkui.http.api_action.digital;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.AssetProcessDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.LookUpResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.Subscription;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DigitalProcessRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives the decoded response or an ErrorResponse.
     */
    public BaselineCallback<ProcessResponceDTO> callback;
    /**
     * Optional; when null, the request is sent without an asset.
     */
    public AssetProcessDTO asset;

    /**
     * Set by process() during construction.
     */
    public Call<ProcessResponceDTO> call;

    public DigitalProcessRequest(BaselineCallback<ProcessResponceDTO> callback, AssetProcessDTO asset) {
        this.callback = callback;
        this.asset = asset;
        process();
    }

    public final void process() {

        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String serverUrl = getServerUrl();
        ProcessRequestDTO processRequestDTO = new ProcessRequestDTO();
        // Gateway strings come from app resources through the AppManager context.
        processRequestDTO.setTransactionType(AppManager.getInstance().getContext().getString(R.string.pg_transaction_type));
        processRequestDTO.setAction(AppManager.getInstance().getContext().getString(R.string.pg_process_action));
        processRequestDTO.setDescription(AppManager.getInstance().getContext().getString(R.string.pg_transaction_description));
        processRequestDTO.setName(AppManager.getInstance().getContext().getString(R.string.pg_client_name));
        processRequestDTO.setPlatform("Android");
        processRequestDTO.setMerchantId(AppManager.getInstance().getContext().getString(R.string.pg_init_mer_id));
        SharedPrefPg sharedPrefPg = SharedPrefPg.INSTANCE;
        String pgInitiateData = sharedPrefPg.getString("pg_initiate_data");
        Gson gson = new Gson();
        // If no initiate response has been stored, or it carries no request id, the correlator id
        // below stays unset.
        InitiateResponseDTO initiateResponseDTO = gson.fromJson(pgInitiateData, InitiateResponseDTO.class);

        if (initiateResponseDTO != null && !TextUtils.isEmpty(initiateResponseDTO.getRequestId())) {
            // The request id from the initiate response ties this process call to that earlier
            // initiate.
            processRequestDTO.setCorrelatorId(initiateResponseDTO.getRequestId());
        }

        Subscription subscription = new Subscription();
        // Whatever is stored under "sub_id" is passed through unchecked.
        subscription.setCatalogSubscriptionId(sharedPrefPg.getString("sub_id"));
        processRequestDTO.setSubscription(subscription);



        // Same derivation as the initiate request: this DTO only collects circle, provider and
        // migration flag from the user details.
        LookUpResponseDTO lookUpResponseDTO = new LookUpResponseDTO();
        UserDetails userDetails = AppManager.getInstance().getUserDetails();
        if (userDetails != null) {
            lookUpResponseDTO.setCircleId(userDetails.getCircle());
            lookUpResponseDTO.setProvider(userDetails.getOperatorName());
            if (userDetails.getSubscriberType()!=null){
                lookUpResponseDTO.setSubscriptionType(userDetails.getSubscriberType().name());
            }
            // Null, empty or " " map to "N"; any other value, such as "Y", is sent as it is.
            lookUpResponseDTO.setIsMigrated((!TextUtils.isEmpty(userDetails.getIsMigrated()) && !userDetails.getIsMigrated().equals(" ")) ? userDetails.getIsMigrated() : "N");
        }
        processRequestDTO.setCircleId(lookUpResponseDTO.getCircleId());
        processRequestDTO.setProvider(lookUpResponseDTO.getProvider());
        // A fixed value, independent of the subscriber type copied above.
        processRequestDTO.setSubscriptionType("PREPAID");
        processRequestDTO.setIsMigrated(lookUpResponseDTO.getIsMigrated());

        if(asset!=null){
            processRequestDTO.setAsset(asset);
        }
        processRequestDTO.setProfileName(userDetails!=null && !TextUtils.isEmpty(userDetails.getUserName()) ?userDetails.getUserName():"");
        // Profile name and balance fall back to an empty string when the user details or the value
        // are missing.
        processRequestDTO.setBalanceAmount(userDetails!=null && !TextUtils.isEmpty(userDetails.getBalance()) ? userDetails.getBalance():"");

        // Only prepares the call; enqueue() sends it.
        call = iHttpBaseAPIService.digitalProcess(serverUrl, processRequestDTO, getCommonParams());
    }

    public final void enqueue() {
        // Relies on call having been set by the process() run in the constructor.
        call.enqueue(new Callback<ProcessResponceDTO>() {
                         @Override
                         public void onResponse(Call<ProcessResponceDTO> call, Response<ProcessResponceDTO> response) {
                             if (response.isSuccessful()) {
                                 try {
                                     // A successful response with no body is reported as an
                                     // error and caches nothing.
                                     if (callback != null && response.body() != null) {
                                         Gson gson = new Gson();
                                         String json = gson.toJson(response.body());
                                         // The cache is written before success is delivered, so
                                         // anything triggered by the callback already sees the new
                                         // data.
                                         SharedPrefPg.INSTANCE.putString("pg_process_data",json);
                                         callback.success(response.body());
                                     } else if (callback != null) {
                                         callback.onError(exceptionToErrorResponse(new IOException("Empty response body")));
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                     if (callback != null) {
                                         // Also covers an exception thrown from callback.success,
                                         // since it runs inside this try.
                                         callback.onError(exceptionToErrorResponse(e));
                                     }
                                 }

                             } else {
                                 try {
                                     // For a non-2xx response, the raw error body is read in full
                                     // and handed to parseError.
                                     parseError(response.errorBody().string());
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                     callback.onError(exceptionToErrorResponse(e));
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ProcessResponceDTO> call, Throwable t) {
                             if (callback != null) {
                                 // Network-level failures bypass onResponse and are converted by
                                 // toErrorResponse.
                                 callback.onError(toErrorResponse(t));
                             }
                         }
                     }
        );
    }

    /**
     * Decodes the error body into an ErrorResponse tagged with ApiKey.PURCHASE_COMBO_API.
     * Malformed JSON, or a null decode result that makes setApiKey throw, falls back to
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
