/*
 * Builds the panel shown under the player: a meta-info fragment, a tab bar over a pager of section
 * pages, and a list of carousel rows. updateItem is the main entry point. For a ContentPage it
 * sorts section panes into pager tabs, which are panes whose content code matches a page tab, and
 * into carousel rows, which are other panes that have cards. For OfflineDownloadData it switches
 * the pager to a single downloads page and loads the data in the background. The inner pager
 * adapter reads the static sectionsInfo and the isOfflineVideo flag on every call, so both must be
 * set before the pager is attached or notified. Clicks are debounced and sent to navigation and
 * analytics, and orientation changes reattach the pager in portrait and can hide the meta panel in
 * landscape.
 */
package com.evberen.ott.player.detail;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.LinearFragment;
import com.evberen.ott.fragments.RowFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomWrapContentViewPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Tabs;
import com.evberen.ottsdk.model.user.Configs;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;

public class UpNextFragment extends RowFragment implements AdapterCallbacks {

    private FragmentHost mFragmentHost;
    private FrameLayout errorFrame;
    /**
     * Static, so the page last set by any instance is seen by all of them. The pager adapter also
     * reads it for the page path.
     */
    public static ContentPage playerPageData;
    private String mContentType = "";
    /**
     * Sections shown as pager tabs. It is static, gets a new list in onCreateView, and is cleared
     * in place by updateItem and clearData.
     */
    public static List<Section> sectionsInfo;
    public MetaInfoFragment metaInfoFragment;

    private LinearLayout recommendationZaltetraAd;
    private FrameLayout meta_info_fragment1;
    private FusionViliteMainActivity activity;
    private boolean mIsLandscape;
    private boolean isMobile;

    public CustomWrapContentViewPager viewPager;
    private RecyclerView recyclerView;
    private RowController mAdapter;

    private RecyclerView.RecycledViewPool mRecycledViewPool;
    public SampleFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    public NestedScrollView playerSuggestionNestedScrollview;

    /**
     * The last object passed to updateItem; updateMyDownloads replays it.
     */
    public Object mObject;
    /**
     * Makes the pager adapter serve one downloads page instead of the section tabs.
     */
    private boolean isOfflineVideo = false;
    /**
     * Downloads path from the last OfflineDownloadData, handed to the downloads list page.
     */
    private String path = "";
    public ProgressBar mProgressBar;

    /**
     * Carousel rows for the recycler, rebuilt by updateItem. onItemClicked indexes it by the
     * carousel position that MyRecoManager holds.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();

    /**
     * Season sequence number from the page attributes. onConfigurationChanged treats it as 1-based
     * and clears it to 0 after one use.
     */
    private int selectedTabPosition = 0;

    /**
     * elapsedRealtime, in milliseconds, of the last click that was accepted.
     */
    private long lastClickTime = 0;

