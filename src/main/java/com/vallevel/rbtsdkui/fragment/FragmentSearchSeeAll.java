/*
 * Shows a grid of ring-back search results for one category (song, artist or album), seeded from
 * the bulk items of a passed ListItem and extended page by page from the search API. The items
 * list is the shared state: null entries act as loading placeholders, appended before each request
 * and stripped when SearchResultCallback answers. resultOffset counts real results and totalCount
 * caps further loading. setSearchQuery applies a sub-query filter by clearing the list and
 * restarting paging. Taps open either a content screen or the pre-buy screen with a
 * placeholder-free copy of the list.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapterNew;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchSeeAll extends BaseFragment {

    public RecyclerView recyclerView;

    public ViewGroup contentContainer;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingBar;
    public AppCompatTextView loadingText;

    /**
     * Backing list shared with the adapter: real results, followed by up to pageSize null
     * placeholders while a request is in flight.
     */
    public ArrayList<RingBackToneDTO> items;
    public ListItem listItem;
    public StoreChildItemRecyclerAdapterNew adapter;

    /**
     * Both defaults are replaced in initData by the device column count. pageSize is the number of
     * placeholders appended per request and can later grow to columnCount + 1.
     */
    public int columnCount = 3;
    public int pageSize = 3;
    /**
     * Count of real results held, sent as the search offset. It starts at the bulk item count and
     * grows by each page's result count.
     */
    public int resultOffset = 0;
    /**
     * -1 means the server total is unknown, which lets loadMoreIfNeeded keep requesting. success
     * sets it from the response, or to resultOffset when a page comes back empty.
     */
    public int totalCount = -1;
    /**
     * Filter term set by setSearchQuery. It is sent only when an app language is set and load-more
     * is enabled in configuration.
     */
    public String subQuery;
    public String searchQuery;
    public boolean loadMoreSupported;

    /**
     * Results requested per call, independent of the placeholder count pageSize.
     */
    private static final int PAGE_SIZE = 16;

    public String searchType;

    /**
     * Packs the arguments under the same keys that handleArguments reads back.
     */
    public static FragmentSearchSeeAll newInstance(ListItem listItem,
                                                   String query,
                                                   String type,
                                                   boolean loadMoreSupported) {
        FragmentSearchSeeAll fragmentSearchResults = new FragmentSearchSeeAll();
        Bundle args = new Bundle();
        args.putSerializable("key:data-list-item", listItem);
        args.putBoolean("key:load-more-supported", loadMoreSupported);
        args.putString("key:search-query", query);
        args.putString("key:search-type", type);
        fragmentSearchResults.setArguments(args);
        return fragmentSearchResults;
    }

    /**
     * These static accessors let the nested SearchResultCallback read and update this fragment's
     * paging state.
     */
    public static ArrayList<RingBackToneDTO> getItems(FragmentSearchSeeAll fragment) {
        return fragment.items;
    }

    public static StoreChildItemRecyclerAdapterNew getAdapter(FragmentSearchSeeAll fragment) {
        return fragment.adapter;
    }

    public static void applyItems(FragmentSearchSeeAll fragment) {
        fragment.removePlaceholders(fragment.items);
    }

    public static int getResultOffset(FragmentSearchSeeAll fragment) {
        return fragment.resultOffset;
    }

    public static RecyclerView getRecyclerView(FragmentSearchSeeAll fragment) {
        return fragment.recyclerView;
    }

    public static void setTotalCount(FragmentSearchSeeAll fragment, int totalCount) {
        fragment.totalCount = totalCount;
    }

    public static void addResultOffset(FragmentSearchSeeAll fragment, int count) {
        fragment.resultOffset += count;
    }

    public static boolean isLoadMoreSupported(FragmentSearchSeeAll fragment) {
        return fragment.loadMoreSupported;
    }

    public static String getSearchType(FragmentSearchSeeAll fragment) {
        return fragment.searchType;
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentSearchSeeAll";
    }


    @Override
    public final void initViews(View layout) {
        recyclerView = layout.findViewById(R.id.recycler_simple);
        contentContainer = layout.findViewById(R.id.container_content);
        loadingContainer = layout.findViewById(R.id.container_loading);
        loadingBar = layout.findViewById(R.id.progress_bar_loading);
        loadingText = layout.findViewById(R.id.tv_loading);
        showContent();
    }

    public final OnPreviewClickListener<RingBackToneDTO> previewListener = new IgnoredPreviewClickListener();

    public final OnItemClickListener<RingBackToneDTO> itemClickListener = (OnItemClickListener<RingBackToneDTO>) (view, item, position, sharedElements) -> {
        RingBackToneDTO tappedItem = item;
        // Only CHART and RINGBACK types react to a tap; any other type is ignored.
        if (tappedItem.getType().equals(APIRequestParameters.EMode.CHART.value())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key:data-item", new ListItem(tappedItem));
            bundle.putString("key:intent-caller-source", "Search category prebuy");
            getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
        } else if (tappedItem.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
            Bundle bundle = new Bundle();
            // The copy is stripped of placeholders, so the fragment's own list and adapter stay
            // untouched. The tapped position still matches because placeholders sit only at the
            // end.
            List<RingBackToneDTO> sList = new ArrayList<>(items);
            bundle.putSerializable("key:data-list-item",
                    new ListItem(listItem.getParent(),
                            removePlaceholders(sList)));
            bundle.putInt("key:data-item-position", position);
            // Both paths set transition-supported to false. Shared elements only decide whether
            // the start goes through the permission-checking call.
            if (sharedElements != null && sharedElements.length >= 1) {
                bundle.putBoolean("key:transition-supported", false);
                bundle.putString("key:intent-caller-source", "Search prebuy");
                getBaseActivity().startActivityWithPermissionCheck(PreBuyActivity.class, bundle, sharedElements);
            } else {
                bundle.putBoolean("key:transition-supported", false);
                bundle.putString("key:intent-caller-source", "Search prebuy");
                getBaseActivity().startTargetActivity(PreBuyActivity.class, bundle, false, false);
            }
        }
    };

    @Override
    public final void handleArguments(Bundle bundleHandler) {
        // Without a bundle all four fields keep their defaults, so searchType stays null and
        // performSearch sends no request.
        if (bundleHandler != null) {
            listItem = (ListItem) bundleHandler.getSerializable("key:data-list-item");
            loadMoreSupported = bundleHandler.getBoolean("key:load-more-supported", false);
            searchQuery = bundleHandler.getString("key:search-query", null);
            searchType = bundleHandler.getString("key:search-type", null);
        }
    }

    @Override
    public final void setupViews(View layout) {
        // Does nothing until items exists, which initData creates only when a ListItem was passed.
        // An empty starting list with load-more support triggers the first search at once.
        if (items != null) {
            adapter = new StoreChildItemRecyclerAdapterNew("Search category",
                    getChildFragmentManager(),
                    items,
                    itemClickListener,
                    previewListener);
            adapter.listType = searchType;
            adapter.registerToBus();
            setupRecyclerView();
            if (items.size() < 1 && loadMoreSupported) {
                performSearch();
            }
        }
    }

    @Override
    public final void initData() {
        SDKUtils.getUserLanguageCode();

        // The column count drives both the grid span and the size of the first placeholder batch.
        columnCount = pageSize = Util.getColumnCount(getActivity());

        if (listItem != null) {
            // resultOffset becomes the full list size, so the first API request starts after the
            // bulk items already shown.
            if (items == null) items = new ArrayList<>(listItem.getBulkItems());
            else items.addAll(listItem.getBulkItems());
            resultOffset = items.size();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_search_see_all;
    }

    public final void showContent() {
        if (contentContainer != null & loadingContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the loading container as an error panel: the spinner is hidden and the message shows
     * in its text view.
     */
    public static void showError(FragmentSearchSeeAll fragment, String message) {
        if (fragment.contentContainer != null & fragment.loadingContainer != null) {
            fragment.contentContainer.setVisibility(View.GONE);
            fragment.loadingContainer.setVisibility(View.VISIBLE);
            fragment.loadingBar.setVisibility(View.GONE);
            fragment.loadingText.setVisibility(View.VISIBLE);
            fragment.loadingText.setText(message);
        }
    }

    /**
     * Needs recyclerView from initViews. The load-more listener is attached only when paging is
     * supported, so non-paging lists never reach loadMoreIfNeeded.
     */
    public final void setupRecyclerView() {
        if (adapter != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), columnCount,
                    RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            if (loadMoreSupported)
                adapter.setLoadMoreListener(recyclerView, this::loadMoreIfNeeded);
        }
    }


    private void loadMoreIfNeeded() {
        // Keeps loading while the total is unknown or not yet reached. Example: with 3 columns and
        // 16 items, 16 % 3 = 1, so pageSize becomes 4 and stays 4 for later batches.
        if (totalCount == -1 || items.size() < totalCount) {
            // An incomplete last row makes the next placeholder batch one column larger
            if (items.size() % columnCount != 0) pageSize = columnCount + 1;
            performSearch();
        }
    }

    /**
     * Placeholders are added before the request so loading cells appear at once; the callback
     * removes them on success or failure.
     */
    public final void performSearch() {
        if (!loadMoreSupported) return;

        showContent();

        addLoadingPlaceholders();

        SearchResultCallback appBaselineCallback = new SearchResultCallback(this);

        boolean isLoadMoreEnabled = AppConfigurationValues.isLoadMoreEnabled();
        // The filter list stays empty unless an app language is set and subQuery is non-empty.
        ArrayList<String> searchFilter = new ArrayList<String>();
        if (AppManager.getInstance().getLanguage() != null &&
                !AppManager.getInstance().getLanguage().isEmpty()) {
            if (!TextUtils.isEmpty(subQuery))
                searchFilter.add(subQuery);
        }

        // The three type branches differ only in category type. A searchType matching none of them
        // makes no request.
        if ("type:song".equals(searchType)) {
            RbtConnector connector = AppManager.getInstance().getRbtConnector();
            SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
            builder.query = searchQuery;
            // With 16 items already held, the request carries offset 16 and maxResults 16.
            builder.offset = resultOffset;
            builder.maxResults = PAGE_SIZE;
            builder.categoryType = APIRequestParameters.SearchCategoryType.SONG;
            if (isLoadMoreEnabled) {
                builder.filters = searchFilter;
            }
            connector.searchContent(new SearchAPIRequestParameters(builder), appBaselineCallback);
        }

        if ("type:artist".equals(searchType)) {
            RbtConnector connector = AppManager.getInstance().getRbtConnector();
            SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
            builder.query = searchQuery;
            builder.offset = resultOffset;
            builder.maxResults = PAGE_SIZE;
            if (isLoadMoreEnabled) {
                builder.filters = searchFilter;
            }
            builder.categoryType = APIRequestParameters.SearchCategoryType.ARTIST;
            connector.searchContent(new SearchAPIRequestParameters(builder), appBaselineCallback);
        }

        if ("type:album".equals(searchType)) {
            RbtConnector connector = AppManager.getInstance().getRbtConnector();
            SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
            builder.query = searchQuery;
            builder.offset = resultOffset;
            builder.maxResults = PAGE_SIZE;
            if (isLoadMoreEnabled) {
                builder.filters = searchFilter;
            }
            builder.categoryType = APIRequestParameters.SearchCategoryType.ALBUM;
            connector.searchContent(new SearchAPIRequestParameters(builder), appBaselineCallback);
        }
    }


    /**
     * Any exception, such as items not yet existing, is printed and swallowed, leaving the list as
     * it was at that point.
     */
    public final void addLoadingPlaceholders() {
        if (!loadMoreSupported) return;

        try {
            // null entries are shown as loading placeholders
            for (int i = 0; i < pageSize; i++) {
                items.add(null);
            }
            // The notification is deferred through a post, and notifyItemsInserted reads pageSize
            // only when it runs.
            recyclerView.post(() -> notifyItemsInserted());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips null placeholders from the tail of sList and returns the same list. The early exits
     * test the fragment's items rather than sList.
     */
    public final List<RingBackToneDTO> removePlaceholders(List<RingBackToneDTO> sList) {

        if (!loadMoreSupported) return sList;
        if (items.size() < 1) return sList;

        try {
            int sizeBefore = sList.size();
            if (((ArrayList<RingBackToneDTO>) sList).size() >= pageSize) {
                // Only the last page-sized block can hold placeholders
                int lastIndex = sList.size() - 1;
                // Walking backwards means each removal shifts only entries already visited.
                // Example: 19 entries with pageSize 3 and the last three null; i goes 18, 17, 16,
                // leaving 16 entries.
                for (int i = lastIndex; i > lastIndex - pageSize; i--) {
                    if (((ArrayList<RingBackToneDTO>) sList).get(i) == null)
                        ((ArrayList<RingBackToneDTO>) sList).remove(i);
                }
            }
            final int removedStart = sList.size();
            // Only the fragment's own list is bound to the adapter, so copies such as the one
            // built on a tap trigger no notification. In the example the removed range is start
            // 16, count 3.
            if (sList == items && removedStart < sizeBefore) {
                recyclerView.post(() -> {
                    notifyItemsRemoved(removedStart, sizeBefore - removedStart);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sList;
    }

    private void notifyItemsInserted() {
        // Treats the last pageSize entries as the new placeholders: with 19 items and pageSize 3
        // it reports 3 insertions at 16. It then scrolls the list 100 pixels further down.
        adapter.notifyItemRangeInserted(items.size() - pageSize, pageSize);
        recyclerView.scrollBy(0, 100);
    }

    private void notifyItemsRemoved(int start, int count) {
        adapter.notifyItemRangeRemoved(start, count);
    }

    /**
     * Ignores a repeat of the current non-empty filter, or null when no filter is set. Otherwise
     * it resets paging, and items must already exist because the list is cleared first.
     */
    public final void setSearchQuery(String query) {
        if (subQuery == null && query == null) {
            return;
        } else if (!TextUtils.isEmpty(subQuery) && subQuery.equals(query)) {
            return;
        }

        subQuery = query;
        items.clear();
        resultOffset = 0;
        totalCount = -1;

        // An empty query restores the bulk items without a request, and resultOffset again equals
        // their count.
        if (TextUtils.isEmpty(query)) {
            if (listItem != null) {
                if (items == null) items = new ArrayList<>(listItem.getBulkItems());
                else items.addAll(listItem.getBulkItems());
                resultOffset = items.size();
            }
            recyclerView.post(() -> refreshAdapter());
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            showContent();
        } else {
            // performSearch runs synchronously, so by the time the posted refresh runs, the
            // cleared list already holds the new placeholders.
            recyclerView.post(() -> refreshAdapterForSearch());
            performSearch();
        }

    }


    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void refreshAdapterForSearch() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Bus registration pairs with the unregistration in onStop.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (adapter != null) adapter.registerToBus();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adapter != null) adapter.unregisterFromBus();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    static class IgnoredPreviewClickListener implements OnPreviewClickListener<RingBackToneDTO> {
        public IgnoredPreviewClickListener() {
        }

        @Override
        public final void onPreviewClick(RingBackToneDTO item, Bundle bundle) {
            // Preview clicks are not handled on this screen
        }
    }

    /**
     * Receives one page of search results. Both callbacks return early once the fragment is no
     * longer added, so a late response touches no views.
     */
    static class SearchResultCallback implements AppBaselineCallback<CategorySearchResultDTO> {
        public final FragmentSearchSeeAll fragment;

        public SearchResultCallback(FragmentSearchSeeAll fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void success(CategorySearchResultDTO object) {
            if (!fragment.isAdded()) return;
            int itemStartPosition;
            // Placeholders come off first so new results are appended directly after the real
            // items.
            if (FragmentSearchSeeAll.isLoadMoreSupported(fragment))
                FragmentSearchSeeAll.applyItems(fragment);

            CategoricalSearchItemDTO categoricalItem = null;
            // Picks the response section matching searchType. If none matches, categoricalItem
            // stays null and the empty-page branch runs.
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
                FragmentSearchSeeAll.setTotalCount(fragment, categoricalItem.getTotalItemCount());
                final List<RingBackToneDTO> rips = categoricalItem.getItems();
                final int rcl = rips.size();
                if (rcl > 0) {
                    // The start position is taken after placeholder removal: with 16 real items
                    // and 16 results, the adapter hears of 16 insertions at position 16.
                    itemStartPosition = FragmentSearchSeeAll.getItems(fragment).size();
                    FragmentSearchSeeAll.getItems(fragment).addAll(rips);
                    FragmentSearchSeeAll.addResultOffset(fragment, rcl);
                    FragmentSearchSeeAll.getRecyclerView(fragment).post(() -> {
                        notifyResultsInserted(itemStartPosition, rcl);
                    });
                }
            } else {
                // The no-data error replaces the grid only when nothing at all is held. Setting
                // totalCount to resultOffset makes items.size() < totalCount false in
                // loadMoreIfNeeded.
                if (FragmentSearchSeeAll.getItems(fragment) != null && FragmentSearchSeeAll.getItems(fragment).size() == 0) {
                    FragmentSearchSeeAll.showError(fragment, fragment.getString(R.string.app_error_no_data_title));
                }
                // No further results: stop loading more
                FragmentSearchSeeAll.setTotalCount(fragment, FragmentSearchSeeAll.getResultOffset(fragment));
            }
            // Clears the adapter's loading flag on both branches so a later scroll can load again.
            FragmentSearchSeeAll.getAdapter(fragment).resetLoadingFlag();
        }

        @Override
        public final void failure(String message) {
            if (!fragment.isAdded()) return;
            // Unlike success, this clears loadingMore directly and leaves totalCount alone, so a
            // later scroll may request the same offset again.
            if (fragment.loadMoreSupported) {
                fragment.removePlaceholders(fragment.items);
                fragment.adapter.loadingMore = false;
            }
            // A toast keeps the current list on screen; an empty list gets the full-screen message
            // instead.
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
}
