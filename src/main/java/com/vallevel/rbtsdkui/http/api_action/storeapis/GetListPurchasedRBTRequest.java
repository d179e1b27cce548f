/*
 * Fetches the user's purchased ring back tones from the store, then enriches them before handing
 * one combined result to the callback and the purchased-songs cache. The constructor builds a
 * Retrofit call from the paging and status values, and enqueueCall must then be called to send it.
 * On success the assets are split into plain tones (stations included) and shuffle lists. Plain
 * tones are resolved through a content batch request, and each shuffle list through a per-playlist
 * detail request that adds a chart item. One SSL resend and one token-refresh resend are allowed,
 * tracked by sslRetried and tokenRefreshed, and many failure paths also clear the cached purchased
 * songs.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.AssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PurchasedAssetList;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.GetContentBatchRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListPurchasedRBTRequest extends BaseAPIStoreRequestAction {
    /**
     * Receives either the merged result from deliverResponse or an ErrorResponse from one of the
     * failure paths.
     */
    public final BaselineCallback<ListOfPurchasedSongsResponseDTO> callback;
    /**
     * Starts empty and is filled in place by the content batch success path before being passed on
     * to fetchChartItems; deliverResponse finally points it at whatever object is delivered.
     */
    public ListOfPurchasedSongsResponseDTO responseDto;
    public final String max;
    public final String status;
    public final String offset;
    /**
     * Replaced by buildRequest before each resend, since a Retrofit call can be enqueued only
     * once.
     */
    public Call<PurchasedAssetList> call;
    /**
     * Set before the SSL resend, so a second SSL failure is reported instead of resending again.
     */
    private boolean sslRetried;
    /**
     * Set only once a token fetch succeeds; after that, another expired-token error goes straight
     * to callback.onError.
     */
    private boolean tokenRefreshed;

    public GetListPurchasedRBTRequest(ListOfPurchasedRBTParams params, BaselineCallback<ListOfPurchasedSongsResponseDTO> purchasedSongsCallback) {
        callback = purchasedSongsCallback;
        responseDto=new ListOfPurchasedSongsResponseDTO();
        max = params.getMax();
        status = params.getStatus();
        offset = params.getOffset();
        // The call is ready after construction, but nothing is sent until enqueueCall is invoked.
        buildRequest();
    }

    public final void buildRequest() {
        IHttpBaseAPIService apiService = createStoreService();
        String domainEndPoint = getServerUrl();
        HashMap<String, String> queries = new HashMap<>();
        queries.put("store_id", Configuration.getStoreId());
        // The token is read each time the request is built, not once per instance, so a rebuilt
        // call uses whatever token is cached at that moment.
        queries.put("cred.token", UserSettingsCacheManager.getAuthToken());
        // status is optional and left out of the query when null, while max and offset are always
        // put.
        if (status != null)
            queries.put("status", status);
        queries.put("max", max);
        queries.put("offset", offset);
        call = apiService.getListOfPurchasedRBTs(domainEndPoint, queries);
    }

    public final void enqueueCall() {
        call.enqueue(new Callback<PurchasedAssetList>() {
            @Override
            public void onResponse(Call<PurchasedAssetList> call, Response<PurchasedAssetList> response) {
                if (response.isSuccessful()) {
                    List<RingBackToneDTO> ringbackToneList = new ArrayList<>();
                    List<RingBackToneDTO> shuffleList = new ArrayList<>();
                    List<AssetDTO> assets = response.body().getAssets();
                    for (AssetDTO asset : assets) {
                        RingBackToneDTO rbtDTO = new RingBackToneDTO();
                        rbtDTO.setId(asset.getId());
                        rbtDTO.setAssetDTO(asset);
                        rbtDTO.setType(asset.getType());
                        // subType is optional on an asset; without it the tone keeps no sub type.
                        if (asset.subType != null) {
                            rbtDTO.setSubType(asset.subType.getType());
                        }
                        // An asset of the station type is kept with the plain tones under the
                        // station type, a shuffle list goes to shuffleList, and any other type is
                        // relabelled as a plain ring back tone.
                        if (asset.getType().equalsIgnoreCase(
                                APIRequestParameters.EMode.RBTSTATION.value())) {
                            rbtDTO.setType(APIRequestParameters.EMode.RBTSTATION.value());
                            ringbackToneList.add(rbtDTO);
                        } else if (asset.getType().equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                            rbtDTO.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                            shuffleList.add(rbtDTO);
                        } else {
                            rbtDTO.setType(APIRequestParameters.EMode.RINGBACK.value());
                            ringbackToneList.add(rbtDTO);
                        }
                    }
                    // When plain tones exist, the batch result is fetched first and shuffle lists
                    // are resolved afterwards into the same responseDto, so both kinds arrive in
                    // one delivery.
                    if (ringbackToneList.size() > 0) {
                        new GetContentBatchRequest(new BaselineCallback() {
                            @Override
                            public void success(Object result) {
                                ListOfSongsResponseDTO responseBodyDto = (ListOfSongsResponseDTO) result;
                                if (responseBodyDto != null) {
                                    responseDto.setTotalItemCount(responseBodyDto.getTotalItemCount());
                                    responseDto.setRingBackToneDTOS(responseBodyDto.getRingBackToneDTOS());
                                    responseDto.setChartItemDTO(responseBodyDto.getChartItemDTO());
                                    if (shuffleList.size() > 0) {
                                        fetchChartItems(shuffleList, responseDto);
                                    } else {
                                        deliverResponse(responseDto);
                                    }
                                } else {
                                    // A null batch result is treated as a failure, and the cache
                                    // is cleared so it does not keep the previous list.
                                    UserSettingsCacheManager.setPurchasedSongs(null);
                                    callback.onError(exceptionToErrorResponse(new IOException("Empty content batch response")));
                                }
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                UserSettingsCacheManager.setPurchasedSongs(null);
                                callback.onError(errorResponse);
                            }
                        }, ringbackToneList).enqueueRequest();
                    } else if (shuffleList.size() > 0) {
                        // Only shuffle lists were found, so fetchChartItems starts from a new
                        // response object.
                        fetchChartItems(shuffleList, null);
                    } else  {
                        // No assets at all: Gson returns null for a null string, so the resulting
                        // exception in handleErrorResponse is reported through callback.onError.
                        handleErrorResponse(null);
                    }

                } else {
                    UserSettingsCacheManager.setPurchasedSongs(null);
                    try {
                        // The error body is read once as a string; parsing and any retry happen in
                        // handleErrorResponse.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        callback.onError(exceptionToErrorResponse(ex));
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchasedAssetList> call, Throwable t) {
                // The first SSL failure clears certificate state and sends a freshly built call
                // once; a later one is reported.
                if(t instanceof SSLException && !sslRetried){
                    sslRetried = true;
                    CertificateProviderClass.getInstance().clearCertificateState();
                    buildRequest();
                    enqueueCall();
                }else {
                    UserSettingsCacheManager.setPurchasedSongs(null);
                    // The exception message is parsed as if it were an error body; if it is not
                    // ErrorResponse JSON, the catch in handleErrorResponse reports the failure
                    // instead.
                    handleErrorResponse(t.getMessage());
                }

            }
        });
    }

    /**
     * Sends one detail request per shuffle list and appends a chart item to a shared response for
     * each success; deliverResponse runs when the success count reaches list.size(). With three
     * shuffle lists, the third success delivers all three chart items after any the batch
     * supplied, in the order the answers arrived rather than list order.
     */
    private void fetchChartItems(List<RingBackToneDTO> list, ListOfPurchasedSongsResponseDTO responseDTO) {
        // A one-element array lets the anonymous callbacks share and change the count, since
        // captured locals must be effectively final.
        final int[] counter = {0};
        final ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO;
        if (responseDTO == null) {
            listOfPurchasedSongsResponseDTO = new ListOfPurchasedSongsResponseDTO();
        } else {
            listOfPurchasedSongsResponseDTO = responseDTO;
        }
        // The batch result may carry no chart item list, so one is created before any callback
        // appends to it.
        if (listOfPurchasedSongsResponseDTO.getChartItemDTO() == null) {
            listOfPurchasedSongsResponseDTO.setChartItemDTO(new ArrayList<>());
        }
        for (RingBackToneDTO ringBackTone : list) {
            String ringbackToneId = ringBackTone.getId();
            com.vallevel.rbtsdkui.http.basecallback.BaselineCallback<UdpDetailDTO> resultCallBack = new com.vallevel.rbtsdkui.http.basecallback.BaselineCallback<UdpDetailDTO>() {
                @Override
                public void success(UdpDetailDTO result) {
                    counter[0] += 1;
                    UdpDetailDTO udpDetailDTO = result;
                    ChartItemDTO chartItemDTO = new ChartItemDTO();
                    chartItemDTO.setId(udpDetailDTO.getId());
                    chartItemDTO.setType(udpDetailDTO.getType());
                    chartItemDTO.setCaption(udpDetailDTO.getName());
                    chartItemDTO.setPrimaryImage(udpDetailDTO.getExtraInfo());
                    // Items and play rule come from the purchased asset entry, while id, type,
                    // caption and image come from the playlist detail.
                    chartItemDTO.setRingBackToneDTOS(ringBackTone.getItems());
                    chartItemDTO.setPlayRuleDTO(ringBackTone.getPlayRuleDTO());
                    listOfPurchasedSongsResponseDTO.getChartItemDTO().add(chartItemDTO);
                    if (counter[0] == list.size()) {
                        deliverResponse(listOfPurchasedSongsResponseDTO);
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // A failed detail request delivers what has been gathered so far, without
                    // counting toward list.size().
                    deliverResponse(listOfPurchasedSongsResponseDTO);
                }
            };
            new GetDetailUserShufflePlaylistRequest(resultCallBack, ringbackToneId).sendRequest();
        }
    }

    /**
     * Parses the error body. The first expired token triggers a token fetch and then a full rebuild
     * and resend. Any other code, a later expired token, or a parse failure, goes to
     * callback.onError.
     */
    public final void handleErrorResponse(String rbtResponseBody) {
        try {
            Type errorResponseType = new TypeToken<ErrorResponse>() {
            }.getType();
            final ErrorResponse errorResponse = new Gson().fromJson(rbtResponseBody, errorResponseType);
            errorResponse.setApiKey(ApiKey.GET_PLAYRULE_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && !tokenRefreshed) {
                // On success tokenRefreshed is set before the rebuild, so the resent call reads
                // the newly cached token and a second expiry is reported instead of refreshing
                // again.
                HttpModuleMethodManager.fetchToken(new BaselineCallback() {
                    @Override
                    public void success(Object result) {
                        tokenRefreshed = true;
                        buildRequest();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        if (callback != null) {
                            // When the token fetch fails, the original expired-token error is
                            // reported, not the fetch error.
                            callback.onError(errorResponse);
                        }
                    }
                });
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e));
        }
    }

    /**
     * Stores the result as this request's responseDto, caches it as the purchased songs, and then
     * notifies the callback if one was given.
     */
    private void deliverResponse(ListOfPurchasedSongsResponseDTO responseDto) {
        this.responseDto = responseDto;
        UserSettingsCacheManager.setPurchasedSongs(responseDto);
        if (callback != null) {
            callback.success(this.responseDto);
        }
    }


}
