package com.evberen.ott;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.SubMenu;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;
import java.util.List;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback,
        FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    /**
     * Pixel value truncated from a dimension resource. It is recomputed whenever the player is
     * minimized from back handling.
     */
    private int bannerAdsBottomMargin;

    public List<Menu> mMenuList;

    private List<SubMenu> subMenuList1;

    private ViewPagerFragment viewPagerFragment;

    /**
     * Compared, ignoring case, with submenu codes in getMenuPosition.
     */
    public String selectedTab = "home";

    public WatchWhileLayout mWatchWhileLayout;

    public Fragment mPlayerFragment;

    /**
     * When true, returning to the root rebuilds the pager instead of only refreshing its data.
     */
    public boolean doSectionsRefresh = false;

    public Toolbar toolbar;

    private TextView toolbar_title;

    private AppCompatImageView toolbar_logo;

    private TextView tv_profile;

    public Context context = null;

    public TabLayout tabLayout;

    /**
     * True for 3000 ms after the first back press on the offline list when there is no network.
     */
    public boolean backToExit = false;

    /**
     * Cleared on every back press handled while no player state is set.
     */
    private String isNowPlayingPath = "";


    // Player state used by back handling: 0, 1 or 2
    private int playerCurrentState = 0;


    /**
     * IMA PAL SDK components.
     */
    private ConsentSettings consentSettings;
    public NonceLoader nonceLoader;

    /**
     * Acts only when the pager exists and a tab other than the first is selected. The tab switch
     * and refresh run on a later pass of the current thread's looper, 10 ms after posting.
     */
    private void goToAfterDark() {
        if (viewPagerFragment != null) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerFragment.setCurrentTab(getMenuPosition("after_dark"));
                        refreshAfterDark();
                    }
                }, 10);
            }
        }
    }


    /**
     * Back handling for this screen. Returns true when the press was consumed and false when it
     * was not. Order matters: an error overlay is closed first, then shared navigation flags are
     * set from the visible page, then the player state decides whether to pop the back stack or
     * change the player.
     */
    private boolean handleBackStack() {

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment == null || isDestroyed() || !fragment.isAdded()) {
            return false;
        }
        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.error_frame_container);
        if (fragment1 != null && fragment1 instanceof ErrorFragment) {

            FrameLayout frameLayout = findViewById(R.id.error_frame_container);
            frameLayout.setVisibility(View.GONE);

            // The pop runs immediately, so the error page is already gone when the bottom bar is
            // shown and true is returned.
            getSupportFragmentManager().popBackStackImmediate();
            if (fragment instanceof HomeFragment) {
                showBottomBar(true);
            }
            return true;
        }
        if (fragment instanceof ViewPagerFragment || fragment instanceof HomeFragment || fragment instanceof DetailsFragment
                || fragment instanceof GridFragment ||
                fragment instanceof SearchFragmentNew
        ) {
            // The player counts as present when returning to details or grid pages, or while
            // favourites navigation is active. It counts as absent on the other listed pages.
            if (OTTApplication.is_Nav_fav || fragment instanceof DetailsFragment || fragment instanceof GridFragment) {
                OTTApplication.playerPresent = true;
            } else {
                OTTApplication.playerPresent = false;
            }
            NavigationUtils.sendAutoPlayResumeBroadCast(this);
            NavigationUtils.sendStartAutoScrollBroadCast(this);
        }
        // Payment page in the content frame: re-enable background actions
        if (fragment instanceof PaymentGateWaysFragment) {
            restrictBackgroundActions(false);

        } else if (fragment instanceof OfflineDownloadListFragment) {
            if (UiUtils.isNetworkConnected(this)) {
                showBottomBar(true);
            }
        } else if (fragment instanceof DetailsFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, false);
            enableHomeToolbar(true);
            toolbar.setVisibility(View.GONE);
            OTTApplication.is_Nav_meta = false;
        }
        // Returning to a grid page reached through favourites
        else if (fragment instanceof GridFragment) {
            // fav is clicked from grid page
            if (OTTApplication.is_Nav_fav_from_grid
                    && OTTApplication.is_Nav_meta) {
                OTTApplication.isPlayerPage = false;
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.is_Nav_fav = true;
            } else if (OTTApplication.favFromGrid
                    && OTTApplication.is_Nav_meta) {
                OTTApplication.is_Nav_Tab_fav = true;
                OTTApplication.favFromGrid = false;
            } else if (OTTApplication.is_Nav_fav_from_grid && !OTTApplication.FAV_FROM_TAB) {
                //In this case fav grid not from tab
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.isDrawerOpen = true;
            }
        }
        if (fragment instanceof HomeFragment) {
            NavigationUtils.sendStartAutoScrollBroadCast(context);
        }
        // State 1 minimizes the player and always consumes the press. State 2 pops the back stack
        // if it has an entry, otherwise slides the player away. Any other non-zero value returns
        // false.
        if (playerCurrentState != 0) {
            if (playerCurrentState == 1) {
                OTTApplication.exitPopupContentClicked = false;
                OTTApplication.isDrawerOpen = false;
                showSystemUI();
                onVideoFullscreen(false);
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(false);
                }
                mWatchWhileLayout.minimize(true);
                if (isBottomBarVisible()) {
                    // The banner margin depends on whether the bottom bar is shown together with
                    // the docked player. It is read now and applied by setBannerAdsMargin.
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                } else {
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                }
                setBannerAdsMargin();
                // Fullscreen is left only after the minimize request above.
                if (mWatchWhileLayout.mIsFullscreen) {
                    mWatchWhileLayout.exitFullscreenToMinimize();
                }
                Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                    showBottomBar(false);
                }
                if (fragmentOff != null && fragmentOff instanceof HomeFragment) {
                    if (!OTTApplication.is_Nav_fav) {
                        if (!((HomeFragment) fragmentOff).isTitleAvailable) {
                            showBottomBar(true);

                        } else {
                            showBottomBar(false);
                        }
                    }
                }
                return true;
            } else if (playerCurrentState == 2) {
                OTTApplication.exitPopupContentClicked = false;
                OTTApplication.isDrawerOpen = false;
                if (backStackEntryCount == 1) {
                    try {
                        Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                            // With no network on the offline list, the player is slid away and the
                            // offline page stays, instead of popping back.
                            if (!UiUtils.isNetworkConnected(this)) {
                                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                                mWatchWhileLayout.slideHorizontal(true);
                                return true;
                            }
                        } else {
                            if (!OTTApplication.is_Nav_fav) {
                                showBottomBar(true);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
                if (backStackEntryCount > 1) {
                    showBottomBar(false);
                }

                // Leaving the last entry returns to the root pager. doSectionsRefresh chooses a
                // full pager rebuild over a plain data refresh.
                if (backStackEntryCount == 1) {
                    if (doSectionsRefresh) {
                        refreshPager();
                    } else {
                        if (viewPagerFragment != null) {
                            viewPagerFragment.refreshData();
                        }
                    }
                }

                // Only with an empty back stack does the player slide away. Otherwise the pop
                // alone consumes the press.
                if (backStackEntryCount >= 1) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                mWatchWhileLayout.slideHorizontal(true);
                return true;
            } else {
                return false;
            }


        } else {
            isNowPlayingPath = "";
            if (OTTApplication.is_Nav_fav
                    && !OTTApplication.FAV_FROM_TAB) {
                OTTApplication.is_nav_home = true;
                OTTApplication.isDrawerOpen = true;
            }
            if (backStackEntryCount == 1) {
                try {
                    Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                        if (!UiUtils.isNetworkConnected(this)) {
                            // Double press to exit, used only on the offline list with no network.
                            // The first press shows a toast, arms backToExit for 3000 ms and
                            // returns false. A second press inside that window finishes the
                            // activity.
                            if (!backToExit) {
                                backToExit = true;
                                Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        backToExit = false;
                                    }
                                }, 3000);
                                return false;

                            } else {
                                finish();
                                return true;
                            }
                        }
                    } else {
                        if (!OTTApplication.is_Nav_fav) {
                            showBottomBar(true);
                        }
                    }
                } catch (Exception ex) {

                }
            }
            if (backStackEntryCount > 1) {
                showBottomBar(false);
            }

            if (backStackEntryCount == 1) {
                if (doSectionsRefresh) {
                    refreshPager();
                }
            }
            // popBackStack is queued, so the page change happens after this method returns.
            if (backStackEntryCount >= 1) {
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * The drawer is toggled only at the root, with no back stack entries. Otherwise back handling
     * takes over. Closing an open drawer returns false.
     */
    private boolean handleHamBurgerMenu(boolean openDrawer) {
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (openDrawer) {
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                    // Slider menu contents are refreshed each time the drawer opens.
                    updateSliderMenu();
                    return true;
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                }
            } else if (handleBackStack()) {
                return true;
            }

        } else if (handleBackStack()) {
            return true;
        }
        return false;
    }

    private void downloadVIMobileApp(String url) {
        // Precedence: a non-empty url is opened first. Otherwise the configured deep link is
        // opened if the app is installed. Otherwise the store page is opened. An installed app
        // with no deep link configured opens nothing.
        boolean b = Utils.isVimtvAppInstalledOrNot(OTTApplication.getContext(), "com.vodafone.vodafoneplay");

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            if (b) {
                if (APIUtils.getUtilAppConfigurations(OTTApplication.getContext()).getVimtvdeeplinkbaseurl() != null) {
                    String vimtvdeeplinkbaseurl = APIUtils.getUtilAppConfigurations(OTTApplication.getContext()).getVimtvdeeplinkbaseurl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vimtvdeeplinkbaseurl));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay"));
                startActivity(intent);
            }
        }
    }


    /**
     * Builds initials of up to two characters. "Ana Maria Lopez" gives "AM", and "Ana" gives "A".
     * Empty parts from repeated or leading spaces are skipped, so " Bob" gives "B". A null or
     * blank name clears the text.
     */
    private void generateProfileTV(String profileName) {
        String name = "";
        if (profileName != null && profileName.trim().length() >= 1) {
            if (profileName.contains(" ")) {
                String[] names = profileName.split(" ");
                if (names.length > 0) {
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].length() > 0) {
                            name = name + names[i].charAt(0);
                        }
                        if (name.length() == 2) {
                            break;
                        }
                    }
                }
                tv_profile.setText(name);
            } else {
                tv_profile.setText(profileName.charAt(0) + "");
            }
        } else {
            tv_profile.setText("");
        }
    }

    /**
     * An http(s) launchurl opens in an external browser only when isExternal equals "true" in any
     * case. Otherwise it opens in the in-app web view. Any other value is passed to item
     * navigation as a path. Null extras or a missing launchurl do nothing.
     */
    private void handleInappButtonClick(HashMap<String, String> extras,String param) {


        if (null != extras) {
            if (extras.containsKey("launchurl")) {
                String launchurl = extras.get("launchurl");

                if (launchurl != null) {

                    if (launchurl.startsWith("http") || launchurl.startsWith("https")) {
                        if (extras.containsKey("isExternal") &&
                                extras.get("isExternal") != null &&
                                extras.get("isExternal").equalsIgnoreCase("True")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchurl));
                            startActivity(browserIntent);
                        }else{
                            NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_INAPP,launchurl,"");
                        }
                    } else {
                        NavigationUtils.performItemClickNavigation(null, this, launchurl, NavigationConstants.NAV_FROM_INAPP);
                    }
                }
            }

        }
    }

    /**
     * Only the first five top-level menus are matched against iconCode. If none match, the submenu
     * list kept in subMenuList1 is searched against selectedTab, not iconCode. That list comes
     * from the last menu with submenus among those scanned, or is left over from an earlier call.
     * Returns 0 when nothing matches.
     */
    private int getMenuPosition(String iconCode) {
        if (null != mMenuList) {
            int count = mMenuList.size();
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                if (iconCode.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    return i;
                } else {
                    if (mMenuList.get(i).getSubMenus() != null
                            && mMenuList.get(i).getSubMenus().size() > 0) {
                        subMenuList1 = mMenuList.get(i).getSubMenus();
                    }
                }
            }
            if (subMenuList1 != null && subMenuList1.size() > 0) {
                count = subMenuList1.size();
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.isEmpty(subMenuList1.get(i).getCode()) && subMenuList1.get(i).getCode().equalsIgnoreCase(selectedTab)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The first menu whose code matches, ignoring case, wins. Its target path is trimmed. Returns
     * "" when there is no list, no match, or a null path.
     */
    private String getBottoMenuTargetPath(String iconCode) {
        if (null != mMenuList) {
            int count = mMenuList.size();
            for (int i = 0; i < count; i += 1) {
                if (iconCode.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    if (mMenuList.get(i).getTargetPath() != null) {
                        return mMenuList.get(i).getTargetPath().trim();
                    } else {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * The drawable is resolved under the media router theme. The typed array is recycled once the
     * drawable has been read.
     */
    private Drawable getMediaRouteButtonDrawable(Context context){
        Context castContext = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);
        TypedArray typedArray = castContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        Drawable drawable = typedArray.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        typedArray.recycle();
        return DrawableCompat.wrap(drawable);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. If
     * no dialer exists the tap is ignored. Nothing happens without an application manager or a
     * configured number.
     */
    private void goToDialScreen() {
        if (null!=APIUtils.getUtilApplicationManager(getApplicationContext())){
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if (configs != null && configs.getCallingNumber() != null ) {
                String callingNumber = configs.getCallingNumber();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try{
                    intent.setData(Uri.parse("tel:" + callingNumber));
                    startActivity(intent);
                }catch (ActivityNotFoundException e){}

            }
        }
    }

    /**
     * Storage consent follows paid status. Each call replaces both the consent settings and the
     * nonce loader.
     */
    private void initPALSdk(boolean paidUser) {
        consentSettings = ConsentSettings.builder()
                .allowStorage(paidUser)
                .build();
        nonceLoader = new NonceLoader(this, consentSettings);
    }

    /**
     * Returns a copy of the current toolbar title. As a side effect, a non-empty title hides the
     * toolbar logo and the toolbar.
     */
    private TextView getDetailsTitleLayout(boolean setLighColor) {
        TextView textView = new TextView(this);
        textView.setText(toolbar_title.getText());
        textView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
        Typeface font = ResourcesCompat.getFont(this, R.font.font_style_gotham_regular);
        textView.setTypeface(font);
        textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_20sp));
        if (!TextUtils.isEmpty(toolbar_title.getText())) {
            toolbar_logo.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
        return textView;
    }


}
