/*
 * Runs the search screen. Before a query it shows stored recent keywords and the popular-category
 * carousels loaded for the page named by targetPage. After a query it shows paged result cards in
 * a grid, with one filter button for each configured search category. A submitted query, a tapped
 * suggestion and a tapped recent keyword all go through updateSearchData, which empties the caches
 * and calls requestSortedContentForSearch; each answer is merged into dataCompleteHashMap, and
 * CustomRunnable then copies the selected category's cards into contentItems and hands them to the
 * grid controller. Paging sends the lastDoc and lastSearchOrder cursors from the previous answer,
 * so a new query or a category switch must reset them before the next request. Card clicks drive
 * analytics, navigation and recent-keyword bookkeeping, and closing the search box puts the screen
 * back into its landing state.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ContentTypeResolver;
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
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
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
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.StaticContent.SearchStaticMenus;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements View.OnClickListener only for the clear-history control. onActivityCreated uses
 * recyclerView, errorLayout and materialSearchView, which onCreateView binds; the framework calls
 * onCreateView first.
 */
public class SearchFragmentNew extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private DisplayMetrics metrics;
    private RecyclerView recyclerView;

    /**
     * Grid controller for result cards, built by createLinearController in onActivityCreated.
     * setData takes the card list, an item-layout constant and a flag, and setAdapter attaches
     * this controller's adapter to recyclerView.
     */
    public Typed3EpoxyController mGridController;
    private RelativeLayout errorLayout;
    private LineSpinFadeLoaderView mProgressBar;

    public Bundle mBundle;

    /**
     * Paging cursors from the last sorted-search answer, sent with the next request. Both are
     * emptied whenever the query or category changes, so the server starts again from the first
     * page.
     */
    private String lastDoc = "";
    private String lastSearchOrder = "";
    private String searchedQuery = "";
    /**
     * Cards currently shown for the selected category. cards is pointed at this same list object
     * in several places, so after those assignments, clearing either one empties both.
     */
    private List contentItems = new ArrayList();
    /**
     * Set by each sorted-search answer and read by the scroll listener before it asks for more. It
     * is true only when the page came back full, for example 12 cards for a page size of 12.
     */
    private boolean hasMoreData = true;
    public List<Card> cards = new ArrayList<>();

    private boolean isViewAll = false;
    private String targetPath = "";
    /**
     * Page index for requestContentForSearch. updateSearchData resets it to 0, and it is advanced
     * as soon as each request is sent, not when the answer arrives.
     */
    private Integer pageNumber = 0;
    /**
     * Page name passed to getPageContent to load the popular-category carousels.
     */
    private String targetPage = "search";
    /**
     * Number of columns in the result grid, recomputed by setSpanCount from the first card. It is
     * also the span width the lookup gives a trailing LoaderModel, so the loader fills a whole
     * row.
     */
    private int defaultSpanSize;
    private RelativeLayout recentHistoryLabelsRL;
    public LinearLayout recentHistoryHeader;
    public RecyclerView recentHistoryRecyclerView;
    public TextView clear__search_history;

    /**
     * A GridLayoutManager, shared by recyclerView, the pagination listener and the span-size
     * lookup.
     */
    private GridLayoutManager linearLayoutManager;
    public Handler handler;
    private LinearLayout search;
    private RelativeLayout search_tool_bar;
    private boolean isComingFromRecent = false;
    /**
     * Set when a recent keyword is tapped. The next onLoadMore that finds no pagination flag skips
     * its request once and then clears this.
     */
    private boolean isFromrecent = false;
    private boolean isFromVoiceSearch = false;
    /**
     * Index of the chosen category. searchMenus and searchStaticMenusList share one order, while
     * namesArr follows the key order of dataCompleteHashMap.
     */
    private int selectedposition = 0;

    /**
     * Last posted suggestion runnable, kept so a newer suggestion answer can remove it from the
     * handler before it runs.
     */
    public MyRunnableList myRunnableList;
    public NestedScrollView recyclerViewsLayout_scrollView;

    public RecyclerView.RecycledViewPool mRecycledViewPool;
    private ImageView errorImage, leftArrow;
    private TextView errorTitle, errorSubT, errorRetry;
    private FragmentHost mFragmentHost;
    /**
     * Host activity, cast in onAttach(Context). It is told through isSearchExit when the screen is
     * left while isSearch is set.
     */
    private SearchCallback searchCallback;
    private CustomMaterialSearchView materialSearchView;
    private String title;
    /**
     * Created in onCreateView around the shared grid manager. resetPaginationState clears its
     * state when the category changes.
     */
    private PaginationScrollListener paginationScrollListener;
    private boolean isSearch = false;
    private boolean isFavourites = false;
    private String navFromPath = "";
    private String navigatedFromPage = "";
    public String tabName;
    public LinearLayout spinnerCategory;
    /**
     * Display name of the chosen category. It is compared with searchMenus and namesArr, ignoring
     * case, to recover selectedposition.
     */
    public String selectItem = "all";
    public ConstraintLayout recycler_viewLayout;
    public String typedQueryString = "";
    public String queryString = "";
    private TextView headerValue, header;
    public LinearLayout header_layout;
    private AutoCompleteTextView textview_spinner;
    private AndroidSpinnerAdapter androidSpinnerAdapter;
    /**
     * Recent keywords, oldest first, as read from preferences under RECENT_SEARCH_KEYWORDS_NEW.
     * The keyword adapter shows them newest first.
     */
    public ArrayList<String> keyWords = new ArrayList<>();
    public Preferences preferences;
    /**
     * Passed unchanged as the index of every popular-category header item.
     */
    private int popularCategoriesHeaderItemIndex = -1;
    public RowController rowController;
    public RecyclerView popularCategoriesRView;
    /**
     * Popular-category rows. Besides feeding rowController, they are looked up by MyReco's
     * carousel position to fetch a tracking id when a card is clicked.
     */
    private List<ListRowWithControls> mListRows = new ArrayList<>();
    /**
     * Built in onCreateView over keyWords as that list stood at the time.
     */
    public RecentSearchKeywordAdapter recentSearchKeywordAdapter;
    /**
     * Shared suggestion adapter, created in searchDataBind and refilled by MyRunnableList.
     */
    public SearchAdapter adapter;

    /**
     * Gate for handleSearchData, which merges results only while this is false.
     * requestContentForSearch clears it and clearDataOnSearchClosed sets it again.
     */
    private boolean isRecentSearchKeywordsVisbile = true;
    private LinearLayout searchFilterLinearLayout;
    /**
     * Category code sent with every sorted-search request. It starts as the first static menu's
     * code and changes only when a different filter is picked.
     */
    private String selectedCategoryName = "";
    /**
     * Display names of the static search menus, in the same order as searchStaticMenusList, so one
     * index addresses both.
     */
    public ArrayList<String> searchMenus = new ArrayList<>();
    /**
     * Position that the filter button adapter paints as selected.
     */
    public int searchFilterSelectedPosition = 0;
    public SearchFilterButtonAdapter searchFilterListAdapter = null;
    private RecyclerView searchFilterButtonRecyclerView;
    /**
     * Static search menus read from preferences. Entry i matches searchMenus entry i, and its code
     * is what the sorted search sends.
     */
    private List<SearchStaticMenus> searchStaticMenusList;
    /**
     * Cached result cards per category key, with later pages appended after earlier ones. The
     * sorted path keys this map by source type and handleSearchData keys it by display name.
     */
    public HashMap<String, List<Card>> dataCompleteHashMap = new HashMap<>();
    /**
     * Per-category paging flag read by onLoadMore. A true value stops further paging for that
     * category.
     */
    public HashMap<String, Boolean> pagenationAvaibale = new HashMap<>();
    /**
     * Snapshot of the keys of dataCompleteHashMap, rebuilt after each merge. selectedposition
     * indexes into it when the cards to show are picked.
     */
    public String[] namesArr = new String[]{};
    /**
     * One runnable reused for every answer. setLoadMore updates its flag before it is run again.
     */
    private CustomRunnable customRunnable;

    /**
     * Both sorted-search callbacks call this with false to lift the restriction. It does nothing
     * when the host is not FusionViliteMainActivity.
     */
    private void disableTouch(boolean canDisable) {
        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(canDisable);
        }
    }

    /**
     * Runs after onCreateView, so every view field is already bound. The bundle title read here
     * replaces the empty string onCreateView stored. The handler created here is also used by
     * updateSearchData and by the suggestion callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        handler = new Handler();

        // Builds mGridController before setAdapter below attaches its adapter.
        createLinearController();
        // Resets the stored filters to an empty map every time the screen is created.
        APIUtils.getUtilPreferenceManager(getContext().getApplicationContext()).setFiltersList(new HashMap<>());

        isFavourites = false;
        navigatedFromPage = "";
        defaultSpanSize = 1;

        if (mBundle != null && mBundle.containsKey(NavigationConstants.TITLE)) {
            title = mBundle.getString(NavigationConstants.TITLE);
        }

        // Starts with neither results nor error visible, and keeps the header, spinner and filter
        // row hidden until an answer arrives.
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        setAdapter(mGridController);
        headerValue.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        spinnerCategory.setVisibility(View.GONE);
        searchFilterLinearLayout.setVisibility(View.GONE);
        materialSearchView.showSearch(false);
        // makeServiceCall stays false while the bundle title is written into the box. The delayed
        // task turns it back on after 2000 ms and empties the suggestions again; any exception
        // there is swallowed.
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
     * Hides the soft keyboard for this window before attaching. The cast requires the host to
     * implement FragmentHost; otherwise a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * Only the clear-history control uses this listener. With stored keywords, it writes an empty
     * set back, empties keyWords and hides the history row and list. With none, it shows a toast
     * instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear__search_history) {
            LinkedHashSet<String> mHashSetList = new LinkedHashSet<>(preferences.getLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW"));
            if (mHashSetList.size() != 0) {
                preferences.setLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW", new LinkedHashSet<String>());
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
     * After a rotation or size change, recomputes the columns from the first card. It then swaps
     * the controller's adapter back in without recycling the existing views, so the grid lays out
     * again with the new span count.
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
     * Binds the views and wires the listeners, then starts the popular-category request and loads
     * the recent keywords. The results list starts hidden and the landing scroll view visible. The
     * casts at the end require the host to be FusionViliteMainActivity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ott_search_fragment, container, false);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        // One enforcer serves as both touch listener and scroll listener. The touch side records
        // where a drag starts and how far it moves, and the scroll side cancels drags that run
        // across the list's direction.
        SingleScrollDirectionEnforcer enforcer = new SingleScrollDirectionEnforcer();
        recyclerView.addOnItemTouchListener(enforcer);
        recyclerView.addOnScrollListener(enforcer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVisibility(View.GONE);

        recyclerViewsLayout_scrollView = view.findViewById(R.id.recyclerViewsLayout_scrollView);
        recyclerViewsLayout_scrollView.setVisibility(View.VISIBLE);

        mProgressBar = view.findViewById(R.id.progressBar);
        // The loader stays up until the popular-category request answers.
        showProgress(true);

        errorLayout = view.findViewById(R.id.errorLayout);

        leftArrow = view.findViewById(R.id.leftArrow);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubT = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);
        errorImage = view.findViewById(R.id.imageView);
        search_tool_bar = view.findViewById(R.id.search_tool_bar);
        // Empty click listeners on the toolbar and the search container make them consume taps, so
        // taps do not reach the views underneath.
        search_tool_bar.setOnClickListener(v -> {
        });
        search = view.findViewById(R.id.custom_search);
        search.setOnClickListener(v -> {
        });

        searchFilterLinearLayout = view.findViewById(R.id.search_filter_linear_layout);
        searchFilterButtonRecyclerView = view.findViewById(R.id.search_filter_button_recycler_view);

        leftArrow.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });

        // The static menus come from stored preferences. Their display names fill searchMenus in
        // the same order, and the first menu's code becomes the starting category.
        searchStaticMenusList = APIUtils.getUtilPreferenceManager(getContext().getApplicationContext()).getSearchStaticMenus();
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        textview_spinner = view.findViewById(R.id.tv_with_spinner_behavior);

        searchMenus.clear();
        for (SearchStaticMenus searchStaticMenu : searchStaticMenusList) {
            searchMenus.add(searchStaticMenu.getDisplayName());
        }

        if (searchStaticMenusList != null && searchStaticMenusList.size() > 0) {
            selectedCategoryName = searchStaticMenusList.get(0).getCode();
        }
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        textview_spinner = view.findViewById(R.id.tv_with_spinner_behavior);
        recentHistoryHeader = view.findViewById(R.id.recentHistoryHeader);
        recentHistoryRecyclerView = view.findViewById(R.id.recentHistoryList);
        clear__search_history = view.findViewById(R.id.clear__search_history);
        recentHistoryLabelsRL = view.findViewById(R.id.recentHistoryLabelsRL);
        clear__search_history.setOnClickListener(this);

        // The spinner adapter starts empty; CustomRunnable fills it from searchMenus after each
        // answer.
        androidSpinnerAdapter = new AndroidSpinnerAdapter(getActivity(), new ArrayList<>());

        textview_spinner.setAdapter(androidSpinnerAdapter);

        // Input field is not editable
        textview_spinner.setFocusable(false);
        textview_spinner.clearFocus();

        // Select the category whose name matches the chosen text
        textview_spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the spinner text is set, including by CustomRunnable.
                // selectedposition becomes the last searchMenus entry equal to the text, ignoring
                // case, or 0 when nothing matches.
                selectedposition = 0;
                selectItem = s.toString();
                for (int i = 0; i < searchMenus.size(); i++) {
                    if (searchMenus.get(i).equalsIgnoreCase(selectItem)) {
                        selectedposition = i;
                    }
                }
                // Acts only once something is cached. It loads the cards of namesArr[0], the first
                // cached key, into contentItems and updates the result count. It then shows either
                // the no-content error or the grid with recomputed columns.
                if (dataCompleteHashMap.size() != 0 && searchMenus.size() != 0) {
                    contentItems.clear();
                    contentItems.addAll(dataCompleteHashMap.get(namesArr[0]));
                    cards = contentItems;
                    header.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setText(contentItems.size() + "  results for: ");
                    if (!contentItems.isEmpty()) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                    }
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
            public void afterTextChanged(Editable s) {
            }
        });
        preferences = Preferences.instance(getContext());
        // Picking a category from the dropdown clears the cache and both cursors, then asks for
        // the first 12 results under that category's code. This happens only when keys are cached
        // and the position exists in searchStaticMenusList.
        textview_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchMenus != null && searchMenus.size() > 0) {
                    selectedposition = position;
                    selectItem = searchMenus.get(selectedposition);
                }
                if (dataCompleteHashMap != null && searchMenus.size() != 0) {
                    selectedposition = position;
                    selectItem = searchMenus.get(position);
                    contentItems.clear();
                    if (dataCompleteHashMap != null && namesArr.length != 0) {
                        if (selectedposition >= 0) {
                            contentItems.clear();
                            if (selectedposition < searchStaticMenusList.size()) {
                                dataCompleteHashMap.clear();
                                selectedCategoryName = searchStaticMenusList.get(selectedposition).getCode();
                                lastDoc = "";
                                lastSearchOrder = "";
                                mGridController.setData(contentItems, NavigationConstants.LIST_ITEM, false);
                                setAdapter(mGridController);
                                showErrorLayout(false, "", "");
                                requestSortedContentForSearch(false, 12);
                            }
                        }
                    }
                }
            }
        });
        headerValue = view.findViewById(R.id.headerValue);
        header = view.findViewById(R.id.header);
        header_layout = view.findViewById(R.id.header_layout);
        recycler_viewLayout = view.findViewById(R.id.recycler_view);
        // title is reset to empty here; onActivityCreated later replaces it with the bundle title
        // when one is present.
        title = "";
        // Starts with one column; setSpanCount raises the count once the first card is known.
        linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing), false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Asks for the next page of the current category. When a paging flag exists for the
        // selected menu name, a request is made only if that flag is false and hasMoreData is set.
        // Without a flag, a request is made when hasMoreData is set, unless the last action was a
        // recent-keyword tap, which uses up isFromrecent.
        paginationScrollListener = new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int totalItemCount, RecyclerView view) {

                if (searchMenus.size() > selectedposition && pagenationAvaibale.containsKey(searchMenus.get(selectedposition))) {
                    if (!pagenationAvaibale.get(searchMenus.get(selectedposition))) {
                        if (hasMoreData) {
                            showProgress(true);
                            requestSortedContentForSearch(false, 12);
                        } else {
                            showProgress(false);
                        }
                    }
                } else {
                    if (hasMoreData) {
                        showProgress(true);
                        if (!isFromrecent) {
                            requestSortedContentForSearch(false, 12);
                        }
                        isFromrecent = false;
                    } else {
                        showProgress(false);
                    }
                }
                // Runs after every branch, so the loader is hidden right after a request is sent
                // rather than when it returns. showProgress also forces the results list visible.
                showProgress(false);

            }
        };
        recyclerView.addOnScrollListener(paginationScrollListener);
        // Normal cells take one span. Only a LoaderModel in the last position takes
        // defaultSpanSize, so it stretches across the full row; with 3 columns and 13 models where
        // the 13th is the loader, position 12 spans 3.
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                if (postion == (linearLayoutManager.getItemCount() - 1) && (mGridController.getAdapter().getModelAtPosition(linearLayoutManager.getItemCount() - 1) instanceof LoaderModel)) {
                    return defaultSpanSize;
                } else {
                    return 1;
                }
            }
        });
        // The carousel row controller is created before its data is requested, and the stored
        // keywords are loaded before the keyword adapter below is given keyWords.
        popularCategoriesRView = view.findViewById(R.id.popularCategoriesRView);
        initPopularCategories();
        requestForPopularCategoriesData(false);
        getRecentSearchedKeywords();

        // searchDataBind binds materialSearchView, and the calls on it further down depend on
        // that.
        searchDataBind(view);
        recentHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // A tapped keyword switches from the history view to the results view, sets isFromrecent,
        // and runs a fresh search for that keyword together with its index.
        recentSearchKeywordAdapter = new RecentSearchKeywordAdapter(getContext(), keyWords, new RecentSearchKeywordCallback() {
            @Override
            public void recentSearchKeywordClickListener(int position) {


                recentHistoryHeader.setVisibility(View.GONE);
                header_layout.setVisibility(View.VISIBLE);
                recycler_viewLayout.setVisibility(View.VISIBLE);
                spinnerCategory.setVisibility(View.GONE);
                searchFilterLinearLayout.setVisibility(View.VISIBLE);
                isFromrecent = true;
                updateSearchData(keyWords.get(position), true, false, position);
            }
        });
        recentHistoryRecyclerView.setAdapter(recentSearchKeywordAdapter);

        materialSearchView.setCloseIcon(getResources().getDrawable(R.drawable.ic_search_cancel));
        materialSearchView.setTextColor(getResources().getColor(R.color.search_text_color));

        // These casts require FusionViliteMainActivity as host; the bottom bar stays hidden while
        // search is open.
        tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        MyRecoManager.getInstance().setOriginMedium("Search");
        ((FusionViliteMainActivity) getActivity()).updateUI(0);
        ((FusionViliteMainActivity) getActivity()).showBottomBar(false);
        return view;
    }

    /**
     * Empties the recycled view pool that the results grid shares with the carousels. When
     * isSearch is set, it also tells the host that search has ended.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecycledViewPool.clear();
        if (isSearch) {
            searchCallback.isSearchExit();
        }
    }

    /**
     * Acts only while this fragment is the one in the content frame. With no cards and a hidden
     * spinner it shows the history header; otherwise it hides both the history and the results
     * containers. It stops early when a title is set and navFromPath contains PlayerTab. Otherwise
     * it lets the host refresh its list page when flagged and closes the search box and keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment != null && fragment instanceof SearchFragmentNew) {
            if (materialSearchView != null) {
                materialSearchView.clearFocus();
                materialSearchView.hideKeyboardEdit();
            }
            if (cards.size() == 0 && spinnerCategory.getVisibility() != View.VISIBLE) {
                recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
                recentHistoryHeader.setVisibility(View.VISIBLE);
                recycler_viewLayout.setVisibility(View.GONE);
            } else {
                recentHistoryHeader.setVisibility(View.GONE);
                recycler_viewLayout.setVisibility(View.GONE);
            }
            if (title != null && title.length() > 0) {
                if (navFromPath != null && navFromPath.contains("PlayerTab")) {
                    return;
                }
            }
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                if (((FusionViliteMainActivity) getActivity()).doListRefresh) {
                    ((FusionViliteMainActivity) getActivity()).refreshListpage();
                }
                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                    if (((FusionViliteMainActivity) getActivity()).isBannerAdsVisible()) {

                        // While a banner ad is shown, the bottom padding uses the banner value, so
                        // the last row of the grid stays clear of the ad.
                        recyclerView.setPadding((int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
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
     * Builds the result-grid controller and its click handling. A result-card click runs only when
     * the host's isClicked is false: the host is then marked clicked and its isClickedRunnable is
     * posted for 1000 ms later. Any click while isClicked is still true is dropped.
     */
    private void createLinearController() {

        mGridController = new ListController(new AdapterCallbacks() {
            @Override
            public void onItemClicked(String type, Object item, int position) {
                //Double click handling
                final FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) getActivity();
                if (!mainActivity.isClicked()) {
                    mainActivity.setClicked(true);
                    // Origin medium and tab name are set 100 ms later, after the navigation below
                    // has started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyRecoManager.getInstance().setOriginMedium("Search");
                            MyRecoManager.getInstance().setTAB_NAME("Search");
                        }
                    }, 100);
                    if (materialSearchView != null && materialSearchView.mSearchSrcTextView != null && materialSearchView.mSearchSrcTextView.getText() != null) {
                        MyRecoManager.getInstance().setCarouselTitle(materialSearchView.mSearchSrcTextView.getText().toString());
                    }
                } else {
                    //already clicked, do nothing
                    return;
                }
                mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);

                // A PDF page subtype opens a web view and returns before the player is minimized
                // and before tracking and navigation run. Otherwise, any marker of type special
                // with value targetPlayerPage keeps the player from being minimized; the loop
                // checks every marker, so their order does not matter.
                boolean minimizePlayer = true;
                if (item != null && item instanceof Card) {
                    Card card = ((Card) item);
                    if (card.getTarget() != null
                            && card.getTarget().getPageAttributes() != null && card.getTarget().getPageAttributes().getPageSubtype() != null
                            && card.getTarget().getPageAttributes().getPageSubtype().equalsIgnoreCase("pdf")) {
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PDF, card.getTarget().getPath(), "");
                        return;
                    } else if (card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                        for (int i = 0; i < MarkerCounter.count(card); i++) {
                            if (MarkerAccessor.get(card, i).getMarkerType().equalsIgnoreCase("special")
                                    && MarkerAccessor.get(card, i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                minimizePlayer = false;
                            }
                        }
                    }
                }
                if (minimizePlayer)
                    ((FusionViliteMainActivity) getActivity()).minimizePlayer();
                trackEvent(item);
                trackEvents(item);
                // auto_search marks a result reached through the automatic search path. It is
                // cleared here, so the search event with the card's content type and position is
                // sent only once.
                if (item != null && item instanceof Card && materialSearchView instanceof CustomMaterialSearchView && materialSearchView.auto_search) {


                    materialSearchView.auto_search = false;
                    String contentType = ContentTypeResolver.resolve((Card) item);
                    CleverTap.moviesEventSearched(contentType, queryString, "yes", "No", isFromVoiceSearch ? "voice assistant" : "search box", selectItem, ((isComingFromRecent) ? "recent" : "fresh"), position, -1, ((Card) item).getDisplay().getTitle(), "");

                }
                // The tracking id comes from the popular-category row at MyReco's carousel
                // position when that position lies inside mListRows; otherwise it stays empty.
                String trackingId = "";
                if (MyRecoManager.getInstance().getCarouselPosition() < mListRows.size()) {
                    mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).setSelectedIndex(position);
                    trackingId = mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem() != null && mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID() != null ? mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID() : "";
                }
                // getSource returns an empty string unless a search, favourites, details or player
                // origin applies; in that case Search is sent as the source.
                NavigationUtils.performItemClickNavigation(SearchFragmentNew.this, getActivity(), item, !TextUtils.isEmpty(getSource()) ? getSource() : "Search", trackingId);
                // The clicked card's title is saved as a recent keyword.
                if (item != null) {
                    handleRecentSearches(((Card) item).getDisplay().getTitle());
                }
                // A pending clicked-button name marks a button click and is consumed here. Without
                // one, the event is logged as a thumbnail click.
                if (!TextUtils.isEmpty(MyRecoManager.getInstance().getClickedButton())) {
                    CleverTap.moviesEventCTItemClick("na", getActivity(), item, "button", MyRecoManager.getInstance().getClickedButton(), trackingId);
                    MyRecoManager.getInstance().setClickedButton("");
                } else {
                    CleverTap.moviesEventCTItemClick("na", getActivity(), item, "thumbnail", "na", trackingId);
                }
                // Tells the host where navigation came from; when isSearch is set, it also reports
                // the search as finished. Any exception is swallowed.
                try {
                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                        if (isSearch) {
                            ((FusionViliteMainActivity) getActivity()).updateNavigationFrom("Search");
                            searchCallback.isSearchExit();
                        } else {
                            ((FusionViliteMainActivity) getActivity()).updateNavigationFrom("Details");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onHeaderClicked(Object type, int position) {


            }

            // Action taps are passed to UiUtils only when a holder view exists.
            @Override
            public void onActionItemClicked(Object type, int tabPosition, View holder, int itemsPosition, boolean bool) {
                if (holder != null) {
                    UiUtils.onRecordItemClicked(type, tabPosition, holder, itemsPosition, getActivity(), SearchFragmentNew.this);

                }
            }
        }, targetPath, "Search", title, false);
    }

    /**
     * For a card, sends its title as the show name. When navFromPath contains
     * AnalyticsV2.VALUE_DELIMETER, it is split: the first part names the event and the second the
     * tab, and the details-tab event also gets the fragment title. Without the delimiter, an event
     * is sent only when navFromPath equals the search event. A string item is sent on its own as
     * an event name. Null pointers are swallowed.
     */
    private void trackEvent(Object item) {
        try {

            if (item != null && item instanceof Card) {

                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, ((Card) item).getDisplay().getTitle());
                if (navFromPath != null && navFromPath.contains(AnalyticsV2.VALUE_DELIMETER)) {
                    // For navFromPath built as a page name, the delimiter and a tab name,
                    // pgIdTb[0] is the page name and pgIdTb[1] the tab; any further parts are
                    // ignored.
                    String[] pgIdTb = navFromPath.split(AnalyticsV2.VALUE_DELIMETER);
                    if (pgIdTb != null && pgIdTb.length > 1) {
                        String tab = pgIdTb[1];
                        attributes.put(AnalyticsV2.ATTRIBUTE_TAB, tab);
                        String pageName = pgIdTb[0];
                        if (pageName != null && pageName.equalsIgnoreCase(AnalyticsV2.EVENT_DETAILSTAB)) {
                            if (title != null) {
                                attributes.put(AnalyticsV2.ATTRIBUTE_NAME, title);
                            }
                        }
                        AnalyticsV2.getInstance().trackEvent(pgIdTb[0], attributes);
                    }
                } else {
                    if (navFromPath != null && navFromPath.equalsIgnoreCase(AnalyticsV2.EVENT_SEARCH)) {
                        AnalyticsV2.getInstance().trackEvent(navFromPath, attributes);
                    }
                }

            } else if (item != null && item instanceof String) {
                AnalyticsV2.getInstance().trackEvent((String) item);
            }

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Checks in a fixed order: search, then favourites, then the page navigated from (details or
     * player). Anything else yields an empty string.
     */
    private String getSource() {
        if (isSearch) {
            return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE;
        } else if (isFavourites) {
            return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
        } else if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
            if (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue())) {
                return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE;
            } else if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())) {
                return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE;
            }
        }
        return "";
    }

    /**
     * Logs a search-results event for cards only, always with the search page as the source.
     */
    private void trackEvents(Object item) {
        if (item != null && item instanceof Card) {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, item, null, AnalyticsUtils.EVENT_SEARCH_RESULTS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE);
        }
    }

    /**
     * Page-number search. It clears isRecentSearchKeywordsVisbile so that handleSearchData will
     * merge the answer, asks for 12 results at pageNumber, and increments pageNumber right after
     * sending.
     */
    public void requestContentForSearch(final boolean loadMore) {

        isRecentSearchKeywordsVisbile = false;
        showProgress(true);
        OttSDK.getInstance().getMediaManager().getSearchResultsByCategory(title, pageNumber, 12, new MediaCatalogManager.MediaCatalogCallback<List<SearchCategoryData>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The error layout appears only when a first-page request fails for a
                    // non-blank title while no cards are shown. The current key is then flagged so
                    // that onLoadMore stops paging it; an out-of-range index there is swallowed.
                    if (loadMore == false && title.trim().length() > 0) {
                        if (cards != null && cards.size() == 0) {
                            showErrorLayout(true, false, error.getMessage(), "");
                            try {
                                pagenationAvaibale.put(namesArr[selectedposition], true);
                            } catch (Exception e) {
                            }
                        }
                    }
                    CustomLog.e(TAG, "on failure");
                    NavigationUtils.logKibanaError("SearchFragmentNew", "API", "/service/api/v1/get/search/query", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            }

            @Override
            public void onSuccess(List<SearchCategoryData> categorysearchList) {
                handleSearchData(selectItem, loadMore, categorysearchList);
                // Keeps fetching further pages while the selected category holds 15 cards or fewer
                // and the last answer was not empty. For example, 12 cards after the first page
                // trigger another request, and 24 after the second page stop it.
                if(dataCompleteHashMap!=null&&dataCompleteHashMap.get(namesArr[selectedposition])!=null&&dataCompleteHashMap.get(namesArr[selectedposition]).size()<=15 && categorysearchList != null && categorysearchList.size() != 0) {
                    requestContentForSearch(loadMore);
                }


            }
        });
        pageNumber = pageNumber + 1;
    }

    /**
     * Cursor-based search for the selected category. Each call sends pageSize, the cursors from
     * the previous answer and selectedCategoryName; callers reset the cursors first when they want
     * page one. The filter row is rebound from searchMenus on every call.
     */
    public void requestSortedContentForSearch(final boolean loadMore, final int pageSize) {

        // Works on a local copy, so the title field shown in the header and the search box keeps
        // its ampersands while the request gets UiUtils.searchReplaceString in their place.
        String title = this.title;
        if (title.contains("&")) {
            title = title.replace("&", UiUtils.searchReplaceString);
        }
        String finalTitle = title;
        showProgress(true);
        setUpSearchFilterLayout(searchMenus);
        OttSDK.getInstance().getMediaManager().getSearchResultsBySorting(finalTitle, pageSize, lastDoc, lastSearchOrder, selectedCategoryName, new MediaCatalogManager.MediaCatalogCallback<SearchSortingData>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                disableTouch(false);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Both cursors are emptied on failure only while nothing is cached, so a retry
                    // after a later page fails resumes from that same page.
                    if (dataCompleteHashMap.isEmpty()) {
                        lastDoc = "";
                        lastSearchOrder = "";
                    }
                    // This follows showProgress(false), because showProgress hides the error
                    // layout again; the count line is set to zero.
                    showErrorLayout(true, true, error.getMessage(), "");
                    header.setText("0  results for: ");

                    CustomLog.e(TAG, "on failure");
                    NavigationUtils.logKibanaError("SearchFragmentNew", "API", "/{serverbucket}/api/v3/get/search/query", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            }

            @Override
            public void onSuccess(SearchSortingData searchSortingData) {
                // Hides the loader and lifts the touch restriction first, then ignores any answer
                // that arrives while the activity is finishing.
                showProgress(false);
                disableTouch(false);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // A null answer shows a plain error and leaves the cursors unchanged.
                    if (searchSortingData == null) {
                        showErrorLayout(true, "No data Found", "");
                        return;
                    }
                    // The cursors for the next page come from this answer.
                    lastDoc = searchSortingData.getLastDoc();
                    lastSearchOrder = searchSortingData.getLastSearchOrder();
                    recentHistoryHeader.setVisibility(View.GONE);
                    recycler_viewLayout.setVisibility(View.GONE);

                    SearchCategoryData searchCategoryDatas = searchSortingData.getSearchResults();
                    // hasMoreData is true only for a full page: 12 of 12 keeps paging on, while 7
                    // of 12 turns it off. A null data list counts as not full.
                    hasMoreData = false;
                    if (searchCategoryDatas.getData() != null && searchCategoryDatas.getData().size() >= pageSize) {
                        hasMoreData = true;
                    }
                    // Cards are appended to the existing list for that source type, so later pages
                    // extend earlier ones; a new source type stores the answer's list as it is.
                    if (dataCompleteHashMap.containsKey(searchCategoryDatas.getSourceType())) {
                        List<Card> cardList = dataCompleteHashMap.get(searchCategoryDatas.getSourceType());
                        for (Card card : searchCategoryDatas.getData()) {
                            cardList.add(card);
                        }
                        dataCompleteHashMap.put(searchCategoryDatas.getSourceType(), cardList);
                    } else {
                        dataCompleteHashMap.put(searchCategoryDatas.getSourceType(), searchCategoryDatas.getData());
                    }
                    // namesArr is rebuilt from the key set, so its order follows the map's
                    // iteration order.
                    Set<String> keyValues = dataCompleteHashMap.keySet();
                    namesArr = keyValues.toArray(new String[keyValues.size()]);

                    // When menus are configured, the header and the filter row are shown; without
                    // menus, the selection falls back to the first key.
                    if (searchMenus.size() > 0) {
                        header_layout.setVisibility(View.VISIBLE);
                        headerValue.setVisibility(View.VISIBLE);
                        header.setVisibility(View.VISIBLE);
                        spinnerCategory.setVisibility(View.GONE);
                        searchFilterLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        selectedposition = 0;
                    }
                    // The same runnable is reused, carrying whether this was a load-more call, and
                    // runs on the UI thread to rebuild the spinner and the grid from the cache.
                    if (customRunnable == null) {
                        customRunnable = new CustomRunnable(loadMore);
                    } else {
                        customRunnable.setLoadMore(loadMore);
                    }
                    if (customRunnable != null) {
                        getActivity().runOnUiThread(customRunnable);
                    }
                }
            }
        });

    }


    /**
     * Redraws the result screen from the cache. On a first page it replaces the spinner adapter,
     * and on later pages it refills the existing one. It then resolves the selected key, syncs the
     * filter highlight and the spinner text, copies that key's cards into contentItems, and shows
     * either the grid or the no-content error.
     */
    public class CustomRunnable implements Runnable {
        public boolean loadMore;

        public CustomRunnable(boolean loadMore) {
            this.loadMore = loadMore;
        }

        private void setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void run() {
            if (!loadMore) {
                if (androidSpinnerAdapter != null) {

                    androidSpinnerAdapter = new AndroidSpinnerAdapter(getActivity(), new ArrayList<>());
                    androidSpinnerAdapter.clear();
                    androidSpinnerAdapter.addAll(searchMenus);
                    textview_spinner.setAdapter(androidSpinnerAdapter);

                }
            } else {
                androidSpinnerAdapter.clear();
                androidSpinnerAdapter.addAll(searchMenus);
                androidSpinnerAdapter.notifyDataSetChanged();
            }

            // selectedposition becomes the last namesArr entry that matches selectItem, ignoring
            // case; with no match it keeps its current value.
            for (int pos = 0; pos < namesArr.length; pos++) {
                if (namesArr[pos].equalsIgnoreCase(selectItem)) {
                    selectedposition = pos;
                }
            }

            // On a first page, the filter row highlight follows the resolved position.
            if (!loadMore && searchFilterListAdapter != null) {
                searchFilterSelectedPosition = selectedposition;
            }

            // setText with false sets the text without filtering the dropdown, but it still fires
            // the TextWatcher added in onCreateView.
            if (searchMenus.size() > selectedposition) {
                textview_spinner.setText(searchMenus.get(selectedposition), false);
            } else if (namesArr.length > selectedposition) {
                textview_spinner.setText(namesArr[selectedposition], false);
            }

            try {
                CustomLog.e("Voice Search", "1");

                if (getActivity() == null)
                    return;

                CustomLog.e("Voice Search", "2");
                showProgress(false);
                contentItems.clear();
                // A valid position shows only that key's cards; a position past the end of
                // namesArr shows the cards of every cached category together.
                if (dataCompleteHashMap.size() != 0 && namesArr.length != 0 && namesArr.length > selectedposition) {
                    contentItems.addAll(dataCompleteHashMap.get(namesArr[selectedposition]));
                } else if (dataCompleteHashMap.size() != 0 && namesArr.length != 0) {
                    for (String str : namesArr) {
                        contentItems.addAll(dataCompleteHashMap.get(str));
                    }
                }
                // cards now refers to the same list as contentItems.
                cards = contentItems;
                if (!contentItems.isEmpty()) {
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                }
                CustomLog.e("Voice Search", "3");

                // When there are cards to show, the header shows the count (for example "12
                // results for: ") and the column count is taken from the first card.
                if (contentItems != null && contentItems.size() >= 1) {
                    header_layout.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setText(contentItems.size() + "  results for: ");
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    CustomLog.e("Voice Search", "4");
                    updateDataToController();

                } else {
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
                    showErrorLayout(true, true, getActivity().getResources().getString(R.string.nocontent), "");
                }
            } catch (Resources.NotFoundException e) {
            }
        }

    }

    /**
     * Starts a fresh search for title. It records whether the query came from voice or from a
     * recent keyword, sends at most one search-entered event per new typed query, and wipes the
     * cached results and paging state. It then puts the query text in the search box and requests
     * page one of the first category with a page size of 12.
     */
    public void updateSearchData(String title, boolean isComingFromRecent, boolean isFromVoiceSearch, int position) {
        this.isFromVoiceSearch = isFromVoiceSearch;
        OTTApplication.IS_FROM_VOICE_SEARCH = isFromVoiceSearch;
        this.isComingFromRecent = isComingFromRecent;
        // A title not contained in the last reported query re-arms search_clicked, so the next
        // typed search is reported again.
        if (!searchedQuery.contains(title)) {
            materialSearchView.search_clicked = false;
        }
        this.title = title;
        if (isFromVoiceSearch) {
            queryString = this.title;
        }

        if (searchFilterButtonRecyclerView != null)
            searchFilterButtonRecyclerView.scrollToPosition(0);

        int recent;
        String searchType;
        // A recent keyword reports its index as both position and recent slot; a fresh search
        // reports -1 for both.
        if (isComingFromRecent) {
            recent = position;
            searchType = "recent";
        } else {
            position = -1;
            recent = -1;
            searchType = "fresh";
        }

        // The instanceof test is also false when materialSearchView is null. A typed search is
        // reported once while search_clicked is false. A recent keyword is reported every time,
        // with the keyword in both suggestion fields unless it came from voice.
        if (materialSearchView instanceof CustomMaterialSearchView && !materialSearchView.auto_search) {
            if (!materialSearchView.search_clicked && !isComingFromRecent) {
                materialSearchView.search_clicked = true;
                searchedQuery = this.title;
                CleverTap.moviesEventSearched("Na", queryString, "No", "Na", isFromVoiceSearch ? "voice assistant" : "search box", "Na", searchType, position, recent, "Na", "");
            } else if (isComingFromRecent) {
                CleverTap.moviesEventSearched("Na", queryString == null ? this.title : queryString, "yes", "yes", isFromVoiceSearch ? "voice assistant" : "search box", "Na", searchType, position, recent, isFromVoiceSearch ? "" : this.title, isFromVoiceSearch ? "" : this.title);
            }
        }
        // Clears every per-query cache and the page index, so nothing from the previous query
        // mixes into the new answers.
        recyclerViewsLayout_scrollView.setVisibility(View.GONE);
        dataCompleteHashMap.clear();
        pagenationAvaibale.clear();
        contentItems.clear();
        namesArr = new String[]{};
        spinnerCategory.setVisibility(View.GONE);
        searchFilterLinearLayout.setVisibility(View.GONE);
        pageNumber = 0;
        androidSpinnerAdapter.notifyDataSetChanged();

        // With namesArr just emptied, this hides the header and the filter row and points the
        // selection back at the first category.
        if (namesArr.length <= 0) {
            headerValue.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            spinnerCategory.setVisibility(View.GONE);
            searchFilterLinearLayout.setVisibility(View.GONE);
            selectedposition = 0;
        }
        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
        materialSearchView.showSearch(false);
        materialSearchView.makeServiceCall = false;
        materialSearchView.setQueryOnly(this.title);
        // makeServiceCall stays false while the query is written into the box. 300 ms later the
        // box is shown again with the same text, and for a recent keyword the keyboard is hidden;
        // at 4000 ms the host clears its suggestions.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                materialSearchView.mSearchLayout.setVisibility(View.VISIBLE);
                materialSearchView.showSearch(false);
                materialSearchView.setQueryOnly(SearchFragmentNew.this.title);
                if (isComingFromRecent) {
                    materialSearchView.hideKeyboardEdit();
                }
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((FusionViliteMainActivity) getActivity()).clearSuggestions();
                } catch (Exception e) {
                }
            }
        }, 4000);
        showProgress(true);
        setAdapter(mGridController);

        // Every new query starts on the first static menu's code with empty cursors, so the server
        // returns page one.
        if (searchStaticMenusList != null && searchStaticMenusList.size() > 0) {
            selectedCategoryName = searchStaticMenusList.get(0).getCode();
        }

        if (lastDoc != null && lastSearchOrder != null && selectedCategoryName != null) {
            lastDoc = "";
            lastSearchOrder = "";
        }
        requestSortedContentForSearch(false, 12);
        headerValue.setText("'" + this.title + "'");

    }


    /**
     * With show false, it only brings the results list back. With show true, it hides the list and
     * fills the error title, using a fixed favourites message when isFavourites is set. It keeps
     * the filter row when menus exist and wires retry to rerun the sorted search from the current
     * cursors.
     */
    private void showErrorLayout(boolean show, String title, String subtitle) {

        if (errorLayout != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            errorLayout.setVisibility(!show ? View.GONE : View.VISIBLE);
            errorLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        if (show) {
            if (isFavourites) {
                errorTitle.setText(getString(R.string.not_choosen_favorites));
                errorImage.setVisibility(View.GONE);
            } else {
                errorTitle.setText(title);
            }
            if (searchMenus.size() > 0) {
                header.setVisibility(View.VISIBLE);
                spinnerCategory.setVisibility(View.GONE);
                searchFilterLinearLayout.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
                spinnerCategory.setVisibility(View.GONE);
                searchFilterLinearLayout.setVisibility(View.GONE);
            }

            errorSubT.setText(subtitle);
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            errorRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContentLayout(true);
                    showProgress(true);
                    requestSortedContentForSearch(false, 12);
                }
            });
        }

    }

    /**
     * Always makes the error panel visible. The header and the query line appear only when both
     * show and canShowHeader are true, while the filter row follows canShowHeader alone. It also
     * switches from the history container to the results container, hides the grid, and wires
     * retry to rerun the sorted search from the current cursors.
     */
    private void showErrorLayout(boolean show, boolean canShowHeader, String title, String subtitle) {
        if (errorLayout != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            header.setVisibility(show && canShowHeader ? View.VISIBLE : View.GONE);
            headerValue.setVisibility(show && canShowHeader ? View.VISIBLE : View.GONE);
            searchFilterLinearLayout.setVisibility(canShowHeader ? View.VISIBLE : View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));
        }
        if (isFavourites) {
            errorTitle.setText(getString(R.string.not_choosen_favorites));
            errorImage.setVisibility(View.GONE);
        } else {
            errorTitle.setText(title);
        }
        errorSubT.setText(subtitle);

        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContentLayout(true);
                showProgress(true);
                requestSortedContentForSearch(false, 12);
            }
        });
        recentHistoryHeader.setVisibility(View.GONE);
        recycler_viewLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Toggles the loader and its animation, then always calls showContentLayout(true), which hides
     * the error layout; error views therefore have to be shown after any showProgress call.
     */
    private void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (show) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
        showContentLayout(true);

    }

    /**
     * true shows the grid and hides the error layout; false does the opposite.
     */
    private void showContentLayout(boolean show) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show == true ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show == true ? View.VISIBLE : View.GONE);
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
     * Cancels a drag whose start leans across a list that scrolls in only one direction. The touch
     * side only records offsets and never intercepts, so child views still receive their events.
     */
    public static class SingleScrollDirectionEnforcer extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

        private int mScrollState = RecyclerView.SCROLL_STATE_IDLE; // SCROLL_STATE_IDLE or SCROLL_STATE_DRAGGING

        /**
         * Drag start point in whole pixels, and the offsets from it measured on each move until a
         * drag begins.
         */
        private int mInitialTouchX, mInitialTouchY;
        private int mScrollPointerId = -1;
        private int dx;
        private int dy;

        private SingleScrollDirectionEnforcer() {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull final MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mScrollPointerId = e.getPointerId(0);
                    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                    // coordinates; 10.6 becomes 11.
                    mInitialTouchX = (int) (e.getX() + 0.5f);
                    mInitialTouchY = (int) (e.getY() + 0.5f);
                    break;

                // A finger that joins the gesture becomes the tracked pointer and resets the start
                // point.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = e.getActionIndex();
                    mScrollPointerId = e.getPointerId(index);
                    mInitialTouchX = (int) (e.getX(index) + 0.5f);
                    mInitialTouchY = (int) (e.getY(index) + 0.5f);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int index = e.findPointerIndex(mScrollPointerId);
                    // Once dragging has begun, the offsets are frozen, so the scroll-state check
                    // sees the movement that started the drag; a pointer that is no longer present
                    // is ignored.
                    if (index < 0 || mScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        return false;
                    }

                    final int x = (int) (e.getX(index) + 0.5f);
                    final int y = (int) (e.getY(index) + 0.5f);
                    dx = x - mInitialTouchX;
                    dy = y - mInitialTouchY;
                    break;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        }


        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            final int oldState = mScrollState;
            mScrollState = newState;

            // Only the change from idle to dragging is checked, using the offsets from the touch
            // side. For a vertical list, dx 40 and dy 10 mean a sideways start, so the scroll is
            // stopped.
            if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (layoutManager != null) {
                    final boolean horizontal = layoutManager.canScrollHorizontally();
                    final boolean vertical = layoutManager.canScrollVertically();

                    // Stop a drag that goes across the list's only scroll direction
                    if (horizontal != vertical) {
                        if (horizontal && Math.abs(dy) > Math.abs(dx)) {
                            view.stopScroll();
                        }
                        if (vertical && Math.abs(dx) > Math.abs(dy)) {
                            view.stopScroll();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored set into a new list and replaces keyWords with it; anything holding the
     * previous list object keeps its old contents.
     */
    private ArrayList<String> getRecentSearchedKeywords() {
        LinkedHashSet<String> mHashSetList = new LinkedHashSet<>(preferences.getLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW"));
        keyWords = new ArrayList<>(mHashSetList);
        return keyWords;
    }

    /**
     * Adds a clicked title to the stored recent keywords, kept oldest first and capped at five. At
     * five, a title already present moves to the end and a new title drops the oldest: [a,b,c,d,e]
     * plus c gives [a,b,d,e,c], and plus f gives [b,c,d,e,f]. Below five, the title is added to
     * the set, where a title already present keeps its place.
     */
    private void handleRecentSearches(String item) {
        LinkedHashSet<String> mHashSetList = new LinkedHashSet<>(preferences.getLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW"));
        LinkedHashSet<String> linkedHashSet = mHashSetList;
        if (mHashSetList.size() == 5) {
            ArrayList<String> reorderedList = new ArrayList<>(linkedHashSet);
            if (linkedHashSet.contains(item)) {
                reorderedList.remove(item);
            } else {
                reorderedList.remove(0);
            }
            reorderedList.add(linkedHashSet.size() - 1, item);
            for (int pos = 0; pos < linkedHashSet.size(); pos++) {
                reorderedList.add(pos + 1, reorderedList.get(pos));
            }

            // Rebuilding the set drops any repeated entries from the list.
            linkedHashSet = new LinkedHashSet<>(reorderedList);
        } else {
            linkedHashSet.add(item);
        }
        // The title also becomes MyReco's carousel title.
        if (item != null) {
            MyRecoManager.getInstance().setCarouselTitle(item);
        }
        preferences.setLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW", linkedHashSet);
        getRecentSearchedKeywords();
        // The history row stays hidden while the loader is showing.
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                recentHistoryLabelsRL.setVisibility(View.GONE);
            } else {
                recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Horizontal list of recent keywords. It keeps the list it was given and reads it from back to
     * front.
     */
    public class RecentSearchKeywordAdapter extends RecyclerView.Adapter<RecentSearchKeywordAdapter.SearchKeyWordViewHolder> {

        public Context mContext;
        public ArrayList<String> listOfSearchKeywords;
        public RecentSearchKeywordCallback callback;

        public RecentSearchKeywordAdapter(Context context, ArrayList<String> listOfSearchKeywords, RecentSearchKeywordCallback callback) {
            this.mContext = context;
            this.listOfSearchKeywords = listOfSearchKeywords;
            this.callback = callback;
        }

        /**
         * Copies the given keywords into the held list in place and redraws.
         */
        private void updateData(ArrayList<String> searchKeywords) {
            listOfSearchKeywords.clear();
            listOfSearchKeywords.addAll(searchKeywords);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SearchKeyWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_history, parent, false);
            return new SearchKeyWordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchKeyWordViewHolder holder, final int position) {
            // Newest keyword is shown first
            if (listOfSearchKeywords != null && listOfSearchKeywords.size() > 0) {
                // Position 0 maps to the last entry; with five keywords, position 1 shows index 3.
                holder.recentSearchKeyWordTextView.setText(listOfSearchKeywords.get(listOfSearchKeywords.size() - 1 - position));
            }
            // A click hides the carousels and reports the keyword's index in the held list,
            // reversed the same way; with five keywords, position 0 reports 4.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewsLayout_scrollView.setVisibility(View.GONE);
                    if (listOfSearchKeywords != null && listOfSearchKeywords.size() > 0 && listOfSearchKeywords.size() > position)
                        callback.recentSearchKeywordClickListener(listOfSearchKeywords.size() - 1 - position);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (listOfSearchKeywords != null) {
                return listOfSearchKeywords.size();
            }
            return 0;
        }

        public class SearchKeyWordViewHolder extends RecyclerView.ViewHolder {
            public TextView recentSearchKeyWordTextView;

            public SearchKeyWordViewHolder(@NonNull View itemView) {
                super(itemView);
                recentSearchKeyWordTextView = itemView.findViewById(R.id.recent_search_keyword_tv);

            }
        }
    }

    public interface RecentSearchKeywordCallback {
        void recentSearchKeywordClickListener(int position);
    }

    /**
     * Carries one suggestion list to the UI thread: it logs each entry, loads the list into the
     * shared suggestion adapter, and reattaches that adapter to the search view.
     */
    public class MyRunnableList implements Runnable {
        public List<String> strings;

        public MyRunnableList(List<String> eList) {
            this.strings = eList;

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

    /**
     * Attaches a new, empty suggestion adapter and does nothing once the fragment has no context.
     * The shared adapter field is not changed.
     */
    public void clearSuggestions() {
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        ArrayList<String> suggestions = new ArrayList<>();
        SearchAdapter adapter = new SearchAdapter(getActivity(), suggestions.toArray(new String[suggestions.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        adapter.updateData(new ArrayList<>());
        materialSearchView.setAdapter(adapter);
    }

    /**
     * The support Fragment's onAttach(Context) calls the onAttach(Activity) override above, so
     * both run. The host must also implement SearchCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.searchCallback = (SearchCallback) getActivity();
    }

    /**
     * Dropdown adapter for the category field. Resource id 0 is passed because getView inflates
     * its own row layout, reuses recycled rows, and shows each name in white.
     */
    public class AndroidSpinnerAdapter extends ArrayAdapter<String> {
        public AndroidSpinnerAdapter(Activity context, ArrayList<String> maxNumberList) {
            super(context, 0, maxNumberList);
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            if (converView == null) {
                converView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            }
            String currentNumber = getItem(position);

            TextView textView = converView.findViewById(R.id.tvItem);
            textView.setText(currentNumber);

            textView.setTextColor(Color.WHITE);

            return converView;

        }
    }

    /**
     * Detaches the current adapter and empties the shared view pool before attaching the
     * controller's adapter, so no holders from the old adapter are reused.
     */
    private void setAdapter(EpoxyController emptyController) {
        mRecycledViewPool.clear();
        recyclerView.setAdapter(null);
        if (recyclerView != null) {
            recyclerView.setAdapter(emptyController.getAdapter());
        }
    }

    /**
     * The column count comes from UiUtils for the first card; a zero from UiUtils, or no cards at
     * all, means 2 columns. The manager is set again and laid out, so the new count applies at
     * once.
     */
    private void setSpanCount() {
        if (cards != null && cards.size() > 0) {
            if (UiUtils.getSpanCount(cards.get(0), getActivity()) != 0) {
                defaultSpanSize = UiUtils.getSpanCount(cards.get(0), getActivity());
            } else {
                defaultSpanSize = 2;
            }

        } else {
            defaultSpanSize = 2;
        }
        linearLayoutManager.setSpanCount(defaultSpanSize);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.postInvalidate();
        linearLayoutManager.requestLayout();

    }

    /**
     * One button per entry in searchMenus. Binding and the item count read that fragment list,
     * while setSearchFilterList stores the given list and redraws. The selected button gets the
     * selected background.
     */
    public class SearchFilterButtonAdapter extends RecyclerView.Adapter<SearchFilterButtonAdapter.SearchFilterButtonHolder> {

        private Context mContext;
        private ArrayList<String> filterList;

        public SearchFilterButtonAdapter(Context mContext, ArrayList<String> filterList) {
            this.mContext = mContext;
            this.filterList = filterList;
        }

        public void setSearchFilterList(ArrayList<String> filterList) {
            this.filterList = filterList;
            notifyDataSetChanged();
        }

        public class SearchFilterButtonHolder extends RecyclerView.ViewHolder {
            public AppCompatButton searchFilterButton;

            private SearchFilterButtonHolder(@NonNull View itemView) {
                super(itemView);
                searchFilterButton = itemView.findViewById(R.id.search_filter_button);
            }
        }

        @NonNull
        @Override
        public SearchFilterButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_filter_button_item, parent, false);
            return new SearchFilterButtonHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchFilterButtonHolder holder, int position) {

            if (searchFilterSelectedPosition == position) {
                holder.searchFilterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_filter_btn_selected_bg));
                holder.searchFilterButton.setTextColor(Color.WHITE);
                holder.searchFilterButton.setAllCaps(false);
            } else {
                holder.searchFilterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_filter_btn_unselected_bg));
                holder.searchFilterButton.setTextColor(Color.WHITE);
                holder.searchFilterButton.setAllCaps(false);
            }
            holder.searchFilterButton.setText(searchMenus.get(position));

            // A button clicked while its position is unknown counts as the first button.
            holder.searchFilterButton.setOnClickListener(view -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    pos = 0;
                }
                searchFilterSelectedPosition = pos;
                if (selectedposition >= 0 && searchMenus != null && searchMenus.size() > 0) {
                    selectedposition = pos;
                    selectItem = searchMenus.get(selectedposition);
                }

                // Scrolls the filter row toward the choice. If the choice lies past the last fully
                // visible button, it scrolls only one step further; with last visible 3 and choice
                // 5, it scrolls to 4.
                LinearLayoutManager layoutManager = (LinearLayoutManager) searchFilterButtonRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (last < selectedposition) {
                        layoutManager.smoothScrollToPosition(searchFilterButtonRecyclerView, null, last + 1);
                    } else {
                        layoutManager.smoothScrollToPosition(searchFilterButtonRecyclerView, null, selectedposition);
                    }
                }

                if (dataCompleteHashMap != null && searchMenus.size() != 0) {
                    selectedposition = pos;
                    selectItem = searchMenus.get(pos);
                    contentItems.clear();

                    // Reload results only when a different category is chosen
                    if (!selectedCategoryName.equalsIgnoreCase(searchStaticMenusList.get(selectedposition).getCode())) {
                        if (dataCompleteHashMap != null) {
                            if (selectedposition >= 0) {
                                contentItems.clear();
                                if (selectedposition < searchStaticMenusList.size()) {
                                    // Switching category drops the cache, the cursors and the
                                    // scroll listener's paging state before page one of the new
                                    // code is requested.
                                    dataCompleteHashMap.clear();
                                    selectedCategoryName = searchStaticMenusList.get(selectedposition).getCode();
                                    lastDoc = "";
                                    lastSearchOrder = "";
                                    resetPaginationState();
                                    mGridController.setData(contentItems, NavigationConstants.LIST_ITEM, false);
                                    setAdapter(mGridController);
                                    showErrorLayout(false, "", "");
                                    requestSortedContentForSearch(false, 12);
                                }
                            }
                        }
                    }
                }
                // Redraws every button so the highlight moves, whether or not new data was
                // requested.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return searchMenus.size();
        }
    }

    /**
     * The carousels reuse the results grid's view pool. A header tap opens the list page for that
     * section. A card tap clears cards, closes the search box, returns to the history view, and
     * navigates with Carousel as the source; for cards it also logs the carousel click.
     */
    private void initPopularCategories() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        popularCategoriesRView.setRecycledViewPool(mRecycledViewPool);
        popularCategoriesRView.setLayoutManager(layoutManager);
        rowController = new RowController(new AdapterCallbacks() {
            @Override
            public void onHeaderClicked(Object o, int i) {
                materialSearchView.clearFocus();
                materialSearchView.hideKeyboardEdit();
                String tab = "";
                trackEvent(o);
                NavigationUtils.performHeaderNavigation(tab, getActivity(), PageType.List, o);
            }

            @Override
            public void onItemClicked(String cardtype, Object item, int position) {
                if (item != null) {
                    cards.clear();
                }
                clearSuggestions();
                materialSearchView.showSearch(false);
                materialSearchView.clearFocus();
                materialSearchView.hideKeyboardEdit();
                recycler_viewLayout.setVisibility(View.GONE);
                recentHistoryHeader.setVisibility(View.VISIBLE);
                String trackingId = "";
                if (MyRecoManager.getInstance().getCarouselPosition() < mListRows.size()) {
                    mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).setSelectedIndex(position);
                    trackingId = mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem() != null && mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID() != null ? mListRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID() : "";
                }

                NavigationUtils.performItemClickNavigation(SearchFragmentNew.this, getActivity(), item, "Carousel", trackingId);
                if (!TextUtils.isEmpty(MyRecoManager.getInstance().getClickedButton())) {
                    CleverTap.moviesEventCTItemClick("na", getActivity(), item, "button", MyRecoManager.getInstance().getClickedButton(), trackingId);
                    MyRecoManager.getInstance().setClickedButton("");
                } else {
                    CleverTap.moviesEventCTItemClick("na", getActivity(), item, "thumbnail", "na", trackingId);
                }
                if (item instanceof Card) {
                    eventCTCarouselClicked(item, trackingId);
                }
            }

            @Override
            public void onActionItemClicked(Object item, int position, View holderView, int actionType, boolean wishListState) {

            }
        }, mRecycledViewPool, NavigationConstants.ROW_ITEM, "other", -1, -1);
        popularCategoriesRView.setAdapter(rowController.getAdapter());
    }

    /**
     * Loads the page named by targetPage and turns each section that has cards into a row appended
     * to mListRows, then hands all the rows to rowController. Sections without cards are skipped,
     * and each call appends to the existing rows rather than replacing them.
     */
    public void requestForPopularCategoriesData(boolean onSwipeRefresh) {
        APIUtils
                .getmMediaManager(getContext().getApplicationContext())
                .getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        showProgress(false);
                        NavigationUtils.logKibanaError("SearchFragmentNew", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                    }

                    @Override
                    public void onSuccess(ContentPage contentPage) {

                        showProgress(false);
                        CustomLog.e("popularCategoriesData", " " + contentPage.getPageData().size());
                        if (contentPage.getPageData() != null && contentPage.getPageData().size() > 0) {
                            for (int j = 0; j < contentPage.getPageData().size(); j++) {
                                List<Section.SubSectionInfo> list = contentPage.getPageData().get(j).getSection().getSubSectionInfo();
                                Section.SectionInfo sectionInfo = contentPage.getPageData().get(j).getSection().getSectionInfo();
                                HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(contentPage.getPageData().get(j).getSection().getSectionInfo().getSectionPresentation(), list, popularCategoriesHeaderItemIndex, contentPage.getPageData().get(j).getSection().getSectionInfo().getName(), targetPage, contentPage.getPageData().get(j).getSection().getSectionInfo().getDataType(), contentPage.getPageData().get(j).getSection().getSectionControls(), contentPage.getPageData().get(j).getSection().getSectionInfo().getIconUrl(), contentPage.getPageData().get(j).getSection().getSectionData().getMyRecoTrackingId(), contentPage.getPageData().get(j).getSection().getSectionInfo().getBannerImage(), sectionInfo);
                                ListRowWithControls listRowWithControls = new ListRowWithControls(contentPage.getPageData().get(j).getPaneType(), headerItemWithControls, contentPage.getPageData().get(j).getSection().getSectionData().getCards());

                                if (mListRows != null && contentPage.getPageData().get(j).getSection().getSectionData().getCards().isEmpty() == false) {
                                    mListRows.add(listRowWithControls);
                                }
                            }
                            if (rowController != null && mListRows != null) {
                                rowController.setData(mListRows, false);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the carousel click with the content details MyReco holds from the tap. A tracking id
     * sets the source to MyReco and is sent as the channel name; without one, both stay empty.
     */
    private void eventCTCarouselClicked(Object item, String trackingId) {

        int contentPosition = MyRecoManager.getInstance().getContentPosition();
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
        String channel_name = "";
        String source = "";
        if (!TextUtils.isEmpty(trackingId)) {
            source = "MyReco";
            channel_name = trackingId;
        }
        String contentId = MyRecoManager.getInstance().getContentId();
        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        int checkDash = 0;
        CleverTap.moviesEventCarouselClicked(
                carouselPosition,
                carouselTitle,
                contentPosition,
                contentId,
                contentTitle,
                contentLanguage,
                contentPartnerName,
                contentModel,
                contentTag,
                contentType,
                contentGenre,
                checkDash,
                ((FusionViliteMainActivity) getActivity()).bottomTabSelected,
                source,
                channel_name);
    }

    /**
     * Empties the results and the paging state and pushes the empty list to the grid.
     */
    private void clearContentData() {
        resetPaginationState();
        contentItems.clear();
        dataCompleteHashMap.clear();
        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM, false);
    }

    /**
     * Puts the screen back into its landing state. It clears the query and the suggestions, resets
     * the category to the first menu and the selection to 0, and empties cards. It hides the
     * results, header, filters and error, shows the carousels and the history, and reloads the
     * stored keywords.
     */
    private void clearDataOnSearchClosed() {
        queryString = "";
        if (getActivity() != null && getContext() != null) {
            clearSuggestions();
        }
        // OTTApplication.searchClose skips one focus clear and is reset after it is read.
        if (!OTTApplication.searchClose) {
            materialSearchView.clearFocus();
        }
        OTTApplication.searchClose = false;
        recyclerViewsLayout_scrollView.setVisibility(View.VISIBLE);
        if (searchStaticMenusList != null && searchStaticMenusList.size() > 0) {
            selectedCategoryName = searchStaticMenusList.get(0).getCode();
        }
        selectedposition = 0;
        selectItem = "";
        isRecentSearchKeywordsVisbile = true;
        showProgress(false);
        cards.clear();
        contentItems.clear();
        if (recycler_viewLayout != null && recycler_viewLayout.getVisibility() == View.VISIBLE) {
            recycler_viewLayout.setVisibility(View.GONE);
        }
        spinnerCategory.setVisibility(View.GONE);
        searchFilterLinearLayout.setVisibility(View.GONE);
        header_layout.setVisibility(View.GONE);
        if (popularCategoriesRView != null) {
            popularCategoriesRView.setVisibility(View.VISIBLE);
        }
        recentHistoryHeader.setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        getRecentSearchedKeywords();
        if (keyWords.size() != 0) {
            recentSearchKeywordAdapter.updateData(keyWords);
            recentHistoryLabelsRL.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
            recentHistoryRecyclerView.setVisibility(keyWords.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void resetPaginationState() {
        if (paginationScrollListener != null) {
            paginationScrollListener.resetState();
        }
    }

    /**
     * Binds the search box and sets up three listeners: suggestion taps, text changes and submits,
     * and show or close events.
     */
    private void searchDataBind(View view) {
        materialSearchView = view.findViewById(R.id.search);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setEllipsize(true);
        materialSearchView.setCursorDrawable(R.drawable.search_custom_cursor);
        materialSearchView.setSubmitOnClick(true);
        ArrayList<String> suggestions = new ArrayList<>();
        adapter = new SearchAdapter(getActivity(), suggestions.toArray(new String[suggestions.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        typedQueryString = "";
        // A tapped suggestion stops suggestion calls, hides the list, and sets the query with
        // submit on, so it runs like a typed search.
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                materialSearchView.makeServiceCall = false;
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                typedQueryString = (String) adapter.getItem(position);
                recyclerViewsLayout_scrollView.setVisibility(View.GONE);
                materialSearchView.setQuery((String) adapter.getItem(position), true);
                recentHistoryHeader.setVisibility(View.GONE);
            }
        });
        materialSearchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            // When suggestions are turned off in the app config, or no config exists, any
            // non-empty text is set back with submit on and no suggestion call is made. Otherwise
            // each change asks for suggestions, and a newer answer cancels a pending one still
            // waiting on the handler. Empty text hides the suggestion list.
            @Override
            public boolean onQueryTextChange(String newText) {
                Configs configs = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext());
                boolean showSearchSuggestions;
                if (configs != null) {
                    showSearchSuggestions = configs.isShowSearchSuggestions();
                } else {
                    showSearchSuggestions = false;
                }
                clearSuggestions();
                recyclerViewsLayout_scrollView.setVisibility(View.GONE);
                adapter.updateData(new ArrayList<>());
                materialSearchView.setAdapter(adapter);
                if (newText.length() > 0) {
                    if (!showSearchSuggestions) {
                        recentHistoryHeader.setVisibility(View.GONE);
                        recycler_viewLayout.setVisibility(View.VISIBLE);
                        materialSearchView.setQuery(newText, true);
                        materialSearchView.makeServiceCall = true;
                        adapter.updateData(new ArrayList<>());
                        materialSearchView.setAdapter(adapter);
                        return false;
                    }
                    if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null) {
                        OttSDK.getInstance().getMediaManager().getSearchSuggestions(newText, false, new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    NavigationUtils.logKibanaError("SearchFragmentNew", "API", "/service/api/v1/search/suggestions", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(List<String> suggestionList) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (myRunnableList != null) {
                                        handler.removeCallbacks(myRunnableList);
                                    }
                                    myRunnableList = new MyRunnableList(suggestionList);
                                    handler.post(myRunnableList);
                                }
                            }
                        });
                    }
                    return true;
                }
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                return false;
            }

            // Queries shorter than two characters after trimming, such as " a ", are ignored. A
            // valid query hides the history, clears the old results and starts a fresh search.
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.trim().length() < 2) {
                    return false;
                }
                if (query.length() > 0) {
                    recentHistoryHeader.setVisibility(View.GONE);
                    recyclerViewsLayout_scrollView.setVisibility(View.GONE);
                    recentHistoryLabelsRL.setVisibility(View.GONE);
                    queryString = query;
                    materialSearchView.makeServiceCall = false;
                    CustomLog.e("wewewe", "wewewewewewewe");
                    clearContentData();
                    updateSearchData(query, false, false, 0);
                    return false;
                }
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                return false;
            }
        });
        // Both back press and close return to the landing state; back press also empties the
        // results first.
        materialSearchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchBAckButtonPressed() {
                clearContentData();
                clearDataOnSearchClosed();
            }

            // When the content frame holds a GridFragment in search mode, the last query is put
            // back into the box without submitting it.
            @Override
            public void onSearchViewShown() {
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager.findFragmentById(R.id.contentframe) instanceof GridFragment
                            && ((GridFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                        materialSearchView.setQuery(queryString, false);
                    }
                }
            }

            @Override
            public void onSearchViewClosed() {
                clearDataOnSearchClosed();
            }
        });
    }

    /**
     * Merges a page-number answer into the cache, keyed by display name, but only while
     * isRecentSearchKeywordsVisbile is false. When pageNumber is 0, the categories are ordered by
     * size. Then namesArr is rebuilt, the selection moves to selectItem if it is found, the header
     * or the history is shown, and CustomRunnable redraws. Any exception is sent as an analytics
     * event.
     */
    private void handleSearchData(String selectedItem, boolean loadMore, List<SearchCategoryData> categorySearchList) {
        try {
            if (!isRecentSearchKeywordsVisbile) {
                for (SearchCategoryData categoryData : categorySearchList) {
                    if (dataCompleteHashMap.containsKey(categoryData.getDisplayName())) {
                        List<Card> cardList = dataCompleteHashMap.get(categoryData.getDisplayName());
                        for (Card card : categoryData.getData()) {
                            cardList.add(card);
                        }
                        // Removing and then putting the key moves it to the end when the map is a
                        // LinkedHashMap, as it is after sortDataSetResults.
                        dataCompleteHashMap.remove(categoryData.getDisplayName());
                        dataCompleteHashMap.put(categoryData.getDisplayName(), cardList);
                    } else {
                        dataCompleteHashMap.remove(categoryData.getDisplayName());
                        dataCompleteHashMap.put(categoryData.getDisplayName(), categoryData.getData());
                    }
                }
                if (pageNumber == 0) {
                    dataCompleteHashMap = sortDataSetResults(dataCompleteHashMap);
                }
                for (String key : dataCompleteHashMap.keySet()) {
                    int size = dataCompleteHashMap.get(key).size();
                    CustomLog.e("key: " + key, "  size: " + size);
                    for (Card card : dataCompleteHashMap.get(key)) {
                        CustomLog.e("card: ", " size card: " + card.getDisplay().getTitle());
                    }
                }
                Set<String> keyValues = dataCompleteHashMap.keySet();
                namesArr = Arrays.copyOf(keyValues.toArray(), keyValues.size(), String[].class);
                if (namesArr.length > 0) {
                    // If the key at selectedposition does not match selectItem, the first matching
                    // key is chosen; selectItem is then set from the final position.
                    if (selectItem != null && selectItem.trim().length() > 0 && !namesArr[selectedposition].equalsIgnoreCase(selectItem)) {
                        for (int i = 0; i < namesArr.length; i++) {
                            if (namesArr[i].equalsIgnoreCase(selectItem)) {
                                selectedposition = i;
                                break;
                            }
                        }
                    }
                    selectItem = namesArr[selectedposition];
                    header_layout.setVisibility(View.VISIBLE);
                    headerValue.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    spinnerCategory.setVisibility(View.GONE);
                    searchFilterLinearLayout.setVisibility(View.VISIBLE);
                    recentHistoryHeader.setVisibility(View.GONE);
                    recycler_viewLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedposition = 0;
                    header_layout.setVisibility(View.GONE);
                    headerValue.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    spinnerCategory.setVisibility(View.GONE);
                    searchFilterLinearLayout.setVisibility(View.GONE);
                    if (recentHistoryHeader != null && keyWords != null && keyWords.size() > 0) {
                        recentHistoryHeader.setVisibility(View.VISIBLE);
                        recentHistoryLabelsRL.setVisibility(View.VISIBLE);
                    } else {
                        recentHistoryHeader.setVisibility(View.GONE);
                        recentHistoryLabelsRL.setVisibility(View.GONE);
                    }
                    recycler_viewLayout.setVisibility(View.GONE);
                }
                if (customRunnable == null) {
                    customRunnable = new CustomRunnable(loadMore);
                } else {
                    customRunnable.setLoadMore(loadMore);
                }
                if (customRunnable != null && getActivity() != null) {
                    getActivity().runOnUiThread(customRunnable);
                }
            }
        } catch (Exception e) {
            trackEvent("SearchFragmentNew" + e.toString());
        }
    }

    // Orders categories by their number of results, largest first
    public HashMap<String, List<Card>> sortDataSetResults(HashMap<String, List<Card>> map) {
        // The sort is stable, so categories with equal counts keep their map order: {films: 3,
        // shows: 8, clips: 3} with films first becomes shows, films, clips. The LinkedHashMap
        // keeps that order for callers that iterate it.
        List<Map.Entry<String, List<Card>>> entries = new LinkedList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, List<Card>>>() {
            @Override
            public int compare(Map.Entry<String, List<Card>> first, Map.Entry<String, List<Card>> second) {
                return Integer.compare(second.getValue().size(), first.getValue().size());
            }
        });
        HashMap<String, List<Card>> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, List<Card>> entry : entries) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Creates the filter adapter and its horizontal layout once; later calls pass the list in
     * again and redraw.
     */
    private void setUpSearchFilterLayout(ArrayList<String> filterList) {
        if (searchFilterListAdapter == null) {
            searchFilterListAdapter = new SearchFilterButtonAdapter(getContext(), filterList);
            searchFilterButtonRecyclerView.setAdapter(searchFilterListAdapter);
            searchFilterButtonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            searchFilterListAdapter.setSearchFilterList(filterList);
        }
    }

    /**
     * Pushes contentItems into the grid with duplicate filtering off. The third argument is true
     * only in view-all mode with more pages to come. When the adapter then holds exactly one model
     * more than there are cards, such as 12 cards and 13 models, the data is set again with the
     * flag false. Exceptions are swallowed.
     */
    private void updateDataToController() {
        try {
            mGridController.setFilterDuplicates(false);
            CustomLog.e("Voice Search", "5");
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
}
