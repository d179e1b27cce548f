/*
 * Startup screen that sets up the SDK, signs the user in with the mobile number from the launching
 * intent, and then routes to the main, profiles or error screen. Control runs as a chain of async
 * callbacks: initSDK, checkAutoLogin, an optional logout and new session, doAutoLogin,
 * navigateMainActivity, checkAppUpdate (with a location lookup when client info is missing) and
 * finally launchHomeScreen. Share links and notification URLs are parsed first into the static
 * OTTApplication.sharedPath, which launchHomeScreen later uses to pick the route. A signout or
 * reset launch skips setup and sign-in and goes straight to launchHomeScreen. Failures of SDK
 * init, session creation or sign-in show a dialog whose button closes the activity.
 */
package com.evberen.ott;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.IntroFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.util.List;

public class SplashScreenActivity extends BaseActivity implements FragmentCallback {
    static {
        // Lets AppCompat inflate vector drawables referenced from resources; the static block sets
        // it when the class loads, before any layout of this screen is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Package-visible so MsisdnHeaderCallback can log with it; holds the runtime simple class
     * name.
     */
    String TAG = getClass().getSimpleName();
    /**
     * launchHomeScreen returns early while this is false if the welcome video is on and there is
     * no shared link; the signout/reset path sets it true up front so that gate cannot hold
     * routing back.
     */
    private boolean playCompleted = false;
    private boolean servicesCompleted = false;
    /**
     * Playback position in milliseconds, saved in onPause and onStop and sought back to in onStart
     * and onResume.
     */
    private int videoSeekPosition = 0;
    private boolean showWelcomeVideo = false;
    /**
     * Set only for a launchurl notification launch; lets launchHomeScreen open a store link
     * externally instead of routing inside the app.
     */
    private boolean isComingFromNotification = false;
    /**
     * Filled from the launching intent's mobileNum extra and compared against the logged user's
     * number; stays empty when the extra is absent.
     */
    public String mobileNum = "";
    /**
     * Intent whose extras are forwarded as deep links to the main screen; replaced in
     * checkAutoLogin, while the default empty Intent carries no extras on the signout/reset path.
     */
    public Intent intent_deeplinks = new Intent();
    private Intent intent;
    /**
     * Static SDK handle shared across instances; filled from APIUtils when null in checkAutoLogin
     * and launchHomeScreen, re-read in navigateMainActivity, and used by getLocationInfo and
     * fetchLatestUserinfo.
     */
    public static OttSDK mOttSDK;

    private VideoView videoView;
    private LineSpinFadeLoaderView progressBar;

    private Preferences preferences;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_screen);
        OTTApplication.exitPopupContentClicked = false;

