package com.evberen.ott;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the main tab fragments in R.id.contentframe and switches between them by hide and show. It
 * also drives the subscribe and download Lottie indicators, the banner ad and the interstitial ad.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    /**
     * This is the fragment shown in the content frame. It is null until the first loadFragment
     * call.
     */
    public Fragment currentSelectedFragment;
    public boolean isViewPagerFragment = false;

    private InterstitialAd interstitialAd;
    private AdManagerAdView mBannerAdView;
    /**
     * This holds the last banner unit that was loaded. It is empty until the first load.
     */
    private String bannerAdUnit = "";

    private String weblink = "";

    public boolean isProfilesOpen = false;
    public PreferenceManager preferenceManager;

    public List<Menu> mMenuList;

    private ImageView subscriber_menu;
    /**
     * The subscribe and download drawables are replaced on every show. The old one has its
     * animation cancelled first.
     */
    private LottieDrawable mLottieDrawable, mLottieDrawable2;
    private RelativeLayout container_lottie, subscribed_container_lottie, download_container_lottie, gif_container;
    private AppCompatImageView subscribed_button_iv, downloadLottieAnimationView;
    private ImageView lottieAnimationView;

    /**
     * When this is true, the Lottie show methods leave gif_container and container_lottie visible.
     */
    private boolean isPrepaidRenewLottieVisible = false;

    private void onSubscribeButtonClick(View view) {
        OTTApplication.item = null;
        // A non-empty weblink means the renew flow. A link containing "http" goes to the app-level
        // callback, if one is registered, and this activity finishes. Any other weblink opens in
        // the plans web view.
        if (!TextUtils.isEmpty(weblink)) {
            CleverTap.moviesEventClicked("button", "renew subscribe");
            if (weblink.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                OTTApplication.getWebLinkCallback().callWebLink(weblink);
                finish();
            } else {
                launchWebviewPlansPage("", weblink, "renew subscribe");
            }
        } else {
            CleverTap.moviesEventClicked("button", "home subscribe");
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus() == 0) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                // The sign-in result comes back with request code 12.
                NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "home subscribe", "");
            } else {
                launchWebviewPlansPage(null, null, "home subscribe");
            }
        }
    }

    private void onSubscribeContainerClick(View view) {
        OTTApplication.item = null;
        // This follows the same flow as onSubscribeButtonClick.
        if (!TextUtils.isEmpty(weblink)) {
            CleverTap.moviesEventClicked("button", "renew subscribe");
            if (weblink.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                OTTApplication.getWebLinkCallback().callWebLink(weblink);
                finish();
            } else {
                launchWebviewPlansPage("", weblink, "renew subscribe");
            }
        } else {
            CleverTap.moviesEventClicked("button", "home subscribe");
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus() == 0) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "home subscribe", "");
            } else {
                launchWebviewPlansPage(null, null, "home subscribe");
            }
        }
    }

    private void onProfileClick(View view) {
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        // A preference manager that is still null falls through to the profile dropdown.
        if (preferenceManager != null && preferenceManager.getLoggedUser() == null) {
            launchSigninPage(true, -1);
        } else {
            checkAndShowUserProfileDropdown();
        }
    }

    private void onPayClick(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_PAY);
        launchPaymentsScreen();
    }

    private void onUnfavouriteClick(View view) {
        CustomLog.e("HomeFragment", "Unfavourite ");
        UnFavouriteSelectedItems();
    }

    private void onPaymentsClick(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_PAY);
        launchPaymentsScreen();
    }

    private void showDownloadLottie(String finalLottieUrl) {
        if (mLottieDrawable2 != null) {
            mLottieDrawable2.cancelAnimation();
        }
        // A fresh drawable replaces the previous one on every call. It is attached and started
        // before any composition exists. The composition is fetched on a worker thread and applied
        // 200 ms later on the thread that created the Handler.
        mLottieDrawable2 = new LottieDrawable();
        Handler mHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LottieComposition result = LottieCompositionFactory.fromUrlSync(FusionViliteMainActivity.this, finalLottieUrl).getValue();

                mHandler.postDelayed(() -> {
                    if (result != null) {
                        mLottieDrawable2.setComposition(result);
                    }
                }, 200);

            }
        }).start();
        mLottieDrawable2.setRepeatCount(LottieDrawable.INFINITE);
        downloadLottieAnimationView.setImageDrawable(mLottieDrawable2);
        // The gif and subscribe containers are hidden only while the prepaid renew animation is
        // not visible.
        if (!isPrepaidRenewLottieVisible) {
            gif_container.setVisibility(View.GONE);
            container_lottie.setVisibility(View.GONE);
        }
        subscribed_container_lottie.setVisibility(View.GONE);
        download_container_lottie.setVisibility(View.VISIBLE);
        mLottieDrawable2.start();
    }

    private void onSubscribeLottieLoaded(LottieComposition composition) {
        // A null composition, or a drawable that has not been created, leaves the subscribe
        // container as it was.
        if (composition != null) {
            if (mLottieDrawable != null) {
                mLottieDrawable.setComposition(composition);
                mLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
                lottieAnimationView.setImageDrawable(mLottieDrawable);
                mLottieDrawable.start(); // Start the animation
                container_lottie.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSubscribeLottieFailed(Throwable e) {
        mLottieDrawable.playAnimation();
        CustomLog.e("LottieError", "Failed to load Lottie composition" + e);
    }

    private void attachSubscribeLottieListeners(LottieTask<LottieComposition> task) {
        if (task != null) {
            task.addListener((LottieListener<LottieComposition>) composition -> onSubscribeLottieLoaded(composition))
                    .addFailureListener(e -> onSubscribeLottieFailed(e));
        }
    }

    // Runs on a worker thread; the listeners are attached on the handler's thread after a short delay
    private void fetchSubscribeLottie(String s, Handler handler) {
        LottieComposition composition = LottieCompositionFactory.fromUrlSync(FusionViliteMainActivity.this, s).getValue();
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(OTTApplication.getContext(), s, null);
        handler.postDelayed(() -> attachSubscribeLottieListeners(task), 200);
    }

    private void showSubscribeLottie(String s) {
        if (mLottieDrawable != null) {
            mLottieDrawable.cancelAnimation();
        }
        // The subscribe container becomes visible only in onSubscribeLottieLoaded. This method
        // hides the other indicators at once.
        mLottieDrawable = new LottieDrawable();
        Handler handler = new Handler();
        new Thread(() -> fetchSubscribeLottie(s, handler)).start();
        subscribed_button_iv.setVisibility(View.GONE);
        subscribed_container_lottie.setVisibility(View.GONE);
        download_container_lottie.setVisibility(View.GONE);
        subscriber_menu.setVisibility(View.GONE);
        if (!isPrepaidRenewLottieVisible) {
            gif_container.setVisibility(View.GONE);
        }
    }

    private void launchAccountPage() {
        enableToolBarLogo(false);
        Bundle args = new Bundle();
        Fragment fragment = new ListFragment();
        args.putSerializable("type", ListType.SETTINGS_MENU);
        fragment.setArguments(args);
        // An empty origin gives the tag "ListFragment", so later calls re-show the same settings
        // fragment.
        loadFragment(fragment, "");
    }

    private void launchUserProfilesPage() {
        Intent intent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.USER_PROFILES);
        intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
        startActivity(intent);
        // This activity finishes once the profiles screen has started.
        FusionViliteMainActivity.this.finish();
    }


    private void launchWebViewAccountsPage(String title, String weblinkData) {
        // The account menu opens with request code 29 whether the call succeeds or fails. A
        // failure, or an empty or null success list, passes an empty list. Nothing opens when the
        // OttSDK instance is null.
        List<ActivePackagesResponse> activePackagesResponse = new ArrayList<>();
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The failure is logged with the error code and message before the menu opens.
                    NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/user/activepackages", "NA", "NA", "NA", error.getErrCode() + "", error.getMessage());
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponse, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
                }

                @Override
                public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {
                    if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                        if (activePackagesResponse != null && activePackagesResponse.size() > 0) {
                            activePackagesResponse.clear();
                        }
                        activePackagesResponse.addAll(activePackagesResponses);
                    }
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponse, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
                }
            });
        }
    }

    private void launchWebviewForUsrProfiles() {
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        String mWebURL = "";
        if (configs != null && configs.getSiteURL() != null) {
            mWebURL = configs.getSiteURL();
        }

        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (preferenceManager != null) {
            String si = "";
            if (preferenceManager.getSessionId() != null) {
                si = preferenceManager.getSessionId();

            }
            String bi = "";
            if (preferenceManager.getDeviceUniqueId() != null) {
                bi = preferenceManager.getDeviceUniqueId();
            }
            String ci = preferenceManager.getYuppDeviceId();

            String ucv = "13";
            bi = "bi===" + bi;
            si = "&&&si===" + si;
            ci = "&&&ci===" + ci;
            String mp = "&&&mp===true";
            String theme = "&&&theme===w";
            ucv = "&&&ucv===" + ucv;
            bi = bi + si + ci + theme + mp + ucv;

            // The token is Base64 of "bi===<device unique id>&&&si===<session id>&&&ci===<device
            // id>&&&theme===w&&&mp===true&&&ucv===13". Theme is joined before mp even though mp is
            // declared first. With ids "abc", "s1" and "c9" the text is
            // "bi===abc&&&si===s1&&&ci===c9&&&theme===w&&&mp===true&&&ucv===13". Base64.DEFAULT
            // wraps long output and ends with a newline.
            String ut = Base64.encodeToString(bi.getBytes(), Base64.DEFAULT);
            try {
                // URL-encoding escapes the '+', '/', '=' and newline characters of the Base64 text
                // so the token survives as one query parameter.
                ut = URLEncoder.encode(ut, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded token
            }
            String siteurl = "";
            // Both "site/" and "site" become "site/profiles/manage-user-profile?ut=...". An empty
            // site URL leaves the relative path "/profiles/manage-user-profile?ut=...".
            if ((mWebURL).endsWith("/")) {
                siteurl = mWebURL + "profiles/manage-user-profile?ut=" + ut;
            } else {
                siteurl = mWebURL + "/profiles/manage-user-profile?ut=" + ut;
            }

            DebugLogger.log("siteurl ", mWebURL, "DEBUG");
            NavigationUtils.onBoardWebViewNavigationForResult(FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, siteurl, true);
            hideProgressBar();
        } else {
            Toast.makeText(FusionViliteMainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    private void loadBannerAd(String adUnitAndroid) {
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getBannerAdUnitIdAndroid() != null) {
            adUnitAndroid = configs.getBannerAdUnitIdAndroid();
        }
        // The configured banner unit overrides the argument. Loading is skipped for a blank unit
        // or for the same unit as the last load, compared case-insensitively, so repeated calls do
        // not stack banner views in bannerAdsLayout.
        if (!adUnitAndroid.trim().isEmpty() && !bannerAdUnit.equalsIgnoreCase(adUnitAndroid)) {
            bannerAdUnit = adUnitAndroid;
            // A one-character unit is still recorded in bannerAdUnit, but no ad view is created
            // for it.
            if (adUnitAndroid.trim().length() > 1) {
                mBannerAdView = new AdManagerAdView(FusionViliteMainActivity.this);
                mBannerAdView.setAdSize(AdSize.BANNER);

                mBannerAdView.setAdUnitId(adUnitAndroid);

                bannerAdsLayout.addView(mBannerAdView);

                if (mBannerAdView != null) {
                    requestBannerAd(mBannerAdView, this);
                }
            }

        }
    }

    private boolean loadFragment(Fragment fragment, String originStr) {
        Constants.TAB_CLICKED = "";
        // Fragments are found again by tag. Home gets "HomeFragment" plus the origin, so origin
        // "home" gives "HomeFragmenthome". ViewPagerFragment gets its origin suffix only when the
        // menu list is non-empty. Every other fragment is tagged by its class name alone.
        String tag = fragment.getClass().getSimpleName();
        if (fragment instanceof HomeFragment) {

            tag = "HomeFragment" + originStr;
            isViewPagerFragment = false;
        } else if (fragment instanceof ViewPagerFragment) {
            if (mMenuList != null && mMenuList.size() > 0) {
                tag = "ViewPagerFragment" + originStr;
                isViewPagerFragment = true;
            }
        }

        // The flag is false only when the origin is "sports", compared case-insensitively.
        OTTApplication.is_Nav_Tab_fav = !originStr.equalsIgnoreCase("sports");

        // Autoplay and auto-scroll are paused before every switch. They are resumed only when an
        // existing fragment is re-shown.
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(tag);
        NavigationUtils.sendAutoPlayPauseBroadCast(FusionViliteMainActivity.this);
        NavigationUtils.sendStopAutoScrollBroadCast(FusionViliteMainActivity.this);

        // An existing fragment is reused, not re-added. Fragments that are hidden stay attached
        // and keep their state.
        if (fragment1 != null) {
            // if fragment already exists then refresh it
            if (currentSelectedFragment != null) {

                if (originStr.equalsIgnoreCase("favourites")) {
                    OTTApplication.FAV_FROM_TAB = true;
                    Constants.TAB_CLICKED = originStr;
                    refreshBingeListPage(originStr);
                } else if (originStr.equalsIgnoreCase("sports")) {
                    Constants.TAB_CLICKED = originStr;
                    refresh_sportsPage();
                }

                // commitAllowingStateLoss lets the switch happen after the activity state has been
                // saved, instead of throwing. The transaction may then be lost if the activity is
                // recreated.
                getSupportFragmentManager().beginTransaction()
                        .hide(currentSelectedFragment)
                        .show(fragment1)
                        .commitAllowingStateLoss();
                currentSelectedFragment = fragment1;

                // Home section content is reloaded only for the "home"-origin tag, only after
                // content has been played, and only when no player is present.
                if (fragment1 instanceof HomeFragment && fragment1.getTag().equalsIgnoreCase("HomeFragmenthome")) {
                    if (OTTApplication.isContentPlayed) {
                        if (!OTTApplication.IS_PLAYER_PRESENT) {
                            ((HomeFragment) fragment1).getPageSectionContent();
                        }
                    }
                }

            } else {
                getSupportFragmentManager().beginTransaction().
                        show(fragment1).
                        commitAllowingStateLoss();
                currentSelectedFragment = fragment1;
            }

            NavigationUtils.sendAutoPlayResumeBroadCast(FusionViliteMainActivity.this);  // resuming autoplay
            NavigationUtils.sendStartAutoScrollBroadCast(FusionViliteMainActivity.this);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentSelectedFragment != null) {
                transaction.hide(currentSelectedFragment);
            }
            transaction.add(R.id.contentframe, fragment, tag).commitAllowingStateLoss();
            currentSelectedFragment = fragment;
        }
        if (!(fragment instanceof ListFragment)) {
            isProfilesOpen = false;
            // The toolbar reset waits 500 ms. It checks currentSelectedFragment again, because a
            // ListFragment may have been shown in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(currentSelectedFragment instanceof ListFragment)) {
                        updateToolBar(false, "", false, null);
                    }
                }
            }, 500);

        }
        // This always returns true.
        return true;
    }

    private void loadInterstitialAd(String adUnitAndroid) {
        // Nothing is loaded for a null unit or when local ads are enabled.
        if (adUnitAndroid != null && !UiUtils.showLocalAds) {
            InterstitialAd.load(FusionViliteMainActivity.this, adUnitAndroid, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // The stored ad is cleared on dismissal or on a failure to show, so
                            // each loaded ad is shown at most once.
                            FusionViliteMainActivity.this.interstitialAd = ad;
                            CustomLog.d("DFP ADS", "onAdLoaded");
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    FusionViliteMainActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    FusionViliteMainActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            CustomLog.d("DFP ADS", "onAdError" + loadAdError.toString());
                            FusionViliteMainActivity.this.interstitialAd = null;
                        }
                    });
            if (interstitialAd != null) {
                interstitialAd.show(FusionViliteMainActivity.this);
            }
        }
    }
}
