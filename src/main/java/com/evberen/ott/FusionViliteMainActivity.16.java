package com.evberen.ott;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the docked player and the main tabs, and routes the results of screens it started for a
 * result back into navigation, refreshes and restarts.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener,
        BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public TabLayout tabLayout;
    public Card item = null;
    public Context context = null;
    public boolean isFavouriteClicked = false;
    public WatchWhileLayout mWatchWhileLayout;
    public List<Menu> mMenuList;
    public Fragment mPlayerFragment;
    public PreferenceManager preferenceManager;
    public String currentItemtargerPath = "";
    public boolean isEPGRefreshed = false;
    public boolean selectHomeOnPopFromWebView = false;
    private CastSession mCastSession;
    private RecyclerView menuListRecyclerView;
    private Object itemObject;
    private DownloadTracker downloadTracker;
    private int playerCurrentState = 0;
    private Fragment searchFragment;
    private static String userId;
    private ViewPagerFragment viewPagerFragment;
    private int bannerAdsBottomMargin;

    public void launchWebviewPlansPage(String path, String redirectPath, String source) {

        if (!UiUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        String siteUrl = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getSiteURL() != null) {
            siteUrl = configs.getSiteURL();
        }

        if (preferenceManager == null) {
            getPreferenceManager();
        }
        // If getPreferenceManager still leaves it null, only the error toast is shown and no page
        // opens.
        if (preferenceManager != null) {
            String sessionId = "",boxId = "";
            int clientId = 0;
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                boxId = preferenceManager.getDeviceUniqueId();
            }

            clientId = preferenceManager.getYuppDeviceId();

            CustomLog.d("DEBUG", "boxId "+ boxId);
            CustomLog.d("DEBUG", "clientId "+ clientId);
            // Fields are joined with "&&&" and each key is separated from its value by "===". A
            // missing session or device id leaves that value empty.
            String userToken = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w&&&source===" + source + "&&&platform===lsdk&&&ucv===13";

            if (path!=null && path.trim().length() > 0) {
                userToken=UrlParamAppender.appendParam(userToken, "&&&contentPath===", path);
            }
            if (redirectPath!=null&& redirectPath.trim().length()>0) {
                userToken=UrlParamAppender.appendParam(userToken, "&&&redirect===", redirectPath);
            }else{
                // Without a non-blank redirectPath, the plans list is the redirect target.
                userToken=userToken+"&&&redirect===plans/list";
            }
            // Base64.DEFAULT wraps long output and ends with a newline. The URL encoding that
            // follows escapes those along with '+', '/' and '='. getBytes uses the platform
            // default charset.
            String encodedUserToken = Base64.encodeToString(userToken.getBytes(), Base64.DEFAULT);

            try {
                // UTF-8 is a standard charset that every Java platform supports, so this catch is
                // not reached.
                encodedUserToken = URLEncoder.encode(encodedUserToken,"UTF-8");
            }catch (UnsupportedEncodingException e){}

            String siteUrlAppened = "";
            // The slash is passed only when siteUrl lacks a trailing one. With no configured site
            // URL, siteUrl stays empty and the slash branch is taken.
            if (siteUrl.endsWith("/")) {
                siteUrlAppened = UrlParamAppender.appendParam(siteUrl, "sso/manage?ut=", encodedUserToken);
            } else {
                siteUrlAppened =UrlParamAppender.appendParam(siteUrl, "/sso/manage?ut=", encodedUserToken);
            }
            // IS_FROM_SIGNIN picks the signinPage variant once. It is then cleared so later
            // launches use the source-based call.
            if (OTTApplication.IS_FROM_SIGNIN) {

                NavigationUtils.onBoardWebViewNavigationForResult(this, NavigationConstants.NAV_ACCOUNT, siteUrlAppened, "signinPage");
                OTTApplication.IS_FROM_SIGNIN=false;
            } else {
                NavigationUtils.onBoardWebViewNavigationForResult(source, this, NavigationConstants.NAV_ACCOUNT, siteUrlAppened);
            }
            // The progress bar is hidden on both outcomes.
            hideProgressBar();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }

    }



    public void maximizePlayer() {
        // Only state 0 is first moved to state 1, taken out of fullscreen and reset. Every state
        // ends with maximize(true).
        if (mWatchWhileLayout.mState == 0) {
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mMaxY);

            }
            mWatchWhileLayout.reset();
        }
        mWatchWhileLayout.maximize(true);
    }

    public void minimizeEPGGuidePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);
                       
    }

    public void minimizePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);

        // The banner margin depends on whether the bottom bar shows along with the docked player.
        // It is applied right after.
        if (isBottomBarVisible()) {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);

        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
        }
        setBannerAdsMargin();
    }

    public void offlineDownload(String movieId, String episode_number, String assetType, String title, String image, VideoDownloadCallBack listener) {
        FusionViliteMainActivity.userId = movieId;
        // Downloads and subscription checks go through the player fragment only when it is an
        // ExoPlayerFragment. Otherwise the call does nothing.
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineDownload(movieId, episode_number, assetType, title, image, listener, downloadTracker);
        }
    }

    public void offlineSubscriptionRequired(String contentId) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineSubscription(contentId);
        }
    }

    


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // These checks run in order and each early return hides the result from every later
        // branch.
        if(requestCode == 53 && resultCode == 53){
            OTTApplication.isFromActivateDeviceFragment=true;
            NavigationUtils.onBoardNavigation(this, ScreenType.ACTIVATE_DEVICE, null);
            return;
        }

        if(requestCode == 101 && resultCode == 39){
            actionAfterSubscription();
            return;
        }

        // Results whose action contains "SCAN", in any case, are consumed here without further
        // handling.
        if (resultCode == Activity.RESULT_OK && dataIntent != null && dataIntent.getAction() != null && dataIntent.getAction().toUpperCase(Locale.getDefault()).contains("SCAN")) {

            return;
        }

        // A cancelled result returns here for every request code, so nothing below ever sees
        // RESULT_CANCELED. Guests also get the subscribe image updated.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null)
                updateSubscribeimage();
            return;
        }

        // Result code 105 closes this activity whatever request produced it.
        if (resultCode == 105) {
            finish();
            return;
        }

        if (requestCode == 36) {
            CleverTap.setClevertapIdentity(this);

            if (item != null && item.getTarget() != null && item.getTarget().getPath() != null && context != null) {

                NavigationUtils.fetchDeepLinkInfo(item, context, item.getTarget().getPath());
                item = null;
            } else {
                NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");
            }
            return;
        } else if(requestCode==37){
            CleverTap.setClevertapIdentity(this);
            restartActivity();
            return;
        } else if (requestCode == 9 && resultCode == 9) {
            NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");
            return;
        } else if (dataIntent != null && dataIntent.getStringExtra(NavigationConstants.PATH) != null) {
            if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                NavigationUtils.performItemClickNavigation(null, this, dataIntent.getStringExtra(NavigationConstants.PATH), "");
            }
            return;
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            if (dataIntent.getStringExtra("fav") != null && dataIntent.getStringExtra("fav").equalsIgnoreCase(NavigationConstants.IS_FROM_TAB)) {

                Constants.TAB_CLICKED = "favourites_mobile";
                isFavouriteClicked = false;
                refreshBingeListPage("favourites_mobile");

            }

            if (dataIntent.getStringExtra(NavigationConstants.PATH) != null) {
                NavigationUtils.performItemClickNavigation(null, this, dataIntent.getStringExtra(NavigationConstants.PATH), "");
            }

            return;
        }

        // Set when the pager was refreshed just below, so the request branches further down skip a
        // second refreshPager call.
        boolean isReloadDone = false;

        // the pager refresh counts as done even if refreshing it fails
        try {
            // The refresh needs an empty back stack and any request but 101. resultCode is never 0
            // here, since cancelled results returned above.
            if (resultCode != 0 && getSupportFragmentManager().getBackStackEntryCount() == 0 && requestCode != 101) {
                try {
                    refreshPager();
                } catch (Exception e) {
                }

                isReloadDone = true;
            }
        } catch (Exception e) {
        }

        // Fetched again because the request-12 and request-29 checks below read preferenceManager.
        if (preferenceManager == null) {

            getPreferenceManager();
        }


        if (requestCode == 12) {

            boolean isFromSubscribeHome = false, isFromSubscribeHamburger = false, isFromSubscribeWatchNow = false;

            if (dataIntent != null) {
                isFromSubscribeHome = dataIntent.getBooleanExtra("sourceHome", false);
                isFromSubscribeHamburger = dataIntent.getBooleanExtra("sourceHamburgerMenu", false);
                isFromSubscribeWatchNow = dataIntent.getBooleanExtra("sourcePlayer", false);
            }
            CleverTap.setClevertapIdentity(this);

            if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                User user = preferenceManager.getLoggedUser();
                if (user != null) {
                    List<User.UserPackage> lstUserPackages = user.getPackages();
                    String contentPath = "";
                    if (itemObject != null && itemObject instanceof ContentPage) {
                        contentPath = ((ContentPage) itemObject).getPageInfo().getPath();
                    }

                    // A logged-in user with no packages is sent to the plans page with a source
                    // label for the entry point. A user with packages gets the activity restarted.
                    if (lstUserPackages == null || lstUserPackages.size() <= 0) {
                        if (isFromSubscribeHome) {
                            // Makes launchWebviewPlansPage take the signinPage navigation once.
                            // That method clears the flag again.
                            OTTApplication.IS_FROM_SIGNIN=true;
                            launchWebviewPlansPage(null, null,"home subscribe");
                        } else if (isFromSubscribeHamburger) {
                            OTTApplication.IS_FROM_SIGNIN=true;
                            launchWebviewPlansPage(null, null,"hamburger menu subscribe");
                        } else if (isFromSubscribeWatchNow) {
                            launchWebviewPlansPage(contentPath, null,"content watch now");
                        } else {
                            launchWebviewPlansPage(null, null, "");
                        }

                        // Refresh only if the early refresh above did not run.
                        if (!isReloadDone) refreshPager();
                        return;
                    }
                    restartActivity();
                    OTTApplication.isDrawerOpen = false;
                }
            }

        } else if (requestCode == 32 && resultCode == -1) {
            goToAfterDark();
            return;

        } else if (requestCode == 102 && resultCode != -1) {
            Toast.makeText(this, "App update Canceled by user", Toast.LENGTH_LONG).show();
        }
        if (requestCode == 9999) {
            if (dataIntent != null) {
                // The first recognized phrase goes to the search screen. It is only used when the
                // held search fragment is a SearchFragmentNew.
                ArrayList<String> result = dataIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                CustomLog.e("Search", "result : " + result);
                if (searchFragment != null && searchFragment instanceof SearchFragmentNew)
                    ((SearchFragmentNew) searchFragment).updateSearchData(result.get(0), false, true, 0);

            }
            return;
        }

        CustomLog.e("Onactivty for result", "code " + resultCode);
        if (requestCode == 9 || requestCode == 10 || requestCode == 11) {

            CleverTap.setClevertapIdentity(this);
            // mark the EPG grid as refreshed
            isEPGRefreshed = true;
            NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");

        } else if (requestCode == 0) {

            updateSliderMenu();
            goToDetail(itemObject);

        } else if (requestCode == 16) {

            // A true nav_status refreshes the pager unless already done and exits the player in
            // state 2. Otherwise only the slider menu is updated.
            if ((dataIntent != null ? dataIntent.getExtras().getBoolean("nav_status") : false)) {
                if (!isReloadDone) refreshPager();

                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }

            } else {
                updateSliderMenu();
            }

        } else if (requestCode == 15) {

            try {
                CleverTap.setClevertapIdentity(this);
                // 10001 and 10002 return after switching tabs and skip the nav_status handling
                // below. An exception in either path is logged and processing continues.
                if (resultCode == 10001) {
                    if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("home"))!=null) {
                        tabLayout.getTabAt(getMenuPosition("home")).select();
                        if (viewPagerFragment != null && isSubMenusAvailable("home")) {
                            viewPagerFragment.setCurrentTab(0);
                        }
                    }
                    return;
                } else if (resultCode == 10002) {
                    CleverTap.setClevertapIdentity(this);
                    if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("plans"))!=null) {
                        tabLayout.getTabAt(getMenuPosition("plans")).select();
                        String targetPath = mMenuList.get(getMenuPosition("plans")).getTargetPath();
                        // Read back in the request-101 branch, where it selects the home tab
                        // instead of recreating the activity.
                        selectHomeOnPopFromWebView=true;
                        launchWebviewPlansPage(null,targetPath, "hamburger menu subscribe");
                        if (viewPagerFragment != null && isSubMenusAvailable("plans")) {
                            viewPagerFragment.setCurrentTab(0);
                        }
                    }
                    return;
                }

            } catch (Exception e) {
                CustomLog.e("guestUserNavigationException", " " + e.toString());
            }

            boolean navStatus = dataIntent != null ? dataIntent.getExtras().getBoolean("nav_status") : false;

            if (dataIntent != null && dataIntent.getExtras().containsKey("nav_exit_app_from_user_profiles") && dataIntent.getExtras().containsKey("nav_exit_app_from_user_profiles")) {
                finish();
            }

            if (navStatus) {

                if (!isReloadDone) refreshPager();

                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }


            } else {
                updateSliderMenu();
            }

        } else if (requestCode == 17 && resultCode == RESULT_OK) {

            if (!isReloadDone) {
                refreshPager();
            }

            if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
                menuListRecyclerView.getAdapter().notifyDataSetChanged();

            }

        } else if (requestCode == 2) {

            updateSliderMenu();

        } else if (requestCode == 18) {

            if (resultCode == Activity.RESULT_OK) {
                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }
                return;
            } else if (resultCode == 19) {

                if (!isReloadDone) refreshPager();

            }

        } else if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {

                // A DetailsFragment showing in contentframe is popped before navigating again to
                // the stored target path.
                if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
                    onBackPressed();
                }
                NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");

                return;
            }

        } else {
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null && requestCode == 29) {
                clearPlayerSavedObjects();
            } else if (requestCode == 101) {
                if (resultCode == 34) {
                    launchSigninPage(true,10002);
                    return;
                }else if(resultCode == 104){
                    // After completeRefresher, control still reaches the tab-or-restart step
                    // below.
                    completeRefresher();
                }


                if (selectHomeOnPopFromWebView) {
                    selectHomeOnPopFromWebView=false;
                    if (tabLayout != null) {
                        tabLayout.getTabAt(getMenuPosition("home")).select();
                    }
                }else{
                    Preferences preferences = Preferences.instance(this);
                    // Stored before recreating so the new instance can read it. The night mode
                    // applied follows the saved dayMode flag.
                    preferences.setBooleanPreference("FromAccountPage", true);
                    if (preferences.getBooleanPreference("dayMode")) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    finish();
                    // Restarts with the same intent. overridePendingTransition(0, 0) removes the
                    // switch animation.
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }
        }

    }



}
