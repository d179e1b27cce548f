/*
 * Builds Epoxy grid models for a list of items by delegating to ModelUtils, taking the carousel
 * position from the shared MyRecoManager instance. Which constructor was used decides whether a
 * target path is passed on.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.viewmodels.LoaderModel;

import java.util.List;

public class GridController extends Typed3EpoxyController<List, Integer, Boolean> {

    private AdapterCallbacks mAdapterCallbacks;
    private LoaderModel loaderModel;
    /**
     * Stays null when the three-argument constructor is used, which makes buildModels call the
     * getViewModels overload that takes no path.
     */
    private String targetPath;
    private String sourceForAnalytics;

    private String carouselTitle;

    public GridController(AdapterCallbacks adapterCallbacks, String targetPath, String carouselTitle, String sourceForAnalytics){
        this.mAdapterCallbacks = adapterCallbacks;
        this.targetPath = targetPath;

        this.carouselTitle = carouselTitle;

        this.sourceForAnalytics = sourceForAnalytics;
    }

    public GridController(AdapterCallbacks adapterCallbacks, String carouselTitle, String sourceForAnalytics){
        this.mAdapterCallbacks = adapterCallbacks;

        this.carouselTitle = carouselTitle;

        this.sourceForAnalytics = sourceForAnalytics;
    }

    /**
     * The list and the Integer argument are forwarded as they are, together with the title and
     * analytics source. The remaining arguments are the fixed values "", "other" and false.
     */
    @Override public void buildModels(List list, Integer data, Boolean aBoolean) {

        if(targetPath !=null) {

            add(ModelUtils.getInstance()
                    .getViewModels("", list, data, targetPath,
                            mAdapterCallbacks, MyRecoManager.getInstance().getCarouselPosition(), carouselTitle, sourceForAnalytics, "other", false));
        }else {

            add(ModelUtils.getInstance()
                    .getViewModels("", list, data, 
                            mAdapterCallbacks, MyRecoManager.getInstance().getCarouselPosition(), carouselTitle, sourceForAnalytics, "other", false));
        }
    }

    /**
     * Leaving this empty means exceptions that Epoxy swallows while building are dropped without
     * any logging.
     */
    @Override
    public void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions swallowed by Epoxy are ignored
    }
}
