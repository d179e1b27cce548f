/*
 * Builds and sends one batch request that fetches catalog content details for a list of ring-back
 * tones, then merges the replies back with data kept from the request. The constructor builds the
 * Retrofit call right away. buildBatchItems turns each tone into a GET sub-request and records
 * that tone's play rule and asset in parallel lists. enqueueRequest sends the call.
 * parseBatchResponse uses the same position in those lists to re-attach the rules and assets to
 * the parsed content. The result goes to the caller's callback.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.BaseAPICatalogRequestAction;
import com.vallevel.rbtsdkui.http.api_action.dtos.AssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetContentBatchRequest extends GenerateBatchRequest {

    /**
     * Receives the parsed song list, or an ErrorResponse from either the HTTP error body or a
     * caught exception.
     */
    public final BaselineCallback<ListOfSongsResponseDTO> callback;
    public final List<RingBackToneDTO> ringBackTones;
    /**
     * Filled only by buildBatchItems, one entry per tone in request order, so entry i belongs to
     * batch item i; entries may be null when a tone has no play rule.
     */
    public final ArrayList<PlayRuleDTO> playRules;
    /**
     * Kept in step with playRules, one asset per requested tone at the same position.
     */
    public final ArrayList<AssetDTO> assets;

    /**
     * The two lists must be created before buildBatchCall runs, because buildBatchItems adds to
     * them while the call is being built.
     */
    public GetContentBatchRequest(BaselineCallback callback, List ringBackTones) {
        this.ringBackTones = ringBackTones;
        this.callback = callback;
        this.playRules = new ArrayList<>();
        this.assets = new ArrayList<>();
        buildBatchCall();
    }


    public final void buildBatchCall() {
        IHttpBaseAPIService batchNetworkService = createStoreService();
        String url = BaseAPIStoreRequestAction.getServerUrl();
        HashMap<String, String> batchHeaders = new HashMap<>();
        batchHeaders.put("store_id", Configuration.getStoreId());
        batchHeaders.put("cred.msisdn", "0");
        // Stores the call in the inherited call field; enqueueRequest later sends it, so the batch
        // body is fixed at construction time.
        call = batchNetworkService.getResponseOfBatchRequest(url,batchHeaders, buildBatchItems());
    }

    public final ListOfRequestBatchItemsDTO buildBatchItems() {
        ListOfRequestBatchItemsDTO listOfRequestBatchItemsDTO = new ListOfRequestBatchItemsDTO();
        List<RingBackToneDTO> ringBackToneDTOS = ringBackTones;
        // A null tone list yields a batch with no items, and both parallel lists stay empty.
        if(ringBackToneDTOS != null){
            int i = 0;
            for(RingBackToneDTO ringBackToneDTO : ringBackToneDTOS) {
                // Ids start at 1, so the first tone's sub-request gets id "1" while its rule and
                // asset sit at list index 0.
                i++;
                List<BatchRequestItemDTO> batchItems = listOfRequestBatchItemsDTO.batch_items;
                new BaseAPICatalogRequestAction();
                // The type picks the path segment: "rbtstation" in any letter case uses the
                // ringback-station mode value, and anything else uses the ringback value. The URL
                // then gets the tone id and four repeated mode query parameters: album, track,
                // bundle and playlist.
                String contentDetailURL = Uri.parse(BaseAPICatalogRequestAction.getCatalogUrl())
                        .buildUpon().appendPath("content")
                        .appendPath(ringBackToneDTO.getType().equalsIgnoreCase("rbtstation")? APIRequestParameters.EMode.RINGBACK_STATION.value():APIRequestParameters.EMode.RINGBACK.value())
                        .appendPath(ringBackToneDTO.getId())
                        .appendQueryParameter("mode",  APIRequestParameters.EMode.ALBUM.toString())
                        .appendQueryParameter("mode",  APIRequestParameters.EMode.TRACK.toString())
                        .appendQueryParameter("mode",  APIRequestParameters.EMode.BUNDLE.toString())
                        .appendQueryParameter("mode",  APIRequestParameters.EMode.PLAYLIST.toString()).build().toString();
                BatchRequestItemDTO requestItemDTO = new BatchRequestItemDTO();
                requestItemDTO.id = String.valueOf(i);
                requestItemDTO.url = contentDetailURL;
                requestItemDTO.method = "GET";
                batchItems.add(requestItemDTO);
                // Added for every tone, even if null, so list positions keep matching batch item
                // positions.
                this.playRules.add(ringBackToneDTO.getPlayRuleDTO());
                this.assets.add(ringBackToneDTO.getAssetDTO());
            }
        }
        return listOfRequestBatchItemsDTO;
    }

    /**
     * Parses a non-2xx body as JSON into an ErrorResponse; if parsing throws, the exception itself
     * is converted and reported instead.
     */
    public final void handleErrorBody(String errorBody) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>(){}.getType();
            callback.onError(gson.fromJson(errorBody, type));
        } catch (Exception e) {
            callback.onError(toErrorResponse(e));
        }
    }

    /**
     * Builds the song list from the batch reply. Only items whose code is the string "200" are
     * kept. Any exception on one item leaves that item out and moves on to the next. The total
     * count is the number of reply items, not the number kept. For example, three items where the
     * second returns "404" give a total of 3 with two parsed entries.
     */
    public static ListOfSongsResponseDTO parseBatchResponse(GetContentBatchRequest getContentBatchRequest, ListOfResponseBatchItemsDTO response) {
        Gson gson = new Gson();
        ListOfSongsResponseDTO listOfSongsResponseDTO = new ListOfSongsResponseDTO();
        ArrayList<RingBackToneDTO> ringBackToneDTOS = new ArrayList<>();
        ArrayList<ChartItemDTO> chartItems = new ArrayList<>();
        // Response items are matched by index to the play rules and assets stored when building the request
        for(int i = 0; i < response.getBatch_items().size(); i++) {
            try{
                BatchItemResponseDTO batchItemResponseDTO = response.getBatch_items().get(i);
                if (batchItemResponseDTO.code.equals("200")) {
                    RingBackToneDTO ringBackToneDTO = gson.fromJson(batchItemResponseDTO.body, RingBackToneDTO.class);
                    // Compares against the ringback-station mode value, while request building
                    // matched the literal "rbtstation".
                    if(!ringBackToneDTO.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                        // Pairing is by position i, not by the item id, so it relies on the reply
                        // listing items in request order.
                        ringBackToneDTO.setPlayRuleDTO(getContentBatchRequest.playRules.get(i));
                        ringBackToneDTO.setAssetDTO(getContentBatchRequest.assets.get(i));
                        ringBackToneDTOS.add(ringBackToneDTO);
                    }else{
                        // Station items are decoded a second time as chart items; they receive the
                        // play rule but no asset.
                        ChartItemDTO chartItemDTO = gson.fromJson(batchItemResponseDTO.body, ChartItemDTO.class);
                        chartItemDTO.setPlayRuleDTO(getContentBatchRequest.playRules.get(i));
                        chartItems.add(chartItemDTO);
                    }

                }
            }catch (Exception e){

            }
        }
        listOfSongsResponseDTO.setTotalItemCount(response.getBatch_items().size());
        listOfSongsResponseDTO.setRingBackToneDTOS(ringBackToneDTOS);
        listOfSongsResponseDTO.setChartItemDTO(chartItems);
        return listOfSongsResponseDTO;
    }

    /**
     * Must be called after construction; success is delivered only when a callback is set, and a
     * failed HTTP status is routed through the error body.
     */
    public final void enqueueRequest() {
        call.enqueue(new Callback<ListOfResponseBatchItemsDTO>() {
            @Override
            public void onResponse(Call<ListOfResponseBatchItemsDTO> call, Response<ListOfResponseBatchItemsDTO> response) {
                if (response.isSuccessful()) {
                    if (getCallback(GetContentBatchRequest.this) != null) {
                        getCallback(GetContentBatchRequest.this).success(parseBatchResponse(GetContentBatchRequest.this, response.body()));
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(GetContentBatchRequest.this).onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfResponseBatchItemsDTO> call, Throwable t) {
                t.getMessage();
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    /**
     * Static accessor that returns the request's callback field.
     */
    public static BaselineCallback getCallback(GetContentBatchRequest getContentBatchRequest) {
        return getContentBatchRequest.callback;
    }
}
