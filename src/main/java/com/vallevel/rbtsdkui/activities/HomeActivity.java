package com.vallevel.rbtsdkui.activities;

import app.dialog.ActivityFragment;
import app.dialog.DiscoverFragment;
import app.dialog.ProfileFragment;
import app.dialog.StoreFragment;
import app.sdk.core.dialog.base.BaseFragment;
import app.sdk.core.discover.adapters.FragmentAdapter;
import app.sdk.core.settings.AppSettings;
import app.startup.AppComponent;
import app.startup.FontHelper;
import app.sdk.core.network.api.ApiCallback;
import app.sdk.core.errors.FailureHandler;
import app.sdk.core.state.AppState;
import app.ui.base.BaseActivity;
import app.sdk.core.catalog.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncHelper;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.List;
import java.util.Map;

/**
 * Home screen paging Discover, Store and Activity fragments, plus Profile when not logged in.
 * Logged in, a top TabLayout drives three pages; otherwise a BottomNavigationView drives four.
 * Page indices 0 to 3 are shared by every method that switches on a position.
 */
public class HomeActivity extends BaseActivity implements BaseFragment.FragmentCallback<BaseFragment, Object> {

    public static final int NO_ARG = 0;

    public ViewPager viewPager;
    public DiscoverFragment discoverFragment;
    public StoreFragment storeFragment;
    public ProfileFragment profileFragment;
    public ActivityFragment activityFragment;
    public Menu optionsMenu;
    public BottomNavigationView bottomNavigationView;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public MenuItem selectedMenuItem;
    public LinearLayout homeLayout;
    /**
     * Page index in the range 0 to 3. handleIntent sets it from config and intent extras before
     * setupData and onCreateOptionsMenu read it.
     */
    public int defaultTab = 0;
    /**
     * Passed to DiscoverFragment under "key:discover-stack-item-type". An intent carrying that
     * extra overrides it and forces the Discover page.
     */
    public int discoverStackItemType = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public String getScreenTag() {
        return HomeActivity.class.getSimpleName();
    }

    /**
     * Runs on the worker thread started in restoreState. On success only the returned user id is
     * kept, under "event_user_id". A failure changes no state.
     */
    private void sendNotifyLaunchEvent() {
        ServerSyncHelper.pushNotifyLaunchRequest(this, new ApiCallback<NotifyLaunchEventResponseDTO>() {
            @Override
            public void success(NotifyLaunchEventResponseDTO result) {
                final String userId = result.getUserId();
                result.getEventId();
                result.getStatus();
                // Falls back through the other context sources and finally the activity itself, so
                // PreferenceStore is never handed a null context.
                Context appContext = HomeActivity.this.getApplicationContext();
                if (appContext == null) appContext = AppComponent.appContext;
                if (appContext == null) appContext = HomeActivity.this.getAppContext();
                if (appContext == null) appContext = HomeActivity.this;
                PreferenceStore preferences = PreferenceStore.getInstance(appContext);
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                editor.putString("event_user_id", userId);
                editor.apply();

            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                String message = "Failed " + errorResponse.getDescription() + "  " + errorResponse.getCode();
            }

        });
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.viewpager_main);
        // The SDK component holds this activity as its context from here on.
        AppComponent.getInstance().getSdkComponent().context = this;
        appBarLayout = findViewById(R.id.app_bar_layout);
        homeLayout = findViewById(R.id.layout_home_main);

