/*
 * Sets a ViewPagerFragment pager's top margin from a content-page result: the margin is padded
 * when the page is null or has no banners, and zero when it has banners or the request fails,
 * which is also logged.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;

class ContentPageCallback implements MediaCatalogManager.MediaCatalogCallback<ContentPage> {
    public ContentPageCallback(){}
    /**
     * Must be assigned before either callback runs, because both callbacks dereference it without
     * a null check.
     */
    ViewPagerFragment fragment;
    @Override
    public void onSuccess(ContentPage mPodcast) {
        if((mPodcast != null) && (mPodcast.getBanners() != null && mPodcast.getBanners().size() > 0)) {
            fragment.setContentPaddingToPager(false);
        }else{
            fragment.setContentPaddingToPager(true);
        }
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        fragment.setContentPaddingToPager(false);
        NavigationUtils.logKibanaError("ViewPagerFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }
}
