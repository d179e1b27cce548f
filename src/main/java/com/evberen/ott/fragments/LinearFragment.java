/*
 * Shows one section's cards as a single RecyclerView list. The list is filled either from a
 * Section passed in the arguments, whose cards are already loaded, or by fetching the view-all
 * page of a HeaderItemWithControls. onCreateView must run before onActivityCreated, because it
 * creates the views, the layout manager, the pagination listener and the progress state that
 * onActivityCreated and handleToolbar use. After that, requestContent either replaces the list
 * with a full page or appends the next slice starting at lastIndex. The fields contentItems,
 * lastIndex, hasMoreData and sectionCode carry state between requests, and updateDataToController
 * pushes contentItems into the ListController. Card clicks are debounced through the host
 * activity, reported to analytics and then passed to NavigationUtils.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity is cast to FusionViliteMainActivity for clicks and the tab name, and the
 * attach context to FragmentHost, so the hosting activity must be both.
 */
public class LinearFragment extends BaseFragment {

    /**
     * The public view fields are assigned in onCreateView and stay null before it runs.
     */
    public RecyclerView recyclerView;
    public ListController mListController;
    public RecyclerView.RecycledViewPool mRecycledViewPool;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ImageView toolbarLogo;
    public TextView toolbarTitle;
    /**
     * Set in onAttach and used in onResume to push the title to the host.
     */
    private FragmentHost mFragmentHost;
    private LinearLayoutManager linearLayoutManager;
    private DisplayMetrics metrics;
    /**
     * Holds the Section from the arguments, or stays null when the fragment opens with a header
     * item; requestContent picks its branch from this.
     */
    private Object contentTypeObject;
    /**
     * Starts as the Section's data; after a load-more it holds only the newest slice of cards,
     * while contentItems keeps them all.
     */
    private Section.SectionData sectionData;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Page path from the arguments, used as the path for section requests on the Section branch.
     */
    private String targetPath = "";
    /**
     * Section code from the Section or from the first fetched page; load-more for header items
     * prefers it over the header's own code.
     */
    private String sectionCode;
    /**
     * Every card shown so far: a full load clears and refills it, and a load-more appends to it.
     */
    private List contentItems = new ArrayList<>();
    /**
     * Gates pagination: onLoadMore requests the next slice only while this is true.
     */
    private boolean hasMoreData = false;
    /**
     * Offset passed to the next section request; it is -1 until a Section or a response supplies a
     * value.
     */
    private int lastIndex = -1;
    public HeaderItemWithControls mHeaderItem;
    /**
     * Fallback page size, used when the app configuration has no section page count.
     */
    private int itemsCount = 20;
    private int pageSectionContentCount = 10;
    private String title = "";
    private String navFromPath = "";
    private String navigatedFromPage = "";
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    private ImageView errorImage;
    /**
     * Tracking id from the section data or the header item; when it is empty, the click events go
     * out with empty id and type.
     */
    private String trackingId="";

