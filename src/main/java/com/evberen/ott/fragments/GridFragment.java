/*
 * Shows a grid of content cards in a RecyclerView fed through a GridController, drawn from one of
 * several sources picked in onActivityCreated from the fragment arguments: a header item, section
 * or section data for a "view all" list, a content page, a favourites or purchased-items screen
 * type, or a page path fetched from the media catalogue. Fetched cards build up in contentItems,
 * which cards points at, while lastIndex and hasMoreData drive paging from the scroll listener set
 * up in onCreateView. onCreateView has to run before onActivityCreated and every callback, because
 * they all use the views and the layout manager it creates. Tapping a card fills the shared
 * analytics state and then navigates, and the filter menus re-query the section with filter codes
 * kept in the SDK preferences. Progress and error views are switched over the grid as each request
 * starts, succeeds, comes back empty or fails.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.UrlParamAppender;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.FilterItemsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter dialog calls back through FiltersSelectionListener. onSaveFilters re-queries the
 * section with the stored filters, and the language and genre variant does nothing here.
 */
public class GridFragment extends Fragment implements FiltersSelectionListener {

    /**
     * Holds the fragment arguments, read at the start of onActivityCreated. The item-click
     * callback and OnRecordOptionSelected read it later, so it is null for them until that point.
     */
    public Bundle mBundle;
    private ScreenType mScreenType;
    /**
     * The one card list that every loader writes to. After each load, cards is pointed at this
     * same list, so clearing or appending through either name changes both.
     */
    private List contentItems = new ArrayList<>();
    /**
     * Paging cursor passed as the start index to getPageSectionContent. It stays -1 until a
     * response supplies the server's last index, and requestFiltersData sends -1 so that a
     * filtered list starts over.
     */
    private int lastIndex = -1;
    /**
     * Only responses set this. When it is false, the scroll listener stops asking for pages and
     * just hides the progress view.
     */
    private boolean hasMoreData = true;
    private boolean isSuggestions = false;
    /**
     * Fallback page size, copied into pageSectionContentCount when the app configuration gives no
     * section page count.
     */
    private int itemsCount = 20;
    /**
     * Number of cards asked for by each load-more and filtered request. onCreateView sets it from
     * the configuration, or from itemsCount when the configuration has no value.
     */
    private int pageSectionContentCount = 20;

    private String title;
    public GridController mGridController;

    /**
     * screen view
     */
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView filterIcon;
    public ImageView toolbarLogo;

    private DisplayMetrics metrics;

    /**
     * Column count worked out in setSpanCount. The span lookup also gives a trailing loader row
     * this many spans, so the loader covers the whole row.
     */
    private int defaultSpanSize;
    private RecyclerView recyclerView;
    private GridLayoutManager linearLayoutManager;
    public RecyclerView.RecycledViewPool mRecycledViewPool;

    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    public ImageView errorImage;
    private LinearLayout filtersMenuLayout, sortMenuContainer, categoryMenuContainer, genreMenuContainer;
    private ImageView filter1Icon, filter2Icon, filter3Icon;
    private TextView filter1Title, filter2Title, filter3Title, filter1SubTitle, filter2SubTitle, filter3SubTitle;
    private List<Filter> filtersList;
    private LineSpinFadeLoaderView mProgressBar;

    private FragmentHost mFragmentHost;
    private boolean isViewAll = false;
    public boolean isAvailableFromGrid = false;
    public boolean isSearch;
    /**
     * Index into filtersList of the menu the user tapped: 0, 1 or 2. It stays -1 until a menu is
     * tapped, and at -1 updateFiltersSubtitle clears all three subtitles.
     */
    private int selectedFilterItem = -1;
    /**
     * Page path used for page and section requests. If it is blank and there is no header item, a
     * first requestContent call returns without sending anything.
     */
    private String targetPath = "";
    /**
     * Set once the user saves filters. From then on the retry buttons refetch through
     * requestFiltersData instead of the plain content request, so the filters are not lost on
     * retry.
     */
    private boolean filterApplied = false;
    public boolean isFavourites = false;
    public boolean isPurchasedItems = false;
    private String navFromPath = "";
    private SearchCallback searchCallback;
    private ContentPage mContentPage;
    public List<Card> cards;
    /**
     * Holds the Section or Section.SectionData argument. requestContent takes its section code
     * from here only when it is a Section.
     */
    private Object contentTypeObject;
    private String navigatedFromPage = "";
    public HeaderItemWithControls mHeaderItem;
    private String sectionCode;
    private String trackingId = "";
    /**
     * Sub-section tab index from the "tab_position" argument. When it is 0 or more, requestContent
     * takes the code of that entry in the header item's sub-section list instead of the header's
     * own code.
     */
    private int tabPosition = -1;

    /**
     * When true, the next requestContent call that is not a load-more refetches the first 30 cards
     * with the grid hidden. setAdapter resets it to false, so it applies to one refresh only.
     */
    public boolean fromFavourites = false;

    private final String TAG = getClass().getSimpleName();