        // Only one of tabLayout and bottomNavigationView is assigned. The other stays null, which
        // setupData and onPageSelected depend on.
        if (AppState.isLoggedIn()) {
            tabLayout = findViewById(R.id.home_tab_layout);
            tabLayout.setVisibility(View.VISIBLE);

        } else {
            bottomNavigationView = findViewById(R.id.bottom_nav_view_main);
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        // Needs homeLayout from initViews. optionsMenu may still be null here, so
        // onCreateOptionsMenu repeats this call to tint the search icon.
        updateToolbarForTab(defaultTab);
    }

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Page 0 gets a flat toolbar and a bold-styled title; every other page gets the second toolbar
     * style. The margins are in pixels. The params object belongs to homeLayout, so margin changes
     * made without setLayoutParams still take effect at the requestLayout below.
     */
    public final void updateToolbarForTab(int tab) {
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) homeLayout.getLayoutParams();
        MenuItem searchMenuItem = optionsMenu != null? optionsMenu.findItem(R.id.action_search): null;
        switch (tab) {
            case 0:
                if (AppState.isLoggedIn()) {
                    coordinatorLayoutParams.setMargins(0, 55, 0, 0);
                    homeLayout.setLayoutParams(coordinatorLayoutParams);
                    setActionBarBackground(R.drawable.bg_gradient_trending);
                } else {
                    setActionBarColor(R.color.transparent,false);
                }
                setTransparentStatusBar();
                setActionBarElevation(0f);
                setToolbarTitleColor(R.color.toolbar_titlt_color_other);
                setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
                setToolbarTitleStyle(20, 2);
                // View.setElevation exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBarLayout.setElevation(0.01f);
                }
                if (searchMenuItem != null)
                    searchMenuItem.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.search_icon_color_discover), PorterDuff.Mode.SRC_ATOP);
                break;

            default:
                if (AppState.isLoggedIn()) {
                    coordinatorLayoutParams.setMargins(0, 55, 0, 0);
                    setActionBarBackground(R.drawable.bg_gradient_trending);
                    setTransparentStatusBar();
                    setActionBarElevation(0f);
                    if (searchMenuItem != null)
                        searchMenuItem.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.search_icon_color_store_top_navigation), PorterDuff.Mode.SRC_ATOP);
                    setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_top_navigation);
                    setToolbarTitleColor(R.color.toolbar_title_color_home);
                } else {
                    setActionBarColor(R.color.toolbar_background,true);
                    setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
                    if (searchMenuItem != null)
                        searchMenuItem.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.search_icon_color_store), PorterDuff.Mode.SRC_ATOP);
                    setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
                    setToolbarTitleColor(R.color.toolbar_title_color_home);
                }
                setToolbarTitleStyle(20, 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBarLayout.setElevation(2);
                }
                break;
        }
        // Clears any CoordinatorLayout behavior on every call, for both branches.
        coordinatorLayoutParams.setBehavior(null);
        homeLayout.requestLayout();
    }

    @Override
    public void onFragmentEvent(BaseFragment fragment, Class fromClass, Object event) {

        if (fromClass == StoreFragment.class) {
            // Any event from StoreFragment, whatever its payload, moves to page 1 with a smooth
            // scroll.
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void setupData() {

        // addFragment order fixes the page indices: 0 Discover, 1 Store, 2 Activity, and 3 Profile
        // in the bottom-nav branch. Only fragments created in this call are added to the new
        // adapter.
        if (AppState.isLoggedIn()) {
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

            if (discoverFragment == null) {
                DiscoverFragment fragment = new DiscoverFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key:discover-stack-item-type", discoverStackItemType);
                fragment.setArguments(bundle);
                discoverFragment = fragment;
                adapter.addFragment(getString(R.string.tab_home), discoverFragment);
            }

            if (storeFragment == null) {
                storeFragment = StoreFragment.newInstance("Store", null);
                adapter.addFragment(getString(R.string.store), storeFragment);
            }

            if (activityFragment == null) {
                activityFragment = new ActivityFragment();
                adapter.addFragment(getString(R.string.activity), activityFragment);
            }

            // Keeps every page alive, 3 logged in and 4 otherwise. onPageSelected pauses and
            // resumes them by hand instead.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(defaultTab, false);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                // The listener is attached after the initial selectTab, so that first selection
                // does not go through onTabSelected.
                selectTab(defaultTab);
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                // Apply the SDK font to the title text of every tab
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                // The casts assume the first child holds one ViewGroup per tab. Any other
                // structure throws ClassCastException here.
                int tabsCount = vg.getChildCount();
                for (int j = 0; j < tabsCount; j++) {
                    ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                    int tabChildsCount = vgTab.getChildCount();
                    for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChild = vgTab.getChildAt(i);
                        if (tabViewChild instanceof TextView) {
                            FontHelper.applyFont(getBaseContext(), tabViewChild);
                        }
                    }
                }
            }
        } else {
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

            if (discoverFragment == null) {
                DiscoverFragment fragment = new DiscoverFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key:discover-stack-item-type", discoverStackItemType);
                fragment.setArguments(bundle);
                discoverFragment = fragment;
                // No page titles in this branch, since the bottom navigation shows its own labels.
                adapter.addFragment(null, discoverFragment);
            }

            if (storeFragment == null) {
                storeFragment = StoreFragment.newInstance("Store", null);
                adapter.addFragment(null, storeFragment);
            }

            if (activityFragment == null) {
                activityFragment = new ActivityFragment();
                adapter.addFragment(null, activityFragment);
            }

            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
                adapter.addFragment(null, profileFragment);
            }

            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(defaultTab, false);
            if (bottomNavigationView != null) {
                // defaultTab must be below the menu's item count, or getItem throws.
                selectTabFromMenuItem(bottomNavigationView.getMenu().getItem(defaultTab));
                bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
            }
        }
    }

    /**
     * Positions outside 0 to 3 fall back to page 0.
     */
    public final void selectTab(int position) {
        int currentTab = 0;
        switch (position) {
            case 0:
                currentTab = 0;
                break;
            case 1:
                currentTab = 1;
                break;
            case 2:
                currentTab = 2;
                break;
            case 3:
                currentTab = 3;
                break;
        }
        viewPager.setCurrentItem(currentTab);
        updateTitle(currentTab);
        updateMenuItems(currentTab);
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            selectTabFromMenuItem(item);
            // Returning false stops the view marking the item itself. The checked state is set in
            // selectTabFromMenuItem and onPageSelected instead.
            return false;
        }
    };

    /**
     * An unknown item id selects page 0. The item is checked before the id is looked at.
     */
    public final void selectTabFromMenuItem(MenuItem item) {
        int currentTab = 0;
        item.setChecked(true);
        int itemId = item.getItemId();
        if (itemId == R.id.action_home) {
            currentTab = 0;
        } else if (itemId == R.id.action_store) {
            currentTab = 1;
        } else if (itemId == R.id.action_activity) {
            currentTab = 2;
        } else if (itemId == R.id.action_profile) {
            currentTab = 3;
        }
        viewPager.setCurrentItem(currentTab);
        updateTitle(currentTab);
        updateMenuItems(currentTab);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only bottom-nav mode syncs the checked item. Before any swipe, selectedMenuItem is
            // null, so item 0 is unchecked.
            if (!AppState.isLoggedIn()) {
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(position);
                updateTitle(position);
                updateMenuItems(position);
            }
            updateToolbarForTab(position);
            // refresh is attempted either way. When the manager is not ready, any exception it
            // throws is swallowed.
            if (getManager().isReady())
                getManager().refresh();
            else {
                try {
                    getManager().refresh();
                } catch (Exception e) {
                }
            }

            // All pages stay alive, so only the visible fragment is resumed and the rest paused.
            // profileFragment is null when logged in, and page 3 only exists when it is not.
            if (position == 1) {
                storeFragment.onResume();
                discoverFragment.onPause();
                activityFragment.onPause();
                if (profileFragment != null)
                profileFragment.onPause();
            }

            if (position == 0) {
                storeFragment.onPause();
                activityFragment.onPause();
                discoverFragment.onResume();
                if (profileFragment != null)
                    profileFragment.onPause();

            }
            if (position == 2) {
                storeFragment.onPause();
                activityFragment.onResume();
                discoverFragment.onPause();
                if (profileFragment != null)
                    profileFragment.onPause();

            }
            if (position == 3) {
                storeFragment.onPause();
                activityFragment.onPause();
                discoverFragment.onPause();
                profileFragment.onResume();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The menu exists only from here, so item visibility and icon tint are applied now for the
        // starting page.
        updateMenuItems(defaultTab);
        updateToolbarForTab(defaultTab);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void readArguments(Bundle args) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        Context appContext = getApplicationContext();
        if (appContext == null) appContext = AppComponent.appContext;
        if (appContext == null) appContext = getAppContext();
        PreferenceStore preferences = PreferenceStore.getInstance(appContext == null ? this : appContext);
        AnalyticsCloud
                .getInstance()
                .sendRBTSDKLaunchedEvent(
                        preferences.sharedPreferences.getString("operator_name", null),
                        preferences.getUserNumber(),
                        AppComponent.getInstance().getMsisdn()
                );
        List<MSISDNDetail> mList = AppComponent.getInstance().msisdnDetails;
        Thread thread = new Thread(this::sendNotifyLaunchEvent);
        thread.start();
    }

    /**
     * No-op until the options menu exists. Manage profile is only ever made visible here, never
     * hidden.
     */
    public final void updateMenuItems(int position) {
        if (optionsMenu == null)
            return;

        Map<String, String> languages = AppConfigDataManipulator.getConfigLanguage();

        switch (position) {
            case 0:
                optionsMenu.findItem(R.id.action_search).setVisible(true);
                optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                if (AppState.isLoggedIn()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
                break;

            case 1:
                optionsMenu.findItem(R.id.action_search).setVisible(true);
                if (AppState.isLoggedIn()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
                // The language item needs more than one configured language and the feature
                // enabled. With one language it stays hidden.
                if (languages != null && languages.size() > 1 && AppState.isMusicLanguageEnabled()) {
                    optionsMenu.findItem(R.id.action_music_language).setVisible(true);
                } else {
                    optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                }
                break;

            case 2:
                if (AppState.isLoggedIn()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
            // Page 2 falls through, so Activity also hides search and music language.
            case 3:
                optionsMenu.findItem(R.id.action_search).setVisible(false);
                optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                break;
        }
    }

    public final void updateTitle(int position) {
        AppCompatTextView tv = getToolbarTitleView();
        if (tv == null)
            return;
        switch (position) {
            case 0:
                tv.setText(R.string.title_home);
                break;
            case 1:
                tv.setText(R.string.title_store);
                break;
            case 2:
                tv.setText(R.string.title_activity);
                break;
            case 3:
                tv.setText(R.string.title_profile);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Bundle args = new Bundle();
            // A search from the Store page carries no caller-source extra; from any other page it
            // carries "HOME".
            if (viewPager.getCurrentItem() != 1) {
                args.putString("key:intent-caller-source", "HOME");
            }
            openScreen(RBTSDKSearchActivity.class, args, false, false);
            return true;
        } else if (item.getItemId() == R.id.action_music_language) {
            Bundle args = new Bundle();
            args.putString("key:intent-caller-source", "store");
            openScreen(MusicLanguageActivity.class, args, false, false);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
        } else if (item.getItemId() == R.id.action_manage_profile) {
            Intent intent = new Intent(this, ManageActivity.class);
            // Request code 2342 is the one ManageActivity checks and answers with 2343. This
            // branch falls through to super rather than returning true.
            startActivityForResult(intent, 2342);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the store fragment, whatever its request code.
        if (storeFragment != null) {
            storeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FailureHandler.reset();
        // One-shot flag: jumps to page 3 once, then clears itself.
        if (AppSettings.refreshRequired) {
            viewPager.setCurrentItem(3);
            updateTitle(3);
            updateMenuItems(3);
            AppSettings.refreshRequired = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy, so receivers get it while the activity is still being torn
        // down.
        Intent intent = new Intent("key:on-destroy");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        super.onDestroy();
    }

    /**
     * Precedence, lowest first: the current field, then the configured home tab name (trimmed, any
     * case), then the "key:home-default-tab" extra. A discover stack item extra forces page 0. For
     * example, config " store" gives 1, and an extra of 2 then gives 2. An unrecognised name keeps
     * the current value.
     */
    @Override
    public void handleIntent(Intent data) {
        // Local that shadows the field until it is assigned back below.
        int defaultTab;

        Baseline2DTO baselineData = AppConfigDataManipulator.getBaseline2DtoAppConfig();
        if (baselineData != null) {
            String defaultTabString = AppConfigDataManipulator.getBaseline2DtoAppConfig().getHomeDefaultTab();

            if (!TextUtils.isEmpty(defaultTabString)) {
                switch (defaultTabString.trim().toUpperCase()) {

                    case "HOME":
                        defaultTab = 0;
                        break;
                    case "STORE":
                        defaultTab = 1;
                        break;
                    case "ACTIVITY":
                        defaultTab = 2;
                        break;
                    case "PROFILE":
                        defaultTab = 3;
                        break;
                    default:
                        defaultTab = this.defaultTab;
                }
            } else {
                defaultTab = this.defaultTab;
            }
        } else {
            defaultTab = this.defaultTab;
        }
        this.defaultTab = defaultTab;

        if (data != null) {
            this.defaultTab = data.getIntExtra("key:home-default-tab", defaultTab);

            if (data.hasExtra("key:discover-stack-item-type")) {
                discoverStackItemType = data.getIntExtra("key:discover-stack-item-type", discoverStackItemType);
                this.defaultTab = 0;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the profile fragment, which is null when logged in.
        if (profileFragment != null)
            profileFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back from any page but 0 returns to page 0 first. Only from page 0 does the exit event
        // fire, the exit listener run and the activity close.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        } else {
            if (AppComponent.getInstance().exitListener != null) {
                PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext() != null? getApplicationContext(): AppComponent.appContext != null? AppComponent.appContext: getAppContext() != null? getAppContext(): this);
                AnalyticsCloud
                        .getInstance()
                        .sendRBTSDKExitEvent(
                                preferences.sharedPreferences.getString("operator_name", null),
                                preferences.getUserNumber(),
                                AppComponent.getInstance().getMsisdn()
                        );
                AppComponent.getInstance().exitListener.onExitSDK(null);
            }
            super.onBackPressed();
        }
    }
}
