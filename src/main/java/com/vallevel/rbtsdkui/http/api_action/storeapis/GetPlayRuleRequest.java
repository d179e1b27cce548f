/*
 * Fetches the user's play rules from the store and turns them into a song list for the callback
 * and the settings cache. The constructor builds the Retrofit call with requestPlayRules, and
 * fetchPlayRules sends it. Every retry rebuilds the call first, because a Retrofit Call can be
 * enqueued only once. A successful response splits the assets into ring-back items, which
 * GetContentBatchRequest resolves together, and shuffle items, which are resolved one by one
 * through GetDetailUserShufflePlaylistRequest and PlayRuleChartCallback. Paths that produce
 * content end in deliverResult, while failed play-rule responses and failed batch lookups clear
 * the cached songs list.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPlayRulesDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.GetContentBatchRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPlayRuleRequest extends BaseAPIStoreRequestAction {
    /**
     * Calling party of each play rule that has an asset, in rule order. It is replaced with a new
     * list on every successful response.
     */
    public List<CallingParty> callingParties;
    public final BaselineCallback<ListOfSongsResponseDTO> callback;
    public Call<ListOfPlayRulesDTO> playRulesCall;
    /**
     * Last result handed to the callback by deliverResult. The constructor starts it as an empty
     * list object.
     */
    public ListOfSongsResponseDTO result;
    /**
     * Set on the first SSLException, so each instance does only one certificate reset and resend.
     * It is never cleared.
     */
    private boolean sslRetried;
    /**
     * Set when a token refresh succeeds. After that, an expired-token error is reported instead of
     * starting another refresh.
     */
    private boolean tokenRefreshed;

    /**
     * Builds the call right away, so a caller only needs fetchPlayRules to send it.
     */
    public GetPlayRuleRequest(BaselineCallback<ListOfSongsResponseDTO> callback) {
        this.callback = callback;
        this.result = new ListOfSongsResponseDTO();
        this.requestPlayRules();
    }

    /**
     * Creates a fresh call carrying the store id and the cached auth token. It must run before
     * every fetchPlayRules, because the token may have changed and a sent Retrofit Call cannot be
     * enqueued again.
     */
    public final void requestPlayRules() {
        IHttpBaseAPIService service = this.createStoreService();
        String url = getServerUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());
        this.playRulesCall = service.getPlayrules(url, params);
    }

    public static void handlePlayRules(GetPlayRuleRequest request, ListOfPlayRulesDTO playRules) {
        // The play rule list itself is not processed further.
    }

    public final void fetchPlayRules() {
        this.playRulesCall.enqueue(new Callback<ListOfPlayRulesDTO>() {
            @Override
            public void onResponse(Call<ListOfPlayRulesDTO> call, Response<ListOfPlayRulesDTO> response) {
                if (response.isSuccessful()) {
                    final List ringBackToneItems = new ArrayList();
                    final List shuffleItems = new ArrayList();
                    final List<PlayRuleDTO> playRules = response.body().getPlayrules();
                    // A new list on each response keeps a resend after a retry from adding to the
                    // previous parties.
                    GetPlayRuleRequest.this.callingParties = new ArrayList();
                    GetPlayRuleRequest.handlePlayRules(GetPlayRuleRequest.this, response.body());

                    for (PlayRuleDTO ruleDTO : playRules) {
                        ComboApiAssetDto asset = ruleDTO.getAsset();
                        // Rules without an asset are dropped entirely: they add no song and no
                        // calling party.
                        if (asset != null) {
                            GetPlayRuleRequest.this.callingParties.add(ruleDTO.getCallingparty());
                            RingBackToneDTO song = new RingBackToneDTO();
                            song.setId(asset.getId());
                            song.setPlayRuleDTO(ruleDTO);
                            song.setSubType(ruleDTO.getSubtype());
                            // The asset type is matched without regard to case. Stations and any
                            // unrecognised type go to the batch content lookup, tagged RBTSTATION
                            // or RINGBACK, while shuffle lists need a lookup per playlist. For
                            // example, rules with a ringback, a shuffle and a station asset give
                            // two batch items and one shuffle item.
                            if (asset.getType().equalsIgnoreCase(APIRequestParameters.EMode.RBTSTATION.value())) {
                                song.setType(APIRequestParameters.EMode.RBTSTATION.value());
                                ringBackToneItems.add(song);
                            } else if (asset.getType().equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                                song.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                                shuffleItems.add(song);
                            } else {
                                song.setType(APIRequestParameters.EMode.RINGBACK.value());
                                ringBackToneItems.add(song);
                            }
                        }
                    }

                    // When there are ring-back items, shuffle details are fetched only after the
                    // batch succeeds, so the chart items are added into the batch result.
                    if (ringBackToneItems.size() > 0) {
                        new GetContentBatchRequest(new BaselineCallback<ListOfSongsResponseDTO>() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                UserSettingsCacheManager.setSongsList((ListOfSongsResponseDTO) null);
                                GetPlayRuleRequest.this.callback.onError(errorResponse);
                            }

                            @Override
                            public void success(ListOfSongsResponseDTO data) {
                                // A null batch result clears the cache and is reported as an
                                // IOException error.
                                if (data != null) {
                                    if (shuffleItems.size() > 0) {
                                        GetPlayRuleRequest.addShuffleChartItems(GetPlayRuleRequest.this, shuffleItems, data);
                                    } else {
                                        GetPlayRuleRequest.deliverResult(GetPlayRuleRequest.this, data);
                                    }
                                } else {
                                    UserSettingsCacheManager.setSongsList((ListOfSongsResponseDTO) null);
                                    GetPlayRuleRequest.this.callback.onError(GetPlayRuleRequest.this.exceptionToErrorResponse(new IOException("Empty content batch response")));
                                }

                            }
                        }, ringBackToneItems).enqueueRequest();
                    } else if (shuffleItems.size() > 0) {
                        // Only shuffles: addShuffleChartItems creates an empty result to hold the
                        // chart items.
                        GetPlayRuleRequest.addShuffleChartItems(GetPlayRuleRequest.this, shuffleItems, (ListOfSongsResponseDTO) null);
                    } else {
                        // No rule had an asset, so success receives null and neither the result
                        // field nor the cache is updated.
                        GetPlayRuleRequest.this.callback.success(null);
                    }
                } else {
                    // The cache is cleared before the error is handled, so it holds no songs from
                    // an earlier fetch.
                    UserSettingsCacheManager.setSongsList((ListOfSongsResponseDTO) null);

                    try {
                        // If reading the error body fails, the IOException is reported directly
                        // and no token handling takes place.
                        GetPlayRuleRequest.this.handleError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        GetPlayRuleRequest.this.callback.onError(GetPlayRuleRequest.this.exceptionToErrorResponse(e));
                    }
                }

            }

            @Override
            public void onFailure(Call<ListOfPlayRulesDTO> call, Throwable t) {
                t.getMessage();

                // Only the first SSLException triggers the retry. A later one, or any other
                // failure, clears the cache and passes the exception message to handleError. If
                // that message is not error JSON, parsing throws and the catch branch reports it.
                if (t instanceof SSLException && !GetPlayRuleRequest.this.sslRetried) {
                    GetPlayRuleRequest.this.sslRetried = true;
                    // Reset the certificate state and repeat the request once.
                    CertificateProviderClass.getInstance().clearCertificateState();
                    GetPlayRuleRequest.this.requestPlayRules();
                    GetPlayRuleRequest.this.fetchPlayRules();
                } else {
                    UserSettingsCacheManager.setSongsList((ListOfSongsResponseDTO) null);
                    GetPlayRuleRequest.this.handleError(t.getMessage());
                }

            }
        });
    }

    public final void handleError(String errorString) {
        try {
            // Gson parses the body into an ErrorResponse. A null string yields null, so the next
            // call throws and the catch reports the converted exception.
            final ErrorResponse errorResponse = (ErrorResponse)(new Gson()).fromJson(errorString, (new TypeToken<ErrorResponse>() {}).getType());
            errorResponse.setApiKey(ApiKey.GET_PLAYRULE_API);
            // Only the first expired-token response starts a refresh; a later one is reported.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && !this.tokenRefreshed) {
                // Refresh the token, then build and send the request again.
                HttpModuleMethodManager.fetchToken(new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        GetPlayRuleRequest.this.tokenRefreshed = true;
                        GetPlayRuleRequest.this.requestPlayRules();
                        GetPlayRuleRequest.this.fetchPlayRules();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // The original expired-token error is reported, not the refresh failure.
                        if (GetPlayRuleRequest.this.callback != null) {
                            GetPlayRuleRequest.this.callback.onError(errorResponse);
                        }

                    }
                });
            } else {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(this.exceptionToErrorResponse(e));
        }

    }

    /**
     * Starts one detail request per shuffle item. All of them share a one-element counter array,
     * so each PlayRuleChartCallback sees how many have completed; with two shuffles, the result is
     * delivered when the second success arrives. The chart item list is created if missing so the
     * callbacks can append to it.
     */
    public static void addShuffleChartItems(GetPlayRuleRequest request, List<RingBackToneDTO> shuffles, ListOfSongsResponseDTO result) {
        final int[] completed = new int[]{0};
        final ListOfSongsResponseDTO chartResult = result == null ? new ListOfSongsResponseDTO() : result;
        if (chartResult.getChartItemDTO() == null) {
            chartResult.setChartItemDTO(new ArrayList());
        }

        List<RingBackToneDTO> songs = shuffles;

        for (RingBackToneDTO song : songs) {
            String id = song.getId();
            new GetDetailUserShufflePlaylistRequest(new PlayRuleChartCallback(request, completed, song, chartResult, songs), id).sendRequest();
        }

    }

    /**
     * Stores the result, writes it to the settings cache, then notifies the callback if one was
     * given.
     */
    public static void deliverResult(GetPlayRuleRequest request, ListOfSongsResponseDTO result) {
        request.result = result;
        UserSettingsCacheManager.setSongsList(request.result);
        if (request.callback != null) {
            request.callback.success(request.result);
        }

    }
}
