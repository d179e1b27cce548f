/*
 * Shows a details screen for one piece of content. It takes a ContentPage from the fragment
 * arguments or from the application's page cache, fills in the header, action buttons,
 * description, share, favourite, record and start-over controls, and lists the page's sections
 * either as vertical rows driven by RowController or as tabs in a ViewPager. onCreateView finds
 * the views and wires the listeners, onActivityCreated loads the page and runs setDetailsTailData,
 * and onResume runs setDetailsHeadData, so both builders share the contentPage and mContentType
 * fields. Sections that arrive without cards are queued in loadMoreSections and fetched in batches
 * when the user scrolls to the bottom. Recording, favourites and order-status checks call the SDK
 * and, after a change, reload the whole page through getNextPageResponse, which runs both builders
 * again.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.VerticalRecyclerView;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageButtons;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.Tabs;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The fragment is also the AdapterCallbacks target that it passes to RowController, so taps on
 * section rows and headers in the vertical list arrive in onItemClicked and onHeaderClicked.
 */
public class DetailsFragment extends RowFragment implements AdapterCallbacks {

    private View details_extra_buttons_divider;
    private View details_extra_buttons_divider1;
    private TextView description, availableInLangTv, availableLabelTv;
    private TextView watchlistTextTv;
    private RecyclerView buttonRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager verticalLayoutManager;
    private NestedScrollView main_content;
    private FragmentActivity context;
    private String title;
    private ViewPager viewPager;
    private ShareInfo shareInfo;
    private LinearLayout share_layout, details_watch_list_layout, details_rental_info, details_start_over_layout;
    private TextView details_rental_info_text;
    private RelativeLayout descriptionLayout;
    private RelativeLayout detailsExtraButtonsLayout;
    private VerticalRecyclerView verticalRecyclerView;
    private ImageView details_add_watch_list_btn, details_share_btn, start_over_icon;
    private TextView recordButton;
    private TabLayout tabLayout, partnerTabLayout, mMenuTab;
    private ContentPage contentPage;
    /**
     * Taken from the page's record button in setDetailsTailData, and null when the page has none.
     * Its isRecorded flag chooses the toolbar label and the dialog text, and it is flipped locally
     * after each successful recording update.
     */
    public PageButtons.Record mChannelRecordObject;
    private FragmentPagerAdapter mPagerAdapter;
    private FragmentPartnerPagerAdapter mPartnerPagerAdapter;
    private View detailView;
    private ProgressBar mPaymentProgressBar;
    private LinearLayout errorLayout;
    private FragmentHost fragmentHost;
    private RowController rowController;

    /**
     * Log tag resolved from the runtime class, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Polling budget and step for transactionAction: each run adds TIME_INTERVAL to
     * transactionStatuCheckDuration. Starting from 0, status is requested when the counter reads
     * 0, 10000, 20000, 30000 and 40000, and the run that finds 50000 (at least 45000) stops, so
     * there are five requests.
     */
    private long TIME_OUT_DURATION = 45000, TIME_INTERVAL = 10000;//45 sec
    private List<Content.Elements> buttonList;
    /**
     * Resume bar value in percent, derived from the watched-position fraction in the page
     * attributes. It stays 0 when that attribute is absent, and then the bar keeps its default
     * progress.
     */
    private int resumeProgress;
    /**
     * Sections that become pages of FragmentPagerAdapter when page tabs are on and menu tabs are
     * off. It is recreated in onCreateView and cleared at the start of each setDetailsTailData.
     */
    private List<Section> sectionsInfo;
    private String savedSubSourceDetails = "";
    /**
     * Set by processSectionData when any batched section reports a dynamic name. It chooses which
     * of the two section-content requests requestSectionData sends.
     */
    private boolean isDynamicName = false;
    private String savedSourceDetails = "";
    /**
     * Rows handed to RowController. setDetailsTailData rebuilds it, setBannersData puts the banner
     * row at index 0, and dynamicRequestSectionData appends rows as batches arrive.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * One pool shared by the vertical recycler and RowController, so nested row views can be
     * reused across rows. It is cleared in onDestroyView.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private List<Banner> bannerList;
    /**
     * Sections that came in the page with no cards but with hasMoreData set. They are requested
     * later by section code, in order, MAX_SECTIONS at a time.
     */
    private List<Section> loadMoreSections = new ArrayList<>();
    /**
     * Batch size for processSectionData: at most this many pending section codes go into one
     * request.
     */
    private int MAX_SECTIONS = 3;
    /**
     * Index of the next pending section in loadMoreSections. While it is below
     * loadMoreSections.size(), more data remains, and callers pass true as the second argument of
     * rowController.setData.
     */
    private int mRowCount = 0;
    /**
     * Fixed page name given to the headers of rows built from fetched sections. targetPath, in
     * contrast, holds the page path that the requests use.
     */
    private String targetPage = "details";
    private String targetPath = "";
    private String screenSource = "";
    private boolean isMenuTabsAvailable = false;
    /**
     * Sections grouped by menu-tab code. It is read by getTitle and both pager adapter methods
     * when isMenuTabsAvailable is true, together with mTabsList and selectedMainMenuTab.
     */
    private HashMap<String, List<Section>> tabsMap = new HashMap<>();
    private List<Tabs> mTabsList = new ArrayList<>();
    private List<Card> mPartnerMenuTabList = new ArrayList<>();
    /**
     * Position of the selected menu tab, -1 until one is selected. It indexes mTabsList to pick
     * the key into tabsMap.
     */
    private int selectedMainMenuTab = -1;
    private AppCompatImageView avatarImageView;
    private String mContentType = "";
    /**
     * Number of cards requested per section. onCreateView replaces it with the app configuration's
     * section page count when the SDK provides one, and otherwise sets 10.
     */
    private int pageSectionContentCount = 10;

