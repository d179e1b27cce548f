/*
 * Starts the store's data requests and turns each reply into a tagged result for the listener.
 * Most requests go through the connector that AppManager holds, and the app-config store chart
 * goes directly through HttpModuleAPIAccessor. Each reply is handled by a small static callback
 * that keeps the listener it was built with. On success or failure it calls onSuccess or onFailure
 * with one fixed ResultType, so the receiver can tell which request finished. Some callbacks
 * reshape data first: purchases become one RecommendationDTO, the first dynamic chart becomes a
 * "Shuffle" chart, and home charts are renamed "Trending". The model keeps no per-request state,
 * so requests can be started in any order.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.Context;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches each part of the store for the presenter; every result comes back through the
 * presenter's OnFinishListener tagged with its ResultType.
 */
public class FragmentHomeStoreModel implements FragmentHomeStoreContract.Model {

    /** Store charts asked for per page. */
    public static final int STORE_CHART_PAGE = 5;

    /**
     * The connector is looked up on every call rather than cached, so each request uses whatever
     * connector AppManager holds at that moment.
     */
    private static RbtConnector connector() {
        return AppManager.getInstance().getRbtConnector();
    }

    /**
     * Contents come from fetchFirstShuffleItem with false as its second argument, and the
     * presenter acts as the listener.
     */
    public final void getDynamicChartContents(FragmentHomeStorePresenter presenter, String chartId) {
        connector().fetchFirstShuffleItem(new DynamicChartContentsCallback(presenter), false, chartId);
    }

