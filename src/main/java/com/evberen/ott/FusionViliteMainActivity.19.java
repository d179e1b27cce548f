package com.evberen.ott;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ShowFilterFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.FilterItemsList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Main host screen. It reacts to fragment, search, filter, download, ad and CleverTap callbacks,
 * and it owns the cast session listener, the picture-in-picture broadcast receiver and the banner
 * ad lifecycle.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener  {

    private static String userId;
    private BroadcastReceiver mPIPReceiver;
    public TabLayout tabLayout;
    public Fragment mPlayerFragment;
    private boolean mRegistered;
    public boolean isFavouriteClicked = false;
    private String previousSelectedTab;
    private DownloadTracker downloadTracker;
    private static boolean isActivityRestarted;
    public WatchWhileLayout mWatchWhileLayout;
    private AdManagerAdView mBannerAdView;
    private SessionManager mSessionManager;
    /**
     * The same listener instance is added in onResume and onNewIntent and removed in onPause. A
     * new instance each time could not be removed later.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();
    private CastSession mCastSession;
    private boolean hasPlayServices = false;
    private boolean isComingFromNotification = false;
    private OfflineDownloadData mTargetPath;
    private boolean isComingFromCancelNotification = false;
    public MenuItem chromecastMneu, filter;
    private DrawerLayout mDrawerLayout;
    public boolean selectHomeOnPopFromWebView = false;
    public boolean isBackgroundRequestCompleted = true;
    public static boolean enterPIPMode = false;
    public PreferenceManager preferenceManager;


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mSearch = menu.findItem(R.id.search);
        filter = menu.findItem(R.id.filter);
        // Filter starts hidden and is shown only when app configs exist and enable the toolbar
        // filter. Null configs keep it hidden.
        filter.setVisible(false);
        Configs appConfigs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if(appConfigs!=null && appConfigs.isShowToolbarFilter()) {
            filter.setVisible(true);
        }
        mSearch.setVisible(false);
        int mRouteMenuItem = R.id.media_route_menu_item;
        chromecastMneu= menu.findItem(mRouteMenuItem);
        // The cast route button is wired only when Play services are available; otherwise the menu
        // item stays as inflated.
        if (hasPlayServices) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, mRouteMenuItem);
        }

        return true;
    }

    /**
     * Ad teardown and the reco event run before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
        if (mPlayerFragment != null) {
            ((ExoPlayerFragment) mPlayerFragment).callRecoEvent();
        }
        super.onDestroy();
        // isActivityRestarted is static, so it outlives this instance. When set, it is consumed,
        // the SDK is reset, and the listener removal and deeplink flag reset below are skipped.
        if (isActivityRestarted){
            isActivityRestarted = false;
            APIUtils.resetOttSDK();
            return;
        }
        if(downloadTracker!=null)
            downloadTracker.removeListener(this);
        OTTApplication.IS_FROM_CONTENT_MENU_DEEPLINK = false;
    }

    @Override
    public void onDismissed(Map<String, Object> extras, @Nullable Map<String, Object> actionExtras) {
        if (extras != null) {
            CustomLog.e("inAppAfterDismiss:", "extras size : " + extras.size());
            for (int i = 0; i < extras.size(); i++) {
                CustomLog.e("inAppAfterDismiss:", "extras key:value : " + extras.get(i));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (intent != null && intent.hasExtra("fromdeeplink")){
            String path = OTTApplication.sharedPath;
            if (path!=null) {
                // sharedPath is cleared before navigating, so a later intent does not replay the
                // same path. A null path skips navigation.
                OTTApplication.sharedPath = "";
                String origin = "";
                // The notification origin is passed on only when the previous origin source was
                // "Notification", case-insensitive. The source is then overwritten with "Share",
                // so this check must stay before that call.
                if (MyRecoManager.getInstance().getOriginSource() != null && MyRecoManager.getInstance().getOriginSource().equalsIgnoreCase("Notification")) {
                    String notify_string = NavigationConstants.NAV_FROM_NOTIFICATION;
                    origin = notify_string;
                }
                MyRecoManager.getInstance().setOriginSource("Share");
                NavigationUtils.performItemClickNavigation(null,FusionViliteMainActivity.this, path, origin);
            }

        }

        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
            // The cast player is switched only when a session exists and is connected.
            if (mCastSession != null && mCastSession.isConnected()) {
                updateCastPlayer(true);
            }
        }
        if (intent != null) {
            try {
                // Notification extras are read inside try. On any exception both notification
                // flags drop to false, while mTargetPath and userId keep their earlier values.
                Bundle data = getIntent().getBundleExtra("NOTIFICATION_DATA");
                if (data != null) {
                    mTargetPath = data.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
                    // Missing keys fall back to false, or to an empty string for the user id.
                    isComingFromNotification = data.containsKey("SERVICES_COMING_NOTIFICATION") ? data.getBoolean("SERVICES_COMING_NOTIFICATION") : false;
                    isComingFromCancelNotification = data.containsKey("SERVICES_COMING_CANCEL_NOTIFICATION") ? data.getBoolean("SERVICES_COMING_CANCEL_NOTIFICATION") : false;
                    userId = data.containsKey("USER_ID") ? data.getString("USER_ID") : "";
                }
            } catch (Exception e) {
                isComingFromNotification = false;
                isComingFromCancelNotification = false;
            }
            // The cancel case is checked first, so it wins when both flags are set. Nothing
            // happens without a target path.
            if (mTargetPath != null && isComingFromCancelNotification) {
                try{
                    if(downloadTracker!=null)
                        downloadTracker.onCancelDownload(intent,this);
                }catch (Exception e){

                }

                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    // Origin updates are posted 500 ms later on this thread's looper, and only
                    // when a user is logged in.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyRecoManager.getInstance().setOriginSource("Notification");
                            MyRecoManager.getInstance().setOriginMedium("Notification");
                            isComingFromCancelNotification = true;
                        }
                    }, 500);
                }
            } else if (mTargetPath != null && isComingFromNotification) {
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            MyRecoManager.getInstance().setOriginSource("Notification");
                            MyRecoManager.getInstance().setOriginMedium("Notification");
                            isComingFromNotification = false;
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter branch below dereferences preferenceManager, so it is fetched first when
        // null.
        if (preferenceManager == null) {
            getPreferenceManager();
        }

        int itemId = item.getItemId();
        if (itemId == R.id.filter) {
            List<ContentLanguage> filterList = APIUtils.getUtilApplicationManager(getApplicationContext()).getContentLanguages();
            FilterItemsList langFilterList = new FilterItemsList();
            ArrayList<Filter.FilterItem> filterItems = new ArrayList<>();
            // Each content language becomes one filter item, copying code, name as title and
            // display text. An empty language list gives an empty language filter.
            for (ContentLanguage language :
                    filterList) {
                Filter.FilterItem item1 = new Filter.FilterItem();
                item1.setCode(language.getCode());
                item1.setTitle(language.getName());
                item1.setDisplaytText(language.getDisplaytText());
                filterItems.add(item1);
            }
            langFilterList.setFilterItems(filterItems);
            FilterItemsList genresFilters = preferenceManager.getGenresFilterList();
            // The filter screen opens only when genre filters exist. Before it opens, the bottom
            // bar and logo are hidden and autoplay and auto-scroll are stopped.
            if(genresFilters != null) {
                showBottomBar(false);
                enableToolBarLogo(false);
                NavigationUtils.sendAutoPlayPauseBroadCast(this);
                NavigationUtils.sendStopAutoScrollBroadCast(this);
                ShowFilterFragment showFilterFragment = new ShowFilterFragment(FusionViliteMainActivity.this.getSupportFragmentManager());
                showFilterFragment.setLanguageFilterList(langFilterList);
                showFilterFragment.setGenreFilterList(genresFilters);
                // commitAllowingStateLoss lets the transaction go through even after state is
                // saved. The back stack entry lets back close the filter.
                FusionViliteMainActivity.this.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, showFilterFragment, "ShowFilterFragment").addToBackStack(null).commitAllowingStateLoss();
            }
        } else if (itemId == R.id.search) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            // Tapping search while a search page is already shown does not push another one.
            if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment){
                return super.onOptionsItemSelected(item);
            }
            CleverTap.moviesEventTabViewed("Search");
            searchPageNavigation();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        OTTApplication.isActivityPaused = true;
        // Cleared here and set again at the end of onResume.
        isBackgroundRequestCompleted = false;
        NavigationUtils.sendAutoPlayPauseBroadCast(this);
        NavigationUtils.sendStopAutoScrollBroadCast(this);

        // Leaving the screen: stop listening for cast session changes.
        if (mSessionManager != null) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
        }
        // The session is dropped so that no session from before the pause is used. onNewIntent
        // checks it for connection.
        mCastSession = null;

        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        super.onPause();

    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            if (mWatchWhileLayout != null) {
                mWatchWhileLayout.slideTo(1);
            }
            // Player overlay controls are hidden while in the picture-in-picture window.
            if (mPlayerFragment != null) {
                if (((ExoPlayerFragment) mPlayerFragment).parent_access_layout != null && ((ExoPlayerFragment) mPlayerFragment).parent_access_layout.getVisibility() == View.VISIBLE)
                    ((ExoPlayerFragment) mPlayerFragment).parent_access_layout.setVisibility(View.GONE);
                if (((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton != null)
                    ((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton.setVisibility(View.INVISIBLE);
                if (((ExoPlayerFragment) mPlayerFragment).imageBackIV != null)
                    ((ExoPlayerFragment) mPlayerFragment).imageBackIV.setVisibility(View.INVISIBLE);
            }

            enterPIPMode = true;
            // Starts receiving events from action items in PiP mode.
            mPIPReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }

                    // Only the two registered actions reach this receiver. control_type 1 resumes
                    // and 2 pauses; a missing extra (0) or any other value does nothing. The
                    // rewind action falls into the else branch.
                    if (intent.getAction().equals("media_control")) {
                        int controlType =
                                intent.getIntExtra("control_type", 0);
                        switch (controlType) {
                            case 1:
                                resumePlayer();
                                break;
                            case 2:
                                pausePlayer();
                                break;

                        }
                    } else {
                        if (mPlayerFragment != null) {
                            if (((ExoPlayerFragment) mPlayerFragment).mPlayerControlView != null)
                                ((ExoPlayerFragment) mPlayerFragment).mPlayerControlView.rewind();


                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("media_control");
            intentFilter.addAction("media_rewind_control");
            // mRegistered keeps the receiver from being registered twice and drives the matching
            // unregister when picture-in-picture ends.
            if (!mRegistered) {
                // The overload taking an export flag exists only from Android 13; earlier versions
                // use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(mPIPReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(mPIPReceiver, intentFilter);

                }
                mRegistered = true;
            }
        } else {
            // Leaving picture-in-picture unregisters the receiver only if it was registered, then
            // raises the app-wide exit flag.
            enterPIPMode = false;
            if (mRegistered) {
                mRegistered = false;
                unregisterReceiver(mPIPReceiver);
                mPIPReceiver = null;
            }
            OTTApplication.IS_EXIT_PIP_MODE = true;
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        OTTApplication.isActivityPaused = false;
        // After a favourite click, the tab selected before it is restored once.
        if (isFavouriteClicked) {
            isFavouriteClicked = false;
            int selectedTabPosition = getMenuPosition(this.previousSelectedTab);
            tabLayout.selectTab(tabLayout.getTabAt(selectedTabPosition), true);

        }
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            // Playback resumes for trailers, when the next-episode button is showing, or when the
            // app-wide pause flag is set. That flag is consumed here.
            if (((ExoPlayerFragment) mPlayerFragment).isTrailer || OTTApplication.PAUSE_PLAY_BACK || ((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing) {
                OTTApplication.PAUSE_PLAY_BACK = false;
                resumePlayer();
            }

        }
        NavigationUtils.sendAutoPlayResumeBroadCast(this);
        NavigationUtils.sendStartAutoScrollBroadCast(this);
        // -1 means no tab is selected. The swag_mobile tab is not kept on return; home is selected
        // instead.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getSelectedTabPosition() == getMenuPosition("swag_mobile")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
        }
        // The plans tab gives way to home only after a web view pop, and the request is cleared so
        // it happens once.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && selectHomeOnPopFromWebView && tabLayout.getSelectedTabPosition() == getMenuPosition("plans")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
            selectHomeOnPopFromWebView = false;
        }
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
        closeDrawerLayout(null);
        isBackgroundRequestCompleted = true;
        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
        // The SDK instance is ensured first. Templates are fetched only when the cache map exists
        // and is empty.
        APIUtils.getOTTSdkInstance(getApplicationContext());
        if(UiUtils.mCommonTemplateHashMap!=null && UiUtils.mCommonTemplateHashMap.size()==0 && OttSDK.getInstance()!=null)
            NavigationUtils.fetchTemplate(OttSDK.getInstance());
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if(currentFragment instanceof HomeFragment || currentFragment instanceof ViewPagerFragment)
            showBottomBar(true);
        // A pending drawer-open request is consumed once. On HomeFragment it applies only when the
        // target page is "home".
        if (OTTApplication.isDrawerOpen){
            Fragment hostedFragment = getCurrentFragment();
            if (hostedFragment != null && hostedFragment instanceof HomeFragment) {
                if ((((HomeFragment) hostedFragment)).targetPage.equalsIgnoreCase("home")) {
                    mDrawerLayout.openDrawer(Gravity.START);
                    OTTApplication.isDrawerOpen = false;
                }
            }
            else if (hostedFragment instanceof ViewPagerFragment){
                mDrawerLayout.openDrawer(Gravity.START);
                OTTApplication.isDrawerOpen = false;
            }
        }
        // Runs after the drawer-open step, so a present player keeps the drawers closed.
        if (OTTApplication.IS_PLAYER_PRESENT){
            mDrawerLayout.closeDrawers();
        }
        // Search and grid screens hide the bottom bar, overriding the show above.
        if(currentFragment instanceof SearchFragmentNew){
            showBottomBar(false);
        }
        if(currentFragment instanceof GridFragment){
            showBottomBar(false);
        }

    }



    @Override
    public void onSaveLanugageGenreFilters(String customAction, String langFilterStrings,String genreFilterStrings) {
        CustomLog.d("DEBUG", "onSaveFilters ");
        // Logout stores the filters locally, without a server call, then refreshes.
        if(customAction.equalsIgnoreCase("logout")){
            Preferences.instance(this).setStringPreference("languageSelected",langFilterStrings);
            Preferences.instance(this).setStringPreference("genreSelected",genreFilterStrings);
            completeRefresher();
        }
        if(customAction.equalsIgnoreCase("Save")) {
            // Save needs at least one non-empty filter string. The strings are stored locally only
            // after the server accepts them. On failure the message is shown and the screen goes
            // back. With both empty nothing happens.
            if (!TextUtils.isEmpty(langFilterStrings) || !TextUtils.isEmpty(genreFilterStrings)) {
                OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(getApplicationContext());
                if (ottSdkInstance != null && ottSdkInstance.getUserManager() != null) {
                    ottSdkInstance.getUserManager().updateUserLanguageGenrePreferences(langFilterStrings, genreFilterStrings, new UserManager.UserCallback<String>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("FusionViliteMainActivity",  "API","/service/api/auth/update/session/preference","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                            Toast.makeText(FusionViliteMainActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }

                        @Override
                        public void onSuccess(String dataModel) {
                            OTTApplication.isDrawerOpen = false;
                            Preferences.instance(FusionViliteMainActivity.this).setStringPreference("languageSelected",langFilterStrings);
                            Preferences.instance(FusionViliteMainActivity.this).setStringPreference("genreSelected",genreFilterStrings);
                            Preferences.instance(FusionViliteMainActivity.this).setBooleanPreference("language_filter_applied_key",true);
                            Refresh();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);


        try {
            // Any importance other than foreground counts as background, and then the player's
            // background flag is reset.
            int importance = 0;
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            importance = myProcess.importance;
            boolean isInBackground = (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (mPlayerFragment != null) {
                    ((ExoPlayerFragment) mPlayerFragment).isFromBackground = false;
                }
            }
            // Under TRIM_MEMORY_COMPLETE or TRIM_MEMORY_MODERATE while in background, the activity
            // is relaunched with its own intent. Exceptions are swallowed.
            if ((level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE) && isInBackground) {
                startActivity(this.getIntent());
            }

        } catch (Exception e) {
        }
    }

}
