package com.evberen.ott;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import java.util.HashMap;


/**
 * Main host screen: owns the player fragment, drawer, tab pager, banner ads and in-app messaging
 * callbacks, and routes every back press through a fixed priority chain.
 */
public class FusionViliteMainActivity extends BaseActivity implements
        WatchWhileLayout.Listener,
        FragmentHost,
        View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener
        , BannerAdStatusListener, FiltersSelectionListener,
        AppRecyclerViewScrollListener, InAppNotificationButtonListener
        , InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    /**
     * Sent with the exit popup analytics event as the current bottom tab.
     */
    public String bottomTabSelected = "home";
    public RelativeLayout favouritesActionMenuLayout;
    private int playerCurrentState = 0;
    public Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private CustomMaterialSearchView materialSearchView;
    private FrameLayout mViewAllFragmentContainer;
    private OrientationUtils mOrientationUtils;

    /**
     * Armed by the first back press and cleared after 3 seconds; while armed, a further back press
     * may exit.
     */
    public boolean backToExit = false;
    private boolean isClicked = false;
    public boolean isProfilesOpen = false;
    public boolean exitButtonClicked = false;

    public Fragment mPlayerFragment;
    public Fragment currentSelectedFragment;
    private OnBackPressedCallback backPressedCallback;
    private ImageView toolbarSearchIcon;
    private LinearLayout userProfilesLayout;
    private ViewPagerFragment viewPagerFragment;
    public TabLayout tabLayout;
    /**
     * Passed to the exit popup dialog as dialog_template_code.
     */
    public String templateCode = "";
    public boolean exitPopupEnabled = false;
    public boolean playerClosed = false;

    @Override
    public void onBackPressed() {
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.contentframe);

        if(fragment instanceof DetailsFragment){
            // Leaving details clears the flag, so the exit popup can show again on a later home
            // back press.
            OTTApplication.exitPopupContentClicked = false;
        }
        // A trailer player takes the back press before any screen navigation, so nothing in the
        // outer else runs while it is present.
        if (mPlayerFragment instanceof ExoPlayerFragment && ((ExoPlayerFragment) mPlayerFragment).isTrailer) {
            // A paused trailer with no free-episode error popup showing is closed outright.
            if (!((ExoPlayerFragment) mPlayerFragment).isPlaying()
                    &&
                    ((ExoPlayerFragment) mPlayerFragment).freeErrorEpisodePopup.getVisibility() != View.VISIBLE) {
                closePlayer();
                if ((!(fragment instanceof GridFragment) || !(fragment instanceof SearchFragmentNew))
                        && currentSelectedFragment instanceof HomeFragment  && !OTTApplication.is_Nav_fav) {
                    showBottomBar(true);
                }
                // Set only on this path.
                playerClosed = true;
            } else {
                // In landscape the first back press only returns the player to portrait; a later
                // press in portrait closes it.
                if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
                    mOrientationUtils.shrinkToPotraitMode();
                else {
                    Constants.IS_READY = false;
                    closePlayer();
                    if (fragment instanceof DetailsFragment) {
                        toggleBackButton(true);
                        updateToolbarItems(true, false);
                        enableHomeToolbar(true);
                        toolbar.setVisibility(View.GONE);
                    } else if ((!(fragment instanceof GridFragment) || !(fragment instanceof SearchFragmentNew))
                            && currentSelectedFragment instanceof HomeFragment  && !OTTApplication.is_Nav_fav) {
                        showBottomBar(true);
                    }
                }
            }
        }
        else {
            // Each of the next three checks consumes the back press on its own, in this order:
            // view-all overlay, screen lock, open drawer.
            if (mViewAllFragmentContainer.getVisibility() == View.VISIBLE) {
                hideViewAllFrameContainer();
                return;
            }
            // While the player screen is locked, back does nothing but show a toast.
            if (OTTApplication.IS_PLAYER_SCREEN_LOCKED) {
                Toast.makeText(this, "Screen locked", Toast.LENGTH_SHORT).show();
                return;
            }
            // The drawer is closed by back only when playerCurrentState is 0.
            if (playerCurrentState == 0 && mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return;
            }
            OTTApplication.fav = false;
            if (favouritesActionMenuLayout != null && favouritesActionMenuLayout.getVisibility() == View.VISIBLE) {
                favouritesActionMenuLayout.setVisibility(View.GONE);
            }
            // On a grid reached from the nav drawer, isDrawerOpen is set so the next back press
            // takes the branch that reopens the drawer.
            if (!OTTApplication.isDrawerOpen && !OTTApplication.is_Nav_fav && !OTTApplication.is_Nav_fav_from_grid && fragment!=null && fragment instanceof GridFragment) {
                if (OTTApplication.is_nav_drawer) {
                    OTTApplication.isDrawerOpen = true;
                    OTTApplication.is_nav_drawer = false;
                }

            } else if(OTTApplication.IS_PLAYER_PRESENT && !(fragment instanceof GridFragment)){
                mDrawerLayout.closeDrawers();
                showBottomBar(true);
                OTTApplication.isDrawerOpen = false;
                OTTApplication.is_Nav_fav = false;
                OTTApplication.is_Nav_meta = false;
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.is_nav_home = false;
            }else if(OTTApplication.isDrawerOpen){
                mDrawerLayout.openDrawer(Gravity.START);
                OTTApplication.isPlayerPage = false;
                OTTApplication.isDrawerOpen = false;
                OTTApplication.is_Nav_fav = false;
                OTTApplication.is_Nav_meta = false;
            } else if (!OTTApplication.is_Nav_fav && !OTTApplication.isDrawerOpen && fragment != null && fragment instanceof HomeFragment && ((HomeFragment) fragment).isFavourites) {
                Refresh();
                showBottomBar(true);
                return;
            }
            if (fragment != null && fragment instanceof SearchFragment && ((SearchFragment) fragment).materialSearchView.isSearchOpen()) {
                ((SearchFragment) fragment).materialSearchView.closeSearch();
                ((SearchFragment) fragment).materialSearchView.mEmptyBtn.setVisibility(View.GONE);
                MyRecoManager.getInstance().setOriginMedium("carousel");
                // The bottom bar stays hidden while the toolbar search icon is visible.
                if (toolbarSearchIcon != null && toolbarSearchIcon.getVisibility() == View.VISIBLE)
                    showBottomBar(false);
                else
                    showBottomBar(true);
            } else {
                if (fragment != null && fragment instanceof SearchFragmentNew) {
                    MyRecoManager.getInstance().setTAB_NAME(OTTApplication.tabName);
                    MyRecoManager.getInstance().setOriginMedium("carousel");
                }
                // An open profile list is closed first, and the local flag and arrow are kept in
                // step with it.
                if (fragment instanceof ListFragment && ((ListFragment) fragment).isProfilesOpen()) {
                    ((ListFragment) fragment).showHideProfiles();
                    isProfilesOpen = !isProfilesOpen;
                    setArrowImage();
                    return;
                }else if (handleBackStack()) {
                    return;
                } else if(fragment!=null && fragment instanceof OfflineDownloadListFragment && !UiUtils.isNetworkConnected(this)) {
                    return;
                }else if ((backToExit && (!OTTApplication.exitPopupApiCalled||!exitPopupEnabled))||exitButtonClicked) {
                    APIUtils.getOTTSdkInstance(getApplicationContext()).cancelAllRequests();
                    if(OTTApplication.getWebLinkCallback()!= null)
                        OTTApplication.getWebLinkCallback().callWebLink("go_back_to_vi_app");
                    // The callback is removed first, so the dispatcher reached through super does
                    // not hand this press back to it and the activity can finish.
                    if (backPressedCallback != null) {
                        backPressedCallback.remove();
                    }
                    super.onBackPressed();
                    return;
                }else if (!(viewPagerFragment == null || tabLayout == null ) && tabLayout.getSelectedTabPosition() != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPagerFragment.setCurrentTab(0);
                            if (tabLayout != null) {
                                tabLayout.getTabAt(0).select();
                            }
                        }
                    }, 10);
                    return;
                }
                // A second back press within 3 seconds exits
                backToExit = true;
                // Exit window: a second press within 3000 ms reaches the exit branch above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backToExit = false;
                    }
                }, 3000);
                // When enabled, the exit popup takes the place of the "back to exit" toast. It
                // shows only if its API was called and no popup content was clicked.
                if(exitPopupEnabled) {
                    if (backToExit&& !OTTApplication.exitPopupContentClicked && OTTApplication.exitPopupApiCalled) {
                    DialogType type = DialogType.EXIT_POPUP;
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("dialog_template_code", templateCode);
                    extraParams.put("dialog_key_target_path", "home");
                        CleverTap.moviesEventExitPopup(Constants.VALUE_DISPLAYED,"","" ,"","",bottomTabSelected,"",-1,"","","");
                         NavigationUtils.showDialog("", this, type,
                            extraParams, null, new BottomButtonsActionListener() {
                                 @Override
                                 public void onButtonClicked(AppCompatButton buttons, Object obj, ButtonType buttonType) {

                                 }

                                 @Override
                                 public void onDismiss() {

                                 }
                             });
                 }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.back_to_exit),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_text:
            case R.id.sign_in_button: {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawers();

                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNIN);
                // Called only after the drawer is closed and the sign-in event is tracked.
                completeRefresher();
                break;
            }case R.id.sign_out_button: {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawers();
                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNOUT);
                // The guard lets signOutUser run at most once per activity, since nothing shown
                // resets isClicked.
                if (!isClicked) {
                    isClicked = true;
                    signOutUser();
                }
                break;
            }
            case R.id.userloggedInLayout:
                // The profile flag, the arrow image and the profile list visibility are toggled
                // together so they stay in step.
                isProfilesOpen = !isProfilesOpen;
                setUserProfilesArrowImage();
                if(userProfilesLayout.getVisibility() == View.VISIBLE) {
                    userProfilesLayout.setVisibility(View.GONE);
                } else {
                    userProfilesLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBannerAdLoaded() {
        bannerAdsLayout.setVisibility(View.VISIBLE);
        setBannerAdsMargin();
        if (viewPagerFragment != null) {
            // The pager gets extra bottom padding only once the banner is visible.
            viewPagerFragment.updateBottomPadding((int) getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
        }
        CustomLog.d("DEBUG", "onBannerAdLoaded");
    }

    @Override
    public void onBannerAdFailedToLoad(LoadAdError errorCode) {
        bannerAdsLayout.setVisibility(View.GONE);
        CustomLog.d("DEBUG", "onBannerAdFailedToLoad " + errorCode.toString());
    }



}