    /**
     * One page of the store chart named by the app config; its items are the charts to show.
     */
    public final void getStoreChartsFromAppConfig(final Context context, FragmentHomeStoreContract.Model.OnFinishListener listener, int offset) {
        // The anonymous callback below turns an ErrorResponse into a message through
        // APIErrorMessageHandler, then hands both outcomes to this callback so they carry
        // GET_STORE_CHARTS_FROM_APP_CONFIG.
        final StoreChartsCallback callback = new StoreChartsCallback(listener);
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.mode = APIRequestParameters.EMode.CHART;
        builder.offset = offset;
        // Each call asks for at most STORE_CHART_PAGE (5) items, starting at the offset the caller
        // passes.
        builder.maxItems = STORE_CHART_PAGE;
        builder.imageWidth = 540;
        // The language is read at request time, so a language change applies to the next page
        // fetched.
        builder.language = AppManager.getInstance().getLanguage();
        // The chart fetched is the one that AppConfigDataManipulator names as the store chart,
        // passed as the last argument.
        HttpModuleAPIAccessor.fetchChartContent(new ChartQueryParameters(builder), new BaselineCallback<ChartItemDTO>() {
            @Override
            public void success(ChartItemDTO result) {
                callback.success(result);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // The context is captured only to turn the error response into a readable message.
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(context, errorResponse));
            }
        }, AppConfigDataManipulator.getStoreChartId());
    }

    /**
     * All ids in chartIds go in one batch request, and its single ListOfSongsResponseDTO comes
     * back under GET_CHART_BATCH_REQUEST.
     */
    public final void getChartBatch(FragmentHomeStoreContract.Model.OnFinishListener listener, ArrayList<String> chartIds) {
        connector().fetchBatchCharts(chartIds, new ChartBatchCallback(listener));
    }

    public final void getBannerContent(FragmentHomeStorePresenter presenter) {
        connector().fetchBanners((AppBaselineCallback) new BannerContentCallback(presenter));
    }

    /**
     * The context travels with the callback because its success path builds the row title from
     * string resources.
     */
    public final void getMyActivityContent(Context context, FragmentHomeStorePresenter presenter) {
        connector().fetchPurchasedSongs(new MyActivityContentCallback(context, presenter));
    }

    public final void getDailyPlaylistContent(FragmentHomeStorePresenter presenter) {
        // Passes 0 and the "Store" string, the same two values getRecommendationContent passes to
        // its fetch.
        connector().fetchDailyRecommendations(0, new DailyPlaylistCallback(presenter), "Store");
    }

    public final void getProfileContent(FragmentHomeStorePresenter presenter) {
        connector().fetchManualProfileTune(0, new ProfileContentCallback(presenter));
    }

    /**
     * Uses the general dynamic charts fetch; RingbackShuffleCallback keeps only the first chart of
     * the reply.
     */
    public final void getRingbackShuffleContent(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        connector().fetchDynamicCharts(new RingbackShuffleCallback(listener));
    }

    public final void getStoreTopContent(FragmentHomeStorePresenter presenter) {
        connector().fetchDynamicHomeCharts(new StoreTopContentCallback(presenter));
    }

    public final void getRecommendationContent(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        connector().fetchTrackRecommendations(0, new RecommendationContentCallback(listener), "Store");
    }

    /**
     * Both outcomes use GET_DYNAMIC_CHART_CONTENTS: the listener gets either the DTO or the message
     * string.
     */
    static class DynamicChartContentsCallback implements AppBaselineCallback<DynamicChartItemDTO> {
        /**
         * The constructor fills this from a presenter, so FragmentHomeStorePresenter must
         * implement OnFinishListener; the other presenter-taking callbacks rely on the same thing.
         */
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public DynamicChartContentsCallback(FragmentHomeStorePresenter presenter) {
            this.listener = presenter;
        }

        @Override
        public final void success(DynamicChartItemDTO result) {
            this.listener.onSuccess(ResultType.GET_DYNAMIC_CHART_CONTENTS, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_DYNAMIC_CHART_CONTENTS, message);
        }
    }

    /**
     * getStoreChartsFromAppConfig's anonymous callback feeds both outcomes into this one, so the
     * network and error conversion stay outside it.
     */
    static class StoreChartsCallback implements AppBaselineCallback<ChartItemDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public StoreChartsCallback(FragmentHomeStoreContract.Model.OnFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public final void success(ChartItemDTO result) {
            this.listener.onSuccess(ResultType.GET_STORE_CHARTS_FROM_APP_CONFIG, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_STORE_CHARTS_FROM_APP_CONFIG, message);
        }
    }

    /**
     * The batch reply is passed through unchanged, whatever mix of tones and charts it holds.
     */
    static class ChartBatchCallback implements AppBaselineCallback<ListOfSongsResponseDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public ChartBatchCallback(FragmentHomeStoreContract.Model.OnFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public final void success(ListOfSongsResponseDTO result) {
            this.listener.onSuccess(ResultType.GET_CHART_BATCH_REQUEST, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_CHART_BATCH_REQUEST, message);
        }
    }

    /**
     * Typed on the raw List, so the banner elements reach the listener without any element type
     * check.
     */
    static class BannerContentCallback implements AppBaselineCallback<List> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public BannerContentCallback(FragmentHomeStorePresenter presenter) {
            this.listener = presenter;
        }

        @Override
        public final void success(List result) {
            this.listener.onSuccess(ResultType.GET_BANNER_CONTENT, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_BANNER_CONTENT, message);
        }
    }

    /**
     * Merges purchased tones and purchased charts into one RecommendationDTO row before reporting
     * it.
     */
    static class MyActivityContentCallback implements AppBaselineCallback<ListOfSongsResponseDTO> {
        public final Context context;
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public MyActivityContentCallback(Context context, FragmentHomeStorePresenter presenter) {
            this.context = context;
            this.listener = presenter;
        }

        @Override
        public final void success(ListOfSongsResponseDTO result) {
            RecommendationDTO recommendationDTO = new RecommendationDTO();
            // The name and the canonical name both use my_activity_store_title, so the row has its
            // title even when the reply is empty.
            recommendationDTO.setChartName(this.context.getString(R.string.my_activity_store_title));
            recommendationDTO.setCanonicalName(this.context.getString(R.string.my_activity_store_title));
            // A null result still reaches onSuccess, carrying only the title.
            if(result != null) {
                if(result.getRingBackToneDTOS() != null) {
                    // Tones are set first, and the charts below are appended to this same list.
                    recommendationDTO.setItems(result.getRingBackToneDTOS());
                }

                if(result.getChartItemDTO() != null) {
                    List listOfChart = result.getChartItemDTO();
                    if(listOfChart != null) {
                        Iterator iterator = listOfChart.iterator();

                        // each chart becomes a ringback station item
                        while(iterator.hasNext()) {
                            ChartItemDTO itemDTO = (ChartItemDTO)iterator.next();
                            // Each chart becomes a tone-like item whose track name and name are
                            // both the chart's canonical name; for example, a reply of 2 tones and
                            // 1 chart gives 3 items, the last with type RINGBACK_STATION.
                            RingBackToneDTO _item = new RingBackToneDTO();
                            _item.setPlayRuleDTO(itemDTO.getPlayRuleDTO());
                            _item.setTrackName(itemDTO.getCanonicalName());
                            _item.setPrimaryImage(itemDTO.getPrimaryImage());
                            _item.setName(itemDTO.getCanonicalName());
                            _item.setType(APIRequestParameters.EMode.RINGBACK_STATION.value());
                            recommendationDTO.getItems().add(_item);
                        }
                    }
                }
            }

            this.listener.onSuccess(ResultType.GET_MY_ACTIVITY_CONTENT, recommendationDTO);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_MY_ACTIVITY_CONTENT, message);
        }
    }

    /**
     * The daily playlist is passed on unchanged under GET_DAILY_PLAYLIST_CONTENT.
     */
    static class DailyPlaylistCallback implements AppBaselineCallback<RecommendationDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public DailyPlaylistCallback(FragmentHomeStorePresenter presenter) {
            this.listener = presenter;
        }

        @Override
        public final void success(RecommendationDTO result) {
            this.listener.onSuccess(ResultType.GET_DAILY_PLAYLIST_CONTENT, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_DAILY_PLAYLIST_CONTENT, message);
        }
    }

    static class ProfileContentCallback implements AppBaselineCallback<ChartItemDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public ProfileContentCallback(FragmentHomeStorePresenter presenter) {
            this.listener = presenter;
        }

        @Override
        public final void success(ChartItemDTO result) {
            // Success is reported only when the chart and its tone list are both non-null;
            // otherwise neither onSuccess nor onFailure is called, so the listener hears nothing.
            if(result != null && result.getRingBackToneDTOS() != null) {
                result.getRingBackToneDTOS().toString();
                this.listener.onSuccess(ResultType.GET_PROFILE_CONTENT, result);
            }

        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_PROFILE_CONTENT, message);
        }
    }

    static class RingbackShuffleCallback implements AppBaselineCallback<DynamicChartsDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public RingbackShuffleCallback(FragmentHomeStoreContract.Model.OnFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public final void success(DynamicChartsDTO result) {
            // A null or empty item list becomes a failure with the message "no content" rather
            // than an empty success.
            if(result.getItems() != null && result.getItems().size() > 0) {
                ChartItemDTO _chartItemDTO = new ChartItemDTO();
                // Both names are fixed to "Shuffle"; with three dynamic charts, only the first
                // chart's tones are used and the other two are dropped.
                _chartItemDTO.setChartName("Shuffle");
                _chartItemDTO.setCanonicalName("Shuffle");
                // The first item's nested items become the shuffle tones.
                _chartItemDTO.setRingBackToneDTOS(result.getItems().get(0).getItems());
                this.listener.onSuccess(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, _chartItemDTO);
            } else {
                this.listener.onFailure(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, "no content");
            }

        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, message);
        }
    }

    static class StoreTopContentCallback implements AppBaselineCallback<DynamicHomeChartsDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public StoreTopContentCallback(FragmentHomeStorePresenter presenter) {
            this.listener = presenter;
        }

        @Override
        public final void success(DynamicHomeChartsDTO result) {
            result.toString();
            // If renaming or the listener throws, the exception is caught here and no failure is
            // reported for that request.
            try {
                // The group name is overwritten with "Trending" whatever the server sent.
                result.setChart_group_name("Trending");
                this.listener.onSuccess(ResultType.GET_STORE_TOP_CONTENT, result);
            } catch (Exception e) {
                e.toString();
            }

        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_STORE_TOP_CONTENT, message);
        }
    }

    /**
     * Like DailyPlaylistCallback, but tagged GET_RECOMMENDATION_CONTENT and built from any
     * OnFinishListener, not only a presenter.
     */
    static class RecommendationContentCallback implements AppBaselineCallback<RecommendationDTO> {
        public final FragmentHomeStoreContract.Model.OnFinishListener listener;

        public RecommendationContentCallback(FragmentHomeStoreContract.Model.OnFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public final void success(RecommendationDTO result) {
            this.listener.onSuccess(ResultType.GET_RECOMMENDATION_CONTENT, result);
        }

        @Override
        public final void failure(String message) {
            this.listener.onFailure(ResultType.GET_RECOMMENDATION_CONTENT, message);
        }
    }
}