    /**
     * Milliseconds of order-status polling spent so far, checked against TIME_OUT_DURATION by
     * transactionAction.
     */
    private long transactionStatuCheckDuration = 0;
    /**
     * Main-thread handler that schedules transactionAction. onDestroy removes the pending runs.
     */
    public final Handler handler = new Handler();
    private String orderId = "";
    /**
     * Stop flag for the polling loop. It is set by a final status, by a failed request, or when
     * the fragment has no activity. transactionAction clears it again when it stops early.
     */
    private boolean isTransactionDone = false;
    private boolean isTransactionalPack = false;
    public String mTitle = "", mCast = "";
    private String imageUrl = "";
    private boolean isButtonClicked = false;
    private String distroAnalyticsUrl = "";
    /**
     * Guards the page-view pixel so setDetailsHeadData sends it at most once per fragment
     * instance. onCreate resets it.
     */
    private boolean isDistroVideoImpressionSent = false;
    /**
     * Event name substituted into the <event_name> and <playback_id> placeholders of the pixel
     * URL.
     */
    private final String DISTRO_EVENT_PAGE_VIEW = "ff";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional for the three string fields, and each one keeps its default (""
        // or null) when its key is absent.
        Bundle args = getArguments();
        if (args != null && args.getString(NavigationConstants.TARGET_PAGE) != null) {
            targetPath = args.getString(NavigationConstants.TARGET_PAGE);
        }

        if (args != null && args.getString(NavigationConstants.SCREENSOURCE) != null) {
            screenSource = args.getString(NavigationConstants.SCREENSOURCE);
        }

        if (args != null && args.containsKey(NavigationConstants.TITLE)) {
            title = args.getString(NavigationConstants.TITLE);
        }

        // When a page path string is supplied and the application's page tracker holds JSON for
        // that path, the cached JSON is parsed into the page. In every other case the parcelable
        // ContentPage argument is used if present.
        try {
            // If getArguments() returned null, this first dereference throws inside the try, and
            // the catch treats the page as missing.
            if (args.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING) != null && args.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING).trim().length() > 0) {
                if (OTTApplication.getInstance().getPageDataTracker() != null) {
                    if (OTTApplication.getInstance().getPageDataTracker().containsKey(args.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING))) {
                        Gson gson = new Gson();
                        String json = OTTApplication.getInstance().getPageDataTracker().get(args.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING));
                        contentPage = gson.fromJson(json, ContentPage.class);
                    } else {
                        if (args.getParcelable(NavigationConstants.CONTENT_PAGE) != null) {
                            contentPage = args.getParcelable(NavigationConstants.CONTENT_PAGE);
                        }
                    }
                } else {
                    if (args.getParcelable(NavigationConstants.CONTENT_PAGE) != null) {
                        contentPage = args.getParcelable(NavigationConstants.CONTENT_PAGE);
                    }
                }
            } else {
                if (args.getParcelable(NavigationConstants.CONTENT_PAGE) != null) {
                    contentPage = args.getParcelable(NavigationConstants.CONTENT_PAGE);
                }
            }
        } catch (Exception ex) {
            contentPage = null;
        }

        // Progress is shown first. setupUIElements hides it once the tail data is built, and the
        // missing-page branch hides it before showing the error layout.
        showProgress(true);
        if (contentPage != null) {
            setupUIElements();
        } else {
            showProgress(false);
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }


        // Runs after setupUIElements, so the tabs that the pager adapter creates through
        // setupWithViewPager already exist when the regular typeface is applied to them.
        UiUtils.applyTypefaceInViewGroup(tabLayout, ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_regular));
        // On a first creation this runs before onResume has called setDetailsHeadData, so mTitle
        // is still "" and the episode-name attribute is left out of the event.
        trackEvents(AnalyticsUtils.EVENT_PAGE_NETWORK, ScreenType.DETAILS, mTitle);
    }

    /**
     * Walks the view tree depth first. Any view whose class is TextView or a subclass gets the
     * font through CalligraphyUtils, any other ViewGroup is searched further, and plain views are
     * skipped.
     */
    public void changeFontInViewGroup(final ViewGroup view, String font) {
        for (int i = 0; i < view.getChildCount(); ++i) {
            View child = view.getChildAt(i);

            if (TextView.class.isAssignableFrom(child.getClass())) {
                CalligraphyUtils.applyFontToTextView(child.getContext(), (TextView) child, font);
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                // recursive call
                changeFontInViewGroup((ViewGroup) view.getChildAt(i), font);
            }
        }
    }

    /**
     * The host activity must implement FragmentHost, because the cast throws a ClassCastException
     * otherwise. The host is later used to expand the toolbar, toggle the bottom bar and update
     * the detail header.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        fragmentHost = (FragmentHost) activity;
    }

    /**
     * Each new instance starts with an empty title and with the pixel impression not yet sent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        title = "";
        isDistroVideoImpressionSent = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied by the inflater.
        detailView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_detail, null);
        // Retaining the instance keeps fields such as contentPage, listRows and loadMoreSections
        // across configuration changes while the view is rebuilt.
        setRetainInstance(true);
        initBasicViews(detailView);
        main_content = (NestedScrollView) detailView.findViewById(R.id.main_content);
        // A fresh list for each new view, which setDetailsTailData then fills with the tab
        // sections.
        sectionsInfo = new ArrayList<>();
        // The record button belongs to the activity's toolbar, not to this layout, so it starts
        // hidden and only showRecordButton makes it visible.
        recordButton = (TextView) getActivity().findViewById(R.id.toolbar_record);
        recordButton.setVisibility(View.GONE);
        description = (TextView) detailView.findViewById(R.id.detail_description);
        availableInLangTv = (TextView) detailView.findViewById(R.id.available_tv);
        availableLabelTv = (TextView) detailView.findViewById(R.id.available_tv);
        descriptionLayout = (RelativeLayout) detailView.findViewById(R.id.desc_layout);
        detailsExtraButtonsLayout = (RelativeLayout) detailView.findViewById(R.id.details_extra_buttons_layout);
        buttonRecyclerView = (RecyclerView) detailView.findViewById(R.id.button_rv);
        details_rental_info = (LinearLayout) detailView.findViewById(R.id.details_rental_info);
        details_rental_info_text = (TextView) detailView.findViewById(R.id.details_rental_info_text);
        verticalRecyclerView = (VerticalRecyclerView) detailView.findViewById(R.id.detail_recycler_view);
        viewPager = (ViewPager) detailView.findViewById(R.id.details_suggestions_pager);
        tabLayout = (TabLayout) detailView.findViewById(R.id.tabs);
        partnerTabLayout = (TabLayout) detailView.findViewById(R.id.partnertabs);
        // Both tab layouts are bound to the same ViewPager, so each one shows tabs from whichever
        // adapter is set on the pager.
        tabLayout.setupWithViewPager(viewPager);
        partnerTabLayout.setupWithViewPager(viewPager);
        mMenuTab = (TabLayout) detailView.findViewById(R.id.menu_tab);
        mPaymentProgressBar = (ProgressBar) detailView.findViewById(R.id.payment_progress);
        errorLayout = (LinearLayout) detailView.findViewById(R.id.errorLayout1);
        errorLayout.setVisibility(View.GONE);
        avatarImageView = (AppCompatImageView) detailView.findViewById(R.id.sadavatar_imageview);

        // Each link of the configuration chain is null-checked, so the default of 10 is used
        // whenever the SDK, its managers or the value are unavailable.
        final OttSDK sdk = OttSDK.getInstance();
        if (sdk != null && sdk.getApplicationManager() != null && sdk.getApplicationManager().getAppConfigurations() != null
                && sdk.getApplicationManager().getAppConfigurations().getSectionPageCount() != null) {
            pageSectionContentCount = sdk.getApplicationManager().getAppConfigurations().getSectionPageCount();
        } else {
            pageSectionContentCount = 10;
        }

        // Marks the activity as showing a details screen. onDestroyView clears the flag.
        if (getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).isDetailsFragment = true;
        }

        // Bold face for the description heading and regular face for the description body.
        Typeface desTitleTypeFace = ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_bold);
        Typeface desTypeFace = ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_regular);
        ((TextView) detailView.findViewById(R.id.des_title)).setTypeface(desTitleTypeFace);
        description.setTypeface(desTypeFace);

        // Starts with one column. setDetailsTailData replaces this manager with a one- or
        // two-column grid once the buttons are known.
        gridLayoutManager = new GridLayoutManager(detailView.getContext(), 1);
        verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        buttonRecyclerView.setLayoutManager(gridLayoutManager);
        verticalRecyclerView.setLayoutManager(verticalLayoutManager);
        verticalRecyclerView.setHasFixedSize(false);
        // The vertical recycler sits inside a NestedScrollView, so it shares the view pool and
        // relies on the outer view for scrolling.
        verticalRecyclerView.setRecycledViewPool(recycledViewPool);
        verticalRecyclerView.setNestedScrollingEnabled(true);
        // The recycler does not scroll by itself inside the NestedScrollView, so the scroll
        // listener below asks the Epoxy tracker for a visibility check on every scroll change.
        EpoxyVisibilityTracker tracker = new EpoxyVisibilityTracker();
        tracker.attach(verticalRecyclerView);

        // The controller builds row models from listRows and reports clicks back through this
        // fragment's AdapterCallbacks methods.
        rowController = new RowController(this, recycledViewPool, NavigationConstants.ROW_ITEM, "other", -1, -1);

        // Asks the controller to filter duplicates out of the rows it renders.
        rowController.setFilterDuplicates(true);

        ((FusionViliteMainActivity) getActivity()).enableToolBarLogo(false);

        // Two jobs on every scroll: loading the next batch of pending sections when the user drags
        // down to the bottom, and nudging the inner list when the content's bottom edge meets the
        // viewport.
        main_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            tracker.requestVisibilityCheck();

            if (scrollView.getChildAt(scrollView.getChildCount() - 1) != null) {
                // The bottom is reached when scrollY is at least the content height minus the
                // viewport height. For example, with 3000 px of content, a 1000 px viewport and
                // scrollY 2000, it fires, but only while scrollY is growing.
                if ((scrollY >= (scrollView.getChildAt(
                        scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    //code to fetch more data for endless scrolling
                    CustomLog.e("load data", "load data");
                    // While pending sections remain, rows are set with the load-more flag and the
                    // next batch is requested. Otherwise the rows are set again without the flag,
                    // which is skipped when no rows exist.
                    if (mRowCount < loadMoreSections.size()) {
                        rowController.setData(listRows, true);
                        processSectionData(true);
                    } else if (rowController != null) {
                        if (listRows != null && !listRows.isEmpty()) {
                            rowController.setData(listRows, false);
                        }
                    }
                }

                // diff is the distance between the content's bottom edge and the viewport's bottom
                // edge. For example, a bottom at 3000 with height 1000 and scrollY 2000 gives 0.
                View view = main_content.getChildAt(main_content.getChildCount() - 1);

                int diff = (view.getBottom() - (main_content.getHeight() + main_content
                        .getScrollY()));

                // When exactly at the bottom, the inner list is scrolled to its last row, and 100
                // ms later the outer view moves back up 10 px, so it no longer sits exactly at the
                // bottom.
                if (diff == 0) {
                    verticalRecyclerView.smoothScrollToPosition(listRows.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            main_content.scrollTo(scrollX, scrollY - 10);
                        }
                    }, 100);
                }
            }
        });

        // Only on network pages are tab label colours switched, to white for the selected tab and
        // taupe grey for the one just left. Other content types keep the TabLayout's own colours.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // vg is the TabLayout's first child, whose children are the tab views in position
            // order, so vg.getChildAt(tab.getPosition()) is the view of the tab that changed.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every TextView directly inside the tab view is recoloured. Nested text views
                // deeper in the tab view are not reached.
                if (mContentType != null && mContentType.equalsIgnoreCase("network")) {
                    ViewGroup _vg = (ViewGroup) vg.getChildAt(tab.getPosition());
                    int tabChildCount = _vg.getChildCount();
                    for (int j = 0; j < tabChildCount; j++) {
                        View tabViewChild = _vg.getChildAt(j);
                        if (tabViewChild instanceof TextView) {
                            ((TextView) tabViewChild).setTextColor(
                                    getActivity().getResources().getColor(
                                            R.color.white));
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (mContentType != null && mContentType.equalsIgnoreCase("network")) {
                    ViewGroup _vg = (ViewGroup) vg.getChildAt(tab.getPosition());
                    int tabChildCount = _vg.getChildCount();
                    for (int j = 0; j < tabChildCount; j++) {
                        View tabViewChild = _vg.getChildAt(j);
                        if (tabViewChild instanceof TextView) {
                            ((TextView) tabViewChild).setTextColor(
                                    getActivity().getResources().getColor(
                                            R.color.taupegray));
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // Menu tabs choose which group of sections in tabsMap the pager shows. Selection
        // highlights the tab background and text, and unselection clears the background and greys
        // the text.
        mMenuTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            ViewGroup vg = (ViewGroup) mMenuTab.getChildAt(0);

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before anything else, because getTitle and the pager adapter's getItem
                // and getCount use it to index mTabsList.
                selectedMainMenuTab = tab.getPosition();
                ViewGroup _vg = (ViewGroup) vg.getChildAt(tab.getPosition());
                View tabViewChild1 = vg.getChildAt(tab.getPosition());
                tabViewChild1.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.background_login));
                int tabChildCount = _vg.getChildCount();
                for (int j = 0; j < tabChildCount; j++) {
                    View tabViewChild = _vg.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextColor(
                                getActivity().getResources().getColor(
                                        R.color.prussinblue));
                    }
                }
                // With tab data present, a tab whose code maps to no sections or an empty list
                // shows the error layout and avatar instead of the section tabs. With no tab data
                // at all, the section tabs, error layout and avatar are all hidden.
                if (tabsMap != null && mTabsList != null && tabsMap.size() > 0) {

                    int tabsSize = tabsMap.get(mTabsList.get(selectedMainMenuTab).getCode()) != null ? tabsMap.get(mTabsList.get(selectedMainMenuTab).getCode()).size() : 0;
                    //here tab size zero means there is tab but no sub sections present
                    if (tabsSize == 0) {
                        tabLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        avatarImageView.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        avatarImageView.setVisibility(View.GONE);
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    avatarImageView.setVisibility(View.GONE);
                }
                // The adapter reports POSITION_NONE for every item, so this notification rebuilds
                // all pages from the newly selected tab's sections.
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup _vg = (ViewGroup) vg.getChildAt(tab.getPosition());
                View tabViewChild1 = vg.getChildAt(tab.getPosition());
                tabViewChild1.setBackgroundResource(0);
                int tabChildCount = _vg.getChildCount();
                for (int j = 0; j < tabChildCount; j++) {
                    View tabViewChild = _vg.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextColor(
                                getActivity().getResources().getColor(
                                        R.color.dimgray));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // Toggles recording for the channel after a confirmation dialog. A signed-in user is
        // needed whenever the SDK and its preference manager exist.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View recButton) {

                boolean isRecord = false;
                // When the SDK or its preference manager is unavailable, the sign-in check is
                // skipped and the dialog flow continues.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                    User loggedInUser = CurrentUserHolder.getCurrentUser();
                    if (loggedInUser == null) {
                        // user not signed in - popup needs to show
                        Toast.makeText(context, context.getResources().getString(R.string.recording_signin_toadd), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Without a record object from the page buttons, a click does nothing.
                if (mChannelRecordObject != null) {

                    String title = "";
                    String msg1 = "";
                    // The current record state chooses the dialog: a recorded channel asks to stop
                    // recording, and any other state asks to start. The fragment's title fills the
                    // message, and the local empty title is used only when that field is null.
                    if (mChannelRecordObject.getIsRecorded()) {
                        //channel is already recorded,show confirmation for stop record
                        CustomLog.e("DetailsFragment", "Channel object is recorded , showing stoprec");
                        msg1 = String.format(getActivity().getResources().getString(R.string.channel_stoprecord_confirmation), DetailsFragment.this.title != null ? DetailsFragment.this.title : title);
                        isRecord = false;
                    } else {
                        //channel is not recorded,show confirmation for record
                        CustomLog.e("DetailsFragment", "Channel object is not recorded , showing Record");
                        msg1 = String.format(getActivity().getResources().getString(R.string.channel_record_confirmation), DetailsFragment.this.title != null ? DetailsFragment.this.title : title);
                        isRecord = true;

                    }
                    // msg2 tells the dialog which mode to present, and msg1 carries the formatted
                    // confirmation text.
                    HashMap<String, String> p = new HashMap<>();
                    p.put("msg2", isRecord ? "record" : "stoprecord");
                    p.put("msg1", msg1);
                    // A one-element array lets the anonymous callbacks below read the chosen
                    // action, since the local isRecord is reassigned and so cannot be captured
                    // directly.
                    boolean[] flag = {isRecord};
                    NavigationUtils.showDialog(getActivity(), DialogType.RECORD, p, new DialogListener() {
                        @Override
                        public void itemClicked(boolean submitted, int actionType, HashMap params) {

                            // An actionType of 0 means the dialog closed without confirmation, so
                            // no request is sent.
                            if (actionType == 0)
                                return;
                            showProgress(true);
                            // The third argument is "1" when starting a recording and "0" when
                            // stopping one, taken from the captured flag.
                            OttSDK.getInstance().getMediaManager().updateRecording("3", mChannelRecordObject.getChannelId(), "" + (flag[0] ? 1 : 0), new MediaCatalogManager.MediaCatalogCallback<String>() {
                                @Override
                                public void onFailure(Error error) {
                                    showProgress(false);
                                    // Once the activity is gone, the failure is dropped without
                                    // logging.
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/auth/dvr/record", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                            error.getMessage());
                                }

                                @Override
                                public void onSuccess(String response) {
                                    showProgress(false);
                                    // After a successful request, the local record state is
                                    // inverted to match the server without waiting for the page
                                    // reload.
                                    mChannelRecordObject.setIsRecorded(!mChannelRecordObject.getIsRecorded());
                                    ((FusionViliteMainActivity) getActivity()).doSectionsRefresh = true;
                                    ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh = true;
                                    ((FusionViliteMainActivity) getActivity()).doListRefresh = true;
                                    // Stopping a recording (flag false) brings back the rec label
                                    // and stores 0 for this page path in the application's record
                                    // tracker. Starting one shows the stop label and stores 1.
                                    if (!flag[0]) {
                                        showRecordButton(true);
                                        if (OTTApplication.getInstance().getRecordDataTracker() != null) {
                                            OTTApplication.getInstance().getRecordDataTracker().put(contentPage.getPageInfo().getPath(), 0);
                                        }
                                    } else {
                                        showRecordButton(false);
                                        if (OTTApplication.getInstance().getRecordDataTracker() != null) {
                                            OTTApplication.getInstance().getRecordDataTracker().put(contentPage.getPageInfo().getPath(), 1);
                                        }
                                    }
                                    // The cache is turned off so the reload below fetches the page
                                    // fresh and sees the new record state.
                                    RestAdapter.enableCache(false);
                                    getNextPageResponse();
                                }
                            });
                        }
                        @Override
                        public void itemClicked(boolean submitted, int actionId, int extra) {}
                    });
                }
            }
        });

        details_extra_buttons_divider1 = detailView.findViewById(R.id.details_extra_buttons_divider1);
        share_layout = (LinearLayout) detailView.findViewById(R.id.share_layout);
        details_share_btn = (ImageView) detailView.findViewById(R.id.details_share_btn);
        // Shares the description followed by a link to the content. The link is added only when
        // the configured site URL is longer than one character.
        details_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    String siteURL = "";
                    Configs appConfigResponse = APIUtils.getUtilAppConfigurations(context.getApplicationContext());
                    if (appConfigResponse != null && appConfigResponse.getSiteURL() != null) {
                        siteURL = appConfigResponse.getSiteURL();
                    }
                    // Share the description followed by the content link on the site
                    UiUtils.prepareShareIntent(getActivity(),
                            null, shareInfo.getDescription()+" "+((siteURL.length() > 1 ? SiteUrlBuilder.build(siteURL)+(siteURL.endsWith("/") ? "":"/")+ contentPage.getPageInfo().getPath(): "")));
                }
            }
        });
        details_extra_buttons_divider = detailView.findViewById(R.id.details_extra_buttons_divider);
        details_watch_list_layout = (LinearLayout) detailView.findViewById(R.id.details_watch_list_layout);
        watchlistTextTv = detailView.findViewById(R.id.watchlistText_tv);
        details_add_watch_list_btn = (ImageView) detailView.findViewById(R.id.details_add_watch_list_btn);
        // Opens the sign-in popup when no user is logged in, then sends the favourite add or
        // remove in either case.
        details_watch_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSigninSignupPopup("AddToWatchList",null);
                updateWatchList();
            }
        });
        details_start_over_layout = (LinearLayout) detailView.findViewById(R.id.details_start_over_layout);
        start_over_icon = (ImageView) detailView.findViewById(R.id.details_start_over_icon);
        // The tag holds the start-over target that setDetailsTailData stored, and nothing is
        // launched while the tag or the activity reference is null.
        start_over_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.START_OVER);
                if (v != null && v.getTag() != null && context != null) {
                    NavigationUtils.launchNavigationFragment(v.getTag().toString(), context);
                }
            }
        });
        return detailView;
    }

    /**
     * Builds the page body from contentPage and then hides the progress shown by
     * onActivityCreated.
     */
    private void setupUIElements() {
        setDetailsTailData();
        showProgress(false);
    }

    /**
     * Removes any queued transactionAction, so order-status polling stops when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(transactionAction);
        }
    }

    /**
     * Undoes what this view set on shared activity UI: the toolbar expansion, the toolbar record
     * button and its click listener, the toolbar theme and the details flag. It also empties the
     * shared view pool.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (fragmentHost != null) {
            fragmentHost.expandToolBar(false);
        }
        hideRecordButton();
        // The listener is detached because the toolbar button outlives this view and would
        // otherwise keep referring to this fragment.
        recordButton.setOnClickListener(null);
        recycledViewPool.clear();
        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(1,true);
        if (context instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) context).isDetailsFragment = false;
        }
    }

    /**
     * Row item taps share one activity-wide click gate: the activity's clicked flag is set and its
     * isClickedRunnable is scheduled 1000 ms later. While the flag is set, further taps are
     * ignored.
     */
    @Override
    public void onItemClicked(String clickType, Object item, int position) {

        FusionViliteMainActivity mainActivity = ((FusionViliteMainActivity) getActivity());

        if (!mainActivity.isClicked()) {
            mainActivity.setClicked(true);
            mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);

            // Card taps also record the tab name and send the carousel-click events before
            // navigating.
            if (item instanceof Card) {
                MyRecoManager.getInstance().setTAB_NAME("details");
                eventCTCarouselClicked(item, "");
            }

            // On network pages, the tap is tracked under the page title plus the network postfix,
            // and only when that title is not blank.
            if (mContentType != null && mContentType.equalsIgnoreCase("network")) {
                if (mTitle != null && mTitle.trim().length() > 0) {
                    trackEvents(item, mTitle + AnalyticsUtils.EVENT_PAGE_NETWORK_POSTFIX);
                }
            }
            NavigationUtils.performItemClickNavigation(this, getActivity(), item, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_NETWORK_PAGE, "");
        }
    }

    /**
     * Header taps are tracked, then navigate through the header route, and then collapse the
     * toolbar.
     */
    @Override
    public void onHeaderClicked(Object item, int position) {
        trackEvents(item, mTitle + AnalyticsUtils.EVENT_PAGE_NETWORK_POSTFIX);
        NavigationUtils.performHeaderNavigation("", getActivity(), PageType.Details, item);

        if (fragmentHost != null) {
            fragmentHost.expandToolBar(false);
        }
    }

    /**
     * The head data is rebuilt on every resume, so the toolbar and header reflect contentPage each
     * time the screen returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && (FusionViliteMainActivity) getActivity() != null) {
            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false);
        }
        setDetailsHeadData();
    }

    /**
     * Shows the rows and hides the error view together, or the reverse.
     */
    @Override
    public void showContentLayout(boolean flag) {
        showErrorView(!flag);
        if(verticalRecyclerView!=null) {
            verticalRecyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows the rec label on the badge colour, meaning the channel can be recorded. false
     * shows the stop label on grey, meaning a recording is running.
     */
    public void showRecordButton(boolean recStopRec) {
        recordButton.setVisibility(View.VISIBLE);
        if (recStopRec) {
            recordButton.setText(getResources().getString(R.string.rec));
            recordButton.setBackgroundColor(getResources().getColor(R.color.badge_bg_color));
        } else {
            recordButton.setText(getResources().getString(R.string.stoprec));
            recordButton.setBackgroundColor(getResources().getColor(R.color.greyish));
        }
        recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the activity's section, guide cache and list data for refresh, turns off the cache and
     * reloads this page, as the record flow does after a change.
     */
    public void updateDataWithRecordState() {
        ((FusionViliteMainActivity) getActivity()).doSectionsRefresh = true;
        ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh = true;
        ((FusionViliteMainActivity) getActivity()).doListRefresh = true;
        RestAdapter.enableCache(false);
        getNextPageResponse();
    }

    /**
     * The episode-name attribute is added only when the title has more than one character after
     * trimming. A NullPointerException from the analytics call is swallowed, so tracking never
     * interrupts the screen.
     */
    private void trackEvents(String eventName, ScreenType screenType, String mTitle) {
        try {
            HashMap<String, String> eventPropValMap = new HashMap<>();
            if (mTitle != null && mTitle.trim().length() > 1) {
                eventPropValMap.put(AnalyticsUtils.ATTRIBUTE_EPISODE_NAME, mTitle);
            }
            CustomLog.e(TAG, "#ATTRIBUTE_EPISODE_NAME : " + mTitle);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(screenType, null, null, null, eventName, this.screenSource, eventPropValMap);
        } catch (NullPointerException ex) {

        }
    }

    /**
     * Tracks a details-page control tap with the control's text as the controls attribute,
     * swallowing a NullPointerException as the other overload does.
     */
    private void trackEvents(String eventName, String controlsToProcess, ScreenType screenType) {
        try {
            HashMap<String, String> eventPropValMap = new HashMap<>();
            eventPropValMap.put(AnalyticsUtils.ATTRIBUTE_DETAILS_CONTROLS, controlsToProcess);
            CustomLog.e(TAG, "#ATTRIBUTE_DETAILS_CONTROLS : " + controlsToProcess);

            AnalyticsUtils.getInstance().trackAnalyticsEvent(screenType, null, null, null, eventName, this.screenSource, eventPropValMap);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Gathers the last recorded carousel and content positions and content attributes from
     * MyRecoManager, then sends two CleverTap events for the tap.
     */
    private void eventCTCarouselClicked(Object object, String recoListName) {
        int contentPosition = MyRecoManager.getInstance().getContentPosition();
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
        String category = "";
        String listName = "";
        // Category and list name are set only for a non-empty recommendation list name.
        // onItemClicked passes "", so both stay empty on that path.
        if (!TextUtils.isEmpty(recoListName)) {
            category = "MyReco";
            listName = recoListName;
        }
        String maType = "";
        // The card's display title is used only when its target carries page attributes. Otherwise
        // the type stays empty.
        if (object != null && object instanceof Card) {
            Card card = (Card) object;
            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                maType = card.getDisplay().getTitle();
            }
        }
        // The bottom-tab name defaults to Home and is replaced by the activity's selected tab
        // whenever an activity is present.
        String tabName = "Home";
        if(getActivity() !=null) {
            tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        }
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentId = MyRecoManager.getInstance().getContentId();
        CleverTap.moviesEventCTItemClick(MyRecoManager.getInstance().getPROMOTIONAL_VIEW(), getActivity(), object, "thumbnail", "na","");
        CleverTap.moviesEventCarouselClicked(carouselPosition, carouselTitle, contentPosition, contentId, maType,
                contentLanguage, contentPartnerName, contentModel, contentTag, contentType, contentGenre, 0,tabName,category,listName);
    }

    /**
     * Builds the app-store page link for a fixed package name. It fills the <encoded_video_url>
     * placeholder of the pixel URL.
     */
    private String getStoreUrl() {
        final String appPackageName = "com.vilite";
        return "https://play.google.com/store/apps/details?id=" + appPackageName;
    }

    /**
     * Tab titles come from the selected menu tab's sections when menu tabs are in use, and from
     * sectionsInfo otherwise. position must be valid for that list.
     */
    private String getTitle(int position) {
        String title = "";
        if (isMenuTabsAvailable) {
            title = tabsMap.get(mTabsList.get(selectedMainMenuTab).getCode()).get(position).getSectionInfo().getName();
        } else {
            title = sectionsInfo.get(position).getSectionInfo().getName();
        }
        return title;
    }

    /**
     * Requests the current user info. A success result is not used here, failures are only logged,
     * and an empty success goes to the SDK's default handler.
     */
    public void fetchLatestUserinfo() {
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(Error error) {
                NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });
    }

    /**
     * Resolves a deep-link target and starts the partner activity for it. A 404 error is also
     * shown to the user as a toast.
     */
    private void fetchDeepLinkInfo(Content.Elements elements, String targetPath) {
        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(targetPath, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onFailure(Error error) {
                if (error != null) {
                    CustomLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                    if (error.getCode().equals(404)) {
                        Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/v1/page/deeplink", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onSuccess(DeeplinkInfo deeplinkInfo) {
                // The activity is started only when the content code is non-blank and a partner
                // code exists. Before that, a recommendation event with value "1" is sent.
                if (deeplinkInfo != null && deeplinkInfo.getContentCode() != null && deeplinkInfo.getContentCode().trim().length() > 0
                        && deeplinkInfo.getPartnerCode() != null) {
                    HashMap<String, String> recoParams = new HashMap<>();
                    recoParams.put("value", "1");
                    NavigationUtils.sendRecoEvents((FusionViliteMainActivity) getActivity(), recoParams);
                    NavigationUtils.startNewActivity(elements, getContext(), deeplinkInfo, 0, targetPath);
                }
            }
        });
    }

    /**
     * Pager adapter for section tabs. Each page is a LinearFragment for one section, taken from
     * the selected menu tab's list or from sectionsInfo.
     */
    public class FragmentPagerAdapter extends FragmentStatePagerAdapter {


        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Besides the default teardown, the page fragment is removed through its own manager, and
         * commitAllowingStateLoss lets this run even after state has been saved. The tab strip is
         * also switched to scrollable mode.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            OttLog.error("position", "++++++++++" + position);
            Bundle args = new Bundle();
            Fragment frag = null;
            frag = new LinearFragment();
            args.putParcelable(NavigationConstants.SECTIONDATA, isMenuTabsAvailable ? tabsMap.get(mTabsList.get(selectedMainMenuTab).getCode()).get(position) : sectionsInfo.get(position));
            args.putString(NavigationConstants.PAGEPATH, contentPage.getPageInfo().getPath());
            if (DetailsFragment.this.title != null) {
                args.putString(NavigationConstants.TITLE, DetailsFragment.this.title);
            }
            args.putString(NavigationConstants.PAGE_TYPE, PageType.Details.getValue());
            // The navigation source is the details-tab event name, the analytics delimiter and the
            // tab's title, so a tab titled "Episodes" ends with the delimiter followed by
            // "Episodes".
            String navFrom = AnalyticsV2.EVENT_DETAILSTAB + AnalyticsV2.VALUE_DELIMETER+ getTitle(position);
            args.putString(NavigationConstants.NAV_FROM_PATH,navFrom);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount() {
            return isMenuTabsAvailable ? tabsMap.get(mTabsList.get(selectedMainMenuTab).getCode()).size() : sectionsInfo.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }
    }

    /**
     * Pager adapter for network pages. Its pages come from the button-type section cards gathered
     * in mPartnerMenuTabList, and each page is a home-screen fragment built from a card's title
     * and target path.
     */
    public class FragmentPartnerPagerAdapter extends FragmentStatePagerAdapter {


        public FragmentPartnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return NavigationUtils.getHomeScreenFragment(mPartnerMenuTabList.get(position).getDisplay().getTitle(), mPartnerMenuTabList.get(position).getTarget().getPath(), position);
        }

        @Override
        public int getCount() {
            // An empty or null card list gives no pages.
            return mPartnerMenuTabList == null ? 0 : mPartnerMenuTabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPartnerMenuTabList.get(position).getDisplay().getTitle();
        }
    }

    /**
     * Adapter for the action buttons of the content pane. Each item is a Content.Elements button,
     * and its click decides between deep linking, sign-in, the subscription web page, renting or
     * navigation to the button target.
     */
    public class DetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FusionViliteMainActivity.ItemClickListener onItemClickListener;
        public Context context;
        public List mList;

        public DetailViewAdapter(Context context, List list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {

            if (mList.get(position) instanceof Content.Elements) {
                return 0;
            }

            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View v;
            switch (viewType) {
                case 0:
                    v = LayoutInflater.from(parent.getContext()).inflate
                            (R.layout.detail_button_item, parent, false);
                    holder = new ButtonViewHolder(getActivity(), v, onItemClickListener, mList);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ButtonViewHolder) {
                Content.Elements mTempObj;
                ButtonViewHolder mHolder = (ButtonViewHolder) holder;
                mTempObj = (Content.Elements) mList.get(position);
                mHolder.detailButton.setText(mTempObj.getData());

                // show play icon on watch and resume buttons
                if (mTempObj.getData().toLowerCase().contains("watch") || ButtonActionChecker.hasAction(mTempObj, "resume")) {
                    mHolder.iv_play.setVisibility(View.VISIBLE);
                } else {
                    mHolder.iv_play.setVisibility(View.GONE);
                }

                // A rent button gets the off-focus background only when other buttons share the
                // row. A lone rent button and every other button get the on-focus background.
                if (mList.size() > 1 && ButtonActionChecker.hasAction(mTempObj, "rent")) {
                    mHolder.detail_button_layout.setBackground(getResources().getDrawable(R.drawable.action_background_offfocus));
                    mHolder.detailButton.setBackground(getResources().getDrawable(R.drawable.action_background_offfocus));
                } else {
                    mHolder.detail_button_layout.setBackground(getResources().getDrawable(R.drawable.action_background_black_onfocus));
                    mHolder.detailButton.setBackground(getResources().getDrawable(R.drawable.action_background_black_onfocus));
                }

                // Resume buttons show the progress bar, and it is set only for a non-zero
                // resumeProgress, so a progress of 0 leaves the bar at its default.
                if (ButtonActionChecker.hasAction(mTempObj, "resume")) {
                    mHolder.details_resume_btn_progress.setVisibility(View.VISIBLE);
                    if (resumeProgress != 0) {
                        mHolder.details_resume_btn_progress.setProgress(resumeProgress);
                    }
                }
                mHolder.detailButton.setTextColor(ContextCompat.getColor(context, R.color.button_text_color));
                // One listener serves both the layout and the label, so a tap anywhere on the
                // button behaves the same way.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isButtonClicked is shared by all buttons in this fragment, so one tap
                        // blocks every button until the 1000 ms reset runs.
                        if (!isButtonClicked) {
                            isButtonClicked = true;
                            // ignore repeated clicks within a second
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isButtonClicked = false;
                                }
                            }, 1000);
                            // The user info request is sent on every accepted tap, in parallel
                            // with the action below.
                            fetchLatestUserinfo();
                            final int pos = position;
                            Content.Elements mTempObj = (Content.Elements) mList.get(pos);
                            String vidUrl = "";
                            if (mTempObj.getElementType().equalsIgnoreCase("button")) {
                                // A button whose isDeeplinking property is "true" (trimmed, any
                                // case) resolves its target through fetchDeepLinkInfo, or does
                                // nothing without a target, and the tap ends here either way.
                                if ((mTempObj.getProperties() != null && mTempObj.getProperties().getIsDeeplinking() != null && mTempObj.getProperties().getIsDeeplinking().trim().length() > 0) && mTempObj.getProperties().getIsDeeplinking().trim().equalsIgnoreCase("true")) {
                                    if (mTempObj.getTarget() != null && mTempObj.getTarget().trim().length() > 0) {
                                        vidUrl = mTempObj.getTarget();
                                        fetchDeepLinkInfo(mTempObj, vidUrl);
                                    }
                                    return;
                                }

                                // Button taps that are not deep links are tracked with the
                                // button's text before the subtype is examined.
                                trackEvents(AnalyticsUtils.EVENT_PAGE_DETAILS, ((Content.Elements) mList.get(pos)).getData(), ScreenType.DETAILS);
                                // signin opens the sign-in page, signup ends the tap, subscribe
                                // opens the plans web view for this page's path, and rent starts
                                // the package lookup. Each of these returns before generic
                                // navigation.
                                if (((Content.Elements) mList.get(pos)).getElementSubtype().equalsIgnoreCase("signin")) {
                                    ((FusionViliteMainActivity) context).launchSigninPage(false, -1);
                                    return;
                                } else if (((Content.Elements) mList.get(pos)).getElementSubtype().equalsIgnoreCase("signup")) {
                                    return;
                                } else if (mTempObj.getElementSubtype().equalsIgnoreCase("subscribe")) {
                                    // The page path serves as the id for the plans page, and the
                                    // activity is told to select the home tab when it returns from
                                    // the web view.
                                    String id = contentPage.getPageInfo().getPath();
                                    ((FusionViliteMainActivity) context).selectHomeOnPopFromWebView = true;
                                    ((FusionViliteMainActivity) context).launchWebviewPlansPage(id,  null, "content watch now");
                                    return;
                                } else if (mTempObj.getElementSubtype().equalsIgnoreCase("rent")) {
                                    getPackageListFromServer(mTempObj.getElementSubtype());
                                    return;
                                }
                            }

                            // The button type is recorded on the activity before navigating, as
                            // RESUME for resume actions or TRAILER for trailer actions. A button
                            // with both actions ends with TRAILER because it is set last.
                            if (ButtonActionChecker.hasAction(mTempObj, "resume")) {
                                ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.RESUME);
                            }

                            if (ButtonActionChecker.hasAction(mTempObj, "trailer")) {
                                ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.TRAILER);
                            }
                            // Remaining buttons, including non-button element types, navigate to
                            // their target.
                            NavigationUtils.launchNavigationFragment(((Content.Elements) mList.get(pos)).getTarget(), (FragmentActivity) context);
                        }
                    }
                };
                mHolder.detail_button_layout.setOnClickListener(onClickListener);
                mHolder.detailButton.setOnClickListener(onClickListener);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * The first divider sits after start-over and the second between watchlist and share. With
     * start-over and share visible but watchlist hidden, only the first is shown. This method only
     * makes dividers visible and never hides them.
     */
    private void showExtraButtonsDividers() {
        if (details_start_over_layout.getVisibility() == View.VISIBLE
                && details_watch_list_layout.getVisibility() == View.VISIBLE
                && share_layout.getVisibility() == View.VISIBLE) {
            details_extra_buttons_divider.setVisibility(View.VISIBLE);
            details_extra_buttons_divider1.setVisibility(View.VISIBLE);
        } else if (details_start_over_layout.getVisibility() == View.VISIBLE &&
                (details_watch_list_layout.getVisibility() == View.VISIBLE
                        || share_layout.getVisibility() == View.VISIBLE)) {
            details_extra_buttons_divider.setVisibility(View.VISIBLE);
        } else if (details_watch_list_layout.getVisibility() == View.VISIBLE
                && share_layout.getVisibility() == View.VISIBLE) {
            details_extra_buttons_divider1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns fetched section data into rows. Each returned section is matched to its pending entry
     * by section code, and only matched sections become rows, built with the pending entry's
     * header data and the fetched cards.
     */
    private void dynamicRequestSectionData(List<Section.SectionInfo> sectionInfos, List<Section.SectionData> sectionDataList) {
        if (sectionDataList != null && sectionDataList.size() >= 1) {
            // A single Section is reused only as a holder for the returned data during the lookup.
            // The rows themselves are built from the pending entry and the fetched cards.
            Section s = new Section();
            for (int j = 0; j < sectionDataList.size(); j++) {
                s.setSectionData(sectionDataList.get(j));
                int position = -1;
                if (loadMoreSections.size() > 0) {
                    for (int i = 0; i < loadMoreSections.size(); i++) {
                        // The first pending section with the same section code wins, and a
                        // returned section with no match is skipped.
                        if (loadMoreSections.get(i).getSectionData().getSection().equals(s.getSectionData().getSection())) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position >= 0) {
                    Section.SectionData sectionData = loadMoreSections.get(position).getSectionData();
                    // The fetched tracking id takes precedence, the pending section's id is the
                    // fallback, and "" is used when neither exists.
                    String sectionDataTrackingId = (sectionData != null && loadMoreSections.get(position).getSectionData().getMyRecoTrackingId() != null) ? loadMoreSections.get(position).getSectionData().getMyRecoTrackingId() : "";
                    String sectionDataTrackingId1 = (sectionDataList.get(j) != null && sectionDataList.get(j).getMyRecoTrackingId() != null) ? sectionDataList.get(j).getMyRecoTrackingId() : sectionDataTrackingId;
                    String name = "";
                    // In the dynamic-name path, sectionInfos is parallel to sectionDataList, so
                    // index j gives the name the server returned for this section. Otherwise the
                    // pending section's stored name is used.
                    if (sectionInfos != null && sectionInfos.size() > 0) {
                        name = sectionInfos.get(j).getName();
                    } else {
                        name = loadMoreSections.get(position).getSectionInfo().getName();
                    }
                    List<Section.SubSectionInfo> subInfoList = loadMoreSections.get(position).getSubSectionInfo();
                    Section.SectionInfo sectionInfo = loadMoreSections.get(position).getSectionInfo();
                    String sectionPresentation = (sectionInfo != null) ? sectionInfo.getSectionPresentation() : "";
                    // The header keeps the index into loadMoreSections as its position, plus the
                    // fixed targetPage and the pending section's presentation, controls, icon and
                    // banner image.
                    HeaderItemWithControls headerObj = new HeaderItemWithControls(sectionPresentation, subInfoList, position, name,
                            targetPage, sectionInfo.getDataType(),
                            loadMoreSections.get(position).getSectionControls(),
                            sectionInfo.getIconUrl(),
                            sectionDataTrackingId1, sectionInfo.getBannerImage(), sectionInfo);
                    ListRowWithControls listRow = new ListRowWithControls("section", headerObj, sectionDataList.get(j).getCards());

                    // Tabbed-display sections with sub-section info are added even without cards.
                    // Explore sections and all others need at least one card.
                    if("tabbed_display".equalsIgnoreCase(sectionPresentation)
                            && subInfoList!=null && !subInfoList.isEmpty()){
                        listRows.add(listRow);
                    }else if(getActivity() != null && ((FusionViliteMainActivity) getActivity()).isExploreSection(sectionInfo)){
                        List<Card> cards = sectionDataList.get(j).getCards();
                        if(!cards.isEmpty()) {
                            listRows.add(listRow);
                        }
                    }else{
                        List<Card> cards = sectionDataList.get(j).getCards();
                        if(!cards.isEmpty()) {
                            listRows.add(listRow);
                        }
                    }
                }
            }

            CustomLog.e(TAG, "listrowsize=" + listRows.size());
            // The load-more flag stays on while unrequested sections remain, as with the other
            // setData calls.
            if (loadMoreSections != null && loadMoreSections.size() > 0) {
                if (mRowCount < loadMoreSections.size()) {
                    rowController.setData(listRows, true);
                } else {
                    rowController.setData(listRows, false);
                }
            }
            CustomLog.e(TAG, "copyofmodels size = " + rowController.getAdapter().getCopyOfModels().size());
            showRecyclerView();
            // When the adapter holds exactly one model more than there are rows (for example 4
            // rows and 5 models), the rows are set again without the load-more flag.
            if (listRows != null && listRows.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) {
                CustomLog.e(TAG, "copyofmodels size = " + rowController.getAdapter().getCopyOfModels().size());
                rowController.setData(listRows, false);
            }
        }
    }

    /**
     * Collects up to MAX_SECTIONS pending section codes into one comma-separated string and
     * requests them. For example, with 5 pending sections the first call sends "c0,c1,c2," and
     * moves mRowCount to 3, and the next sends "c3,c4," and moves it to 6.
     */
    private void processSectionData(boolean loadMore) {
        int size = loadMoreSections.size() < MAX_SECTIONS ? loadMoreSections.size() : MAX_SECTIONS;
        String strCommaSepSectionCodes = "";
        String hasDynamicName = "";
        for (int i = 0; i < size; i++) {
            if (mRowCount < loadMoreSections.size()) {
                strCommaSepSectionCodes = strCommaSepSectionCodes.concat(loadMoreSections.get(mRowCount).getSectionInfo().getCode() + ",");
                if (loadMoreSections.get(mRowCount).getSectionInfo().getParams() != null && loadMoreSections.get(mRowCount).getSectionInfo().getParams().getHasDynamicName() != null) {
                    hasDynamicName = hasDynamicName.concat(loadMoreSections.get(mRowCount).getSectionInfo().getParams().getHasDynamicName() + ",");
                }
            }
            // mRowCount advances on every pass of the loop, even when no section is left to add,
            // so after the last batch it can exceed loadMoreSections.size().
            mRowCount++;
        }
        // A batch whose flags read "false,true," still counts as dynamic, because a single true is
        // enough.
        if (hasDynamicName.contains("true")) {
            isDynamicName = true;
        } else {
            isDynamicName = false;
        }
        // With no codes left, no request is made and the rows are set without the load-more flag.
        if (!strCommaSepSectionCodes.isEmpty()) {
            requestSectionData(strCommaSepSectionCodes, loadMore);
        } else {
            if (rowController != null) {
                rowController.setData(listRows, false);
            }
        }
    }

    /**
     * Fetches the batched sections for this page path. Only the load-more path sends a request,
     * and every caller in this class passes true.
     */
    private void requestSectionData(String strCommaSepSectionCodes, boolean loadMore) {

        if (loadMore) {
            if (!isDynamicName) {
                // Without dynamic names, the response is already a list of section data and goes
                // straight to dynamicRequestSectionData.
                OttSDK.getInstance().getMediaManager().getPageSectionContent(targetPath, strCommaSepSectionCodes, -1, pageSectionContentCount, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onFailure(Error error) {
                        // On failure, progress is hidden and any existing rows are set again
                        // without the load-more flag before the error is logged.
                        showProgress(false);
                        if (rowController != null && listRows != null && !listRows.isEmpty()) {
                            rowController.setData(listRows, false);
                        }
                        CustomLog.e(TAG, "on failure");
                        NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/v1/section/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                                error.getMessage());
                    }

                    @Override
                    public void onSuccess(final List<Section.SectionData> sectionData) {
                        dynamicRequestSectionData(null, sectionData);
                    }
                });
            } else {
                // With dynamic names, the response wraps each section in PageData, and it is
                // unpacked into parallel data and info lists so the server-supplied names can be
                // used.
                OttSDK.getInstance().getMediaManager().getPageSectionContent(targetPath, strCommaSepSectionCodes, -1, pageSectionContentCount, null, null, isDynamicName, new MediaCatalogManager.MediaCatalogCallback<List<PageData>>() {
                    @Override
                    public void onFailure(Error error) {
                        showProgress(false);
                        if (rowController != null && listRows != null && !listRows.isEmpty()) {
                            rowController.setData(listRows, false);
                        }
                        CustomLog.e(TAG, "on failure");
                        NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/v1/section/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                                error.getMessage());
                    }

                    @Override
                    public void onSuccess(List<PageData> result) {
                        if (result != null && result.size() >= 1) {
                            List<Section.SectionInfo> sectionInfoList = new ArrayList<>();
                            List<Section.SectionData> sectionDataList = new ArrayList<>();
                            for (int j = 0; j < result.size(); j++) {
                                sectionDataList.add(result.get(j).getSection().getSectionData());
                                sectionInfoList.add(result.get(j).getSection().getSectionInfo());
                            }
                            dynamicRequestSectionData(sectionInfoList, sectionDataList);
                        }
                    }
                });
            }
        }
    }

    public ContentPage getContentPageObject() {
        return contentPage;
    }

    public String getSavedSourceDetails() {
        return savedSourceDetails;
    }

    public String getSavedSubSourceDetails() {
        return savedSubSourceDetails;
    }

    public void hideRecordButton() {
        recordButton.setVisibility(View.GONE);
    }

    @Override
    public void onActionItemClicked(Object item, final int position, View imageView, int screenType, boolean status) {

    }

    public void setSavedSourceDetails(String savedSourceDetails) {
        this.savedSourceDetails = savedSourceDetails;
    }

    public void setSavedSubSourceDetails(String savedSubSourceDetails) {
        this.savedSubSourceDetails = savedSubSourceDetails;
    }

    /**
     * Adds the page banners as a row at index 0, above every section row. It runs only while the
     * fragment is attached and the page has at least one banner.
     */
    private void setBannersData() {
        if (bannerList != null && bannerList.size() > 0 && isAdded()) {
            CustomLog.e(TAG, "Banner List :" + listRows.toString());
            HeaderItemWithControls headerObj = new HeaderItemWithControls("", null, -1, "banner", NavigationConstants.BANNER_HEADER_CODE,
                    PosterType.BANNER.getValue(), null, "", "", "", null);
            ListRowWithControls listRow = new ListRowWithControls(headerObj, bannerList);
            if (listRows != null) {
                listRows.add(0, listRow);
                if (loadMoreSections != null && loadMoreSections.size() > 0) {
                    if (mRowCount < loadMoreSections.size()) {
                        rowController.setData(listRows, true);
                    } else {
                        rowController.setData(listRows, false);
                    }
                } else {
                    rowController.setData(listRows, false);
                }
            }
        }
    }

    /**
     * Rebuilds the body from contentPage: the record, favourite and share controls, resume
     * progress and content type, then the content pane's text and buttons, then the section rows
     * or tabs and the pending load-more sections. contentPage must be non-null, since it is
     * dereferenced before the null checks below.
     */
    private void setDetailsTailData() {
        buttonList = new ArrayList<>();
        if (sectionsInfo != null) {
            sectionsInfo.clear();
        }
        // A record state of null leaves the toolbar record button as it was.
        mChannelRecordObject = contentPage.getPageButtons() != null ? contentPage.getPageButtons().getRecord() : null;
        if (mChannelRecordObject != null && mChannelRecordObject.getIsRecorded() != null) {
            if (mChannelRecordObject.getIsRecorded()) {
                showRecordButton(false);
            } else {
                showRecordButton(true);
            }
        }
        if(contentPage != null) {
            // The favourite control is shown only when the page buttons allow it, and the icon
            // then reflects the current favourite state.
            if (contentPage.getPageButtons() != null && contentPage.getPageButtons().getShowFavouriteButton()) {
                details_watch_list_layout.setVisibility(View.VISIBLE);
                updateWatchListIcon();
                showExtraButtonsDividers();
            }
        }
        if (contentPage != null) {
            // Sharing needs share info with sharing allowed, and the info is kept for the share
            // button's click handler.
            if (contentPage.getShareInfo() != null && contentPage.getShareInfo().getIsSharingAllowed()) {
                shareInfo = contentPage.getShareInfo();
                share_layout.setVisibility(View.VISIBLE);
                showExtraButtonsDividers();
            }
        }

        // The watched position is read as a fraction and scaled to percent, so "0.5" becomes 50. A
        // non-numeric value would throw a NumberFormatException from Float.valueOf.
        if (contentPage != null && contentPage.getPageInfo() != null && contentPage.getPageInfo().getAttributes() != null
                && contentPage.getPageInfo().getAttributes().getWatchedPosition() != null && !contentPage.getPageInfo().getAttributes().getWatchedPosition().trim().isEmpty()) {
            resumeProgress = (int) (Float.valueOf(contentPage.getPageInfo().getAttributes().getWatchedPosition()) * 100);
        }
        if (contentPage != null) {
            PageInfo mPageInfo = contentPage.getPageInfo();
            if (mPageInfo != null && mPageInfo.getAttributes() != null && mPageInfo.getAttributes().getContentType() != null) {
                mContentType = mPageInfo.getAttributes().getContentType();
            }
        }
        // Reset before the section loop, which may set it again for movies that the page marks as
        // transactional.
        isTransactionalPack = false;
        bannerList = contentPage.getBanners();

        // Rows, pending sections and the batch index are reset, so a reload from
        // getNextPageResponse starts the section lists again from empty.
        if (listRows != null) {
            listRows.clear();
        }
        loadMoreSections.clear();
        mRowCount = 0;
        for (int i = 0; i < contentPage.getPageData().size(); i++) {
            // The content pane provides the title, the text rows (language, description, rental
            // info, logo) and the action buttons.
            if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("content")) {
                Content contentObject = contentPage.getPageData().get(i).getContent();
                title = contentObject.getTitle();
                for (int k = 0; k < contentObject.getDataRows().size(); k++) {
                    if (contentObject.getDataRows().get(k).getRowDataType().equalsIgnoreCase("content")) {
                        for (int l = 0; l < contentObject.getDataRows().get(k).getElements().size(); l++) {
                            Content.Elements elements = contentPage.getPageData().get(i).getContent().getDataRows().get(k).getElements().get(l);
                            // The language text is shown with the available-in label prepended.
                            if (elements.getElementSubtype().equalsIgnoreCase("languageDisplayText") && !elements.getData().isEmpty()) {
                                availableInLangTv.setVisibility(View.VISIBLE);
                                availableLabelTv.setVisibility(View.VISIBLE);
                                availableInLangTv.setText(getContext().getResources().getString(R.string.available_in) + " : " +elements.getData());
                            }
                            // The description is collapsed to 4 lines with an expand label.
                            if (elements.getElementType().equalsIgnoreCase("description") && !elements.getData().isEmpty()) {
                                descriptionLayout.setVisibility(View.VISIBLE);
                                description.setText(elements.getData());
                                UiUtils.makeTextViewResizable(detailView.getContext(), description, 4, getActivity().getResources().getString(R.string.txt_expand), true);
                            } else if (elements.getElementSubtype() != null && elements.getElementSubtype().equalsIgnoreCase("rentalinfo") && !elements.getData().isEmpty()) {
                                details_rental_info.setVisibility(View.VISIBLE);
                                details_rental_info_text.setText(elements.getData());
                            } else if (elements.getElementType().equalsIgnoreCase("image") && !elements.getData().isEmpty()) {
                                if (mContentType != null && mContentType.equalsIgnoreCase("network")) {
                                    ((FusionViliteMainActivity) getActivity()).updateToolBarLogo(elements.getData());
                                }
                            }
                        }
                    }
                    // Buttons with the startover subtype turn on the separate start-over control
                    // and store the target on its tag, while every other button goes to the action
                    // button list.
                    if (contentObject.getDataRows().get(k).getRowDataType().equalsIgnoreCase("button")) {
                        for (int n = 0; n < contentObject.getDataRows().get(k).getElements().size(); n++) {
                            Content.Elements elements = contentPage.getPageData().get(i).getContent().getDataRows().get(k).getElements().get(n);
                            if (elements.getElementType().equalsIgnoreCase("button")) {
                                if (elements.getElementSubtype().equalsIgnoreCase("startover")) {
                                    details_start_over_layout.setVisibility(View.VISIBLE);
                                    start_over_icon.setTag(elements.getTarget());
                                    showExtraButtonsDividers();
                                } else {
                                    buttonList.add(elements);
                                }
                            }
                        }
                    }
                }
                // One button fills a single column, and two or more share a two-column grid. For
                // example, 3 buttons give rows of 2 and 1.
                int buttonsPerSpan;
                if (buttonList.size() < 2) {
                    buttonsPerSpan = 1;
                } else {
                    buttonsPerSpan = 2;
                }
                gridLayoutManager = new GridLayoutManager(detailView.getContext(), buttonsPerSpan);
                buttonRecyclerView.setLayoutManager(gridLayoutManager);
                DetailViewAdapter buttonAdapter = new DetailViewAdapter(context, buttonList);
                buttonRecyclerView.setAdapter(buttonAdapter);

            } else if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                if (contentPage.getPageData().get(i).getSection().getSectionData().getCards().size() > 0) {
                    Section.SectionInfo sectionInfo = contentPage.getPageData().get(i).getSection().getSectionInfo();
                    // On network pages, button-type sections supply the partner tabs instead of
                    // rows.
                    if (mContentType.equalsIgnoreCase("network") && sectionInfo.getDataType().equalsIgnoreCase("button")) {
                        mPartnerMenuTabList.addAll(contentPage.getPageData().get(i).getSection().getSectionData().getCards());
                    } else if (mContentType.equalsIgnoreCase("network") && sectionInfo.getDataType().equalsIgnoreCase("button")) {
                        mPartnerMenuTabList.addAll(contentPage.getPageData().get(i).getSection().getSectionData().getCards());
                    } else {
                        // The Recommendations section is renamed from configuration: the movie
                        // text for movies, the TV-show text for tvshowdetails, and the channel
                        // text for every other content type.
                        if (sectionInfo.getCode().equalsIgnoreCase("Recommendations")) {
                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null &&
                                    OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs() != null) {
                                if (mContentType != null && mContentType.equalsIgnoreCase("movie") && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getMovieDetailsRecommendationText() != null) {
                                    contentPage.getPageData().get(i).getSection().getSectionInfo().setName(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getMovieDetailsRecommendationText());
                                } else if (mContentType != null && mContentType.equalsIgnoreCase("tvshowdetails") && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvshowDetailsRecommendationText() != null) {
                                    contentPage.getPageData().get(i).getSection().getSectionInfo().setName(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvshowDetailsRecommendationText());
                                } else {
                                    contentPage.getPageData().get(i).getSection().getSectionInfo().setName(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getChannelRecommendationText());
                                }
                            }
                        }

                        // Every section becomes a tab candidate, except that on tvshowdetails
                        // pages the cast sections are left out of sectionsInfo.
                        if (mContentType != null && (!mContentType.equalsIgnoreCase("tvshowdetails") ||
                                !(sectionInfo.getCode().equalsIgnoreCase("Cast & Crew")
                                        || sectionInfo.getCode().equalsIgnoreCase("grouplist_content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("playlist_content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("movie_actors")
                                )
                        )) {
                            sectionsInfo.add(contentPage.getPageData().get(i).getSection());
                        }

                        // The header stores i, the index in the page data, as its position.
                        List<Section.SubSectionInfo> subInfoList = contentPage.getPageData().get(i).getSection().getSubSectionInfo();
                        HeaderItemWithControls headerObj = new HeaderItemWithControls(sectionInfo.getSectionPresentation() != null ? sectionInfo.getSectionPresentation() : "", subInfoList, i,
                                sectionInfo.getName(),
                                "",
                                sectionInfo.getDataType(),
                                contentPage.getPageData().get(i).getSection().getSectionControls(),
                                sectionInfo.getIconUrl(), "", "", sectionInfo);
                        ListRowWithControls listRow = new ListRowWithControls(contentPage.getPageData().get(i).getPaneType(), headerObj, contentPage.getPageData().get(i).getSection().getSectionData().getCards());
                        // Once a movie section has marked the pack as transactional, later
                        // sections leave the flag alone.
                        if (!isTransactionalPack) {
                            if (mContentType != null && mContentType.equalsIgnoreCase("movie") && contentPage != null && contentPage.getPageInfo() != null
                                    && contentPage.getPageInfo().getAttributes() != null && contentPage.getPageInfo().getAttributes().getIsTransactional() != null) {
                                if (contentPage.getPageInfo().getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                                    isTransactionalPack = true;
                                } else {
                                    isTransactionalPack = false;
                                }
                            }
                        }
                        // A section becomes a vertical row when the page has no tabs or tabs are
                        // off. On tvshowdetails pages its cast sections are also added as rows.
                        if (contentPage == null || contentPage.getTabsInfo() == null || !contentPage.getTabsInfo().getShowTabs() ||
                                (mContentType.equalsIgnoreCase("tvshowdetails") && (sectionInfo.getCode().equalsIgnoreCase("Cast & Crew")
                                        || sectionInfo.getCode().equalsIgnoreCase("grouplist_content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("playlist_content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("content_actors")
                                        || sectionInfo.getCode().equalsIgnoreCase("movie_actors")
                                ))) {
                            // rows are listed when tabs are off, and cast sections of tv shows always are
                            listRows.add(listRow);
                        }
                    }
                } else {
                    // getHasMoreData is read here for a section that came back with no cards.
                    if (contentPage.getPageData().get(i).getSection().getSectionData().getHasMoreData()) {
                        loadMoreSections.add(contentPage.getPageData().get(i).getSection());
                    }
                }
            }
        }
        // Banners are added after the loop, so they go ahead of all section rows at index 0.
        setBannersData();
        // TV-show pages with rows show them in the vertical list, hide the pager and tabs, and
        // start the first load-more batch when sections are pending.
        if (mContentType != null && mContentType.equalsIgnoreCase("tvshowdetails") && listRows.size() > 0) {
            if (loadMoreSections != null && loadMoreSections.size() > 0) {
                if (mRowCount < loadMoreSections.size()) {
                    rowController.setData(listRows, true);
                    processSectionData(true);
                } else {
                    rowController.setData(listRows, false);
                }
            } else {
                rowController.setData(listRows, false);
            }

            // The same one-extra-model check as in dynamicRequestSectionData, applied only when
            // nothing is pending.
            if (listRows != null && listRows.size() + 1 == rowController.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                rowController.setData(listRows, false);
            }
            if (verticalRecyclerView != null) {
                verticalRecyclerView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                avatarImageView.setVisibility(View.GONE);
                verticalRecyclerView.setAdapter(rowController.getAdapter());
            }
        }

        // With tabs on, the tab sections fill a ViewPager with the section adapter. With no tab
        // sections, the error layout and avatar are shown instead.
        if (contentPage != null && contentPage.getTabsInfo() != null && contentPage.getTabsInfo().getShowTabs()) {
            if (sectionsInfo != null && sectionsInfo.size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                avatarImageView.setVisibility(View.GONE);
                OttLog.error(TAG, "viewpager set adapter ");
                isMenuTabsAvailable = false;
                mMenuTab.setVisibility(View.GONE);
                mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(mPagerAdapter);
            } else {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                avatarImageView.setVisibility(View.VISIBLE);
            }

        } else {
            // Network pages with partner cards use the partner pager, but only when there are also
            // rows. Without rows, the error layout is shown.
            if (mContentType != null && mContentType.equalsIgnoreCase("network") && mPartnerMenuTabList != null && mPartnerMenuTabList.size() > 0) {
                if (listRows != null && listRows.size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    avatarImageView.setVisibility(View.GONE);
                    OttLog.error(TAG, "viewpager set adapter ");
                    isMenuTabsAvailable = false;
                    mMenuTab.setVisibility(View.GONE);
                    mPartnerPagerAdapter = new FragmentPartnerPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(mPartnerPagerAdapter);
                } else {
                    viewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    avatarImageView.setVisibility(View.VISIBLE);
                }
            } else {
                // Every other page with rows shows them in the vertical list, starting a load-more
                // batch when sections are pending. A page with no rows changes no visibility here.
                if (listRows.size() > 0) {
                    if (loadMoreSections != null && loadMoreSections.size() > 0) {
                        if (mRowCount < loadMoreSections.size()) {
                            rowController.setData(listRows, true);
                            processSectionData(true);
                        } else {
                            rowController.setData(listRows, false);
                        }
                    } else {
                        rowController.setData(listRows, false);
                    }

                    if (listRows != null && listRows.size() + 1 == rowController.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                        rowController.setData(listRows, false);
                    }
                    if (verticalRecyclerView != null) {
                        verticalRecyclerView.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        avatarImageView.setVisibility(View.GONE);
                        verticalRecyclerView.setAdapter(rowController.getAdapter());
                    }
                }
            }
        }
    }

    /**
     * Sets up the toolbar and header from contentPage on every resume and reload. Channel and
     * network pages get the collapsed layout without buttons or description, and other types get
     * the full layout. Nothing below the toolbar theme runs without a FragmentHost.
     */
    private void setDetailsHeadData() {
        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(0,false);
        }
        detailsExtraButtonsLayout.setVisibility(View.VISIBLE);
        // Title and cast are cleared first, so a page without a content pane leaves them empty.
        mTitle = "";
        mCast = "";
        if (fragmentHost != null) {
            if (contentPage != null && contentPage.getPageData() != null) {
                // Only the first content pane supplies the title and background image, which is
                // resolved to an absolute path for later use in the rental data map.
                for (int i = 0; i < contentPage.getPageData().size(); i++) {
                    if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("content")) {
                        mTitle = contentPage.getPageData().get(i).getContent().getTitle();
                        fragmentHost.showBottomBar(false);
                        imageUrl = APIUtils.getAbsoluteImagePath(context.getApplicationContext(), contentPage.getPageData().get(i).getContent().getBackgroundImage());
                        break;
                    }
                }
            }

            if (contentPage != null) {
                PageInfo mPageInfo = contentPage.getPageInfo();
                if (mPageInfo != null && mPageInfo.getAttributes() != null && mPageInfo.getAttributes().getContentType() != null) {
                    mContentType = mPageInfo.getAttributes().getContentType();
                }
                // Channel and network pages hide the action buttons and description, and network
                // pages with partner cards also hide the vertical list.
                if ((mContentType != null) && (mContentType.equalsIgnoreCase("channel") ||
                        (mContentType.equalsIgnoreCase("network")))) {
                    fragmentHost.expandToolBar(false);
                    if (mPartnerMenuTabList != null && mPartnerMenuTabList.size() > 0) {
                        verticalRecyclerView.setVisibility(View.GONE);
                    }
                    buttonRecyclerView.setVisibility(View.GONE);
                    descriptionLayout.setVisibility(View.GONE);
                    if (mContentType.equalsIgnoreCase("tvshowdetails")) {
                        fragmentHost.showBottomBar(false);
                        detailsExtraButtonsLayout.setVisibility(View.GONE);
                    }
                    if (mContentType.equalsIgnoreCase("network")) {
                        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(0,false);
                        }
                        // Partner tabs on network pages get a dark tab background and the theme
                        // colour indicator.
                        if (mPartnerMenuTabList != null && mPartnerMenuTabList.size() > 0) {
                            tabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                            tabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.tab_partner_bg));
                            tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.rm_theme_color));
                        }

                        // Pages whose code is "distro" send the page-view pixel once per fragment
                        // instance.
                        if (mPageInfo != null && mPageInfo.getCode() != null && mPageInfo.getCode().equalsIgnoreCase("distro")) {
                            if (!isDistroVideoImpressionSent) {
                                isDistroVideoImpressionSent = true;
                                handleDistroPixelAnalytics(DISTRO_EVENT_PAGE_VIEW);
                            }
                        }
                    }
                    fragmentHost.updateDetailHeader(contentPage, 0);
                    fragmentHost.expandToolBar(true);
                    detailsExtraButtonsLayout.setVisibility(View.GONE);

                    // Returns so the full-layout settings below do not bring back the buttons,
                    // description and rows hidden above.
                    return;
                }
            }

            // The full layout shows the header, the rows, the buttons and the description, with
            // the toolbar expanded and the bottom bar hidden.
            fragmentHost.updateDetailHeader(contentPage, 0);
            fragmentHost.expandToolBar(true);
            fragmentHost.showBottomBar(false);
            verticalRecyclerView.setVisibility(View.VISIBLE);
            buttonRecyclerView.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the sign-in or sign-up prompt only when no user is logged in, the activity is alive
     * and no prompt is already visible. passtype chooses whether the rental data map goes along to
     * the chosen screen.
     */
    private void showSigninSignupPopup(String passtype,HashMap paymentRequestMap) {
        fetchLatestUserinfo();
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && getActivity() != null && !getActivity().isFinishing() && !((FusionViliteMainActivity)  getActivity()).signinPopupVisible) {
            HashMap<String, String> map = new HashMap<>();
            map.put("msg1", getResources().getString(R.string.player_signin_popup_title));
            map.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));
            NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new DialogListener() {
                @Override
                public void itemClicked(boolean selected, int which, HashMap extras) {
                    ((FusionViliteMainActivity) context).signinPopupVisible = false;
                    if (context == null) return;
                    if (which == 0) {
                        return;
                    }
                    // The watchlist case opens the screen without payment data, and the rent case
                    // passes paymentRequestMap so the rental can continue after sign-in.
                    if(passtype.equals("AddToWatchList")){
                        if (which == 1) {
                            NavigationUtils.loadScreenActivityForResult(context, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false,isTransactionalPack );
                        } else if (which == 2) {
                            NavigationUtils.loadScreenActivityForResult(context, ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false,isTransactionalPack );
                        }
                    }
                    if(passtype.equals("rent")){
                        if (which == 1) {
                            NavigationUtils.loadScreenActivityForResult(context, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false,isTransactionalPack,paymentRequestMap );
                        } else if (which == 2) {
                            NavigationUtils.loadScreenActivityForResult(context, ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false,isTransactionalPack ,paymentRequestMap);
                        }
                    }
                }

                @Override
                public void itemClicked(boolean submitted, int actionId, int extra) {
                    ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                }
            });
        }
    }

    /**
     * Removes the page from favourites when it is a favourite and adds it otherwise. The local
     * flag and icon change only after the server confirms, and the server's message is shown as a
     * toast.
     */
    private void updateWatchList() {
        if (contentPage != null && contentPage.getPageButtons() != null) {
            if (contentPage.getPageButtons().getIsFavourite()) {
                OttSDK.getInstance().getUserManager().removeUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(Error error) {
                        // A detached fragment skips the logging and UI updates in these callbacks.
                        if (getActivity() == null) {
                            return;
                        }
                        NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                error.getMessage());
                    }

                    @Override
                    public void onSuccess(String message) {
                        if (getActivity() == null) {
                            return;
                        }
                        contentPage.getPageButtons().setIsFavourite(false);
                        updateWatchListIcon();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.handleEmptySuccess(this);
                    }
                });
            } else {
                OttSDK.getInstance().getUserManager().addUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(Error error) {
                        if (getActivity() == null) {
                            return;
                        }
                        CustomLog.e("Content not available", error.getMessage());
                        NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                                error.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (getActivity() == null) {
                            return;
                        }
                        contentPage.getPageButtons().setIsFavourite(true);
                        updateWatchListIcon();
                        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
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
     * The filled heart and favourited text appear only for a confirmed favourite. A missing page
     * or missing buttons show the empty heart.
     */
    private void updateWatchListIcon() {
        if (contentPage != null && contentPage.getPageButtons() != null && contentPage.getPageButtons().getIsFavourite()) {
            details_add_watch_list_btn.setImageResource(R.drawable.heart_selected);
            watchlistTextTv.setText(getActivity().getResources().getString(R.string.favourited));
        } else {
            details_add_watch_list_btn.setImageResource(R.drawable.heart);
            watchlistTextTv.setText(getActivity().getResources().getString(R.string.favourite));
        }
    }

    /**
     * Holder for one action button. The click listener and list given to the constructor are not
     * stored, because DetailViewAdapter sets listeners in onBindViewHolder.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout detail_button_layout;
        public TextView detailButton;
        public Context context;
        public ProgressBar details_resume_btn_progress;
        private ImageView iv_play;

        public ButtonViewHolder(Context context, View view, FusionViliteMainActivity.ItemClickListener buttonClicked, List mList) {
            super(view);
            detail_button_layout = (LinearLayout) view.findViewById(R.id.detail_button_layout);
            detailButton = (TextView) view.findViewById(R.id.detail_button);
            details_resume_btn_progress = (ProgressBar) view.findViewById(R.id.details_resume_btn_progress);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            this.context = context;
        }
    }

    /**
     * Routes a paid action by user state. A signed-out user either fetches rent packages or goes
     * to sign-in, a logged user with action code 1 to 4 goes to OTP verification, and anyone else
     * fetches rent packages with the payment progress shown, or opens payments.
     */
    private void getPackageListFromServer(String type) {
        if(OttSDK.getInstance() != null) {
            if (CurrentUserHolder.getCurrentUser() == null) {
                if (type.equalsIgnoreCase("rent")) {
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(targetPath, 2, callBack);
                } else {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, isTransactionalPack);
                }
            } else if (OttSDK.getInstance().getPreferenceManager().getLoggedUser().getActionCode() != null && (OttSDK.getInstance().getPreferenceManager().getLoggedUser().getActionCode() == 1 ||
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser().getActionCode() == 2 || OttSDK.getInstance().getPreferenceManager().getLoggedUser().getActionCode() == 3 ||
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser().getActionCode() == 4)) {
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, isTransactionalPack);
            } else {
                showPaymentProgress(true);
                if (type.equalsIgnoreCase("rent")) {
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(targetPath, 2, callBack);
                } else {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, isTransactionalPack);
                }
            }
        }
    }

    /**
     * Handles the rent package list. The first package of the first response entry, with its
     * master pack, the first supported gateway and the page image, is packed into a data map for
     * the payment screen.
     */
    public PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {

        @Override
        public void onFailure(Error error) {
            showPaymentProgress(false);
            if (getActivity() == null) {
                return;
            }
            NavigationUtils.logKibanaError("DetailsFragment", "API", "/package/api/v2/packages/for/content", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                    error.getMessage());
        }

        @Override
        public void onSuccess(PackageGeneric response) {
            showPaymentProgress(false);
            // A response with no package entries, or a first entry without packages, only hides
            // the progress.
            if (response != null && response.getPackageResponse().size() >= 1) {
                int packId = 0;
                int masterPackId = 0;
                String input = "";
                String gateway = "";
                double purchaseValue = 0d;
                long expiryDate = 0L;

                HashMap<String, Serializable> dataMap = new HashMap<>();
                if (response.getPackageResponse().get(0).getPackageInfo() != null
                        && response.getPackageResponse().get(0).getPackageInfo().getPackages() != null
                        && response.getPackageResponse().get(0).getPackageInfo().getPackages().size() > 0) {
                    String packName = response.getPackageResponse().get(0).getPackageInfo().getMaster().getName();
                    input = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getName();
                    packId = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getId();
                    masterPackId = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getPackageMasterId();
                    gateway = response.getPackageResponse().get(0).getSupportedGateway().get(0).getCode();
                    purchaseValue = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getSalePrice();
                    expiryDate = response.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getExpiryDate();

                    dataMap.put(NavigationConstants.TITLE, packName);
                    dataMap.put(NavigationConstants.INPUT_STRING, input);
                    dataMap.put(NavigationConstants.PURCHASE_VALUE, purchaseValue);
                    dataMap.put(NavigationConstants.PURCHASE_GATEWAY, gateway);
                    dataMap.put(NavigationConstants.PACK_ID, packId);
                    dataMap.put(NavigationConstants.MASTER_PACK_ID, masterPackId);
                    dataMap.put(NavigationConstants.WEB_URL, imageUrl);
                    dataMap.put(NavigationConstants.EXPIRY_DATE, expiryDate);

                    // Without a current user, the map goes through the sign-in prompt so the
                    // purchase can continue after sign-in. Otherwise the payments screen opens
                    // directly.
                    if (OttSDK.getInstance() != null && CurrentUserHolder.getCurrentUser() == null) {
                        showSigninSignupPopup("rent",dataMap);
                    } else {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, isTransactionalPack, dataMap);
                    }
                }
            }
        }
    };

    /**
     * Toggles the small payment progress bar, separate from the page-wide progress used elsewhere.
     */
    private void showPaymentProgress(boolean isVisible) {
        if (mPaymentProgressBar != null) {
            mPaymentProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the rows and hides the error view and progress after section data arrives.
     */
    private void showRecyclerView() {
        showContentLayout(true);
        showProgress(false);
    }

    /**
     * One polling step for the order status. It stops when the activity is gone, when a result has
     * marked the transaction done, or once the elapsed counter reaches TIME_OUT_DURATION.
     * Otherwise it requests the status and schedules itself TIME_INTERVAL later.
     */
    private final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            OttLog.error(TAG, "checking order status " + transactionStatuCheckDuration);
            if (getActivity() == null) {
                isTransactionDone = true;
                showProgress(false);
                handler.removeCallbacks(this);
                return;
            }

            // An early stop clears the done flag, which a timeout then sets again. The counter is
            // not reset here.
            if (isTransactionDone || transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                isTransactionDone = false;
                handler.removeCallbacks(this);
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionDone = true;
                }
                return;
            } else {
                // The counter grows by the interval before the next run is posted, so the timeout
                // measures scheduled waits, not response times.
                getOrderStatus(orderId);
                transactionStatuCheckDuration += TIME_INTERVAL;
                handler.postDelayed(this, TIME_INTERVAL);
            }
        }
    };


    /**
     * Asks the payment service for the order status. A failed request ends polling with a toast,
     * and each status reply either ends polling or leaves it running.
     */
    private void getOrderStatus(String orderId) {
        showProgress(true);

        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onFailure(Error error) {
                showProgress(false);
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    showProgress(false);
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("DetailsFragment", "API", "/payment/api/v1/order/status", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onSuccess(OrderStatusResponse orderstatusresp) {
                if (getActivity() == null) {
                    isTransactionDone = true;
                    showProgress(false);
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                // Status "S" stops polling and reloads the page with the cache off, "P" keeps
                // polling, "F" stops polling, and any other value changes nothing.
                switch (orderstatusresp.getStatus().toUpperCase()) {
                    case "S":
                        isTransactionDone = true;
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        Toast.makeText(getActivity(), orderstatusresp.getMessage(), Toast.LENGTH_LONG).show();
                        RestAdapter.enableCache(false);
                        getNextPageResponse();
                        break;

                    case "P":
                        isTransactionDone = false;
                        Toast.makeText(getActivity(), orderstatusresp.getMessage(), Toast.LENGTH_LONG).show();
                        break;

                    case "F":
                        showProgress(false);
                        isTransactionDone = true;
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        Toast.makeText(getActivity(), orderstatusresp.getMessage(), Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Cancels pending catalog requests, then reloads this page's content and rebuilds both head
     * and tail from the result.
     */
    public void getNextPageResponse() {
        OttSDK.getInstance().getMediaManager().cancelAll();
        OttSDK.getInstance().getMediaManager().getPageContent(targetPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onFailure(Error error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                NavigationUtils.logKibanaError("DetailsFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onSuccess(final ContentPage cp) {
                CustomLog.e("details", "got page response");
                // The new page replaces the old one only when a page was already loaded and the
                // activity is present. Head data is rebuilt before tail data.
                if (getActivity() != null && contentPage != null) {
                    if (contentPage != null) {
                        contentPage = null;
                    }
                    contentPage = cp;
                    setDetailsHeadData();
                    setDetailsTailData();
                }
            }
        });
    }

    /**
     * Tracks a tap on the network screen. A card adds its title as the show name, and a header
     * turns the event into view-all plus the header name. Otherwise controlsToProcess is the event
     * name.
     */
    private void trackEvents(Object object, String controlsToProcess) {
        HashMap<String, String> eventPropValMap = new HashMap<>();
        String controls = "";
        if (object != null && object instanceof Card) {
            Card card = (Card) object;
            try {
                eventPropValMap.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, card.getDisplay().getTitle());
            } catch (NullPointerException ex) {
            }
            controls = "";
        } else if (object != null && object instanceof HeaderItemWithControls) {
            HeaderItemWithControls headerItemWithControls = (HeaderItemWithControls) object;
            controls = AnalyticsUtils.EVENT_VIEW_ALL + headerItemWithControls.getName();
        }
        // A non-empty view-all name wins as the event name, and controlsToProcess is always passed
        // as the screen source.
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NETWORK, null, object, null, (controls.trim().length() > 0) ? controls : controlsToProcess, controlsToProcess, eventPropValMap);
    }

    /**
     * Fills the placeholders of the pixel URL template from app configuration and sends it.
     * Nothing is sent when the activity is not the main activity or when no template is
     * configured.
     */
    private void handleDistroPixelAnalytics(String eventName) {
        FusionViliteMainActivity context = null;
        if (getActivity() instanceof FusionViliteMainActivity) {
            context = (FusionViliteMainActivity) getActivity();
        }
        if (context == null) {
            return;
        }
        Configs appConfigs = APIUtils.getUtilAppConfigurations(context.getApplicationContext());
        distroAnalyticsUrl = "";
        if (appConfigs != null) {
            //send distro pixel analytic data if distro value is present in the response
            if (!TextUtils.isEmpty(appConfigs.getDistroPixelUrl())) {
                distroAnalyticsUrl = appConfigs.getDistroPixelUrl();
            }

            if (!TextUtils.isEmpty(distroAnalyticsUrl)) {
                // Each placeholder is replaced only if present. The partner name and device
                // category come from constants, the event name fills both <event_name> and
                // <playback_id>, <random> gets the current time in milliseconds, and the id
                // placeholders become empty.
                if (distroAnalyticsUrl.contains("<partner_name>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<partner_name>", Constants.DISTRO_PARTNER_NAME);
                }
                if (distroAnalyticsUrl.contains("<event_name>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<event_name>", eventName);
                }
                if (distroAnalyticsUrl.contains("<random>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<random>", ("" + System.currentTimeMillis()));
                }
                if (distroAnalyticsUrl.contains("<advertising_id>")) {
                    String strAdvertisingId = Preferences.instance(context).getStringPreference("pref_key_advertising_id");
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<advertising_id>", strAdvertisingId);
                }
                if (distroAnalyticsUrl.contains("<playback_id>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<playback_id>", eventName);
                }
                if (distroAnalyticsUrl.contains("<encoded_video_url>")) {
                    // The store link is URL-encoded so its reserved characters stay inside the
                    // single query value.
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<encoded_video_url>", URLEncoder.encode(getStoreUrl()));
                }
                if (distroAnalyticsUrl.contains("<content_provider_id>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<content_provider_id>", "");
                }
                if (distroAnalyticsUrl.contains("<show_id>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<show_id>", "");
                }
                if (distroAnalyticsUrl.contains("<episode_id>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<episode_id>", "");
                }
                if (distroAnalyticsUrl.contains("<device_category>")) {
                    distroAnalyticsUrl = distroAnalyticsUrl.replace("<device_category>", Constants.DISTRO_DEVICE_CATEGORY);
                }

                CustomLog.d("DEBUG", "distroAnalyticsUrl " + distroAnalyticsUrl);

                // The filled URL is sent through the media manager. A failure is logged only when
                // it carries a message, and a success is only logged.
                APIUtils.getmMediaManager(context.getApplicationContext()).sendDistroPixelAnalyticEvents(distroAnalyticsUrl, new MediaCatalogManager.MediaCatalogCallback<ResponseBody>() {
                    @Override
                    public void onFailure(Error error) {
                        if (error != null && error.getMessage() != null) {
                            String message = error.getMessage();
                            CustomLog.e("DistroPixelAnalytics", " error: " + message);
                            NavigationUtils.logKibanaError("DetailsFragment", "API", "sendDistroPixelAnalyticEvents", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")),
                                    error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        CustomLog.e("DistroPixelAnalytics", " responseBody: " + responseBody);
                    }
                });
            }
        }
    }
}
