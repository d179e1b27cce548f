package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ott.DebugLogger;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.AdEventLogger;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.AfterDarkCallback;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.RVPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends RowFragment implements AdapterCallbacks, FiltersSelectionListener {
    /**
     * Static, so every HomeFragment shares one value. trackEvent sets it when a promotional
     * view-all click is tracked. eventCTCarouselClicked skips the carousel-click event while it is
     * set and then clears it, so it holds back the event for a single click.
     */
    public static boolean promo;
    private String LOG_TAG = getClass().getSimpleName();
    /**
     * Parsed from the CONTENT_PAGE argument in onViewCreated. While it is non-null, initSDK(false)
     * calls showData to show it instead of fetching. The network path in requestSectionMetaData
     * keeps its page in local variables and does not store it here.
     */
    private ContentPage contentPage;
    private List<Filter> filtersList;
    private List<Banner> bannerList;
    private PageType pageType;
    /**
     * Row controller for Content and Details pages; mGridAdapter below serves List pages.
     * notifyDataChange checks mAdapter first, so once a row controller exists it is used even if a
     * grid controller was built after it.
     */
    private RowController mAdapter;
    private GridController mGridAdapter;
    /**
     * Handed to every new RowController. It is cleared whenever the list is rebuilt, refreshed or
     * torn down, so views held for an old set of models are not handed back after the data
     * changes.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private List<PageData> pageDataList;
    /**
     * Set once setUserVisibleHint has pushed the existing data again on becoming visible, so later
     * visibility changes do not repeat it. onDestroyView resets it for the next view.
     */
    public boolean isDataBind = false;
    /**
     * Set by processSectionData when any section in the current batch has a hasDynamicName value
     * of "true". requestSectionData then uses the getPageSectionContent overload that returns
     * whole PageData, whose section info supplies the row names.
     */
    private boolean isDynamicName = false;
    /**
     * Ordered row models handed to mAdapter. setBannersData puts the banner row at index 0,
     * createListRows and dynamicRequestSectionData append to it, and insertAdsInMenuItems inserts
     * ad rows. getPageSectionContent and requestSingleSectionData can replace this reference with
     * the home tab fragment's list, after which both fragments work on one list.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * Headers of continue_watching sections that had cards when their row was built. onResume
     * refreshes the whole page when this is empty; otherwise getPageSectionContent reloads only
     * the first header's row.
     */
    private List<HeaderItemWithControls> headerItemList = new ArrayList<>();
    private Context mContext;
    private OttSDK mOttSDK;
    public String targetPage = "home";
    public Preferences preferences;
    private Bundle mBundle;
    private AdUrlResponse adUrlResponse;
    private Card card;
    /**
     * Index of this page in menuList, from the MENU_ITEM_POSITION argument. The default -1 skips
     * the menu-based checks in isValidToShowContent and the menu-specific error layouts.
     */
    private int mMenuPosition = -1;
    /**
     * Set once a PIN has been validated, or created and agreed to. While it is true, the
     * after_dark PIN gate in showData and requestSectionMetaData is skipped.
     */
    public boolean isPinSuccess;
    public PaginationScrollListener mPaginationScrollListener;
    private AppRecyclerViewScrollListener mViewScrollListener;
    /**
     * Read from the "comint_from_viewpager" argument. When true, isValidToShowContent lets a
     * signed-out user load any menu instead of sending favourites to sign-in or blocking
     * my_library.
     */
    public boolean comingFromViewPager = false;
    private String title = "Home";
    private FragmentHost mFragmentHost;
    public boolean  isFavourites = false ,isSports =false;
    /**
     * Upper bound on the number of section codes processSectionData puts into one request.
     */
    private int MAX_SECTIONS = 6;
    /**
     * Cursor into loadMoreSections: entries below it have already been requested. It is reset to 0
     * together with the queues in requestSectionMetaData and in onDestroyView.
     */
    private int mRowCount = 0;
    /**
     * Grid cards for List pages, taken from the first pane. processListData appends later pages to
     * it and insertAdsInMenuItems inserts ad cards into it, so ads already present shift its
     * indices.
     */
    private List<Card> cardsList = new ArrayList<>();
    /**
     * Which filter menu was tapped: 0, 1 or 2 for the three containers wired in onViewCreated, and
     * -1 before any tap. It indexes filtersList in showFiltersDialog and requestFiltersData, and
     * it picks the subtitle that updateFiltersSubtitle writes.
     */
    private int selectedFilterItem = -1;
    /**
     * Set by onSaveFilters. While it is true, errorCallback and updateFavourites retry with
     * requestFiltersData instead of reloading the page.
     */
    public boolean filterApplied = false;
    public boolean isTitleAvailable;
    private String navigatedFrom="home";
    /**
     * Number of cards asked for per section request. onViewCreated replaces it with the configured
     * section page count when the configuration has one.
     */
    private int pageSectionContentCount= 10;
    /**
     * Sections that arrived without cards but with more data to fetch. The first list is requested
     * in batches as the list scrolls. The second waits for the largest dataRequestDelay found in
     * createListRows and is then requested in one call.
     */
    private List<Section> loadMoreSections = new ArrayList<>(), loadMoreSectionsAfterDelay = new ArrayList<>();
    /**
     * Created with the looper of the thread that builds the fragment. It carries the delayed
     * section fetch, which onDestroyView removes.
     */
    public final Handler handler = new Handler();
    /**
     * Kept in one field so onDestroyView can remove this exact Runnable; a new lambda created at
     * each post could not be cancelled that way.
     */
    private final Runnable fetchAfterDelayAction = () -> processSectionDataAfterDelay(true);
    private String navFromPath = "";
    /**
     * isAPICallDone is false while a section batch request is in flight, and
     * requestSectionMetaData ignores load-more calls until it is true again. hasMoreData marks
     * whether the grid has another page; the grid scroll listener clears it before asking, so
     * repeated scroll callbacks send one request.
     */
    private boolean isAPICallDone = true, hasMoreData = true;
    /**
     * Page path and first section code of a List page. requestSectionMetaData stores them and
     * processListData sends them to fetch the next grid page.
     */
    private String mPath = "", mCode = "";
    /**
     * lastIndex is the server's index for the next grid page, -1 before any page. toolTopPosition
     * holds the pane index of the live section, plus one when a banner row sits above the
     * sections.
     */
    private int lastIndex = -1,toolTopPosition;
    /**
     * Raw page type string of the last loaded page. loadNativeAds does nothing while it is empty,
     * and uses it to choose between ad cards and ad rows.
     */
    private String adPageType = "";
    public List<Menu> menuList = new ArrayList<>();
    /**
     * Target paths of the cards chosen for unfavouriting. onActionItemClicked keeps it free of
     * duplicates, and the activity's unfavourite button is refreshed from it.
     */
    public List<String> unfavList = new ArrayList<>();
    private boolean isSelectAll = false;
    private List<NativeAd> nativeAdList =new ArrayList<>();
    private AdLoader adLoader;
    public boolean isVisibleToUser;
    public boolean sectionRefreshDataUpdated = false;
    /**
     * Profile whose parental details matched the logged-in profile during the PIN gate.
     * createPinDialog and pinAvailableDialogListener send it with the PIN.
     */
    private long profile_id;
    /**
     * Banner pager. The scroll listener in onViewCreated pauses its video once the banner scrolls
     * away and resumes it when the list settles near the top; clicks reset it before navigating.
     */
    private RVPager rvPager;
    /**
     * Retry action for the error layouts. It shows the content area and spinner again, then
     * repeats the filter request when filters are applied, or reloads the page through initSDK
     * otherwise.
     */
    public ErrorCallback errorCallback = () -> {
        showContentLayout(true);
        showProgress(true);
        if (filterApplied) {
            requestFiltersData();
        } else {
            initSDK(false);
        }
    };

    /**
     * Swipe-to-refresh hook. refreshData(true) keeps the swipe spinner showing, and on a
     * favourites page it reloads through updateFavourites instead of initSDK.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshData(true);
        }
    };

    /**
     * Posts the shared Runnable, which calls processSectionDataAfterDelay(true). The delay goes
     * straight to postDelayed, so the section's dataRequestDelay is counted in milliseconds.
     */
    private void FetchSectionDataAfterDelay(Long delay) {
        if(handler == null) return;
        handler.postDelayed(fetchAfterDelayAction, delay);
    }

    /**
     * Walks the panes in page order and sends each section one of three ways. It becomes a row now
     * when it is an explore section with cards, a tabbed_display section with subsections and no
     * more data, or any section with cards. It is queued when it has no cards but more data.
     * Otherwise it is dropped. Content panes become a row directly. All delayed sections share one
     * timer set to the largest delay: delays of 2000 and 5000 ms give one fetch of both after 5000
     * ms.
     */
    private void createListRows() {
        // Declared outside the loop. A section whose section or section data is null keeps the
        // previous section's tracking id, and content panes reuse the id of the last section
        // before them.
        String trackingId = "";
        Long delay = 0L;
        for (int i = 0; i < pageDataList.size(); i++) {
            if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                if(pageDataList.get(i).getSection()!=null && pageDataList.get(i).getSection().getSectionData()!=null) {
                    if (pageDataList.get(i).getSection().getSectionData().getMyRecoTrackingId() != null) {
                        trackingId = pageDataList.get(i).getSection().getSectionData().getMyRecoTrackingId();
                    } else {
                        trackingId = "";
                    }
                }

                // Copied into a new list so the header does not hold the page's own subsection
                // list. A null or empty source gives an empty list, which later counts as having
                // no subsections.
                List<Section.SubSectionInfo> subList = new ArrayList<>();
                if (pageDataList.get(i).getSection().getSubSectionInfo()!=null && !pageDataList.get(i).getSection().getSubSectionInfo().isEmpty())
                    subList.addAll(pageDataList.get(i).getSection().getSubSectionInfo());
                        Section.SectionInfo sectionInfo = pageDataList.get(i).getSection().getSectionInfo();
                Section.SectionControls sectionControls = pageDataList.get(i).getSection().getSectionControls();
                // Records where the live section sits. setBannersData runs before this method and
                // puts the banner row first, so with banners the position moves down by one: a
                // live section in pane 2 gives 3.
                if (sectionInfo.getDataSubType().equalsIgnoreCase("live")) {
                    if(bannerList!=null && !bannerList.isEmpty()){
                           toolTopPosition = i + 1;
                    }else{
                        toolTopPosition = i;
                    }
                }
                // Sections without cards are fetched later, right away or after their request delay
                if (pageType != null && pageType == PageType.Details) {
                    // On Details pages, sections of data type "button" produce no row and are not
                    // queued.
                    if (!sectionInfo.getDataType().equalsIgnoreCase("button")) {

                        HeaderItemWithControls headerItem = new HeaderItemWithControls(sectionInfo.getSectionPresentation()!=null?sectionInfo.getSectionPresentation():""
                                , subList, i, sectionInfo.getName(), targetPage, sectionInfo.getDataType(), sectionControls, sectionInfo.getIconUrl(), trackingId, pageDataList.get(i).getSection().getSectionInfo().getBannerImage(), sectionInfo);
                        ListRowWithControls listRow = new ListRowWithControls(pageDataList.get(i).getPaneType(), headerItem, pageDataList.get(i).getSection().getSectionData().getCards());
                        CustomLog.e("HomeFragment", "CreateListrows : " + sectionInfo.getName());
                        // Only continue_watching sections that already have cards are remembered,
                        // so onResume and getPageSectionContent can later reload that row alone.
                        if (!TextUtils.isEmpty(sectionInfo.getCode())) {
                            if (sectionInfo.getCode().equalsIgnoreCase("continue_watching")) {
                                if (!pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()) {
                                    headerItemList.add(headerItem);
                                }
                            }
                        }
                        // The branch order matters. An explore section with cards is admitted
                        // first, then a finished tabbed section with subsections even without
                        // cards, then any section with cards. Only an empty section reaches the
                        // queueing branch.
                        if (listRows != null) {
                            if (getActivity() != null && ((FusionViliteMainActivity) getActivity()).isExploreSection(sectionInfo)&&!pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()) {
                                listRows.add(listRow);
                            } else if (!pageDataList.get(i).getSection().getSectionData().getHasMoreData() && sectionInfo.getSectionPresentation() != null && sectionInfo.getSectionPresentation().equalsIgnoreCase("tabbed_display") && !subList.isEmpty()) {
                                listRows.add(listRow);
                            } else if (!pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()) {
                                listRows.add(listRow);
                            } else {
                                // Empty sections with no more data are dropped. With more data
                                // they are queued: a positive dataRequestDelay sends them to the
                                // delayed queue, otherwise they wait in loadMoreSections for
                                // processSectionData.
                                if (pageDataList.get(i).getSection().getSectionData().getHasMoreData()) {
                                    if (pageDataList.get(i).getSection().getSectionData().getDataRequestDelay() > 0) {
                                        loadMoreSectionsAfterDelay.add(pageDataList.get(i).getSection());
                                        // Keeps the largest delay seen. Because delay starts at 0,
                                        // the first delayed section sets it: 3000 then 1000 leaves
                                        // 3000, and 3000 then 8000 leaves 8000.
                                        if (delay == 0) {
                                            delay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                                        } else if (delay < pageDataList.get(i).getSection().getSectionData().getDataRequestDelay()) {
                                            delay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                                        }
                                    } else {
                                        loadMoreSections.add(pageDataList.get(i).getSection());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same admission and queueing rules as the Details branch above, without the
                    // button filter.
                    HeaderItemWithControls headerItem = new HeaderItemWithControls(sectionInfo.getSectionPresentation() != null ? sectionInfo.getSectionPresentation() : ""
                            , subList, i, sectionInfo.getName(), targetPage, sectionInfo.getDataType(), sectionControls, sectionInfo.getIconUrl(), trackingId, pageDataList.get(i).getSection().getSectionInfo().getBannerImage(), sectionInfo);
                    ListRowWithControls listRow = new ListRowWithControls(pageDataList.get(i).getPaneType(), headerItem, pageDataList.get(i).getSection().getSectionData().getCards());
                    CustomLog.e("HomeFragment", "CreateListrows : " + sectionInfo.getName());
                    if (!TextUtils.isEmpty(sectionInfo.getCode())) {
                        if (sectionInfo.getCode().equalsIgnoreCase("continue_watching") && !pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()) {
                            headerItemList.add(headerItem);
                        }
                    }
                    if (listRows != null) {
                        if (getActivity()!=null &&((FusionViliteMainActivity) getActivity()).isExploreSection(sectionInfo) &&!pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()) {
                            listRows.add(listRow);
                        } else if (!pageDataList.get(i).getSection().getSectionData().getHasMoreData() &&  sectionInfo.getSectionPresentation() != null && sectionInfo.getSectionPresentation().equalsIgnoreCase("tabbed_display") && !subList.isEmpty()) {
                            listRows.add(listRow);
                        }else if(!pageDataList.get(i).getSection().getSectionData().getCards().isEmpty()){
                            listRows.add(listRow);
                        } else {
                            if (pageDataList.get(i).getSection().getSectionData().getHasMoreData()) {
                                if (pageDataList.get(i).getSection().getSectionData().getDataRequestDelay() > 0) {
                                    loadMoreSectionsAfterDelay.add(pageDataList.get(i).getSection());
                                    if (delay == 0) {
                                        delay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                                    } else if (delay < pageDataList.get(i).getSection().getSectionData().getDataRequestDelay()) {
                                        delay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                                    }
                                } else {
                                    loadMoreSections.add(pageDataList.get(i).getSection());
                                }
                            }
                        }
                    }
                }

            } else if (pageDataList.get(i).getPaneType().equalsIgnoreCase("content")) {
                // Details pages show no content panes.
                if (pageType != null && pageType == PageType.Details) {
                } else {
                    Section.SectionInfo sectionInfo = pageDataList.get(i).getSection().getSectionInfo();
                    // A content pane's header takes its title, background image and description
                    // from the Content, and its row holds the content's data rows instead of
                    // cards. The section info still comes from the pane's section.
                    HeaderItemWithControls headerItem = new HeaderItemWithControls("", null, i, pageDataList.get(i).getContent().getTitle(), pageDataList.get(i).getContent().getBackgroundImage(), pageDataList.get(i).getContent().getDescription(), null, "", trackingId, pageDataList.get(i).getSection().getSectionInfo().getBannerImage(), sectionInfo);
                    ListRowWithControls listRow = new ListRowWithControls(pageDataList.get(i).getPaneType(), headerItem, pageDataList.get(i).getContent().getDataRows());
                    listRows.add(listRow);

                }
            }
        }
        // One timer for all delayed sections. When it fires, processSectionDataAfterDelay requests
        // every entry of loadMoreSectionsAfterDelay in a single call.
        if(delay > 0){
            FetchSectionDataAfterDelay(delay);
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment; the arguments Bundle carries all inputs.
     */
    public HomeFragment() {

    }

    /**
     * Merges a batch of fetched section data into listRows. For each returned item it finds the
     * queued section with an equal section identifier, first in loadMoreSections and then in
     * loadMoreSectionsAfterDelay. It builds a row from that queued section's metadata and the
     * fetched cards, and appends it under the admission rules of createListRows. listFromApi, when
     * present, runs parallel to sectionList and supplies the row names. Null or empty input
     * returns before the adapter is touched.
     */
    private void dynamicRequestSectionData(List<Section.SectionInfo> listFromApi, List<Section.SectionData> sectionList) {
        if (sectionList == null || sectionList.isEmpty())
            return;
        // One holder reused across iterations. Each pass overwrites its section data, and it is
        // used only for the identifier match and the card checks below.
        Section section = new Section();
        for (int i = 0; i < sectionList.size(); i++) {
            section.setSectionData(sectionList.get(i));
            int index = -1;
            if (!loadMoreSections.isEmpty()) {
                for (int k = 0; k < loadMoreSections.size(); k++) {
                    if (loadMoreSections.get(k).getSectionData().getSection().equals(section.getSectionData().getSection())) {
                        index = k;
                        break;
                    }
                }
                if (index >= 0) {
                    // An IndexOutOfBoundsException in this block, for example when listFromApi is
                    // shorter than sectionList, is caught, and that item adds no row.
                    try {
                        String trackId = "";
                        Section.SectionControls controls ;
                        Section.SectionInfo sectionInfo ;
                        // The header's position is the section's index in the queue, not its index
                        // in listRows.
                        long position =index;
                        if (sectionList.get(i) != null && sectionList.get(i).getMyRecoTrackingId() != null && !sectionList.get(i).getMyRecoTrackingId().isEmpty()) {
                            trackId = sectionList.get(i).getMyRecoTrackingId();

                        }
                        CustomLog.e("HomeFragment", "requestSectionData : " + loadMoreSections.get(index).getSectionInfo().getCode());
                        if (pageType != null && pageType == PageType.Details) {
                            List<Section.SubSectionInfo> subList = loadMoreSections.get(index).getSubSectionInfo();
                            sectionInfo = loadMoreSections.get(index).getSectionInfo();
                            controls = loadMoreSections.get(index).getSectionControls();
                            // With dynamic names, the fetched section info names the row;
                            // otherwise the queued section keeps its own name.
                            String listName = listFromApi != null && !listFromApi.isEmpty() ? listFromApi.get(i).getName() : loadMoreSections.get(index).getSectionInfo().getName();
                            HeaderItemWithControls headerItem = new HeaderItemWithControls(loadMoreSections.get(index).getSectionInfo().getSectionPresentation(), subList, position, listName
                                    , targetPage, loadMoreSections.get(index).getSectionInfo().getDataType(), controls, loadMoreSections.get(index).getSectionInfo().getIconUrl(), trackId, loadMoreSections.get(index).getSectionInfo().getBannerImage(), sectionInfo);
                            ListRowWithControls listRow = new ListRowWithControls("section", headerItem, sectionList.get(i).getCards());
                            if(listRows != null) {
                                if(getActivity()!=null &&((FusionViliteMainActivity) getActivity()).isExploreSection(loadMoreSections.get(index).getSectionInfo())&&!section.getSectionData().getCards().isEmpty()) {
                                    listRows.add(listRow);
                                }else if(!TextUtils.isEmpty(loadMoreSections.get(index).getSectionInfo().getSectionPresentation()) && loadMoreSections.get(index).getSectionInfo().getSectionPresentation().equalsIgnoreCase("tabbed_display") && subList != null && !subList.isEmpty()){
                                    listRows.add(listRow);
                                }else if(!section.getSectionData().getCards().isEmpty()){
                                    listRows.add(listRow);
                                }
                            }


                        }else{
                            List<Section.SubSectionInfo> subList = loadMoreSections.get(index).getSubSectionInfo();
                            sectionInfo = loadMoreSections.get(index).getSectionInfo();
                            String listName = listFromApi != null && !listFromApi.isEmpty() ? listFromApi.get(i).getName() : loadMoreSections.get(index).getSectionInfo().getName();
                            HeaderItemWithControls headerItem = new HeaderItemWithControls(loadMoreSections.get(index).getSectionInfo().getSectionPresentation(), subList,index, listName
                                    , targetPage, loadMoreSections.get(index).getSectionInfo().getDataType(), loadMoreSections.get(index).getSectionControls(), loadMoreSections.get(index).getSectionInfo().getIconUrl(), trackId, loadMoreSections.get(index).getSectionInfo().getBannerImage(), sectionInfo);
                            ListRowWithControls listRow = new ListRowWithControls("section", headerItem, sectionList.get(i).getCards());
                            if(listRows != null) {
                                if(getActivity()!=null &&((FusionViliteMainActivity) getActivity()).isExploreSection(loadMoreSections.get(index).getSectionInfo())&&!section.getSectionData().getCards().isEmpty()) {
                                    listRows.add(listRow);
                                }else if(!TextUtils.isEmpty(loadMoreSections.get(index).getSectionInfo().getSectionPresentation()) && loadMoreSections.get(index).getSectionInfo().getSectionPresentation().equalsIgnoreCase("tabbed_display") && subList != null && !subList.isEmpty()){
                                    listRows.add(listRow);
                                }else if(!section.getSectionData().getCards().isEmpty()){
                                    listRows.add(listRow);
                                }

                            }

                        }
                    }catch (IndexOutOfBoundsException e){
                    }
                }
            }
            // Runs for every returned item as well, so one batch can serve both queues; the match
            // uses the same section identifier.
            if(loadMoreSectionsAfterDelay.size() >0) {
                int index1=-1;
                for (int j=0; j<loadMoreSectionsAfterDelay.size(); j++) {
                    if (loadMoreSectionsAfterDelay.get(j).getSectionData().getSection().equals(section.getSectionData().getSection())){
                        index1=j;
                        break;
                    }
                }
                if(index1 >= 0){
                    try {
                        String trackId = "";
                        if (sectionList.get(i) != null && sectionList.get(i).getMyRecoTrackingId() != null && !sectionList.get(i).getMyRecoTrackingId().isEmpty()) {
                            trackId = sectionList.get(i).getMyRecoTrackingId();

                        }

                        if(pageType!=null && pageType==PageType.Details){
                            // On Details pages, a delayed section with no fetched cards is skipped
                            // before any row is built.
                            if (sectionList.get(i).getCards().size() > 0) {
                                List<Section.SubSectionInfo> subList = loadMoreSectionsAfterDelay.get(index1).getSubSectionInfo();
                                Section.SectionInfo sectionInfo = loadMoreSectionsAfterDelay.get(index1).getSectionInfo();

                                String itemName = listFromApi != null && !listFromApi.isEmpty() ? listFromApi.get(i).getName() : loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getName();
                                HeaderItemWithControls headerItem = new HeaderItemWithControls(loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation(), subList, index1, itemName
                                        , targetPage, loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getDataType(), loadMoreSectionsAfterDelay.get(index1).getSectionControls(), loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getIconUrl(), trackId, loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getBannerImage(), sectionInfo);
                                ListRowWithControls listRow = new ListRowWithControls("section", headerItem, sectionList.get(i).getCards());
                                if (listRows != null) {
                                    if (getActivity() != null && ((FusionViliteMainActivity) getActivity()).isExploreSection(loadMoreSectionsAfterDelay.get(index1).getSectionInfo()) && !section.getSectionData().getCards().isEmpty()) {
                                        listRows.add(listRow);
                                    } else if (!TextUtils.isEmpty(loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation()) && loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation().equalsIgnoreCase("tabbed_display") && subList != null && !subList.isEmpty()) {
                                        listRows.add(listRow);
                                    } else if (!section.getSectionData().getCards().isEmpty()) {
                                        listRows.add(listRow);
                                    }
                                }

                            }
                        }else{
                            CustomLog.e("HomeFragment", "requestSectionDataDelay : " + loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getCode());
                            List<Section.SubSectionInfo> subList = loadMoreSectionsAfterDelay.get(index1).getSubSectionInfo();
                            Section.SectionInfo sectionInfo = loadMoreSectionsAfterDelay.get(index1).getSectionInfo();
                            String listName = listFromApi != null && !listFromApi.isEmpty() ? listFromApi.get(i).getName() : loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getName();
                            HeaderItemWithControls headerItem = new HeaderItemWithControls(loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation(), subList,index1, listName
                                    , targetPage, loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getDataType(), loadMoreSectionsAfterDelay.get(index1).getSectionControls(), loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getIconUrl(), trackId, loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getBannerImage(), sectionInfo);
                            ListRowWithControls listRow = new ListRowWithControls("section", headerItem, sectionList.get(i).getCards());
                            if(listRows != null) {
                                if(getActivity()!=null &&((FusionViliteMainActivity) getActivity()).isExploreSection(loadMoreSectionsAfterDelay.get(index1).getSectionInfo())&&!section.getSectionData().getCards().isEmpty()) {
                                    listRows.add(listRow);
                                }else if(!TextUtils.isEmpty(loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation()) && loadMoreSectionsAfterDelay.get(index1).getSectionInfo().getSectionPresentation().equalsIgnoreCase("tabbed_display") && subList != null && !subList.isEmpty()){
                                    listRows.add(listRow);
                                }else if(!section.getSectionData().getCards().isEmpty()){
                                    listRows.add(listRow);
                                }

                            }

                        }
                    }catch (IndexOutOfBoundsException e){
                    }
                }
            }
        }

        CustomLog.e(LOG_TAG, "listrowsize="+listRows.size());
        // The rows are set with the flag true first. If the adapter then holds exactly one model
        // more than there are rows, for example 7 models for 6 rows, the rows are set again with
        // false.
        mAdapter.setData(listRows, true);
        CustomLog.e(LOG_TAG, "copyofmodels size = "+mAdapter.getAdapter().getCopyOfModels().size());
        showRecyclerView();
        if (listRows != null && (listRows.size() + 1) == mAdapter.getAdapter().getCopyOfModels().size()) {
            CustomLog.e(LOG_TAG, "copyofmodels size = "+mAdapter.getAdapter().getCopyOfModels().size());
            mAdapter.setData(listRows, false);
        }

    }
    /**
     * Reports a card click to the click-event helpers, using the carousel and content details that
     * MyRecoManager stored for the click. The item-click event is sent in both branches: as a
     * button click when MyRecoManager holds a clicked button, and as a thumbnail click otherwise.
     * The carousel-click event goes out only for cards, and only when neither promo nor the
     * application's promo-view flag is set. Both flags are cleared at the end, so they affect only
     * this click.
     */
    private void eventCTCarouselClicked(Object item, String sub_home_id) {
        int m_seq_number = MyRecoManager.getInstance().getContentPosition();
        int carousel_num = MyRecoManager.getInstance().getCarouselPosition();
        String carousel = MyRecoManager.getInstance().getCarouselTitle();
        String sub_carousel = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();
        String item_name;
        String sub_source;
        // A MyReco tracking id marks the click as coming from MyReco and becomes the item name;
        // without one, both fields stay empty.
        if (!TextUtils.isEmpty(sub_home_id)) {
            item_name = sub_home_id;
            sub_source = "MyReco";
        } else {
            item_name = "";
            sub_source = "";
        }
        Card card;
        String show_name = "";
        // The show name is read only from a card whose target and page attributes are present; for
        // anything else it stays empty.
        if (item != null && item instanceof Card && (card = (Card) item).getTarget() != null)
            if (card.getTarget().getPageAttributes() != null) {
                show_name = card.getDisplay().getTitle();
            }
        String show_genre = MyRecoManager.getInstance().getContentGenre();
        String show_language = MyRecoManager.getInstance().getContentLanguage();
        String provider = MyRecoManager.getInstance().getContentPartnerName();
        String extension_type = MyRecoManager.getInstance().getContentType();
        String feature_film = MyRecoManager.getInstance().getContentModel();
        String show_tag = MyRecoManager.getInstance().getContentTag();
        String content_id = MyRecoManager.getInstance().getContentId();
        String parent_tab = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        // The clicked button is cleared right after it is reported, so the next thumbnail tap is
        // not reported as that button.
        if(!TextUtils.isEmpty(MyRecoManager.getInstance().getClickedButton())) {
            CleverTap.moviesEventCTItemClick(sub_carousel, getActivity(), item, "button", MyRecoManager.getInstance().getClickedButton(), item_name);
            MyRecoManager.getInstance().setClickedButton("");
        } else {
            CleverTap.moviesEventCTItemClick(sub_carousel, getActivity(), item, "thumbnail", "na", item_name);
        }

        if (!promo) {
            if(item instanceof Card){
                if(!OTTApplication.IS_CLICKED_ON_PROMO_VIEW) {
                    CleverTap.moviesEventCarouselClicked(carousel_num, carousel, m_seq_number, content_id, show_name, show_language, provider, feature_film, show_tag, extension_type, show_genre, 0, parent_tab, sub_source, item_name);
                }
            }
        }
        promo = false;
        OTTApplication.IS_CLICKED_ON_PROMO_VIEW = false;
    }

    /**
     * Builds the scroll listener that loads more data. In row mode its load-more hook calls
     * initSDK(true), which ends in processSectionData for the next batch of queued sections. In
     * grid mode it asks processListData for the next page only while hasMoreData is set; otherwise
     * it only resets the loading state.
     */
    @NonNull
    private PaginationScrollListener getPaginationScrollListener(boolean isGrid) {
        // The new listener replaces the current one, which is taken off the list first so that
        // refreshes don't pile listeners up.
        if (mPaginationScrollListener != null) {
            verticalRecyclerView.removeOnScrollListener(mPaginationScrollListener);
        }
        PaginationScrollListener paginationScrollListener;
        // The inherited layout manager is cast to the kind of list being shown, so a grid listener
        // needs a GridLayoutManager in place.
        if (!isGrid) {
            paginationScrollListener = new PaginationScrollListener((LinearLayoutManager) linearLayoutManager) {
                @Override
                public void onLoadMore(int totalItemsCount, RecyclerView view) {
                    initSDK(true);
                }
            };
        } else {
            paginationScrollListener = new PaginationScrollListener((GridLayoutManager) linearLayoutManager) {
                @Override
                public void onLoadMore(int totalItemsCount, RecyclerView view) {
                    // hasMoreData is cleared before the request so further scroll callbacks wait.
                    // processListData sets it from the response, or back to true on failure.
                    if (hasMoreData) {
                        hasMoreData = false;
                        processListData(true);
                    } else {
                        if(mPaginationScrollListener!=null)
                            mPaginationScrollListener.resetLoadingState(true);

                    }


                }
            };
        }
        return paginationScrollListener;
    }

    /**
     * Gets an SDK instance, initialising the SDK first when there is none, then continues. A
     * load-more call or a missing contentPage goes to requestSectionMetaData; otherwise showData
     * shows contentPage. An init failure is only logged, and nothing further loads.
     */
    private void initSDK(boolean isLoadmore) {
        mOttSDK = APIUtils.getOTTSdkInstance(getContext().getApplicationContext());
        // The init path repeats the same continuation inside onSuccess, because the instance is
        // available only after initialisation completes.
        if (mOttSDK == null) {
            OttSDK.init(mContext, Constants.DEVICE_ID, UiUtils.getTenantBuildType(requireContext()), 13, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onProgressChanged(double downloadedStatus) {

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("HomeFragment", "API", "init","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                    CustomLog.e(LOG_TAG, "initSDK failure" + error.getMessage());
                }

                @Override
                public void onSuccess(String apiResponse) {
                    mOttSDK = OttSDK.getInstance();
                    if (contentPage == null || isLoadmore) {
                        requestSectionMetaData(isLoadmore);

                    } else {
                        showData();
                    }
                }

            });

            // Turns SDK logging off right after initialisation starts.
            OttSDK.setLogEnabled(false);
        } else {
            if (contentPage == null || isLoadmore) {
                requestSectionMetaData(isLoadmore);
            } else {
                showData();
            }
        }
    }

    /**
     * Returns false in exactly two cases. Both need a menu position, a visible bottom bar, a
     * matching menuList entry, no current user and no view-pager origin. A favourites menu opens
     * sign-in and marks the favourite click on the activity; a my_library menu shows a sign-in
     * message. Every other combination returns true, for example a signed-in user or a position of
     * -1.
     */
    private boolean isValidToShowContent() {
        if (mMenuPosition > -1 && ((FusionViliteMainActivity) getActivity()).isBottomBarVisible()) {
            // Reads the menu list again from the application manager on every call, so the field
            // follows the latest menus.
            menuList = APIUtils.getUtilApplicationManager(mContext.getApplicationContext()).getMenuList();
            if (menuList != null && menuList.size() > 0 && mMenuPosition < menuList.size()) {
                if (CurrentUserHolder.getCurrentUser() == null) {
                    if (comingFromViewPager) {
                        return true;
                    } else {
                        if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites") || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites_mobile")) {

                            launchSignInFragment(NavigationConstants.IS_FROM_TAB);
                            ((FusionViliteMainActivity)getActivity()).isFavouriteClicked = true;
                            return false;
                        } else if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_library") || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("mylibrary")) {
                            showErrorLayout("my_library", true, getActivity().getResources().getString(R.string.mylibrary_signin_toview), "", 50, errorCallback);
                            return false;
                        } else {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Takes the next batch of queued section codes, at most MAX_SECTIONS, starting at mRowCount,
     * and requests them. Codes are joined with a trailing comma. With 8 queued sections and
     * MAX_SECTIONS at 6, the first call sends codes 0 to 5 and moves mRowCount to 6. The second
     * sends codes 6 and 7 and moves it to 12. The third finds nothing and sets the rows with the
     * flag false.
     */
    private void processSectionData(boolean isLoadmore) {
        String requestData = "";
        String isDynamicName = "";
        for (int i = 0; i < (loadMoreSections.size() < MAX_SECTIONS ? loadMoreSections.size() : MAX_SECTIONS); i++) {
            if (mRowCount < loadMoreSections.size()) {
                requestData = requestData.concat(loadMoreSections.get(mRowCount).getSectionInfo().getCode() + ",");
                if (loadMoreSections.get(mRowCount).getSectionInfo().getParams() != null &&loadMoreSections.get(mRowCount).getSectionInfo().getParams().getHasDynamicName() != null) {
                    isDynamicName = isDynamicName.concat(loadMoreSections.get(mRowCount).getSectionInfo().getParams().getHasDynamicName() + ",");
                }

            }
            // mRowCount advances on every pass, even past the end of the queue, so once the queue
            // is used up later calls build an empty request.
            mRowCount++;
        }

        // The batch's hasDynamicName values are joined into one string, so a single "true" among
        // them switches the whole batch to the dynamic-name request.
        if (isDynamicName.contains("true")) {
            this.isDynamicName = true;
        } else
            this.isDynamicName = false;

        // An empty batch means nothing is left to fetch, so the rows are set once more with the
        // flag false.
        if (!requestData.isEmpty()) {
            requestSectionData(requestData, isLoadmore);
        } else {
            if (mAdapter != null) {
                mAdapter.setData(listRows, false);
            }
        }
    }

    /**
     * Requests every delayed section in one call; the handler fires it after the largest delay.
     * The codes are comma-joined and the trailing comma trimmed, so "a,b," becomes "a,b". The
     * Runnable passes isLoadmore as true, which requestSectionData needs before it sends anything.
     */
    private void processSectionDataAfterDelay(boolean isLoadmore) {
        String requestData = "";
        for (int i=0; i<loadMoreSectionsAfterDelay.size(); i++){
            requestData = requestData.concat(loadMoreSectionsAfterDelay.get(i).getSectionInfo().getCode()+ ",");
        }

        if (!requestData.isEmpty()) {
            if (requestData.endsWith(",") && requestData.length() > 1) {
                requestData = requestData.substring(0, requestData.length() - 1);
            }
            requestSectionData(requestData, isLoadmore);
        } else {
            if (mAdapter != null) {
                mAdapter.setData(listRows, false);
            }

        }

    }


    /**
     * Subtitle for the empty and error layouts, chosen from the current menu code. Favourites,
     * my_library and recordings each have their own string. Any other code, an out-of-range
     * position or a missing menu gives "".
     */
    private String getErrorSubtitle() {
        if (menuList != null && mMenuPosition >= 0) {
            if (mMenuPosition >= menuList.size()) {
                return "";
            }
            if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites") ||
                    menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites_mobile")) {
                return getActivity().getResources().getString(R.string.error_favourites_subtitle);
            } else if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_library")) {
                return getActivity().getResources().getString(R.string.error_mylibrary_subtitle);
            } else if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                return getActivity().getResources().getString(R.string.error_norecordings_subtitle);
            }
        }
        return "";
    }

    // Builds "key:code1,code2;key2:code3" from the selected filters
    private String getFiltersParameter() {
        // Returns "" when there is no SDK instance or no selected filter. The entries come from a
        // HashMap, so the order of the key groups is not fixed. A key whose item list is empty
        // still appears as "key:". For example, genre with action and drama plus language with one
        // item gives "genre:action,drama;language:x", in either order.
        if (mOttSDK == null) {
            return "";
        }
        HashMap<String, List<Filter.FilterItem>> selectedFilters = mOttSDK.getPreferenceManager().getFiltersList();
        if (selectedFilters == null || selectedFilters.isEmpty()) {
            return "";
        }
        StringBuilder filtersParameter = new StringBuilder();
        for (Map.Entry<String, List<Filter.FilterItem>> entry : selectedFilters.entrySet()) {
            StringBuilder codes = new StringBuilder();
            for (Filter.FilterItem filterItem : entry.getValue()) {
                codes.append(filterItem.getCode());
                codes.append(",");
            }
            if (codes.length() > 0) {
                codes.setLength(codes.length() - 1);
            }
            filtersParameter.append(entry.getKey());
            filtersParameter.append(":");
            filtersParameter.append(codes);
            filtersParameter.append(";");
        }
        if (filtersParameter.length() > 0) {
            filtersParameter.setLength(filtersParameter.length() - 1);
        }
        return filtersParameter.toString();
    }

    /**
     * Fetches the given comma-joined section codes and merges the result through
     * dynamicRequestSectionData. It sends nothing when isLoadmore is false. isAPICallDone stays
     * false until either callback runs. A failure hides the spinner and adds no rows.
     */
    private void requestSectionData(String sectionList, boolean isLoadmore) {
        if (isLoadmore) {
            isAPICallDone = false;
            if (!isDynamicName) {
                // The plain overload returns section data only. It uses the same start index, -1,
                // for every batch, caps the cards per section at pageSectionContentCount and
                // attaches the current filter parameter.
                APIUtils.getmMediaManager(requireContext().getApplicationContext()).getPageSectionContent(targetPage, sectionList, -1, pageSectionContentCount, null,getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/section/data","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                        isAPICallDone = true;
                        showProgress(false);
                        CustomLog.e(LOG_TAG, "on failure");

                    }

                    @Override
                    public void onSuccess(List<Section.SectionData> apiResponse) {
                        isAPICallDone = true;
                        dynamicRequestSectionData(null, apiResponse);
                    }
                });
            } else {
                    // The dynamic-name overload returns whole PageData. Its section data and
                    // section info are split into two parallel lists, so each fetched row can take
                    // its name from the server. A null or empty response leaves the rows as they
                    // are.
                    APIUtils.getmMediaManager(requireContext().getApplicationContext()).getPageSectionContent(targetPage, sectionList, -1, pageSectionContentCount, null,getFiltersParameter(), isDynamicName, new MediaCatalogManager.MediaCatalogCallback<List<PageData>>() {
                        @Override
                        public void onSuccess(List<PageData> apiResponse) {
                            isAPICallDone = true;
                            if (apiResponse != null && apiResponse.size()>=1) {
                                List<Section.SectionData> sectionList = new ArrayList<>();
                                List<Section.SectionInfo> listFromApi = new ArrayList<>();
                                for (int i = 0; i < apiResponse.size(); i++) {
                                    sectionList.add(apiResponse.get(i).getSection().getSectionData());
                                    listFromApi.add(apiResponse.get(i).getSection().getSectionInfo());
                                }
                                dynamicRequestSectionData(listFromApi, sectionList);

                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/section/data","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                            isAPICallDone = true;
                            showProgress(false);
                            CustomLog.e(LOG_TAG, "on failure");
                        }
                    });

            }
        }
    }


    /**
     * Adds the banner row at index 0 when the app configuration's show-banners value is "true" in
     * any case, there are banners, and the fragment is added. An empty value, "false" or any other
     * value skips it. The rows are pushed with the flag true while sections are still queued.
     */
    private void setBannersData() {
        String showBanner = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext());
        if (configs != null)
            showBanner = configs.getShowBanners();
        if (!TextUtils.isEmpty(showBanner)
                && !showBanner.equalsIgnoreCase("false")) {
            if (!TextUtils.isEmpty(showBanner)&& showBanner.equalsIgnoreCase("true")) {

                if (bannerList != null && bannerList.size() > 0 && isAdded()) {
                    CustomLog.e(LOG_TAG, "Banner List :" +  listRows.toString());
                    // The banner header uses the banner header code and the banner poster type,
                    // with position -1 and no section info.
                    HeaderItemWithControls headerItem = new HeaderItemWithControls("", null, -1, "banner", NavigationConstants.BANNER_HEADER_CODE, PosterType.BANNER.getValue(), null, "", "", "",null);
                    for(int i=0;i<bannerList.size();i++){
                        // Each banner is stamped with this fragment's menu position through setId.
                        bannerList.get(i).setId(mMenuPosition);
                    }
                    CustomLog.d("DEBUG","Homefragment "+mMenuPosition);
                    ListRowWithControls listRow = new ListRowWithControls(headerItem, bannerList);
                    listRows.add(0, listRow);
                    mAdapter.setData(listRows, loadMoreSections.size() > 0);
                }

            }
        }
    }

    /**
     * Shows contentPage, the page passed in the arguments, without a network call; it mirrors the
     * success path of requestSectionMetaData. Nothing happens when isValidToShowContent refuses or
     * contentPage is null. Content and Details pages become rows, with paging over the queued
     * sections. List pages become a grid of the first pane's cards. An empty result or a page
     * error shows the matching error layout.
     */
    private void showData() {
        if (!isValidToShowContent()) {
            return;
        }
        String screenSource = null;
        if (mBundle != null && mBundle.getString(NavigationConstants.SCREENSOURCE) != null) {
            screenSource = mBundle.getString(NavigationConstants.SCREENSOURCE);
        }
        if (mBundle != null && mBundle.containsKey(NavigationConstants.TITLE)) {
            title = mBundle.getString(NavigationConstants.TITLE);
        }
        // The analytics source is "Search" when the screen source argument equals search, ignoring
        // case, and "Carousel" otherwise.
        String sourceForAnalytics = !TextUtils.isEmpty(screenSource) && screenSource.equalsIgnoreCase("search") ? "Search" : "Carousel";
        if (contentPage == null) {
            return;
        }
        if (contentPage.getPageData().isEmpty() && mBundle.containsKey(NavigationConstants.CONTENT_PAGE)) {
            String contentPageString = mBundle.getString(NavigationConstants.CONTENT_PAGE);
            contentPage = new Gson().fromJson(contentPageString, new TypeToken<ContentPage>() {
            }.getType());
        }
        pageDataList = contentPage.getPageData();
        bannerList = contentPage.getBanners();
        filtersList = contentPage.getFilters();
        adUrlResponse = contentPage.getAdUrlResponse();
        // The page's ad URLs are handed to the activity under targetPage.
        if (adUrlResponse != null) {
            ((FusionViliteMainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
        }
        updateFiltersMenu();
        // The page type picks the layout. Content and Details share the row path, List takes the
        // grid path, and other types reach default and show nothing.
        pageType = PageType.getType(contentPage.getPageInfo().getPageType());
        switch (pageType) {
            case Content:
            case Details:
                // A page-level error replaces the content. Recording menus get the recordings
                // layout and everything else gets the not-found layout, both with the error's
                // message and description.
                if (contentPage.getError() != null) {
                    if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                        showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                    } else {
                        showContentNotFoundLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                    }
                    return;
                }
                // After dark menus need a logged in user and a validated profile pin
                if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                        && menuList.get(mMenuPosition).getParams() != null
                        && menuList.get(mMenuPosition).getParams().getIsDarkMenu() != null
                        && menuList.get(mMenuPosition).getParams().getIsDarkMenu().equalsIgnoreCase("true")
                        && targetPage.equalsIgnoreCase("after_dark")
                        && menuList.get(mMenuPosition).getParams().getIsLoginRequired() != null
                        && menuList.get(mMenuPosition).getParams().getIsLoginRequired().equalsIgnoreCase("true")) {
                    PreferenceManager utilPreferenceManager = APIUtils.getUtilPreferenceManager(requireContext().getApplicationContext());
                    User loggedUser = utilPreferenceManager.getLoggedUser();
                    String profileName = "";
                    // A signed-out user gets the menu's login message when the menu has one, and
                    // loading stops. Without a login message, loading goes on.
                    if (loggedUser == null && (getActivity() != null || !getActivity().isFinishing())) {
                        if (menuList.get(mMenuPosition).getParams().getLoginMessage() != null) {
                            showNonLoggedUserAfterDarkNotFoundLayout(true, "", menuList.get(mMenuPosition).getParams().getLoginMessage(), null);
                            return;
                        }
                    } else if (!isPinSuccess && utilPreferenceManager.getLoggedUser() != null
                            && menuList.get(mMenuPosition).getParams().getIsPinRequired() != null
                            && menuList.get(mMenuPosition).getParams().getIsPinRequired().equalsIgnoreCase("true")) {
                        // Finds the parental details of the logged-in profile by comparing profile
                        // ids as strings. The last match wins, and it also sets profile_id and the
                        // name used in the greeting.
                        User pinUser = utilPreferenceManager.getLoggedUser();
                        List<User.ProfileParentalDetails> profileParentalDetails = pinUser.getProfileParentalDetails();
                        boolean isPinAvailable = false;
                        if (profileParentalDetails != null) {
                            for (User.ProfileParentalDetails details : profileParentalDetails) {
                                if (pinUser.getProfileId().toString().equalsIgnoreCase(details.getProfileId().toString())) {
                                    isPinAvailable = details.getPinAvailable();
                                    profile_id = details.getProfileId().intValue();
                                    profileName = details.getName();
                                }
                            }
                        }
                        // A profile with no PIN yet is offered PIN creation, which goes through
                        // agreeAfterDarkCallback and createPinDialog. Loading stops here whether
                        // or not the offer is shown.
                        if (!isPinAvailable) {
                            if (menuList.get(mMenuPosition).getParams().getPinMessage() != null) {
                                showisPinRequiredLayout(true, "Hi " + profileName, menuList.get(mMenuPosition).getParams().getPinMessage(), agreeAfterDarkCallback);
                            }
                            return;
                        }
                        // A stored time of 0, or an elapsed time of at least
                        // Constants.afterDarkExpiryInSeconds, asks for the PIN through
                        // pinAvailableDialogListener and stops. Otherwise the stored time is moved
                        // to now and loading continues, so each visit inside the window extends
                        // it.
                        long afterDarkExpiry = preferences.getAfterDarkExpiry();
                        long currentTimeMillis = System.currentTimeMillis();
                        if (afterDarkExpiry == 0 || currentTimeMillis - afterDarkExpiry >= Constants.afterDarkExpiryInSeconds) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("msg1", getResources().getString(R.string.pin_valid_title));
                            map.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                            NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, map, pinAvailableDialogListener);
                            return;
                        }
                        preferences.setAfterDarkExpiry(currentTimeMillis);
                    }
                }
                // Detaches the old adapter and hides the filter bar before a new RowController is
                // built, so models from a previous load are not shown.
                verticalRecyclerView.setAdapter(null);
                filtersMenuLayout.setVisibility(View.GONE);
                mAdapter = new RowController(this, recycledViewPool, NavigationConstants.ROW_ITEM,
                        ((FusionViliteMainActivity) getActivity()).bottomTabSelected,
                        ((FusionViliteMainActivity) getActivity()).bottomTabSelectedPosition, mMenuPosition);
                // Duplicate filtering is on for rows; the grid controllers turn it off.
                mAdapter.setFilterDuplicates(true);
                // Details pages get toolbar theme 0 without the second flag; other row pages get
                // theme 1 with it.
                if (pageType == PageType.Details) {
                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(0, false);
                    }
                } else if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(1, true);
                }
                // The order matters. The banner row goes in first, so the sections that
                // createListRows appends follow it.
                setBannersData();
                createListRows();
                CustomLog.e(LOG_TAG, "listrows size2 = " + listRows.size());
                // With at least one row, the list is shown, a new paging listener is attached with
                // its loading state reset, and the controller is set; break then leaves the
                // switch. With no rows, the code below shows an error layout.
                if (listRows != null && listRows.size() >= 1) {
                    mAdapter.setData(listRows, true);
                    showRecyclerView();
                    CustomLog.e(LOG_TAG, "copyofmodels size2 = " + mAdapter.getAdapter().getCopyOfModels().size());
                    // The second pass, with false, happens only when the model count is rows plus
                    // one and nothing is queued. With queued sections the flag stays true until
                    // processSectionData empties the queue.
                    if (listRows != null && (listRows.size() + 1) == mAdapter.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                        CustomLog.e(LOG_TAG, "copyofmodels size3 = " + mAdapter.getAdapter().getCopyOfModels().size());
                        mAdapter.setData(listRows, false);
                    }
                    mPaginationScrollListener = getPaginationScrollListener(false);
                    mPaginationScrollListener.resetLoadingState(false);
                    verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                    setAdapter(mAdapter);
                    break;
                }
                // A recordings menu with no rows shows the recordings layout with a retry through
                // errorCallback; other pages show the not-found layout.
                if (mMenuPosition > -1 && menuList != null && menuList.size() > 0
                        && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                    showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), errorCallback);
                    return;
                }
                showContentNotFoundLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                return;
            // List pages show the first pane's cards in a grid; the filter bar appears when the
            // page has filters.
            case List:
                if (contentPage.getError() != null) {
                    if (menuList != null && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                        showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                    } else if (menuList != null && mMenuPosition < menuList.size()
                            && (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")
                            || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites_mobile"))) {
                        // In the favourites title, the word "favourites" is replaced by
                        // myBingeList.
                        showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title).replace("favourites", myBingeList), getErrorSubtitle(), null);
                    } else {
                        showContentNotFoundLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                    }
                    return;
                }
                verticalRecyclerView.setAdapter(null);
                if (filtersList != null && filtersList.size() > 0) {
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                }
                recycledViewPool.clear();
                mGridAdapter = new GridController(this, title, sourceForAnalytics);
                mGridAdapter.setFilterDuplicates(false);
                // The first pane is read as a section, and its cards are the grid's data.
                cardsList = pageDataList.get(0).getSection().getSectionData().getCards();
                if (cardsList != null && cardsList.size() >= 1) {
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
                    showRecyclerView();
                    if (cardsList != null && (cardsList.size() + 1) == mGridAdapter.getAdapter().getCopyOfModels().size()) {
                        mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                    }
                    // The first card decides the grid layout and span count.
                    if (cardsList.size() > 0) {
                        card = cardsList.get(0);
                        setGridLayoutAndSpanCount(card);
                    }
                    mPaginationScrollListener = getPaginationScrollListener(true);
                    mPaginationScrollListener.resetLoadingState(false);
                    verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                    setGridAdapter(mGridAdapter);
                    return;
                }
                if (mMenuPosition > -1 && menuList != null && menuList.size() > 0
                        && menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_library")) {
                    showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), errorCallback);
                    return;
                }
                if (menuList != null && mMenuPosition < menuList.size()
                        && (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")
                        || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites_mobile"))) {
                    showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                } else {
                    showContentNotFoundLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Sets the fragment up from its arguments and starts the first load. It reads the title,
     * target page, menu position, view-pager origin, favourites mode, navigation origin and a
     * serialized page. It resets the stored filter selection, wires swipe refresh, the three
     * filter menus and the scroll listeners, and calls initSDK(false).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mBundle = getArguments();
        isSelectAll = false;
        isFavourites = false;
        Configs configs = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext());
        if (mBundle != null){
            // A missing TITLE argument gives an empty title, not the "Home" default.
            title = mBundle.containsKey(NavigationConstants.TITLE) ? mBundle.getString(NavigationConstants.TITLE) : "";
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_POSITION)) {
                mMenuPosition = mBundle.getInt(NavigationConstants.MENU_ITEM_POSITION);
            }
            if (mBundle.containsKey("comint_from_viewpager")) {
                comingFromViewPager = mBundle.getBoolean("comint_from_viewpager");
            }
            // Favourites mode needs both a SCREENSOURCE argument and a target page containing one
            // of the favourites spellings. The toolbar then shows the configured favourites button
            // text.
            if (mBundle.containsKey(NavigationConstants.SCREENSOURCE) && !TextUtils.isEmpty(targetPage) &&
                    (targetPage.contains("favorites") || targetPage.contains("Favourites") || targetPage.contains("favourites")||targetPage.contains("favourites_mobile"))) {

                isFavourites = true;
                ((FusionViliteMainActivity) getActivity()).updateToolBar(true, "Favourites", true);
                toolbar.setVisibility(View.VISIBLE);
                toolbar_title.setText(configs.getFavbuttontxt());

            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM)){

                navigatedFrom = mBundle.getString(NavigationConstants.NAV_FROM);
                // Any navigation origin other than "home" clears the host's title.
                if(navigatedFrom!=null && !navigatedFrom.equalsIgnoreCase("home")){
                    if(mFragmentHost!=null && title!=null)
                        mFragmentHost.setTitle("");
                }
            }

            if (mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
                navFromPath =mBundle.getString(NavigationConstants.NAV_FROM_PATH);
            }
            // A serialized page makes initSDK show it through showData instead of fetching.
            if (mBundle.containsKey(NavigationConstants.CONTENT_PAGE)) {
                String contentPageString = mBundle.getString(NavigationConstants.CONTENT_PAGE);
                contentPage = new Gson().fromJson(contentPageString, new TypeToken<ContentPage>() {
                }.getType());
            }
        }
        // The number of cards per section request comes from the configuration when set, and is 10
        // otherwise.
        if(configs!=null  && configs.getSectionPageCount()!=null){
            pageSectionContentCount = configs.getSectionPageCount();
        } else {
            pageSectionContentCount= 10;
        }
        showProgress(true);
        swipeView.setOnRefreshListener(onRefreshListener);
        swipeView.setColorSchemeColors(getResources().getColor(R.color.white80));
        swipeView.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.transparent));
        // Stores an empty filter map, so getFiltersParameter sends no filters until the user picks
        // some; filterApplied is reset along with it.
        APIUtils.getUtilPreferenceManager(getContext().getApplicationContext()).setFiltersList(new HashMap<String, List<Filter.FilterItem>>());
        filterApplied = false;
        preferences = Preferences.instance(getContext());
        CustomLog.e("HOmefragment","handleGuidePopup onActivityCreated");
        initSDK(false);

        // The three filter containers map to indices 0, 1 and 2 of filtersList. Each tap records
        // its index and opens the dialog for that filter.
        sortMenuContainer.setOnClickListener(v -> {
            selectedFilterItem = 0;
            showFiltersDialog();

        });

        categoryMenuContainer.setOnClickListener(v -> {
            selectedFilterItem = 1;
            showFiltersDialog();

        });

        genreMenuContainer.setOnClickListener(v -> {
            selectedFilterItem = 2;
            showFiltersDialog();

        });

        // Attaches the Epoxy visibility tracker, so the list's models receive visibility events as
        // they scroll.
        new EpoxyVisibilityTracker().attach(verticalRecyclerView);
        verticalRecyclerView.setNestedScrollingEnabled(false);
        verticalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The banner counts as scrolled away once the last visible position passes 2; its
                // video is then reset and the visible flag cleared. When scrolling stops with the
                // last visible position at 2 or less, the video resumes at the remembered banner
                // position, but only if banners are stored as available for the current bottom
                // tab. For example, a last visible position of 4 pauses the video, and 1 at idle
                // resumes it.
                int lastVisibleItemPosition = ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

                if(lastVisibleItemPosition > 2){
                    if(rvPager != null && rvPager. isBannerVisible){
                        rvPager.resetVideoView();
                        rvPager.isBannerVisible =false;
                        CustomLog.e("Banner hide ","HF");
                    }
                }else if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(lastVisibleItemPosition <= 2) {
                        if(rvPager != null && Preferences.instance(getActivity()).getBannersAvailable(((FusionViliteMainActivity) getActivity()).bottomTabSelected)){
                            rvPager.playVideo(rvPager.playingBannerPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The total vertical offset, not the per-call delta, is passed on each scroll
                // callback, before the up and down notifications.
                int overAllYScroll = recyclerView.computeVerticalScrollOffset();
                if (mViewScrollListener != null) {
                    mViewScrollListener.onViewScrolled(overAllYScroll);
                }
                if (dy < 0) {
                    //Scrolling Up
                    if(mViewScrollListener != null){
                        mViewScrollListener.onViewScrolledUp();
                    }

                }
                if (dy > 0) {
                    //Scrolling Down
                    if(mViewScrollListener != null){
                        mViewScrollListener.onViewScrolledDown();

                    }

                }
                // canScrollVertically checks downward for any positive direction, and
                // View.FOCUS_DOWN is positive, so this fires once nothing more lies below.
                if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
                    if(mViewScrollListener != null){
                        mViewScrollListener.onScrolledToEnd();
                    }
                }
            }
        });
    }

    /**
     * Writes the subtitle under the filter menu that was tapped. Any index other than 0, 1 or 2
     * clears all three subtitles.
     */
    private void updateFiltersSubtitle(String subtitle) {
        switch (selectedFilterItem) {
            case 0:
                filter1SubTitle.setText(subtitle);
                break;

            case 1:
                filter2SubTitle.setText(subtitle);
                break;

            case 2:
                filter3SubTitle.setText(subtitle);
                break;

            default:
                filter1SubTitle.setText("");
                filter2SubTitle.setText("");
                filter3SubTitle.setText("");
                break;

        }
    }

    // Shows one filter menu per filter, up to three
    private void updateFiltersMenu() {
        // A null list hides the filter bar below. With a list, the switch shows one menu per
        // filter, up to three. Each subtitle is filled by FilterSubtitleBinder from the filter and
        // a builder that starts with the apply text and a space.
        if (filtersList != null && filtersList.size() >= 0) {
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
                    FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder().append(getString(R.string.apply)).append(" "), filter1SubTitle);
                    break;

                case 2:
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.GONE);
                    filter1Title.setText(filtersList.get(0).getTitle());
                    FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder().append(getString(R.string.apply)).append(" "), filter1SubTitle);
                    filter2Title.setText(filtersList.get(1).getTitle());
                    FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder().append(getString(R.string.apply)).append(" "), filter2SubTitle);
                    break;

                // Three or more filters show all three menus; filters after the third get no menu.
                default:
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.VISIBLE);
                    filter1Title.setText(filtersList.get(0).getTitle());
                    FilterSubtitleBinder.bind(filtersList.get(0), new StringBuilder().append(getString(R.string.apply)).append(" "), filter1SubTitle);
                    filter2Title.setText(filtersList.get(1).getTitle());
                    FilterSubtitleBinder.bind(filtersList.get(1), new StringBuilder().append(getString(R.string.apply)).append(" "), filter2SubTitle);
                    filter3Title.setText(filtersList.get(2).getTitle());
                    FilterSubtitleBinder.bind(filtersList.get(2), new StringBuilder().append(getString(R.string.apply)).append(" "), filter3SubTitle);
                    break;
            }
            return;
        }
        filtersMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the filter dialog for the filter at selectedFilterItem, which must be a valid index
     * into filtersList, and registers this fragment as its target with request code 333.
     */
    public void showFiltersDialog() {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        CustomFilterDialogFragment mCustomFilterDialogFragment = CustomFilterDialogFragment.newInstance(filtersList.get(selectedFilterItem).getCode(), filtersList.get(selectedFilterItem), filtersList.get(selectedFilterItem).getMultiSelectable());
        mCustomFilterDialogFragment.setTargetFragment(this,333);
        mCustomFilterDialogFragment.show(mFragmentManager, "fragment_alert");
    }

    /**
     * Clears all list state and reloads. The swipe spinner shows only for a swipe. A swiped
     * favourites page reloads through updateFavourites and sets the application's is_nav_home
     * flag; every other case goes through initSDK(false). mRowCount is left for
     * requestSectionMetaData to reset.
     */
    public void refreshData(boolean isSwiped) {

        if (swipeView != null) {
            swipeView.setRefreshing(isSwiped);
        }

        // hasMoreData and lastIndex return to their start values, so the grid loads again from its
        // first page.
        hasMoreData = true;
        lastIndex = -1;
        showContentLayout(true);
        if (loadMoreSections != null)
            loadMoreSections.clear();
        if(loadMoreSectionsAfterDelay !=null)
            loadMoreSectionsAfterDelay.clear();
        if (listRows != null) {
            listRows.clear();
        }
        if(headerItemList!=null)
            headerItemList.clear();
        if(recycledViewPool!=null){
            recycledViewPool.clear();
        }
        if(mPaginationScrollListener != null)
            mPaginationScrollListener.resetState();
        // Not favourites, or not swiped, reloads through initSDK. Only a swipe on a favourites
        // page takes the updateFavourites path.
        if (!isFavourites || !isSwiped) {
            initSDK(false);
            showProgress(false);
        } else {
            updateFavourites();
            OTTApplication.is_nav_home=true;
            showProgress(false);
        }
    }

    /**
     * Reloads favourites or filter results. Applied filters repeat the filter request. A
     * favourites page calls requestSectionMetaData(false) directly, skipping the SDK check. Any
     * other page falls back to refreshData(false), which goes through initSDK and so does not come
     * back here.
     */
    public void updateFavourites() {
        if (pageDataList != null) {
            pageDataList.clear();
        }
        showContentLayout(true);
        showProgress(true);
        if (filterApplied) {
            requestFiltersData();
        } else {
            if (isFavourites) {
                requestSectionMetaData(false);
            } else {
                refreshData(false);
            }
        }
    }

    /**
     * Requests the selected filter's code as a section of targetPage, with the full filter
     * parameter, and rebuilds the grid from the first section returned. A missing or empty result
     * clears the grid and shows the no-content layout with a retry.
     */
    public void requestFiltersData() {
        String sourceForAnalytics = "";
        if (mBundle != null && mBundle.getString(NavigationConstants.SCREENSOURCE) != null) {
            sourceForAnalytics = mBundle.getString(NavigationConstants.SCREENSOURCE);
        }
        if (mBundle != null && mBundle.containsKey(NavigationConstants.TITLE)) {
            title = mBundle.getString(NavigationConstants.TITLE);
        }

        // Same analytics source rule as showData: "Search" for a search screen source, otherwise
        // "Carousel".
        String finalSourceForAnalytics = !TextUtils.isEmpty(sourceForAnalytics) && sourceForAnalytics.equalsIgnoreCase("search") ? "Search" : "Carousel";
        APIUtils.getmMediaManager(requireContext().getApplicationContext()).getPageSectionContent(targetPage, filtersList.get(selectedFilterItem).getCode(), -1, pageSectionContentCount, null,getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/section/data","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                // After the fragment is detached, the failure is only logged.
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                showErrorLayout(true, error.getMessage(), "", errorCallback);
            }

            @Override
            public void onSuccess(List<Section.SectionData> apiResponse) {
                // A new GridController replaces any earlier one, and cardsList is emptied before
                // the new cards come in.
                verticalRecyclerView.setAdapter(null);
                filtersMenuLayout.setVisibility(View.VISIBLE);
                recycledViewPool.clear();
                mGridAdapter = new GridController(HomeFragment.this, title,finalSourceForAnalytics);
                mGridAdapter.setFilterDuplicates(false);
                cardsList.clear();
                showProgress(false);
                // An empty first section counts as no content, so the error layout shows over an
                // empty grid.
                if (apiResponse == null || apiResponse.isEmpty() || apiResponse.get(0).getCards().isEmpty()) {
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                    showErrorLayout(true, getString(R.string.no_content_available), "", errorCallback);
                    return;
                }
                if (!apiResponse.isEmpty()) {
                    cardsList = apiResponse.get(0).getCards();
                }
                mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
                showRecyclerView();
                if (cardsList != null && (cardsList.size() + 1) == mGridAdapter.getAdapter().getCopyOfModels().size()) {
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                }
                // The first card sets the grid layout and span count.
                if(!cardsList.isEmpty()) {
                    card = cardsList.get(0);
                    setGridLayoutAndSpanCount(card);
                }
                setGridAdapter(mGridAdapter);
            }
        });
    }

    /**
     * Loads the page in one of two modes. Without load-more it resets the row state unless a tab
     * click is pending, fetches the whole page, shows it the way showData does and, after 500 ms,
     * opens any pending shared link. With load-more it asks processSectionData for the next batch,
     * but only when no batch request is in flight. Either mode stops at once when
     * isValidToShowContent refuses.
     */
    public void requestSectionMetaData(boolean isLoadmore) {
        if (!isValidToShowContent()) {
            return;
        }
        if (!isLoadmore) {
            // A pending tab click keeps the current rows here. For sports and favourites tabs, the
            // success callback clears them instead, just before the new rows are built.
            if (TextUtils.isEmpty(Constants.TAB_CLICKED)) {
                listRows.clear();
                loadMoreSections.clear();
                if (loadMoreSectionsAfterDelay != null) {
                    loadMoreSectionsAfterDelay.clear();
                }
                mRowCount = 0;
            }
            AdEventLogger.log(new StringBuilder("homefrag requestmeta "), targetPage, "Shared path ");
            // Without an SDK instance, the full load does nothing.
            if (mOttSDK != null) {
                // The spinner is shown only when it is not already visible.
                if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                    showProgress(true);
                }
                mOttSDK.getMediaManager().getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null) {
                            return;
                        }
                        NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/page/content","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                        showErrorLayout(error, true, error.getMessage(), "", errorCallback);
                        CustomLog.e(LOG_TAG, "requestSectionMetaData failure" + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ContentPage page) {
                        // A detached fragment or a null page ends the callback before any UI work.
                        if (getActivity() == null || page == null) {
                            return;
                        }
                        showProgress(false);
                        pageDataList = page.getPageData();
                        bannerList = page.getBanners();
                        filtersList = page.getFilters();
                        adUrlResponse = page.getAdUrlResponse();
                        if (adUrlResponse != null) {
                            ((FusionViliteMainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
                        }
                        updateFiltersMenu();
                        pageType = PageType.getType(page.getPageInfo().getPageType());
                        // The raw page type string is kept for loadNativeAds.
                        adPageType = page.getPageInfo().getPageType();
                        switch (pageType) {
                            case Content:
                            case Details:
                                if (page.getError() != null) {
                                    if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                                            && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                        showRecordingsErrorLayout(true, page.getError().getMessage(), page.getError().getDetails().getDescription(), null);
                                        return;
                                    }
                                    showContentNotFoundLayout(true, page.getError().getMessage(), page.getError().getDetails().getDescription(), null);
                                    return;
                                }
                                // After dark menus need a logged in user and a validated profile pin
                                if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                                        && menuList.get(mMenuPosition).getParams() != null
                                        && menuList.get(mMenuPosition).getParams().getIsDarkMenu() != null
                                        && menuList.get(mMenuPosition).getParams().getIsDarkMenu().equalsIgnoreCase("true")
                                        && targetPage.equalsIgnoreCase("after_dark")
                                        && menuList.get(mMenuPosition).getParams().getIsLoginRequired() != null
                                        && menuList.get(mMenuPosition).getParams().getIsLoginRequired().equalsIgnoreCase("true")) {
                                    // This after_dark gate matches the one in showData, but reads
                                    // the logged user from the SDK instance instead of the
                                    // preference helper.
                                    OttSDK ottSDK = OttSDK.getInstance();
                                    User loggedUser = ottSDK.getPreferenceManager().getLoggedUser();
                                    String profileName = "";
                                    if (loggedUser == null && (getActivity() != null || !getActivity().isFinishing())) {
                                        if (menuList.get(mMenuPosition).getParams().getLoginMessage() != null) {
                                            showNonLoggedUserAfterDarkNotFoundLayout(true, "", menuList.get(mMenuPosition).getParams().getLoginMessage(), null);
                                            return;
                                        }
                                    } else if (!isPinSuccess && ottSDK.getPreferenceManager().getLoggedUser() != null
                                            && menuList.get(mMenuPosition).getParams().getIsPinRequired() != null
                                            && menuList.get(mMenuPosition).getParams().getIsPinRequired().equalsIgnoreCase("true")) {
                                        User pinUser = ottSDK.getPreferenceManager().getLoggedUser();
                                        List<User.ProfileParentalDetails> profileParentalDetails = pinUser.getProfileParentalDetails();
                                        boolean isPinAvailable = false;
                                        if (profileParentalDetails != null) {
                                            for (User.ProfileParentalDetails details : profileParentalDetails) {
                                                if (pinUser.getProfileId().toString().equalsIgnoreCase(details.getProfileId().toString())) {
                                                    isPinAvailable = details.getPinAvailable();
                                                    profile_id = details.getProfileId().intValue();
                                                    profileName = details.getName();
                                                }
                                            }
                                        }
                                        if (!isPinAvailable) {
                                            if (menuList.get(mMenuPosition).getParams().getPinMessage() != null) {
                                                showisPinRequiredLayout(true, "Hi " + profileName, menuList.get(mMenuPosition).getParams().getPinMessage(), agreeAfterDarkCallback);
                                            }
                                            return;
                                        }
                                        long afterDarkExpiry = preferences.getAfterDarkExpiry();
                                        long currentTimeMillis = System.currentTimeMillis();
                                        if (afterDarkExpiry == 0 || currentTimeMillis - afterDarkExpiry >= Constants.afterDarkExpiryInSeconds) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("msg1", getResources().getString(R.string.pin_valid_title));
                                            map.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                                            NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, map, pinAvailableDialogListener);
                                            return;
                                        }
                                        preferences.setAfterDarkExpiry(currentTimeMillis);
                                    }
                                }
                                verticalRecyclerView.setAdapter(null);
                                filtersMenuLayout.setVisibility(View.GONE);
                                mAdapter = new RowController(HomeFragment.this, recycledViewPool, NavigationConstants.ROW_ITEM,
                                        ((FusionViliteMainActivity) getActivity()).bottomTabSelected,
                                        ((FusionViliteMainActivity) getActivity()).bottomTabSelectedPosition, mMenuPosition);
                                mAdapter.setFilterDuplicates(true);
                                if (pageType == PageType.Details) {
                                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(0, false);
                                    }
                                } else if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                    // The toolbar theme follows the back stack: an empty stack
                                    // gives theme 1 with the flag, otherwise theme 0 without it.
                                    // If reading the stack throws, theme 1 with the flag is used.
                                    try {
                                        int backStackEntryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                                        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(backStackEntryCount < 1 ? 1 : 0, backStackEntryCount < 1);
                                    } catch (Exception e) {
                                        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(1, true);
                                    }
                                }
                                // Tab-click reset for sports and favourites tabs. It happens here,
                                // so the old rows stay on screen until the new page arrives.
                                if (!isLoadmore && !TextUtils.isEmpty(Constants.TAB_CLICKED)
                                        && (Constants.TAB_CLICKED.equalsIgnoreCase("sports")
                                        || Constants.TAB_CLICKED.equalsIgnoreCase("favourites")
                                        || Constants.TAB_CLICKED.equalsIgnoreCase("favourites_mobile"))) {
                                    listRows.clear();
                                    loadMoreSections.clear();
                                    if (loadMoreSectionsAfterDelay != null) {
                                        loadMoreSectionsAfterDelay.clear();
                                    }
                                    mRowCount = 0;
                                }
                                setBannersData();
                                createListRows();
                                CustomLog.e(LOG_TAG, "listrows size2 = " + listRows.size());
                                if (listRows != null && listRows.size() >= 1) {
                                    mAdapter.setData(listRows, true);
                                    showRecyclerView();
                                    CustomLog.e(LOG_TAG, "copyofmodels size2 = " + mAdapter.getAdapter().getCopyOfModels().size());
                                    // Both branches end with a pass using false when nothing is
                                    // queued, whatever the model count. With queued sections the
                                    // flag stays true so paging can fetch them.
                                    if (listRows != null && (listRows.size() + 1) == mAdapter.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                                        CustomLog.e(LOG_TAG, "copyofmodels size3 = " + mAdapter.getAdapter().getCopyOfModels().size());
                                        mAdapter.setData(listRows, false);
                                    } else if (loadMoreSections.size() < 1) {
                                        mAdapter.setData(listRows, false);
                                    }
                                    // Attaches a row paging listener, replacing any earlier one,
                                    // before the controller is handed to the list.
                                    mPaginationScrollListener = getPaginationScrollListener(false);
                                    verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                                    setAdapter(mAdapter);
                                    // After a successful row load, the activity may show its
                                    // app-open popup, controlled by the application's
                                    // SHOW_APP_OPEN_POPUP flag.
                                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity && OTTApplication.SHOW_APP_OPEN_POPUP) {
                                        ((FusionViliteMainActivity) getActivity()).checkShowInstallOpenAppPopup();
                                    }
                                    break;
                                }
                                if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                                        && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                    showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.error_no_recordings_title), getErrorSubtitle(), null);
                                    return;
                                }
                                showContentNotFoundLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                return;
                            // Each List load starts with no unfavourite selection and select-all
                            // off.
                            case List:
                                unfavList.clear();
                                isSelectAll = false;
                                if (page.getError() != null) {
                                    if (menuList != null && mMenuPosition < menuList.size()
                                            && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                        showRecordingsErrorLayout(true, page.getError().getMessage(), page.getError().getDetails().getDescription(), null);
                                        return;
                                    }
                                    // Watchlist menus show a sign-in prompt to signed-out users
                                    // and the favourites not-found layout to signed-in users.
                                    if (menuList != null && mMenuPosition < menuList.size()
                                            && (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("watchlist")
                                            || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_watchlist"))) {
                                        if (CurrentUserHolder.getCurrentUser() == null && (getActivity() != null || !getActivity().isFinishing())) {
                                            showNonLoggedUserFavouriteNotFoundLayout(true, getResources().getString(R.string.player_signin_popup_title), getResources().getString(R.string.player_signin_popup_subtitle), null);
                                            return;
                                        }
                                        showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                                        return;
                                    }
                                    showContentNotFoundLayout(true, page.getError().getMessage(), page.getError().getDetails().getDescription(), null);
                                    return;
                                }
                                // The favourites header stays hidden. Select-all toggles: the
                                // first tap sets it and shows the cards again with the grid item
                                // type. The next tap clears it, shows them with the row item type,
                                // empties the selection and updates the activity's unfavourite
                                // button.
                                favouritesHeaderMenuLayout.setVisibility(View.GONE);
                                favSelectAll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomLog.e("HomeFragment", "Select all");
                                        if (!isSelectAll) {
                                            isSelectAll = true;
                                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                                        } else {
                                            isSelectAll = false;
                                            mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                                            unfavList.clear();
                                            ((FusionViliteMainActivity) getActivity()).toggleUnFavButton(unfavList);
                                        }
                                    }
                                });
                                ((FusionViliteMainActivity) getActivity()).toggleUnFavButton(unfavList);
                                verticalRecyclerView.setAdapter(null);
                                if (filtersList != null && filtersList.size() > 0) {
                                    filtersMenuLayout.setVisibility(View.VISIBLE);
                                }
                                recycledViewPool.clear();
                                String screenSource = null;
                                if (mBundle != null && mBundle.getString(NavigationConstants.SCREENSOURCE) != null) {
                                    screenSource = mBundle.getString(NavigationConstants.SCREENSOURCE);
                                }
                                if (mBundle != null && mBundle.containsKey(NavigationConstants.TITLE)) {
                                    title = mBundle.getString(NavigationConstants.TITLE);
                                }
                                String sourceForAnalytics = !TextUtils.isEmpty(screenSource) && screenSource.equalsIgnoreCase("search") ? "Search" : "Carousel";
                                // This grid controller also receives the page path.
                                mGridAdapter = new GridController(HomeFragment.this, page.getPageInfo().getPath(), title, sourceForAnalytics);
                                mGridAdapter.setFilterDuplicates(false);
                                // hasMoreData, cardsList, mPath, mCode and lastIndex prepare
                                // processListData for the next page. The path is the page's own;
                                // the code and last index come from the first section pane found.
                                hasMoreData = pageDataList.get(0).getSection().getSectionData().getHasMoreData();
                                cardsList = pageDataList.get(0).getSection().getSectionData().getCards();
                                mPath = page.getPageInfo().getPath();
                                int sectionIndex = -1;
                                for (int i = 0; i < page.getPageData().size(); i++) {
                                    if (page.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                                        mCode = page.getPageData().get(i).getSection().getSectionInfo().getCode();
                                        sectionIndex = i;
                                        break;
                                    }
                                }
                                if (sectionIndex > -1) {
                                    lastIndex = page.getPageData().get(sectionIndex).getSection().getSectionData().getLastIndex();
                                }
                                if (cardsList != null && cardsList.size() >= 1) {
                                    // These List cards are bound with the row item type, while
                                    // showData and the paging path use the grid item type.
                                    mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, true);
                                    showRecyclerView();
                                    if (cardsList != null && (cardsList.size() + 1) == mGridAdapter.getAdapter().getCopyOfModels().size()) {
                                        mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                                    }
                                    if (cardsList.size() > 0) {
                                        card = cardsList.get(0);
                                        setGridLayoutAndSpanCount(card);
                                    }
                                    mPaginationScrollListener = getPaginationScrollListener(true);
                                    mPaginationScrollListener.resetLoadingState(false);
                                    verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                                    setGridAdapter(mGridAdapter);
                                    return;
                                }
                                if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                                        && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                    showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.error_no_recordings_title), getErrorSubtitle(), null);
                                } else if (menuList != null && mMenuPosition >= 0 && mMenuPosition < menuList.size()
                                        && (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")
                                        || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites_mobile"))) {
                                    showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                                } else {
                                    showContentNotFoundLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                }
                                return;
                            default:
                                break;
                        }
                        // Reached after a row load that broke out of the switch, or after an
                        // unhandled page type; it marks the show-case tooltip as shown.
                        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                            if (!FusionViliteMainActivity.isShowCaseToolTipShown) {
                                FusionViliteMainActivity.isShowCaseToolTipShown = true;
                            }
                        }
                    }
                });
                // Opens a shared link once the page has started loading
                new Handler().postDelayed(new Runnable() {
                    // Runs 500 ms after the page request starts, whatever the request returns. A
                    // non-empty OTTApplication.sharedPath is acted on once and then cleared. The
                    // literal "watchoonelink" is cleared without navigating. A URL containing the
                    // configured LMS API URL, with a logged user, leads to payments when the user
                    // has no packages, to the take-a-test web view when the user has an LMS user
                    // name, and to an error dialog otherwise. Other http links open in a web view,
                    // and anything else is navigated as an item path.
                    @Override
                    public void run() {
                        if (!OTTApplication.sharedPath.isEmpty()) {
                            AdEventLogger.log(new StringBuilder("homefrag"), OTTApplication.sharedPath, "Shared path ");
                            if (OTTApplication.sharedPath.equalsIgnoreCase("watchoonelink")) {
                                OTTApplication.sharedPath = "";
                                OTTApplication.sharedPathTitle = "";
                                return;
                            }
                            OttSDK ottSDK = OttSDK.getInstance();
                            String lmsApiUrl = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext()).getLmsApiUrl();
                            String sharedPath = OTTApplication.sharedPath;
                            User loggedUser;
                            if (sharedPath != null && sharedPath.startsWith("http") && lmsApiUrl != null
                                    && OTTApplication.sharedPath.contains(lmsApiUrl)
                                    && ottSDK.getPreferenceManager() != null
                                    && (loggedUser = ottSDK.getPreferenceManager().getLoggedUser()) != null) {
                                if (loggedUser.getPackages() != null && loggedUser.getPackages().size() == 0) {
                                    NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_NOTIFICATION);
                                } else if (loggedUser.getAttributes() != null && loggedUser.getAttributes().getLms_user_name() != null
                                        && loggedUser.getAttributes().getLms_user_name().trim().length() > 0) {
                                    NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_TAKE_A_TEST, OTTApplication.sharedPath, OTTApplication.sharedPathTitle);
                                } else {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("msg2", "");
                                    map.put("msg1", "Something went wrong, Please send email to our support team");
                                    NavigationUtils.showDialog(getActivity(), DialogType.ERROR_MESSAGE_DIALOG, map, null);
                                }
                            } else if (OTTApplication.sharedPath.startsWith("http")) {
                                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_NOTIFICATION, OTTApplication.sharedPath, OTTApplication.sharedPathTitle);
                            } else {
                                // A leading "/" is dropped before the path is passed on, so
                                // "/movies/x" becomes "movies/x".
                                NavigationUtils.performItemClickNavigation(null, getActivity(),
                                        OTTApplication.sharedPath.startsWith("/") ? OTTApplication.sharedPath.substring(1) : OTTApplication.sharedPath, "");
                            }
                            OTTApplication.sharedPath = "";
                            OTTApplication.sharedPathTitle = "";
                        }
                    }
                }, 500);
            }
            // The full load ends here; load-more continues below.
            return;
        }
        // A load-more call while a batch is in flight is dropped; the next scroll asks again.
        if (isAPICallDone) {
            processSectionData(isLoadmore);
        }
    }

    /**
     * A non-null view means a record option. Otherwise actionId picks the branch: 35 toggles the
     * card in the unfavourite selection on a tap and selects it on a bind, 38 deletes it from
     * continue watching, and 143 removes a row.
     */
    @Override
    public void onActionItemClicked(Object item, int position, View view, int actionId, boolean isSourceActivity) {
        // The record-options branch also receives the view; every other branch goes by actionId.
        if (view != null) {
            UiUtils.onRecordItemClicked(item,position,view, actionId,getActivity(),this);
        }
        else if (actionId == 35) {
            // Only cards take part in the selection. After any such action, the activity's
            // unfavourite button is refreshed with the current list.
            if (item instanceof  Card) {
                String itemPath = ((Card) item).getTarget().getPath();
                // The selection is keyed by target path, so two cards with the same path count as
                // one. A tap on a card's box (the last argument true) toggles the card; the report
                // that each bind of a checked card sends only selects it, so a card bound again
                // while scrolling stays selected.
                if (isSourceActivity && unfavList.contains(itemPath)) {
                    unfavList.remove(itemPath);
                    if (isSelectAll)
                        isSelectAll = false;
                } else if (!unfavList.contains(itemPath)) {
                    unfavList.add(itemPath);
                }
            }
            ((FusionViliteMainActivity) getActivity()).toggleUnFavButton(unfavList);
        } else if (actionId == 38) {
            if (item instanceof Card) {
                // Removes the card from continue watching on the server, then from its row.
                refreshSectionData((Card) item);
            }
        }else if(actionId == 143){
           // Here position is a listRows index, and isSourceActivity decides whether the page is
           // fetched again.
           refreshSectionData(position,isSourceActivity);
         }
    }

    /**
     * Removes the row at a listRows index, shows the rows again and swaps the adapter while
     * keeping the scroll position. With isReload, the whole page is then fetched again through
     * requestSectionMetaData(false).
     */
    public void refreshSectionData(int position, boolean isReload) {
        listRows.remove(position);
        mAdapter.setData(listRows, true);
        notifyDataChange();
        if (isReload) {
            requestSectionMetaData(false);
        }
    }

    /**
     * Rebinds the list by swapping in the current controller's adapter, then after 1 s scrolls
     * back to the first fully visible item seen before the swap. The row controller is used when
     * present, the grid controller otherwise. Any exception, for example from a layout manager of
     * another type, is swallowed and the call ends quietly.
     */
    public void notifyDataChange() {
        try {
            if (mAdapter != null) {
                int position = ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Passing true as the second argument removes and recycles the existing views
                // during the swap.
                verticalRecyclerView.swapAdapter(mAdapter.getAdapter(), true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).scrollToPosition(position);
                    }
                }, 1000);

            } else if (mGridAdapter != null) {
                int position = ((GridLayoutManager) verticalRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                verticalRecyclerView.swapAdapter(mGridAdapter.getAdapter(), true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((GridLayoutManager) verticalRecyclerView.getLayoutManager()).scrollToPosition(position);
                    }
                }, 1000);

            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Deletes a card from continue watching. It needs a target with page attributes that hold an
     * id and a content type, and the id must parse as an int. On success the card is taken out of
     * the first row that contains it. A row left empty is removed, and after 200 ms headerItemList
     * is cleared and the adapter swapped. Otherwise the row is replaced, and after 200 ms the
     * controller is told that row changed. The server's reply is shown as a toast.
     */
    public void refreshSectionData(Card card) {
        if (card.getTarget() != null) {
            Target.PageAttributes pageAttributes = card.getTarget().getPageAttributes();
            if (pageAttributes != null) {
                if (pageAttributes.getId() != null
                        && pageAttributes.getContentType() != null) {
                    JSONObject mainObject = new JSONObject();
                    try {
                        mainObject.put("contentId", Integer.parseInt(pageAttributes.getId().trim()));
                        mainObject.put("contentType", pageAttributes.getContentType().trim());
                        // Set before the request, so the next requestSingleSectionData call skips
                        // its fetch once.
                        OTTApplication.isSingleSectionApiCalled = true;
                        APIUtils.getmMediaManager(requireContext().getApplicationContext()).deleteContentFromContinueWatch(mainObject, new MediaCatalogManager.MediaCatalogCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/delete/continuewatch/content","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                                if (getActivity() != null) {
                                    ErrorDialogHelper.show(error,getActivity(),0);
                                }

                            }

                            @Override
                            public void onSuccess(String apiResponse) {
                                if (mAdapter != null) {
                                    for (int i = 0; i < listRows.size(); i++) {
                                        if(listRows.get(i).getData()!=null) {
                                            // Works on a copy, so the old row's card list stays
                                            // unchanged and a new row object replaces it.
                                            List<Card> cardModelList = new ArrayList<>(listRows.get(i).getData());
                                            if (cardModelList.contains(card)) {
                                                cardModelList.remove(card);
                                                ListRowWithControls listRow = new ListRowWithControls("section", listRows.get(i).getHeaderItem(), cardModelList);
                                                if (listRow.getData() != null && listRow.getData().isEmpty()) {
                                                    listRows.remove(i);
                                                    if (cardModelList.isEmpty()) {
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                headerItemList.clear();
                                                                notifyDataChange();
                                                            }
                                                        },200);

                                                    }
                                                } else {
                                                    // rowPosition is a field so the delayed notify below
                                                    // can read it.
                                                    rowPosition = i;
                                                    listRows.set(i, listRow);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    mAdapter.setData(listRows, true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyModelChanged(rowPosition);
                                        }
                                    },200);


                                }
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), apiResponse, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Applies the filters chosen in the dialog. It writes the subtitle under the tapped menu, sets
     * filterApplied, empties the section queue and the rows, and resets paging. It then requests
     * the filtered grid, initialising the SDK first when there is no instance yet.
     */
    @Override
    public void onSaveFilters(String subtitle) {
        showContentLayout(true);
        showProgress(false);
        updateFiltersSubtitle(subtitle);
        filterApplied = true;
        if (loadMoreSections != null) {
            loadMoreSections.clear();
        }
        if (listRows != null) {
            listRows.clear();
        }

        if(mPaginationScrollListener != null) {
            mPaginationScrollListener.resetState();
        }


        if (mOttSDK == null) {
            OttSDK.init(mContext, Constants.DEVICE_ID, UiUtils.getTenantBuildType(requireContext()), 13, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onProgressChanged(double downloadedStatus) {

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("HomeFragment", "API", "init","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                    CustomLog.e(LOG_TAG, "initSDK failure" + error.getMessage());
                }

                @Override
                public void onSuccess(String apiResponse) {
                    mOttSDK = OttSDK.getInstance();

                    requestFiltersData();


                }

            });

            OttSDK.setLogEnabled(false);
        } else {


            requestFiltersData();


        }
    }

    /**
     * Saves the chosen language and genre preferences on the server. On success it also stores
     * them locally under "languageSelected" and "genreSelected", then asks the activity to
     * refresh. Only a "Save" action with at least one non-empty value sends anything. A failure
     * shows an error dialog and goes back.
     */
    @Override
    public void onSaveLanugageGenreFilters(String action, String languageFilters, String genreFilters) {
        CustomLog.d("DEBUG", "onSaveFilters ");
        if (action.equalsIgnoreCase("Save")) {
            if (TextUtils.isEmpty(languageFilters) && TextUtils.isEmpty(genreFilters)) {
                return;
            }
            OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(getContext().getApplicationContext());
            if (ottSdkInstance != null && ottSdkInstance.getUserManager() != null) {
                ottSdkInstance.getUserManager().updateUserLanguageGenrePreferences(languageFilters, genreFilters, new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() != null) {
                            NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/auth/update/session/preference","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                            ErrorDialogHelper.show(error, getActivity(), 1);
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onSuccess(String apiResponse) {
                        Preferences.instance(getActivity()).setStringPreference("languageSelected", languageFilters);
                        Preferences.instance(getActivity()).setStringPreference("genreSelected", genreFilters);
                        if (getActivity() != null) {
                            ((FusionViliteMainActivity) getActivity()).completeRefresher();
                        }
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.handleEmptySuccess(this);
                    }
                });
            }
        }
    }

    /**
     * Falls back to the not-available marker when the fragment is hosted outside the main
     * activity.
     */
    private String getEventName() {
        if (getActivity() instanceof FusionViliteMainActivity) {
            return ((FusionViliteMainActivity) getActivity()).getPageEventName();
        } else
            return AnalyticsUtils.NOT_AVAILABLE;
    }

    private ScreenType getScreenType() {
        if (getActivity() instanceof FusionViliteMainActivity) {
            return ((FusionViliteMainActivity) getActivity()).getScreenType();
        } else
            return ScreenType.NONE;
    }

    /**
     * Sends analytics for a tapped item. For cards it records the show name. When the application
     * marks a promotional view-all click, it also sends a view-all event, sets promo and clears
     * the mark; a card without display data skips this part. For headers it sends a view-all event
     * and builds a section name from the view-all prefix and the header name. The final event uses
     * that section name when it is not blank, and the page event name otherwise.
     */
    private void trackEvent(Object item, int position) {
        StringBuilder section_name = new StringBuilder();
        if (item instanceof Card) {
            try {
                HashMap<String, String> attributes = new HashMap<String, String>();
                attributes.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, ((Card) item).getDisplay().getTitle());
                String carousel_name = MyRecoManager.getInstance().getCarouselTitle();
                if(OTTApplication.promotionalViewAllClick) {
                    if(getActivity() != null) {
                        String parent_id = ((FusionViliteMainActivity)getActivity()).bottomTabSelected;
                        String show_name = TextUtils.isEmpty(((Card) item).getDisplay().getTitle()) ? "" : ((Card) item).getDisplay().getTitle();
                        CleverTap.moviesEventViewAllClicked(carousel_name, position, parent_id, "Yes");
                    }
                        promo = true;
                        OTTApplication.promotionalViewAllClick = false;
                }
                AnalyticsV2.getInstance().trackEvent(navFromPath, attributes);
            }catch (NullPointerException e){
            }

        } else if (item instanceof HeaderItemWithControls) {
            if(getActivity() != null) {
                String parent_id = ((FusionViliteMainActivity)getActivity()).bottomTabSelected;
                CleverTap.moviesEventViewAllClicked(((HeaderItemWithControls) item).getName(), position, parent_id,"");
            }
            section_name = section_name.append(AnalyticsUtils.EVENT_VIEW_ALL).append(((HeaderItemWithControls) item).getName());
        }
        // Cards leave section_name empty, so their event is named after the page.
        AnalyticsUtils.getInstance().trackAnalyticsEvent(getScreenType(), null, item, null, section_name.toString().trim().length() > 0 ? section_name.toString() : getEventName(), getEventName());
    }

    /**
     * Opens the view-all page for a row header. It hides the toolbar logo and bottom bar, stops
     * the banner video, restores the favourites toolbar on favourites pages, tracks the click and
     * navigates to a Content page for the header.
     */
    @Override
    public void onHeaderClicked(Object item, int position) {
        OTTApplication.isDrawerOpen = false;
        if(!isFavourites){
            OTTApplication.is_nav_drawer = false;
        }
        FusionViliteMainActivity activity= (FusionViliteMainActivity) getActivity();
        activity.enableToolBarLogo(false);
        activity.showBottomBar(false);
        if(rvPager != null) {
            rvPager.resetVideoView();
        }
        if(isFavourites)
            activity.updateToolBar(false,"Favourites",false);

        trackEvent(item, position);
        if (mFragmentHost != null) {
            mFragmentHost.showBottomBar(false);
        }

        NavigationUtils.performHeaderNavigation("",getActivity(), PageType.Content, item);

    }

    /**
     * Handles a tap on a card or content element. Taps are debounced through the activity: once
     * one is accepted, others are ignored until the activity's runnable, posted for 1000 ms,
     * clears its flag. Subscribe, sign-in and sign-up elements open the matching screen for a
     * result. PDF cards open in a web view, cards carrying an ad unit id do nothing, and other
     * items are navigated to with their MyReco tracking id and then reported.
     */
    @Override
    public void onItemClicked(String firebase_Pattern,Object item, int position) {
        if(item==null)
            return;
        if(rvPager!=null){
            rvPager.resetVideoView();

        }

        FusionViliteMainActivity activity= (FusionViliteMainActivity) getActivity();
        activity.enableToolBarLogo(false);
        if (!activity.isClicked()) {
            activity.setClicked(true);
            activity.clickHandler.postDelayed(activity.isClickedRunnable, 1000);


            trackEvent(item, 0);

            if(item instanceof Content.Elements){
                Content.Elements elements = (Content.Elements) item;

                if(elements.getElementSubtype()!=null && elements.getElementSubtype().equalsIgnoreCase("Subscribe")){
                    Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                    intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
                    intent.putExtra(NavigationConstants.NAV_FROM, "button");
                    startActivityForResult(intent, 18);
                }else if(elements.getElementSubtype()!=null && elements.getElementSubtype().equalsIgnoreCase("Signin")){
                    Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                    intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                    intent.putExtra(NavigationConstants.NAV_FROM, ScreenType.SIGNIN.getValue());
                    intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_CONTENT_SIGNIN);
                    startActivityForResult(intent, 15);
                }else if(elements.getElementSubtype()!=null && elements.getElementSubtype().equalsIgnoreCase("Signup")){
                    Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                    intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP);
                    intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_CONTENT_REGISTER);
                    startActivityForResult(intent, 16);

                }
            }else {



                if (item instanceof Card) {
                    Card card = (Card) item;
                    // A PDF page subtype opens the target path in a web view and skips the normal
                    // navigation and reporting.
                    if (card.getTarget() != null && card.getTarget().getPageAttributes() != null && card.getTarget().getPageAttributes().getPageSubtype() != null
                            && card.getTarget().getPageAttributes().getPageSubtype().equalsIgnoreCase("pdf")) {


                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PDF, card.getTarget().getPath(), "");

                        return;
                    }
                    // Cards whose metadata carries an ad unit id do nothing on tap.
                    if(card.getMetadata()!=null && card.getMetadata().getAdUnitId()!=null){
                        return;
                    }

                }

                String title = "";
                if (getActivity() instanceof FusionViliteMainActivity) {
                    title = ((FusionViliteMainActivity) getActivity()).getPageEventName();
                }
                // On the watch list page, an open favourites action menu is closed before
                // navigating.
                if (title.equalsIgnoreCase("WatchList_Page") && ((FusionViliteMainActivity) getActivity()).favouritesActionMenuLayout.getVisibility() == View.VISIBLE)
                    ((FusionViliteMainActivity) getActivity()).favouritesActionMenuLayout.setVisibility(View.GONE);

                String sub_home_id = "";
                // The row at the carousel position stored by MyRecoManager supplies the tracking
                // id and records the tapped index. A negative position, or one outside listRows,
                // is ignored.
                if (listRows != null && listRows.size() > 0){
                    if(MyRecoManager.getInstance().getCarouselPosition() < listRows.size() && MyRecoManager.getInstance().getCarouselPosition() < listRows.size()) {
                        int carousel_num = MyRecoManager.getInstance().getCarouselPosition();
                        if(carousel_num >= 0){
                            ListRowWithControls listRow = listRows.get(carousel_num);
                            if (listRows.get(carousel_num).getHeaderItem() != null && listRows.get(carousel_num).getHeaderItem().getmTrackingID() != null) {
                                sub_home_id = listRows.get(carousel_num).getHeaderItem().getmTrackingID();
                            }
                            listRow.setSelectedIndex(position);
                        }
                    }
                }
                OTTApplication.isDrawerOpen=false;
                // Favourites clicks set the application's favourites navigation flags, and mark
                // the drawer open for template cards unless favourites were opened from a tab.
                if ((isFavourites && !isSports)) {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("my bingeList");
                    OTTApplication.is_Nav_fav =true;
                    OTTApplication.is_nav_home =true;
                    if(!OTTApplication.FAV_FROM_TAB){
                    if(((Card) item).getTemplate()!=null) {
                        OTTApplication.isDrawerOpen = true;
                    }
                    }

                }
                // An empty firebase pattern is replaced by the page event name.
                NavigationUtils.performItemClickNavigation(this,getActivity(), item, TextUtils.isEmpty(firebase_Pattern) ? title : firebase_Pattern, sub_home_id);
                if (item instanceof Card) {
                    MyRecoManager.getInstance().setTAB_NAME("home");
                    eventCTCarouselClicked(item, sub_home_id);
                }
            }

        }
    }

    /**
     * The host activity must implement FragmentHost, or this cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * Restores toolbar and bottom bar state for whichever fragment is in the content frame. A
     * Details fragment expands the toolbar and stops here. For a HomeFragment, favourites mode
     * hides the bottom bar, a favourites tab with the drawer closed shows it, and a non-home
     * Content page shows the toolbar with its title. Any exception collapses the toolbar. The home
     * tab then reloads after playback, and the favourites action menu stays open only if it
     * already is.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mFragmentHost != null) {
            Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
            try {
                if (currentFragment instanceof DetailsFragment) {
                    mFragmentHost.expandToolBar(true);
                    return;
                }
                mFragmentHost.expandToolBar(false);
                if (currentFragment instanceof HomeFragment) {
                    if (isFavourites) {
                        OTTApplication.fav = true;
                        if (!OTTApplication.FAV_FROM_TAB && !OTTApplication.isPlayerPage) {
                            OTTApplication.isDrawerOpen = true;
                        }
                        if (activity instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) activity).showBottomBar(false);
                        }
                    } else if (OTTApplication.FAV_FROM_TAB && !OTTApplication.isDrawerOpen && OTTApplication.is_nav_drawer) {
                        if (activity instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) activity).showBottomBar(true);
                        }
                    } else if (contentPage != null && contentPage.getPageInfo() != null
                            && contentPage.getPageInfo().getCode() != null
                            && !contentPage.getPageInfo().getCode().equalsIgnoreCase("home")) {
                        if (pageType != null && pageType == PageType.Content) {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbar_title.setText(title);
                            isTitleAvailable = true;
                            if (activity instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) activity).showBottomBar(false);
                            }
                        }
                    }
                } else if (((FusionViliteMainActivity) mContext).isBottomBarVisible()) {
                    ((FusionViliteMainActivity) mContext).enableToolBarLogo(true);
                }
            } catch (Exception e) {
                mFragmentHost.expandToolBar(false);
            }
            // The title is set on the host only when a GridFragment is current, the bottom bar is
            // hidden and a title exists.
            if ((navigatedFrom == null || !navigatedFrom.equalsIgnoreCase("home") || mFragmentHost == null || title == null)
                    && title != null && activity instanceof FusionViliteMainActivity
                    && !((FusionViliteMainActivity) activity).isBottomBarVisible() && currentFragment instanceof GridFragment) {
                mFragmentHost.setTitle(title);
            }
            // After content was played on the home tab by a logged-in user, a page without a
            // continue watching row is refreshed in full. Otherwise only that row is reloaded,
            // unless a player is present.
            if (currentFragment instanceof HomeFragment && currentFragment.getTag() != null
                    && currentFragment.getTag().equalsIgnoreCase("HomeFragmenthome") && OTTApplication.isContentPlayed
                    && APIUtils.getUtilPreferenceManager(mContext).getLoggedUser() != null) {
                if (headerItemList.isEmpty()) {
                    refreshData(true);
                } else if (!OTTApplication.IS_PLAYER_PRESENT) {
                    getPageSectionContent();
                }
            }
        }
        boolean isMainActivity = activity instanceof FusionViliteMainActivity;
        // An open favourites action menu stays open; otherwise it is hidden.
        if (isMainActivity && ((FusionViliteMainActivity) activity).favouritesActionMenuLayout.getVisibility() == View.VISIBLE) {
            ((FusionViliteMainActivity) activity).favouritesActionMenuLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (isMainActivity) {
            ((FusionViliteMainActivity) activity).favouritesActionMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down view-bound state so a later view starts clean. It hides and detaches the list,
     * empties the pool, rows and headers, cancels the delayed section fetch, resets the batch
     * cursor and the bind flag, and asks the media manager to cancel all requests. The section
     * queues and cardsList are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        verticalRecyclerView.setVisibility(View.GONE);
        verticalRecyclerView.setAdapter(null);
        recycledViewPool.clear();
        listRows.clear();
        if (headerItemList != null) {
            headerItemList.clear();
        }
        if (handler != null) {
            handler.removeCallbacks(fetchAfterDelayAction);
        }
        mRowCount = 0;
        isDataBind = false;
        if (mOttSDK != null && mOttSDK.getMediaManager() != null) {
            mOttSDK.getMediaManager().cancelAll();
        }
    }

    /**
     * On first becoming visible since the last view, pushes the existing data again after 100 ms:
     * rows if there are any, otherwise grid cards, using the row item type for favourites targets.
     * isDataBind is set even when there was nothing to push. When visible and resumed, the live
     * page's toolTopPosition becomes 1 with banners and 0 without. A cache refresh requested by
     * the activity reloads the page if it has data, then clears the request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && !isDataBind) {
            if (listRows.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setData(listRows, false);
                        showRecyclerView();
                    }
                }, 100);
            } else if (cardsList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(targetPage!=null && targetPage.contains("favourites")){
                            mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                        }else {
                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                        }
                        showRecyclerView();
                        card = cardsList.get(0);
                        setGridLayoutAndSpanCount(card);

                    }
                }, 100);
            }
            isDataBind = true;
        }
        if(this.isVisibleToUser && isResumed()) {
            if (targetPage!=null && targetPage.equalsIgnoreCase("live")){
                  toolTopPosition = 0;
                if(bannerList != null && bannerList.size()>=1)
                    toolTopPosition = toolTopPosition + 1;
                else
                    toolTopPosition = 0;
            }

             if(getActivity() != null && getActivity() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity)getActivity()).doViewpagerCacheRefresh){

                 if((listRows != null && listRows.size()>0) || (cardsList != null && cardsList.size()>0)){
                     refreshData(true);
                     ((FusionViliteMainActivity)getActivity()).doViewpagerCacheRefresh=false;
                 }
            }

        }
    }

    /**
     * Shows the loaded list: the content area on, the spinner and swipe spinner off.
     */
    private void showRecyclerView() {
        showContentLayout(true);
        showProgress(false);
        swipeView.setRefreshing(false);
    }

    /**
     * Reloads the continue watching row of the home tab. When the activity's current fragment is
     * the home tab, this instance takes over its rows, controller, headers and target page, so the
     * changes below land in that fragment's list. Without a continue watching header, the home tab
     * is refreshed after 1 s. Otherwise, after 1 s, the first header's view-all path and section
     * code are fetched with up to 10 cards, and the row with the same view-all path is replaced
     * and notified again after 200 ms.
     */
    public void getPageSectionContent() {
        Fragment currentFrag = ((FusionViliteMainActivity) getActivity()).currentSelectedFragment;
        String  fragTag="";
        if(currentFrag!=null)
            fragTag = currentFrag.getTag();
        if((!TextUtils.isEmpty(fragTag)) && currentFrag != null && currentFrag instanceof HomeFragment && ((fragTag).equalsIgnoreCase("HomeFragmenthome"))) {
            listRows       = ((HomeFragment) currentFrag).listRows;
            mAdapter       = ((HomeFragment) currentFrag).mAdapter;
            headerItemList = ((HomeFragment) currentFrag).headerItemList;
            targetPage     = ((HomeFragment) currentFrag).targetPage;
        }
        if(headerItemList.isEmpty()){
            if((!TextUtils.isEmpty(fragTag)) && fragTag.equalsIgnoreCase("HomeFragmenthome")){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(true);
                    }
                },1000);
                // The played flag is cleared so onResume does not reload again. Without a header
                // on another tab, nothing is done.
                OTTApplication.isContentPlayed=false;
            }
            return;
        }else {
            String path = headerItemList.get(0).getControls().getViewAllTargetPath();
            String code = headerItemList.get(0).getSectionInfo().getCode();
            // Set so the next requestSingleSectionData call skips its fetch once.
            OTTApplication.isSingleSectionApiCalled=true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view-all path is used as the page, with no filter parameter.
                    APIUtils.getmMediaManager(mContext).getPageSectionContent(path, code, -1, 10, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            OTTApplication.isContentPlayed=false;
                        }

                        @Override
                        public void onSuccess(List<Section.SectionData> apiResponse) {
                            showProgress(false);
                            OTTApplication.isContentPlayed=false;
                            for (int i = 0; i < listRows.size(); i++) {

                                // Rows are matched by view-all target path, ignoring case; only
                                // the first match is replaced.
                                if (listRows.get(i).getHeaderItem().getControls()!=null&&!TextUtils.isEmpty(listRows.get(i).getHeaderItem().getControls().getViewAllTargetPath()) && listRows.get(i).getHeaderItem().getControls().getViewAllTargetPath().equalsIgnoreCase(path)) {
                                    List<Card> cardList = apiResponse.get(0).getCards();
                                    ListRowWithControls listRow = new ListRowWithControls("section", listRows.get(i).getHeaderItem(), cardList);
                                    listRows.set(i, listRow);
                                    mAdapter.setData(listRows, true);
                                    final int rowPosition = i;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyModelChanged(rowPosition);
                                        }
                                    }, 200);

                                    return;
                                }
                            }
                        }
                    });
                }
            },1000);

        }

    }

    /**
     * Reloads one section, by code, into the home tab's rows. An empty code or a set
     * isSingleSectionApiCalled flag skips the fetch and clears the flag, so each setting of the
     * flag skips one call. On success, the row whose section code matches, ignoring case, gets the
     * first returned section's cards, is notified again after 200 ms, and
     * sectionRefreshDataUpdated is set.
     */
    public void requestSingleSectionData(String code) {
        if(TextUtils.isEmpty(code) || OTTApplication.isSingleSectionApiCalled){
            OTTApplication.isSingleSectionApiCalled=false;
            return;
        }
         OTTApplication.isSingleSectionApiCalled=false;
        // The home tab's rows and controller are taken over as in getPageSectionContent.
        Fragment mCurrentFrag=((FusionViliteMainActivity)getActivity()).currentSelectedFragment;
        if(mCurrentFrag != null && mCurrentFrag instanceof HomeFragment && mCurrentFrag.getTag().equalsIgnoreCase("HomeFragmenthome")) {
            listRows =((HomeFragment)mCurrentFrag).listRows;
            mAdapter =((HomeFragment)mCurrentFrag).mAdapter;

        }
        APIUtils.getmMediaManager(getContext()).getPageSectionContent(targetPage, code, -1, pageSectionContentCount, null,getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/v1/section/data","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<Section.SectionData> apiResponse) {

                if(listRows != null){
                    for (int i = 0; i < listRows.size(); i++) {
                        String listCode=null;
                        if(listRows.get(i)!= null && listRows.get(i).getHeaderItem()!= null && listRows.get(i).getHeaderItem().getSectionInfo()!= null){
                            listCode=listRows.get(i).getHeaderItem().getSectionInfo().getCode();
                        }
                        if (!TextUtils.isEmpty(listCode)&& !TextUtils.isEmpty(code) && listCode.equalsIgnoreCase(code)) {
                            List<Card> cardList = apiResponse.get(0).getCards();
                                ListRowWithControls listRow = new ListRowWithControls("section", listRows.get(i).getHeaderItem(), cardList);
                                listRows.set(i, listRow);
                                mAdapter.setData(listRows, true);
                                final int rowPosition = i;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyModelChanged(rowPosition);
                                }
                            }, 200);
                            sectionRefreshDataUpdated = true;
                            return;
                        }

                    }
                }
            }
        });

    }

    /**
     * Switches this fragment to another target page. The same page, ignoring case, is a no-op.
     * Otherwise the error view and swipe spinner are reset, pending SDK requests cancelled, the
     * list hidden and all row state cleared before initSDK(false) loads the new page.
     */
    public void refreshData(String targetPage){
        if (this.targetPage.equalsIgnoreCase(targetPage))
            return;
        this.targetPage = targetPage;
        showErrorView(false);
        if(swipeView != null) {
            swipeView.setRefreshing(false);
        }
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null)
            OttSDK.getInstance().getMediaManager().cancelAll();

        if (verticalRecyclerView != null)
            verticalRecyclerView.setVisibility(View.GONE);

        if (loadMoreSections != null)
            loadMoreSections.clear();
        if(loadMoreSectionsAfterDelay !=null)
            loadMoreSectionsAfterDelay.clear();
        if (listRows != null)
            listRows.clear();
        if(headerItemList!=null)
            headerItemList.clear();
        if (recycledViewPool != null)
            recycledViewPool.clear();

        if(mPaginationScrollListener != null)
            mPaginationScrollListener.resetState();

        showProgress(true);
        initSDK(false);

    }

    /**
     * Fetches the next grid page from mPath, mCode and lastIndex, and only when isLoadmore is
     * true. The response updates lastIndex and hasMoreData, its cards are appended to cardsList,
     * and the grid is set with hasMoreData as its flag. A failure sets hasMoreData back to true,
     * so a later scroll retries. An empty response changes nothing and leaves hasMoreData false,
     * so later scrolls only reset the loading state.
     */
    private void processListData(boolean isLoadmore) {
        if (isLoadmore) {
            APIUtils.getmMediaManager(requireContext().getApplicationContext()).getPageSectionContent(mPath, mCode, lastIndex, pageSectionContentCount, null,null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("HoneFragment", "API", "/service/api/v1/section/data","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                    hasMoreData = true;
                    if (mPaginationScrollListener != null)
                        mPaginationScrollListener.resetLoadingState(false);
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    if (!isLoadmore) {
                        showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                    }
                }

                @Override
                public void onSuccess(List<Section.SectionData> apiResponse) {
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);


                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        lastIndex = apiResponse.get(0).getLastIndex();
                        hasMoreData = apiResponse.get(0).getHasMoreData();
                        if(cardsList != null){
                            cardsList.addAll(apiResponse.get(0).getCards());
                        }
                        if (cardsList != null && !cardsList.isEmpty()) {
                            // The grid's flag follows hasMoreData, so after the last page it is
                            // set with false.
                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, hasMoreData);
                            if (mPaginationScrollListener != null)
                                mPaginationScrollListener.resetLoadingState(true);

                        } else {
                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                            showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                        }

                    }

                }
            });
        }
    }

    /**
     * The listener gets the absolute offset and the up, down and end-of-list callbacks from the
     * scroll listener in onViewCreated.
     */
    public void setViewScrollListener(AppRecyclerViewScrollListener viewScrollListener) {
        this.mViewScrollListener = viewScrollListener;
    }

    /**
     * Only option 28 acts, asking the activity to refresh its pager.
     */
    public void OnRecordOptionSelected(Object item, int options) {
        if(options == 28){
            ((FusionViliteMainActivity)getActivity()).refreshPager();
        }
    }

    /**
     * Loads up to maxCount native ads for this page when ads and native ads are enabled and a page
     * type is known. List pages get ad cards in the grid; other page types get ad rows. Ads loaded
     * earlier are dropped first, and every loaded ad triggers insertAdsInMenuItems over all ads
     * loaded so far.
     */
    public void loadNativeAds(AdUrlType.Position position, String adUnitId) {
        if(!UiUtils.showAds || !UiUtils.showNativeAds)
            return;
        if(adPageType == null || adPageType.trim().length()<1)
            return;
        boolean isList = true;
        // An unknown page type counts as Error, and so not as a list.
        switch (PageType.getType(adPageType) == null ? PageType.Error : PageType.getType(adPageType)) {
            case List:
                isList =true;
                break;
            default:
                isList= false;
                break;
        }
        // The interval and count arrive as strings and must parse as integers, or parseInt throws.
        int interval = Integer.parseInt(position.getInterval());
        int maxCount = Integer.parseInt(position.getMaxCount());
        if (getActivity() != null) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(),adUnitId);
            if(nativeAdList!= null)
                nativeAdList.clear();
            if (adLoader != null) {
                adLoader = null;
            }
            boolean finalIsList = isList;

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            nativeAdList.add(nativeAd);
                            CustomLog.d("DFP ADS","loadednative");
                            insertAdsInMenuItems(interval, finalIsList);
                        }
                    });

            // Default video options are attached to the native ad request.
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(new AdListener() {
                       @Override
                       public void onAdFailedToLoad(LoadAdError adError) {
                           CustomLog.d("DFP ADS","error"+String.format(Locale.getDefault(),
                                   "domain: %s, code: %d, message: %s",
                                   adError.getDomain(), adError.getCode(), adError.getMessage()));
                       }
                   });

            AdLoader adLoader = builder.build();

            // Load multiple native ads
            adLoader.loadAds(new AdRequest.Builder().build(), maxCount);
        }

    }

    // Inserts the loaded native ads every interval rows or cards
    public void insertAdsInMenuItems(int interval,boolean islist) {
        // itemCount is read before any insertion. For rows, positions go interval, then plus
        // interval plus one, because each inserted row shifts the rest: interval 3 with 8 rows
        // puts ads at 3 and 7. For cards, positions advance by interval alone: interval 4 with 10
        // cards puts ads at 4 and 8. A position that already holds an ad is not filled again, so
        // repeated calls as more ads arrive add no duplicates. The adapter is updated only when
        // something was inserted.
        if(nativeAdList.isEmpty()) return;
        int itemCount = 0;
        if(! islist){
            itemCount = listRows.size();
        }else{
            itemCount = cardsList.size();
        }

        int position = interval;
        for (NativeAd nativeAd : nativeAdList) {
            if (!islist) {

                ListRowWithControls listRow = new ListRowWithControls(1,nativeAd);

                listRow.setIsads(true);
                // Once the position reaches the row count read at the start, the remaining ads are
                // not placed.
                if (position < itemCount) {
                    if (!listRows.get(position).isIsads()) {
                        listRows.add(position, listRow);

                    }

                    position = position + 1+interval;
                }
            }else{
                if (position < itemCount) {
                    // A position that already holds a native ad card is kept and skipped.
                    if (cardsList.get(position).getCardType().equalsIgnoreCase( PosterType.NATIVE_AD_POSTER.getValue())) {
                        position = position + interval;
                        continue;
                    }
                    // A card that already carries an ad object is left in place, and the position
                    // still advances.
                    if(cardsList.get(position).getAdObject()==null) {
                        Card card = new Card();
                        card.setCardType(PosterType.NATIVE_AD_POSTER.getValue());
                        card.setAdObject(nativeAd);
                        cardsList.add(position, card);
                    }
                    position = position +interval;

                }
            }
        }

        if (!islist) {
            if(listRows.size()>itemCount) {
                if (mAdapter != null) {
                    mAdapter.setData(listRows, true);
                }
            }
        }else{
            if(cardsList.size()>itemCount) {
                if (mGridAdapter != null) {
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
                }
            }
        }
    }

    /**
     * Row index read by the delayed notifyModelChanged in refreshSectionData(Card); -1 before any
     * card removal.
     */
    public int rowPosition=-1;

    /**
     * Creates a profile PIN from the dialog. The entered number is zero-padded to four digits, so
     * 7 becomes "0007", and sent with profile_id and fixed parental and lock settings. The error
     * layout is hidden during the request. Success stores now as the after_dark time, refreshes
     * the user info and shows the success dialog, whose agree goes to successAfterDarkCallback.
     * Failure brings the error layout back and shows the message in a toast. A cancelled dialog
     * does nothing.
     */
    public void createPinDialog(HashMap map, RelativeLayout error_layout) {
        NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, map, new DialogListener() {
            @Override
            public void itemClicked(boolean success, int npos, HashMap map) {
                if (success) {
                    String pin = String.format("%04d", npos);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("profileId", profile_id);
                        obj.put("pin", pin);
                        obj.put("isProfileLockActive", false);
                        obj.put("addProfilePinEnable", false);
                        obj.put("isParentalControlEnable", true);
                        showProgress(true);
                        if (error_layout != null)
                            error_layout.setVisibility(View.GONE);
                        UserManager mUserManager = APIUtils.getOTTSdkInstance(requireContext().getApplicationContext()).getUserManager();
                        mUserManager.createUserProfileLock(obj,new UserManager.UserCallback<String >() {
                            @Override
                            public void onSuccess(String profileUpdateResult) {
                                showProgress(false);
                                preferences.setAfterDarkExpiry(System.currentTimeMillis());
                                // The user info is requested again here, but its result is not
                                // used.
                                mUserManager.getUserInfo(new UserManager.UserCallback<User>() {
                                    @Override
                                    public void onSuccess(User loggedUserInfo) {

                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                        NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/auth/user/info","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                                    }

                                    @Override
                                    public void onEmptySuccess() {
                                        UserCallbackDefaults.handleEmptySuccess(this);
                                    }
                                });
                                showAfterDarkAgreeSuccessDialog(true, getResources().getString(R.string.afterDarkSuccess), "", successAfterDarkCallback);
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.handleEmptySuccess(this);
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                showProgress(false);
                                NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/auth/create/user/profile/lock","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                                if (error_layout != null)
                                    error_layout.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        });

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void itemClicked(boolean success, int nPosition, int from_screen) {

            }
        });
    }

    /**
     * Agree opens PIN creation, with a message formatted with the configured PIN length and no
     * forgot option; cancel sends the user to the home page.
     */
    public AfterDarkCallback agreeAfterDarkCallback = new AfterDarkCallback() {
        @Override
        public void onAgree(RelativeLayout error_layout) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg1", String.format(getActivity().getResources().getString(R.string.pinRegText), Configurations.ParentalControlPinLength));
            map.put("isShowForgot", false);
            createPinDialog(map, error_layout);

        }

        @Override
        public void onCanceled() {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).goToHomePage();
        }
    };



    /**
     * Agree after a PIN was created marks it validated and reloads the page through
     * initSDK(false), which then passes the gate.
     */
    public AfterDarkCallback successAfterDarkCallback = new AfterDarkCallback() {
        @Override
        public void onAgree(RelativeLayout error_layout) {
            isPinSuccess = true;
            initSDK(false);
        }

        @Override
        public void onCanceled() {

        }
    };

    /**
     * Handles the PIN entry dialog. On a confirmed entry, index 1 opens the forgot-PIN screen; any
     * other index is the entered PIN, zero-padded to four digits and validated for profile_id. A
     * valid PIN marks success, reloads and stores now as the after_dark time. An invalid one
     * reopens this dialog with the error and the entered PIN. A dismissed dialog hides the spinner
     * and returns to the home page.
     */
    private DialogListener pinAvailableDialogListener = new DialogListener() {
        @Override
        public void itemClicked(boolean success, int index, HashMap values) {
            if (success) {
                if (index == 1) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.FORGOT_PIN, NavigationConstants.NAV_FROM_HOME, "", 32, false, false);
                } else {
                    String pin = String.format("%04d", index);
                    OttSDK.getInstance().getUserManager().validateUserProfilePin(profile_id, pin, new UserManager.UserCallback<String>() {

                        @Override
                        public void onSuccess(String apiResponse) {
                            DebugLogger.log("pin success : ", apiResponse, "DEBUG");
                            isPinSuccess = true;
                            // initSDK runs before the time is stored, and the gate is still passed
                            // because isPinSuccess is already set.
                            initSDK(false);
                            preferences.setAfterDarkExpiry(System.currentTimeMillis());
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("HomeFragment", "API", "/service/api/auth/validate/pin","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("msg1", getResources().getString(R.string.pin_valid_title));
                            map.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                            map.put("errorMsg", error.getMessage());
                            map.put("PIN", pin);
                            NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, map, pinAvailableDialogListener);
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.handleEmptySuccess(this);
                        }
                    });
                }
            } else {
                showProgress(false);
                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity) getActivity()).goToHomePage();
            }
        }
        @Override
        public void itemClicked(boolean success, int from_screen, int to_screen) {

        }
    };

}
