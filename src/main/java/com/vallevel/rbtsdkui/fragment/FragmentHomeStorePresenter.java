/*
 * Connects a store screen's view to its model. Each load method starts model requests and passes
 * this presenter as their listener. The model reports back through onSuccess and onFailure, which
 * forward the ResultType (which part the result is for) and the data to the view. The only mutable
 * state is the view reference, which detach clears. Only loadStore and loadDynamicChart show
 * progress, and hiding it is left to the view.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.Context;

import com.vallevel.rbtsdkui.ResultType;

import java.util.ArrayList;

/**
 * Asks the model for the store's parts and hands each result to the view, once the view is still
 * there.
 */
public class FragmentHomeStorePresenter implements FragmentHomeStoreContract.Presenter,
        FragmentHomeStoreContract.Model.OnFinishListener {

    /**
     * Not final because detach sets it to null, so every use checks for null first.
     */
    public FragmentHomeStoreContract.View view;
    public final FragmentHomeStoreModel model;

    public FragmentHomeStorePresenter(FragmentHomeStoreContract.View view, FragmentHomeStoreModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The whole store: everything but the chart pages, which loadStoreCharts asks for.
     */
    public final void loadStore(Context context) {
        // One progress call covers seven requests, and their results come back separately, each
        // through onSuccess or onFailure, in no order that this code fixes.
        if (view != null) {
            view.showProgress();
        }
        model.getMyActivityContent(context, this);
        model.getStoreTopContent(this);
        model.getRecommendationContent(this);
        model.getDailyPlaylistContent(this);
        model.getBannerContent(this);
        model.getRingbackShuffleContent(this);
        model.getProfileContent(this);
    }

    /**
     * No progress is shown here, unlike loadStore, and the offset goes unchanged to the model so
     * later chart pages can be asked for.
     */
    public final void loadStoreCharts(Context context, int offset) {
        model.getStoreChartsFromAppConfig(context, this, offset);
    }

    public final void loadChartBatch(ArrayList<String> chartIds) {
        model.getChartBatch(this, chartIds);
    }

    public final void loadDynamicChart(String chartId) {
        if (view != null) {
            view.showProgress();
        }
        model.getDynamicChartContents(this, chartId);
    }

    /**
     * The model is not told, so requests already started still call back and their results are
     * dropped by the null checks below.
     */
    public final void detach() {
        view = null;
    }

    @Override
    public void onSuccess(ResultType resultType, Object data) {
        if (view != null) {
            view.onSuccess(resultType, data);
        }
    }

    @Override
    public void onFailure(ResultType resultType, String message) {
        if (view != null) {
            view.onFailure(resultType, message);
        }
    }
}
