package com.vallevel.rbtsdkui.fragment;

import android.content.Context;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.ArrayList;

/**
 * Fetches each part of the store for the presenter; every result comes back through the
 * presenter's OnFinishListener tagged with its ResultType.
 */
public class FragmentHomeStoreModel implements FragmentHomeStoreContract.Model {

    /** Store charts asked for per page. */
    public static final int STORE_CHART_PAGE = 5;

    private static RbtConnector connector() {
        return AppManager.getInstance().getRbtConnector();
    }

    public final void getDynamicChartContents(FragmentHomeStorePresenter presenter, String chartId) {
        connector().fetchFirstShuffleItem(new FragmentHomeStoreModel$1(presenter), false, chartId);
    }

    /**
     * One page of the store chart named by the app config; its items are the charts to show.
     */
    public final void getStoreChartsFromAppConfig(final Context context, FragmentHomeStoreContract.Model.OnFinishListener listener, int offset) {
        final FragmentHomeStoreModel$2 callback = new FragmentHomeStoreModel$2(listener);
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.mode = APIRequestParameters.EMode.CHART;
        builder.offset = offset;
        builder.maxItems = STORE_CHART_PAGE;
        builder.imageWidth = 540;
        builder.language = AppManager.getInstance().getLanguage();
        HttpModuleAPIAccessor.fetchChartContent(new ChartQueryParameters(builder), new BaselineCallback<ChartItemDTO>() {
            @Override
            public void success(ChartItemDTO result) {
                callback.success(result);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(context, errorResponse));
            }
        }, AppConfigDataManipulator.getStoreChartId());
    }

    public final void getChartBatch(FragmentHomeStoreContract.Model.OnFinishListener listener, ArrayList<String> chartIds) {
        connector().fetchBatchCharts(chartIds, new FragmentHomeStoreModel$3(listener));
    }

    public final void getBannerContent(FragmentHomeStorePresenter presenter) {
        connector().fetchBanners((AppBaselineCallback) new FragmentHomeStoreModel$4(presenter));
    }

    public final void getMyActivityContent(Context context, FragmentHomeStorePresenter presenter) {
        connector().fetchPurchasedSongs(new FragmentHomeStoreModel$5(context, presenter));
    }

    public final void getDailyPlaylistContent(FragmentHomeStorePresenter presenter) {
        connector().fetchDailyRecommendations(0, new FragmentHomeStoreModel$6(presenter), "Store");
    }

    public final void getProfileContent(FragmentHomeStorePresenter presenter) {
        connector().fetchManualProfileTune(0, new FragmentHomeStoreModel$7(presenter));
    }

    public final void getRingbackShuffleContent(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        connector().fetchDynamicCharts(new FragmentHomeStoreModel$8(listener));
    }

    public final void getStoreTopContent(FragmentHomeStorePresenter presenter) {
        connector().fetchDynamicHomeCharts(new FragmentHomeStoreModel$9(presenter));
    }

    public final void getRecommendationContent(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        connector().fetchTrackRecommendations(0, new FragmentHomeStoreModel$10(listener), "Store");
    }
}