    /**
     * Reads the carousel position, title, content id and content attributes that the MyRecoManager
     * singleton already holds, and the previous tab from the host activity. It rewrites the
     * analytics source "search" to "Carousel" and then fires an item-click event followed by a
     * carousel-click event.
     */
    private void eventCTCarouselClicked(Object object, String trackingId) {
        String tracking_id = "";
        String tracking_type = "";
        String title = "";
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
        int pid = MyRecoManager.getInstance().getContentPosition();

        // The tracking type is "MyReco" only when a tracking id exists; otherwise both values stay
        // empty.
        if(!TextUtils.isEmpty(trackingId)) {
            tracking_id = trackingId;
            tracking_type = "MyReco";

        }

        // The card title is used only when the card has a target with page attributes; in every
        // other case the title is empty.
        if (object != null && object instanceof Card) {
            Card card = ((Card)object);
            if(card.getTarget() != null && card.getTarget().getPageAttributes() != null)
                title = card.getDisplay().getTitle();
        }
        // Keeps "Home" when the fragment is detached and there is no activity to ask.
        String previousSection = "Home"; //Default fallback "Home"
        if(getActivity() != null)
            previousSection = ( (FusionViliteMainActivity)getActivity() ).bottomTabSelected;
        String genre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String previosView = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();
        String partnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String cid = MyRecoManager.getInstance().getContentId();
        // A click that started from search is reported as coming from the carousel.
        if(MyRecoManager.getInstance().getSourceForAnalytics().equalsIgnoreCase("search")){
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
        }
        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("recommendations");
        CleverTap.moviesEventCTItemClick(previosView, LinearFragment.this.getActivity(), object, "thumbnail", "na", tracking_id);
        CleverTap.moviesEventCarouselClicked(carouselPosition, carouselTitle, pid, cid, title, contentLanguage, partnerName, contentModel, contentTag, contentType, genre, 0, previousSection, tracking_type, tracking_id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets no span count despite the name: it re-attaches the same layout manager and requests a
     * layout, so the list measures again after new data or a configuration change.
     */
    private void setSpanCount() {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }

    /**
     * Gives the controller all cards together with ROW_ITEM. The third flag is true only when
     * there are cards and hasMoreData is true; an empty list always gets false.
     */
    private void updateDataToController() {
        int total = NavigationConstants.ROW_ITEM;
        if (contentItems.size() > 0 && hasMoreData == true)
            mListController.setData(contentItems, total, true);
        else
            mListController.setData(contentItems, total, false);

        if (contentItems != null) {
            // When the adapter ends up with exactly one model more than there are cards (20 cards
            // and 21 models, for example), the data is set again with the flag false.
            if (contentItems.size() + 1 == mListController.getAdapter().getCopyOfModels().size()) {
                mListController.setData(contentItems, total, false);
            }
        }
    }

    /**
     * Reads the arguments, builds the ListController with the click callbacks, then either shows
     * the passed Section's cards or fetches the header item's page. It then sets up the toolbar,
     * picks the list orientation and attaches the adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //init data
        Bundle bundle = getArguments();
        // Filled only when the nav-from path contains the player-tab event: it takes the text
        // after the first ">", so "a>b" gives "b". With no ">", indexOf returns -1, the start
        // becomes 0 and the whole path is kept.
        String origin = "";
        boolean showCardsTitle = false;
        if (bundle != null) {
            String fromPath = bundle.containsKey(NavigationConstants.NAV_FROM_PATH) ? bundle.getString(NavigationConstants.NAV_FROM_PATH) : "";
            if(fromPath != null && fromPath.contains(AnalyticsV2.EVENT_PLAYERTAB)) {
                try {
                    origin = fromPath.substring(fromPath.indexOf(">")+1);
                }catch (Exception e) {
                    origin = "";
                }
            }
            // Card titles stay hidden unless the arguments ask for them.
            showCardsTitle = bundle.containsKey("showCardTitle")? bundle.getBoolean("showCardTitle") : false;

        }

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A final copy, so the anonymous callback below can capture the origin.
        final String itemOrigin = origin;
        mListController = new ListController(new AdapterCallbacks() {
            @Override
            public void onItemClicked(String id, Object object, int position) {
                // Only Card objects are handled; any other item returns before the debounce is
                // touched.
                Card card = null;
                if (object instanceof Card) {
                    if (object == null) return;
                    card = (Card) object;
                }
                if (card == null) return;

                FusionViliteMainActivity homeActivity = (FusionViliteMainActivity)getActivity();

                // Click debounce shared through the activity: the flag is set here and cleared by
                // the activity's runnable after 1000 ms, so a second tap 300 ms later returns
                // here.
                if(homeActivity.isClicked()) {
                    return;
                }
                homeActivity.setClicked(true);
                homeActivity.clickHandler.postDelayed(homeActivity.isClickedRunnable, 1000L);

                if (object instanceof Card) {
                    if (object == null) return;
                    // The MyRecoManager tab and origin values are set before navigation, so the
                    // next screen and the analytics see this carousel as the source.
                    MyRecoManager.getInstance().setTAB_NAME("details");
                    eventCTCarouselClicked(card, trackingId);
                    MyRecoManager.getInstance().setRecommendationTabName("Details");
                    MyRecoManager.getInstance().setOriginMedium("carousel");
                    // The carousel title becomes the section name only on the Section path, when
                    // the card has page attributes, the resolver returns a type, and the content
                    // type does not contain "episode".
                    if(contentTypeObject != null && contentTypeObject instanceof Section && ((Section) contentTypeObject).getSectionInfo() != null && ((Section) contentTypeObject).getSectionInfo().getName() != null)
                        if(card.getTarget() != null && card.getTarget().getPageAttributes() != null)
                            if (ContentTypeResolver.resolve(card) != null && !card.getTarget().getPageAttributes().getContentType().contains("episode"))
                                MyRecoManager.getInstance().setCarouselTitle(((Section) contentTypeObject).getSectionInfo().getName());
                    OTTApplication.is_from_recommendations = true;
                    // Cards with no template report the source derived from the page type, as in
                    // getSource(); cards with a template report the origin taken from the
                    // player-tab path.
                    String eventSource = TextUtils.isEmpty(card.getTemplate()) ? getSource() : itemOrigin;
                    NavigationUtils.performItemClickNavigation(LinearFragment.this, homeActivity, card, eventSource,trackingId);
                }
            }

            // Header taps and action-item taps are ignored in this list.
            @Override
            public void onHeaderClicked(Object object, int position) {

            }

            @Override
            public void onActionItemClicked(Object object, int position, View clickView, int ID, boolean isFavourite) {

            }
        }, targetPath, "Carousel", origin, showCardsTitle);
        // Reset first, so getSource() returns "" unless the arguments name a page type.
        navigatedFromPage = "";
        if (bundle != null) {
            // Get the section or header item from the arguments
            if (bundle.containsKey(NavigationConstants.SECTIONDATA)) {
                Parcelable sectionData = bundle.getParcelable(NavigationConstants.SECTIONDATA);
                if (bundle.containsKey(NavigationConstants.PAGEPATH))
                    targetPath = bundle.getString(NavigationConstants.PAGEPATH);
                if (bundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
                    navFromPath = bundle.getString(NavigationConstants.NAV_FROM_PATH);
                    }
                if (bundle.containsKey(NavigationConstants.PAGE_TYPE)) {
                    navigatedFromPage = bundle.getString(NavigationConstants.PAGE_TYPE);
                    // Opened from a Details or Player page (case-insensitive match), the app bar,
                    // logo and title are hidden.
                    if(navigatedFromPage != null &&
                                    ( navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue()) ||
                                            navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())
                                    )
                    ) {
                        if (toolbarLogo != null)
                            toolbarLogo.setVisibility(View.GONE);
                        if (toolbarTitle != null)
                            toolbarTitle.setVisibility(View.GONE);
                        if(appBarLayout != null)
                            appBarLayout.setVisibility(View.GONE);
                    }
                }
                // Section path: lastIndex, hasMoreData and tracking id come from the section data,
                // and its cards are shown at once.
                if (sectionData instanceof Section) {
                    contentTypeObject = (Section) sectionData;
                    lastIndex = ((Section) contentTypeObject).getSectionData().getLastIndex();
                    hasMoreData = ((Section) contentTypeObject).getSectionData().getHasMoreData();
                    this.sectionData = ((Section) contentTypeObject).getSectionData();
                    // An empty section is treated as "fetch more": requestContent(true) uses the
                    // section's code, targetPath and lastIndex. For the listed recommendation
                    // sections, the global SHOW_TITLE flag is cleared first.
                    if (this.sectionData.getCards().size() == 0) {
                        if(this.sectionData!=null && this.sectionData.getCards().size()==0  && (this.sectionData.getSection().equalsIgnoreCase("grouplist_recommendations") || this.sectionData.getSection().equalsIgnoreCase("movie") ||this.sectionData.getSection().equalsIgnoreCase("you-may-also-like") || this.sectionData.getSection().equalsIgnoreCase("myreco-movie-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("myreco-live-channels-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("myreco-tv-shows-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("you-may-also-like-tvshows") ||
                                this.sectionData.getSection().equalsIgnoreCase("you-may-also-like-video") || this.sectionData.getSection().equalsIgnoreCase("recommendations") )) {
                            Constants.SHOW_TITLE = false;
                        }
                        requestContent(true);
                    }
                    // The global SHOW_TITLE flag is set when one of these recommendation sections
                    // arrives with cards; the same name list is checked after each load-more.
                    if(this.sectionData!=null && this.sectionData.getCards() !=null && this.sectionData.getCards().size()>0 && (this.sectionData.getSection().equalsIgnoreCase("grouplist_recommendations") || this.sectionData.getSection().equalsIgnoreCase("movie") ||this.sectionData.getSection().equalsIgnoreCase("you-may-also-like") || this.sectionData.getSection().equalsIgnoreCase("myreco-movie-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("myreco-live-channels-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("myreco-tv-shows-content-based-recommendations-carousel") || this.sectionData.getSection().equalsIgnoreCase("you-may-also-like-tvshows") ||
                            this.sectionData.getSection().equalsIgnoreCase("you-may-also-like-video") || this.sectionData.getSection().equalsIgnoreCase("recommendations"))) {
                        Constants.SHOW_TITLE = true;
                    }
                    if(this.sectionData!=null && this.sectionData.getMyRecoTrackingId()!=null){
                        this.trackingId = this.sectionData.getMyRecoTrackingId();
                    }
                    // Replaces the list with the section's cards, records the section code, pushes
                    // the data to the controller and hides the progress started in onCreateView.
                    if (this.sectionData != null) {
                        if (contentItems != null)
                            contentItems.clear();
                        List cards = this.sectionData.getCards();
                        contentItems.addAll(cards);
                        sectionCode = ((Section) contentTypeObject).getSectionInfo().getCode();
                        setSpanCount();
                        updateDataToController();

                        showProgress(false);
                    }
                } else if (sectionData instanceof HeaderItemWithControls) {
                    mHeaderItem = (HeaderItemWithControls) sectionData;
                    if(mHeaderItem != null && mHeaderItem.getmTrackingID() !=null ){
                        this.trackingId = mHeaderItem.getmTrackingID();
                    }
                    requestContent(false);
                }
            }

            // This title is shown in the toolbar and sent to the host in onResume.
            if (bundle.containsKey(NavigationConstants.TITLE)) {
                title = bundle.getString(NavigationConstants.TITLE);
            }
        }
        handleToolbar();

        // From the player tab the list is horizontal. This turns the manager created in
        // onCreateView horizontal.
        if(navFromPath.contains(AnalyticsV2.EVENT_PLAYERTAB)){
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.scrollToPosition(0);
        }
        // Runs only on the Section path; the header-item path keeps the orientation set above.
        if((Section) contentTypeObject!=null && ((Section) contentTypeObject).getSectionData() != null) {
            if (((Section) contentTypeObject).getSectionData().getCards() != null && ((Section) contentTypeObject).getSectionData().getCards().size() > 0) {
                if (((Section) contentTypeObject).getSectionData().getCards() != null && ((Section) contentTypeObject).getSectionData().getCards().size() > 0) {
                    if (((Section) contentTypeObject).getSectionData().getCards().get(0).getDisplay() != null && ((Section) contentTypeObject).getSectionData().getCards().get(0).getDisplay().getLayout() != null) {
                        // Only the first card decides the layout. "landscape" keeps
                        // linearLayoutManager (horizontal from the player tab, otherwise
                        // vertical). Any other or missing layout makes linearLayoutManager vertical.
                        if (((Section) contentTypeObject).getSectionData().getCards().get(0).getDisplay().getLayout().equalsIgnoreCase("landscape")) {
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.scrollToPosition(0);
                        } else {
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);
                        }
                    } else {
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                    }
                }
            }
        }
        // The adapter is attached last, after the layout manager and its orientation are final.
        setAdapter(mListController);
    }

    /**
     * Maps navigatedFromPage to an analytics source: Player gives the player-recommendations value
     * and view-all gives the view-all constant. Null, blank or any other value gives "".
     */
    public String getSource() {
        String source = "";
        if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
            if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue()))
                source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE;
            else if (navigatedFromPage.equalsIgnoreCase(AnalyticsUtils.EVENT_VIEW_ALL))
                source = AnalyticsUtils.EVENT_VIEW_ALL;
        }
        return source;
    }

    /**
     * Sets the toolbar title and makes the logo act as Back; it needs the toolbar views found in
     * onCreateView.
     */
    public void handleToolbar() {
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement FragmentHost makes this cast throw ClassCastException.
        mFragmentHost = (FragmentHost) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped before onCreateView has created the layout manager. Passing false to swapAdapter
        // keeps the existing views instead of removing and recycling them first.
        if (linearLayoutManager != null) {
            setSpanCount();
            if (mListController != null)
                recyclerView.swapAdapter(mListController.getAdapter(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the list. The progress shown at the end stays until data
        // arrives or a request fails.
        View rootView = inflater.inflate(R.layout.fragment_linear, container, false);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        toolbar = rootView.findViewById(R.id.toolBarLayout);
        toolbarLogo = rootView.findViewById(R.id.toolbar_logo);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        recyclerView = rootView.findViewById(R.id.fragment_recycler_view);
        // The same object is registered both as a touch listener, where it records the drag delta,
        // and as a scroll listener, where it acts when dragging starts; it needs both hooks.
        SingleScrollDirectionEnforcer singleScrollDirectionEnforcer = new SingleScrollDirectionEnforcer();
        recyclerView.addOnItemTouchListener(singleScrollDirectionEnforcer);
        recyclerView.addOnScrollListener(singleScrollDirectionEnforcer);

        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorLayout);
        errorTitle = (TextView) rootView.findViewById(R.id.errortitle);
        errorSubT = (TextView) rootView.findViewById(R.id.errorsubtitle);
        errorRetry = (TextView) rootView.findViewById(R.id.errorretry);
        errorImage = (ImageView) rootView.findViewById(R.id.imageView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initBasicViews(rootView);

        OttSDK appModel = OttSDK.getInstance();
        // Page size for load-more requests comes from the app configuration when every level is
        // present; otherwise it is 20.
        if (appModel != null && appModel.getApplicationManager() != null && appModel.getApplicationManager().getAppConfigurations() != null && appModel.getApplicationManager().getAppConfigurations().getSectionPageCount() != null) {
            pageSectionContentCount = appModel.getApplicationManager().getAppConfigurations().getSectionPageCount();
        } else
            pageSectionContentCount = itemsCount;

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // A pool owned by this fragment; setAdapter clears it so views from an earlier adapter are
        // not reused.
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new RowSpacingItemDecoration(0, 0, 25, 0, false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Near the end of the list, the next slice is requested only while hasMoreData is true;
        // otherwise the progress is just hidden.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView recyclerView) {
                CustomLog.e(LinearFragment.class.getName(), "Scroll Listener :total item count" + totalItemsCount);
                // Triggered only when new data needs to be appended to the list
                if (hasMoreData)
                    requestContent(true);
                else
                    showProgress(false);
            }
        });

        showProgress(true);
        return rootView;
    }


    /**
     * Hides any progress still showing when the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        showProgress(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentHost.setTitle(title);
    }

    /**
     * Picks the section code and path for the request, then does a full page load (isLoadMore
     * false) or fetches the next slice (true). On the Section branch it uses the section code and
     * this.targetPath. On the header branch it uses sectionCode when known, else the header's
     * code, plus its view-all path.
     */
    public void requestContent(boolean isLoadMore) {
        String code = "";
        String targetPath = "";

        if (contentTypeObject != null && contentTypeObject instanceof Section) {
            code = ((Section) contentTypeObject).getSectionInfo().getCode();
            targetPath = this.targetPath;
        } else if (mHeaderItem != null) {
            code = (sectionCode != null) ? sectionCode : mHeaderItem.getCode();
            targetPath = mHeaderItem.getControls().getViewAllTargetPath();
        } else if (isLoadMore == true) {
            code = (sectionCode != null) ? sectionCode : "";
            targetPath = (this.targetPath != null) ? this.targetPath : "";
        } else {
            if (mHeaderItem == null)
                return;
        }

        // The full page load reads its path from mHeaderItem, not from the local targetPath chosen
        // above; the retry button also comes here.
        if (isLoadMore == false) {
            OttSDK.getInstance().getMediaManager().getPageContent(mHeaderItem.getControls().getViewAllTargetPath(), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {
                    // The progress is hidden before the activity check. A page carrying an error
                    // shows the not-found layout with the error's message and description.
                    showProgress(false);
                    if (getActivity() == null) return;
                    if (contentPage.getError() != null) {
                        showContentNotFoundLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                    } else {
                        // Only the first page-data entry is used. lastIndex is always copied,
                        // hasMoreData only when the response has a value, and the cards replace
                        // contentItems.
                        lastIndex = contentPage.getPageData().get(0).getSection().getSectionData().getLastIndex();
                        if (contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData() != null)
                            hasMoreData = contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData();
                        if (contentItems != null) {
                            contentItems.clear();
                        }
                        List cards = contentPage.getPageData().get(0).getSection().getSectionData().getCards();
                        contentItems.addAll(cards);
                        // Stored so that later load-more requests on the header path use the code
                        // the server returned.
                        sectionCode = contentPage.getPageData().get(0).getSection().getSectionInfo().getCode();
                        setSpanCount();
                        updateDataToController();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // Responses that arrive after the fragment has left its activity are dropped.
                    // The failure is logged with the page-content endpoint.
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    if(!isLoadMore) {
                        showErrorLayout(error, true, error.getMessage(),"");
                    }
                    CustomLog.e(TAG, "on failure");
                    NavigationUtils.logKibanaError("LinearFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA",
                            ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });
        } else {
            // Asks for pageSectionContentCount cards after lastIndex, for example 20 when the
            // configuration has none. The response's lastIndex then becomes the start of the
            // following request.
            OttSDK.getInstance().getMediaManager().getPageSectionContent(targetPath, code, lastIndex, pageSectionContentCount,null, null,new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> sectionDataList) {
                    // A null or empty response only hides the progress; lastIndex and hasMoreData
                    // stay as they were, so the next scroll asks again.
                    if (getActivity() == null) return;
                    showProgress(false);
                    if (sectionDataList != null && sectionDataList.size() >= 1) {
                        lastIndex = sectionDataList.get(0).getLastIndex();
                        if (sectionDataList.get(0).getHasMoreData() != null)
                            hasMoreData = sectionDataList.get(0).getHasMoreData();
                        // New cards are appended to contentItems, while sectionData keeps only
                        // this slice.
                        contentItems.addAll(sectionDataList.get(0).getCards());
                        if (sectionData != null)
                            sectionData.setCards(sectionDataList.get(0).getCards());
                        if(sectionData != null && sectionDataList.get(0) != null && sectionDataList.get(0).getCards() != null && sectionDataList.get(0).getCards().size()>0 && (sectionData.getSection().equalsIgnoreCase("grouplist_recommendations") || sectionData.getSection().equalsIgnoreCase("movie") || sectionData.getSection().equalsIgnoreCase("you-may-also-like") || sectionData.getSection().equalsIgnoreCase("myreco-movie-content-based-recommendations-carousel") || sectionData.getSection().equalsIgnoreCase("myreco-live-channels-content-based-recommendations-carousel") || sectionData.getSection().equalsIgnoreCase("myreco-tv-shows-content-based-recommendations-carousel") ||
                                sectionData.getSection().equalsIgnoreCase("you-may-also-like-tvshows") || sectionData.getSection().equalsIgnoreCase("you-may-also-like-video") || sectionData.getSection().equalsIgnoreCase("recommendations") )) {
                            Constants.SHOW_TITLE = true;
                        }
                        if(contentItems !=null ){
                            contentItems.size();
                        }
                        setSpanCount();
                        updateDataToController();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    // A failed load-more leaves the current list on screen: it only hides the
                    // progress and logs the error with the section-data endpoint.
                    if(!isLoadMore) {
                        showErrorLayout(error, true, error.getMessage(),"");
                    }
                    CustomLog.e(TAG, "on failure");
                    NavigationUtils.logKibanaError("LinearFragment", "API", "/service/api/v1/section/data", "NA", "NA", "NA",
                            ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });
        }
    }

    /**
     * Clears the shared view pool and detaches the current adapter before attaching the
     * controller's adapter, so no view holders from the old adapter are reused.
     */
    public void setAdapter(ListController mListController) {
        mRecycledViewPool.clear();
        recyclerView.setAdapter(null);
        if (recyclerView != null)
            recyclerView.setAdapter(mListController.getAdapter());
    }

    /**
     * When val is true, the error layout with the given texts is shown and the list is hidden;
     * when false, the reverse. Retry shows the progress and does a full page load. A 404 code
     * replaces the image and both texts with fixed not-found wording.
     */
    public void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean val, String title, String subTitle) {
        if (errorLayout != null)
            errorLayout.setVisibility(val ? View.VISIBLE : View.GONE);
        errorTitle.setText(title);
        errorSubT.setText(subTitle);
        recyclerView.setVisibility(val ? View.GONE : View.VISIBLE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(true);
                requestContent(false);
            }
        });

        if (error != null && error.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }

    }

    /**
     * Lets a drag go on only along the list's scroll axis. Touch interception records how far the
     * finger moved and never takes the touch. When the scroll state moves from idle to dragging,
     * the scroll is stopped if the movement leans across the axis.
     */
    public static class SingleScrollDirectionEnforcer extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

        /**
         * -1 means no pointer is being tracked yet.
         */
        private int scrollPointerId = -1;
        private int initialTouchX;
        private int initialTouchY;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        private int dy;
        private int dx;

        /**
         * Private, so instances can only be created from the enclosing fragment.
         */
        private SingleScrollDirectionEnforcer() {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    scrollPointerId = event.getPointerId(0);
                    // Adding 0.5 before the int cast rounds the coordinate to the nearest pixel,
                    // for example 10.6 becomes 11.
                    initialTouchX = (int) (event.getX() + 0.5f);
                    initialTouchY = (int) (event.getY() + 0.5f);
                }
                break;

                // A second finger becomes the tracked pointer, and its position becomes the new
                // origin for dx and dy.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = event.getActionIndex();
                    scrollPointerId = event.getPointerId(index);
                    initialTouchX = (int) (event.getX(index) + 0.5f);
                    initialTouchY = (int) (event.getY(index) + 0.5f);
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    // A negative index means the tracked pointer is not in this event, so the
                    // deltas keep their last values.
                    final int index = event.findPointerIndex(scrollPointerId);
                    if (index < 0) {
                        return false;
                    }

                    // Once dragging has started, dx and dy stop updating, so the decision uses
                    // only the movement made before the drag.
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        return false;
                    }

                    final int x = (int) (event.getX(index) + 0.5f);
                    final int y = (int) (event.getY(index) + 0.5f);
                    dx = x - initialTouchX;
                    dy = y - initialTouchY;
                }
                break;
            }

            // Always false, so the RecyclerView handles every touch itself.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            int oldState = scrollState;
            scrollState = newState;

            // Acts only on the change from idle to dragging, the start of a user drag.
            if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
                boolean canScrollVertical = layoutManager.canScrollVertically();
                // Lists that scroll both ways or neither way are left alone.
                if (canScrollHorizontal == canScrollVertical) {
                    return;
                }

                // For example, in a horizontal list a move with dx 10 and dy 40 stops the scroll,
                // while dx 40 and dy 10 lets it go on.
                if (canScrollHorizontal && Math.abs(dy) > Math.abs(dx)) {
                    recyclerView.stopScroll();
                }

                if (canScrollVertical && Math.abs(dx) > Math.abs(dy)) {
                    recyclerView.stopScroll();
                }
            }
        }
    }

}
