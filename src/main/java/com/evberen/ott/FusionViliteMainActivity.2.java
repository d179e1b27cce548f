package com.evberen.ott;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Menu;
import java.util.HashMap;
import java.util.List;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {
    private String previousSelectedTab;
    public TabLayout tabLayout;

    private RelativeLayout main_layout;
    private ImageView iV_Gradient_top;
    private ViewPagerClickListener clickListener;
    private ViewPagerFragment viewPagerFragment;
    public List<Menu> mMenuList;

    public String bottomTabSelected = "home";
    public int bottomTabSelectedPosition = -1;

    private boolean isSearchClicked = false;
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    public String selectedTabForCT = "home";
    public boolean selectHomeOnPopFromWebView = false;

    private boolean lowerDevices = false;

    public static boolean isFragmentSelected = false;

    // Routes each bottom-menu tab to its screen and keeps the tab colours and analytics in step.
    private TabLayout.OnTabSelectedListener bottomMenuTabListener = new TabLayout.OnTabSelectedListener() {
        // Reselecting a tab only acts when the content frame holds a ViewPagerFragment. The pager
        // then jumps back to the home menu position.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CustomLog.e("onTabSelectListener2", "onTabReselected");
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment && viewPagerFragment != null) {
                viewPagerFragment.setCurrentTab(getMenuPosition("home"));
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            OTTApplication.FAV_FROM_TAB = false;
            // True whenever an earlier selection has already stored previousSelectedTab. The very
            // first selection leaves it empty, so the Home tab-viewed event is not sent for the
            // initial automatic selection.
            final boolean isFirstLaunch = !TextUtils.isEmpty(previousSelectedTab);

            // Labelled so a browser-type menu item can leave after loading its WebViewFragment,
            // skipping the switch and the analytics. The delayed re-enable below still runs.
            tabSelection:
            if (tab != null && tab.getTag() != null) {
                setVisibilityOfTabIndicator(tab, View.VISIBLE);
                // Background actions stay blocked while the new fragment is loaded. The Handler at
                // the end of onTabSelected lifts the block 100 ms later on the same thread.
                restrictBackgroundActions(true);
                main_layout.setBackgroundColor(getResources().getColor(R.color.home_bg_color));

                String tagValue = tab.getTag().toString();
                // Order matters: the old value of bottomTabSelected must be saved before it is
                // overwritten. The new value comes from OTTApplication.tabName, not from the tag,
                // and the search case replaces it with "Search".
                previousSelectedTab = bottomTabSelected;
                bottomTabSelected = OTTApplication.tabName;
                bottomTabSelectedPosition = tab.getPosition();

                // This position indexes both tabLayout and mMenuList, so it must be a valid index
                // in each.
                int position = getMenuPosition(tagValue);

                UiUtils.isNetworkConnected(FusionViliteMainActivity.this);

                enableToolBarLogo(false);

                // On lower devices the tab at the menu position is tinted through its icon
                // drawable as well. The plans tab is excluded.
                if (lowerDevices) {
                    if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                        tabLayout.getTabAt(position).getIcon().setColorFilter(getResources().getColor(R.color.vi_lsdk_brand_color), PorterDuff.Mode.SRC_IN);
                        ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));
                    }
                }
                // Setting the color to the Icon programmatically
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.vi_lsdk_brand_color));
                ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));

                // After dark keeps its own artwork, so the tint just applied is cleared again.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                }

                // Plans shows its icon without a tint, the same as after dark.
                if (tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                    ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));
                }

                // The reco tab name is only updated when the menu item has display text. Some
                // cases below clear it or overwrite it.
                if (mMenuList != null && mMenuList.get(position) != null && mMenuList.get(position).getDisplayText() != null) {
                    MyRecoManager.getInstance().setTAB_NAME(bottomTabSelected);
                }

                // Menu items whose target type is an external or internal browser open in a
                // WebViewFragment with the menu params, whatever their tag. The switch is then
                // skipped.
                if (Configurations.showMenuWebView) {
                    if (mMenuList != null && mMenuList.get(position) != null && mMenuList.get(position).getParams() != null && mMenuList.get(position).getParams().getTargetType() != null) {

                        if (mMenuList.get(position).getParams().getTargetType().equalsIgnoreCase("externalbrowser") || mMenuList.get(position).getParams().getTargetType().equalsIgnoreCase("internalbrowser")) {
                            Bundle bundle = new Bundle();
                            Fragment fragment = new WebViewFragment();
                            bundle.putParcelable("Params", mMenuList.get(position).getParams());
                            fragment.setArguments(bundle);
                            loadFragment(fragment, "");
                            break tabSelection;
                        }
                    }
                }

                if (Configurations.showMenuWebView) {
                    if (mMenuList != null) {
                        Menu menuItem = mMenuList.get(position);
                    }
                }


                // Tags are matched exactly and case-sensitively here, unlike the equalsIgnoreCase
                // checks above. A tag in other casing falls to default.
                switch (tagValue) {
                    case "home":
                    case "home_m":
                    case "home_mobile": {
                        if (isFirstLaunch) CleverTap.moviesEventTabViewed("Home");

                        // With sub-menus, a new ViewPagerFragment is built every time and becomes
                        // the click listener. Without them, a cached HomeFragment is reused by the
                        // key "HomeFragment" + tag, for example "HomeFragmenthome".
                        if (isSubMenusAvailable(tagValue)) {

                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            // The pager handles its own sub-tabs, so the reco tab name is cleared.
                            MyRecoManager.getInstance().setTAB_NAME("");
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);
                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            if (existinghomeFragment != null) {
                                isFragmentSelected = true;
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle bundle = new Bundle();
                                HomeFragment fragment = new HomeFragment();
                                fragment.setViewScrollListener(FusionViliteMainActivity.this);
                                bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(bundle);
                                loadFragment(fragment, tagValue);
                            }
                        }
                        // Each page event carries the section the user came from. It is sent only
                        // when arriving from a different section, and the current section is
                        // recorded afterwards. Reselecting the same section sends nothing.
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_HOME, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
                    }
                    break;
                    // Catchup records its analytics before loading, then picks pager or
                    // HomeFragment by the same rule as home.
                    case "catchup": {
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.CATCHUP, null, null, null, AnalyticsUtils.EVENT_PAGE_CATCHUP, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE;

                        if (isSubMenusAvailable(tagValue)) {

                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);
                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            if (existinghomeFragment != null) {
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle bundle = new Bundle();
                                HomeFragment fragment = new HomeFragment();
                                fragment.setViewScrollListener(FusionViliteMainActivity.this);
                                bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(bundle);
                                loadFragment(fragment, tagValue);
                            }
                        }

                    }
                    break;

                    // The guide always gets a new EPGFragment. It is never looked up by tag.
                    case "tvguide":
                    case "guide":
                    case "tv_guide": {

                        Bundle bundle = new Bundle();
                        EPGFragment fragment = new EPGFragment();
                        bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                        bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                        bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                        fragment.setArguments(bundle);
                        loadFragment(fragment, tagValue);

                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.GUIDE, null, null, null, AnalyticsUtils.EVENT_PAGE_GUIDE, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE;
                    }
                    break;

                    case "account_m":
                    case "account":
                    // The account event is logged under ScreenType.HOME with the account event
                    // name.
                    case "settings": {
                        launchAccountPage();
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_ACCOUNT, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE;
                    }
                    break;

                    // The flag is set before the plans web page is launched with the menu item's
                    // target path. No fragment is loaded for plans.
                    case "plans": {

                        Menu menuItem = mMenuList.get(position);
                        String description = menuItem.getTargetPath();
                        selectHomeOnPopFromWebView = true;
                        launchWebviewPlansPage(null, description, "hamburger menu subscribe");
                    }
                    break;

                    case "lsdk_search":
                    // The reco tab name is cleared and then set to "Search". bottomTabSelected is
                    // also replaced, so the value taken from tabName above does not survive.
                    case "search": {
                        MyRecoManager.getInstance().setTAB_NAME("");
                        if (viewPagerFragment != null) {
                            viewPagerFragment.anytabselected = "";
                        }
                        bottomTabSelected = "Search";
                        CleverTap.moviesEventTabViewed("Search");
                        MyRecoManager.getInstance().setTAB_NAME("Search");
                        isSearchClicked = true;
                        searchPageNavigation();
                    }
                    break;

                    // Favourites clears the reco tab name, then shares the after-dark analytics
                    // source. After that it builds a new HomeFragment, as after dark does.
                    case "favourites":
                        MyRecoManager.getInstance().setTAB_NAME("");
                        // falls through to the after-dark handling
                    case "after_dark": {
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.AFTER_DARK, null, null, null, AnalyticsUtils.EVENT_PAGE_AFTER_DARK, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK;
                    }
                    // Reached from both the favourites and the after_dark cases. A new
                    // HomeFragment is created every time, with no reuse by tag.
                    Bundle bundle = new Bundle();
                    HomeFragment fragment = new HomeFragment();
                    fragment.setViewScrollListener(FusionViliteMainActivity.this);
                    bundle.putString(NavigationConstants.TITLE, "" + tab.getText());
                    bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                    bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, "" + tab.getText());
                    fragment.setArguments(bundle);
                    loadFragment(fragment, tagValue);
                    break;

                    default: {
                        // An exact "favourites" is caught by its own case, so only
                        // "favourites_mobile" or other casings reach this check. The flag forces a
                        // new HomeFragment instead of the cached one, and it is reset at the start
                        // of every selection.
                        if (tagValue.equalsIgnoreCase("favourites_mobile") || tagValue.equalsIgnoreCase("favourites"))
                            OTTApplication.FAV_FROM_TAB = true;


                        // Only tags handled here update selectedTabForCT.
                        selectedTabForCT = tagValue;

                        if (isSubMenusAvailable(tab.getTag().toString())) {
                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            // isFragmentSelected is false for a pager and true for a single
                            // HomeFragment in this branch.
                            isFragmentSelected = false;
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);

                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            isFragmentSelected = true;
                            if (!OTTApplication.FAV_FROM_TAB && existinghomeFragment != null) {
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle defaultBundle = new Bundle();
                                HomeFragment defaultFragment = new HomeFragment();
                                defaultFragment.setViewScrollListener(FusionViliteMainActivity.this);
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                                defaultFragment.setArguments(defaultBundle);
                                loadFragment(defaultFragment, tagValue);
                            }
                        }
                        // The analytics source for these tabs is built from the tag. For example,
                        // tag "kids" gives ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_kids".
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString())) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NONE, null, null, null, AnalyticsUtils.EVENT_PAGE_DEFAULT, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString();
                    }
                    break;
                }
            }

            // This runs even when the tab or its tag is null, and even after the labelled break.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restrictBackgroundActions(false);
                }
            }, 100);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Plans keeps white text and no grey tint when unselected. Every other tab is greyed
            // out.
            setVisibilityOfTabIndicator(tab, View.INVISIBLE);
            if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));

                // After dark gets its artwork reapplied along with the grey text.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }

            } else
                ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.white));
        }
    };
}
