/*
 * Fetches several catalog charts in one batch call and merges the successful ones into one
 * ListOfSongsResponseDTO. The constructor does not build the call: callers set maxItems, offset,
 * imageWidth and userLanguage, then call createCall, then enqueueRequest. buildBatchRequestBody
 * reads those fields when createCall runs, so changes made later have no effect until createCall
 * runs again. The batch reply goes through buildChartsResponse, and non-2xx replies and network
 * failures are reported once, without retry.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.BaseAPICatalogRequestAction;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetChartsBatchRequest extends GenerateBatchRequest {

    /**
     * These paging and image values are shared by every chart in the batch and default to 0 if
     * never set.
     */
    public int maxItems;
    public int offset;
    public int imageWidth;
    public String userLanguage;

    /**
     * Each name becomes one GET item; a null list gives an empty batch.
     */
    public final List<String> chartNames;
    public final BaselineCallback<ListOfSongsResponseDTO> callback ;

    public GetChartsBatchRequest(BaselineCallback<ListOfSongsResponseDTO> callback, List<String> chartName) {

        this.chartNames = chartName;
        this.callback =  callback;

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

        int inc = 0 ;

        // A null language becomes an empty string, so the userLanguage query parameter is still
        // sent, empty; this also changes the field for later builds.
        if(userLanguage==null) {
            userLanguage = "" ;
        }

        if(chartNames!=null) {

            for (String chart: chartNames
            ) {
                inc++;

                List<BatchRequestItemDTO> list = itemsDTO.batch_items;

                String maxOfItems = String.valueOf(maxItems);
                String offSet = String.valueOf(offset);
                String imageWidth = String.valueOf(this.imageWidth);

                // A catalog action is created only to read the catalog base URL, so chart items
                // use getCatalogUrl while the batch call itself uses getServerUrl.
                BaseAPICatalogRequestAction baseChartsRequestAction = new BaseAPICatalogRequestAction() ;

                Uri.Builder builder = Uri.parse(baseChartsRequestAction.getCatalogUrl()).buildUpon();

                // Example: chart "top" with maxItems 10, offset 0, imageWidth 0 and no language
                // gives the path .../<mode>/top with max=10, offset=0, imageWidth=0 and an empty
                // userLanguage. The lower-cased CHART constant serves both as the path segment and
                // as the mode parameter.
                String url = builder
                        .appendPath(APIRequestParameters.EMode.CHART.toString().toLowerCase())
                        .appendPath(chart)
                        .appendQueryParameter("mode", APIRequestParameters.EMode.CHART.toString().toLowerCase())
                        .appendQueryParameter("max", maxOfItems)
                        .appendQueryParameter("offset", offSet)
                        .appendQueryParameter("imageWidth", imageWidth)
                        .appendQueryParameter("userLanguage", userLanguage)
                        .build().toString() ;

                BatchRequestItemDTO requestItemDTO = new BatchRequestItemDTO() ;
                // Ids are 1-based and follow the order of chartNames.
                requestItemDTO.id = String.valueOf(inc);
                requestItemDTO.url = url ;
                requestItemDTO.method = "GET" ;

                list.add(requestItemDTO) ;
            }
        }

        return itemsDTO ;


    }


    public static ListOfSongsResponseDTO buildChartsResponse(GetChartsBatchRequest request, ListOfResponseBatchItemsDTO responseBatchItemsDTO) {

        Gson gson = new Gson();
        ListOfSongsResponseDTO tracksResponseDTO = new ListOfSongsResponseDTO() ;

        new ArrayList<>() ;

        List<ChartItemDTO> chartsItemDTOs = new ArrayList<>() ;


        // Each item is handled on its own: a non-200 code, a null code or a body that fails to
        // parse skips only that chart.
        for(int i=0;i<responseBatchItemsDTO.getBatch_items().size();i++) {

            try {
                BatchItemResponseDTO itemResponseDTO = responseBatchItemsDTO.getBatch_items().get(i);
                if(itemResponseDTO.code.equals("200")) {
                    chartsItemDTOs.add(gson.fromJson(itemResponseDTO.body, ChartItemDTO.class)) ;
                }

            } catch (Exception ignore){


            }

        }

        // The total counts every reply item, parsed or not: three replies with codes 200, 500 and
        // 200 give two charts and a total of 3.
        tracksResponseDTO.setTotalItemCount(responseBatchItemsDTO.getBatch_items().size());
        tracksResponseDTO.setChartItemDTO(chartsItemDTOs);


        return tracksResponseDTO;


    }


    public final void handleErrorBody(String errBody) {
        try {

            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // There is no token refresh: the parsed error goes to the caller as is, and parse
            // failures become a generic error.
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
                        callback.success(buildChartsResponse(GetChartsBatchRequest.this,response.body()));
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
