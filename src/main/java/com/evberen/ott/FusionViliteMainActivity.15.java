package com.evberen.ott;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.GridFragment;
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
import com.evberen.ott.utils.DortarixUtility;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.InitiateDortarix;
import com.evberen.ottsdk.model.payments.DortarixConfig;
import com.evberen.ottsdk.model.user.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONObject;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener,
        FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener,
        BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener,
        InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    private FrameLayout mViewAllFragmentContainer;
    private ViewPagerFragment viewPagerFragment;
    private String queryString="";
     public WatchWhileLayout mWatchWhileLayout;
    public Fragment mPlayerFragment;
    private LineSpinFadeLoaderView drawerProgressBar;
    public PreferenceManager preferenceManager;
    private Object itemObject;
    private Object itemObjTemp;
    private boolean isChromeCastMinimized = false;
    private boolean canceledPinDialog = false;
    private static JSONObject mCastObject;
    private UpNextFragment mUpNextFragment;
    private Fragment searchFragment;
    public TabLayout tabLayout;
    public boolean isViewAllBottomSheetDisplayed = false;

    public void goToDetail(final Object itemObject) {
        if (mUpNextFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Detach then attach rebuilds the fragment's view for the new item. commitNow applies
            // it synchronously, so attachMetaFragment below sees the rebuilt fragment.
            transaction.detach(mUpNextFragment);
            transaction.attach(mUpNextFragment);
            transaction.commitNowAllowingStateLoss();
        }
        if (mUpNextFragment != null) {
            mUpNextFragment.attachMetaFragment();
        }
        if ( mPlayerFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.detach(mPlayerFragment);
            transaction.attach(mPlayerFragment);
            transaction.commitNowAllowingStateLoss();
        }
        this.itemObject = itemObject;
        itemObjTemp = itemObject;
        canceledPinDialog = false;
        // If Gson or JSONObject fails, the exception is swallowed and mCastObject keeps the
        // previous item's value. mCastObject is static, so it is shared across activity instances.
        try {
            String jsonObj = new Gson().toJson(itemObject);
            mCastObject = new JSONObject(jsonObj);
        } catch (Exception ignored) {
        }
        // A non-zero state or an ExoPlayerFragment player clears the player's flags before the new
        // item is shown, so state from the previous item does not carry over.
        if (mWatchWhileLayout.mState != 0 || mPlayerFragment instanceof ExoPlayerFragment)  {
            if ( mPlayerFragment != null)
                ((ExoPlayerFragment) mPlayerFragment).resetFlags();
        }
        // From state 0 the layout is moved to state 1, taken out of fullscreen and reset. Only
        // Card or String items also maximize it.
        if (mWatchWhileLayout.mState == 0) {
            isChromeCastMinimized = false;
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mOffsetX);
            }
            mWatchWhileLayout.reset();
            if (itemObject instanceof Card || itemObject instanceof String) {
                mWatchWhileLayout.maximize(true);
            }
        } else if(itemObject instanceof Card || itemObject instanceof String){
            // When the layout is already open in any state other than 1, a Card or String item
            // maximizes it. State 1 is left as it is.
            if (mWatchWhileLayout.mState != 1) {
                mWatchWhileLayout.maximize(true);
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so goToDetail must run on
        // the main thread. The detail load is posted 100 ms later, after the layout state changes
        // above.
        new android.os.Handler().postDelayed(() -> {
            FusionViliteMainActivity.this.loadDetailAfterDelay(itemObject);
        }, 100);

        // finishDetailTransition runs 3000 ms after each call. Rapid repeated calls queue one of
        // these per call.
        new Handler().postDelayed(() -> {
            FusionViliteMainActivity.this.finishDetailTransition();
        }, 3000);
    }

    ///home page related code start
    public void goToHomePage() {
        // The switch is posted 10 ms later and only runs when a tab other than 0 is selected.
        // tabLayout is checked again inside because it can become null before the post runs.
        if (viewPagerFragment != null && tabLayout != null && tabLayout.getSelectedTabPosition() !=0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPagerFragment.setCurrentTab(0);
                    if (tabLayout != null) {
                        tabLayout.getTabAt(0).select();
                    }
                }
            },10);
        }
    }

    ///clevertap inapp listeners and methods start
    public void handleInAppMessaging() {
        CleverTapAPI cleverTapAPI = OTTApplication.getCleverTap();
        if (cleverTapAPI != null) {
            // In-app notifications are resumed on the default instance, while the listeners are
            // set on the application's instance.
            if (CleverTapAPI.getDefaultInstance(this) != null) {
                CleverTapAPI.getDefaultInstance(this).resumeInAppNotifications();
            }
            cleverTapAPI.setInAppNotificationListener(this);
            cleverTapAPI.setInAppNotificationButtonListener(this);
            cleverTapAPI.setInboxMessageButtonListener(this);
            cleverTapAPI.setCTNotificationInboxListener(this);

            cleverTapAPI.initializeInbox();
            // Creates the "default" channel at maximum importance each time this method runs.
            CleverTapAPI.createNotificationChannel(getApplicationContext(),
                    "default", "General", "Clevertap Inapp message Testing",
                    NotificationManager.IMPORTANCE_MAX, true);
        }
    }

    public void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(new View(this).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideProgressBar() {
        if(drawerProgressBar!=null){
            drawerProgressBar.setVisibility(View.GONE);
        }
        // restrictBackgroundActions(false) below runs even when drawerProgressBar is null.
        if (drawerProgressBar instanceof LineSpinFadeLoaderView) {
            ((LineSpinFadeLoaderView) drawerProgressBar).stopAnimation();
        }
        restrictBackgroundActions(false);
    }

    public void hideSystemUI() {
        CustomLog.e("SystemUI", "hide system UI");
        // Enables sticky immersive mode.
        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar flags are applied only on devices without a permanent menu key.
        // Fullscreen is always added.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // Hide navigation bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    public void hideViewAllFrameContainer() {
        if (mViewAllFragmentContainer.getVisibility() == View.VISIBLE) {
            // While the bottom sheet is shown, the container stays visible, but a GridFragment on
            // top is still popped. Only one back-stack entry is popped.
            if (!isViewAllBottomSheetDisplayed){
                mViewAllFragmentContainer.setVisibility(View.GONE);
            }
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.viewAllFrameLayout);
            if (f instanceof GridFragment) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void initiateDortarixCall() {
        CustomLog.e("DORTARIX_DEBUG", "initiate api call from MainActivity");
        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            String customerType = "PREPAID";
            User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if (loggedUser != null && loggedUser.getUserCategory() != null) {
                // Any category other than 1 is POSTPAID. A null category keeps PREPAID.
                if (loggedUser.getUserCategory() != 1) {
                    customerType = "POSTPAID";
                }
            }

            DortarixConfig dortarixConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getEnableDortarixConfig();
            if (dortarixConfig != null)
                if (dortarixConfig.getCustomerTypes() != null && dortarixConfig.getCustomerTypes().size() > 0) {
                    // Customer types match case-insensitively. break ensures at most one payment
                    // initiation per call. A null or empty list starts none.
                    for (String customer : dortarixConfig.getCustomerTypes()) {
                        if (!TextUtils.isEmpty(customerType) && customerType.equalsIgnoreCase(customer)) {
                            APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().initiateDortarixPayment(new PaymentManager.PaymentCallback<InitiateDortarix>() {
                                @Override
                                public void onSuccess(InitiateDortarix initiateDortarix) {
                                    if (initiateDortarix != null) {
                                        // Only a non-empty serialized response is stored in
                                        // DortarixUtility.
                                        String data = new Gson().toJson(initiateDortarix);
                                        if (!TextUtils.isEmpty(data))
                                            DortarixUtility.getInstance().setInitiateResponse(data);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (error != null)
                                        CustomLog.e("DortarixSDKLogEvent", "initiateDortarixPayment onFailure : " + error.getMessage());
                                }
                            });
                            break;
                        }
                    }
                }

        }
    }

    public boolean isBottomBarVisible() {
        return tabLayout != null && tabLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isCurrentEPGFragment() {
        boolean isEPGFragment = false;
        // A NullPointerException from the fragment lookup reports false instead of propagating.
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof ViewPagerFragment) {
                isEPGFragment = ((ViewPagerFragment) currentFragment).isEPGFragment();
            }
        }catch (NullPointerException e) {
            isEPGFragment = false;
        }
        return isEPGFragment;
    }

    public boolean isCurrentRecordingFragment() {
        boolean isRecordingFragment = false;
        // Same lookup as isCurrentEPGFragment. Any NPE reads as not on the recordings screen.
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof ViewPagerFragment) {
                isRecordingFragment = ((ViewPagerFragment) currentFragment).isMyRecordingFragment();
            }
        }catch (NullPointerException ignored){
            isRecordingFragment = false;
        }
        return isRecordingFragment;
    }

    public boolean isExploreSection(Section.SectionInfo obj) {
        if (obj != null && obj.getSectionPresentation() != null){
            // "grid" and "custom_grid" count, matched case-insensitively. A null section or
            // presentation is not an explore section.
            return obj.getSectionPresentation().equalsIgnoreCase("custom_grid") ||
                    obj.getSectionPresentation().equalsIgnoreCase("grid");
        }
        return false;
    }

    public boolean isScreenLocked() {
        KeyguardManager myKM = (KeyguardManager) OTTApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) OTTApplication.getContext().getSystemService(POWER_SERVICE);
        // A screen that is not interactive counts as locked, and so does a missing
        // KeyguardManager.
        if (powerManager != null && powerManager.isInteractive()) {
            if (myKM != null)
                return myKM.isKeyguardLocked();
            else
                return true;
        } else {
            return true;
        }
    }

    @Override
    public void isSearchExit() {
        // Leaving search drops the fragment reference and the query together.
        searchFragment = null;
        queryString = "";
    }

    public void launchLanguagesScreen(boolean redirectShopNow) {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
        if (redirectShopNow) {
            // 17 is the request code; the result comes back only when redirectShopNow is true.
            startActivityForResult(browserIntent, 17);
        } else {
            startActivity(browserIntent);
        }
    }

    public void launchMyTransactionsPage(String uri, String source) {
        Configs configs = APIUtils.getUtilAppConfigurations(this);
        String url = "";
        if (configs != null && configs.getSiteURL() != null) {
            url = configs.getSiteURL();
        }
        User loggedUser = APIUtils.getUtilPreferenceManager(this).getLoggedUser();
        if (loggedUser != null) {
            int status = loggedUser.getStatus();
            // A user with status 0 is sent to sign-in, the same as having no logged user. 12 is
            // the request code for that result.
            if (status != 0) {
                if (this.preferenceManager == null) {
                    getPreferenceManager();
                }
                if (this.preferenceManager != null) {
                    String sessionId = "";
                    if (this.preferenceManager.getSessionId() != null) {
                        sessionId = this.preferenceManager.getSessionId();
                    }
                    String boxId = "";
                    if (this.preferenceManager.getDeviceUniqueId() != null) {
                        boxId = this.preferenceManager.getDeviceUniqueId();
                    }
                    int clientId = this.preferenceManager.getYuppDeviceId();
                    CustomLog.d("DEBUG", "boxId " + boxId);
                    CustomLog.d("DEBUG", "clientId " + clientId);
                    // The token is key===value pairs joined by &&&. For example, boxId "ab",
                    // sessionId "s1", clientId 5 and source "menu" give
                    // "bi===ab&&&si===s1&&&ci===5&&&theme===w&&&source===menu&&&platform===lsdk&&&ucv===13".
                    // A null session or device id becomes an empty value, not "null".
                    String siteValue = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + clientId + "&&&" + "theme===w&&&source==="+ source +"&&&platform===lsdk&&&ucv===13";

                    if (uri != null && !uri.trim().isEmpty()) {
                        siteValue = UrlParamAppender.join(siteValue, "&&&redirect===", uri);
                    }
                    // Base64.DEFAULT inserts line breaks and may end with '+', '/' or '='.
                    // URL-encoding the result turns those into %0A, %2B, %2F and %3D so the token
                    // survives as a query value.
                    String b64CodedString = Base64.encodeToString(siteValue.getBytes(), Base64.DEFAULT);
                    try {
                        b64CodedString = URLEncoder.encode(b64CodedString, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    // The separator depends on whether the site URL already ends in '/', so the
                    // path never gets a double slash. With no configured site URL, url is "" and
                    // the result starts with "/sso/manage".
                    if (url.endsWith("/")) {
                        url = UrlParamAppender.join(url, "sso/manage?ut=", b64CodedString);
                    }else
                        url = UrlParamAppender.join(url, "/sso/manage?ut=", b64CodedString);

                    // IS_FROM_SIGNIN is consumed once: the sign-in variant opens and the flag is
                    // cleared.
                    if (OTTApplication.IS_FROM_SIGNIN) {
                        NavigationUtils.onBoardWebViewNavigationForResult(FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url, "signinPage");
                        OTTApplication.IS_FROM_SIGNIN = false;
                    } else {
                        NavigationUtils.onBoardWebViewNavigationForResult(source, FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url);
                    }
                    // The progress bar is hidden on both the success path and the failure path.
                    hideProgressBar();
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    hideProgressBar();
                }
            } else {
                NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, source, "");
            }
        } else {
            NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, source, "");
        }
    }

    public void launchPaymentScreen() {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PAYMENTS);
        startActivity(browserIntent);
    }

    public void launchRedeemVoucherScreen() {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.REDEEM_VOUCHER);
        browserIntent.putExtra(NavigationConstants.NAV_FROM, "button");
        // 18 is the request code for the voucher screen result.
        startActivityForResult(browserIntent, 18);
    }

    public void launchSigninPage(boolean isFromSetting, int navigationType) {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
        // -1 means no back-navigation reference, so the extra is left out.
        if (navigationType != -1) {
            browserIntent.putExtra("BACK_NAVIGATION_REFERENCE",navigationType);
        }
        if (isFromSetting) {
            browserIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
        } else {
            browserIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_HOME);
        }
        // 15 is the request code for the sign-in result, whichever caller launched it.
        startActivityForResult(browserIntent, 15);
    }

    public void launchSubscribeUpgradePlanWebView(String contentPath, String redirectUrl, String paymentPackageId, String paymentGateway) {
        String url = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getSiteURL() != null) {
            url = configs.getSiteURL();
        }
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (preferenceManager != null) {
            String sessionId = "";
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }
            String boxId = "";
            if (preferenceManager.getDeviceUniqueId() != null) {
                boxId = preferenceManager.getDeviceUniqueId();
            }
            int clientId = preferenceManager.getYuppDeviceId();
            CustomLog.d("DEBUG", "boxId " + boxId);
            CustomLog.d("DEBUG", "clientId " + clientId);
            CustomLog.d("DEBUG", "packageId " + paymentPackageId);
            CustomLog.d("DEBUG", "gateway " + paymentGateway);
            // Same token layout as the transactions page, plus the pi and gw pairs and a fixed
            // source. A null package id or gateway is written as the text "null".
            String siteurl = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + clientId + "&&&" + "theme===w&&&pi===" + paymentPackageId + "&&&" + "gw===" + paymentGateway + "&&&source===content watch now&&&platform===lsdk&&&ucv===13";

            if (contentPath != null && contentPath.trim().length() > 0) {
                siteurl = UrlParamAppender.join(siteurl, "&&&contentPath===", contentPath);
            }

            if (redirectUrl != null && redirectUrl.trim().length() > 0) {
                siteurl = UrlParamAppender.join(siteurl, "&&&redirect===", redirectUrl);
            } else {
                // Without a non-blank redirect, the web flow is pointed at plans/list.
                siteurl = siteurl + "&&&redirect===plans/list";
            }

            String b64CodedString = Base64.encodeToString(siteurl.getBytes(), Base64.DEFAULT);
            try {
                b64CodedString = URLEncoder.encode(b64CodedString, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            if (url.endsWith("/")) {
            url = UrlParamAppender.join(url, "sso/manage?ut=", b64CodedString);
            }else {
                url = UrlParamAppender.join(url, "/sso/manage?ut=", b64CodedString);
            }

            NavigationUtils.onBoardWebViewNavigationForResult("content watch now", FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url);
            hideProgressBar();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }
}
