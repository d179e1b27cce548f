package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;

import java.util.List;

/**
 * Receives one search page and reads the category that matches the fragment's search type.
 */
class FragmentSearchSeeAll$3 implements AppBaselineCallback<CategorySearchResultDTO> {
    public final FragmentSearchSeeAll fragment;

    public FragmentSearchSeeAll$3(FragmentSearchSeeAll fragmentSearchSeeAll) {
        fragment = fragmentSearchSeeAll;
    }

    @Override
    public final void success(CategorySearchResultDTO object) {
        // A response arriving after the fragment is detached is dropped without touching views or
        // the loading flag.
        if (!fragment.isAdded()) return;
        int itemStartPosition;
        // Placeholders go before the results are appended, so new items follow the last real one.
        if (FragmentSearchSeeAll.isLoadMoreSupported(fragment))
            FragmentSearchSeeAll.applyItems(fragment);

        CategoricalSearchItemDTO categoricalItem = null;
        if ("type:song".equals(FragmentSearchSeeAll.getSearchType(fragment))) {
            categoricalItem = object.getSong();
        }
        if ("type:artist".equals(FragmentSearchSeeAll.getSearchType(fragment))) {
            categoricalItem = object.getArtist();
        }
        if ("type:album".equals(FragmentSearchSeeAll.getSearchType(fragment))) {
            categoricalItem = object.getAlbum();
        }
        if (categoricalItem
                != null && categoricalItem.getItems() != null &&
                categoricalItem.getItems().size() > 0) {
            // The server total bounds further load-more requests.
            FragmentSearchSeeAll.setTotalCount(fragment, categoricalItem.getTotalItemCount());
            final List<RingBackToneDTO> rips = categoricalItem.getItems();
            final int rcl = rips.size();
            if (rcl > 0) {
                // Taken after the placeholders are removed and before the append, so it is the
                // first new position.
                itemStartPosition = FragmentSearchSeeAll.getItems(fragment).size();
                FragmentSearchSeeAll.getItems(fragment).addAll(rips);
                FragmentSearchSeeAll.addResultOffset(fragment, rcl);
                FragmentSearchSeeAll.getRecyclerView(fragment).post(() -> {
                    notifyResultsInserted(itemStartPosition, rcl);
                });
            }
        } else {
            // The no-data message replaces the list only when nothing is shown; earlier results
            // stay visible.
            if (FragmentSearchSeeAll.getItems(fragment) != null && FragmentSearchSeeAll.getItems(fragment).size() == 0) {
                FragmentSearchSeeAll.showError(fragment, fragment.getString(R.string.app_error_no_data_title));
            }
            // No further results: stop loading more
            FragmentSearchSeeAll.setTotalCount(fragment, FragmentSearchSeeAll.getResultOffset(fragment));
        }
        // Lets the adapter trigger the next load-more.
        FragmentSearchSeeAll.getAdapter(fragment).resetLoadingFlag();
    }

    @Override
    public final void failure(String message) {
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.removePlaceholders(fragment.items);
            fragment.adapter.loadingMore = false;
        }
        // With results already on screen, the failure is shown as a toast; an empty list gets the
        // full error view instead.
        if (fragment.items != null && fragment.items.size() > 0) {
            fragment.getBaseActivity().showToast(message);
        } else {
            FragmentSearchSeeAll.showError(fragment, message);
        }
    }

    private void notifyResultsInserted(final int startPosition, final int remoteResultCount) {
        fragment.adapter.notifyItemRangeInserted(startPosition, remoteResultCount);
    }
}
