/*
 * Deletes a list of play rules in one batch call and reports, per rule, whether the delete
 * succeeded. The constructor builds the call right away from playRuleIds, so enqueueRequest can
 * follow directly. buildBatchRequestBody turns each id into a DELETE item with its own URL. The
 * server's batch reply goes through buildResults, which removes each deleted rule from the user
 * settings cache. No token refresh or retry is tried: non-2xx replies and network failures are
 * reported once.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteBatchRequest extends GenerateBatchRequest {


    /**
     * Order matters here, because item i of the batch reply is matched to the id at index i.
     */
    public final List<String> playRuleIds;
    public BaselineCallback<List<String>> callback;


    public DeleteBatchRequest(BaselineCallback<List<String>> baselineCallback, List<String> playRuleIds) {

        this.playRuleIds =   playRuleIds ;
        this.callback =  baselineCallback;

        createCall();
    }




    /**
     * Returns one entry per reply item. Example: ids [a, b] with reply codes "200" and "404"
     * removes a from the cache and returns [Success, Failure].
     */
    public static ArrayList<String> buildResults(DeleteBatchRequest request,ListOfResponseBatchItemsDTO responseBatchItemsDTO) {

        ArrayList<String> results = new ArrayList<>() ;
        List<BatchItemResponseDTO> users_batchItemResponse  = responseBatchItemsDTO.getBatch_items() ;
        for (int i=0;i< users_batchItemResponse.size() ;i++
        ) {
            // Only the exact string "200" counts as success, and only those items touch the cache.
            if(users_batchItemResponse.get(i).code.equals("200")) {
                UserSettingsCacheManager.removeSong(request.playRuleIds.get(i));
                results.add("Success");
            }
            else results.add("Failure");
        }
        return results;
    }



    public final void createCall(){

        IHttpBaseAPIService service = createService();
        String apiUrl = getServerUrl();

        HashMap<String,String> headerParams = new HashMap<>();
        headerParams.put("store_id", Configuration.getStoreId());
        headerParams.put("cred.msisdn", "0");

        ListOfRequestBatchItemsDTO requestBatchItemsDTO =  buildBatchRequestBody() ;

        call = service.getResponseOfBatchRequest(apiUrl,headerParams,requestBatchItemsDTO);

    }


    public final ListOfRequestBatchItemsDTO buildBatchRequestBody() {

        ListOfRequestBatchItemsDTO itemsDTO = new ListOfRequestBatchItemsDTO() ;

        // Item ids are 1-based counters written as strings, in the same order as playRuleIds.
        int inc = 0 ;

        // A null list yields a batch with no items.
        if(playRuleIds!=null) {

            for(String playRuleId : playRuleIds){

                inc++ ;

                List<BatchRequestItemDTO> list = itemsDTO.batch_items;

                // A plain store action is created here only to read the server base URL.
                BaseAPIStoreRequestAction baseChartsRequestAction = new BaseAPIStoreRequestAction() ;

                // The token goes into each item URL as a query parameter and is read from the
                // cache when the body is built; appendPath encodes the id as a single path
                // segment.
                String url = Uri.parse(baseChartsRequestAction.getServerUrl()).buildUpon()
                        .appendPath(APIRequestParameters.EMode.RINGBACK.value())
                        .appendPath("subs")
                        .appendPath("playrules")
                        .appendPath(playRuleId)
                        .appendQueryParameter("store_id", Configuration.getStoreId())
                        .appendQueryParameter("cred.token", UserSettingsCacheManager.getAuthToken())
                        .build().toString() ;

                BatchRequestItemDTO requestItemDTO = new BatchRequestItemDTO() ;
                requestItemDTO.id = String.valueOf(inc);
                requestItemDTO.url = url ;
                requestItemDTO.method = "DELETE" ;

                list.add(requestItemDTO) ;
            }
        }

        return itemsDTO ;

    }


    public final void handleErrorBody(String errBody) {
        try {

            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // There is no expired-token handling: the parsed error is passed on as is.
            callback.onError(errorResponse) ;

        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e)) ;
        }
    }


    public final void enqueueRequest(){


        call.enqueue(new Callback<ListOfResponseBatchItemsDTO>() {

            @Override
            public void onResponse(Call<ListOfResponseBatchItemsDTO> call, Response<ListOfResponseBatchItemsDTO> response) {


                if(response.isSuccessful()) {

                    if(callback!=null) {

                        // Passing this request lets buildResults line up the replies with
                        // playRuleIds.
                        callback.success((buildResults(DeleteBatchRequest.this,response.body()))) ;

                    }

                }

                else {

                    try {

                        handleErrorBody(response.errorBody().string());

                    } catch (IOException e) {

                        e.printStackTrace();

                        callback.onError(exceptionToErrorResponse(e));
                    }

                }

            }


            @Override
            public void onFailure(Call<ListOfResponseBatchItemsDTO> call, Throwable t) {
                t.getMessage();
                if(callback!=null) callback.onError(toErrorResponse(t)) ;

            }

        });


    }


}
