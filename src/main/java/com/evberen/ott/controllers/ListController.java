/*
 * Builds Epoxy models for a row of Card items through ModelUtils. It chooses a season view type
 * when the carousel title mentions a season.
 */
package com.evberen.ott.controllers;

import android.text.TextUtils;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ottsdk.model.Card;

import java.util.List;
import java.util.Locale;

public class ListController extends Typed3EpoxyController<List, Integer, Boolean> {

    private AdapterCallbacks mAdapterCallbacks;
    public LoaderModel loaderModel;
    private String targetPath;
    private String carouselTitle;
    private String sourceForAnalytics;
    /**
     * Forwarded as the last getViewModels argument, the place where GridController always passes
     * false.
     */
    private boolean showCardTitle;

    public ListController(AdapterCallbacks adapterCallbacks, String targetPath, String sourceForAnalytics, String carouselTitle, boolean showCardTitle){
        this.mAdapterCallbacks = adapterCallbacks;
        this.targetPath = targetPath;
        this.sourceForAnalytics = sourceForAnalytics;
        this.carouselTitle = carouselTitle;
        this.showCardTitle = showCardTitle;

    }

    @Override
    public void buildModels(List list, Integer data, Boolean aBoolean) {
        // viewType is 0 by default and -1 when the title contains "season" in any letter case.
        // Locale.ROOT keeps the lowercasing independent of the device language. For example,
        // "Season 2" gives -1 and "Episodes" gives 0.
        int viewType = 0;
        if (!TextUtils.isEmpty(carouselTitle)){
            if (carouselTitle.toLowerCase(Locale.ROOT).contains("season")){
                viewType = -1;
            }
        }
        // Only the first element is checked for being a Card. A null or empty list adds no models.
        if(list !=null && list.size() > 0 && list.get(0) instanceof Card) {
            add(ModelUtils.getInstance()
                    .getViewModels("", list, data, targetPath, mAdapterCallbacks,viewType, carouselTitle, sourceForAnalytics, "other", showCardTitle));
        }

    }

    @Override
    public void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions swallowed by Epoxy are ignored
    }
}