        // Default analytics origin; getShareIntentData overrides it with Share or Notification for
        // link and push launches.
        MyRecoManager.getInstance().setOriginSource("AppOpen");
        progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            showProgress(true);
        }
        showWelcomeVideo = false;
        this.preferences = Preferences.instance(this);
        preferences.setAppUpdateAvailable(false);
        if (preferences != null) {
            preferences.setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES", true);
        }

        // A launch flagged signout or reset skips SDK init and sign-in; playCompleted is forced
        // true so the welcome-video gate in launchHomeScreen cannot stop routing.
        if (getIntent().getExtras() != null
                && (getIntent().getExtras().getBoolean("signout")
                || getIntent().getExtras().getBoolean("reset"))) {
            playCompleted = true;
            launchHomeScreen();
        } else {
            getShareIntentData();
            initSDK();
        }

        // Only logs the density bucket; densities other than the four listed fall through without
        // logging.
        int density	= getResources().getDisplayMetrics().densityDpi;

        switch(density)
        {
            case DisplayMetrics.DENSITY_LOW:
                CustomLog.e("TAG", "LDPI");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                CustomLog.e("TAG", "MDPI");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                CustomLog.e("TAG", "HDPI");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                CustomLog.e("TAG", "XHDPI");
                break;
        }


    }


    @Override
    public void setTitle(String title) {
    }

    /**
     * Resets and then fills OTTApplication.sharedPath and sharedPathTitle from the launching
     * intent; launchHomeScreen reads them to choose between normal and deep-link routing. A VIEW
     * intent with data is checked before a launchurl extra, and any other intent leaves sharedPath
     * empty.
     */
    private void getShareIntentData() {

        OTTApplication.sharedPath = "";
        OTTApplication.sharedPathTitle = "";

        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // The title is taken from the payload extra for every launch type and may be null.
            OTTApplication.sharedPathTitle = intent.getStringExtra("payload");

            if (data != null && action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                String uri = data.getHost();
                MyRecoManager.getInstance().setOriginSource("Share");
                // Hosts containing either substring map to a fixed marker value instead of a path;
                // other hosts, and URIs without a host, use the cleaned path.
                if (uri != null && uri.trim().length() > 0) {
                    if (uri.contains("app.onelink.example") || uri.contains("open")) {
                        OTTApplication.sharedPath = "watchoonelink";
                    } else {
                        String path = data.getPath();
                        // Removes every sharedLink/ occurrence, then the leading slash: a path
                        // /sharedLink/movie/42 becomes /movie/42 and then movie/42.
                        if (path != null && path.contains("sharedLink/")) {
                            path = path.replace("sharedLink/", "");
                        }
                        OTTApplication.sharedPath = (path != null && path.startsWith("/")) ? path.replaceFirst("/", "") : path;
                        CustomLog.e(TAG, "path=" + data.getPath());
                    }
                } else {
                    String path = data.getPath();
                    if (path != null && path.contains("sharedLink/"))
                        path = path.replace("sharedLink/", "");
                    OTTApplication.sharedPath = (path != null && path.startsWith("/")) ? path.replaceFirst("/", "") : path;
                    CustomLog.e(TAG, "path=" + data.getPath());
                }
            } else if (intent.hasExtra("launchurl")) {
                isComingFromNotification = true;
                OTTApplication.sharedPath = intent.getStringExtra("launchurl");
                Constants.IS_FROM_NOTIFICATION = true;
                MyRecoManager.getInstance().setOriginSource("Notification");
                MyRecoManager.getInstance().setOriginMedium("Notification");
            }
        }

    }

    /**
     * Sets SDK-wide flags, records the launch mobile number, and starts async SDK init. Success
     * continues the sign-in chain through checkAutoLogin; failure either falls back to offline
     * mode or shows the closing error dialog.
     */
    private void initSDK() {
        OttSDK.setLogEnabled(false);
        OttSDK.setSslPinningEnabled(true);
        OttSDK.setChukersEnabled(false);
        OttSDK.setIsUserInfoEncrypted(true);

        // Always start from a fresh SDK instance.
        if (OttSDK.sInstance != null) {
            OttSDK.sInstance = null;
        }

        intent = getIntent();
        // Without this extra mobileNum stays empty, which can never equal a logged user's 91-
        // prefixed number, so a stored user is logged out before auto-login.
        if (intent != null && intent.hasExtra("mobileNum")) {
            mobileNum = intent.getStringExtra("mobileNum");
        }

        // Written into the SDK preference file before init starts; the 13 here is the same value
        // passed to init.
        PreferencesUtils.putInt(this, PreferencesUtils.SDK_PREFERENCE_NAME, "api_header_ucv", 13);
        PreferencesUtils.putString(this, PreferencesUtils.SDK_PREFERENCE_NAME, "client_app_version", "3.1.4");
        OttSDK.init(OTTApplication.getContext(), Constants.DEVICE_ID, UiUtils.getTenantBuildType(this), 13, new OttSDK.OttSDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stops the chain if the static instance has been cleared in the meantime.
                if (OttSDK.getInstance() == null) return;
                checkAutoLogin(mobileNum, intent);
                CustomLog.e(TAG, "on success : " + s);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                // Drops the failed instance, then reads the stored user through APIUtils.
                OttSDK.sInstance = null;
                User user = APIUtils.getOTTSdkInstance(getApplicationContext()).getPreferenceManager().getLoggedUser();
                // Offline fallback: a previously logged-in user with no network and offline
                // downloads enabled goes to the main screen instead of seeing the error.
                if (user != null && !UiUtils.isNetworkConnected(SplashScreenActivity.this)
                        && preferences != null && preferences.getEnableOfflineDownload()) {
                    Intent intent = new Intent(SplashScreenActivity.this, FusionViliteMainActivity.class);
                    intent.putExtra("splashscreen", true);
                    startActivity(intent);
                    finish();
                } else
                    showErrorDialog(getString(R.string.error), error.getMessage());
                CustomLog.e(TAG, "on failure");
                NavigationUtils.logKibanaError("SplashScreenActivity", "API", "init", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }

            @Override
            public void onProgressChanged(double v) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pending SDK requests are cancelled on every back press, even when only a fragment is
        // popped.
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().cancelAllRequests();
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.into_frame);
            // The intro fragment's onResume is called directly after the pop so its resume logic
            // runs again once it is back on top.
            if (fragmentById instanceof IntroFragment) {
                ((IntroFragment) fragmentById).onResume();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param mobile Check if there is user in the shared preference, if there is no user, auto login and navigate user
     *               if there is user then check against the current one and logout and auto login
     */
    private void checkAutoLogin(String mobile, Intent intent_deeplinks) {
        // Kept for launchHomeScreen, which forwards this intent's deep-link extras to the main
        // screen.
        this.intent_deeplinks = intent_deeplinks;
        if (mOttSDK == null) mOttSDK = APIUtils.getOTTSdkInstance(getApplicationContext());
        User loggedUser = mOttSDK.getPreferenceManager().getLoggedUser();


        if (loggedUser == null) {
            doAutoLogin(mobile);
        } else {
            String phoneNumber = loggedUser.getPhoneNumber();
            // The stored number gets the 91- prefix before comparing, so 9876543210 becomes
            // 91-9876543210 and then matches a mobile value of 91-9876543210; a number already
            // containing 91- is left as is.
            if (phoneNumber != null)
                phoneNumber = phoneNumber.contains("91-") ? phoneNumber : "91-" + phoneNumber;
            // Only a case-insensitive exact match skips sign-in; a null stored number or any
            // mismatch, including an empty mobile, takes the logout path.
            if (phoneNumber != null && phoneNumber.equalsIgnoreCase(mobile)) {
                navigateMainActivity();
            } else {
                //logout user and auto login
                logOutCurrentUserAndAUtoLogin(mobile);
            }
        }
    }

    /**
     * This will call user/signout api
     */
    private void logOutCurrentUserAndAUtoLogin(String mobileNum) {
        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {

            @Override
            public void onSuccess(String serviceResponse) {
                // Clears the stored user and language choices, then opens a new session before
                // signing in with the new number.
                OttSDK ottSDK = OttSDK.getInstance();
                if (ottSDK != null && ottSDK.getPreferenceManager() != null) {
                    PreferenceManager preferenceManager = ottSDK.getPreferenceManager();
                    preferenceManager.setLoggedInUser("");
                    preferenceManager.setPreferedLanguages("");
                    preferenceManager.setPreferedMultiLanguages("");
                }
                generateSession(mobileNum);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error ottError) {
                // A failed signout still goes on to auto-login with the new number, skipping the
                // new-session step.
                SplashScreenActivity.this.showProgress(false);
                NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/api/auth/signout", "NA", "NA", "NA", ErrorFormatter.format(ottError, new StringBuilder("")), ottError.getMessage());
                doAutoLogin(mobileNum);
            }

            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });
    }

    /**
     * Requests a fresh session and signs in on success; does nothing if the SDK instance is gone,
     * and a failure ends the chain with the closing error dialog.
     */
    private void generateSession(String mobileNum) {
        if (OttSDK.getInstance() == null) return;
        OttSDK.getInstance().generateNewSession(new OttSDK.OttSDKCallback() {

            @Override
            public void onSuccess(Object o) {
                doAutoLogin(mobileNum);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error ottError) {
                SplashScreenActivity.this.showProgress(false);
                showErrorDialog(getString(R.string.error), ottError.getMessage());
                NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/api/v1/get/token", "NA", "NA", "NA", ErrorFormatter.format(ottError, new StringBuilder("")), ottError.getMessage());
            }

            @Override
            public void onProgressChanged(double v) {

            }
        });
    }

    /**
     * This will call the api to auto login the user.
     */
    private void doAutoLogin(String mobile) {

        // Signs in with the number as a mobile login through the APIUtils instance; success
        // updates the analytics profile, records the auto-login and continues to
        // navigateMainActivity, while failure hides the loader and shows the closing error dialog.
        APIUtils.getOTTSdkInstance(getApplicationContext()).getUserManager().autologin(mobile, "mobile", false, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User s) {
                AnalyticsUtils.getInstance().updateProfileToCleverTap(SplashScreenActivity.this);
                OTTApplication.setAutoLogin(mobile, "yes", "direct");
                navigateMainActivity();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error ottError) {
                SplashScreenActivity.this.showProgress(false);
                showErrorDialog(getString(R.string.error), ottError.getMessage());
                NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/api/auth/signin", "NA", "NA", "NA", ErrorFormatter.format(ottError, new StringBuilder("")), ottError.getMessage());
            }

            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });

    }

    /**
     * Refreshes user info and the countries list, then continues to the home screen.
     */
    private void navigateMainActivity() {

        // Async callbacks can arrive after the activity has started closing; nothing more is
        // started then.
        if (isFinishing()) return;
        showProgress(true);
        mOttSDK = APIUtils.getOTTSdkInstance(getApplicationContext());
        // User info and countries are requested without waiting; their success handlers do
        // nothing, so routing continues at once through checkAppUpdate.
        fetchLatestUserinfo();
        getCountriesList();
        checkAppUpdate();
    }

    /**
     * Final routing step: applies remote configuration and system features to global flags,
     * enforces the allowed-country list, then opens the profiles page, the main screen with
     * forwarded deep-link extras, or an external link, finishing this activity in each case except
     * the country error.
     */
    private void launchHomeScreen() {
        // Welcome-video gate: with no shared link, this marks the services as done and waits
        // unless playback has already finished.
        if (showWelcomeVideo && (OTTApplication.sharedPath).trim().isEmpty()) {
            servicesCompleted = true;
            showProgress(false);
            if (!playCompleted) return;
        }
        if (isFinishing()) return;

        UiUtils.updateConfigFlags();
        Configurations.updateClientConfigurations();
        Configs configs = APIUtils.getUtilAppConfigurations(SplashScreenActivity.this.getApplicationContext());

        // Offline downloads are on only when the local switch and the remote config value "true"
        // agree; every other case, including missing config, turns them off.
        if (Configurations.enableOfflineDownloads && configs != null && configs.getEnableOfflineDownloads() != null && configs.getEnableOfflineDownloads().equalsIgnoreCase("true")) {
            preferences.setEnableOfflineDownload(true);
        } else {
            preferences.setEnableOfflineDownload(false);
        }

        String allowedCountriesList = configs != null ? configs.getAllowedCountriesList() : "";
        String[] arrAllowedcountries = null;
        // Comma-separated list: IN,AE gives [IN, AE], a value without commas is one entry, and a
        // null list gives no entries and so no restriction. Entries are compared as split, without
        // trimming.
        if (allowedCountriesList != null && allowedCountriesList.contains(",")) {
            arrAllowedcountries = allowedCountriesList.split(",");
        } else if (allowedCountriesList != null) {
            arrAllowedcountries = new String[]{allowedCountriesList};
        }

        int length = arrAllowedcountries != null ? arrAllowedcountries.length : 0;
        PreferenceManager preferenceManager = APIUtils.getUtilPreferenceManager(getApplicationContext());
        String countryCode = "";
        // The country comes from the stored IP info and stays empty when that is missing.
        if (preferenceManager != null && preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getCountryCode() != null) {
            countryCode = preferenceManager.getIpInfo().getCountryCode();
        }
        boolean isContentAvailableInThisCountry = false;
        for (int i = 0; i < length; i++) {
            if (countryCode.equalsIgnoreCase(arrAllowedcountries[i])) {
                isContentAvailableInThisCountry = true;
                break;
            }
        }
        // With at least one allowed country and no case-insensitive match, an error fragment
        // replaces the intro frame and routing stops without finishing the activity;
        // commitAllowingStateLoss lets this run from an async callback after state has been saved.
        if (length > 0 && !isContentAvailableInThisCountry) {
            Fragment fragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(NavigationConstants.NAV_FROM, "CountryRestriction");
            bundle.putString(NavigationConstants.ERROR_MESSAGE, getString(R.string.content_not_available_in_your_country));
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.into_frame, fragment)
                    .commitAllowingStateLoss();
            return;
        }


        if (mOttSDK == null) mOttSDK = APIUtils.getOTTSdkInstance(getApplicationContext());
        User user = (mOttSDK != null && mOttSDK.getPreferenceManager() != null) ? mOttSDK.getPreferenceManager().getLoggedUser() : null;
        // Reads the system features stored by the SDK; each flag below is set only when its string
        // is present and equals true, so missing data leaves the global values as they were.
        Features feature = (mOttSDK.getPreferenceManager() != null && mOttSDK.getPreferenceManager().getSystemFeaturesData() != null && mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null) ? mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() : null;

        if (feature != null && feature.getUserprofiles() != null && feature.getUserprofiles().getFields() != null &&
                feature.getUserprofiles().getFields().getIsUserprofilesSupported() != null &&
                feature.getUserprofiles().getFields().getIsUserprofilesSupported().trim().equalsIgnoreCase("true")) {
            if (feature.getUserprofiles().getFields().getMaxProfileLimit() != null
                    && !feature.getUserprofiles().getFields().getMaxProfileLimit().trim().isEmpty()) {
                // Only blank values are skipped here; any other text must parse as an int.
                Constants.MAX_PROFILES_LIMIT = Integer.parseInt(feature.getUserprofiles().getFields().getMaxProfileLimit());
            }
            Constants.IS_USER_PROFILES_SUPPORTED = true;
        }

        if (feature != null && feature.getGlobalsettings() != null && feature.getGlobalsettings().getFields() != null && feature.getGlobalsettings().getFields().getIsMobileSupported() != null &&
                feature.getGlobalsettings().getFields().getIsMobileSupported().trim().equalsIgnoreCase("true")) {
            ClientConfiguration.isShowMobileField = true;
        }
        if (feature != null && feature.getGlobalsettings() != null && feature.getGlobalsettings().getFields() != null && feature.getGlobalsettings().getFields().getIsEmailSupported() != null &&
                feature.getGlobalsettings().getFields().getIsEmailSupported().trim().equalsIgnoreCase("true")) {
            ClientConfiguration.isShowEmailField = true;
        }
        if (feature != null && feature.getParentalcontrol() != null && feature.getParentalcontrol().getFields()!= null && feature.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client()!= null
                && !feature.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client().trim().isEmpty())
            Constants.afterDarkExpiryInSeconds = Long.parseLong(feature.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client())*1000;

        // Routing order: a logged user with profiles support goes to the profiles page whatever
        // link was parsed; otherwise an empty sharedPath means a normal launch and a non-empty one
        // means a share or notification launch.
        if (user != null && Constants.IS_USER_PROFILES_SUPPORTED) {
            launchUserProfilesPage();
        } else if ((OTTApplication.sharedPath).isEmpty()) {
            if (preferenceManager != null) {
                preferenceManager.getInitialLaunch();
            }
            Intent in = new Intent(this, FusionViliteMainActivity.class);

            // Only the first deep-link key found, in this fixed order, is forwarded; splashscreen
            // is added only when none of the keys is present, even if the found value was empty
            // and so not copied.
            if (intent_deeplinks != null && intent_deeplinks.hasExtra("deeplink_path")) {
                String path = intent_deeplinks.getStringExtra("deeplink_path");
                if (!TextUtils.isEmpty(path)) {
                    in.putExtra("deeplink_path", path);
                }
            } else if (intent_deeplinks != null && intent_deeplinks.hasExtra("contentDeepLink")) {
                String path = intent_deeplinks.getStringExtra("contentDeepLink");
                if (!TextUtils.isEmpty(path)) {
                    // Forwarded under the capitalised key ContentDeepLink, not the key it was read
                    // from.
                    in.putExtra("ContentDeepLink", path);
                }
            } else if (intent_deeplinks != null && intent_deeplinks.hasExtra("tabName")) {
                String tabName = intent_deeplinks.getStringExtra("tabName");
                if (tabName != null && tabName.length() > 0)
                    in.putExtra("tabName", tabName);
            }  else if (intent_deeplinks != null && intent_deeplinks.hasExtra("carouselDeeplinkpath")) {
                String path = intent_deeplinks.getStringExtra("carouselDeeplinkpath");
                if (!TextUtils.isEmpty(path)) {
                    in.putExtra("carouselDeeplinkpath", path);
                }
            }
            else if (intent_deeplinks != null && intent_deeplinks.hasExtra("partnerpage_path")) {
                String partnerPath = intent_deeplinks.getStringExtra("partnerpage_path");
                if (!TextUtils.isEmpty(partnerPath)) {
                    in.putExtra("partnerpage_path", partnerPath);
                }
            } else if (intent_deeplinks != null && intent_deeplinks.hasExtra("url")) {
                String url = intent_deeplinks.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    in.putExtra("url", url);
                }
            } else if (intent_deeplinks != null && intent_deeplinks.hasExtra("popupId")) {
                String popUpID = intent_deeplinks.getStringExtra("popupId");
                if (!TextUtils.isEmpty(popUpID)) {
                    in.putExtra("popupId", popUpID);
                }
            }
            else {
                in.putExtra("splashscreen", true);
            }
            
            startActivity(in);
            finish();
        } else {
            // A notification whose URL is an http link to the host checked here is opened
            // externally with ACTION_VIEW instead of inside the app.
            if (isComingFromNotification && OTTApplication.sharedPath.startsWith("http") && OTTApplication.sharedPath.contains("play.google.com")) {
                MyRecoManager.getInstance().setOriginSource("Share");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OTTApplication.sharedPath)));
                finish();
                return;
            }
            // Other shared links go to the main screen flagged fromdeeplink; the path itself
            // travels in the static OTTApplication.sharedPath, not as an extra.
            Intent intent = new Intent(this, FusionViliteMainActivity.class);
            intent.putExtra("fromdeeplink", true);
            intent.putExtra("splashscreen", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the user-profile screen through LoadScreenActivity, marked as coming from the intro
     * flow, and finishes the splash so back does not return here.
     */
    private void launchUserProfilesPage() {
        Intent intent = new Intent(this, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.USER_PROFILES);
        intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a non-cancelable dialog whose only button closes the activity, so an error shown here
     * ends the launch once dismissed. Any earlier dialog is dismissed first, exceptions while
     * building or showing it are swallowed, and nothing is shown once the activity is finishing.
     */
    private void showErrorDialog(String title, String message) {
        dismissProgressDialog();
        try {
            dialog = new Dialog(SplashScreenActivity.this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view);

            TextView tvTitle = dialog.findViewById(R.id.dialog_title);
            TextView tvMessage = dialog.findViewById(R.id.dialog_msg);
            TextView tvClose = dialog.findViewById(R.id.dialog_right_btn_neutral);

            tvTitle.setText(title);
            tvMessage.setText(message);

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissProgressDialog();
                    finish();
                }
            });

            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        } catch (Exception exo) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resumes the welcome video from the saved position until playback completes; after that
        // the view is hidden while the services are still running.
        if (showWelcomeVideo) {
            if (videoView != null && !playCompleted) {
                videoView.seekTo(videoSeekPosition);
                videoView.start();
            } else if (!servicesCompleted && videoView != null)
                videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position before pausing so onStart and onResume can seek back to it; onPause
        // does the same.
        if (showWelcomeVideo && videoView != null && videoView.isPlaying()) {
            videoSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onStart logic, so the video is sought and restarted on both callbacks.
        if (showWelcomeVideo) {
            if (videoView != null && !playCompleted) {
                videoView.seekTo(videoSeekPosition);
                videoView.start();

            } else if (!servicesCompleted && videoView != null)
                videoView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (showWelcomeVideo && videoView != null && videoView.isPlaying()) {
            videoSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the error dialog if it is still showing when the activity is destroyed.
        dismissProgressDialog();
    }

    /**
     * Clears the stored ISD code, then either fetches location info when the SDK has no client
     * info yet or routes home directly; after a successful lookup that has client info this method
     * runs again.
     */
    private void checkAppUpdate() {
        APIUtils.getUtilPreferenceManager(getApplicationContext()).setCountryIsdCode("");
        if (OttSDK.getInstance() == null || OttSDK.getInstance().getPreferenceManager().getClientInfo() == null)
            getLocationInfo(true);
        else launchHomeScreen();
    }

    /**
     * Stores the result in OTTApplication.locationInfo; mOttSDK must already be set, which
     * navigateMainActivity does first. With isAppUpdate true every outcome continues routing:
     * client info present re-enters checkAppUpdate, client info absent clears the update flag and
     * routes home, and failure routes home and then logs.
     */
    private void getLocationInfo(boolean isAppUpdate) {
        APIUtils.getUtilApplicationManager(getApplicationContext()).getLocationInfo(mOttSDK.getPreferenceManager().getTenantCode(),
                mOttSDK.getPreferenceManager().getProductCode(), "android_sdk", new AppManager.AppManagerCallback<LocationInfo>() {
                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        OTTApplication.locationInfo = locationInfo;
                        if (isAppUpdate) {
                            if ((locationInfo != null && locationInfo.getClientInfo() != null)) {
                                checkAppUpdate();
                            } else {
                                preferences.setAppUpdateAvailable(false);
                                launchHomeScreen();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAppUpdate)
                            launchHomeScreen();

                        NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/location/api/v1/locationinfo", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }
                });
    }

    /**
     * Requests fresh user info with no effect on routing; a NullPointerException, such as one from
     * a null mOttSDK, is swallowed.
     */
    private void fetchLatestUserinfo() {
        try {
            mOttSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User userResponse) {
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/api/auth/user/info", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }
            });
        } catch (NullPointerException e) {
        }
    }

    /**
     * Fetches the country list without using the result; only failures are logged.
     */
    private void getCountriesList() {
        APIUtils.getUtilApplicationManager(getApplicationContext()).getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> countries) {
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("SplashScreenActivity", "API", "/service/api/v1/get/country", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CustomLog.e(TAG, "onsave instance state");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 is logged as an app-update result and shows a toast when it did not end
        // with RESULT_OK; request code 2 with RESULT_OK restarts routing from
        // navigateMainActivity.
        if (requestCode == 102) {
            CustomLog.e("AppUpdate", "ACTIVITY_RESULT_APP_UPDATE with result code : " + resultCode);
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                navigateMainActivity();
            }
        }
    }

    /**
     * Dismisses the error dialog held in dialog, not the progress view; exceptions from dismissing
     * are ignored.
     */
    private void dismissProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception exo) {

        }
    }

    /**
     * Shows or hides the loader and starts or stops its animation to match; when progressBar is
     * null both steps are skipped, since instanceof is false for null.
     */
    private void showProgress(boolean showProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
        if (progressBar instanceof LineSpinFadeLoaderView) {
            if (showProgress) {
                progressBar.startAnimation();
            } else {
                progressBar.stopAnimation();
            }
        }
    }
}
