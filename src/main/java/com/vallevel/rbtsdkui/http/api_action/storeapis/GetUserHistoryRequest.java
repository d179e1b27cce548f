/*
 * Loads one page of the user's ring-back history from the store and resolves it into a song list
 * with paging data for the callback. The caller sets offset and pageSize, calls requestUserHistory
 * to build the call, then calls fetchUserHistory to send it; the constructor builds nothing.
 * History entries are split into batch items, which GetContentBatchRequest resolves, and shuffle
 * items, which GetDetailUserShufflePlaylistRequest and UserHistoryChartCallback resolve.
 * deliverHistory then copies the paging fields onto the result. An expired token is refreshed, and
 * the request rebuilt and resent, while attemptCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.SongListUserHistoryDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserRbtHistoryDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.GetContentBatchRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserHistoryRequest extends BaseAPIStoreRequestAction {
    public final BaselineCallback<ListOfSongsResponseDTO> callback;
    /**
     * Start index sent as the offset parameter. It is read only when requestUserHistory builds the
     * call.
     */
    public int offset;
    /**
     * Page size; 0 means the default of 10.
     */
    public int pageSize;
    public Call<UserHistoryResultsDTO> historyCall;
    /**
     * Number of sends so far. It counts every fetchUserHistory, including resends after a token
     * refresh, and is never reset.
     */
    public int attemptCount = 0;


    public GetUserHistoryRequest(BaselineCallback<ListOfSongsResponseDTO> callback) {
        this.callback = callback;
    }

    public final void fetchUserHistory() {

        // The send is counted before it goes out, so handleError sees a count that includes the
        // current send.
        ++attemptCount;

        historyCall.enqueue(new Callback<UserHistoryResultsDTO>() {
            @Override
            public void onResponse(Call<UserHistoryResultsDTO> call, Response<UserHistoryResultsDTO> response) {
                if (response.isSuccessful()) {
                    final List ringBackToneItems = new ArrayList();
                    final List shuffleItems = new ArrayList();
                    final UserHistoryResultsDTO historyResults = response.body();

                    for (SongListUserHistoryDto song : response.body().getSongList()) {
                        RingBackToneDTO detailItem = new RingBackToneDTO();
                        detailItem.setId(song.getId());
                        detailItem.setSubType(song.getSubType());
                        // The type is matched without regard to case. Stations and any
                        // unrecognised type go to the content batch, and shuffle lists go to the
                        // detail lookups.
                        if (song.getType().equalsIgnoreCase(APIRequestParameters.EMode.RBTSTATION.value())) {
                            detailItem.setType(APIRequestParameters.EMode.RBTSTATION.value());
                            ringBackToneItems.add(detailItem);
                        } else if (song.getType().equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                            detailItem.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                            shuffleItems.add(detailItem);
                        } else {
                            detailItem.setType(APIRequestParameters.EMode.RINGBACK.value());
                            ringBackToneItems.add(detailItem);
                        }
                    }

                    // Shuffle details wait for the batch, so the chart items are added into its
                    // result.
                    if (ringBackToneItems.size() > 0) {
                        (new GetContentBatchRequest(new BaselineCallback<ListOfSongsResponseDTO>() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                GetUserHistoryRequest.this.callback.onError(errorResponse);
                            }

                            @Override
                            public void success(ListOfSongsResponseDTO data) {
                                if (data != null) {
                                    if (shuffleItems.size() > 0) {
                                        GetUserHistoryRequest.addShuffleChartItems(GetUserHistoryRequest.this, historyResults, shuffleItems, data);
                                    } else {
                                        GetUserHistoryRequest.deliverHistory(GetUserHistoryRequest.this, historyResults, data);
                                    }
                                }

                            }
                        }, ringBackToneItems)).enqueueRequest();
                    } else if (shuffleItems.size() > 0) {
                        // No batch items: addShuffleChartItems builds a new empty result for the
                        // chart items.
                        GetUserHistoryRequest.addShuffleChartItems(GetUserHistoryRequest.this, historyResults, shuffleItems, (ListOfSongsResponseDTO) null);
                    } else {
                        // Empty history page: success receives null and no paging data is set.
                        GetUserHistoryRequest.this.callback.success(null);
                    }
                } else {
                    try {
                        GetUserHistoryRequest.this.handleError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable error body becomes a null string. Gson returns null for
                        // it, the getCode call throws, and the catch reports the converted
                        // exception.
                        GetUserHistoryRequest.this.handleError((String) null);
                    }
                }

            }

            @Override
            public void onFailure(Call<UserHistoryResultsDTO> call, Throwable t) {
                t.getMessage();
                // Transport failures are reported without any retry.
                GetUserHistoryRequest.this.callback.onError(GetUserHistoryRequest.this.toErrorResponse(t));
            }
        });
    }

    /**
     * Rebuilds the call with the store id, the current auth token, the paging values, and the
     * status, type and subtype filters from the app config. It is needed before each
     * fetchUserHistory, since a sent Retrofit Call cannot be enqueued again. For example, offset
     * 20 with pageSize 0 sends offset "20" and size "10".
     */
    public final void requestUserHistory() {
        IHttpBaseAPIService service = createStoreService();
        String url = getServerUrl();
        HashMap<String, String> params = new HashMap<>();
        UserRbtHistoryDTO userRbtHistoryDTO = AppConfigDataManipulator.getUserHistoryParams();
        params.put("store_id", Configuration.getStoreId());
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());
        params.put("offset", String.valueOf(offset));
        int pageSize = this.pageSize == 0 ? 10 : this.pageSize;
        params.put("size", String.valueOf(pageSize));
        params.put("status", userRbtHistoryDTO.getGetParameters().getUser_status());
        params.put("type", userRbtHistoryDTO.getGetParameters().getContent_type());
        params.put("subtype", userRbtHistoryDTO.getGetParameters().getContent_subtype());
        this.historyCall = service.getUserHistory(url, params);
    }

    public final void handleError(String errorString) {
        try {
            // Only the expired-token code leads to a refresh; every other parsed error is reported
            // as it is.
            ErrorResponse errorResponse = (ErrorResponse) (new Gson()).fromJson(errorString, (new TypeToken<ErrorResponse>() {}).getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> user_info_callback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        // After a new token arrives, the call is rebuilt so it carries the token,
                        // then resent.
                        GetUserHistoryRequest.this.requestUserHistory();
                        GetUserHistoryRequest.this.fetchUserHistory();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // A failed token refresh is reported to the caller.
                        GetUserHistoryRequest.this.callback.onError(response);
                    }
                };
                // Refresh the token only for the first few attempts.
                if (attemptCount < 3) {
                    // Sends 1 and 2 can each trigger a refresh. After send 3, attemptCount is 3,
                    // so no refresh starts and the error is reported.
                    HttpModuleMethodManager.fetchToken(user_info_callback);
                } else {
                    this.callback.onError(errorResponse);
                }

            } else {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(this.exceptionToErrorResponse(e));
        }

    }

    /**
     * Starts one detail request per shuffle item, all sharing a one-element counter array. The
     * history DTO travels with each callback so the paging fields can be set on completion.
     */
    public static void addShuffleChartItems(GetUserHistoryRequest request, UserHistoryResultsDTO historyResultsDTO, List<RingBackToneDTO> shuffles, ListOfSongsResponseDTO result) {
        final int[] completed = new int[]{0};
        final ListOfSongsResponseDTO chartResult = result == null ? new ListOfSongsResponseDTO() : result;
        if (chartResult.getChartItemDTO() == null) {
            chartResult.setChartItemDTO(new ArrayList());
        }

        List<RingBackToneDTO> songs = shuffles;

        for (RingBackToneDTO song : songs) {
            String id = song.getId();
            new GetDetailUserShufflePlaylistRequest(new UserHistoryChartCallback(request, completed, chartResult, songs, historyResultsDTO), id).sendRequest();
        }

    }

    /**
     * Copies the paging fields, which the history DTO holds as strings, onto the result as ints;
     * for example, offset "20", total "45" and item count "10" become 20, 45 and 10.
     * Integer.parseInt throws NumberFormatException for a non-numeric value. A null history DTO is
     * reported as onError(null), and with no callback nothing happens.
     */
    public static void deliverHistory(GetUserHistoryRequest req, UserHistoryResultsDTO historyResults, ListOfSongsResponseDTO result) {
        if (req.callback != null) {
            if (historyResults != null) {
                result.setOffset(Integer.parseInt(historyResults.getOffset()));
                result.setTotalItemCount(Integer.parseInt(historyResults.getTotalItemCount()));
                result.setSize(Integer.parseInt(historyResults.getItemCount()));
                req.callback.success(result);
            } else {
                req.callback.onError(null);
            }
        }
    }
}
