/*
 * Hosts three fragment pages in a ViewPager and keeps the bottom navigation check, the toolbar
 * title and the options menu in step with the page shown. handleIntent picks the starting page and
 * an optional store card index. initData then builds the pages, selects that page and reports the
 * launch to analytics and, on a background thread, to the server. Each page change, whether from a
 * swipe, a navigation tap, a store event or back, ends in selectTab or the page listener, which
 * both run the same three updates. Back walks to the store page before it leaves the SDK.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.base.SimpleFragmentPagerAdapter;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.FragmentActRbt;
import com.vallevel.rbtsdkui.fragment.FragmentHomeProfile;
import com.vallevel.rbtsdkui.fragment.FragmentHomeStore;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncHelper;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * The SDK's home: the store, the user's tunes and activity, and the profile, as pages chosen from
 * the bottom navigation. The starting page comes from the app config's home tab, then the
 * key:home-default-tab extra; key:card-index scrolls the store to one of its cards.
 */
public class HomeActivity extends BaseActivity implements BaseFragment.InternalCallback<BaseFragment, Object> {

    /**
     * These indexes are both the adapter positions built in initData and the bottom navigation
     * menu positions checked by getItem(position), so the two orders must match.
     */
    public static final int TAB_STORE = 0;
    public static final int TAB_ACTIVITY = 1;
    public static final int TAB_PROFILE = 2;

