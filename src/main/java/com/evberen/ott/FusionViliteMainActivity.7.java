package com.evberen.ott;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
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
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import java.util.List;

public class FusionViliteMainActivity extends BaseActivity
        implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback,
        DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener,
        AppRecyclerViewScrollListener, InAppNotificationButtonListener,
        InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    /**
     * Request code for the sign-in screen started from the plans entry.
     */
    private static final int LOGIN_INTENT = 12;
    private RecyclerViewAdapter mAdapter;
    private ViewPagerClickListener clickListener;
    private DrawerLayout mDrawerLayout;
    public Fragment mPlayerFragment;
    public WatchWhileLayout mWatchWhileLayout;
    /**
     * Default favourites label, replaced by the configured text once a signed-out user taps
     * favourites.
     */
    private String myBingeList = "My BingeList";
    /**
     * Current tab name reported with hamburger analytics events. Several menu branches overwrite
     * it.
     */
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    private boolean isClicked = false;
    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    public static String disply_lang;
    private DownloadTracker downloadTracker;
    private OfflineDownloadData mTargetPath;
    public PreferenceManager preferenceManager;

    public interface ViewPagerClickListener {
        void onClick(View view, int position, Object obj);
    }


    /**
     * Routes a hamburger tap by vtype: 1 is a menu entry, 2 the languages entry, 3 a
     * display-language button and 4 sign-out. Any other vtype does nothing. For 1 and 2, obj must
     * be the entry's code String. Entry codes are matched ignoring case.
     */
    private void onHamburgerItemClick(Configs configs, View view, int position, Object obj, int vtype, List<Menu> newMenuList) {
        // vtype tells which kind of hamburger entry was clicked
        switch (vtype) {
            case 1:
                // The drawer closes for every entry except sign-out, so a sign-out tap with no
                // logged user leaves the drawer open.
                if (mDrawerLayout != null && !((String) obj).equalsIgnoreCase("nav_sign_out")) {
                    mDrawerLayout.closeDrawers();
                }
                if (((String) obj).equalsIgnoreCase("nav_help") ||
                        ((String) obj).equalsIgnoreCase("help")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_HELP);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Help", currentSelectedTab);
                    OTTApplication.isDrawerOpen = true;
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_HELP, null);
                } else if (((String) obj).equalsIgnoreCase("nav_aboutus")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_ABOUTUS);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "About Us", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_ABOUTUS, null);
                } else if (((String) obj).equalsIgnoreCase("nav_privacy_policy")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PRIVACY);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Privacy Policy", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY, null);
                } else if (((String) obj).equalsIgnoreCase("nav_terms_conditions")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_TERMS);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Terms and Conditions", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_TERMS, null);
                } else if (((String) obj).equalsIgnoreCase("mytransactions") ||
                        ((String) obj).equalsIgnoreCase("my_transactions")) {
                    String transactionPageTargetPage = "mytransactions";
                    OTTApplication.isDrawerOpen = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "My Transactions", currentSelectedTab);
                    // Starts from "mytransactions". The last menu entry whose code is
                    // "my_transactions" replaces it with that entry's target path. With no stored
                    // menus or no match, the default is used.
                    List<Menu> menuList = APIUtils.getUtilPreferenceManager(this).getHmenus() != null
                            ? APIUtils.getUtilPreferenceManager(this).getHmenus() : null;
                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            if (!TextUtils.isEmpty(menuList.get(i).getCode()) && menuList.get(i).getCode().equalsIgnoreCase("my_transactions")) {
                                transactionPageTargetPage = menuList.get(i).getTargetPath();
                            }
                        }
                    }
                    launchMyTransactionsPage(transactionPageTargetPage, NavigationConstants.SOURCE_HAMBURGER_MENU);
                } else if (((String) obj).equalsIgnoreCase("nav_faq")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAQ);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "FAQs", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_FAQ, null);
                } else if (((String) obj).equalsIgnoreCase("nav_pricing") ||
                        ((String) obj).equalsIgnoreCase("plans_offers")) {
                    OTTApplication.isDrawerOpen = true;
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PAY);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Packages", currentSelectedTab);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    if (preferenceManager == null) {
                        getPreferenceManager();
                    }
                    // Users with no logged user or with status 0 go to sign-in for a result, using
                    // LOGIN_INTENT as the request code. Only other users reach the plans page.
                    if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus().intValue() == 0) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                        String sourceTag = "hamburger menu";
                        // The source tag becomes "hamburger menu subscribe" only when the tapped
                        // view carries that exact tag text, ignoring case. Otherwise it stays
                        // "hamburger menu".
                        if (view != null && view.getTag(R.string.sourceTag) != null && !TextUtils.isEmpty(view.getTag(R.string.sourceTag).toString()) && view.getTag(R.string.sourceTag).toString().equalsIgnoreCase("hamburger menu subscribe")) {
                            sourceTag = "hamburger menu subscribe";
                        }
                        NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_MENU, null, LOGIN_INTENT, sourceTag, "");
                    } else {
                        // Playback is stopped and the watch-while layout slid away before the
                        // plans page opens, so the player does not keep running behind it.
                        if (mPlayerFragment instanceof ExoPlayerFragment) {
                            ExoPlayerFragment playerFragment = (ExoPlayerFragment) mPlayerFragment;
                            playerFragment.stopPlayback();
                        }
                        mWatchWhileLayout.slideHorizontal(true);
                        launchWebviewPlansPage(null, null, "hamburger menu subscribe");
                    }
                } else if (((String) obj).equalsIgnoreCase("activate_device")) {
                    OTTApplication.isDrawerOpen = true;
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_ACTIVATE_DEVICE);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Activate Device", currentSelectedTab);
                    NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.ACTIVATE_DEVICE, null);
                } else if (((String) obj).equalsIgnoreCase("nav_contact_us")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_CONTACT);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Contact Us", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_CONTACT, null);
                } else if (((String) obj).equalsIgnoreCase("nav_languages")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                    launchLanguagesScreen(true);
                } else if (((String) obj).equalsIgnoreCase("nav_sign_out")) {
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Logout", currentSelectedTab);
                    // Sign-out is skipped when nobody is logged in, although the tap is still
                    // tracked.
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        return;
                    }
                    // isClicked lets only the first sign-out tap start sign-out. Later taps are
                    // ignored while it stays true, which also covers the sign-out in case 4.
                    if (!isClicked) {
                        isClicked = true;
                        signOutUser();
                    }
                } else if (((String) obj).equalsIgnoreCase("nav_profile")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PROFILE);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_PROFILE, "Profile Information", currentSelectedTab);
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.USER_PROFILE, bundle);
                } else if (((String) obj).equalsIgnoreCase("nav_favourites") ||
                        ((String) obj).equalsIgnoreCase("my_favourite")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAVORITES);
                    OTTApplication.isDrawerOpen = true;
                    OTTApplication.is_nav_drawer = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "My Bingelist", currentSelectedTab);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        // The configured favourites label replaces myBingeList only when it is
                        // non-empty. It then stays in the field for later taps.
                        if (!TextUtils.isEmpty(configs.getFavbuttontxt())) {
                            myBingeList = configs.getFavbuttontxt();
                        }
                        String msg = getResources().getString(R.string.favourites_signin_toview);
                        // Every case-sensitive "favourites" in the sign-in message becomes the
                        // label. For example, with the label "Watchlist", "Sign in to view
                        // favourites" reads "Sign in to view Watchlist".
                        msg = msg.replace("favourites", myBingeList);
                        Toast.makeText((FragmentActivity) view.getContext(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        String target = APIUtils.getUtilAppConfigurations(getApplicationContext()).getFavouritesTargetPath();
                        Bundle bundle = new Bundle();
                        if (newMenuList != null) {
                            // The title comes from the last menu entry coded "my_favourite". With
                            // no such entry, TITLE is not set in the bundle.
                            for (int i = 0; i < newMenuList.size(); i++) {
                                if (!TextUtils.isEmpty(newMenuList.get(i).getCode()) && newMenuList.get(i).getCode().equalsIgnoreCase("my_favourite")) {
                                    bundle.putString(NavigationConstants.TITLE, newMenuList.get(i).getDisplayText());
                                }
                            }
                        }
                        bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
                        // The favourites target path is used as both the menu item code and the
                        // screen source.
                        bundle.putString(NavigationConstants.MENU_ITEM_CODE, target);
                        bundle.putString(NavigationConstants.SCREENSOURCE, target);
                        NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.FAVOURITES, bundle);
                    }

                } else if (((String) obj).equalsIgnoreCase("app_settings") ||
                        ((String) obj).equalsIgnoreCase("nav_account")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    OTTApplication.isDrawerOpen = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "App Settings", currentSelectedTab);
                    String target = null;
                    launchWebViewAccountsPage("Account", target);

                } else if (((String) obj).equalsIgnoreCase("nav_video_quality")) {
                    // currentSelectedTab is reassigned before the call and passed as the first
                    // argument, with the hamburger page third. This is the reverse of the order
                    // used by most branches above.
                    trackHamburgerEvents(currentSelectedTab = AnalyticsUtils.EVENT_PAGE_VIDEO_QUALITY, getResources().getString(R.string.video_quality), AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    NavigationUtils.onBoardNavigation(this, ScreenType.VIDEO_QUALITY, null);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                } else if (((String) obj).equalsIgnoreCase("nav_offline_video")) {
                    trackHamburgerEvents(currentSelectedTab = AnalyticsUtils.EVENT_MYDOWNLOAD, "My Download", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    // Expansion is turned off before the sign-in check, so it is off even when
                    // signed-out users only get the toast.
                    setExpandEnabled(false);
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        Toast.makeText((FragmentActivity) view.getContext(), " Please sign in to view your downloads", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(NavigationConstants.TITLE, "My Downloads");
                        bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.OFFLINE_VIDEO.getValue());
                        NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.OFFLINE_VIDEO, bundle);
                    }
                } else if (((String) obj).equalsIgnoreCase("nav_rateapp")) {
                    // These entries overwrite currentSelectedTab, so later hamburger events report
                    // this label as their current tab.
                    currentSelectedTab = "Rate App";
                    trackHamburgerEvents(currentSelectedTab, "Rate App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.openAppRating(this);
                } else if (((String) obj).equalsIgnoreCase("nav_shareapp")) {
                    currentSelectedTab = "Share App";
                    trackHamburgerEvents(currentSelectedTab, "Share App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.shareApp(this);
                } else if (((String) obj).equalsIgnoreCase("nav_feedback")) {
                    currentSelectedTab = "Feedback";
                    trackHamburgerEvents(currentSelectedTab, "Feedback", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.openAppRating(this);
                } else if (((String) obj).equalsIgnoreCase("nav_content_filter")) {
                    currentSelectedTab = "Content Filter";
                    updateToolBar(false, "", false, null);
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.TITLE, "Content Filter");
                    bundle.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                    bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.CONTENT_FILTER.getValue());
                    NavigationUtils.onBoardNavigation(this, ScreenType.CONTENT_FILTER, bundle);
                } else if (((String) obj).equalsIgnoreCase("nav_Fliter_Content") ||
                        ((String) obj).equalsIgnoreCase("filter_settings")) {
                    OTTApplication.isDrawerOpen = true;
                    currentSelectedTab = "Filter Settings";
                    enableToolBarLogo(false);
                    showBottomBar(false);
                    Bundle bundle = new Bundle();
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Filter Settings", currentSelectedTab);
                    NavigationUtils.onBoardNavigation(this, bundle, ScreenType.FILTER_CONTENT);
                } else if (((String) obj).equalsIgnoreCase("nav_pricing") ||
                        ((String) obj).equalsIgnoreCase("plans_offers")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Pricing", currentSelectedTab);
                    launchWebviewPlansPage(null, null, "hamburger menu subscribe");
                } else {
                    // Codes not matched above are treated as plain menu items. position must index
                    // mAdapter's items, and the registered clickListener, if any, handles the
                    // navigation.
                    handleHamBurgerMenu(true);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, mAdapter.getMenuItem(position), currentSelectedTab);
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER + mAdapter.getMenuItem(position));

                    if (clickListener != null) {
                        clickListener.onClick(view, position, obj);
                    }
                }
                break;

            case 2:
                if (((String) obj).equalsIgnoreCase("nav_languages")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                    launchLanguagesScreen(true);
                }
                break;

            case 3:
                // The Brazil button stores the static disply_lang value, while the English button
                // always stores "ENG".
                if (view.getId() == R.id.langbrazil) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + disply_lang);
                    updatePreferences(disply_lang);
                } else if (view.getId() == R.id.langenglish) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + "ENG");
                    updatePreferences("ENG");
                }
                break;
            case 4:
                // This vtype signs out without the logged-user check that the menu entry does, but
                // shares the same isClicked guard.
                if (!isClicked) {
                    isClicked = true;
                    signOutUser();
                }
                break;
        }
    }

    /**
     * Client configuration flags are refreshed before the offline downloads screen opens, so it
     * reads current values.
     */
    private void openOfflineDownloads() {
        CustomLog.d("DEBUG", "CAlling offline download page");
        UiUtils.updateConfigFlags();
        Configurations.updateClientConfigurations();
        NavigationUtils.onBoardNavigation(this, ScreenType.OFFLINE_VIDEO, null);
    }

    /**
     * Marks the visit as coming from a notification, then opens the pending target. The target and
     * flag are cleared afterwards so the same notification is not opened twice.
     */
    private void openNotificationDetail() {
        MyRecoManager.getInstance().setOriginMedium("Notification");
        MyRecoManager.getInstance().setOriginSource("Notification");
        goToDetail(mTargetPath);
        mTargetPath = null;
        isComingFromNotification = false;
    }

    /**
     * Cancels the download named in the launching intent, then navigates to the target path saved
     * in preferences.
     */
    private void handleCancelledNotification() {

        // Any failure while cancelling is swallowed so that navigation and the flag reset below
        // still run.
        try {
            if(downloadTracker!=null)
                downloadTracker.onCancelDownload(getIntent(),this);
        }catch (Exception e){}

        String target = Preferences.instance(FusionViliteMainActivity.this).getTargetPath();
        // Navigation happens only when a stored target exists and is not empty. In that case
        // mTargetPath must be non-null, because its path is compared next.
        if (target != null && !target.equalsIgnoreCase("")){
            if (mTargetPath.getPath().equals(target)){
                NavigationUtils.performItemClickNavigation(this, mTargetPath.getPath(), currentSelectedTab);
            }else {
                NavigationUtils.performItemClickNavigation(this, target, currentSelectedTab);
            }
        }
        // The flag is cleared whether or not navigation happened, so the cancel handling runs once
        // per notification.
        isComingFromCancelNotification = false;
    }



}
