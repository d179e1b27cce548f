package com.evberen.ott;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.AppLaunchPopupConfig;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen host. It holds the bottom tabs, the content pager, the watch-while player layout,
 * search, cast state and the in-app/inbox message callbacks.
 */
public class FusionViliteMainActivity extends BaseActivity implements
        WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener,
        BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener,
        InboxMessageButtonListener, CTInboxListener {

    public WatchWhileLayout mWatchWhileLayout;
    private UpNextFragment mUpNextFragment;

    public PreferenceManager preferenceManager;
    public Fragment mPlayerFragment;
    public TabLayout tabLayout;
    /**
     * Set by doPagerRefresh when the pager was not on screen, meaning sections still need a
     * refresh.
     */
    public boolean doSectionsRefresh = false;
    public boolean doViewpagerCacheRefresh = false;
    public boolean doEPGCacheRefresh = false;

    private boolean hasPlayServices = false;
    /**
     * Read by getScreenType when no bottom tab gives the screen. An empty or blank value means
     * NONE.
     */
    public String playerScreenSource = "";
    private Dialog dialog;

    private boolean isLanguageFilterApplied = false;
    public boolean playerClosed = false;

    private CastSession mCastSession;

    private ViewPagerFragment viewPagerFragment;

    private FrameLayout mViewAllFragmentContainer;

    private CustomMaterialSearchView materialSearchView;


    public void clearPlayerSavedObjects(){
        if(mPlayerFragment!=null)
        {
            ((ExoPlayerFragment) mPlayerFragment).lastItemObject =null;
            ((ExoPlayerFragment) mPlayerFragment).lastStreamResponse =null;

        }
    }
    public void clearPlayerData(){
        if(mUpNextFragment!=null&&mPlayerFragment!=null)
        {
            // The flag must be read before it is reset. It only affects this one clear of the
            // up-next data.
            mUpNextFragment.clearData(((ExoPlayerFragment) mPlayerFragment).watchNowButtonClicked);
            ((ExoPlayerFragment) mPlayerFragment).watchNowButtonClicked=false;

        }
    }

    public int getViewPagerFragmentPos() {
        int position = 0;

        if ((viewPagerFragment!= null)) {
            int currentTab = viewPagerFragment.getCurrentTab();
            // Fall back to the first page when no valid tab is selected
            if (currentTab >= 0) {
                position = currentTab;
            }
        }

        return position;
    }

    public int getCurrentBottomTabPosition() {

        // Returns -1 when there is no tab layout or no tab is selected.
        int position = -1;
        if (tabLayout != null) {
            position = tabLayout.getSelectedTabPosition();
        }
        return position;
    }

    public ScreenType getScreenType() {


        int screenType = -1;

        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getVisibility() == View.VISIBLE) {

            int pos = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            if (tab != null) {
                // Every bottom tab must carry a non-null tag, or toString throws here.
                String tag = tab.getTag().toString();
                switch (tag) {
                    case "tvguide":
                        screenType = 0;
                        break;
                    case "watchlist":
                        screenType = 1;
                        break;
                    case "home":
                        screenType = 2;
                        break;
                    case "guide":
                        screenType = 3;
                        break;
                    case "catchup":
                        screenType = 4;
                        break;
                    case "favourites":
                        screenType = 5;
                        break;
                    case "my_watchlist":
                        screenType = 6;
                        break;
                    case "settings":
                        screenType = 7;
                        break;
                }
                // Two tags map to GUIDE and two map to WATCHLIST. An unrecognised tag leaves
                // screenType at -1, which gives NONE.
                switch (screenType) {
                    case 0:
                        return ScreenType.GUIDE;
                    case 1:
                        return ScreenType.WATCHLIST;
                    case 2:
                        return ScreenType.HOME;
                    case 3:
                        return ScreenType.GUIDE;
                    case 4:
                        return ScreenType.CATCHUP;
                    case 5:
                        return ScreenType.FAVOURITES;
                    case 6:
                        return ScreenType.WATCHLIST;
                    case 7:
                        return ScreenType.SETTINGS;
                    default:
                        return ScreenType.NONE;
                }
            }
        }

         // The player's source is used only when the tab bar is hidden, has no selection, or the
         // tab cannot be found.
         if(playerScreenSource.trim().length()>0){
            ScreenType screenType1= ScreenType.getType(playerScreenSource);
            return screenType1;
        }
        return ScreenType.NONE;
    }

    /**
     * Decides whether the install/open-app popup shows on this launch. It is skipped for
     * content-menu deeplinks and language-filter launches. Shown means SHOW_APP_OPEN_POPUP is set
     * and installOpenAppPopup is called.
     */
    public void checkShowInstallOpenAppPopup() {

        //If from deeplink
        if (OTTApplication.IS_FROM_CONTENT_MENU_DEEPLINK) {
            return;
        }

        // A launch that only applied a language filter is not counted. The flag's preference is
        // cleared so the next launch is counted normally.
        if(isLanguageFilterApplied){
            Preferences.instance(this).setBooleanPreference("language_filter_applied_key",false);
            return;
        }

        boolean isUnSubscribed;

        //Get LoggedIn User Details
        User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();

        //get Launch Count
        int count = PreferencesUtils.getInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count");
        count++;
        // A user switch restarts the count at 0. The flag is consumed here even if a later step
        // returns early.
        if (OTTApplication.isUserChanged) {
            count = 0;
            OTTApplication.isUserChanged = false;
        }

        //if loggedIn user null
        if (loggedUser == null) {
            // This returns after the count was computed but before it is stored, so launches
            // without a logged-in user never move the saved count.
            return;
        }

        //Init data
        List<User.UserPackage> userPackageList=null;
        String lsdkLaunchFrequency = "";
        String planID = "";
        AppLaunchPopupConfig appLaunchPopupConfig = null;
        AppLaunchPopupConfig.AppInstalledPopup appInstalledPopup = null;

        List<User.UserPackage> packages = loggedUser.getPackages();
        //Check if user is un-subscribed or not
        if (packages != null && !loggedUser.getPackages().isEmpty()) {//Subscribed Users
            userPackageList = packages;
            isUnSubscribed = false;
        } else {
            isUnSubscribed = true;
        }

        // Users with no packages get a popup config chosen by user category. Users with packages
        // get one chosen by the active plan ID, or the pack ID when there is no plan ID.
        if (userPackageList == null || userPackageList.isEmpty()) {

            //User is un-subscribed
            String userCategory = "";

            //Fetch user category
            if(loggedUser.getUserCategory()!=null){
               userCategory= String.valueOf(loggedUser.getUserCategory());
            }

            //Fetch and map API data
            appLaunchPopupConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getUnsubscribedLaunchPopup(userCategory);
            if (appLaunchPopupConfig != null) {
                if (appLaunchPopupConfig.getAppInstalledPopup() != null) {
                    appInstalledPopup = appLaunchPopupConfig.getAppInstalledPopup();
                }
            }
        } else {

            //User Subscribed
            if (loggedUser.getAttributes() != null) {
                //fetch active plan/pack ID
                if (!TextUtils.isEmpty(loggedUser.getAttributes().getActivePlanId())) {
                    planID = loggedUser.getAttributes().getActivePlanId();
                } else if (!TextUtils.isEmpty(loggedUser.getAttributes().getActivePackId())) {
                    planID = loggedUser.getAttributes().getActivePackId();
                }
            }
            if (userPackageList != null && !userPackageList.isEmpty()) {//Subscribed Users

                //Fetch and map API data
                appLaunchPopupConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getAppLaunchPopupConfigV2(planID, "default");
                if (appLaunchPopupConfig != null) {
                    if (appLaunchPopupConfig.getAppInstalledPopup() != null) {
                        appInstalledPopup = appLaunchPopupConfig.getAppInstalledPopup();
                    }
                }
            }
        }

        //API data exists
        if (appLaunchPopupConfig != null) {

            //get Launch Frequency
            if (appInstalledPopup != null && appInstalledPopup.getFrequencyV2() != null) {
                lsdkLaunchFrequency = appInstalledPopup.getFrequencyV2();
            } else {
                //Default setting
                lsdkLaunchFrequency = "0";
            }

            // The count is saved before the "-1" check, so launches keep counting even while the
            // popup is switched off. It is only saved when a config exists.
            PreferencesUtils.putInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count", count);

            //Never to be shown
            if (lsdkLaunchFrequency.equals("-1")) {
                return;
            }

            //Always to be shown
            if (lsdkLaunchFrequency.equals("0")) {
                OTTApplication.SHOW_APP_OPEN_POPUP = true;
            } else {
                //Custom count
                if (count % Integer.parseInt(lsdkLaunchFrequency) == 0) {
                    OTTApplication.SHOW_APP_OPEN_POPUP = true;
                } else {
                    OTTApplication.SHOW_APP_OPEN_POPUP = false;
                }
            }

            //Display Pop-Up
            if (OTTApplication.SHOW_APP_OPEN_POPUP) {

                //Clear count if showing pop-up
                PreferencesUtils.putInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count", 0);
                installOpenAppPopup(appLaunchPopupConfig, isUnSubscribed);
            }
        }
    }

    /**
     * Assumes mPlayerFragment is an ExoPlayerFragment whenever mWatchWhileLayout exists. The speed
     * index and the state 2 are set before sliding so the layout sees the new state.
     */
    public void closePlayer() {
        if (mWatchWhileLayout != null) {
            playerClosed = false;

            ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex=2;

            ((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing = false;
            mWatchWhileLayout.mState = 2;
            mWatchWhileLayout.slideHorizontal(true);
        }
    }

    public String getPageEventName() {
        String pageEventName;
        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            CustomLog.e("getPageEventName", tabLayout.getSelectedTabPosition() + "");
            int pos = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            String tabTag = "";
            if (tab != null) {
                // A tab without a tag throws here. A missing tab leaves tabTag empty, which falls
                // to the default branch.
                tabTag = tabLayout.getTabAt(pos).getTag().toString();
            }

            switch (tabTag) {
                case "mobile_movies":
                    pageEventName = "carousel";
                    break;
                case "guide":
                case "tvguide":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_GUIDE;
                    break;
                case "watchlist":
                case "my_watchlist":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_WATCHLIST;
                    break;
                case "catchup":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_CATCHUP;
                    break;
                case "favourites":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_FAVOURIES;
                    break;
                case "settings":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_SETTINGS;
                    break;
                case "home":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_HOME;
                    break;
                // Unknown tags are reported as the raw tag text, so new tabs produce events
                // without a mapping.
                default:
                    pageEventName = tabTag;
                    break;

            }
        } else {
            pageEventName = AnalyticsUtils.NOT_AVAILABLE;
        }

        return pageEventName;
    }

    public void clearSuggestions() {

        // An empty adapter replaces the old one so stale suggestions disappear. materialSearchView
        // must already be set.
        ArrayList<String> suggestions = new ArrayList<>();
        // Create a new adapter with empty data
        SearchAdapter searchAdapter = new SearchAdapter(this, suggestions.toArray(new String[suggestions.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        searchAdapter.updateData(new ArrayList<>());

        // Set the new adapter to the MaterialSearchView
        materialSearchView.setAdapter(searchAdapter);
    }

    @Override
    public void exitMiniPlayer() {
        OttLog.error("exitMiniPlayer","exitMiniPlayer");

        if (hasPlayServices) {
            if (mCastSession != null && mCastSession.isConnected() && mCastSession.getRemoteMediaClient() != null) {
                MediaStatus mediaStatus = mCastSession.getRemoteMediaClient().getMediaStatus();

                if (mediaStatus != null) {
                    int playerState = mediaStatus.getPlayerState();

                    mCastSession.getRemoteMediaClient().getMediaStatus();
                    if (playerState != MediaStatus.PLAYER_STATE_IDLE) {
                        showCastMiniController(true);
                        // A remote player that is not idle keeps the cast mini controller and
                        // closes the local player.
                        mWatchWhileLayout.exitPlayer();
                    } else {

                        showCastMiniController(false);
                    }
                } else {
                    showCastMiniController(false);
                }

            } else {
                showCastMiniController(false);
            }
            // Add the session manager listener to listen for changes in the Cast session
            addCastSessionListener();

            // Any connected session closes the local player, even with idle remote media, so
            // playback is not duplicated on device and receiver.
            if (mCastSession != null && mCastSession.isConnected()) {
                mWatchWhileLayout.exitPlayer();
            }
        }
    }


    public void doPagerRefresh() {
        // When the pager is on screen it refreshes now, and its cached pages and EPG are flagged
        // for reload. Otherwise the section refresh is deferred through doSectionsRefresh.
        if ((getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment)) {
            Fragment viewPagerFragmentToRefresh = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (viewPagerFragmentToRefresh instanceof ViewPagerFragment) {
                ((ViewPagerFragment) viewPagerFragmentToRefresh).notifyDataSetChange();
            }
            doViewpagerCacheRefresh = true;
            doEPGCacheRefresh = true;
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }

    public void dismissInterstitialDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void displayViewAllFrameContainer(){
        // Only GONE is changed. An INVISIBLE container stays invisible.
        if (mViewAllFragmentContainer.getVisibility() == View.GONE) {
            mViewAllFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    public void gdprCookiePolicy() {
        if (OttSDK.getInstance() != null) {
            Preferences preferences = Preferences.instance(this);
            OttSDK sdk = OttSDK.getInstance();
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            // preferenceManager must be set by this point. It is dereferenced without a check.
            User user = preferenceManager.getLoggedUser();
            String cookiePolicy = preferences.getCookiePolicy();
            String gdprCookiePolicy = "";
            // Preferences hold these flags as text. The cookie-policy popup takes priority over
            // the GDPR check.
            if (cookiePolicy.equalsIgnoreCase("false")) {
                showPopup(preferences, getResources().getString(R.string.cookie_policy_text), true);
            } else {
                if (user != null) {
                    gdprCookiePolicy = preferences.getGDPRCookiePolicy(user.getUserId());
                    // Any cached value other than "false" skips the consent request for this user.
                    if (!gdprCookiePolicy.equalsIgnoreCase("false")) {
                        updateDOBGender();
                    } else {
                        sdk.getUserManager().getGdprConsentStatus(user.getUserId(), new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (result.equalsIgnoreCase("false")) {
                                    showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);
                                } else {
                                    // Only a non-"false" answer is cached, so a user who has not
                                    // consented is asked again next time.
                                    preferences.setGDPRCookiePolicy(user.getUserId(), result);
                                    updateDOBGender();
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/consent/status","NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

                                // A failed consent request still shows the GDPR popup, so consent
                                // is never assumed.
                                showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.handleEmptySuccess(this);
                            }
                        });
                    }
                } else {
                    // Guests skip consent and go straight to the profile update.
                    updateDOBGender();
                }
            }
        }
    }

    /**
     * Check already have an active package or not
     */
    public void getActivePackage(String origin, String src, int resultCode) {
        showProgressBar();
        if (OttSDK.getInstance() == null) {
            return;
        }

        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> response) {
                // Results that arrive after the activity began finishing are dropped, so no dialog
                // or screen is opened on a dying activity.
                if (FusionViliteMainActivity.this != null && !isFinishing()) {
                    hideProgressBar();
                    // No active package means the user may buy, so the payments screen opens.
                    if (response.size() == 0) {
                        NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                    } else {
                        // Only the first active package decides whether another purchase is
                        // blocked.
                        ActivePackagesResponse activePackagesResponse = response.get(0);
                        if (activePackagesResponse.getGateway().equalsIgnoreCase("Demo")) {
                            String DEMO_GATEWAY_ERROR_MESSAGE = APIUtils.getUtilAppConfigurations(getApplicationContext()).getDEMO_GATEWAY_ERROR_MESSAGE();
                            showGatewayBlockDialog(DEMO_GATEWAY_ERROR_MESSAGE, "");
                        } else if (activePackagesResponse.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                            if (origin.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_roku));
                            }
                        } else if (activePackagesResponse.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                            if (origin.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_amazon));
                            }
                        } else {
                            NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/user/activepackages","NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

                if (FusionViliteMainActivity.this != null && !isFinishing()) {
                    hideProgressBar();
                    // A failed lookup still opens payments rather than blocking the user.
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                }
            }
        });
    }

}
