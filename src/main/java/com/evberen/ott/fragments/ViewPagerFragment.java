/*
 * Hosts a tabbed pager of sub-menu pages for the bottom tab that the main activity currently
 * shows. onCreateView inflates the views, wires two TabLayouts and loads subMenuList1 from the
 * cached menu list, falling back to a configuration request. onActivityCreated then builds the
 * adapter through showContentLayout and picks the starting page from the activity's tabname.
 * Selecting a top tab records analytics and fills langTabLayout from that entry's children.
 * Selecting a child tab asks the current HomeFragment to reload with the child's target path.
 * subMenuList1 is the shared data source for the adapter, the listeners and query helpers such as
 * isEPGFragment.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.SubMenu;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.network.RestAdapter;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ViewPagerFragment extends BaseFragment implements FusionViliteMainActivity.ViewPagerClickListener {

    public TabLayout tabLayout;
    public TabLayout langTabLayout;
    public ViewPager viewPager;
    /**
     * Created anew by each showContentLayout call and null until then, which is why
     * getFragmentFromViewpager and refreshFavourites check it.
     */
    public MyAdapter adapter;
    public List<Menu> menuList;
    /**
     * Children of the selected top tab's entry, shown as langTabLayout tabs; getSubMenus creates
     * it lazily.
     */
    public List<SubMenu> subMenuList;
    /**
     * Title pushed to the host in onResume when non-null; nothing in this class assigns it.
     */
    public String name;
    public FragmentHost mFragmentHost;
    /**
     * Children of the menu entry at the activity's current bottom-tab position. It is cleared and
     * refilled in place rather than replaced, so the adapter keeps reading the same list object.
     */
    public List<SubMenu> subMenuList1 = new ArrayList<>();
    public boolean refreshPager = false;
    private OttSDK ottSDK;
    private List<ContentLanguage> languageList = new ArrayList<>();
    public int preferedLanguageTabPosition = -1;
    /**
     * Index of the selected langTabLayout tab, -1 until a child tab is picked; onTabSelected
     * compares against it so that reselecting the same index does nothing.
     */
    public int selectedSubmenuPosition = -1;
    /**
     * Index of the selected top tab; showContentLayout resets it to 0 and the top-tab listener
     * sets it to the tab's position.
     */
    public int selectedMenuPosition = -1;
    /**
     * Stays -1 until the first top-tab selection, which stores that tab's own index; later
     * selections store the selectedMenuPosition that was current before them.
     */
    public int previousmenuPosition = -1;
    /**
     * Maps a top-tab index to the child-tab index last picked under it.
     */
    public HashMap<Integer, Integer> selectedTabPositionMap = new HashMap<>();
    public String selectedTab = "home";
    private String eventName = "";
    /**
     * Text of the last selected top tab; cleared by showContentLayout.
     */
    public String anytabselected;

    /**
     * Empty until the first top-tab selection copies selectedTab into it. A non-empty value marks
     * later selections as not the first, which gates the CleverTap tab-viewed event.
     */
    private String previousSelectedTabNew="";
    /**
     * Kept so showContentLayout can remove the previous listener before adding a new one, so
     * callbacks are not duplicated across rebuilds.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    public String previousSelectedTab;

    /**
     * Returns an empty string when the list is null, the index is out of range or the stored path
     * is empty. For example, position 5 on a three-entry list gives "".
     */
    public String getTargetPath(int position) {
        if (subMenuList1 != null) {
            if (position < subMenuList1.size() && position >= 0) {
                if (!TextUtils.isEmpty(subMenuList1.get(position).getTargetPath()))
                    return subMenuList1.get(position).getTargetPath();
                else
                    return "";
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * A NullPointerException from the analytics call is ignored so that it does not interrupt tab
     * selection.
     */
    private void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(event);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Fetches configuration, then rebuilds subMenuList1 from the refreshed menu list for the
     * current bottom-tab position. An empty menu list or a failed request shows the error layout,
     * whose retry runs errorCallback.
     */
    private void getConfigurationData() {
        // Turns off the static cache switch before the request so the configuration is read fresh;
        // it is not turned back on here.
        RestAdapter.enableCache(false);
        APIUtils.getUtilApplicationManager(getContext()).getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject configuration) {
                showProgress(false);
                menuList = APIUtils.getUtilApplicationManager(getContext()).getMenuList();
                if (menuList != null && menuList.size() != 0) {
                    if (subMenuList1 != null)
                        subMenuList1.clear();
                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                        int pos = ((FusionViliteMainActivity) getActivity()).getCurrentBottomTabPosition();

                        CustomLog.e("viewpager", "bottom Tab position : " + pos);
                       // A negative position, one past the menu list, or an entry without children
                       // leaves subMenuList1 empty.
                       if (pos > -1) {
                            if (menuList != null && pos < menuList.size() && menuList.get(pos).getSubMenus() != null) {
                                subMenuList1.addAll(menuList.get(pos).getSubMenus());
                            }
                        }
                    }
                    // Lets an existing adapter pick up the refilled list. If showContentLayout has
                    // not run yet there is no adapter, and the list is read when the adapter is
                    // built.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    showBaseErrorLayout(true, getString(R.string.data_unavailable), "", errorCallback);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                NavigationUtils.logKibanaError("ViewPagerFragment", "API", "/service/api/v1/system/config", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                // Skips the error layout when the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showBaseErrorLayout(true, getString(R.string.data_unavailable), "", errorCallback);
                }
            }
        });
    }

    /**
     * Uses the menu list already held by the application manager when it is present. Only a null
     * or empty list triggers the configuration request, which then fills subMenuList1
     * asynchronously.
     */
    private void getMenuListData() {
        menuList = APIUtils.getUtilApplicationManager(getContext()).getMenuList();

        if (menuList == null || menuList.size() == 0) {
            getConfigurationData();
        } else {
            if (subMenuList1 != null)
                subMenuList1.clear();
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                int pos = ((FusionViliteMainActivity) getActivity()).getCurrentBottomTabPosition();
                if (pos > -1) {
                    if (menuList != null && pos < menuList.size()) {
                        subMenuList1.addAll(menuList.get(pos).getSubMenus());
                    }
                }
            }
        }
    }

    /**
     * Fills subMenuList and langTabLayout with the children of the top-level entry at position. An
     * empty subMenuList1 or an index past its end leaves everything unchanged.
     */
    private void getSubMenus(int position) {
        if (subMenuList1 != null && subMenuList1.size() > 0) {
            if (position < subMenuList1.size()) {
                if (subMenuList != null)
                    subMenuList.clear();
                // When the entry has no children this hides langTabLayout and returns before its
                // tabs are touched, so its earlier tabs stay as they were.
                if (subMenuList1.get(position).getSubMenus() == null) {
                    if (langTabLayout != null)
                        langTabLayout.setVisibility(View.GONE);
                    return;
                }
                if (subMenuList == null)
                    subMenuList = new ArrayList<>();
                subMenuList.addAll(subMenuList1.get(position).getSubMenus());

                if (langTabLayout != null) {
                    // Removes the old tabs first, so switching top tabs does not accumulate child
                    // tabs.
                    langTabLayout.removeAllTabs();
                }
                if (subMenuList != null && subMenuList.size() != 0) {
                    langTabLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < subMenuList.size(); i++) {
                        langTabLayout.addTab(langTabLayout.newTab().setText(subMenuList.get(i).getDisplayText()), i);

                    }
                    // More children than the tab_count resource makes the strip scrollable;
                    // otherwise the tabs fill the width. For example, if tab_count were 4, five
                    // children would scroll and four would be fixed.
                    if (subMenuList != null && subMenuList.size() > getResources().getInteger(R.integer.tab_count)) {
                        langTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        langTabLayout.setTabMode(TabLayout.MODE_FIXED);
                        langTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                } else {
                    langTabLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pager adapter backed by subMenuList1, where each page is a fragment chosen by the entry's
     * params target type or its code.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        @Override
        public void finishUpdate(ViewGroup container) {
            // NullPointerException and IllegalStateException from the superclass commit are
            // swallowed, so a failed update leaves the pager as it is instead of throwing.
            try {
                super.finishUpdate(container);
            }catch (NullPointerException | IllegalStateException e){
            }

        }

        public MyAdapter(FragmentManager fm) {
            super(fm);

            // Sets the top tab mode from the entry count at construction time, using the same
            // tab_count threshold as getSubMenus; tabLayout must already be inflated.
            if (subMenuList1 != null && subMenuList1.size() > getResources().getInteger(R.integer.tab_count)) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        }


        @Override
        public int getCount() {
            return subMenuList1 == null ? 0 : subMenuList1.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Positions outside the list return null.
            if (position >= 0 && position < subMenuList1.size()) {
                // When showMenuWebView is on, an entry whose target type is externalbrowser or
                // internalbrowser becomes a web view page. This check runs before the code checks,
                // so it takes precedence over them.
                if (Configurations.showMenuWebView &&
                        subMenuList1.get(position) != null && subMenuList1.get(position).getParams() != null
                        && subMenuList1.get(position).getParams().getTargetType() != null &&
                        (subMenuList1.get(position).getParams().getTargetType().equalsIgnoreCase("externalbrowser") ||
                                subMenuList1.get(position).getParams().getTargetType().equalsIgnoreCase("internalbrowser"))) {
                    return NavigationUtils.getWebViewScreenFragment(subMenuList1.get(position).getParams().getTargetType(), subMenuList1.get(position).getParams().getUrl());
                } else if (Configurations.showMenuWebView && subMenuList1.get(position) != null) {
                    subMenuList1.get(position).getParams();
                }
                // Four guide codes, compared ignoring case, map to the TV guide page; pricing maps
                // to packages, settings to the account list, and any other code to a home screen
                // page.
                if (subMenuList1.get(position) != null && subMenuList1.get(position).getCode() != null &&
                        (subMenuList1.get(position).getCode().equalsIgnoreCase("tvguide") ||
                                subMenuList1.get(position).getCode().equalsIgnoreCase("guide") ||
                                subMenuList1.get(position).getCode().equalsIgnoreCase("mobile_tvguide") ||
                                subMenuList1.get(position).getCode().equalsIgnoreCase("tv_guide_mobile"))) {
                    return NavigationUtils.getTvGuideFragment("TVGUIDE", subMenuList1.get(position).getTargetPath(), position);
                } else if (subMenuList1.get(position) != null && subMenuList1.get(position).getCode() != null && subMenuList1.get(position).getCode().equalsIgnoreCase("pricing")) {
                    return NavigationUtils.getPackagesFragment("PACKAGES", subMenuList1.get(position).getTargetPath(), position);
                } else if (subMenuList1.get(position) != null && subMenuList1.get(position).getCode() != null && subMenuList1.get(position).getCode().equalsIgnoreCase("settings")) {
                    return NavigationUtils.getListFragment("ACCOUNTS", subMenuList1.get(position).getTargetPath(), position);
                } else {
                    // Passes the target path twice: once through getTargetPath, which turns a null
                    // or empty path into "", and once exactly as stored on the entry.
                    return NavigationUtils.getHomeScreenFragment(subMenuList1.get(position).getDisplayText(), getTargetPath(position), subMenuList1.get(position).getTargetPath(), position);
                }
            }

            return null;
        }

        // Always recreate pages when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager uses these display texts to label the top tabs.
            return subMenuList1.get(position).getDisplayText();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means FragmentStatePagerAdapter saves no page state, so pages are
            // rebuilt from scratch after a restore.
            return null;
        }
    }

    /**
     * Recursively sets the Gotham regular typeface on each TextView under the group, descending
     * into nested groups such as individual tab views.
     */
    public void apply(ViewGroup tabs) {

        Typeface myTypeface = ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_regular);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            if (child instanceof TextView) {

                ((TextView) child).setTypeface(myTypeface);
            } else if (child instanceof ViewGroup) {
                apply((ViewGroup) child);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement FragmentHost; otherwise a
        // ClassCastException is thrown here.
        mFragmentHost = (FragmentHost) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is FusionViliteMainActivity. A non-empty tabname is the target path of
        // the page to open first.
        String fromNavigation = ((FusionViliteMainActivity) getActivity()).tabname;

        int mainMenuPos = ((FusionViliteMainActivity) getActivity()).bottomTabPosition;
        TabLayout bottomTabLayout = ((FusionViliteMainActivity) getActivity()).tabLayout;
        // Reselects the activity's bottom tab only when its stored index is within range.
        if(bottomTabLayout != null && mainMenuPos >= 0 && mainMenuPos < bottomTabLayout.getTabCount()) {
            TabLayout.Tab bottomNavigationTab = bottomTabLayout.getTabAt(mainMenuPos);
            bottomNavigationTab.select();
        }
        if (TextUtils.isEmpty(fromNavigation)) {
            showContentLayout(0);
        } else {
            // Every entry with a matching target path calls showContentLayout, so with duplicates
            // the last match wins. With no match, no adapter is built and the tabs stay hidden.
            for (int pos = 0; pos < subMenuList1.size(); pos++) {
                if (fromNavigation.equalsIgnoreCase(subMenuList1.get(pos).getTargetPath())) {
                    showContentLayout(pos);
                }
            }
        }
        UiUtils.applyTypefaceInViewGroup(tabLayout, ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_regular));
    }

    /**
     * Same traversal as apply, but it sets the font through Calligraphy from a font path instead
     * of a Typeface.
     */
    public void changeFontInViewGroup(ViewGroup root,String font) {
        for (int i = 0; i < root.getChildCount(); i++) {
            Class widgetType = TextView.class;
            View child = root.getChildAt(i);
            if (widgetType.isAssignableFrom(child.getClass())) {
                CalligraphyUtils.applyFontToTextView(child.getContext(), (TextView) child, font);
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                changeFontInViewGroup((ViewGroup) root.getChildAt(i),font);
            }
        }
    }


    /**
     * Sets the pager's top margin to 100 pixels when padding is true, else to 0, and does nothing
     * before onCreateView has found the pager. The pager's layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    final void setContentPaddingToPager(boolean padding) {
        if (viewPager == null) return;
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        if (padding) {
            margin.topMargin = 100;
        } else {
            margin.topMargin = 0;
        }
        viewPager.setLayoutParams(margin);
    }

    /**
     * Builds a fresh adapter over subMenuList1, attaches it and jumps to position before linking
     * the top tabs. It then replaces the page-change listener, resets the tab-tracking strings and
     * hides the progress view.
     */
    private void showContentLayout(int position) {
        tabLayout.setVisibility(View.VISIBLE);
        langTabLayout.setVisibility(View.GONE);
        adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Choosing the page before setupWithViewPager lets the tab strip take that page as its
        // selected tab when it populates.
        viewPager.setCurrentItem(position);
        viewPager.setPadding(0, 0, 0, 0);
        selectedMenuPosition = 0;
        tabLayout.setupWithViewPager(viewPager);
        try {
            // An out-of-range position throws inside the try, and the catch ignores any exception,
            // so the navigation label simply stays unchanged.
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity && subMenuList1 != null && subMenuList1.size() > 0) {
                ((FusionViliteMainActivity) getActivity()).updateNavigationFrom(subMenuList1.get(position).getDisplayText());
            }
        } catch (Exception e) {

        }
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {

            }

            // Sends the autoplay pause broadcast on every scroll callback, so playback stops while
            // the user swipes between pages.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (getActivity()!= null)
                NavigationUtils.sendAutoPlayPauseBroadCast(getActivity());
            }

            public void onPageSelected(int position) {
                try {
                    if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity && subMenuList1 != null && subMenuList1.size() > 0) {
                        ((FusionViliteMainActivity) getActivity()).updateNavigationFrom(subMenuList1.get(position).getDisplayText());
                    }
                } catch (Exception e) {

                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        CustomLog.e("Lang", "tab set pref lang langfra3");
        // Clearing previousSelectedTabNew makes the next top-tab selection count as the first, so
        // no CleverTap event is sent for it.
        anytabselected="";
        previousSelectedTab="";
        previousSelectedTabNew="";
        adapter.notifyDataSetChanged();
        showProgress(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.viewpager, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        langTabLayout = view.findViewById(R.id.langTabLayout);
        mProgressBar = (LineSpinFadeLoaderView) view.findViewById(R.id.progressBar);
        ottSDK = APIUtils.getOTTSdkInstance(getContext());
        apply(tabLayout);
        apply(langTabLayout);
        // The progress view stays visible until showContentLayout or the configuration callback
        // hides it.
        showProgress(true);
        previousSelectedTab = "";
        anytabselected="";
        langTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CustomLog.e("viewpager", "tab set selected " + tab.getText() + ": " + tab.getPosition());

                // The stored index is not reset when the child tabs are rebuilt, so this
                // comparison also applies across different top tabs.
                if (selectedSubmenuPosition == tab.getPosition()) {
                    return;
                }
                selectedSubmenuPosition = tab.getPosition();
                if (selectedTabPositionMap != null) {
                    // Keys the child index by the current top-tab index.
                    selectedTabPositionMap.put(selectedMenuPosition, selectedSubmenuPosition);
                }
                Fragment fragment = getFragmentFromViewpager();

                // Waits 50 ms, then looks the current page up again when it runs. A missing page
                // or an index past subMenuList is absorbed by the catch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (getFragmentFromViewpager() != null && getFragmentFromViewpager() instanceof HomeFragment) {
                                ((HomeFragment) getFragmentFromViewpager()).refreshData(subMenuList.get(selectedSubmenuPosition).getTargetPath());
                            }
                        } catch (NullPointerException | IndexOutOfBoundsException e) {

                        }

                    }
                }, 50);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CustomLog.e("viewpager", "tab set unselected " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout.setVisibility(View.GONE);
        langTabLayout.setVisibility(View.GONE);

        initBasicViews(view);
        // May start an asynchronous configuration request, whose callback refreshes the adapter
        // only if one exists by then.
        getMenuListData();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // The tab's label text is stored first, then replaced by the entry's display text
                // when the index differs from previousmenuPosition.
                MyRecoManager.getInstance().setTAB_NAME(tab.getText().toString());
                // After 1000 ms, resumes autoplay and restarts auto-scroll through broadcasts sent
                // with the pager's context.
                new Handler().postDelayed(() -> {
                    NavigationUtils.sendAutoPlayResumeBroadCast(viewPager.getContext());
                    NavigationUtils.sendStartAutoScrollBroadCast(viewPager.getContext());
                }, 1000);

                if (previousmenuPosition != tab.getPosition()) {
                    MyRecoManager.getInstance().setTAB_NAME(subMenuList1.get(tab.getPosition()).getDisplayText());
                    MyRecoManager.getInstance().setOriginMedium("carousel");
                }

                boolean isLaunched = false;

                // isLaunched is true for each selection after the first since the last
                // showContentLayout. For example, the first selection sees "" and stores "home",
                // and the second then sees "home".
                if (!TextUtils.isEmpty(previousSelectedTabNew)) {
                    isLaunched = true;
                }
                if(tab.getText()!=null) {
                    previousSelectedTabNew = selectedTab;
                    selectedTab = tab.getText().toString();
                }

                ((FusionViliteMainActivity) getActivity()).bottomTabSelected = subMenuList1.get(tab.getPosition()).getDisplayText();

                previousSelectedTab = tab.getText().toString();
                anytabselected=tab.getText().toString();
                CustomLog.e("viewpager", "tab set selected1 " + tab.getText() + ": " + tab.getPosition());
                // Pauses autoplay immediately; the delayed task above resumes it a second later.
                NavigationUtils.sendAutoPlayPauseBroadCast(getContext());
                if (previousmenuPosition != tab.getPosition()) {
                    MyRecoManager.getInstance().setOriginMedium("carousel");
                }
                eventName = subMenuList1.get(tab.getPosition()).getDisplayText();
                OTTApplication.tabName = eventName;
                trackEvent(AnalyticsV2.EVENT_TAB + eventName);

                // On the first selection, previousmenuPosition takes the tab's own index.
                // Afterwards it takes the index selected before this one, and only in that branch
                // can the CleverTap tab-viewed event fire.
                if (previousmenuPosition == -1) {
                    previousmenuPosition = tab.getPosition();
                } else {
                    previousmenuPosition = selectedMenuPosition;
                    if (isLaunched) {
                        CleverTap.moviesEventTabViewed(eventName);
                    }
                }
                selectedMenuPosition = tab.getPosition();
                ((FusionViliteMainActivity) getActivity()).subTabSelectedPosition = selectedMenuPosition;
                // With showMenuWebView on and an externalbrowser target, the activity shows a web
                // view popup; internalbrowser entries get no popup because the adapter already
                // shows them as web view pages.
                if (Configurations.showMenuWebView && subMenuList1.get(selectedMenuPosition) != null &&
                        subMenuList1.get(selectedMenuPosition).getParams() != null && subMenuList1.get(selectedMenuPosition).getParams().getTargetType() != null) {
                    if (subMenuList1.get(selectedMenuPosition).getParams().getTargetType().equalsIgnoreCase("externalbrowser")) {
                        ((FusionViliteMainActivity) getActivity()).showWebViewNavigationPopup(subMenuList1.get(selectedMenuPosition).getParams(), true);
                    }
                } else if (Configurations.showMenuWebView && subMenuList1.get(selectedMenuPosition) != null) {
                    subMenuList1.get(selectedMenuPosition).getParams();
                }
                // Rebuilds the child tab strip for the new top tab, then reapplies the Gotham font
                // to the top tabs.
                getSubMenus(tab.getPosition());
                apply(tabLayout);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Hides the activity's progress bar, if present, once this fragment's view exists, and
        // stops its animation when it is a LineSpinFadeLoaderView.
        if (getActivity() instanceof FusionViliteMainActivity) {
            if (((FusionViliteMainActivity) getActivity()).jp_progressbar != null) {
                ((FusionViliteMainActivity) getActivity()).jp_progressbar.setVisibility(View.GONE);
                if (((FusionViliteMainActivity) getActivity()).jp_progressbar instanceof LineSpinFadeLoaderView) {
                    ((FusionViliteMainActivity) getActivity()).jp_progressbar.stopAnimation();
                }
            }
        }
        return view;
    }

    /**
     * Scrolls to position, animated, after a 20 ms delay, while the navigation label updates at
     * once. A negative position skips the scroll, and an out-of-range one throws inside the try,
     * leaving the label as it was.
     */
    @Override
    public void onClick(View v, int position, Object object) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && viewPager != null) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        }, 20);
        try {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity) getActivity()).updateNavigationFrom(subMenuList1.get(position).getDisplayText());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host title only when name is non-null, then calls expandToolBar(false) on every
        // resume.
        if (name != null) {
            mFragmentHost.setTitle(name);
        }
        if (mFragmentHost != null) {
            mFragmentHost.expandToolBar(false);

        }
    }

    /**
     * Updates the time zone, then calls notifyDataSetChanged; because getItemPosition returns
     * POSITION_NONE, this recreates every page.
     */
    public void refreshData() {
        UiUtils.updateTimeZone(getActivity());
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshFavourites() {
        if (viewPager != null && adapter != null) {
            // instantiateItem returns the fragment the adapter already holds for the current
            // index, or creates one; only a HomeFragment is refreshed.
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).refreshData(true);
            }
        }
    }


    /**
     * Uses the same instantiateItem lookup, but swallows its exceptions and returns null when
     * there is no pager or adapter or the result is not a Fragment.
     */
    public Fragment getFragmentFromViewpager() {
        if (viewPager != null && adapter != null && viewPager.getCurrentItem() >= 0) {
            Object object = null;
            try {
                object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            } catch (Exception e) {

            }
            if (object != null && object instanceof Fragment) {
                return (Fragment) object;
            }
        }
        return null;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Forwards the section code only when the current page is a HomeFragment; otherwise nothing
     * happens.
     */
    public void requestSingleSectionData(String code) {
        Fragment fragment = getFragmentFromViewpager();
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).requestSingleSectionData(code);
        }
    }

    public boolean isMyRecordingFragment() {
        // True when the current page's entry code is myrecordings or my_recordings, compared
        // ignoring case.
        return viewPager != null && subMenuList1 != null && viewPager.getCurrentItem() < subMenuList1.size() && (subMenuList1.get(viewPager.getCurrentItem()).getCode().equalsIgnoreCase("myrecordings") || subMenuList1.get(viewPager.getCurrentItem()).getCode().equalsIgnoreCase("my_recordings")) ;

    }

    /**
     * Matches the page index against subMenuList1 and returns false when the index is past its end.
     */
    public boolean isEPGFragment() {
        // Recognises only tv_guide and tvguide, a different set from the four guide codes that
        // getItem maps to the TV guide page.
        return viewPager != null && subMenuList1 != null &&  viewPager.getCurrentItem() < subMenuList1.size() && (subMenuList1.get(viewPager.getCurrentItem()).getCode().equalsIgnoreCase("tv_guide") || subMenuList1.get(viewPager.getCurrentItem()).getCode().equalsIgnoreCase("tvguide")) ;

    }

    /**
     * Retry reloads the menu data and immediately rebuilds the pager at page 0. If the reload
     * starts a configuration request, its callback later notifies the new adapter.
     */
    public ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            getMenuListData();
            showContentLayout(0);
        }
    };

    /**
     * Sets only the bottom padding and zeroes the other sides; showContentLayout resets it to 0.
     */
    public void updateBottomPadding(int padding) {
        if (viewPager != null) {
            viewPager.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Returns -1 before onCreateView has found the pager.
     */
    public int getCurrentTab() {

        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    public void notifyDataSetChange() {
        if (viewPager != null && adapter != null) {
            // Uses the same instantiateItem lookup as refreshFavourites; only a HomeFragment is
            // notified.
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).notifyDataChange();
            }
        }
    }

    /**
     * Bounds are checked against menuList, but the path comes from subMenuList1 when it has more
     * than position entries, and otherwise from menuList. For example, with five menus and three
     * sub-entries, position 4 returns menuList's fifth path.
     */
    public String getCurrentMainMenuTargetPath(int position) {
        if (menuList != null && position < menuList.size()) {
            if(subMenuList1 != null && subMenuList1.size() > position ){
                return subMenuList1.get(position).getTargetPath();
            } else{
                return menuList.get(position).getTargetPath();
            }
        }
        return "";
    }
}