    public ViewPager viewPager;
    public FragmentHomeStore storeFragment;
    public FragmentActRbt activityFragment;
    public FragmentHomeProfile profileFragment;
    public Menu optionsMenu;
    public BottomNavigationView bottomNavigationView;
    /**
     * Page index in the range 0 to 2. handleIntent sets it from config and intent extras before
     * initData and onCreateOptionsMenu read it.
     */
    public int defaultTab = TAB_STORE;
    /**
     * -1 means no card. Only values of 0 or more reach the store fragment, and handleIntent resets
     * it to -1 whenever the intent lacks the extra.
     */
    public int cardIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return HomeActivity.class.getSimpleName();
    }

    @Override
    public void initBeforeContent() {
    }

    /**
     * Tells the server the SDK was opened; the user id it answers is kept under "event_user_id".
     * A failure changes no state.
     */
    private void sendNotifyLaunchEvent() {
        // initData calls this on its own thread. A null result or null user id leaves any
        // previously stored id in place.
        ServerSyncHelper.pushNotifyLaunchRequest(this, new BaselineCallback<NotifyLaunchEventResponseDTO>() {
            @Override
            public void success(NotifyLaunchEventResponseDTO result) {
                if (result != null && result.getUserId() != null) {
                    SharedPrefProviderKt.INSTANCE.putString("event_user_id", result.getUserId());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.viewpager_main);
        bottomNavigationView = findViewById(R.id.bottom_nav_view_main);
    }

    @Override
    public void initListeners() {
        // Returning true lets the navigation view show the tapped item as selected; selectTab also
        // checks it by position.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            selectTabFromMenuItem(item);
            return true;
        });
    }

    @Override
    public void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setToolbarTitleColor(R.color.toolbar_title_color_home);
    }

    @Override
    public void onFragmentEvent(BaseFragment fragment, Class fromClass, String event) {
        // Any event from the store, whatever its payload, moves to the activity page.
        if (fromClass == FragmentHomeStore.class) {
            // Animated scroll; the page listener added in initData then updates the nav check,
            // title and menu.
            viewPager.setCurrentItem(TAB_ACTIVITY, true);
        }
    }

    /**
     * Page order is fixed: 0 store, 1 activity, 2 profile. All pages stay alive.
     */
    @Override
    public void initData() {
        SimpleFragmentPagerAdapter<BaseFragment> adapter = new SimpleFragmentPagerAdapter<>(getSupportFragmentManager());
        storeFragment = FragmentHomeStore.newInstance("Store", null);
        // The index is added to the store fragment's own arguments, so the store reads it like any
        // other argument; with -1 the key is simply absent.
        if (cardIndex >= 0) {
            storeFragment.getArguments().putInt("key:card-index", cardIndex);
        }
        activityFragment = new FragmentActRbt();
        profileFragment = new FragmentHomeProfile();
        adapter.fragments.add(storeFragment);
        adapter.pageTitles.add(getString(R.string.title_store));
        adapter.fragments.add(activityFragment);
        adapter.pageTitles.add(getString(R.string.title_activity));
        adapter.fragments.add(profileFragment);
        adapter.pageTitles.add(getString(R.string.title_profile));
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // Catches swipes and programmatic page changes. ViewPager does not fire onPageSelected
        // when the requested page is already current, which is why selectTab repeats these updates
        // itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                updateTitle(position);
                updateMenuItems(position);
            }
        });
        // The pager starts on page 0, so selecting the store here fires no page event and relies
        // on selectTab's direct updates; an out-of-range defaultTab such as 5 also lands on the
        // store.
        selectTab(defaultTab);

        AnalyticsCloud.getInstance().sendRBTSDKLaunchedEvent(
                SharedPrefProviderKt.INSTANCE.getString("operator_name"),
                AppManager.getInstance().getMsisdn(),
                null);
        // Runs the server call off the calling thread so initData does not wait on it; its only
        // lasting effect is the stored user id.
        new Thread(this::sendNotifyLaunchEvent).start();
    }

    /**
     * Positions outside 0 to 2 fall back to the store.
     */
    public final void selectTab(int position) {
        // For example, 2 stays 2, while -1 or 3 become 0.
        int currentTab = position >= TAB_STORE && position <= TAB_PROFILE ? position : TAB_STORE;
        viewPager.setCurrentItem(currentTab);
        bottomNavigationView.getMenu().getItem(currentTab).setChecked(true);
        updateTitle(currentTab);
        updateMenuItems(currentTab);
    }

    /**
     * An unknown item id selects the store.
     */
    public final void selectTabFromMenuItem(MenuItem item) {
        int itemId = item.getItemId();
        int currentTab = TAB_STORE;
        if (itemId == R.id.action_activity) {
            currentTab = TAB_ACTIVITY;
        } else if (itemId == R.id.action_profile) {
            currentTab = TAB_PROFILE;
        }
        selectTab(currentTab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Earlier updateMenuItems calls returned early because the menu did not exist yet, so the
        // current page's visibility is applied now.
        updateMenuItems(viewPager.getCurrentItem());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * No-op until the options menu exists. Search shows on the store; the content language item
     * needs more than one configured language and the feature enabled.
     */
    public final void updateMenuItems(int position) {
        if (optionsMenu == null)
            return;
        // For example, on the store with two configured languages and the feature on, the language
        // item shows; with one language or a null map it hides. Manage profile hides only on the
        // profile page.
        Map<String, String> languages = AppConfigDataManipulator.getConfigLanguage();
        boolean store = position == TAB_STORE;
        optionsMenu.findItem(R.id.action_search).setVisible(store);
        optionsMenu.findItem(R.id.action_music_language).setVisible(store && languages != null
                && languages.size() > 1 && AppConfigurationValues.isMusicLanguageEnabled());
        optionsMenu.findItem(R.id.action_manage_profile).setVisible(position != TAB_PROFILE);
    }

    public final void updateTitle(int position) {
        // Without a toolbar title view nothing changes; the default branch covers the store and
        // any other position.
        AppCompatTextView tv = getToolbarTitleView();
        if (tv == null)
            return;
        switch (position) {
            case TAB_ACTIVITY:
                tv.setText(R.string.title_activity);
                break;
            case TAB_PROFILE:
                tv.setText(R.string.title_profile);
                break;
            default:
                tv.setText(R.string.title_store);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Bundle args = new Bundle();
            // Search is tagged with the source "HOME", while the language screen below gets
            // "store".
            args.putString("key:intent-caller-source", "HOME");
            startTargetActivity(RBTSDKSearchActivity.class, args, false, false);
            return true;
        } else if (item.getItemId() == R.id.action_music_language) {
            Bundle args = new Bundle();
            args.putString("key:intent-caller-source", "store");
            startTargetActivity(MusicLanguageActivity.class, args, false, false);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow takes the same path as the back key, so it also returns to the
            // store before closing.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_manage_profile) {
            startTargetActivity(MyAccountActivity.class, null, false, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store page receives forwarded results; the activity and profile pages do not.
        if (storeFragment != null) {
            storeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Precedence, lowest first: the current field, then the configured home tab name (trimmed, any
     * case), then the "key:home-default-tab" extra. HOME and STORE both name the store.
     */
    @Override
    public void handleIntent(Intent data) {
        Baseline2DTO baselineData = AppConfigDataManipulator.getBaseline2DtoAppConfig();
        if (baselineData != null && !TextUtils.isEmpty(baselineData.getHomeDefaultTab())) {
            // For example, " activity " becomes "ACTIVITY" and sets 1; an unknown name keeps the
            // current value.
            switch (baselineData.getHomeDefaultTab().trim().toUpperCase()) {
                case "HOME":
                case "STORE":
                    defaultTab = TAB_STORE;
                    break;
                case "ACTIVITY":
                    defaultTab = TAB_ACTIVITY;
                    break;
                case "PROFILE":
                    defaultTab = TAB_PROFILE;
                    break;
                default:
                    break;
            }
        }
        if (data != null) {
            // An intent carrying the extra overrides the config, e.g. config PROFILE and extra 1
            // gives 1; without the extra the config choice stands.
            defaultTab = data.getIntExtra("key:home-default-tab", defaultTab);
            cardIndex = data.getIntExtra("key:card-index", -1);
        }
    }

    /**
     * Back from any page but the store returns to the store first. Only from the store does the
     * exit event fire, the host's listener hear it and the activity close.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() != TAB_STORE) {
            selectTab(TAB_STORE);
        } else {
            // With no host listener registered, no exit event is sent either, but the activity
            // still closes.
            if (AppManager.getInstance().getSdkEventListener() != null) {
                AnalyticsCloud.getInstance().sendRBTSDKExitEvent(
                        SharedPrefProviderKt.INSTANCE.getString("operator_name"),
                        AppManager.getInstance().getMsisdn(),
                        null);
                AppManager.getInstance().getSdkEventListener().onExitSDK(null);
            }
            super.onBackPressed();
        }
    }
}