    /**
     * Acts only for option position 28, and only when this grid was opened from a details page. In
     * that case the fragment in the content frame, if it is a DetailsFragment, is told to refresh
     * its record state. Any exception is swallowed, including one from a null bundle or a missing
     * page type.
     */
    public void OnRecordOptionSelected(Object data, int position) {
        try {
            if (position == 28) {

                if (mBundle.containsKey(NavigationConstants.PAGE_TYPE) &&
                        mBundle.getString(NavigationConstants.PAGE_TYPE).equalsIgnoreCase(PageType.Details.getValue())) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if (fragment instanceof DetailsFragment) {
                        DetailsFragment detailsFragment = (DetailsFragment) fragment;
                        detailsFragment.updateDataWithRecordState();
                    }
                }
            }
        } catch (Exception ec) {
        }

    }

    /**
     * Dereferences the toolbar views, so it may only run after onCreateView. Tapping the logo acts
     * as a back press while the fragment is attached to an activity.
     */
    public void handleToolbar() {
        Typeface typeface = ResourcesCompat.getFont(toolbarTitle.getContext(), R.font.font_style_gotham_medium);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Becomes "Search" when the screen source argument matches case-insensitively and
        // "Carousel" otherwise, and is handed to the GridController together with the title.
        String sourceForAnalaytics = null;
        try {
            mBundle = getArguments();
            String screenSource = null;
            if (mBundle != null) {
                if (mBundle.containsKey(NavigationConstants.SCREENSOURCE) && mBundle.getString(NavigationConstants.SCREENSOURCE) != null) {
                    screenSource = mBundle.getString(NavigationConstants.SCREENSOURCE);
                }
                if (mBundle.containsKey(NavigationConstants.TITLE)) {
                    title = mBundle.getString(NavigationConstants.TITLE);
                }
            }
            if(!TextUtils.isEmpty(screenSource) && screenSource.equalsIgnoreCase("search")) {
                sourceForAnalaytics = "Search";
            }else{
                sourceForAnalaytics = "Carousel";
            }
            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception ec) {
        }

        // The controller is built before the argument branches below run. It therefore receives
        // the title as it stands after the try block, which comes from the same TITLE argument
        // those branches read again.
        mGridController = new GridController(new AdapterCallbacks() {
            @Override
            public void onItemClicked(String action, Object data, int position) {

                // Casts the host to the main activity, so clicks only work inside it. A tap is
                // ignored while the activity's clicked flag is set. The flag is set here and the
                // activity's runnable is posted 1000 ms later, which limits how quickly taps are
                // taken.
                FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
                if (!activity.isClicked()) {
                    activity.setClicked(true);
                    // Passes "-1" as the carousel title when this grid has no title.
                    MyRecoManager.getInstance().setCarouselTitle(title != null ? title : "-1");
                    activity.clickHandler.postDelayed(activity.isClickedRunnable, 1000);
                    // Stays true unless a special marker asks for the player page. In that case
                    // the mini player is left as it is instead of being minimized.
                    boolean shouldHidePlayer = true; // Track if we need to hide the player
                    if (data != null) {
                        if (data instanceof Card) {
                            Card card = ((Card) data);
                            // The shared analytics fields are filled only for cards with a target
                            // and page attributes. eventCTViewAllItemClick reads them back a few
                            // lines below, so this block has to run before it.
                            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                                // ---- Meta & content type ----
                                if (!ProContentChecker.isPro(card, TvShowNameRecorder.resolve(card, CardSourceResolver.resolve(card, MyRecoManager.getInstance())))
                                        && card.getTemplate().contains("lsdk_pro")) {
                                    TitleBuilder.append(card, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                                } else {
                                    CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
                                }
                                String contentType = ContentTypeResolver.resolve(card);
                                // A content type of live, live TV, EPG or channel, compared
                                // case-insensitively, counts as live. A null type counts as not
                                // live.
                                boolean isLiveContent = contentType != null && (
                                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                                                contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                                contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                                                contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
                                // A card flagged by CardFlagChecker with "true" that
                                // TrailerChecker does not report is recorded as "trailer". This
                                // test comes before the live test, so such a card is recorded as a
                                // trailer even when its type is live. All other non-live cards
                                // have their type set by ContentTypeSetter.
                                if (!TrailerChecker.isTrailer(card) && CardFlagChecker.check(card, "true")) {
                                    MyRecoManager.getInstance().setContentType("trailer");
                                } else if (isLiveContent) {
                                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                                } else {
                                    ContentTypeSetter.set(card, MyRecoManager.getInstance());
                                }
                                // ---- IDs ----
                                String contentId = ContentModelResolver.resolve(card);
                                String contentTag = ContentTagResolver.resolve(card);
                                // Stores the card's page language against the content id that
                                // ContentModelResolver resolved, and the content tag is stored in
                                // the shared manager next to it.
                                ContentModelRecorder.resolve(contentId).setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
                                MyRecoManager.getInstance().setContentTag(contentTag);
                            }

                            // Setting navigation info if coming from explore more
                            if (card != null) {
                                // The analytics source is changed to the explore-more exit value
                                // only when the explore flag argument is present and non-empty.
                                // The click event then sends whatever source the manager holds.
                                if (mBundle != null && mBundle.containsKey(NavigationConstants.NAV_FROM_EXPLORE) && !TextUtils.isEmpty(mBundle.getString(NavigationConstants.NAV_FROM_EXPLORE))) {
                                    MyRecoManager.getInstance().setSourceForAnalytics(Constants.EXIT_POPUP_EXPLORE_MORE);
                                }
                                // Sends the click event using the fields recorded above and this
                                // grid's tracking id. The method casts the activity to the main
                                // activity.
                                eventCTViewAllItemClick(data, trackingId);
                            }

                            // WEB VIEW IF PAGE SUBTYPE IS PDF
                            if(card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && card.getTarget().getPageAttributes().getPageSubtype()!=null && card.getTarget().getPageAttributes().getPageSubtype().equalsIgnoreCase("pdf")){
                                NavigationUtils.onBoardWebViewNavigation(getActivity(),NavigationConstants.NAV_PDF,card.getTarget().getPath(),"");
                                return;
                            }
                            // checking for special marker to play video
                            if (card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                                // Checks every marker on the card. Any marker of type "special"
                                // with the value "targetPlayerPage" keeps the player, and the loop
                                // does not stop at the first match.
                                for (int i = 0; i< MarkerCounter.count(card); i++){
                                    if(MarkerAccessor.get(card,i).getMarkerType().equalsIgnoreCase("special") && MarkerAccessor.get(card,i).getValue().equalsIgnoreCase("targetPlayerPage")){
                                        shouldHidePlayer = false;
                                    }
                                }
                            }
                        }
                    }
                    if(shouldHidePlayer){
                        activity.minimizePlayer();
                    }

                    // Click analytics go down two paths. trackEvent works from navFromPath, and
                    // trackEvents works from the favourites, purchased, search and page-type
                    // flags.
                    trackEvent(data);
                    trackEvents(data);
                    // These flags on the application object are set before navigating so that the
                    // screen opened next can read them.
                    if (OTTApplication.FAV_FROM_TAB) {
                        OTTApplication.favFromGrid = true;
                    }
                    OTTApplication.isDrawerOpen = false;
                    if (OTTApplication.is_nav_drawer) {
                        OTTApplication.is_Nav_fav_from_grid = true;
                    }
                    // getSource gives "" for a page type that is neither details nor player. That
                    // empty string is replaced by "Carousel" here, so navigation always gets a
                    // non-empty source.
                    NavigationUtils.performItemClickNavigation(GridFragment.this,getActivity(), data, !TextUtils.isEmpty(getSource()) ? getSource() : "Carousel", trackingId);

                    // Update navigation lastscreen on return from detail screen
                    try {
                        // Tells the activity which screen to return to. A search grid also tells
                        // the search callback that the search is exiting, and any exception here
                        // is ignored.
                        if (  getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                            if (isSearch) {
                                activity.updateNavigationFrom("Search");
                                searchCallback.isSearchExit();
                            } else {
                                activity.updateNavigationFrom("Details");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onActionItemClicked(Object data, int position, View view, int id,boolean hasTimer) {

                // A record action runs only when the tapped view is given. Clicks with a null view
                // are dropped.
                if (view != null) {
                    UiUtils.onRecordItemClicked(data,position,view,id,getActivity(),GridFragment.this);
                }
            }

            @Override
            public void onHeaderClicked(Object data, int position) {

            }
        }, title, sourceForAnalaytics);

        // Clears the filter map stored in the SDK preferences each time this runs, so
        // getFiltersParameter starts from no filters until the user saves some.
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPreferenceManager().setFiltersList(new HashMap<>());
        }
        filterApplied = false;
        isFavourites = false;
        isPurchasedItems = false;
        navigatedFromPage = "";
        mScreenType = ScreenType.NONE;

        // Branches on the runtime type of the SECTIONDATA argument. Without that argument,
        // SCREEN_TYPE selects the favourites or purchased-items flow, and otherwise only the title
        // is read before requestContent.
        if (mBundle != null) {

            if (mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
                navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
            }
            if (mBundle.containsKey(NavigationConstants.PAGE_TYPE)) {
                navigatedFromPage = mBundle.getString(NavigationConstants.PAGE_TYPE);
                // A grid opened from a details or player page hides its own logo, title and
                // toolbar. Each view is null-checked first.
                if (navigatedFromPage != null && (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue()) ||
                        navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue()))) {
                    if (toolbarLogo != null)
                        toolbarLogo.setVisibility(View.GONE);
                    if (toolbarTitle != null)
                        toolbarTitle.setVisibility(View.GONE);
                    if (toolbar != null)
                        toolbar.setVisibility(View.GONE);
                }
            }

            if (mBundle.containsKey(NavigationConstants.SECTIONDATA)) {
                Parcelable mParceableObj = mBundle.getParcelable(NavigationConstants.SECTIONDATA);
                // A header item starts a view-all list, taking its tracking id from the header.
                // The host toolbar is collapsed when a host is attached.
                if (mParceableObj instanceof HeaderItemWithControls) {
                    isViewAll = true;
                    mHeaderItem = (HeaderItemWithControls) mParceableObj;
                    if (mHeaderItem != null && mHeaderItem.getmTrackingID() != null) {
                        trackingId = mHeaderItem.getmTrackingID();
                    }
                    if (mBundle.containsKey(NavigationConstants.TITLE)) {
                        title = mBundle.getString(NavigationConstants.TITLE);
                    }
                    if (mFragmentHost != null) {
                        mFragmentHost.expandToolBar(false);
                    }

                    if (mBundle.containsKey("tab_position")) {
                        tabPosition = mBundle.getInt("tab_position");
                    }
                    // With a tab position, the request goes through the paging call starting at
                    // lastIndex -1 and appends the cards. Without one, the full page request
                    // replaces the list.
                    if (tabPosition >= 0) {
                        requestContent(true);
                    } else {
                        requestContent(false);
                    }
                } else if (mParceableObj instanceof ContentPage) {
                    // Looks for the first page-data entry whose pane type is "section", ignoring
                    // case. If there is none, the method returns before handleToolbar and
                    // setAdapter at its end.
                    int sectionPageDataPos = -1;
                    mContentPage = mBundle.containsKey(NavigationConstants.SECTIONDATA) ? (ContentPage) mBundle.getParcelable(NavigationConstants.SECTIONDATA) : null;
                    for (int i = 0; i < mContentPage.getPageData().size(); i++) {
                        if (mContentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                            sectionPageDataPos = i;
                            break;
                        }
                    }
                    if (sectionPageDataPos < 0) {
                        return;
                    }
                    filtersList = mContentPage.getFilters();
                    updateFilterIcon();
                    lastIndex = mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData().getLastIndex();
                    hasMoreData = mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData().getHasMoreData();
                    if (mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData() != null && mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData().getMyRecoTrackingId() != null) {
                        trackingId = mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData().getMyRecoTrackingId();
                    }
                    // In this branch, isViewAll becomes true only when more data exists. That is
                    // what lets the scroll listener page further, because requestContent fetches
                    // only in view-all mode.
                    if (hasMoreData) {
                        isViewAll = true;
                    }
                    showGridFragmentProgress(false);
                    // Appends the section's cards to whatever contentItems already holds, unlike
                    // the Section branches below, which clear it first.
                    contentItems.addAll(mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionData().getCards());
                    sectionCode = mContentPage.getPageData().get(sectionPageDataPos).getSection().getSectionInfo().getCode();
                    targetPath = mContentPage.getPageInfo().getPath();
                    if (mBundle.containsKey(NavigationConstants.TITLE)) {
                        title = mBundle.getString(NavigationConstants.TITLE);
                    }
                    // A path starting with "movies/by" marks the grid as opened from a grid and
                    // wires the toolbar filter icon to the filter screen. The icon is made visible
                    // only when the app configuration turns on the toolbar filter.
                    if (targetPath != null && targetPath.startsWith("movies/by")) {
                        isAvailableFromGrid = true;
                        OttSDK ottSDK = OttSDK.getInstance();
                        if (ottSDK != null && ottSDK.getApplicationManager() != null) {
                            Configs config = ottSDK.getApplicationManager().getAppConfigurations();
                            if (config != null && config.isShowToolbarFilter()) {
                                filterIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        filterIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onFilterItemClicked();
                            }
                        });
                    }

                    // With no cards, the controller gets the empty list and the error layout shows
                    // the no-content text with retry hidden. The early return skips setAdapter at
                    // the end of the method.
                    cards = contentItems;
                    if (cards == null || cards.size() < 1) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                        handleToolbar();
                        showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), "", false);
                        return;
                    }
                    // setSpanCount already applies the count. The extra call while the fragment is
                    // added sets the same value again before the data is pushed.
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    updateDataToController();
                }else if(mParceableObj instanceof  Section) {
                    // The Section is kept in contentTypeObject, so later requests take the section
                    // code from it and use the PAGEPATH argument as the path.
                    contentTypeObject = (Section) mParceableObj;
                    if (mBundle.containsKey(NavigationConstants.PAGEPATH)) {
                        targetPath = mBundle.getString(NavigationConstants.PAGEPATH);
                    }
                    if (mBundle.containsKey(NavigationConstants.TITLE)) {
                        title = mBundle.getString(NavigationConstants.TITLE);
                    }

                    isViewAll = true;
                    lastIndex = ((Section) contentTypeObject).getSectionData().getLastIndex();
                    hasMoreData = ((Section) contentTypeObject).getSectionData().getHasMoreData();
                    if (((Section) contentTypeObject).getSectionData() != null && ((Section) contentTypeObject).getSectionData().getMyRecoTrackingId() != null) {
                        trackingId = ((Section) contentTypeObject).getSectionData().getMyRecoTrackingId();
                    }
                    showGridFragmentProgress(false);
                    // Clears the list before adding, so the grid shows only this section's cards.
                    if(contentItems != null)
                        contentItems.clear();
                    contentItems.addAll(((Section) contentTypeObject).getSectionData().getCards());
                    sectionCode = ((Section) contentTypeObject).getSectionInfo().getCode();
                    cards = contentItems;
                    if (cards == null || cards.size() < 1) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                        handleToolbar();
                        showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), "", false);
                        return;
                    }
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    updateDataToController();

                }else if(mParceableObj instanceof  Section.SectionData) {
                    // Section data has no section info, so sectionCode stays unchanged here. A
                    // later load-more takes the code from the field, or "" when the field is null.
                    contentTypeObject = (Section.SectionData) mParceableObj;
                    if (mBundle.containsKey(NavigationConstants.PAGEPATH)) {
                        targetPath = mBundle.getString(NavigationConstants.PAGEPATH);
                    }
                    if (mBundle.containsKey(NavigationConstants.TITLE)) {
                        title = mBundle.getString(NavigationConstants.TITLE);
                    }

                    isViewAll = true;
                    lastIndex = ((Section.SectionData) contentTypeObject).getLastIndex();
                    hasMoreData = ((Section.SectionData) contentTypeObject).getHasMoreData();
                    if (((Section.SectionData) contentTypeObject) != null && ((Section.SectionData) contentTypeObject).getMyRecoTrackingId() != null) {
                        trackingId = ((Section.SectionData) contentTypeObject).getMyRecoTrackingId();
                    }
                    showGridFragmentProgress(false);
                   if(contentItems != null)
                    contentItems.clear();
                    contentItems.addAll(((Section.SectionData) contentTypeObject).getCards());
                    cards = contentItems;
                    if (cards == null || cards.size() < 1) {
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                        handleToolbar();
                        showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), "", false);
                        return;
                    }
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    updateDataToController();

                }
            } else {
                // Without section data, the screen type argument picks favourites, which are
                // fetched from the user's list, or purchased items, which use the view-all page
                // request with the given path.
                if (mBundle.containsKey(NavigationConstants.SCREEN_TYPE)) {
                    mScreenType = ScreenType.getType(mBundle.getString(NavigationConstants.SCREEN_TYPE));

                    if (mBundle.getString(NavigationConstants.SCREEN_TYPE).equalsIgnoreCase(ScreenType.FAVOURITES.getValue())) {
                        // The favourites flow sets the application's drawer flag, and isFavourites
                        // switches paging and error text to favourites.
                        OTTApplication.isDrawerOpen = true;
                        if (mBundle.containsKey(NavigationConstants.TITLE)) {
                            title = mBundle.getString(NavigationConstants.TITLE);

                        }
                        isFavourites = true;
                        requestFavouritesContent(false);
                    } else if (mBundle.getString(NavigationConstants.SCREEN_TYPE).equalsIgnoreCase(ScreenType.PURCHASED_ITEMS.getValue())) {
                        if (mBundle.containsKey(NavigationConstants.TITLE)) {
                            title = mBundle.getString(NavigationConstants.TITLE);
                        }
                        if (mBundle.containsKey(NavigationConstants.PAGEPATH)) {
                            targetPath = mBundle.getString(NavigationConstants.PAGEPATH);
                        }

                        isPurchasedItems = true;
                        // Purchased items use view-all mode, so requestContent sends the page
                        // request. It does not stop on a blank path because isPurchasedItems skips
                        // that check.
                        isViewAll = true;
                        requestContent(false);
                    }
                }else {
                    if (mBundle.containsKey(NavigationConstants.TITLE)) {
                        title = mBundle.getString(NavigationConstants.TITLE);
                    }
                    requestContent(false);
                }
            }
        }
        // Every path without an early return ends here. It shows the title and attaches the
        // controller's adapter, which also resets fromFavourites.
        handleToolbar();
        setAdapter(mGridController);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentHost, or this cast throws during attach.
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * After a configuration change, the column count is worked out again from the first card and
     * the controller's adapter is set again through swapAdapter. Nothing runs if onCreateView has
     * not created the layout manager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(linearLayoutManager != null) {
            setSpanCount();
            if(mGridController != null){
                recyclerView.swapAdapter(mGridController.getAdapter(),false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view this class uses. Later methods dereference most of them without null
        // checks, so they must exist in the grid_fragment layout.
        View docView = inflater.inflate(R.layout.grid_fragment, container, false);

        appBarLayout = docView.findViewById(R.id.appBarLayout);
        toolbar = docView.findViewById(R.id.toolBarLayout);
        toolbarLogo = docView.findViewById(R.id.toolbar_logo);
        toolbarTitle = docView.findViewById(R.id.toolbar_title);
        filterIcon = docView.findViewById(R.id.filericon_toolbar);

        recyclerView = docView.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mProgressBar = docView.findViewById(R.id.progressBar);
        errorLayout = docView.findViewById(R.id.errorLayout);
        errorTitle = docView.findViewById(R.id.errortitle);
        errorSubT = docView.findViewById(R.id.errorsubtitle);
        errorRetry = docView.findViewById(R.id.errorretry);
        errorImage = docView.findViewById(R.id.imageView);
        filtersMenuLayout = docView.findViewById(R.id.menuLayout);
        sortMenuContainer = docView.findViewById(R.id.sortMenuContainer);
        categoryMenuContainer = docView.findViewById(R.id.categoryMenuContainer);
        genreMenuContainer = docView.findViewById(R.id.genreMenuContainer);
        filter1Title = docView.findViewById(R.id.filter1Title);
        filter1SubTitle = docView.findViewById(R.id.filter1SubTitle);
        filter1Icon = docView.findViewById(R.id.filter1Icon);
        filter2Title = docView.findViewById(R.id.filter2Title);
        filter2SubTitle = docView.findViewById(R.id.filter2SubTitle);
        filter2Icon = docView.findViewById(R.id.filter2Icon);
        filter3Title = docView.findViewById(R.id.filter3Title);
        filter3SubTitle = docView.findViewById(R.id.filter3SubTitle);
        filter3Icon = docView.findViewById(R.id.filter3Icon);


        // The page size comes from the app configuration's section page count when the SDK, its
        // application manager and the configuration are all present, and from itemsCount
        // otherwise.
        OttSDK ottSDK = OttSDK.getInstance();
        if(ottSDK!=null && ottSDK.getApplicationManager()!=null
                && ottSDK.getApplicationManager().getAppConfigurations()!=null
                && ottSDK.getApplicationManager().getAppConfigurations().getSectionPageCount()!=null){
            pageSectionContentCount=ottSDK.getApplicationManager().getAppConfigurations().getSectionPageCount();
        }else {
            pageSectionContentCount=itemsCount;
        }

        // The three menu containers set selectedFilterItem to 0, 1 or 2 before opening the dialog.
        // That index also picks which subtitle onSaveFilters updates.
        sortMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFilterItem = 0;
                showFiltersDialog();
            }
        });

        categoryMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFilterItem = 1;
                showFiltersDialog();
            }
        });

        genreMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFilterItem = 2;
                showFiltersDialog();
            }
        });

        // The title is reset here and refilled from the arguments in onActivityCreated.
        title = "";
        // The layout starts with one column. setSpanCount replaces that once cards arrive.
        linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);

        // When the listener reports that more is needed, favourites page through
        // requestFavouritesContent(true) and every other mode through requestContent(true). Once
        // hasMoreData is false, the listener only hides the progress view.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int total, RecyclerView view) {
                CustomLog.e(GridFragment.class.getName(), "Scroll Listener :total item count" + total);
                if (hasMoreData){
                    if(isFavourites){
                        requestFavouritesContent(true);
                    }else {
                        requestContent(true);
                    }
                }else
                    showGridFragmentProgress(false);
            }
        });
        // The progress view stays visible until the first response or error hides it.
        showGridFragmentProgress(true);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the last position takes the full row, and only when its model is a
                // LoaderModel. For example, with 3 columns and 10 cards plus a loader, positions 0
                // to 9 take one span each and position 10 takes 3.
                if(position == linearLayoutManager.getItemCount() -1 && (mGridController.getAdapter().getModelAtPosition(linearLayoutManager.getItemCount() - 1) instanceof LoaderModel)){
                    return defaultSpanSize;
                }else {
                    return 1;
                }
            }
        });

        return docView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared view pool when the view is destroyed. A search grid also tells the
        // search callback that the search has ended.
        mRecycledViewPool.clear();
        if (isSearch)
            searchCallback.isSearchExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A titled grid opened from a path containing "PlayerTab" returns at once. It skips the
        // list refresh, the banner padding and the app bar update.
        if (title != null && title.length() > 0 && navFromPath != null && navFromPath.contains("PlayerTab")) {
            return;
        }
        if(getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            // Asks the main activity to refresh its list page when its doListRefresh flag is set.
            if (((FusionViliteMainActivity) getActivity()).doListRefresh) {
                ((FusionViliteMainActivity) getActivity()).refreshListpage();
            }
            // When banner ads show, the grid gets uniform padding plus a larger bottom padding so
            // the last row sits above the banner.
            if(getActivity() != null && getActivity() instanceof  FusionViliteMainActivity &&((FusionViliteMainActivity) getActivity()).isBannerAdsVisible()){
                recyclerView.setPadding((int)getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int)getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int)getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int)getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
            }
        }
        if (appBarLayout != null) {
            // The app bar is hidden when navFromPath contains "PlayerTab" or "DetailsTab" and
            // shown otherwise.
            if (navFromPath != null && (navFromPath.contains("PlayerTab") || navFromPath.contains("DetailsTab"))) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveFilters(String filtersTitle) {
        // Marks filters as applied and updates the subtitle of the selected menu before fetching.
        // If the SDK has no instance yet, it is initialised first and the fetch runs only on
        // success. A failed initialisation is only logged.
        filterApplied = true;
        updateFiltersSubtitle(filtersTitle);
        if (OttSDK.sInstance == null) {
            OttSDK.init(getActivity(), Constants.DEVICE_ID, UiUtils.getTenantBuildType(requireContext()), 13, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Checks that the fragment is still attached before fetching, since
                    // initialisation finishes asynchronously.
                    if (getActivity() == null) {
                        return;
                    }
                    requestFiltersData();
                }


                @Override
                public void onProgressChanged(double progress) {
                }


                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("GridFragment","API","init", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    CustomLog.e("Grid", "initSDK failure" + error.getMessage());
                }
            });
            OttSDK.setLogEnabled(true);
        } else {
            requestFiltersData();
        }
    }

    @Override
    public void onSaveLanugageGenreFilters(String langTitle, String genreTitle,String subGenreTitle) {
    }

    /**
     * Request content.
     *
     * @param isLoadMore true, if is load more
     */

    public void requestContent(boolean isLoadMore) {

        // Fetches only in view-all mode. Otherwise the call just hides the progress view. The
        // section code and path come from the Section argument, the header item, or the stored
        // fields, in that order of preference.
        if (isViewAll) {
            String sectionCode = "";
            String path = "";
            if (contentTypeObject != null && contentTypeObject instanceof  Section) {
                sectionCode = ((Section) contentTypeObject).getSectionInfo().getCode();
                path = targetPath;
            }else if (mHeaderItem != null) {
                // This local sectionCode shadows the field. For example, with tabPosition -1 and
                // no stored code it becomes the header's code, and with tabPosition 2 it becomes
                // the code of sub-section 2. The path is the header's view-all target, or "" when
                // there are no controls.
                sectionCode = tabPosition < 0 ? (this.sectionCode == null ? mHeaderItem.getCode() : this.sectionCode) : mHeaderItem.getSubSectionInfo().get(tabPosition).getCode();
                path = mHeaderItem.getControls() != null ? mHeaderItem.getControls().getViewAllTargetPath() : "";
            } else {
                if (isLoadMore) {
                    sectionCode = this.sectionCode == null ? "" : this.sectionCode;
                    path = targetPath != null ? targetPath : "";
                } else if (!isPurchasedItems) {
                    // A first request for a non-purchase grid with a blank path and no header item
                    // returns without sending anything, and the progress view is left as it is.
                    if (targetPath != null && targetPath.trim().length() == 0 && mHeaderItem == null) {
                        return;
                    }
                    path = targetPath != null ? targetPath : "";
                    sectionCode = "";
                } else {
                    sectionCode = this.sectionCode == null ? "" : this.sectionCode;
                    path = targetPath != null ? targetPath : "";
                }
            }
            // There are three request kinds. A load-more pages from lastIndex, a favourites
            // refresh refetches from 0 with 30 items, and anything else requests the whole page.
            if (isLoadMore) {
                if (mFragmentHost != null) {
                    mFragmentHost.showBottomBar(false);
                }
                OttSDK.getInstance().getMediaManager().getPageSectionContent(path, sectionCode, lastIndex, pageSectionContentCount, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> data) {
                        if (getActivity() == null) {
                            return;
                        }
                       showGridFragmentProgress(false);
                        // A load-more appends the first section's cards and moves the cursor. A
                        // null or empty response leaves both the list and the cursor unchanged.
                        if (data != null && data.size() >= 1) {
                            lastIndex = data.get(0).getLastIndex();
                            hasMoreData = data.get(0).getHasMoreData();
                            contentItems.addAll(data.get(0).getCards());
                            cards = contentItems;
                            // The list can be empty here only if nothing was loaded before and the
                            // new page had no cards.
                            if (contentItems != null && contentItems.size() < 1) {
                                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                                showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                                return;
                            } else {
                                setSpanCount();
                                if (isAdded()) {
                                    linearLayoutManager.setSpanCount(defaultSpanSize);
                                }
                                updateDataToController();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        NavigationUtils.logKibanaError("GridFragment","API","/service/api/v1/section/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        if (getActivity() == null) {
                            return;
                        }
                        showGridFragmentProgress(false);
                        // This callback belongs to the load-more branch, where isLoadMore is true.
                        // A failed page therefore only hides the progress view and keeps the cards
                        // already shown.
                        if (!isLoadMore) {
                            showErrorLayout(error, true, error.getMessage(), "");
                        }
                        CustomLog.e(TAG, "on failure");
                    }
                });
            } else if (!isLoadMore && fromFavourites) {
                if (mFragmentHost != null) {
                    mFragmentHost.showBottomBar(false);
                }
                // The grid stays hidden until the refetched data is attached 500 ms later. A null
                // or empty reply shows the no-content message at once.
                recyclerView.setVisibility(View.GONE);
                // Refetches from index 0 with a fixed count of 30 and clears the list before
                // adding, so the grid is rebuilt from the start of the section.
                OttSDK.getInstance().getMediaManager().getPageSectionContent(path, sectionCode, 0, 30, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> data) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (data != null && data.size() >= 1) {
                            lastIndex = data.get(0).getLastIndex();
                            hasMoreData = data.get(0).getHasMoreData();
                            if(contentItems != null)
                                contentItems.clear();
                            contentItems.addAll(data.get(0).getCards());
                            cards = contentItems;
                            if (contentItems != null && contentItems.size() < 1) {
                                showGridFragmentProgress(false);
                                mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                                showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                                return;
                            }else {
                                setSpanCount();
                                if (isAdded()) {
                                    linearLayoutManager.setSpanCount(defaultSpanSize);
                                }
                                updateDataToController();
                                // Reattaches the adapter and shows the grid 500 ms after pushing
                                // the data. setAdapter resets fromFavourites, so the next refresh
                                // goes back to the page request.
                                new Handler().postDelayed(() -> {
                                    setAdapter(mGridController);
                                    showGridFragmentProgress(false);
                                    recyclerView.setVisibility(View.VISIBLE);
                                },500);
                            }
                        }else{
                            recyclerView.setVisibility(View.VISIBLE);
                            showGridFragmentProgress(false);
                            showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        NavigationUtils.logKibanaError("GridFragment","API","/service/api/v1/section/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        if (getActivity() == null) {
                            return;
                        }
                        showGridFragmentProgress(false);
                        // A failure in this refresh shows the error layout with the server's
                        // message. A 404 error changes it to the not-found image and text.
                        if (!isLoadMore) {
                            showErrorLayout(error, true, error.getMessage(), "");
                        }else{
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        CustomLog.e(TAG, "on failure");
                    }
                });
            } else {
                if (mFragmentHost != null) {
                    mFragmentHost.showBottomBar(false);
                }
                if (getActivity() != null) {
                    // Only a page of List type is used. Its first page-data entry supplies the
                    // cursor, the cards, the filters and the section code. Any other page type
                    // shows the no-page message.
                    APIUtils.getmMediaManager(getActivity()).getPageContent(path, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                        @Override
                        public void onSuccess(ContentPage data) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (PageType.List == PageType.getType(data.getPageInfo().getPageType())) {
                                mContentPage = data;
                                lastIndex = data.getPageData().get(0).getSection().getSectionData().getLastIndex();
                                // A null has-more flag from the server keeps the previous
                                // hasMoreData value.
                                if (data.getPageData().get(0).getSection().getSectionData().getHasMoreData() != null)
                                    hasMoreData = data.getPageData().get(0).getSection().getSectionData().getHasMoreData();
                                showGridFragmentProgress(false);
                                if(contentItems != null) {
                                    contentItems.clear();
                                }
                                contentItems.addAll(data.getPageData().get(0).getSection().getSectionData().getCards());
                                // Filters from the page decide the menu icons and titles. The
                                // section code is stored in the field so that later load-more and
                                // filter requests use it.
                                filtersList = data.getFilters();
                                updateFilterIcon();
                                GridFragment.this.sectionCode = data.getPageData().get(0).getSection().getSectionInfo().getCode();
                                updateFiltersMenu();
                                cards = contentItems;
                                if (contentItems != null && contentItems.size() < 1) {
                                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                                    showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                                    return;
                                }
                                setSpanCount();
                                if (isAdded()) {
                                    linearLayoutManager.setSpanCount(defaultSpanSize);
                                }
                                updateDataToController();
                            } else {
                                showErrorLayout(null, true, getResources().getString(R.string.no_page), "");
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("GridFragment","API","/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            if (getActivity() == null) {
                                return;
                            }
                            showGridFragmentProgress(false);
                            if (!isLoadMore) {
                                showErrorLayout(error, true, error.getMessage(), "");
                            }
                            CustomLog.e(TAG, "on failure");
                        }
                    });
                }
            }
        } else {
            showGridFragmentProgress(false);
        }
    }

    /**
     * Only a call that is not a load-more sends a request; with isLoadMore true the method does
     * nothing. Before the request, both lists are cleared and the empty list is pushed so the grid
     * is blank while it waits.
     */
    public void requestFavouritesContent(boolean isLoadMore) {
        if (!isLoadMore) {
            contentItems.clear();
            if(cards != null) {
                cards.clear();
            }
            updateDataToController();
            OttSDK.getInstance().getUserManager().getUserFavourites(new UserManager.UserCallback<List<Section.SectionData>>() {
                @Override
                public void onEmptySuccess() {
                    // An empty success falls back to the callback interface's default handling.
                    UserManager.UserCallback.super.onEmptySuccess();
                }

                @Override
                public void onSuccess(List<Section.SectionData> data) {
                    // Hides the progress view before checking whether the activity is gone or
                    // finishing, and returns when it is.
                    showGridFragmentProgress(false);
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Needs at least one section with at least one card. The cards are added to
                    // the cleared list, and a null has-more flag keeps the previous value.
                    if (data != null && data.size() >= 1 && data.get(0).getCards().size() >= 1) {
                        lastIndex = data.get(0).getLastIndex();
                        contentItems.addAll(data.get(0).getCards());
                        if (data.get(0).getHasMoreData() != null) {
                            hasMoreData = data.get(0).getHasMoreData();
                        }
                        cards = contentItems;
                        setSpanCount();
                        if (isAdded()) {
                            linearLayoutManager.setSpanCount(defaultSpanSize);
                        }
                        updateDataToController();
                    } else {
                        // For an empty favourites list, the error title is replaced by the
                        // favourites message because isFavourites is set. The no-content text
                        // passed in is therefore not shown.
                        mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                        showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("GridFragment","API","/service/api/auth/user/favourites/list", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    showGridFragmentProgress(false);
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (!isLoadMore) {
                        showErrorLayout(error, true, error.getMessage(), "");
                    }
                    CustomLog.e(TAG, "on failure");
                }
            });
        }
    }

    /**
     * Clears the view pool and detaches the adapter before attaching the controller's adapter, so
     * rows are rebuilt with new holders. It also resets fromFavourites.
     */
    private void setAdapter(GridController mController) {
        mRecycledViewPool.clear();
        fromFavourites = false;
        recyclerView.setAdapter(null);
        if(recyclerView != null) {
            recyclerView.setAdapter(mController.getAdapter());
        }
    }

    /**
     * Turns off duplicate filtering and pushes the cards. The third argument is true only in
     * view-all mode with cards and more data left, and it is false otherwise.
     */
    private void updateDataToController() {
        mGridController.setFilterDuplicates(false);
        if (isViewAll && contentItems.size() > 0 && hasMoreData) {
            mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,true);
        } else {
            mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
        }
        // If the adapter now holds exactly one model more than there are cards, the data is set
        // again with false. For example, 20 cards and 21 models triggers the second setData call.
        if (contentItems != null && contentItems.size() + 1 == mGridController.getAdapter().getCopyOfModels().size()) {
            mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
        }
    }

    /**
     * Takes the column count UiUtils gives for the first card. With no cards, or a count of 0, it
     * falls back to 2 columns. It then sets the layout manager again and asks for a new layout.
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
     * Shows or hides the loader and starts or stops its animation. It then calls
     * showContentLayout(true), so every call also hides the error layout and shows the grid.
     * Callers that want the error view must call showErrorLayout after this.
     */
    public void showGridFragmentProgress(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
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
     * Favourites and purchased screens replace the given title with their own message and hide the
     * image. The retry button calls updateFavourites, and the button's visibility is left as the
     * last showErrorLayout set it.
     */
    private void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean show, String title, String subT) {

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (isFavourites) {
            errorTitle.setText(getString(R.string.not_choosen_favorites));
            errorImage.setVisibility(View.GONE);
        } else if (isPurchasedItems) {
            errorTitle.setText(getString(R.string.not_purchased_items));
            errorImage.setVisibility(View.GONE);
        } else {
            errorTitle.setText(title);
        }
        errorSubT.setText(subT);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);

        // Updating retry button click listener same as update favourites
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFavourites();
            }
        });

        // Any 404 error switches to the not-found image, title and subtitle on every screen type,
        // overriding the texts set above.
        if (error != null && error.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorImage.setVisibility(View.VISIBLE);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

    /**
     * The error layout and the grid always get opposite visibilities here.
     */
    private void showContentLayout(boolean show) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the grid and the loader, then refetches. Filtered grids use the filter request,
     * favourites use the favourites list, and everything else uses requestContent.
     */
    public void updateFavourites() {
        showContentLayout(true);
        showGridFragmentProgress(true);
        if (filterApplied) {
            requestFiltersData();
        } else {
            if (isFavourites) {
                requestFavouritesContent(false);
            } else {
                requestContent(false);
            }

        }
    }

    /**
     * Works only for a grid opened from a header item with a view-all target path. Otherwise it
     * returns without a request. It pages from -1 with the section code field and the filter
     * parameter string.
     */
    private void requestFiltersData() {
        String path = "";
        if (mHeaderItem != null) {
            path = mHeaderItem.getControls() != null ? mHeaderItem.getControls().getViewAllTargetPath() : "";
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        showGridFragmentProgress(true);
        OttSDK.getInstance().getMediaManager().getPageSectionContent(path, sectionCode, -1, pageSectionContentCount, null, getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
            @Override
            public void onSuccess(List<Section.SectionData> data) {
                if (getActivity() == null) {
                    return;
                }
                // On success the menu is shown and the list, the cards alias and the cursor are
                // reset. hasMoreData is set to true until the response says otherwise.
                filtersMenuLayout.setVisibility(View.VISIBLE);
                lastIndex = -1;
                contentItems.clear();
                cards.clear();
                hasMoreData = true;
                showGridFragmentProgress(false);

                mGridController.setFilterDuplicates(false);

                if (data != null && data.size() >= 1 && data.get(0).getCards().size() >= 1) {
                    lastIndex = data.get(0).getLastIndex();
                    contentItems.addAll(data.get(0).getCards());
                    if (data.get(0).getHasMoreData() != null) {
                        hasMoreData = data.get(0).getHasMoreData();
                    }
                    cards = contentItems;
                    setSpanCount();
                    if (isAdded()) {
                        linearLayoutManager.setSpanCount(defaultSpanSize);
                    }
                    // Filtered results are pushed with false as the third argument, unlike
                    // updateDataToController, even when more pages remain.
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                } else {
                    mGridController.setData(contentItems, NavigationConstants.GRID_ITEM,false);
                    showErrorLayout(null, true, getActivity().getResources().getString(R.string.nocontent), "");
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("GridFragment","API","/service/api/v1/section/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                if (getActivity() == null) {
                    return;
                }
                showGridFragmentProgress(false);
                showErrorLayout(error, true, error.getMessage(), "");
                CustomLog.e(TAG, "on failure");
            }
        });
    }

    private void updateFiltersMenu() {
        // Shows one menu container for each filter, up to three. Filters beyond the third are not
        // shown, and the default case treats any larger list exactly like three.
        if (filtersList == null || filtersList.size() < 0) {
            filtersMenuLayout.setVisibility(View.GONE);
            return;
        }
        switch (filtersList.size()) {
            case 0:
                filtersMenuLayout.setVisibility(View.GONE);
                break;
            case 1:
                filtersMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.GONE);
                genreMenuContainer.setVisibility(View.GONE);
                filter1Title.setText(filtersList.get(0).getTitle());
                // Each subtitle is bound from its filter, starting from the localised "apply" text
                // followed by a space.
                FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder(getString(R.string.apply)).append(" "), filter1SubTitle);
                break;
            case 2:
                filtersMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.VISIBLE);
                genreMenuContainer.setVisibility(View.GONE);
                filter1Title.setText(filtersList.get(0).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder(getString(R.string.apply)).append(" "), filter1SubTitle);
                filter2Title.setText(filtersList.get(1).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder(getString(R.string.apply)).append(" "), filter2SubTitle);
                break;
            case 3:
                filtersMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.VISIBLE);
                genreMenuContainer.setVisibility(View.VISIBLE);
                filter1Title.setText(filtersList.get(0).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder(getString(R.string.apply)).append(" "), filter1SubTitle);
                filter2Title.setText(filtersList.get(1).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder(getString(R.string.apply)).append(" "), filter2SubTitle);
                filter3Title.setText(filtersList.get(2).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(2), new StringBuilder(getString(R.string.apply)).append(" "), filter3SubTitle);
                break;
            default:
                filtersMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.VISIBLE);
                genreMenuContainer.setVisibility(View.VISIBLE);
                filter1Title.setText(filtersList.get(0).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder(getString(R.string.apply)).append(" "), filter1SubTitle);
                filter2Title.setText(filtersList.get(1).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder(getString(R.string.apply)).append(" "), filter2SubTitle);
                filter3Title.setText(filtersList.get(2).getTitle());
                FilterSubtitleBinder.bind(filtersList.get(2), new StringBuilder(getString(R.string.apply)).append(" "), filter3SubTitle);
                break;

        }
    }

    /**
     * A multi-selectable filter gets the category icon and any other filter gets the sort icon.
     * The first icon is set as the image drawable, and the second and third are set as
     * backgrounds.
     */
    private void updateFilterIcon() {
        if (filtersList == null) {
            return;
        }
        if (filtersList.size() > 0) {
            if (filtersList.get(0).getMultiSelectable()) {
                filter1Icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_category));
            } else {
                filter1Icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_sort));
            }
        }
        if (filtersList.size() > 1) {
            if (filtersList.get(1).getMultiSelectable()) {
                filter2Icon.setBackgroundResource(R.drawable.ic_category);
            } else {
                filter2Icon.setBackgroundResource(R.drawable.ic_sort);
            }
        }
        if (filtersList.size() > 2) {
            if (filtersList.get(2).getMultiSelectable()) {
                filter3Icon.setBackgroundResource(R.drawable.ic_category);
            } else {
                filter3Icon.setBackgroundResource(R.drawable.ic_sort);
            }
        }
    }

    /**
     * A saved title longer than one character is shown as it is. Otherwise the default apply text
     * is bound again; for example, "" or "A" falls back. Any index outside 0 to 2 clears all three
     * subtitles.
     */
    private void updateFiltersSubtitle(String filtersTitle) {
        switch (selectedFilterItem) {
            case 0:
                if (filtersTitle != null && filtersTitle.length() > 1) {
                    filter1SubTitle.setText(filtersTitle);
                } else {
                    FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder(getString(R.string.apply)).append(" "), filter1SubTitle);
                }
                break;
            case 1:
                if (filtersTitle != null && filtersTitle.length() > 1) {
                    filter2SubTitle.setText(filtersTitle);
                } else {
                    FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder(getString(R.string.apply)).append(" "), filter2SubTitle);
                }
                break;
            case 2:
                if (filtersTitle != null && filtersTitle.length() > 1) {
                    filter3SubTitle.setText(filtersTitle);
                } else {
                    FilterSubtitleBinder.bind(filtersList.get(2), new StringBuilder(getString(R.string.apply)).append(" "), filter3SubTitle);
                }
                break;
            default:
                filter1SubTitle.setText("");
                filter2SubTitle.setText("");
                filter3SubTitle.setText("");
                break;
        }
    }

    /**
     * Opens the dialog for the tapped filter with its code, the filter itself and its multi-select
     * flag. The dialog targets this fragment with request code 333, and selectedFilterItem must be
     * a valid index into filtersList.
     */
    private void showFiltersDialog() {
        FragmentManager ft = getActivity().getSupportFragmentManager();
        CustomFilterDialogFragment dialogFragment = CustomFilterDialogFragment.newInstance(filtersList.get(selectedFilterItem).getCode(), filtersList.get(selectedFilterItem), filtersList.get(selectedFilterItem).getMultiSelectable());
        dialogFragment.setTargetFragment(this, 333);
        dialogFragment.show(ft, "fragment_alert");
    }

    /**
     * Builds one segment per stored filter: the filter code and a colon, then its item codes
     * separated by commas. Trailing commas and semicolons are removed, so "a,b," becomes "a,b".
     * HashMap iteration order is not fixed, so the order of the segments can vary.
     */
    private String getFiltersParameter() {
        OttSDK instance = OttSDK.getInstance();
        String params = "";
        if (instance != null) {
            HashMap<String, List<Filter.FilterItem>> filterMap = OttSDK.getInstance().getPreferenceManager().getFiltersList();
            if (filterMap != null && filterMap.size() > 0) {
                String filterValues;
                for (Map.Entry<String, List<Filter.FilterItem>> entry : filterMap.entrySet()) {
                    String filterCode = entry.getKey() + ":";
                    filterValues = "";
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        filterValues = SiteUrlBuilder.start(filterValues).append(entry.getValue().get(i).getCode())
                                .append(",").toString();
                    }
                    if (filterValues.endsWith(",")) {
                        filterValues = filterValues.substring(0, filterValues.length() - 1);
                    }
                    params += UrlParamAppender.append(filterCode, filterValues, ";");
                }
            }
        }
        if (params.endsWith(";")) {
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }

    /**
     * Sends a card-click event chosen by the first matching flag: favourites, purchased items,
     * search, then details or player page type. Any other page type sends nothing.
     */
    private void trackEvents(Object data) {

        if(data instanceof  Card) {
            AnalyticsUtils analyticsUtils = AnalyticsUtils.getInstance();
            if (isFavourites) {
                analyticsUtils.trackAnalyticsEvent(ScreenType.FAVOURITES, null, data, null, AnalyticsUtils.EVENT_FAVOURITES, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE);
            } else if (isPurchasedItems) {
                analyticsUtils.trackAnalyticsEvent(ScreenType.PURCHASED_ITEMS, null, data, null, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PURCHASED_ITEMS_PAGE, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PURCHASED_ITEMS_PAGE);
            } else if (isSearch) {
                analyticsUtils.trackAnalyticsEvent(ScreenType.SEARCH, null, data,  null, AnalyticsUtils.EVENT_SEARCH_RESULTS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE);
            } else if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
                if (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue())) {
                    analyticsUtils.trackAnalyticsEvent(ScreenType.DETAILS, null, data, null, AnalyticsUtils.EVENT_PAGE_DETAILS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE);
                } else if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())) {
                    analyticsUtils.trackAnalyticsEvent(ScreenType.PLAYER, null, data, null, AnalyticsUtils.EVENT_PLAYER_RECOMMENDATIONS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE);
                }
            }
        }
    }

    private void trackEvent(Object data) {

        try {

            if (data != null && data instanceof Card ) {
                HashMap<String, String> attributeMap = new HashMap<>();
                // The show name comes from the card's display title. A null display throws a
                // NullPointerException, which the catch below swallows.
                attributeMap.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, ((Card) data).getDisplay().getTitle());

                // When navFromPath contains the delimiter, the part before it is the event name
                // and the second part is the tab. For example, "X" plus the delimiter plus "Y"
                // sends event X with tab Y, plus the grid title when X is the details-tab event.
                if (navFromPath != null && navFromPath.contains(AnalyticsV2.VALUE_DELIMETER)) {
                    String[] sourceInfo = navFromPath.split(AnalyticsV2.VALUE_DELIMETER);
                    if (sourceInfo != null && sourceInfo.length > 1) {
                        attributeMap.put(AnalyticsV2.ATTRIBUTE_TAB, sourceInfo[1]);
                        if (sourceInfo[0] != null && sourceInfo[0].equalsIgnoreCase(AnalyticsV2.EVENT_DETAILSTAB) && title != null) {
                            attributeMap.put(AnalyticsV2.ATTRIBUTE_NAME, title);
                        }
                        AnalyticsV2.getInstance().trackEvent(sourceInfo[0], attributeMap);
                    }
                /* Track search Event */
                } else {
                    // Without the delimiter, an event is sent only when navFromPath equals the
                    // search event, ignoring case.
                    if(navFromPath != null && navFromPath.equalsIgnoreCase(AnalyticsV2.EVENT_SEARCH)) {
                        AnalyticsV2.getInstance().trackEvent(navFromPath, attributeMap);
                    }
                }
            } else {
                if (data != null && data instanceof String) {
                    String page = (String) data;
                    AnalyticsV2.getInstance().trackEvent(page);
                }
            }
        } catch (NullPointerException ne) {

        }
    }

    private void eventCTViewAllItemClick(Object data, String trackingId) {

        // Reads the position and source values that the shared manager holds. For a Card, it also
        // reads the content fields that the click handler recorded just before calling this
        // method.
        int position = MyRecoManager.getInstance().getContentPosition();
        int carouselPos = MyRecoManager.getInstance().getCarouselPosition();
        String sourceForAnalytics = MyRecoManager.getInstance().getSourceForAnalytics();
        String sourceDetailsForAnalytics = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String subSourceDetailsForAnalytics = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();

        String myRecoTrackingValue = "";
        String myRecoTrackingSource = "";
        // A non-empty tracking id is sent as the tracking value with the source "MyReco".
        // Otherwise both are sent as empty strings.
        if (!TextUtils.isEmpty(trackingId)) {
            myRecoTrackingValue = trackingId;
            myRecoTrackingSource = "MyReco";
        }

        String sourceDetailValue = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();

        String genre = "";
        String name = "";
        String language = "na";
        String partner = "";
        String contentId = "";
        String sType = "";
        String tvshow = "";
        String tag = "";
        String contentModel = "na";

        if (data instanceof Card) {
            genre = MyRecoManager.getInstance().getContentGenre();
            name = MyRecoManager.getInstance().getContentTitle();
            language = MyRecoManager.getInstance().getContentLanguage();
            partner = MyRecoManager.getInstance().getContentPartnerName();
            sType = MyRecoManager.getInstance().getContentType();
            contentModel = MyRecoManager.getInstance().getContentModel();
            tag = MyRecoManager.getInstance().getContentTag();
            contentId = MyRecoManager.getInstance().getContentId();
            tvshow = MyRecoManager.getInstance().getContentTvShowName();
        }

        // Casts the activity to the main activity to read its selected bottom tab. Data that is
        // not a Card is sent with empty fields and "na" for language and content model.
        CleverTap.moviesEventClicked(sourceDetailValue, "thumbnail", "na", name, genre, sType, language, partner, contentId,
                sourceForAnalytics, sourceDetailsForAnalytics, subSourceDetailsForAnalytics,
                ((FusionViliteMainActivity) getActivity()).bottomTabSelected, 0, tvshow, contentModel, tag, position, carouselPos, myRecoTrackingValue, myRecoTrackingSource);
    }
    /**
     * Search has priority, then favourites, then purchased items, then the page type. A page type
     * that is neither details nor player gives "", and no page type gives "Carousel".
     */
    private String getSource() {
        String source;
        if(isSearch){
            source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE;
        }else if(isFavourites){
            source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
        }else if(isPurchasedItems){
            source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PURCHASED_ITEMS_PAGE;
        }else if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
            if (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue())) {
                source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE;
            } else if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())) {
                source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE;
            }else{
                source = "";
            }
        }else{
                source = "Carousel";
        }
        return source;
    }
    private String savedSubSourceDetails = "";

    public String getSavedSubSourceDetails() {
        return savedSubSourceDetails;
    }

    public void setSavedSubSourceDetails(String savedSubSourceDetails) {
        this.savedSubSourceDetails = savedSubSourceDetails;
    }

    /**
     * Opens the language and genre filter screen from the toolbar filter icon.
     */
    private void onFilterItemClicked() {

        // Converts each content language from the app configuration into a filter item, copying
        // its code, name and display text. The filter screen opens only when a genre list exists,
        // and autoplay and auto-scroll are stopped first through broadcasts.
        Context appContext = getContext();
        List<ContentLanguage> contentLanguages = APIUtils.getUtilApplicationManager(appContext).getContentLanguages();
        FilterItemsList languageList = new FilterItemsList();
        ArrayList<Filter.FilterItem> languageItems = new ArrayList<>();
        for (ContentLanguage lang : contentLanguages) {
            Filter.FilterItem item = new Filter.FilterItem();
            item.setCode(lang.getCode());
            item.setTitle(lang.getName());
            item.setDisplaytText(lang.getDisplaytText());
            languageItems.add(item);
        }
        languageList.setFilterItems(languageItems);
        FilterItemsList genreList = OttSDK.getInstance().getPreferenceManager().getGenresFilterList();
        if(genreList!=null) {
            NavigationUtils.sendAutoPlayPauseBroadCast(getActivity());
            NavigationUtils.sendStopAutoScrollBroadCast(getActivity());
            ShowFilterFragment showFilterFragment = new ShowFilterFragment(getActivity().getSupportFragmentManager(),isAvailableFromGrid);
            showFilterFragment.setLanguageFilterList(languageList);
            showFilterFragment.setGenreFilterList(genreList);
            // Adds the filter screen over the content frame with fade animations and a back-stack
            // entry. State loss is allowed, so the commit does not throw after the state has been
            // saved.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, showFilterFragment,"ShowFilterFragment").addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The Context overload's super call runs the Activity overload above, which sets
        // mFragmentHost. The activity must also implement SearchCallback, or this cast throws.
        super.onAttach(context);
        searchCallback = (SearchCallback) getActivity();
    }


    /**
     * Unlike the other overload, this one shows the given title even on favourites screens and
     * decides whether the retry button is visible. Its retry reloads the filtered or the plain
     * content and never the favourites list.
     */
    private void showErrorLayout(boolean show, String titleStr, String subtitle, boolean showRetry) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        errorTitle.setText(titleStr);
        errorSubT.setText(subtitle);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        errorRetry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentLayout(true);
                showGridFragmentProgress(true);
                if (filterApplied) {
                    requestFiltersData();
                } else {
                    requestContent(false);
                }
            }
        });
    }
}
