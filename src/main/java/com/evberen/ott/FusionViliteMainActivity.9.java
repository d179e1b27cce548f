package com.evberen.ott;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.AdsType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;
import java.util.List;

public class FusionViliteMainActivity extends BaseActivity implements
        WatchWhileLayout.Listener,
        FragmentHost,
        View.OnClickListener,
        SearchCallback,
        FragmentCallback,
        CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        FiltersSelectionListener, AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {


    public Fragment currentSelectedFragment;
    public TabLayout tabLayout;
    private Fragment searchFragment;
    private DownloadTracker downloadTracker;
    private RelativeLayout main_layout;
    private ViewPagerFragment viewPagerFragment;
    /**
     * When true, sections are refreshed once the pager is shown again.
     */
    public boolean doSectionsRefresh = false;
    /**
     * This is the analytics source-menu value for the current tab. It starts at the home page
     * value.
     */
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    private Intent intent_mainActivity;
    private LinearLayout userProfilesLayout;

    /**
     * A tab path from a deeplink, kept when the deeplink targets a sub menu tab.
     */
    public String tabname = "";
    private boolean isSubMenuTab = false;
    public PreferenceManager preferenceManager;
    public int bottomTabPosition = 0;
    /**
     * Ad responses keyed by "adtab_" plus a main tab's target path.
     */
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();


    /**
     * Builds one row per profile, then the divider, exit and manage buttons.
     */
    private void loadUserProfilesData(List<User.ProfileParentalDetails> data) {
        if (userProfilesLayout != null) {
            // Old rows are removed first so calling this again does not duplicate profiles.
            if (userProfilesLayout.getChildCount() > 0) {
                userProfilesLayout.removeAllViews();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        if (data != null){
            for (User.ProfileParentalDetails profileParentalDetails: data ) {
                CustomLog.d("DEBUG","profiles " + profileParentalDetails.getName());
                View v = inflater.inflate(R.layout.item_user_profile_setting_page, null);
                AppCompatImageView user_profile_icon =  v.findViewById(R.id.profile_icon);
                AppCompatImageView profile_lock =  v.findViewById(R.id.profile_lock);
                AppCompatTextView profile_name =  v.findViewById(R.id.profile_name);
                // A blank name leaves the layout's default text.
                if(profileParentalDetails.getName() != null && !profileParentalDetails.getName().trim().isEmpty()) {
                    profile_name.setText(profileParentalDetails.getName());
                }
                if(profileParentalDetails.getImageUrl() != null && !profileParentalDetails.getImageUrl().trim().isEmpty()) {
                    Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(),profileParentalDetails.getImageUrl()))
                            .placeholder(R.drawable.ic_user_profile_default)
                            .error(R.drawable.ic_user_profile_default).transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2))).into(user_profile_icon);
                }

                //check if the profile is locked
                if(profileParentalDetails.getProfileLockActive() != null && profileParentalDetails.getProfileLockActive()){
                    CustomLog.d("DEBUG","profiles " + profileParentalDetails.getProfileLockActive());
                    profile_lock.setVisibility(View.VISIBLE);

                }

                // The tag holds the profile so the row can be mapped back to it.
                v.setTag(profileParentalDetails);
                v.setOnClickListener(view -> onUserProfileClick(profileParentalDetails, view));



                userProfilesLayout.addView(v);
            }
        }


        // The divider and the exit and manage buttons are always appended, even when data is null
        // or empty.
        View v = inflater.inflate(R.layout.user_profiles_divider_item, null);
        View exitProfileView = inflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView exitProfileBtn = exitProfileView.findViewById(R.id.button);
        exitProfileBtn.setText(getResources().getString(R.string.exit_profiles_text));
        exitProfileBtn.setTextColor(getResources().getColor(R.color.user_profile_title_color));
        exitProfileBtn.setOnClickListener(view -> onExitProfilesClick(view));

        View manageProfileView = inflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView manageProfileBtn = manageProfileView.findViewById(R.id.button);
        manageProfileBtn.setText(getResources().getString(R.string.manage_profiles_btn_text));
        manageProfileBtn.setTextColor(getResources().getColor(R.color.user_profile_title_color));
        manageProfileBtn.setOnClickListener(view -> onManageProfilesClick(view));


        userProfilesLayout.addView(v);
        userProfilesLayout.addView(exitProfileView);
        userProfilesLayout.addView(manageProfileView);
    }

    /**
     * logout using the auth/signout API
     */
    private void logOut() {
        // The manager is fetched if unset before reading the logged user.
        if (preferenceManager == null)
            getPreferenceManager();
        User currentUser = preferenceManager.getLoggedUser();
        String phNo = "";
        if (currentUser != null && currentUser.getUserId() != null) {
            phNo = currentUser.getPhoneNumber();
        }
        // The phone number is read before logout and copied into an effectively final local so the
        // callback can use it after the stored user is cleared.
        String finalPhNo = phNo;
        com.evberen.ottsdk.managers.User.UserManager.UserCallback<String> cb1 = new com.evberen.ottsdk.managers.User.UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {

                CleverTap.moviesEventSignoutCompleted(finalPhNo);
                hideProgressBar();
                if (preferenceManager == null) {
                    getPreferenceManager();
                }
                if (preferenceManager != null) {
                    User user2 = preferenceManager.getLoggedUser();
                    String obj2 = "";
                    if (user2 != null) {
                        obj2 = obj2 + user2.getUserId();
                    }
                    // The user id is read and its content deleted before setLoggedInUser("") below
                    // clears the logged user. Reversing these steps would pass an empty id. With
                    // no logged user, "" is passed.
                    UiUtils.deleteContentOnSignout(OTTApplication.getInstance(FusionViliteMainActivity.this), obj2);

                    preferenceManager.setLoggedInUser("");
                    preferenceManager.setPreferedLanguages("");
                    preferenceManager.setPreferedMultiLanguages("");
                }
                OTTApplication.getInstance(FusionViliteMainActivity.this).getRecordDataTracker().clear();
                try {
                    SparseArray<OfflineDownloadData> sparseArray = DownloadTracker.offlineDownloadDataList;
                    if (sparseArray != null) {
                        int size = sparseArray.size();
                        if (size > 0) {

                            // Each download is cancelled in its own try, so one failure does not
                            // stop the rest. The size is read once before the loop.
                            for (int i = 0; i < size; i++) {
                                try {
                                    if (downloadTracker != null) {
                                        downloadTracker.onCancelDownload(sparseArray.valueAt(i));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (FusionViliteMainActivity.this == null) {
                    return;
                }
                Preferences.instance(FusionViliteMainActivity.this).setStringPreference("languageSelected", "");
                Preferences.instance(FusionViliteMainActivity.this).setStringPreference("genreSelected", "");
                Preferences.instance(FusionViliteMainActivity.this).setDefaultLanguageCode("");
                // Restart comes last, after the user, languages and genre preferences are emptied,
                // so the new instance starts signed out.
                restartActivity();

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The failure is logged with the signout endpoint. The user and preferences stay
                // untouched.
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/signout", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                if (FusionViliteMainActivity.this == null) {
                    return;
                }
                hideProgressBar();
            }

            @Override
            public void onEmptySuccess() {
                // Empty success is delegated to the SDK defaults.
                UserCallbackDefaults.onEmptySuccess(this);
            }
        };
        // The progress bar is hidden in onSuccess and onFailure.
        showProgressBar();
        if (OttSDK.getInstance() != null)
            OttSDK.getInstance().getUserManager().logout(cb1);

    }


    /**
     * Performing deeplinkOperation,
     */
    private void performDeeplinkOperation() {
        // Stays empty when there is no intent. A missing extra gives null, which TextUtils.isEmpty
        // also treats as empty.
        String deepLinkPathVal = "";
        if (intent_mainActivity != null) {
            deepLinkPathVal = intent_mainActivity.getStringExtra("deeplink_path");
        }

        // A missing or empty extra does nothing. For tab paths, a sub menu tab keeps the path in
        // tabname, while otherwise the bottom tab position is resolved. Other paths navigate
        // directly.
        if (!TextUtils.isEmpty(deepLinkPathVal)) {
            if (isTabDeeplink(deepLinkPathVal)) {
                if (isSubMenuTab) {
                    tabname = deepLinkPathVal;
                } else {
                    bottomTabPosition = getMenuPosition(deepLinkPathVal);
                }
            } else {
                NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, deepLinkPathVal, "");
            }
        }
    }

    /**
     * prepares the ads of each type (interstitial/native/banner) for the current tab
     */
    private void prepareAds() {

        if (UiUtils.showAds) {
            if (adsHashMap != null && viewPagerFragment != null) {
                String currentPage = "";
                if (viewPagerFragment.getFragmentFromViewpager() != null) {
                    if (viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                        Fragment currentTabFragment = viewPagerFragment.getFragmentFromViewpager();
                        if (currentTabFragment instanceof HomeFragment)
                            currentPage = ((HomeFragment) currentTabFragment).targetPage;
                    }
                }

                // Ads are looked up by "adtab_" plus the current main tab's target path. For
                // example, path "movies" gives key "adtab_movies". With no key, nothing changes.
                // With a null entry, it returns before banner visibility is touched.
                if (adsHashMap.containsKey("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()))) {
                    if (adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab())) == null)
                        return;
                    List<AdUrlType> adUrlTypes = adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab())).getAdUrlTypes();
                    if (adUrlTypes != null && adUrlTypes.size() > 0) {
                        UiUtils.showAds = true;
                        boolean isBannerAdsSuccess = false;
                        for (int position = 0; position < adUrlTypes.size(); position++) {
                            // Types are matched case-insensitively against the AdsType names.
                            // Unmatched types are ignored.
                            if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Banner.toString())) {
                                if (UiUtils.showBannerAds) {
                                    loadBannerAd(adUrlTypes.get(position).getAdUnitId());

                                    CustomLog.e("DFP ADS", "banner ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                    isBannerAdsSuccess = true;
                                }
                            } else if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString())) {
                                if (UiUtils.showInterstitialAds) {
                                    loadInterstitialAd(adUrlTypes.get(position).getAdUnitId());

                                    CustomLog.e("DFP ADS", "interstitial ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                }
                            } else if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Native.toString())) {
                                if (UiUtils.showNativeAds) {
                                    if (viewPagerFragment.getFragmentFromViewpager() != null) {
                                        if (viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                                            final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(position).getPosition();
                                            final String nativeAdUnitId = adUrlTypes.get(position).getAdUnitId();
                                            // load the native ads after a short delay
                                            Handler handler = new Handler();
                                            // Native ads are posted 200 ms later. The pager
                                            // fragment is read again when the runnable runs, not
                                            // captured now.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((HomeFragment) viewPagerFragment.getFragmentFromViewpager()).loadNativeAds(nativeAdPositionObject, nativeAdUnitId);
                                                }
                                            }, 200);
                                            CustomLog.d("DFP ADS", "interstitial ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                        }
                                    }
                                }
                            }

                        }

                        if (!isBannerAdsSuccess) {
                            CustomLog.e("DFP ADS", "not banner ad for  " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                        }
                        if (bannerAdsLayout != null) {
                            // The banner layout is shown only if at least one Banner entry was
                            // loaded while showBannerAds was set.
                            bannerAdsLayout.setVisibility(isBannerAdsSuccess ? View.VISIBLE : View.GONE);
                        }

                    } else {
                        // A null or empty type list hides the banner.
                        CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                        if (bannerAdsLayout != null) {
                            bannerAdsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pin success refresh only After Dark Tab
     */
    private void refreshAfterDark() {
        // The selected tab's tag is compared trimmed and case-insensitively.
        String currentSelectedTabName = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        if (currentSelectedTabName != null && currentSelectedTabName.trim().equalsIgnoreCase("after_dark")) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).isPinSuccess = true;
                    Preferences.instance(OTTApplication.getContext()).setAfterDarkExpiry(System.currentTimeMillis());
                    ((HomeFragment) homeFragment).refreshData(false);
                }
            }
        }
    }

    /**
     * Refreshes the Watchlist Page if it is the selected tab
     */
    private void refreshWatchlist() {
        String currentSelectedTabName = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        // Both "watchlist" and "my_watchlist" tags count as the watchlist tab.
        if (currentSelectedTabName != null && (currentSelectedTabName.trim().equalsIgnoreCase("watchlist") || currentSelectedTabName.trim().equalsIgnoreCase("my_watchlist"))) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).refreshData(true);
                }
            }
        }
    }

    /**
     * Refreshes the pager if it is shown, else marks the sections for a later refresh
     */
    private void refreshSections() {
        // Pager shown: refresh now and clear the flag. A GridFragment that is not a
        // DetailsFragment: clear the flag without refreshing. Anything else: set doSectionsRefresh
        // so the refresh happens later.
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
            refreshPager();
            doSectionsRefresh = false;
        } else if ((getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) && !(getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment)) {
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }

    /**
     * Refreshes only the sports Page
     */
    private void refresh_sportsPage() {
        // The sports page is found by the tag "HomeFragmentsports". The cast expects that tag to
        // hold a HomeFragment.
        Fragment sportsTabPage = getSupportFragmentManager().findFragmentByTag("HomeFragment" + "sports");
        if (sportsTabPage != null) {
            updateTargetPage(sportsTabPage, Constants.TAB_CLICKED);
            ((HomeFragment) sportsTabPage).requestSectionMetaData(false);
        }
    }

    /**
     * Refreshes the sections of the home page with the given target page
     *
     * @param targetPage target page of the home fragment
     */
    private void refreshBingeListPage(String targetPage) {
        // The tag is "HomeFragment" plus the target page. For example, "movies" gives
        // "HomeFragmentmovies". With no such fragment, nothing happens.
        Fragment homeFrag = getSupportFragmentManager().findFragmentByTag("HomeFragment" + targetPage);
        if (homeFrag != null) {
            HomeFragment frag = (HomeFragment) homeFrag;
            updateTargetPage(homeFrag, Constants.TAB_CLICKED);
            frag.requestSectionMetaData(false);
        }
    }

    /**
     * Restart the App if Signout Success
     */
    private void restartActivity() {
        // Restart current activity
        Intent mIntent = getIntent();
        // isRestarted is true and fromSignup is false so the restarted instance can tell a
        // sign-out restart from a signup launch. ACTION_MAIN makes it a plain launch.
        mIntent.putExtra("fromSignup", false);
        mIntent.putExtra("isRestarted", true);
        mIntent.setAction(Intent.ACTION_MAIN);
        FusionViliteMainActivity.this.overridePendingTransition(0, 0);
        // The activity finishes before the same intent is started again. The zero transitions
        // before and after suppress both the exit and the enter animation.
        finish();
        startActivity(mIntent);
        FusionViliteMainActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Opens the search page on top of the current content
     */
    private void searchPageNavigation() {
        Configs appConfigurations = APIUtils.getUtilAppConfigurations(getApplicationContext());
        Fragment fragment;
        // SearchFragmentNew is used only when the config has non-blank search static menus.
        if (appConfigurations != null && appConfigurations.getSearchStaticMenus() != null && appConfigurations.getSearchStaticMenus().trim().length() > 0) {
            fragment = new SearchFragmentNew();
        } else {
            fragment = new SearchFragment();
        }
        main_layout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));
        searchFragment = fragment;
        currentSelectedFragment = fragment;
        showBottomBar(false);
        enableToolBarLogo(false);
        // Autoplay and auto-scroll are stopped before search covers the content.
        NavigationUtils.sendAutoPlayPauseBroadCast(this);
        NavigationUtils.sendStopAutoScrollBroadCast(this);
        // The search page is added on top of the current content, not replacing it, and pushed on
        // the back stack under its class name. commitAllowingStateLoss does not throw if state was
        // already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        // The event is sent only when the previous tab was not the settings page. Setting
        // currentSelectedTab below stops repeat opens from sending it again.
        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS, null, attributes);
        }
        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
    }


}
