package com.evberen.ott.epg;

import android.view.View;

import com.evberen.ott.enums.PageType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;

/**
 * Receives the guide page content; fragment must be set before either callback fires.
 */
class EPGFiltersFragment$2 implements MediaCatalogManager.MediaCatalogCallback<ContentPage> {
    public EPGFiltersFragment fragment;

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        // Logging is skipped once the activity is gone or finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            NavigationUtils.logKibanaError("EPGFiltersFragment", "API", "/service/api/v1/page/content","NA","","NA",ErrorFormatter.format(error, new StringBuilder("")),error.getMessage());
        }
    }

    @Override
    public void onSuccess(ContentPage contentPage) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && contentPage != null && PageType.getType(contentPage.getPageInfo().getPageType()) != null) {
            switch (PageType.getType(contentPage.getPageInfo().getPageType())) {
                // Only Content pages replace filtersList; other page types leave it untouched.
                case Content:
                    fragment.filtersList = (contentPage).getFilters();
                    // The filter control shows only when the first category has at least one item.
                    // An empty or missing list hides it.
                    if (fragment.filtersList != null && fragment.filtersList.size() > 0 && fragment.filtersList.get(0) != null && fragment.filtersList.get(0).getFilterItems() != null && fragment.filtersList.get(0).getFilterItems().size() > 0)
                        fragment.filtersLayout.setVisibility(View.VISIBLE);
                    else if (fragment.filtersLayout != null)
                        fragment.filtersLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
