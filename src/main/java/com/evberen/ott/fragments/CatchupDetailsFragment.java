/*
 * Builds a details screen from a ContentPage, which is read either as JSON from the application's
 * page-data tracker under a path argument or from a parcelable argument. Content panes fill the
 * header: the title, the subtitle, the channel logo loaded with Glide, and an optional watch-live
 * button. Section panes that have cards become one tab each. onCreateView binds the views first,
 * and onActivityCreated then loads the page and calls setDetailsData, which writes into those
 * views. The inner pager adapter reads sectionsInfo and contentPage, so both must be filled before
 * the adapter is set. The logo and watch-live clicks share one listener that the host activity's
 * click flag debounces.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.utils.OttLog;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;

public class CatchupDetailsFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the activity, so the host activity must implement FragmentHost or
     * attaching throws ClassCastException; onResume and onDestroyView use it to collapse the
     * toolbar.
     */
    private FragmentHost fragmentHost;
    /**
     * Source for the tabs: one pager page per entry, in the order the section panes appear in the
     * page data.
     */
    private List<Section> sectionsInfo;
    /**
     * Receives section panes that have no cards but report more data; these are kept out of the
     * tabs.
     */
    private List<Section> loadMoreSections = new ArrayList<Section>();

    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public ImageView toolbarLogo;
    public TextView toolbarTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppCompatButton watchLiveBtn;

    /**
     * Created only in setDetailsData, and only when tabs are enabled and at least one section was
     * collected.
     */
    private FragmentPagerAdapter mPagerAdapter;
    private ProgressBar mProgressBar;
    /**
     * Set from the content pane's title and passed to every tab fragment as its TITLE argument
     * when it is not null.
     */
    private String title = "";
    /**
     * Target of the watch-live button, taken from the watchlive button element; it stays empty
     * when the page has no such element.
     */
    private String BtnTargetPath = "";
    private TextView mTitle;
    private TextView mSubTitle;
    private AppCompatImageView channel_logo;
    /**
     * Stays null when neither the tracker lookup nor the parcelable argument yields a page, and
     * then the page-not-found error layout is shown.
     */
    private ContentPage contentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        fragmentHost = (FragmentHost) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catchup_details, container, false);
        // The instance is retained across configuration changes, so contentPage and the other
        // fields survive a rotation while the views are re-bound here.
        setRetainInstance(true); //on orientation change not to re-initialize
        initBasicViews(rootView);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolBarLayout);
        toolbarLogo = (ImageView) rootView.findViewById(R.id.toolbar_logo);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

        // A fresh list for each new view, so the sections from an earlier view never leak into the
        // new pager.
        sectionsInfo = new ArrayList<>();


        channel_logo = rootView.findViewById(R.id.channel_logo);
        mTitle = rootView.findViewById(R.id.title);
        mSubTitle = rootView.findViewById(R.id.subtitle);
        watchLiveBtn = rootView.findViewById(R.id.live_button);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle once setDetailsData attaches the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);


        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        toolbarTitle.setText("");

        // Both views use the same listener, which tells them apart by view id.
        toolbarLogo.setOnClickListener(onClickListener);
        watchLiveBtn.setOnClickListener(onClickListener);

        return rootView;
    }


    /**
     * State-saving pager adapter that serves one LinearFragment per entry of sectionsInfo, with
     * tab names taken from each section's info.
     */
    public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The tab strip is switched to scrollable mode whenever any page is destroyed.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            Fragment f = (Fragment) object;
            // The destroyed page is also removed explicitly from its own manager;
            // commitAllowingStateLoss lets this run even after the state has been saved, where a
            // plain commit would throw.
            FragmentManager manager = f.getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(f);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public Fragment getItem(int position) {
            OttLog.error("position", "++++++++++" + position);
            Bundle args = new Bundle();
            Fragment fragment = new LinearFragment();
            // The cast requires the Section object to implement Parcelable, or it throws
            // ClassCastException here.
            args.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) sectionsInfo.get(position));
            // contentPage is non-null here, because the adapter exists only after setDetailsData
            // ran on a loaded page.
            args.putString(NavigationConstants.PAGEPATH, contentPage.getPageInfo().getPath());
            if (title != null) {
                args.putString(NavigationConstants.TITLE, title);
            }
            args.putString(NavigationConstants.PAGE_TYPE, PageType.Details.getValue());
            // The navigation source is EVENT_DETAILSTAB, then the delimiter, then this tab's
            // section name.
            args.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_DETAILSTAB + AnalyticsV2.VALUE_DELIMETER + getTitle(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // NullPointerException and IllegalStateException from finishing the pending page
            // transactions are swallowed, so the pager goes on instead of crashing.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
            } catch (IllegalStateException exception) {
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each data-set change
            // rather than reuse existing ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return sectionsInfo.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }
    }

    private String getTitle(int position) {

        // Assumes every collected section carries section info with a name.
        return sectionsInfo.get(position).getSectionInfo().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the main activity gets the theme update; any other host skips it.
        if (getActivity() != null) {
            if (getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(0, false);
        }
        fragmentHost.expandToolBar(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentHost != null) {
            fragmentHost.expandToolBar(false);
        }
        ((FusionViliteMainActivity) getActivity()).updateToolBarTheme(1, true);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        try {
            // The path lookup is preferred: it needs a non-blank path argument and a tracker that
            // holds that key, and the stored string is parsed with Gson into a ContentPage.
            if (bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING) != null && bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING).trim().length() > 0 && OTTApplication.getInstance().getPageDataTracker() != null && OTTApplication.getInstance().getPageDataTracker().containsKey(bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING))) {
                contentPage = new Gson().fromJson(OTTApplication.getInstance().getPageDataTracker().get(bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING)), ContentPage.class);
            } else if (bundle.getParcelable(NavigationConstants.CONTENT_PAGE) != null)
                contentPage = bundle.getParcelable(NavigationConstants.CONTENT_PAGE);
        } catch (Exception e) {
            contentPage = null;
        }


        // The progress indicator brackets the setup, which runs on this thread before the
        // indicator is hidden again.
        showProgress(true);
        if (contentPage != null) {
            setDetailsData();
        } else {
            showBaseErrorLayout(true, getActivity().getResources().getString(R.string.page_not_found), "", null);
        }
        showProgress(false);
        // The font resource is loaded as a typeface and applied to the tab labels.
        UiUtils.applyTypefaceInViewGroup(tabLayout, ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_regular));
    }

    private void setDetailsData() {
        // Cleared first so that running this method again does not duplicate tabs.
        if (sectionsInfo != null)
            sectionsInfo.clear();
        // Walks every pane: content panes fill the header and the button, and section panes feed
        // the tabs.
        for (int i = 0; i < contentPage.getPageData().size(); i++) {
            if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("content")) {
                Content content = contentPage.getPageData().get(i).getContent();
                // title is overwritten by every content pane, even with null, while the header
                // text changes only for a non-blank title; with two content panes, the last one
                // decides the TITLE argument.
                title = content.getTitle();
                if (title != null && title.trim().length() > 0)
                    mTitle.setText(title);
                for (int k = 0; k < content.getDataRows().size(); k++) {
                    if (content.getDataRows().get(k).getRowDataType().equalsIgnoreCase("content")) {
                        for (int l = 0; l < content.getDataRows().get(k).getElements().size(); l++) {
                            Content.Elements element = contentPage.getPageData().get(i).getContent().getDataRows().get(k).getElements().get(l);
                            if (element.getElementType().equalsIgnoreCase("image")) {
                                if (!element.getData().isEmpty()) {
                                    // The image path is made absolute before loading, and
                                    // default_banner is shown if the load fails.
                                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getContext(), element.getData())).error(R.drawable.default_banner).into(channel_logo);
                                }
                            }
                            // Only text elements whose subtype is subtitle set the subtitle, and
                            // only when their data is non-empty.
                            if (element.getElementType().equalsIgnoreCase("text") && element.getElementSubtype().equalsIgnoreCase("subtitle")) {
                                if (!element.getData().isEmpty()) {
                                    mSubTitle.setText(element.getData());
                                }
                            }
                        }
                    }
                    if (content.getDataRows().get(k).getRowDataType().equalsIgnoreCase("button")) {
                        for (int l = 0; l < content.getDataRows().get(k).getElements().size(); l++) {
                            Content.Elements element = contentPage.getPageData().get(i).getContent().getDataRows().get(k).getElements().get(l);
                            if (element.getElementType().equalsIgnoreCase("button")) {
                                // Each button element decides the visibility in turn, so for the
                                // elements [watchlive, share] the button ends up hidden while its
                                // text and BtnTargetPath remain set.
                                if (element.getElementSubtype().equalsIgnoreCase("watchlive")) {
                                    watchLiveBtn.setVisibility(View.VISIBLE);
                                    watchLiveBtn.setText(element.getData());
                                    BtnTargetPath = element.getTarget();
                                } else {
                                    watchLiveBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                // A section with at least one card becomes a tab; one with zero cards goes to
                // loadMoreSections only if hasMoreData is true, and otherwise it is dropped.
                if (contentPage.getPageData().get(i).getSection().getSectionData().getCards().size() > 0) {
                    contentPage.getPageData().get(i).getSection().getSectionInfo();
                    sectionsInfo.add(contentPage.getPageData().get(i).getSection());
                } else if (contentPage.getPageData().get(i).getSection().getSectionData().getHasMoreData()) {
                    loadMoreSections.add(contentPage.getPageData().get(i).getSection());
                }
            }

        }

        // Tabs appear only when tabsInfo exists and showTabs is true; otherwise the
        // data-not-available layout is shown even if sections were collected.
        if (contentPage == null || contentPage.getTabsInfo() == null || !contentPage.getTabsInfo().getShowTabs()) {
            showBaseErrorLayout(true, getActivity().getResources().getString(R.string.data_not_available), "", null);
        } else {
            if (sectionsInfo != null && sectionsInfo.size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // The child fragment manager nests the tab fragments inside this fragment's
                // lifecycle.
                mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(mPagerAdapter);

            } else {
                // With tabs enabled but no section that has cards, the pager and the tabs are
                // hidden and the error layout is shown.
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                showBaseErrorLayout(true, getActivity().getResources().getString(R.string.data_not_available), "", null);
            }
        }
    }

    /**
     * Handles clicks on the watch-live button and the toolbar logo, ignoring repeated clicks.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (getActivity() != null) {
                // The cast requires the host to be FusionViliteMainActivity; the activity's flag
                // gates clicks from this listener.
                FusionViliteMainActivity preventClickActivity = (FusionViliteMainActivity) getActivity();
                // While the flag is set, the click is ignored; the first click sets it and posts
                // the activity's isClickedRunnable with a 1000 ms delay.
                if (preventClickActivity.isClicked()) {
                    return;
                } else {
                    preventClickActivity.setClicked(true);
                    preventClickActivity.clickHandler.postDelayed(preventClickActivity.isClickedRunnable, 1000);
                }
            } else
                return;


            int id = v.getId();
            if (id == R.id.live_button) {
                // Navigates to the path stored from the watchlive element, which is empty if no
                // such element was found.
                NavigationUtils.launchNavigationFragment(BtnTargetPath, getActivity());
            } else if (id == R.id.toolbar_logo) {
                // The toolbar logo acts as a back press.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        }
    };

    /**
     * @param viewGroup is the tab layout parent
     * @param font      sets the argument font for tabs
     */
    public void changeFontInViewGroup(ViewGroup viewGroup, String font) {
        // Walks the children depth-first: each TextView gets the font through Calligraphy, and
        // each nested ViewGroup is searched recursively; other views are left as they are.
        for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if (TextView.class.isAssignableFrom(child.getClass())) {
                CalligraphyUtils.applyFontToTextView(child.getContext(), (TextView) child, font);
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                changeFontInViewGroup((ViewGroup) viewGroup.getChildAt(i), font);
            }
        }
    }


}
