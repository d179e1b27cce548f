package com.evberen.ott;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.LinearFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.models.MockTestList;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Params;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen: hosts the content frame, the bottom tab bar, the docked or expanded player in
 * WatchWhileLayout and the footer banner ad, and handles CleverTap in-app and inbox callbacks.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public boolean doListRefresh = false;
    private ViewPagerFragment viewPagerFragment;
    private LinearLayout zaltetra_footer_adRL;
    private LinearLayout linear_tablayout;
    private LineSpinFadeLoaderView drawerProgressBar;
    private ImageView iV_Gradient_top;
    private boolean footerAdLoaded;
    private int bannerAdsBottomMargin;
    private int playerCurrentState = 0;
    private UpNextFragment mUpNextFragment;
    private ViewPagerClickListener clickListener;
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    private String isNowPlayingPath = "";
    private String mPause = "pause";

    private CastSession mCastSession;
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();
    public WatchWhileLayout mWatchWhileLayout;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public boolean doSectionsRefresh = false;
    public RelativeLayout favouritesActionMenuLayout;
    @RequiresApi(api = Build.VERSION_CODES.O)
    public PictureInPictureParams.Builder pictureInPictureParamsBuilder;
    public ActivityResultLauncher<ScanOptions> barcodeLauncher;
    public Fragment mPlayerFragment;
    private List<String> unfavList = new ArrayList<>();

    /**
     * Invoked once the user presses the home button or opens another application.
     */
    @Override
    public void onUserLeaveHint() {
        PackageManager pm = this.getPackageManager();
        // Three gates in order: the device supports picture-in-picture, the remote config flag
        // equals "true" in any case, and API 26+ where PictureInPictureParams exists.
        if (pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if(configs != null && configs.getIsPictureInPictureEnabled() != null && configs.getIsPictureInPictureEnabled().equalsIgnoreCase("true")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A fresh builder each time, so the pause action set below is the one the
                    // window starts with.
                    pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();

                    // pause / play button
                    updatePictureInPictureActions(
                            R.drawable.ic_player_pause,
                            mPause, 2, 2);

                    // Only for playerCurrentState 1 or 2, and never when already in
                    // picture-in-picture, so repeated leave hints do not enter it twice.
                    if (!isInPictureInPictureMode() && (playerCurrentState == 1 || playerCurrentState == 2)) {
                        // mPlayerFragment must be an ExoPlayerFragment here, since it is cast
                        // without an instanceof check. Picture-in-picture starts only when the
                        // player is set to play and is actually playing.
                        if (mPlayerFragment != null
                                && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady() && ((ExoPlayerFragment) mPlayerFragment).player.isPlaying()) {
                            // Trailers never go to picture-in-picture; the user just leaves the
                            // app.
                            if (!((ExoPlayerFragment) mPlayerFragment).isTrailer) {
                                ((ExoPlayerFragment) mPlayerFragment).setVideoListener(mVideoListner);
                                if (((ExoPlayerFragment) mPlayerFragment) != null) {
                                    ((ExoPlayerFragment) mPlayerFragment).hidePipControles();
                                }
                                enterPictureInPictureMode(pictureInPictureParamsBuilder.build());

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVideoCollapse() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        // Over a details page the home toolbar state is restored but the toolbar itself stays
        // hidden.
        if (fragment instanceof DetailsFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, false);
            enableHomeToolbar(true);
            toolbar.setVisibility(View.GONE);
        }
        showSystemUI();
        updateFavouritesIcon();
        onVideoFullscreen(false);
        mWatchWhileLayout.minimize(true);

        // The margin depends on whether the bottom bar is still shown beside the docked player. It
        // must be chosen before setBannerAdsMargin applies it.
        if (isBottomBarVisible()) {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);

        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
        }
        setBannerAdsMargin();
        // Collapsing from fullscreen must also leave fullscreen, or the docked player keeps the
        // fullscreen layout.
        if (mWatchWhileLayout.mIsFullscreen) {
            mWatchWhileLayout.exitFullscreenToMinimize();
        }

        // While a cast session is connected, the mini player is closed right after collapsing.
        if (mCastSession != null && mCastSession.isConnected()) {
            exitMiniPlayer();
        }
    }

    @Override
    public void onViewScrolled(float offset) {
        // The footer ad appears only after scrolling past 10% of the screen height (e.g. 2000 px
        // screen -> offset above 200 px), only over HomeFragment, and only once an ad has loaded.
        if (offset > OTTApplication.getApplicationConfig().screenHeight * 0.1f) {

            if (zaltetra_footer_adRL != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragment instanceof HomeFragment) {
                    if (footerAdLoaded) {
                        zaltetra_footer_adRL.setVisibility(View.VISIBLE);
                    } else
                        zaltetra_footer_adRL.setVisibility(View.GONE);
                } else {
                    zaltetra_footer_adRL.setVisibility(View.GONE);
                }
            }
        } else if (zaltetra_footer_adRL != null) {
            zaltetra_footer_adRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CustomLog.e("FusionViliteMainActivity", "Window focus changes : has focus " + hasFocus + " player state " + playerCurrentState);
    }

    public void pausePlayer() {
        // Pause, resume and toggle do nothing unless the player fragment is an ExoPlayerFragment.
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
        }
    }

    public void refreshFavourites() {
        // Requires a selected tab that has a tag; getTag().toString() runs before any null check.
        String tag = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        if (tag != null && tag.trim().equalsIgnoreCase("favourites")) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragment instanceof ViewPagerFragment) {
                    ((ViewPagerFragment) fragment).refreshFavourites();
                }
            }
        }
    }

    public void refreshListpage() {
        // doListRefresh is a one-shot flag: it is cleared after a single reload. Only plain grid
        // lists, not favourites or search, reload with the response cache turned off.
        if (doListRefresh && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
            if (!((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isFavourites && !((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                RestAdapter.enableCache(false);
            }

            ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);

            doListRefresh = false;
        }
    }

    public void refreshPager() {
        updateSubscribeimage();
        // The account tab relaunches the account page instead of rebuilding the pager.
        if (currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE)) {
            launchAccountPage();
        } else {
            // The old pager is removed by tag, then a new instance replaces the content.
            // commitAllowingStateLoss lets this run after onSaveInstanceState at the cost of
            // losing that state.
            if (getSupportFragmentManager().findFragmentByTag("viewPagerFragment") != null)
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("viewPagerFragment")).commitAllowingStateLoss();
            viewPagerFragment = new ViewPagerFragment();
            // Click events must go to the new pager, not the removed one.
            clickListener = viewPagerFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, viewPagerFragment, "viewPagerFragment").commitAllowingStateLoss();
            // Commits run asynchronously, so the tab is reselected 20 ms later, once the new pager
            // is attached. With no valid selection it falls back to tab 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(viewPagerFragment != null ? viewPagerFragment.getCurrentTab() : 0);
                    }
                    if (tabLayout != null) {
                        if (tabLayout.getSelectedTabPosition() != -1 && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
                            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).select();
                        } else {
                            tabLayout.getTabAt(0).select();
                        }

                    }
                }
            }, 20);
        }
    }

    public void refreshViewAllData() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof LinearFragment) {
            ((LinearFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
            ((DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).getNextPageResponse();
        }
    }

    public void registerForScanResult() {
        ScanOptions scanOptions = new ScanOptions();
        // Orientation is unlocked so the scanner can rotate. barcodeLauncher must already be
        // registered when this is called.
        scanOptions.setOrientationLocked(false);
        scanOptions.setCaptureActivity(ActivateDeviceFragment.class);
        barcodeLauncher.launch(scanOptions);

    }

    /**
     *  Resets the path of the currently playing content
     *  and sets the play pause button state
     */
    public void resetNowPlayingPath() {
        if (isNowPlayingPath != null) {
            isNowPlayingPath = "";
        }
        // mPlayerFragment must be a non-null ExoPlayerFragment. When the player is not set to
        // play, the play button is shown in place of pause.
        if (((ExoPlayerFragment) mPlayerFragment).player != null && !((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()) {
            ((ExoPlayerFragment) mPlayerFragment).mPauseButton.setVisibility(View.GONE);
            ((ExoPlayerFragment) mPlayerFragment).mPlayButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Blocks or restores touch input on the window.
     */
    public void restrictBackgroundActions(boolean isRestricted) {
        if (isRestricted) {
            // While set, the whole window ignores touches. It stays blocked until this is called
            // with false.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void resumePlayer() {
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).resumePlayer();
        }
    }

    @Override
    public void showBottomBar(boolean isShow) {
        if (isShow) {
            iV_Gradient_top.setVisibility(View.GONE);
            if (footerAdLoaded) {
                zaltetra_footer_adRL.setVisibility(View.VISIBLE);
            }
        } else {
            zaltetra_footer_adRL.setVisibility(View.GONE);
            iV_Gradient_top.setVisibility(View.GONE);
        }
        // The default margin is overwritten in turn: bottom bar only, then the two mState 2 cases.
        // The last assignment wins. If tabLayout is null, the margin is reset but never applied.
        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);

        if (tabLayout != null) {
            if (isShow) {
                if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null)
                    isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());

                bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
            }

            if (mWatchWhileLayout != null) {
                if (isShow) {
                    mWatchWhileLayout.addBottomPadding(this, true);

                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                    }
                } else {
                    mWatchWhileLayout.addBottomPadding(this, false);

                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                    }
                }

            }
            tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            linear_tablayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow && doSectionsRefresh) {
                refreshSections();
            }
            setBannerAdsMargin();
        }
    }

    public void showDetailsPage() {
        // Shows the up-next suggestions again only when that fragment and its scroll view exist.
        if (mUpNextFragment != null && mUpNextFragment.playerSuggestionNestedScrollview != null) {
            mUpNextFragment.playerSuggestionNestedScrollview.setVisibility(View.VISIBLE);
        }

    }

    public void showProgressBar() {
        // Touches are blocked only when the loader first becomes visible. Later calls just restart
        // the animation.
        if (drawerProgressBar != null && drawerProgressBar.getVisibility() != View.VISIBLE) {
            drawerProgressBar.setVisibility(View.VISIBLE);
            restrictBackgroundActions(true);
        }
        if (drawerProgressBar != null) {
            drawerProgressBar.startAnimation();
        }
    }

    public void showSuggestionsLayout(Object selectedItem) {
        if (mUpNextFragment != null && mUpNextFragment.isAdded()) {
            mUpNextFragment.updateItem(selectedItem);
        }
    }

    public void showSystemUI() {
        CustomLog.e("SystemUI", "SHow system UI");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layout-fullscreen is applied only on devices without a hardware menu key.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));

    }

    public void showWebViewNavigationPopup(Params params, boolean isTab) {
        // The confirmation popup needs both a non-blank title and a non-blank message. Otherwise
        // the URL opens directly. params must not be null, because the else branch reads it.
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("title", params.getPopupTitle());
            dialogData.put("message", params.getPopupMessage());
            dialogData.put("ButtonText", params.getButtonTitle());
            NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.WEBVIEW_NAVIGATION_DIALOG, dialogData, new DialogListener() {
                @Override
                public void itemClicked(boolean selected, int id, int dialogCode) {

                }

                @Override
                public void itemClicked(boolean selected, int dialogCode, HashMap data) {
                    // Only dialogCode 1 opens the URL. Whatever the code, the first tab is
                    // selected afterwards, and the pager too when the call came from a tab.
                    if (dialogCode == 1) {
                        if (params.getUrl().trim().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
                            startActivity(intent);
                        }
                    }
                    tabLayout.getTabAt(0).select();
                    if (isTab && viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(0);
                    }
                }
            });
        } else {
            if (params.getUrl() != null && params.getUrl().trim().length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
                startActivity(intent);
            }
        }


    }

    public void showWebViewNavigationPopupTest(MockTestList params, boolean isTab) {
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("title", params.getPopupTitle());
            dialogData.put("message", params.getPopupMessage());
            // The test variant uses a fixed button label and leaves the tab selection unchanged.
            dialogData.put("ButtonText", "proceed");
            NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.WEBVIEW_NAVIGATION_DIALOG, dialogData, new DialogListener() {
                @Override
                public void itemClicked(boolean selected, int id, int dialogCode) {

                }

                @Override
                public void itemClicked(boolean selected, int dialogCode, HashMap data) {
                    if (dialogCode == 1) {
                        if (params.getRedirectionUrl().trim().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            if (params.getRedirectionUrl() != null && params.getRedirectionUrl().trim().length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
                startActivity(intent);
            }
        }


    }

    public void showbottomTabs() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment instanceof HomeFragment || fragment instanceof ViewPagerFragment) {
            // The bottom bar returns only over the home or pager fragments, and only while
            // OTTApplication.fav is false.
            if (!OTTApplication.fav) {
                showBottomBar(true);
            }
        }
    }

    public void stopOrStartPlayer(boolean isPause) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            if (isPause) {
                ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
            } else {
                ((ExoPlayerFragment) mPlayerFragment).resumePlayer();
            }
        }
    }

    public void togglePlaystate(boolean playing) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).tooglePlayer(playing);
        }
    }

    public void toggleUnFavButton(List<String> data) {
        // Keeps the caller's list as is. The unfavourite action menu shows while at least one item
        // is selected. data must not be null.
        unfavList = data;
        if (unfavList.size() > 0) {
            favouritesActionMenuLayout.setVisibility(View.VISIBLE);
        } else {
            favouritesActionMenuLayout.setVisibility(View.GONE);
        }
    }

    public void updateAdsMap(AdUrlResponse adUrlResponse, String urls) {
        // Ads are ignored when globally off or when there is no response. The map is recreated if
        // it was cleared to null.
        if(!UiUtils.showAds){
            return;
        }
        if (adUrlResponse == null)
            return;

        if (adsHashMap == null) {
            adsHashMap = new HashMap<>();
        }
        if (viewPagerFragment != null) {
            int tabPosition = viewPagerFragment.getCurrentTab();
            if (tabPosition < 0)
                tabPosition = 0;

            // Responses are stored per target path under "adtab_" plus the path, even for tabs not
            // on screen.
            String tabName = "adtab_" + urls;
            adsHashMap.put(tabName, adUrlResponse);
            // Ads are prepared right away only when the path matches the current tab's target
            // path, ignoring case.
            if (urls.equalsIgnoreCase(viewPagerFragment.getTargetPath(viewPagerFragment.getCurrentTab()))) {
                prepareAds();
            }
            CustomLog.e("DFP ADS", "adhash map key adtab_" + tabPosition);
        }
    }

}
