/*
 * Drives a search screen: while idle it shows popular-category rows and recent keywords, and for a
 * query it asks OttSDK for results grouped by category, page by page. Typing fetches suggestions
 * that a Handler posts into the search view; submitting runs updateSearchData, which resets state,
 * stores the keyword and calls requestContentForSearch. Each page goes through handleSearchData,
 * which merges it into dataCompleteHashMap, rebuilds namesArr and hands a CustomRunnable to the UI
 * thread to refill the category dropdown and the Epoxy grid. The dropdown, the pagination listener
 * and the grid all index namesArr by selectedposition, so these must change together.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Lays out the results grid; setSpanCount sets its column count, and the span lookup set in
     * onCreateView widens a trailing loader row.
     */
    public GridLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;
    public RecyclerView recentHistoryRecyclerView;
    /**
     * Shared by the results grid and the popular-category rows; it is cleared whenever the grid
     * adapter is replaced and when the view is destroyed.
     */
    public RecyclerView.RecycledViewPool mRecycledViewPool;
    public TextView header, headerValue, clear__search_history;
    public LinearLayout header_layout;
    public ConstraintLayout recycler_viewLayout;
    /**
     * Epoxy controller for the results grid. It is built in onActivityCreated before setAdapter
     * attaches it, and every refill passes it contentItems with the grid item type.
     */
    public Typed3EpoxyController mGridController;
    private AutoCompleteTextView textview_spinner;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Cards of the selected category as shown in the grid. After each refill, cards is pointed at
     * this same list, so clearing one clears the other.
     */
    private List contentItems = new ArrayList();
    private LineSpinFadeLoaderView mProgressBar;
    private FragmentHost mFragmentHost;
    /**
     * Host callback that is told the user left search, both on a result click and on view
     * destruction while isSearch holds.
     */
    private SearchCallback searchCallback;
    private RelativeLayout errorLayout, recentHistoryLabelsRL;
    private TextView errorTitle;
    private TextView errorSubT;
    private TextView errorRetry;
    private int lastIndex = -1;
    /**
     * Gates every scroll-triggered request in the pagination listener; it starts true.
     */
    private boolean hasMoreData = true;
    /**
     * The query being searched. requestContentForSearch sends it as the search text, and
     * headerValue shows it in quotes.
     */
    private String title;
    private DisplayMetrics metrics;
    public Bundle mBundle;
    private AndroidSpinnerAdapter androidSpinnerAdapter;
    public List<Card> cards = new ArrayList<>();
    private int itemsCount = 20;
    private boolean isViewAll = false;
    /**
     * Column count of the results grid; it is also the span width given to a trailing loader row.
     */
    private int defaultSpanSize;
    private int selectedFilterItem = -1;
    public String targetPath = "";
    public boolean filterApplied = false;
    /**
     * Next page to request. It is reset to 0 for each new query, advanced by each request, and
     * rolled back when the first page fails with nothing shown.
     */
    private Integer pageNumber = 0;
    /**
     * Page path whose sections fill the popular-category rows.
     */
    private String targetPage = "search";
    /**
     * Reset to false in onActivityCreated. When true, the error layout shows the favourites
     * message and hides its image.
     */
    public boolean isFavourites = false;
    public ImageView errorImage;
    private String navFromPath = "";
    private String navigatedFromPage = "";

    /**
     * Set by callers; it selects the search-page analytics source and the exit notifications sent
     * to the host.
     */
    public boolean isSearch;
    /**
     * Index into namesArr of the category shown in the grid; it is reset to 0 on a new query or
     * when a page brings no categories.
     */
    private int selectedposition = 0;

    /**
     * Name of the selected category, kept so the same category stays selected when a later page
     * reorders or extends namesArr.
     */
    public String selectItem = "";
    /**
     * Handler created in onActivityCreated; it queues suggestion updates and the delayed
     * search-view resets.
     */
    public Handler handler;
    public String typedQueryString = "";
    public CustomMaterialSearchView materialSearchView;
    /**
     * Last submitted query. It is restored into the search view when the view is shown again over
     * a search-mode GridFragment, and cleared on close.
     */
    public String queryString = "";
    public SearchAdapter adapter;

    public Preferences preferences;
    public LinearLayout recentHistoryHeader, spinnerCategory;
    /**
     * Recent keywords read from preferences. getRecentSearchedKeywords replaces this list with a
     * new one, so the recent-search adapter, which holds the list it was built with, is refreshed
     * through updateData.
     */
    public ArrayList<String> keyWords = new ArrayList<String>();
    public RecentSearchKeywordAdapter recentSearchKeywordAdapter;
    /**
     * Suggestion update currently queued on handler. It is removed before a newer one is posted,
     * so at most one waits in the queue.
     */
    public MyRunnableList myRunnableList;
    /**
     * Reused across result pages; its loadMore flag is updated for each response before it runs on
     * the UI thread.
     */
    private CustomRunnable customRunnable;
    public RecyclerView popularCategoriesRView;
    public RowController rowController;
    private int popularCategoriesHeaderItemIndex = -1;
    /**
     * Popular-category rows built from the page response and handed to rowController.
     */
    private List<ListRowWithControls> mListRows = new ArrayList<>();
    /**
     * True while the idle screen is shown. handleSearchData ignores any response while it is true,
     * and requestContentForSearch sets it to false before each request.
     */
    private boolean isRecentSearchKeywordsVisbile = true;


    /**
     * All cards fetched so far for the current query, keyed by category display name, with each
     * page's cards appended to their category's list. From the first page on it is a LinkedHashMap
     * sorted by result count, and its key order defines namesArr.
     */
    public HashMap<String, List<Card>> dataCompleteHashMap = new HashMap<>();
    /**
     * Per-category stop flag. A true value for the selected category stops scroll-triggered
     * loading; it is set when the first page fails with no cards shown.
     */
    public HashMap<String, Boolean> pagenationAvaibale = new HashMap<>();
    /**
     * Category names in dataCompleteHashMap key order; dropdown positions and selectedposition
     * index into it.
     */
    public String[] namesArr = new String[]{};

    /**
     * Returns to the idle screen. It drops the query and the selection, empties the grid lists,
     * shows popular categories, and shows the recent-history header when keywords exist. Setting
     * isRecentSearchKeywordsVisbile to true makes handleSearchData discard responses from requests
     * still in flight; updateSearchData clears the fetched results before the next query.
     */
    private void clearDataOnSearchClosed() {
        queryString = "";
        // clearSuggestions needs a context, so it is skipped once the fragment is detached.
        if (getActivity() != null && getContext() != null) {
            clearSuggestions();
        }
        selectedposition = 0;
        selectItem = "";
        isRecentSearchKeywordsVisbile = true;
        showProgress(false);
        cards.clear();
        contentItems.clear();
        materialSearchView.clearFocus();
        if (recycler_viewLayout != null && recycler_viewLayout.getVisibility() == View.VISIBLE) {
            recycler_viewLayout.setVisibility(View.GONE);
        }
        spinnerCategory.setVisibility(View.GONE);
        header_layout.setVisibility(View.GONE);
        if (popularCategoriesRView != null) {
            popularCategoriesRView.setVisibility(View.VISIBLE);
        }
        if (recentHistoryHeader != null && keyWords != null && keyWords.size() > 0) {
            recentHistoryHeader.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        // Keywords are reloaded from preferences because a search may have stored a new one; the
        // adapter is refreshed only when some exist.
        getRecentSearchedKeywords();
        if (keyWords.size() != 0) {
            recentSearchKeywordAdapter.updateData(keyWords);
            recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
            recentHistoryRecyclerView.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Merges one page of results into dataCompleteHashMap, then updates the selection and the
     * layout. loadMore is passed on to CustomRunnable, where it chooses between rebuilding and
     * refilling the dropdown adapter. The method runs in the SDK callback and ends by handing the
     * grid work to runOnUiThread.
     */
    private void handleSearchData(String selectItem, boolean loadMore, List<SearchCategoryData> categoriesDataList) {
        try {
            // Responses that arrive after the search was closed are dropped here.
            if (!isRecentSearchKeywordsVisbile) {
                for (SearchCategoryData searchCategoryData : categoriesDataList) {
                    // A category seen on an earlier page gets the new cards appended to its stored
                    // list; a new category stores the response's list itself. Example: Movies
                    // holding 12 cards plus a page with 12 more leaves 24.
                    if (dataCompleteHashMap.containsKey(searchCategoryData.getDisplayName())) {
                        List<Card> tempCardItems = dataCompleteHashMap.get(searchCategoryData.getDisplayName());

                        for (Card card : searchCategoryData.getData()) {
                            tempCardItems.add(card);
                        }
                        dataCompleteHashMap.remove(searchCategoryData.getDisplayName());
                        dataCompleteHashMap.put(searchCategoryData.getDisplayName(), tempCardItems);
                    } else {
                        dataCompleteHashMap.remove(searchCategoryData.getDisplayName());
                        dataCompleteHashMap.put(searchCategoryData.getDisplayName(), searchCategoryData.getData());
                    }
                }
                // Categories are reordered only for the first page's response, when pageNumber has
                // just advanced to 1; otherwise the map keeps its current iteration order, which
                // namesArr and selectedposition index into.
                if (pageNumber == 1) {
                    dataCompleteHashMap = sortDataSetResults(dataCompleteHashMap);
                }
                // Logs each category's size and every card title through CustomLog.
                for (String key : dataCompleteHashMap.keySet()) {
                    int size = 0;

                    size = dataCompleteHashMap.get(key).size();
                    CustomLog.e("key: " + key, "  size: " + size);
                    for (Card card : dataCompleteHashMap.get(key)) {
                        CustomLog.e("card: ", " size card: " + card.getDisplay().getTitle());
                    }
                }
                Set<String> set = dataCompleteHashMap.keySet();

                // Copies the key set into a String array so categories can be indexed by position;
                // its order is the map's iteration order.
                namesArr = Arrays.copyOf(set.toArray(), set.size(), String[].class);
                if (namesArr.length > 0) {
                    // When the previously chosen category has moved, it is found again by name.
                    // Example: namesArr [Movies, Shows] with selectItem Shows and selectedposition
                    // 1 becomes [Shows, Movies] after sorting; namesArr[1] is now Movies, so the
                    // loop sets selectedposition to 0.
                    if (selectItem != null && selectItem.trim().length() > 0 && (!namesArr[selectedposition].equalsIgnoreCase(selectItem))) {
                        for (int i = 0; i < namesArr.length; i++) {
                            if (namesArr[i].equalsIgnoreCase(selectItem)) {
                                selectedposition = i;
                                break;
                            }
                        }
                    }
                    // selectItem is set from the index even when no name matched, so it names the
                    // category at selectedposition.
                    this.selectItem = namesArr[selectedposition];
                    header_layout.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    spinnerCategory.setVisibility(View.VISIBLE);

                    recentHistoryHeader.setVisibility(View.GONE);
                    recycler_viewLayout.setVisibility(View.VISIBLE);

                } else {
                    // No categories came back, so the layout falls back to the idle state, showing
                    // recent history only when keywords exist.
                    selectedposition = 0;
                    header_layout.setVisibility(View.GONE);
                    headerValue.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    spinnerCategory.setVisibility(View.GONE);

                    if (recentHistoryHeader != null && keyWords != null && keyWords.size() > 0) {
                        recentHistoryHeader.setVisibility(View.VISIBLE);
                        recentHistoryLabelsRL.setVisibility(View.VISIBLE);
                    } else {
                        recentHistoryHeader.setVisibility(View.GONE);
                        recentHistoryLabelsRL.setVisibility(View.GONE);
                    }
                    recycler_viewLayout.setVisibility(View.GONE);

                }

                // One runnable is reused, with only its loadMore flag changing between pages.
                // runOnUiThread runs it at once when already on the main thread and queues it
                // otherwise.
                if (customRunnable == null) {
                    customRunnable = new CustomRunnable(loadMore);
                } else {
                    customRunnable.setLoadMore(loadMore);
                }
                if (customRunnable != null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(customRunnable);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during merging is reported as an analytics event string through
            // trackEvent's String branch.
            trackEvent(SearchFragment.class.getSimpleName() + ex.toString());
        }


    }

    /**
     * Sets up the single-column list of popular-category rows, sharing the grid's view pool. A
     * header click opens a list page. An item click clears the results, shows recent history and
     * navigates with source search.
     */
    private void initPopularCategories() {
        GridLayoutManager popularLinearLayoutManager = new GridLayoutManager(getActivity(), 1);
        popularCategoriesRView.setRecycledViewPool(mRecycledViewPool);
        popularCategoriesRView.setLayoutManager(popularLinearLayoutManager);

        rowController = new RowController(new AdapterCallbacks() {

            @Override
            public void onHeaderClicked(Object o, int position) {
                trackEvent(o);
                NavigationUtils.performHeaderNavigation("", getActivity(), PageType.List, o);

            }

            @Override
            public void onItemClicked(String positionId, Object o, int position) {
                if (o != null) {
                    cards.clear();
                }
                clearSuggestions();
                materialSearchView.showSearch(false);
                recycler_viewLayout.setVisibility(View.GONE);
                recentHistoryHeader.setVisibility(View.VISIBLE);
                NavigationUtils.performItemClickNavigation(SearchFragment.this, getActivity(), o, "search", "");
            }

            @Override
            public void onActionItemClicked(Object item, int position, View view, int cardposition, boolean multiple) {

            }
        }, mRecycledViewPool, NavigationConstants.ROW_ITEM, "other", -1, -1);
        popularCategoriesRView.setAdapter(rowController.getAdapter());
    }

    /**
     * Wires the search view. A tapped suggestion becomes the query, a submit starts a search
     * through updateSearchData, text changes fetch fresh suggestions, and closing or backing out
     * resets the screen through clearDataOnSearchClosed. It must run after recentHistoryHeader and
     * recycler_viewLayout are bound, since the listeners use them.
     */
    private void searchDataBind(View view) {
        materialSearchView = (CustomMaterialSearchView) view.findViewById(R.id.search);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setEllipsize(true);
        materialSearchView.setCursorDrawable(R.drawable.search_custom_cursor);
        materialSearchView.setSubmitOnClick(true);
        // The suggestion adapter starts with an empty array; MyRunnableList fills it later with
        // SDK results.
        String[] sugesstions = new String[0];
        ArrayList<String> tempSugestions = new ArrayList<String>();
        if (tempSugestions != null) {
            sugesstions = tempSugestions.toArray(new String[tempSugestions.size()]);
        }
        adapter = new SearchAdapter(getActivity(), sugesstions, getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        typedQueryString = "";
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // makeServiceCall is turned off before the tapped suggestion is put into the
                // query; onQueryTextChange sets it back to true on the next text change.
                materialSearchView.makeServiceCall = false;
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                typedQueryString = (String) adapter.getItem(position);
                materialSearchView.setQuery((String) adapter.getItem(position), true);
                recentHistoryHeader.setVisibility(View.GONE);
            }
        });
        materialSearchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Recent history is hidden only for a non-empty query; in either case
                // updateSearchData starts a new search with it.
                if (query.length() > 0) {
                    recentHistoryHeader.setVisibility(View.GONE);
                    recentHistoryLabelsRL.setVisibility(View.GONE);
                }
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                materialSearchView.hideKeyboardEdit();
                queryString = query;
                materialSearchView.makeServiceCall = false;
                CustomLog.e("wewewe", "wewewewewewewe");
                updateSearchData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //whenever the text changes, clear the current suggestions
                clearSuggestions();
                if (newText.length() > 0) {
                    recentHistoryHeader.setVisibility(View.GONE);
                    recycler_viewLayout.setVisibility(View.VISIBLE);
                }
                materialSearchView.makeServiceCall = true;
                adapter.updateData(new ArrayList<String>());
                materialSearchView.setAdapter(adapter);

                if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null) {
                    OttSDK.getInstance().getMediaManager().getSearchSuggestions(newText, false, new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> result) {
                            if (getActivity() != null && !getActivity().isFinishing()) {

                                if (myRunnableList != null) {
                                    handler.removeCallbacks(myRunnableList);
                                }

                                myRunnableList
                                        = new MyRunnableList(result);
                                handler.post(myRunnableList);

                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // A failed suggestion request is only logged through NavigationUtils,
                            // and the suggestion list stays empty.
                            NavigationUtils.logKibanaError("SearchFragment", "API", "/service/api/v1/search/suggestions", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            if (getActivity() != null) {
                                getActivity().isFinishing();
                            }
                        }
                    });
                }
                return true;
            }
        });

        materialSearchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
                if (getActivity() != null) {
                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
                        if (((GridFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                            materialSearchView.setQuery(queryString, false);
                        }
                    }
                }
            }

            @Override
            public void onSearchBAckButtonPressed() {
                clearDataOnSearchClosed();
            }

            @Override
            public void onSearchViewClosed() {
                clearDataOnSearchClosed();
            }
        });

    }


    /**
     * Takes the column count from UiUtils for the first card, falling back to 2 when there are no
     * cards or UiUtils returns 0. It then reattaches the layout manager and requests a layout so
     * the grid reflows.
     */
    private void setSpanCount() {
        if (cards != null && cards.size() > 0 && UiUtils.getSpanCount(cards.get(0), getActivity()) != 0) {
            defaultSpanSize = UiUtils.getSpanCount(cards.get(0), getActivity());
        } else {
            defaultSpanSize = 2;
        }
        linearLayoutManager.setSpanCount(defaultSpanSize);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }

    /**
     * Sends an analytics event. A String is used as the event name; a Card is tracked under the
     * event named in navFromPath. A navFromPath holding the delimiter is split, so "E<delimiter>T"
     * tracks event E with tab T and the card title as show name, and also adds title as name when
     * E is the details-tab event. A bare search event name is tracked with only the show name.
     */
    private void trackEvent(Object o) {
        try {
            if (o != null && o instanceof Card) {
                HashMap<String, String> tabValues = new HashMap<>();
                tabValues.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, ((Card) o).getDisplay().getTitle());
                String tabEvent = navFromPath;
                if (tabEvent != null && tabEvent.contains(AnalyticsV2.VALUE_DELIMETER)) {
                    String[] event = tabEvent.split(AnalyticsV2.VALUE_DELIMETER);
                    if (event != null && event.length > 1) {
                        tabValues.put(AnalyticsV2.ATTRIBUTE_TAB, event[1]);
                        if (event[0] != null && event[0].equalsIgnoreCase(AnalyticsV2.EVENT_DETAILSTAB)) {
                            if (title != null) {
                                tabValues.put(AnalyticsV2.ATTRIBUTE_NAME, title);
                            }
                        }
                        AnalyticsV2.getInstance().trackEvent(event[0], tabValues);
                    }
                } else if (navFromPath != null && navFromPath.equalsIgnoreCase(AnalyticsV2.EVENT_SEARCH)) {
                    AnalyticsV2.getInstance().trackEvent(navFromPath, tabValues);
                }
            } else if (o != null && o instanceof String) {
                AnalyticsV2.getInstance().trackEvent(((String) o));
            }
        } catch (NullPointerException e) {

        }
    }


    /**
     * Reports a card opened from the search results through AnalyticsUtils; other objects are
     * ignored.
     */
    private void trackEvents(Object o) {
        if (o != null && o instanceof Card) {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, o, null, AnalyticsUtils.EVENT_SEARCH_RESULTS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE);
        }
    }

    /**
     * Pushes contentItems to the grid controller. The third setData flag is on only while viewing
     * all with more data to come. If the adapter then holds exactly one model more than there are
     * items, the data is set again with the flag off. Exceptions from the controller are
     * swallowed.
     */
    private void updateDataToController() {
        try {
            mGridController.setFilterDuplicates(false);
            CustomLog.e("Voice Search", 5 + "");
            CustomLog.e("Voice Search", "contentItems : " + contentItems.size());
            if (isViewAll && contentItems.size() > 0 && hasMoreData) {
                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, true);
            } else {
                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
            }

            if (contentItems != null && contentItems.size() + 1 == mGridController.getAdapter().getCopyOfModels().size()) {
                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
            }
        } catch (Exception e) {
        }
        CustomLog.e("Voice Search", "mGridController : " + mGridController.getAdapter().getCopyOfModels().size());

    }

    /**
     * Replaces the search view's adapter with a fresh empty one held in a local variable, so the
     * adapter field that MyRunnableList fills is left as it is. It returns early without a
     * context, because building the adapter needs resources.
     */
    public void clearSuggestions() {
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        SearchAdapter adapter = null;

        String[] sugesstions = new String[0];
        ArrayList<String> tempSugestions = new ArrayList<String>();
        if (tempSugestions != null) {
            sugesstions = tempSugestions.toArray(new String[tempSugestions.size()]);
        }

        adapter = new SearchAdapter(getActivity(), sugesstions, getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        adapter.updateData(new ArrayList<String>());
        materialSearchView.setAdapter(adapter);

    }

    /**
     * Reads the stored keyword set into a new list, whose order follows HashSet iteration rather
     * than search order. keyWords is replaced, not refilled.
     */
    public ArrayList<String> getRecentSearchedKeywords() {

        HashSet<String> setList = new HashSet<>(preferences.getStringSet("RECENT_SEARCH_KEYWORDS"));
        keyWords = new ArrayList<>(setList);
        return keyWords;
    }

    /**
     * Picks the analytics source. isSearch gives the search page and isFavourites gives
     * favourites. Otherwise navigatedFromPage chooses details or player recommendations, and an
     * empty string is returned when none match.
     */
    public String getSource() {
        String source = "";
        if (isSearch) {
            source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE;
        } else if (isFavourites) {
            source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
        } else {
            if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
                if (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue())) {
                    return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE;
                } else if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())) {
                    return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE;
                }
            }
        }
        return source;
    }


    /**
     * Stores the query in the persisted keyword set, sets it as the recommendation carousel title
     * and reloads keyWords. Because the stored value is a set, a query already present adds
     * nothing. The recent-history labels stay hidden while the progress indicator is visible;
     * otherwise they show only when keywords exist.
     */
    public void handleRecentSearches(String query) {

        HashSet<String> setList = new HashSet<>(preferences.getStringSet("RECENT_SEARCH_KEYWORDS"));

        if (setList.size() == 5) {

            ArrayList<String> list = new ArrayList<>(setList);
            list.remove(setList.size() - 1);
            list.add(0, query);
            for (int index = 0; index < setList.size(); index++) {
                list.add(index + 1, list.get(index));
            }
            setList = new HashSet<String>(list);

        } else {
            setList.add(query);
        }

        if (query != null) {
            MyRecoManager.getInstance().setCarouselTitle(query);
        }

        preferences.setStringSet("RECENT_SEARCH_KEYWORDS", setList);

        getRecentSearchedKeywords();

        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.VISIBLE) {

                recentHistoryLabelsRL.setVisibility(View.GONE);

            } else {

                recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);

            }
        }


    }

    /**
     * Dropdown adapter for the category names. It passes resource 0 to ArrayAdapter because
     * getView inflates spinner_dropdown_item itself, reusing convertView when one is given.
     */
    public class AndroidSpinnerAdapter extends ArrayAdapter<String> {
        private final String LOG_TAG = AndroidSpinnerAdapter.class.getSimpleName();

        public AndroidSpinnerAdapter(Activity context, ArrayList<String> arrayList) {
            super(context, 0, arrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_item,
                        parent, false);
            }

            String androidSpinnerItem = getItem(position);
            TextView androidSpinnerTV = (TextView) convertView.findViewById(R.id.tvItem);
            androidSpinnerTV.setText(androidSpinnerItem);
            androidSpinnerTV.setTextColor(Color.WHITE);
            return convertView;
        }
    }

    /**
     * Finishes setup once the view exists. It creates handler and the grid controller, clears the
     * SDK's stored filters, reads the title argument and shows the empty search state with the
     * title as query text. makeServiceCall stays false while the preset query is set and is turned
     * back on 2 seconds later, when suggestions are cleared again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        handler = new Handler();

        // The controller must exist before setAdapter attaches its adapter below.
        createLinearController();

        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPreferenceManager().setFiltersList(new HashMap<>());
        }

        filterApplied = false;
        isFavourites = false;
        navigatedFromPage = "";

        defaultSpanSize = 1;

        if (mBundle != null) {
            if (mBundle.containsKey(NavigationConstants.TITLE)) {
                title = mBundle.getString(NavigationConstants.TITLE);
            }
        }
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        setAdapter(mGridController);
        headerValue.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        spinnerCategory.setVisibility(View.GONE);
        materialSearchView.showSearch(false);
        materialSearchView.makeServiceCall = false;
        clearSuggestions();
        materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
        materialSearchView.setQueryOnly(title);
        headerValue.setText("'" + title + "'");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    materialSearchView.makeServiceCall = true;
                    clearSuggestions();
                } catch (Exception e) {

                }
            }
        }, 2000);

    }

    /**
     * Keeps the soft keyboard hidden for the window and stores the host as FragmentHost; the cast
     * throws ClassCastException if the activity does not implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * Handles the clear-history button. It writes an empty keyword set and hides the recent list,
     * or shows a toast when nothing is stored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear__search_history) {

            HashSet<String> setList = new HashSet<>(preferences.getStringSet("RECENT_SEARCH_KEYWORDS"));

            if (setList.size() != 0) {
                setList = new HashSet<String>();
                preferences.setStringSet("RECENT_SEARCH_KEYWORDS", setList);
                keyWords.clear();

                recentSearchKeywordAdapter.notifyDataSetChanged();

                recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
                recentHistoryRecyclerView.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);

            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_recent_history), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Recomputes the column count for the new configuration and reattaches the controller's
     * adapter so items are laid out again. It is skipped until onCreateView has built the layout
     * manager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (linearLayoutManager != null) {
            setSpanCount();
            if (mGridController != null) {
                recyclerView.swapAdapter(mGridController.getAdapter(), false);
            }
        }
    }

    /**
     * Inflates and binds the views, then wires the category dropdown, the paginated results grid,
     * the popular-category rows, the search view and the recent-keyword list. preferences is
     * fetched before getRecentSearchedKeywords reads it, and the view pool is created before
     * initPopularCategories shares it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ott_search_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVisibility(View.GONE);
        mProgressBar = (LineSpinFadeLoaderView) view.findViewById(R.id.progressBar);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorLayout);
        errorTitle = (TextView) view.findViewById(R.id.errortitle);
        errorSubT = (TextView) view.findViewById(R.id.errorsubtitle);
        errorRetry = (TextView) view.findViewById(R.id.errorretry);
        errorImage = (ImageView) view.findViewById(R.id.imageView);
        spinnerCategory = (LinearLayout) view.findViewById(R.id.spinnerCategory);
        textview_spinner = (AutoCompleteTextView) view.findViewById(R.id.tv_with_spinner_behavior);
        /*
         * Recent History Header
         */
        recentHistoryHeader = (LinearLayout) view.findViewById(R.id.recentHistoryHeader);

        recentHistoryRecyclerView = (RecyclerView) view.findViewById(R.id.recentHistoryList);

        clear__search_history = (TextView) view.findViewById(R.id.clear__search_history);
        recentHistoryLabelsRL = (RelativeLayout) view.findViewById(R.id.recentHistoryLabelsRL);

        clear__search_history.setOnClickListener(this);

        androidSpinnerAdapter = new AndroidSpinnerAdapter(getActivity(), new ArrayList<>());
        textview_spinner.setAdapter(androidSpinnerAdapter);


        textview_spinner.setFocusable(false);
        textview_spinner.clearFocus();
        // Also fires when CustomRunnable sets the dropdown text, so every selection change,
        // whether by tap or by code, refills the grid from dataCompleteHashMap. The category is
        // matched by name, and index 0 is used when no name matches.
        textview_spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedposition = 0;
                for (int i = 0; i < namesArr.length; i++) {
                    if (namesArr[i].equalsIgnoreCase(s.toString())) {
                        selectedposition = i;
                    }
                }
                if (selectedposition > 0) {
                    selectItem = namesArr[selectedposition];
                }
                if (dataCompleteHashMap.size() != 0 && namesArr.length != 0) {

                    contentItems.clear();
                    // Copies the selected category's cards into contentItems and points cards at
                    // the same list. An empty category shows the no-content error instead of the
                    // grid.
                    contentItems.addAll(dataCompleteHashMap.get(namesArr[selectedposition]));
                    cards = contentItems;
                    header.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setText(contentItems.size() + "  " + "results for: ");
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                    if (contentItems == null || contentItems.size() < 1) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                        showErrorLayout(true, true, getActivity().getResources().getString(R.string.nocontent), "");
                    } else {
                        showContentLayout(true);
                        setSpanCount();
                        if (isAdded()) {
                            linearLayoutManager.setSpanCount(defaultSpanSize);
                        }
                        updateDataToController();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        preferences = Preferences.instance(getContext());

        // A tapped entry's position is used directly as the namesArr index, because CustomRunnable
        // fills the adapter from namesArr in order.
        textview_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (namesArr != null && namesArr.length > 0) {
                    selectedposition = position;
                    selectItem = namesArr[selectedposition];
                }

                if (dataCompleteHashMap.size() != 0 && namesArr.length != 0) {
                    selectedposition = position;
                    selectItem = namesArr[selectedposition];
                    contentItems.clear();
                    contentItems.addAll(dataCompleteHashMap.get(namesArr[selectedposition]));
                    cards = contentItems;
                    header.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setText(contentItems.size() + "  " + "results for: ");
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                    if (contentItems == null || contentItems.size() < 1) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                        showErrorLayout(true, true, getActivity().getResources().getString(R.string.nocontent), "");
                    } else {
                        showContentLayout(true);
                        setSpanCount();
                        if (isAdded()) {
                            linearLayoutManager.setSpanCount(defaultSpanSize);
                        }
                        updateDataToController();
                    }
                }
            }
        });

        headerValue = (TextView) view.findViewById(R.id.headerValue);
        header = (TextView) view.findViewById(R.id.header);
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        recycler_viewLayout = (ConstraintLayout) view.findViewById(R.id.recycler_view);
        title = "";
        linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Applies the card_spacing dimension as spacing between cards.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing), false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Asks for the next page when the grid nears its end, unless the selected category is
        // marked stopped in pagenationAvaibale. A category with no entry there may still load.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView view) {
                if (namesArr.length > 0) {
                    if (pagenationAvaibale.containsKey(namesArr[selectedposition])) {
                        if (!pagenationAvaibale.get(namesArr[selectedposition])) {
                            if (hasMoreData) {
                                showProgress(true);
                                requestContentForSearch(true);
                            } else {
                                showProgress(false);
                            }
                        }
                    } else {
                        if (hasMoreData) {
                            showProgress(true);
                            requestContentForSearch(true);
                        } else {
                            showProgress(false);
                        }
                    }
                } else {
                    if (hasMoreData) {
                        showProgress(true);
                        requestContentForSearch(true);
                    } else {
                        showProgress(false);
                    }
                }
            }
        });

        showProgress(false);
        // A LoaderModel in the last position spans the full row, and every other item takes one
        // column. With 3 columns, cards sit three per row and the loader takes all 3 spans.
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == linearLayoutManager.getItemCount() - 1 && mGridController.getAdapter().getModelAtPosition(linearLayoutManager.getItemCount() - 1) instanceof LoaderModel) {
                    return defaultSpanSize;
                } else {
                    return 1;
                }
            }
        });

        // Popular categories are requested at once so they are ready for the idle screen.
        popularCategoriesRView = view.findViewById(R.id.popularCategoriesRView);
        initPopularCategories();
        requestForPopularCategoriesData(false);
        getRecentSearchedKeywords();
        searchDataBind(view);
        recentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Tapping a recent keyword shows the results layout and searches for it the same way as a
        // submitted query.
        recentSearchKeywordAdapter = new RecentSearchKeywordAdapter(getContext(), keyWords, new RecentSearchKeywordCallback() {
            @Override
            public void recentSearchKeywordClickListener(int pos) {
                recentHistoryHeader.setVisibility(View.GONE);
                header_layout.setVisibility(View.VISIBLE);
                recycler_viewLayout.setVisibility(View.VISIBLE);
                spinnerCategory.setVisibility(View.VISIBLE);
                updateSearchData(keyWords.get(pos));
            }
        });

        recentHistoryRecyclerView.setAdapter(recentSearchKeywordAdapter);
        materialSearchView.setCloseIcon(getResources().getDrawable(R.drawable.ic_search_cancel));
        materialSearchView.setTextColor(getResources().getColor(R.color.search_text_color));

        // Marks later recommendations as coming from search.
        MyRecoManager.getInstance().setOriginMedium("Search");

        return view;
    }

    /**
     * Drops pooled views tied to the destroyed view and, in search mode, tells the host activity
     * that search was left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecycledViewPool.clear();
        if (isSearch) {
            searchCallback.isSearchExit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts only when this fragment is the one in the content frame. It shows recent history when
     * no cards are loaded and the results otherwise, then applies the host's list refresh and
     * banner padding, and finally hides the search field's suggestions and keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment != null && fragment instanceof SearchFragment) {
            if (materialSearchView != null) {
                materialSearchView.clearFocus();
                materialSearchView.hideKeyboardEdit();
            }
            if (cards.size() == 0) {
                recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
                recentHistoryHeader.setVisibility(View.VISIBLE);
                recycler_viewLayout.setVisibility(View.GONE);
            } else {
                recentHistoryHeader.setVisibility(View.GONE);
                recycler_viewLayout.setVisibility(View.VISIBLE);
            }
            // A titled search reached from the player tab returns here, skipping the list refresh,
            // the padding and the search-view reset below.
            if (title != null && title.length() > 0) {
                if (navFromPath != null && navFromPath.contains("PlayerTab")) {
                    return;
                }
            }

            // A pending list refresh flagged by the host is run, and when banner ads are visible
            // the grid gets the banner bottom padding.
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                if (((FusionViliteMainActivity) getActivity()).doListRefresh) {
                    ((FusionViliteMainActivity) getActivity()).refreshListpage();
                }
                if ((getActivity() != null && getActivity() instanceof FusionViliteMainActivity)) {
                    if (((FusionViliteMainActivity) getActivity()).isBannerAdsVisible()) {
                        recyclerView.setPadding((int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                                (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                                (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                                (int) getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
                    }
                }

            }

            if (!isDetached()) {
                materialSearchView.showSearch(false);
                clearSuggestions();
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);

            }

            if (materialSearchView != null) {
                materialSearchView.clearFocus();
                materialSearchView.showSearch(false);
                materialSearchView.hideKeyboardEdit();
            }
        }


    }

    /**
     * Loads the page at targetPage and turns each of its sections into one row: a header built
     * from the section's info and controls, plus the section's cards. Rows are appended to
     * mListRows and the whole list is handed to rowController; failures are only logged.
     */
    public void requestForPopularCategoriesData(boolean isRefresh) {


        OttSDK.getInstance().getMediaManager().getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage popularCategoriesData) {

                CustomLog.e("popularCategoriesData", " " + popularCategoriesData.getPageData().size());


                if (popularCategoriesData.getPageData() != null && popularCategoriesData.getPageData().size() > 0) {

                    for (int i = 0; i < popularCategoriesData.getPageData().size(); i++) {
                        List<Section.SubSectionInfo> subSectionsList = popularCategoriesData.getPageData().get(i).getSection().getSubSectionInfo();
                        Section.SectionInfo sectionInfo = popularCategoriesData.getPageData().get(i).getSection().getSectionInfo();
                        HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(popularCategoriesData.getPageData().get(i).getSection().getSectionInfo().getSectionPresentation(),
                                subSectionsList,
                                popularCategoriesHeaderItemIndex,
                                popularCategoriesData.getPageData().get(i).getSection().getSectionInfo().getName(),
                                targetPage,
                                popularCategoriesData.getPageData().get(i).getSection().getSectionInfo().getDataType(), popularCategoriesData.getPageData().get(i).getSection().getSectionControls(),
                                popularCategoriesData.getPageData().get(i).getSection().getSectionInfo().getIconUrl(),
                                "",
                                popularCategoriesData.getPageData().get(i).getSection().getSectionInfo().getBannerImage(),
                                sectionInfo);

                        ListRowWithControls listRowWithControls = new ListRowWithControls(popularCategoriesData.getPageData().get(i).getPaneType(), headerItemWithControls, popularCategoriesData.getPageData().get(i).getSection().getSectionData().getCards());

                        if (mListRows != null) {
                            mListRows.add(listRowWithControls);
                        }

                    }

                    if (rowController != null && mListRows != null) {
                        rowController.setData(mListRows, false);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("SearchFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });

    }

    /**
     * Requests the next results page for title. On success it merges the page through
     * handleSearchData and may chain another request. isRefresh is passed to handleSearchData as
     * loadMore and, on failure, decides whether the error layout may appear.
     */
    public void requestContentForSearch(boolean isRefresh) {
        isRecentSearchKeywordsVisbile = false;
        showProgress(true);
        // Each call asks for page pageNumber with 12 results per category, and pageNumber is
        // advanced as the request is issued, so a follow-up call asks for the next page.
        final int requestedPage = pageNumber++;
        OttSDK.getInstance().getMediaManager().getSearchResultsByCategory(title, requestedPage, 12, new MediaCatalogManager.MediaCatalogCallback<List<SearchCategoryData>>() {
            @Override
            public void onSuccess(List<SearchCategoryData> data) {
                handleSearchData(selectItem, isRefresh, data);
                // Keeps fetching pages while the search is open, the selected category holds 15
                // cards or fewer and the last response was not empty. For example, 12 cards after
                // page 0 triggers page 1, and 24 cards after page 1 stops the chain.
                if (!isRecentSearchKeywordsVisbile && dataCompleteHashMap != null && selectedposition < namesArr.length && dataCompleteHashMap.get(namesArr[selectedposition]) != null && dataCompleteHashMap.get(namesArr[selectedposition]).size() <= 15) {
                    if (data != null && data.size() != 0) {
                        requestContentForSearch(isRefresh);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

                showProgress(false);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!isRefresh && title.trim().length() > 0) {
                        if (cards != null && cards.size() == 0) {
                            pageNumber = requestedPage;
                            showErrorLayout(true, false, error.getMessage(), "");

                            try {
                                pagenationAvaibale.put(namesArr[selectedposition], true);
                            } catch (Exception e) {
                            }
                        }
                    }
                    NavigationUtils.logKibanaError("SearchFragment", "API", "/service/api/v1/get/search/query", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    CustomLog.e(TAG, "on failure");
                }
            }
        });
    }

    /**
     * Clears the view pool and detaches the old adapter first, so views built for it are not
     * recycled into the controller's adapter.
     */
    public void setAdapter(Typed3EpoxyController mGridController) {
        mRecycledViewPool.clear();
        recyclerView.setAdapter(null);
        if (recyclerView != null) {
            recyclerView.setAdapter(mGridController.getAdapter());
        }
    }

    /**
     * Switches between the results grid and the error layout.
     */
    public void showContentLayout(boolean isShow) {
        if (errorLayout != null) {
            errorLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the error layout with the message, or with the favourites message when isFavourites is
     * set. The header and category dropdown stay visible only when showContent and showHeaders are
     * both true. Retry shows the content layout with progress and requests the results again as a
     * first load.
     */
    public void showErrorLayout(boolean showContent, boolean showHeaders, String errorMessage, String errorSubTitle) {
        if (errorLayout != null) {
            header.setVisibility(showContent && showHeaders ? View.VISIBLE : View.GONE);
            headerValue.setVisibility(showContent && showHeaders ? View.VISIBLE : View.GONE);
            spinnerCategory.setVisibility(showContent && showHeaders ? View.VISIBLE : View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));
        }
        if (isFavourites) {
            errorTitle.setText(getString(R.string.not_choosen_favorites));
            errorImage.setVisibility(View.GONE);
        } else {
            errorTitle.setText(errorMessage);
        }
        errorSubT.setText(errorSubTitle);
        recyclerView.setVisibility(!showContent ? View.VISIBLE : View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentLayout(true);
                showProgress(true);
                requestContentForSearch(false);
            }
        });
        recentHistoryHeader.setVisibility(View.GONE);
        recycler_viewLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the loader and starts or stops its animation to match.
     */
    public void showProgress(boolean isShow) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (isShow) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
    }

    /**
     * Returns a LinkedHashMap so the sorted order survives iteration. For example, with sizes 9
     * and 12 the 12-card category comes first.
     */
    public HashMap<String, List<Card>> sortDataSetResults(HashMap<String, List<Card>> completeData) {
        // Collections.sort is stable, so categories with equal counts keep the order they had in
        // the map.
        List<Map.Entry<String, List<Card>>> list = new LinkedList<>(completeData.entrySet());
        // orders categories by their result counts, descending
        Collections.sort(list, new Comparator<Map.Entry<String, List<Card>>>() {
            @Override
            public int compare(Map.Entry<String, List<Card>> o1, Map.Entry<String, List<Card>> o2) {
                return Integer.compare(o2.getValue().size(), o1.getValue().size());
            }
        });
        HashMap<String, List<Card>> temp = new LinkedHashMap<>();
        for (Map.Entry<String, List<Card>> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    /**
     * Starts a new search for title. It clears the fetched results, category names and grid,
     * resets paging to page 0 and stores a non-blank query as a recent keyword. It then puts the
     * query in the search view with makeServiceCall off and requests the first page. After 300 ms
     * the search layout is shown again with the query and the keyboard hidden; after 4 s the
     * host's suggestions are cleared.
     */
    public void updateSearchData(String title) {
        this.title = title;
        dataCompleteHashMap.clear();
        pagenationAvaibale.clear();
        contentItems.clear();
        namesArr = new String[]{};
        spinnerCategory.setVisibility(View.GONE);
        pageNumber = 0;
        androidSpinnerAdapter.notifyDataSetChanged();

        if (title != null && title.trim().length() > 0 && !title.trim().equalsIgnoreCase("")) {
            handleRecentSearches(title);
        }
        if (namesArr.length <= 0) {
            headerValue.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            spinnerCategory.setVisibility(View.GONE);
            selectedposition = 0;
        }
        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
        materialSearchView.showSearch(false);
        materialSearchView.makeServiceCall = false;
        materialSearchView.setQueryOnly(this.title);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                materialSearchView.mSearchLayout.setVisibility(View.VISIBLE);
                materialSearchView.showSearch(false);
                materialSearchView.setQueryOnly(SearchFragment.this.title);
                materialSearchView.hideKeyboardEdit();
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((FusionViliteMainActivity) getActivity()).clearSuggestions();
                } catch (Exception e) {
                }
                CustomLog.e("-=======>", "------TEST--------------------------");
            }
        }, 4000);
        showProgress(true);
        // The adapter is reattached with a cleared pool before the request, so no views from the
        // previous query are reused.
        setAdapter(mGridController);
        requestContentForSearch(false);
        headerValue.setText("'" + this.title + "'");
    }

    /**
     * AndroidX's Fragment.onAttach(Context) calls the Activity overload when the host is an
     * activity, so mFragmentHost is set before searchCallback here. Both casts need the host to
     * implement the interfaces.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchCallback = (SearchCallback) getActivity();
    }

    /**
     * Builds the grid controller, whose item clicks open the tapped card. A tap within 1 second of
     * the last is ignored through the host's clicked flag and its delayed reset. A card whose
     * target page subtype is pdf opens in a web view and stops there. Otherwise the player is
     * minimized unless the card has a special marker with value targetPlayerPage. The click is
     * then tracked, navigation runs with getSource, and the host is told where navigation came
     * from.
     */
    private void createLinearController() {
        mGridController = new ListController(new AdapterCallbacks() {
            @Override
            public void onHeaderClicked(Object o, int position) {
            }

            @Override
            public void onItemClicked(String positionId, Object o, int position) {
                FusionViliteMainActivity mobileMainActivity = (FusionViliteMainActivity) getActivity();
                if (mobileMainActivity.isClicked()) {
                    return;
                }
                mobileMainActivity.setClicked(true);
                mobileMainActivity.clickHandler.postDelayed(mobileMainActivity.isClickedRunnable, 1000);
                if (materialSearchView != null && materialSearchView.mSearchSrcTextView != null && materialSearchView.mSearchSrcTextView.getText() != null) {
                    MyRecoManager.getInstance().setCarouselTitle(materialSearchView.mSearchSrcTextView.getText().toString());
                }
                boolean isTrailerPlay = true;
                if (o != null && o instanceof Card) {
                    Card card = (Card) o;
                    MyRecoManager.getInstance().setOriginMedium("Search");
                    if (card != null && card.getTarget() != null && card.getTarget().getPageAttributes() != null && card.getTarget().getPageAttributes().getPageSubtype() != null && card.getTarget().getPageAttributes().getPageSubtype().equalsIgnoreCase("pdf")) {
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PDF, card.getTarget().getPath(), "");
                        return;
                    } else {
                        if (card != null && card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                            // Checks every marker of the card; any matching special marker leaves
                            // the player as it is.
                            for (int i = 0; i < MarkerCounter.count(card); i++) {
                                if (MarkerAccessor.get(card, i).getMarkerType().equalsIgnoreCase("special") && MarkerAccessor.get(card, i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                    isTrailerPlay = false;
                                }
                            }
                        }
                    }
                }
                if (isTrailerPlay == false) {
                } else {
                    mobileMainActivity.minimizePlayer();
                }
                //tracking the event
                trackEvent(o);
                //tracking the events
                trackEvents(o);
                NavigationUtils.performItemClickNavigation(SearchFragment.this, getActivity(), o, getSource(), "");
                try {
                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                        if (isSearch) {
                            ((FusionViliteMainActivity) getActivity()).updateNavigationFrom("Search");
                            searchCallback.isSearchExit();
                        } else {
                            ((FusionViliteMainActivity) getActivity()).updateNavigationFrom("Details");
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onActionItemClicked(Object item, int position, View view, int index, boolean multiple) {
                // Action buttons on a card are forwarded to UiUtils together with the tapped view.
                if (view != null) UiUtils.onRecordItemClicked(item, position, view, index, getActivity(), SearchFragment.this);
            }
        }, targetPath, "Search", title, false);
    }

    /**
     * Lists recent keywords and reports taps by position to the callback. updateData copies new
     * data into the list the adapter was built with.
     */
    public class RecentSearchKeywordAdapter extends RecyclerView.Adapter<RecentSearchKeywordAdapter.SearchKeyWordViewHolder> {
        public Context mContext;
        public ArrayList<String> listOfSearchKeywords;
        public RecentSearchKeywordCallback callback;

        public RecentSearchKeywordAdapter(Context mContext, ArrayList<String> listOfSearchKeywords, RecentSearchKeywordCallback callback) {
            this.mContext = mContext;
            this.listOfSearchKeywords = listOfSearchKeywords;
            this.callback = callback;
        }

        public void updateData(ArrayList<String> data) {
            listOfSearchKeywords.clear();
            listOfSearchKeywords.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull SearchKeyWordViewHolder holder, int position) {
            holder.recentSearchKeyWordTextView.setText(listOfSearchKeywords.get(position));
            // Alternates row colours: the 2nd, 4th and later even-numbered rows are black, and the
            // others use black_50.
            if ((position + 1) % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_50));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, because the position given at bind
                    // time can be stale after the data changes.
                    callback.recentSearchKeywordClickListener(holder.getAdapterPosition());
                }
            });
        }

        @NonNull
        @Override
        public SearchKeyWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_history, parent, false);
            return new SearchKeyWordViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return listOfSearchKeywords != null ? listOfSearchKeywords.size() : 0;
        }

        public class SearchKeyWordViewHolder extends RecyclerView.ViewHolder {
            public TextView recentSearchKeyWordTextView;

            public SearchKeyWordViewHolder(@NonNull View itemView) {
                super(itemView);
                recentSearchKeyWordTextView = itemView.findViewById(R.id.recent_search_keyword_tv);
            }
        }
    }

    /**
     * Receives the adapter position of a tapped recent keyword.
     */
    public interface RecentSearchKeywordCallback {
        void recentSearchKeywordClickListener(int pos);
    }

    /**
     * Runs on the UI thread after each results page. It refills the category dropdown from
     * namesArr, restores the selection by name, and fills the grid with that category's cards or
     * shows the no-content error. With loadMore false a new dropdown adapter replaces the old one;
     * otherwise the existing adapter is refilled.
     */
    public class CustomRunnable implements Runnable {
        public boolean loadMore;

        public CustomRunnable(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void run() {
            if (!loadMore) {
                if (androidSpinnerAdapter != null) {
                    androidSpinnerAdapter = new AndroidSpinnerAdapter(getActivity(), new ArrayList<>());
                    androidSpinnerAdapter.clear();
                    androidSpinnerAdapter.addAll(namesArr);
                    textview_spinner.setAdapter(androidSpinnerAdapter);
                }
            } else {
                androidSpinnerAdapter.clear();
                androidSpinnerAdapter.addAll(namesArr);
                androidSpinnerAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < namesArr.length; i++) {
                if (namesArr[i].equalsIgnoreCase(selectItem)) {
                    selectedposition = i;
                }
            }
            if (namesArr.length > selectedposition) {
                // setText with false skips the dropdown's filtering, but the TextWatcher still
                // fires and refills the grid as well.
                textview_spinner.setText(namesArr[selectedposition], false);
            }
            try {
                CustomLog.e("Voice Search", 1 + "");
                // Stops if the fragment was detached while the runnable waited.
                if (getActivity() == null) {
                    return;
                }
                CustomLog.e("Voice Search", 2 + "");
                showProgress(false);
                contentItems.clear();
                if (dataCompleteHashMap.size() != 0 && namesArr.length != 0) {
                    contentItems.addAll(dataCompleteHashMap.get(namesArr[selectedposition]));
                }
                cards = contentItems;
                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                CustomLog.e("Voice Search", 3 + "");
                header.setText(contentItems.size() + "  " + "results for: ");
                header.setVisibility(View.VISIBLE);
                headerValue.setVisibility(View.VISIBLE);

                if (contentItems == null || contentItems.size() < 1) {
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                    showErrorLayout(true, false, getActivity().getResources().getString(R.string.nocontent), "");
                } else {
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    CustomLog.e("Voice Search", 4 + "");
                    updateDataToController();
                }
            } catch (Resources.NotFoundException e) {
            }
        }

        public void setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
        }
    }

    /**
     * Applies one suggestion response on the handler's thread. The strings go into the adapter
     * field, which is set on the search view again because clearSuggestions may have swapped in an
     * empty one.
     */
    public class MyRunnableList implements Runnable {

        public List<String> strings =
                new ArrayList<String>();

        public MyRunnableList(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public void run() {

            for (int i = 0; i < strings.size(); i++) {
                CustomLog.e("strings: ", "strings:----> " + strings.get(i));
            }
            adapter.updateData(strings);
            materialSearchView.setAdapter(adapter);
        }
    }
}
