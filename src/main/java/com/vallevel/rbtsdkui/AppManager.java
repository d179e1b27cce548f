package com.vallevel.rbtsdkui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallevel.rbtsdk.dto.IMsisdnInfoListener;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener;
import com.vallevel.rbtsdkui.application.AppLocaleHelper;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.URlParamManagerClass;
import com.vallevel.rbtsdkui.http.api_action.DynamicDiscoveryEndPointRequest;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.LocalCacheManager;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettingDBUtilsManager;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettings;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.Logger;

import in.dortarix.services.HyperServices;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide holder for the SDK session: user, msisdn, operator, environment and listeners.
 * Fields are public and read directly by the callbacks below.
 */
public class AppManager {
    public RbtConnector rbtConnector;
    public IMsisdnInfoListener msisdnInfoListener;
    public AppLocaleHelper localeHelper;
    public Context context;
    public String msisdn;
    public String language;
    public String operatorName;
    public UserDetails userDetails;
    public MsisdnType msisdnType;
    public Environment environment;

    public Bitmap contestBanner;
    public HyperServices hyperServices = null;
    public OnPurchaseListenar purchaseListener = null;

    public IRBTSDKEventlistener sdkEventListener;
    public IContentIdSupportlistener contentIdSupportListener;
    public IAnalyticsListener analyticsListener;

    public static AppManager instance;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static AppManager getInstance(){
        return instance != null ? instance : (instance = new AppManager());
    }

    private AppManager() {

    }