    // True when one of the tabs has the given content code
    private boolean isSeasonDataAvailable(List<Tabs> data, String code){
        // Case-insensitive linear scan; an empty list gives false. Each tab code must be non-null,
        // since equalsIgnoreCase is called on it.
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).getCode().equalsIgnoreCase(code)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement FragmentHost.
        mFragmentHost = (FragmentHost) activity;
    }

    public void clearData(boolean clearAdapter){
        // Resets the panel for new content without detaching the pager. It hides the scroll view
        // and scrolls it to the top, empties the shared section list, clears the meta panel and
        // hides the ad container. The recycler adapter is dropped only when clearAdapter is true.
        // Exceptions are swallowed, so a failure midway leaves the later steps undone.
        try {
            if(playerSuggestionNestedScrollview != null) {
                playerSuggestionNestedScrollview.setVisibility(View.INVISIBLE);
            }
            if(sectionsInfo != null) { sectionsInfo.clear(); }
            if(metaInfoFragment != null) { metaInfoFragment.clearData();}
            if(recommendationZaltetraAd != null) { recommendationZaltetraAd.setVisibility(View.GONE);}
            if(recyclerView != null && clearAdapter) {recyclerView.setAdapter(null);}
            if(playerSuggestionNestedScrollview != null) {playerSuggestionNestedScrollview.scrollTo(0,0);}
        } catch (Exception e){
        }
    }

    public void clearViewPagerData(){
        // Detaches both adapters but keeps pagerAdapter and mAdapter for reuse; updateItem and
        // onConfigurationChanged attach them again.
        try{
            if(viewPager != null && viewPager.getAdapter() != null){
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setAdapter(null);
            }
            if(recyclerView != null) {recyclerView.setAdapter(null);}
        } catch (Exception e){}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached as the main activity type, because onConfigurationChanged reads its player
        // fragment. The cast fails under any other host.
        activity =  (FusionViliteMainActivity)getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_suggestions, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        errorFrame = view.findViewById(R.id.player_errorframe);
        playerSuggestionNestedScrollview = view.findViewById(R.id.player_suggestion_nested_scrollview);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tabs take their text from the adapter's getPageTitle and follow the pager's page
        // changes.
        tabLayout.setupWithViewPager(viewPager);
        mProgressBar = view.findViewById(R.id.progressBar);
        recommendationZaltetraAd = (LinearLayout)view.findViewById(R.id.recommended_zaltetra_ad);
        meta_info_fragment1=(FrameLayout) view.findViewById(R.id.meta_info_fragment1);
        // The meta panel goes through the activity's fragment manager into a frame inside this
        // layout. commitAllowingStateLoss lets the commit run even after state has been saved.
        if(getActivity() != null) {
            metaInfoFragment = new MetaInfoFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.meta_info_fragment1, metaInfoFragment).commitAllowingStateLoss();
        }
        // The adapter outlives view recreation, so it is built only once for each fragment
        // instance.
        if (pagerAdapter == null) {
            pagerAdapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
        }
        // A fresh list on every view creation, so getCount starts at 0 until updateItem fills it.
        sectionsInfo = new ArrayList<Section>();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        recyclerView = view.findViewById(R.id.recyclerView);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new RowSpacingItemDecoration(0, 0, 25, 0, false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        // The row controller is built here but is set on the recycler only in updateItem, once
        // rows exist.
        mAdapter = new RowController(this, mRecycledViewPool, NavigationConstants.ROW_ITEM, "other", -1, -1);

        return view;
    }

    @Override
    public void onItemClicked(String action, Object item, int position) {
        long SystemelapsedRealtime =  SystemClock.elapsedRealtime();

        // Ignore clicks within one second of the previous one
        if(SystemelapsedRealtime - lastClickTime < 1000){
            return;
        }
        // For example, clicks at 5000 ms and 5600 ms: the second returns early and lastClickTime
        // stays 5000, so a third click at 6100 ms is accepted.
        lastClickTime = SystemelapsedRealtime;

        // The page event name from the main activity, or empty under any other host. It labels the
        // navigation source for cards without a template and for items that are not cards.
        String itemType = getActivity() instanceof FusionViliteMainActivity ? ((FusionViliteMainActivity) getActivity()).getPageEventName() : "";
        String MyRecoTrackingId = "";
        // MyRecoManager's carousel position picks the row that was clicked. The row records the
        // clicked index, and if its header carries a tracking id, that id is passed on to
        // navigation and analytics.
        if(listRows != null && listRows.size() > 0 && MyRecoManager.getInstance().getCarouselPosition() < listRows.size() && MyRecoManager.getInstance().getCarouselPosition() < listRows.size()){
            listRows.get(MyRecoManager.getInstance().getCarouselPosition()).setSelectedIndex(position);
            if(listRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem() != null && listRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID() != null){
                MyRecoTrackingId = listRows.get(MyRecoManager.getInstance().getCarouselPosition()).getHeaderItem().getmTrackingID();
            }
        }
        MyRecoManager.getInstance().setTAB_NAME("details");
        // Cards with a template are labelled Carousel. Only card clicks also send the carousel
        // analytics event.
        if(item instanceof Card){
            NavigationUtils.performItemClickNavigation(this, getActivity(), item, !TextUtils.isEmpty(((Card) item).getTemplate()) ? "Carousel" : itemType, MyRecoTrackingId);
            eventCTCarouselClicked(item, MyRecoTrackingId);
        } else {
            NavigationUtils.performItemClickNavigation(this, getActivity(), item, itemType, MyRecoTrackingId);
        }
    }

    public void eventCTCarouselClicked(Object item, String myrecoId) {
        // Reads the carousel and content details last stored in MyRecoManager and sends two
        // CleverTap events. With an empty tracking id, myReco and source both stay "na"; otherwise
        // source becomes "MyReco".
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        int contentPosition = MyRecoManager.getInstance().getContentPosition();
        String carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
        String myReco =  "na", source = "na";
        if(!TextUtils.isEmpty(myrecoId)) {
            myReco = myrecoId;
            source = "MyReco";
        }
        String contentName = "";
        if (item != null && item instanceof Card) {
            Card card = (Card) item;
            // The title is read only when the card has target page attributes; otherwise
            // contentName stays empty.
            if (card != null && card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                contentName = card.getDisplay().getTitle();
            }
        }
        // With no activity, the navigation type falls back to Home.
        String navType = getActivity() != null ? ((FusionViliteMainActivity) getActivity()).bottomTabSelected : "Home";
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentId = MyRecoManager.getInstance().getContentId();
        String itemType = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();
        CleverTap.moviesEventCTItemClick(itemType, getActivity(), item, "thumbnail", "na", myReco);
        CleverTap.moviesEventCarouselClicked(carouselPosition, carouselTitle, contentPosition, contentId, contentName, contentLanguage, contentPartnerName, contentModel, contentTag, contentType, contentGenre, 0, navType, source, myReco);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager and tabs are shown only when tab sections exist and the new orientation is
        // portrait. In landscape this block does nothing, and updateItem leaves the pager detached
        // in that case.
        if (!sectionsInfo.isEmpty() && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            errorFrame.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            try {
                // The pager is reattached only when it is detached, so an attached pager keeps its
                // current page.
                if (viewPager.getAdapter() == null) {
                    // Stops the pager view from saving its own state, so no saved page state is
                    // carried over onto the reattached adapter.
                    viewPager.setSaveEnabled(false);
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // The season number is 1-based: a value of 2 selects tab index 1. It is then
                    // reset so later rotations do not select it again.
                    if(selectedTabPosition > 0){
                        int position = selectedTabPosition;
                        TabLayout.Tab tab = tabLayout.getTabAt(position-1);
                        if(tab != null) {tab.select();}
                        selectedTabPosition = 0;
                    }
                }
            } catch (Exception e) {
            }
            // Tabs may have been rebuilt from the adapter, so the bold font is applied again.
            changeFontInViewGroup(tabLayout, "fonts/FontStyle-bold.ttf");
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && getActivity() != null && getActivity().getResources()!= null) {
                if (activity != null) {
                    // If the player recorded a card click, the description is resized to 3 lines
                    // with an expand label once layout has run, through post. The flag is cleared
                    // afterwards whether or not it was set.
                    if (((ExoPlayerFragment) activity.mPlayerFragment).clickdedOnCard) {
                        metaInfoFragment.moreInfoText.post(new Runnable() {
                            @Override
                            public void run() {
                                metaInfoFragment.makeTextViewResizable(getActivity(), metaInfoFragment.moreInfoText, 3, getActivity().getResources().getString(R.string.txt_expand), true);

                            }
                        });
                    }
                    ((ExoPlayerFragment) activity.mPlayerFragment).clickdedOnCard = false;
                }
            }
        }
        // Runs for every configuration change, even when there are no sections.
        updateLayoutIfNeed();

    }

    private void updateLayoutIfNeed() {
        // The meta panel is hidden only in landscape when the portrait_only resource is false. For
        // example, landscape with portrait_only true keeps it visible.
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        isMobile = getResources().getBoolean(R.bool.portrait_only);
        if (mIsLandscape && !isMobile) {
            meta_info_fragment1.setVisibility(View.GONE);
        } else {
            meta_info_fragment1.setVisibility(View.VISIBLE);
        }

    }

    public void changeFontInViewGroup(ViewGroup v, String fontLoc) {
        // Depth-first walk that applies the font to every TextView descendant through Calligraphy.
        // Subclasses of TextView match too, and nested ViewGroups are searched in turn.
        Class<TextView> textViewClass = TextView.class;
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (textViewClass.isAssignableFrom(child.getClass())) {
                CalligraphyUtils.applyFontToTextView(child.getContext(), ((TextView) child), fontLoc);
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                changeFontInViewGroup((ViewGroup) v.getChildAt(i), fontLoc);
            }
        }
    }

    @Override
    public void onActionItemClicked(Object payLoad, int requestCode, View adaptedView, int lastFocusPos,boolean isPayLoad) {}

    @Override
    public void onHeaderClicked(Object object, int clickedIndex) {
        // Header taps navigate as if from a Details page, with an empty first argument.
        NavigationUtils.performHeaderNavigation("", getActivity(), PageType.Details, object, this);
    }

    public void updateItem(Object object) {

        // Resets views and shared lists first, then passes the object to the meta panel. It then
        // rebuilds tabs and rows for a ContentPage, or switches to the downloads page for
        // OfflineDownloadData. Any other type leaves the pager detached and the lists empty.
        recyclerView.removeAllViews();
        recyclerView.setVisibility(View.GONE);

        if(viewPager != null && viewPager.getAdapter()!= null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setAdapter(null);
        }
        showProgressBar(false);

        if ( sectionsInfo != null) {
            // Season titles live in the global Constants list and are collected again below.
            Constants.seasons_list=null;
            Constants.seasons_list = new ArrayList<>();
            sectionsInfo.clear();
        }

        mObject = object;

        if(metaInfoFragment != null) {
            metaInfoFragment.updateItem(object);
        }
        if (!(object instanceof ContentPage)) {
            if ((viewPager != null && viewPager.getAdapter()!= null)) {
                viewPager.getAdapter().notifyDataSetChanged();viewPager.setAdapter(null);
            }
        }

        if (object instanceof ContentPage) {
            isOfflineVideo = false;
            playerPageData = (ContentPage) object;
            PageInfo pageInfo = playerPageData.getPageInfo();
            List<PageData> gson_pagesData = playerPageData.getPageData();
            mContentType = pageInfo.getAttributes().getContentType();
            // For example, "2" sets selectedTabPosition to 2. A non-numeric value throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(pageInfo.getAttributes().getSeasonSeqNo())) {
                selectedTabPosition = Integer.parseInt(pageInfo.getAttributes().getSeasonSeqNo());
            }
            Configs configs;
            // configs stays null when no configuration is stored, which skips the tab styling
            // below.
            PreferenceManager preferenceManager = APIUtils.getUtilPreferenceManager((getContext().getApplicationContext()));
            if (preferenceManager!= null && preferenceManager.getConfigurationData()!= null && preferenceManager.getConfigurationData().getConfigs() != null) {
                configs = preferenceManager.getConfigurationData().getConfigs();
            } else {
                configs = null;
            }
            Constants.seasons_list=null;
            Constants.seasons_list = new ArrayList<>();
            listRows.clear();
            // Only panes of type section are used. Each one may add a season title, be skipped as
            // cast, or style the tab bar, and it then goes either to sectionsInfo or to listRows.
            for (int i = 0; i < gson_pagesData.size(); i++) {
                if (gson_pagesData.get(i).getPaneType().equalsIgnoreCase("section")) {

                    String title = gson_pagesData.get(i).getSection().getSectionInfo().getName();
                    String code = gson_pagesData.get(i).getSection().getSectionInfo().getCode();
                    String contentcode = gson_pagesData.get(i).getContentCode();
                    if (title != null && !title.isEmpty()) {
                        // Titles that contain Season are added to the season list once each.
                        if (title.contains("Season")) {
                            if (!Constants.seasons_list.contains(title))
                                Constants.seasons_list.add(title);
                        }

                        // Cast sections are skipped entirely and become neither a tab nor a row.
                        // This skip runs only for panes with a non-empty title.
                        if (code.equalsIgnoreCase("Cast & Crew") || code.equalsIgnoreCase("grouplist_content_actors") || code.equalsIgnoreCase("playlist_content_actors") ||code.equalsIgnoreCase("content_actors")  || code.equalsIgnoreCase("movie_actors")  ){
                            continue;
                        }

                        if (configs != null) {
                            // Movie content, or a recommendation section code when a movie
                            // recommendation text is configured, hides the tab bar. It is shown
                            // again below if any tab sections exist in portrait. The two other
                            // branches set the same indicator height and colours.
                            if (((mContentType != null && mContentType.equalsIgnoreCase("movie")) || contentcode.equalsIgnoreCase("you-may-also-like")  || code.equalsIgnoreCase("myreco-movie-content-based-recommendations-carousel") || code.equalsIgnoreCase("myreco-live-channels-content-based-recommendations-carousel") || code.equalsIgnoreCase("myreco-tv-shows-content-based-recommendations-carousel") || contentcode.equalsIgnoreCase("you-may-also-like-tvshows")|| contentcode.equalsIgnoreCase("you-may-also-like-video") || contentcode.equalsIgnoreCase("grouplist_recommendations") || contentcode.equalsIgnoreCase("recommendations") || contentcode.equalsIgnoreCase("similar-tvshows-myreco")) && configs.getMoviePlayerRecommendationText() != null) {
                                tabLayout.setVisibility(View.GONE);
                            } else if ((mContentType != null && (mContentType.equalsIgnoreCase("tvshowepisode") || mContentType.equalsIgnoreCase("tvshowdetails") || mContentType.equalsIgnoreCase("web_series_episode") || mContentType.equalsIgnoreCase("sports_series_episode"))) && configs.getTvshowPlayerRecommendationText() != null) {
                                tabLayout.setSelectedTabIndicatorHeight(5);
                                tabLayout.setTabTextColors(tabLayout.getContext().getResources().getColor(R.color.tab_indicator_deselect), tabLayout.getContext().getResources().getColor(R.color.rm_theme_color));
                            } else {
                                tabLayout.setSelectedTabIndicatorHeight(5);
                                tabLayout.setTabTextColors(tabLayout.getContext().getResources().getColor(R.color.tab_indicator_deselect), tabLayout.getContext().getResources().getColor(R.color.rm_theme_color));
                            }
                        }
                    }
                    // A section becomes a pager tab when its pane content code matches a tab code.
                    // Otherwise it becomes a carousel row, but only if it has cards.
                    if (playerPageData.getTabsInfo()!= null && playerPageData.getTabsInfo().getTabs()!= null && isSeasonDataAvailable(playerPageData.getTabsInfo().getTabs(),gson_pagesData.get(i).getContentCode())) {
                        sectionsInfo.add(gson_pagesData.get(i).getSection());
                    } else {
                        if (!gson_pagesData.get(i).getSection().getSectionData().getCards().isEmpty()) {
                            // A missing tracking id becomes an empty string.
                            String myRecoTrackingId = gson_pagesData.get(i).getSection() != null && gson_pagesData.get(i).getSection().getSectionData() != null && gson_pagesData.get(i).getSection().getSectionData().getMyRecoTrackingId() != null? gson_pagesData.get(i).getSection().getSectionData().getMyRecoTrackingId() : "";
                            List<Section.SubSectionInfo> subSectionInfo = gson_pagesData.get(i).getSection().getSubSectionInfo();
                            // The index i passed to the header is the pane's index in the page
                            // data, not the row's position in listRows.
                            HeaderItemWithControls headerItemControls = new HeaderItemWithControls(gson_pagesData.get(i).getSection().getSectionInfo().getSectionPresentation(), subSectionInfo, i, gson_pagesData.get(i).getSection().getSectionInfo().getName(),"home", gson_pagesData.get(i).getSection().getSectionInfo().getDataType(), gson_pagesData.get(i).getSection().getSectionControls(),gson_pagesData.get(i).getSection().getSectionInfo().getIconUrl(), myRecoTrackingId, gson_pagesData.get(i).getSection().getSectionInfo().getBannerImage(), gson_pagesData.get(i).getSection().getSectionInfo());
                            ListRowWithControls listRowPlus = new ListRowWithControls("section", headerItemControls, gson_pagesData.get(i).getSection().getSectionData().getCards());
                            listRows.add(listRowPlus);
                        }
                    }
                }
            }
            if(sectionsInfo == null){
                errorFrame.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                Fragment fragment = new ErrorFragment();
                Bundle bundle = new Bundle();
                bundle.putString(NavigationConstants.ERROR_MESSAGE,getString(R.string.no_suggestions));
                fragment.setArguments(bundle);
                if(getActivity() != null){
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.player_errorframe, fragment).commitAllowingStateLoss();
                }
                return;
            } else if (sectionsInfo.isEmpty()) {
                if ((viewPager != null && viewPager.getAdapter() != null)) {
                    viewPager.getAdapter().notifyDataSetChanged();viewPager.setAdapter(null);
                }
            }
            // Tabs appear only in portrait. In landscape the pager is detached even when sections
            // exist, and onConfigurationChanged reattaches it on return to portrait.
            if (!sectionsInfo.isEmpty() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                errorFrame.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.requestLayout();
                try {
                    viewPager.setSaveEnabled(false);
                    viewPager.setAdapter(pagerAdapter);
                    if (viewPager.getAdapter() != null) {
                        viewPager.getAdapter().notifyDataSetChanged();
                    }

                } catch (Exception e) {
                }
                changeFontInViewGroup(tabLayout, "fonts/FontStyle-bold.ttf");
            } else {
                if(viewPager != null){viewPager.setAdapter(null);}
            }
            // Finds the section whose code equals the page's selected tab. That tab is selected 15
            // ms later, after the tab bar has had time to build its tabs from the adapter.
            for(int i = 0; i < sectionsInfo.size(); i++){
                if(playerPageData != null && playerPageData.getTabsInfo().getSelectedTab() != null && (playerPageData.getTabsInfo().getSelectedTab().length() > 0) && playerPageData.getTabsInfo().getSelectedTab().equalsIgnoreCase(sectionsInfo.get(i).getSectionInfo().getCode())) {
                    if (viewPager.getAdapter() != null) { viewPager.getAdapter().notifyDataSetChanged();}
                    int pos = i;
                    new Handler().postDelayed(() -> {
                        if (tabLayout != null && (tabLayout.getTabAt(pos) != null)) {
                            tabLayout.getTabAt(pos).select();
                        }
                    }, 15);
                    break;
                }
            }
            // Rows replace the recycler content only when there are any; otherwise the recycler
            // stays hidden after the reset at the top. The adapter is detached, a one-column grid
            // is set and the adapter is reattached. Nested scrolling is off, so the outer
            // NestedScrollView does the scrolling.
            if(!listRows.isEmpty() && recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.removeAllViews();
                mAdapter.setData(listRows, false);
                recyclerView.setAdapter(null);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                recyclerView.setAdapter(mAdapter.getAdapter());
            }

        } else if (object instanceof OfflineDownloadData) {
            // In offline mode, getCount returns 1 and the only page is the downloads list for this
            // path. The data itself is loaded by an AsyncTask.
            isOfflineVideo = true;
            OfflineDownloadData offlineVideoListData = (OfflineDownloadData) object;
            tabLayout.setVisibility(View.GONE);
            path = offlineVideoListData.getPath();
            UiUtils.GetOfflineDataAsyncTask getData = new UiUtils.GetOfflineDataAsyncTask(this, path, true, getActivity());
            getData.execute();
        }
    }

    public void showProgressBar(boolean st) {
        // Does nothing before onCreateView has found the bar.
        View view = mProgressBar;
        if (view != null) {
            view.setVisibility(st ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Serves pages from the shared sectionsInfo, or a single downloads page in offline mode.
     * getCount and getPageTitle read the outer fragment's state on every call, so that state must
     * be updated before notifyDataSetChanged.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if(!isOfflineVideo){
                return sectionsInfo == null ? 0 : sectionsInfo.size();
            } else {
                return 1;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the state adapter's own handling, the page fragment is also removed in a
            // separate transaction, and the tab bar switches to scrollable mode.
            super.destroyItem(container, position, object);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            Fragment fragment = (Fragment) object;
            FragmentManager manager = fragment.getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(fragment);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(!isOfflineVideo){
                // The section name becomes the tab text.
                return sectionsInfo == null ? "" : sectionsInfo.get(position).getSectionInfo().getName();
            } else {
                return "My Downloads";
            }
        }

        @Override
        public Fragment getItem(int tabPosition) {
            if(!isOfflineVideo){
                // Out-of-range positions return null; for example, position 3 with 3 sections.
                if (tabPosition < 0 || tabPosition >= sectionsInfo.size())
                    return null;
                CustomLog.e("position", "++++++++++" + tabPosition);
                Bundle suggestionsBundle = new Bundle();
                Fragment mediaInfoFrag = new LinearFragment();
                // showCardTitle is set only when the parameter is the string true, in any case.
                if (sectionsInfo.get(tabPosition).getSectionInfo().getParams() != null) {
                    if (!TextUtils.isEmpty(sectionsInfo.get(tabPosition).getSectionInfo().getParams().getShowCardTitle()) && sectionsInfo.get(tabPosition).getSectionInfo().getParams().getShowCardTitle().equalsIgnoreCase("true")) {
                        suggestionsBundle.putBoolean("showCardTitle", true);
                    }
                }
                suggestionsBundle.putParcelable(NavigationConstants.SECTIONDATA, sectionsInfo.get(tabPosition));
                if (sectionsInfo.get(tabPosition).getSectionInfo().getName() != null) {
                    // Records this section name as the current tab in MyRecoManager each time a
                    // page is created. That page may be an offscreen neighbour rather than the
                    // visible one.
                    MyRecoManager.getInstance().setRecommendationTabName(sectionsInfo.get(tabPosition).getSectionInfo().getName());
                }
                if (playerPageData != null && playerPageData.getPageInfo() != null) {
                    suggestionsBundle.putString(NavigationConstants.PAGEPATH, playerPageData.getPageInfo().getPath());
                }
                suggestionsBundle.putString(NavigationConstants.PAGE_TYPE, PageType.Player.getValue());
                // The navigation source is the player tab event joined to the section name.
                suggestionsBundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_PLAYERTAB + AnalyticsV2.VALUE_DELIMETER + sectionsInfo.get(tabPosition).getSectionInfo().getName());
                mediaInfoFrag.setArguments(suggestionsBundle);
                return mediaInfoFrag;
            } else {
                Bundle bundle = new Bundle();
                Fragment fragment = new OfflineDownloadListFragment();
                // The downloads page receives the source marker and the path from the last offline
                // data.
                bundle.putString(NavigationConstants.NAV_COMING_FROM, NavigationConstants.NAV_COMING_UpNext);
                bundle.putString(NavigationConstants.NAV_TARGET_PATH, path);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // NullPointerException and IllegalStateException raised while the adapter finishes its
            // pending fragment transaction are ignored.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException){

            } catch (IllegalStateException illegalStateException){

            }
        }

    }

    public void updateSubscriptionBanner() {
        // Forwarded only while the fragment is attached to an activity.
        if (getActivity() != null) {
            if (metaInfoFragment != null) {
                metaInfoFragment.updateSubscriptionBanner();
            }
        }
    }

    /**
     * Puts the meta info panel back into its frame when it is not in place.
     */
    public void attachMetaFragment() {
        // Uses the same activity-level frame as onCreateView. The isAdded check keeps a second
        // replace from running while the panel is already present.
        if (getActivity() != null && metaInfoFragment != null && !metaInfoFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.meta_info_fragment1, metaInfoFragment).commitAllowingStateLoss();
        }
    }

    public void updateMetaInfoItem(Object object) {
        // Posted to the calling thread's looper so the update runs after the current work.
        // metaInfoFragment is read only when the message runs.
        new Handler().post(() -> {
            if (metaInfoFragment != null) {
                metaInfoFragment.updateItem(object);
            }
        });
    }

    public void updateMyDownloads(){
        // Rebuilds everything from the last object, for example to refresh the downloads page. Any
        // exception is ignored.
        try{
            updateItem(mObject);
        }catch (Exception e){

        }
    }


}