    public final void setUserDetails(UserDetails userDetails) {
        // Calling toString() throws NullPointerException for a null argument, so a null never
        // reaches the field.
        userDetails.toString();
        this.userDetails = userDetails;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Falls back to "en" when no language was set and stores it, so later calls return the same
     * value.
     */
    public final String getLanguage() {
        if (language == null) {
            language = "en";  // default should be English
        }
        return language;
    }

    /**
     * The connector is built once, but its context and the shared API config are refreshed on
     * every call. A context set later through setContext or initialize therefore reaches an
     * existing connector.
     */
    public final RbtConnector getRbtConnector() {
        if (rbtConnector == null)
            rbtConnector = new RbtConnector(context);
        rbtConnector.context = context;
        HttpModuleMethodManager.apiConfig = AppConfigurationValues.getApiConfig();
        return rbtConnector;
    }

    public final void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setMsisdnInfoListener(IMsisdnInfoListener msisdnInfoListener) {
        this.msisdnInfoListener = msisdnInfoListener;
    }

    public final void setSdkEventListener(IRBTSDKEventlistener sdkEventListener) {
        this.sdkEventListener = sdkEventListener;
    }

    public final void setMsisdnType(MsisdnType msisdnType) {
        this.msisdnType = msisdnType;
    }

    public final String getMsisdn() {
        return msisdn;
    }

    public final Bitmap getContestBanner() {
        return contestBanner;
    }

    public final void setContentIdSupportListener(IContentIdSupportlistener ContentIdSupportListener) {
        contentIdSupportListener = ContentIdSupportListener;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setEnvironment(Environment environment) {
        this.environment = environment;
    }
    public final IAnalyticsListener getAnalyticsListener() {
        return analyticsListener;
    }

    public final void setAnalyticsListener(IAnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    public final UserDetails getUserDetails() {
        return userDetails;
    }

    public final IRBTSDKEventlistener getSdkEventListener() {
        return sdkEventListener;
    }

    /**
     * Reads environment and operatorName, so setEnvironment and setOperatorName must run first. A
     * null operatorName makes the String switch below throw NullPointerException. Configuration is
     * filled before session data is saved.
     */
    public final void initialize(Context context){
        this.context = context;
        SharedPrefProviderKt.INSTANCE.initPrefs(context);
        //clearing previous setting db entry
        LocalCacheManager localCacheManager = LocalCacheManager.getInstance();
        UserSettingDBUtilsManager dbUtilsManager = new UserSettingDBUtilsManager(context.getApplicationContext());
        localCacheManager.dbManager = dbUtilsManager;
        // Empty values are stored for the auth token, user info, msisdn and subscription info
        // where none is stored yet; saveSettings keeps a value that is already there.
        dbUtilsManager.saveSettings(new UserSettings("user_auth_token_id", ""));
        dbUtilsManager.saveSettings(new UserSettings("user_info", ""));
        dbUtilsManager.saveSettings(new UserSettings("user_msisdn", ""));
        dbUtilsManager.saveSettings(new UserSettings("user_subscription_info", ""));

        //initialise config with env param
        Environment environment = this.environment;
        String operatorName = this.operatorName;
        // Runs synchronously at the end of this method, after every Configuration value is set.
        URlParamManagerClass.onFinishedCallback callback = () -> saveUserSessionData();
        // Resolves resources through the singleton's context, which is the one assigned at the top
        // of this method.
        Resources resources = AppManager.getInstance().context.getResources();
        // the environment array holds key/value pairs one after the other
        String[] configArray = resources.getStringArray(EnvUtils.getEnvironmentArrayRes(environment));
        HashMap<String, String> map = new HashMap<>();
        // The array must have even length, or the last key reads past the end. For example, {k1,
        // v1, k2, v2} gives {k1=v1, k2=v2}. A key that appears twice keeps its later value.
        for (int index = 0; index < configArray.length; index += 2) {
            map.put(configArray[index], configArray[index + 1]);
        }
        // A key missing from the array passes null to its setter.
        Configuration.setServerNameCatalog(map.get("server_name_catalog"));
        Configuration.setServerNameStore(map.get("server_name_store"));
        Configuration.setServerNameNotification(map.get("server_name_notification"));
        Configuration.setResponseType(map.get("response_type"));
        Configuration.setVersion(map.get("versionNumber"));
        // Default store id; some operator names replace it below.
        Configuration.setStoreId(map.get("storeID"));
        Configuration.setAuthKey(map.get("api_auth_key"));
        Configuration.setAuthValue(map.get("api_auth_value"));
        Configuration.setCertificatePinningKey(map.get("certificate_pinning_key"));
        Configuration.setCertificateRepoEndPoint(map.get("certificate_repo_end_point"));
        Configuration.setCertificateRepoExtension(map.get("certificate_repo_extension"));
        Configuration.setSslDomainName(map.get("ssl_domain_name"));
        Configuration.setDomainEndPoint(map.get("domain_end_point"));
        Configuration.setDiscoveryEndPoint(map.get("discovery_end_point"));
        Configuration.setDiscoveryKey(map.get("discovery_key"));
        Configuration.setApiEndPointCatalog(map.get("catalog_api_end_point"));
        Configuration.setApiEndPointStore(map.get("store_api_end_point"));
        Configuration.setAuthenticationApi(map.get("authentication_api_end_point"));
        Configuration.setDummyPurchaseApi(map.get("dummy_purchase_api_end_point"));
        Configuration.setNetworkUtilityHost(map.get("network_utility_host"));
        // store id depends on the operator
        switch (operatorName) {
            // Matching is case-sensitive. An operator name not listed here keeps the storeID value
            // set above.
            case "VODAFONE":
                Configuration.setStoreId(map.get("vi_app_voda"));
                break;
            case "ideamovies":
                Configuration.setStoreId(map.get("movies_sdk_idea"));
                break;
            case "idea":
                Configuration.setStoreId(map.get("vi_app_idea"));
                break;
            case "vimoviesapp":
                // The app variants prefer their own key and fall back to the sdk key when the
                // array lacks it.
                if (map.containsKey("movies_app_voda")) {
                    Configuration.setStoreId(map.get("movies_app_voda"));
                    break;
                }
                Configuration.setStoreId(map.get("movies_sdk_voda"));
                break;
            case "vimovies":
                Configuration.setStoreId(map.get("movies_sdk_voda"));
                break;
            case "ideamoviesapp":
                if (map.containsKey("movies_app_idea")) {
                    Configuration.setStoreId(map.get("movies_app_idea"));
                    break;
                }
                Configuration.setStoreId(map.get("movies_sdk_idea"));
                break;
            default:
                break;
        }
        // Session data is saved only once the configuration is complete.
        callback.onFinished();
    }

    /**
     * Does nothing unless msisdn is non-empty and msisdnType is set.
     */
    private void saveUserSessionData() {
        // save user info in shared pref
        if (msisdn != null && !msisdn.isEmpty() && msisdnType != null) {
            //clear stored data if a different msisdn was saved before
            String msisdnInPref = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            // An empty stored number, as on first use, never clears. A different number, compared
            // case-insensitively, wipes every preference before the new one is written.
            boolean flag = TextUtils.isEmpty(msisdnInPref);
            if (!flag && !msisdnInPref.equalsIgnoreCase(msisdn)) {
                SharedPrefProviderKt.INSTANCE.clear();
            }
            SharedPrefProviderKt.INSTANCE.putString("msisdn", SDKUtils.getEncryptedString(msisdn));
            SharedPrefProviderKt.INSTANCE.putString("operator_name", operatorName);
            // The three pg_* entries are reset on every save, even when the number is unchanged.
            SharedPrefPg.INSTANCE.putString("pg_lookup_data", "");
            SharedPrefPg.INSTANCE.putString("pg_initiate_data", "");
            SharedPrefPg.INSTANCE.putString("pg_process_data", "");
        }
    }

    /**
     * Resolves content ids for songList and reports through contentIdSupportListener. Order:
     * discovery (optional), then the certificate repo (optional), then fetchIsrcContent. Both
     * branches end at the same lookup.
     */
    public final void initializeData(ArrayList<String> songList) {
        System.out.println("inside intializeData()");
        // Discovery runs only when it is enabled and initialize supplied a non-empty endpoint.
        if (AppConfigurationValues.isDynamicDiscoveryEnabled() && Configuration.getDiscoveryEndPoint() != null && !TextUtils.isEmpty(Configuration.getDiscoveryEndPoint())) {
            new DynamicDiscoveryEndPointRequest(new BaselineCallback() {
                @Override
                public void success(Object object) {
                    String message = (String) object;
                    // cert_repo_ssl_status reads as -1 when absent, and any value other than 1
                    // triggers a fetch. AppManager$3 continues to the lookup whether that fetch
                    // succeeds or fails.
                    if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
                        CertificateProviderClass.getInstance()
                            .fetchCertRepo(context, Configuration.getSslDomainName(), new AppManager$3(AppManager.this, songList));
                    } else {
                        getRbtConnector().fetchIsrcContent(songList, new AppManager$4(AppManager.this));
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    // Only DISCOVERY_ERROR is surfaced, as a toast and code 920. Other error codes
                    // produce no callback.
                    if (error.getCode() == ErrorCode.DISCOVERY_ERROR) {
                        Toast.makeText(context, error.getDescription(), Toast.LENGTH_LONG).show();
                        if (contentIdSupportListener != null)
                            contentIdSupportListener.onResponseError(920, error.getDescription());
                    }
                }
            }, operatorName
                ).enqueueDownload();
        }
        else {
            if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
                CertificateProviderClass.getInstance()
                    .fetchCertRepo(context, Configuration.getSslDomainName(), new AppManager$3(this, songList));
            }
            else{
                getRbtConnector().fetchIsrcContent(songList, new AppManager$4(this));
            }
        }
    }

    /**
     * Clears recommendations and loads user settings, then starts a contest banner download in
     * parallel with that request.
     */
    public final void initUser2(IRBTSDKEventlistener listener) {
        RbtConnector.clearRecommendation();
        AppManager.getInstance().getRbtConnector().initializeUserSettings(new AppBaselineCallback() {
            @Override
            public void success(Object object) {
                // Purchased songs are fetched when preload or the confirmation policy is on.
                // Otherwise both cached lists are set to null.
                if (AppConfigurationValues.isUserSongsPreloadEnabled()) {
                    AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new AppManager$12());
                } else if (ConfirmationPolicy.isEnabled()) {
                    AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new AppManager$12());
                } else {
                    UserSettingsCacheManager.setSongsList(null);
                    UserSettingsCacheManager.setPurchasedSongs(null);
                }

                // The passed listener hears only success; failure goes to sdkEventListener with
                // code 901.
                if (listener != null) {
                    listener.onStart(null);
                }
                AnalyticsCloud.getInstance().createUserProperties();
            }

            @Override
            public void failure(String failureMessage) {
                System.out.println("inside initUser() failure - " + failureMessage);
                if (sdkEventListener != null)
                    sdkEventListener.onFailed(901, failureMessage);
                else
                    Logger.start();
            }
        });

        //to download contest banner
        if (AppConfigDataManipulator.getContestBannersPath() != null && AppConfigDataManipulator.getContestBannersPath().size() > 0) {
            // Rotates through banners. The stored index defaults to 0 and wraps to 0 when out of
            // range. With 3 banners and a stored 3, index 0 loads and then 1 is stored.
            int startIndex = SharedPrefProviderKt.INSTANCE.getInt(0, "contest_banner_last_index");
            startIndex = AppConfigDataManipulator.getContestBannersPath().size() > startIndex ? startIndex : 0;
            // The inner target needs an effectively final copy.
            int finalStartIndex = startIndex;
            Glide.with(context).asBitmap().load((String) AppConfigDataManipulator.getContestBannersPath().get(startIndex)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Set asynchronously, so getContestBanner returns null until a load completes.
                    // A failed load leaves the index unchanged, so the same banner is tried next
                    // time.
                    contestBanner = resource;
                    SharedPrefProviderKt.INSTANCE.putInt(finalStartIndex + 1, "contest_banner_last_index");
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public final void setHyperServices(HyperServices hyperServices) {
        this.hyperServices = hyperServices;
    }

    public final HyperServices getHyperServices() {
        return hyperServices;
    }
}
