/*
 * Holds one shared SDK session object with the context, subscriber number, operator, language,
 * environment and listeners, which other code reads through getInstance. initialize turns the
 * environment's string array into Configuration values, picks a store id from the operator name
 * and saves the subscriber number to shared preferences. Callers must set the context, environment
 * and operator name before calling it. initializeData and the nested callback classes chain an
 * optional discovery request, an optional certificate repository fetch and then the ISRC content
 * lookup, reporting to contentIdSupportListener. initUser2 loads user settings, optionally
 * preloads purchased songs and downloads one contest banner in rotation.
 */
package com.vallevel.rbtsdkui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.PreBuyActivityScreenViMovies;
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
import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.LocalCacheManager;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettingDBUtilsManager;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettings;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.Logger;

import in.dortarix.services.HyperServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is public and mutable. Code that reaches the single instance through getInstance
 * reads and writes them directly, so a value set here is seen by all later callers.
 */
public class AppManager {
    public RbtConnector rbtConnector;
    public IMsisdnInfoListener msisdnInfoListener;
    public AppLocaleHelper localeHelper;
    public Context context;
    /**
     * initialize needs this set, together with msisdnType, before it runs, or saveUserSessionData
     * stores nothing.
     */
    public String msisdn;
    public String language;
    public String operatorName;
    public UserDetails userDetails;
    public MsisdnType msisdnType;
    public Environment environment;

    /**
     * Stays null until the banner download started by initUser2 finishes.
     */
    public Bitmap contestBanner;
    public HyperServices hyperServices = null;
    public OnPurchaseListenar purchaseListener = null;

    /**
     * Gets onStart and onFailed from the app config chain, and 901 from an initUser2 failure.
     */
    public IRBTSDKEventlistener sdkEventListener;
    /**
     * Gets the ISRC lookup result: a list on success, or codes 902, 901 or 920 on error.
     */
    public IContentIdSupportlistener contentIdSupportListener;
    public IAnalyticsListener analyticsListener;

    /**
     * Public, so code can replace it directly; getInstance creates it on first use.
     */
    public static AppManager instance;

    /**
     * The assignment expression stores the new object and also returns it, so the first call
     * creates the instance and later calls reuse it.
     */
    public static AppManager getInstance(){
        return instance != null ? instance : (instance = new AppManager());
    }

    /**
     * A private constructor leaves getInstance as the only way for outside code to create the
     * object.
     */
    private AppManager() {

    }

    public final void setUserDetails(UserDetails userDetails) {
        // Calling toString on the argument means a null argument throws NullPointerException
        // before the field is assigned.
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
     * The "en" default is stored in the field, so every later call returns it until setLanguage
     * replaces it.
     */
    public final String getLanguage() {
        if (language == null) {
            language = "en";  // default should be English
        }
        return language;
    }

    /**
     * The connector is created only once, but each call copies the current context into it and
     * reloads HttpModuleMethodManager.apiConfig. A context set after creation therefore reaches
     * the connector on the next call.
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
     * Preconditions: setEnvironment and setOperatorName must come first, because switching on a
     * null operator name throws NullPointerException. Every Configuration value is replaced on
     * each call.
     */
    public final void initialize(Context context){
        this.context = context;
        // Preferences must be initialized before saveUserSessionData and the later preference
        // reads in this class.
        SharedPrefProviderKt.INSTANCE.initPrefs(context);
        //clearing previous setting db entry
        LocalCacheManager localCacheManager = LocalCacheManager.getInstance();
        // The database helper is built on the application context, not on the context passed in.
        UserSettingDBUtilsManager dbUtilsManager = new UserSettingDBUtilsManager(context.getApplicationContext());
        // The shared LocalCacheManager gets a new database manager on each initialize.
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
        // The lambda runs synchronously at the end of this method, after every Configuration value
        // has been set.
        URlParamManagerClass.onFinishedCallback callback = () -> saveUserSessionData();
        // This reads the same context as this.context, because the constructor is private and
        // instance is the only object.
        Resources resources = AppManager.getInstance().context.getResources();
        // the environment array holds key/value pairs one after the other
        String[] configArray = resources.getStringArray(EnvUtils.getEnvironmentArrayRes(environment));
        HashMap<String, String> map = new HashMap<>();
        // Entries are read two at a time as key and value. For
        // {"storeID","5","response_type","json"} the map holds storeID→5 and response_type→json.
        // An array of odd length throws ArrayIndexOutOfBoundsException on the last index + 1.
        for (int index = 0; index < configArray.length; index += 2) {
            map.put(configArray[index], configArray[index + 1]);
        }
        // A key the array lacks gives null, and that null is passed to the setter unchanged.
        Configuration.setServerNameCatalog(map.get("server_name_catalog"));
        Configuration.setServerNameStore(map.get("server_name_store"));
        Configuration.setServerNameNotification(map.get("server_name_notification"));
        Configuration.setResponseType(map.get("response_type"));
        Configuration.setVersion(map.get("versionNumber"));
        // This is the default store id; the switch below replaces it for the operator names it
        // recognises.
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
        callback.onFinished();
    }

    /**
     * Runs only when msisdn is non-empty and msisdnType is set; otherwise preferences are left
     * untouched.
     */
    private void saveUserSessionData() {
        // save user info in shared pref
        if (msisdn != null && !msisdn.isEmpty() && msisdnType != null) {
            //clear stored data if a different msisdn was saved before
            String msisdnInPref = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            // A different stored number, compared without case after decryption, clears every
            // SharedPrefProviderKt entry. That includes is_language_selected, cert_repo_ssl_status
            // and contest_banner_last_index, which other methods here read.
            if (!TextUtils.isEmpty(msisdnInPref) && !msisdnInPref.equalsIgnoreCase(msisdn)) {
                SharedPrefProviderKt.INSTANCE.clear();
            }
            SharedPrefProviderKt.INSTANCE.putString("msisdn", SDKUtils.getEncryptedString(msisdn));
            SharedPrefProviderKt.INSTANCE.putString("operator_name", operatorName);
            // These three SharedPrefPg entries are reset to empty on every save, even when the
            // number has not changed.
            SharedPrefPg.INSTANCE.putString("pg_lookup_data", "");
            SharedPrefPg.INSTANCE.putString("pg_initiate_data", "");
            SharedPrefPg.INSTANCE.putString("pg_process_data", "");
        }
    }

    /**
     * Picks one of three paths to the ISRC lookup. Discovery runs first only when it is enabled
     * and the endpoint is non-empty. A certificate fetch comes next unless it is disabled or
     * already recorded with status 1. Each path ends in IsrcContentCallback.
     */
    public final void initializeData(ArrayList<String> songList) {
        System.out.println("inside intializeData()");
        if (AppConfigurationValues.isDynamicDiscoveryEnabled() && Configuration.getDiscoveryEndPoint() != null && !TextUtils.isEmpty(Configuration.getDiscoveryEndPoint())) {
            new DynamicDiscoveryEndPointRequest(new BaselineCallback() {
                @Override
                public void success(Object object) {
                    String message = (String) object;
                    // cert_repo_ssl_status reads as -1 when absent, and any value other than 1
                    // triggers a fetch. CertRepoThenIsrcCallback continues to the lookup whether that
                    // fetch succeeds or fails.
                    if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
                        CertificateProviderClass.getInstance()
                            .fetchCertRepo(context, Configuration.getSslDomainName(), new CertRepoThenIsrcCallback(AppManager.this, songList));
                    } else {
                        getRbtConnector().fetchIsrcContent(songList, new IsrcContentCallback(AppManager.this));
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    // Only DISCOVERY_ERROR is reported. Any other error code ends the chain with
                    // no listener callback.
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
            // This is the same certificate check used after a successful discovery, so both paths
            // behave alike.
            if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
                CertificateProviderClass.getInstance()
                    .fetchCertRepo(context, Configuration.getSslDomainName(), new CertRepoThenIsrcCallback(this, songList));
            }
            else{
                getRbtConnector().fetchIsrcContent(songList, new IsrcContentCallback(this));
            }
        }
    }

    /**
     * The contest banner download starts at once and does not wait for the user settings request.
     */
    public final void initUser2(IRBTSDKEventlistener listener) {
        RbtConnector.clearRecommendation();
        AppManager.getInstance().getRbtConnector().initializeUserSettings(new AppBaselineCallback() {
            @Override
            public void success(Object object) {
                // Both branches make the same purchased-songs request. When both settings are off,
                // the cached song lists are set to null.
                if (AppConfigurationValues.isUserSongsPreloadEnabled()) {
                    AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new PurchasedSongsCallback());
                } else if (ConfirmationPolicy.isEnabled()) {
                    AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new PurchasedSongsCallback());
                } else {
                    UserSettingsCacheManager.setSongsList(null);
                    UserSettingsCacheManager.setPurchasedSongs(null);
                }

                // onStart runs right after the purchased-songs request is issued and does not wait
                // for its callback.
                if (listener != null) {
                    listener.onStart(null);
                }
                AnalyticsCloud.getInstance().createUserProperties();
            }

            @Override
            public void failure(String failureMessage) {
                System.out.println("inside initUser() failure - " + failureMessage);
                // Failures go to the sdkEventListener field, not to the listener argument;
                // Logger.start runs only when that field is null.
                if (sdkEventListener != null)
                    sdkEventListener.onFailed(901, failureMessage);
                else
                    Logger.start();
            }
        });

        //to download contest banner
        if (AppConfigDataManipulator.getContestBannersPath() != null && AppConfigDataManipulator.getContestBannersPath().size() > 0) {
            // Rotates through the banners. With 3 banners and a stored index of 3, the index
            // resets to 0, banner 0 loads and 1 is stored. With a stored index of 1, banner 1
            // loads and 2 is stored.
            int startIndex = SharedPrefProviderKt.INSTANCE.getInt(0, "contest_banner_last_index");
            startIndex = AppConfigDataManipulator.getContestBannersPath().size() > startIndex ? startIndex : 0;
            // The anonymous target needs an effectively final copy of the index.
            int finalStartIndex = startIndex;
            Glide.with(context).asBitmap().load((String) AppConfigDataManipulator.getContestBannersPath().get(startIndex)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    contestBanner = resource;
                    // The index advances only when a load succeeds, so a failed load tries the
                    // same banner next time.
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

    /**
     * When the SDK starts, it works out the language codes, stores them in language_code and opens
     * the next screen. Failures are forwarded to the owning AppManager's listener.
     */
    static class OpenHomeOnStartListener implements IRBTSDKEventlistener {
        public final AppManager appManager;

        @Override
        public void onStart(Bundle params) {
            Context context = appManager.context;
            // Auto-selects the language when the config offers exactly one. For a map with the
            // single key "hi", the list becomes ["hi"] and its joined form is stored.
            if (!SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
                //fill language code in preference for single language
                AppManager.getInstance().getRbtConnector();
                Map<String, ?> languageMap = AppConfigDataManipulator.getConfigLanguage();
                if (languageMap.size() == 1) {
                    ArrayList<String> languageCodeList = new ArrayList<>();
                    for (Map.Entry<String, ?> entry : languageMap.entrySet()) {
                        languageCodeList.add(entry.getKey());
                        String languageCodeString = SDKUtils.getRecommendationIdsList(languageCodeList);
                        if (!TextUtils.isEmpty(languageCodeString)) {
                            assert (languageCodeString != null);
                            SharedPrefProviderKt.INSTANCE
                                                .putString("language_code", languageCodeString);
                            SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
                        }
                    }
                }
            }
            // This runs on both paths. It uses the user's stored codes when a language is
            // selected; otherwise it uses the SDK default language, or "en" when there is none,
            // and marks a language as selected.
            List<String> languageCodeList;
            String languageCodeString;
            languageCodeList = new ArrayList<>();
            if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
                languageCodeList = SDKUtils.getUserLanguageCode();
            } else {
                //set default language
                LanguageDTO defaultLanguage = AppConfigDataManipulator.getDefaultSDKLanguage();
                if (defaultLanguage != null) {
                    languageCodeList.add(defaultLanguage.getLanguageCode());
                }
                else {
                    languageCodeList.add("en"); // default should be English
                }
                SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
            }
            languageCodeString = SDKUtils.getRecommendationIdsList(languageCodeList);
            assert (languageCodeString != null);
            SharedPrefProviderKt.INSTANCE.putString("language_code", languageCodeString);

            if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected"))
                FlowManager.startActivityChecked(context, HomeActivity.class, null, false, false);
            else
                FlowManager.startActivityChecked(context, MusicLanguageActivity.class, null, false, false);
        }

        @Override
        public void onExitSDK(Bundle params) { }

        @Override
        public void onFailed(int error, String msg) {
            // sdkEventListener must be set, since it is called without a null check. The code and
            // message pass through unchanged.
            appManager.sdkEventListener.onFailed(error, msg);
        }

        public OpenHomeOnStartListener(AppManager appManager) {
            this.appManager = appManager;
        }
    }

    /**
     * Continues to the ISRC lookup whether the certificate fetch succeeds or fails. It keeps the
     * song list until then.
     */
    static class CertRepoThenIsrcCallback implements BaselineCallback {
        public final ArrayList songList;
        public final AppManager appManager;

        public CertRepoThenIsrcCallback(AppManager appManager, ArrayList songList) {
            this.appManager = appManager;
            this.songList = songList;
        }

        public void success(Object successMessage) {
            CertRepoDTO certRepoDTO = (CertRepoDTO) successMessage;
            // The certificate result is not inspected; only completion of the fetch matters.
            this.appManager.getRbtConnector().fetchIsrcContent(this.songList, new IsrcContentCallback(this.appManager));
        }

        public void onError(ErrorResponse error) {
            this.appManager.getRbtConnector().fetchIsrcContent(this.songList, new IsrcContentCallback(this.appManager));
        }
    }

    /**
     * Maps the lookup result onto contentIdSupportListener. A null or empty list gives 902 with an
     * empty message, a non-empty list goes to onResponseSuccess, and a failure gives 901. With no
     * listener, the outcome is only printed or dropped.
     */
    static class IsrcContentCallback implements AppBaselineCallback {
        public final AppManager appManager;

        public IsrcContentCallback(AppManager appManager) {
            this.appManager = appManager;
        }

        public void success(Object object) {
            ArrayList response = (ArrayList) object;
            if (this.appManager.contentIdSupportListener != null) {
                if (response == null || response.size() <= 0) {
                    this.appManager.contentIdSupportListener.onResponseError(902, "");
                } else {
                    this.appManager.contentIdSupportListener.onResponseSuccess(response);
                }
            } else {
                System.out.println("inside initializeDataTemp() mIContentIdSupportlistener is null");
            }
        }

        public void failure(String failureMessage) {
            System.out.println("inside getContentIDFromISRC() Failure message - " + failureMessage);
            if (this.appManager.contentIdSupportListener != null) {
                this.appManager.contentIdSupportListener.onResponseError(901, failureMessage);
            }
        }
    }

    /**
     * Works like the discovery step of initializeData but ends in loadAppConfig and reports to
     * sdkEventListener.
     */
    static class AppConfigDiscoveryCallback implements BaselineCallback {
        public final AppManager appManager;

        public AppConfigDiscoveryCallback(AppManager appManager) {
            this.appManager = appManager;
        }

        public void success(Object successMessage) {
            String message = (String) successMessage;
            // Same certificate check as initializeData: fetch unless disabled or already at status
            // 1.
            if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
                CertificateProviderClass.getInstance()
                    .fetchCertRepo(this.appManager.context, Configuration.getSslDomainName(), new CertRepoThenAppConfigCallback(this.appManager));
            } else {
                this.appManager.getRbtConnector().loadAppConfig(new AppConfigLoadCallback(this.appManager));
            }
        }

        public void onError(ErrorResponse error) {
            // Only DISCOVERY_ERROR is reported, as 920; other codes produce no callback.
            if (error.getCode() == ErrorCode.DISCOVERY_ERROR) {
                Toast.makeText(this.appManager.context, error.getDescription(), Toast.LENGTH_LONG).show();
                if (this.appManager.sdkEventListener != null) {
                    this.appManager.sdkEventListener.onFailed(920, error.getDescription());
                }
            }
        }
    }

    /**
     * Loads the app config after the certificate fetch, on both success and error.
     */
    static class CertRepoThenAppConfigCallback implements BaselineCallback {
        public final AppManager appManager;

        public CertRepoThenAppConfigCallback(AppManager appManager) {
            this.appManager = appManager;
        }

        public void success(Object successMessage) {
            CertRepoDTO certRepoDTO = (CertRepoDTO) successMessage;
            this.appManager.getRbtConnector().loadAppConfig(new AppConfigLoadCallback(this.appManager));
        }

        public void onError(ErrorResponse error) {
            this.appManager.getRbtConnector().loadAppConfig(new AppConfigLoadCallback(this.appManager));

        }
    }

    /**
     * On success, reports the start to sdkEventListener with a null bundle; on failure, reports
     * 901 with the message. Both are skipped when no listener is set.
     */
    static class AppConfigLoadCallback implements AppBaselineCallback {
        public final AppManager appManager;

        public AppConfigLoadCallback(AppManager appManager) {
            this.appManager = appManager;
        }

        public void success(Object object) {
            String msg = (String) object;
            if (this.appManager.sdkEventListener != null) {
                this.appManager.sdkEventListener.onStart(null);
            }
        }

        public void failure(String failureMessage) {
            System.out.println("inside initAppConfig() Failure message - " + failureMessage);
            if (this.appManager.sdkEventListener != null) {
                this.appManager.sdkEventListener.onFailed(901, failureMessage);
            }
        }
    }

    static class BitmapLoadTarget extends CustomTarget {
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            Bitmap bitmap = (Bitmap) resource;
            throw null;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable drawable) {
        }
    }

    /**
     * Checks the fetched tone, then opens a preview screen for contentId. It reports to
     * statusListener: 910 when the tone has expired, 902 on failure, 911 when blocked.
     */
    static class ContentPlanPreBuyCallback implements AppBaselineContentPlanCallback {
        public final IContentStatusListener statusListener;
        public final String contentId;
        public final IRBTPreviewListener previewListener;
        public final AppManager appManager;

        public ContentPlanPreBuyCallback(AppManager appManager, IContentStatusListener statusListener, String contentId,IRBTPreviewListener previewListener) {
            this.appManager = appManager;
            this.statusListener = statusListener;
            this.contentId = contentId;
            this.previewListener = previewListener;
        }

        public void success(Object output) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) output;
            // A null clearance code, or "D" in either case, counts as expired, and no screen
            // opens.
            if (ringBackToneDTO.getClearanceStatusCode() == null || ringBackToneDTO.getClearanceStatusCode().equalsIgnoreCase("D")) {
                this.statusListener.onFailed(910, "Requested Content has been Expired");
                return;
            }
            this.statusListener.onSuccess();
            ArrayList<RingBackToneDTO> dataList = new ArrayList<>();
            dataList.add(ringBackToneDTO);
            // The list item wraps a new empty RingBackToneDTO plus a list holding the fetched
            // tone.
            ListItem listItem = new ListItem(new RingBackToneDTO(), dataList);
            Intent intent = null;
            Context context = this.appManager.context;
            String ringBackToneID = this.contentId;
            if (!TextUtils.isEmpty(ringBackToneID)) {
                // The vi_movies_flow preference decides which preview activity is the target.
                if (SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
                    intent = new Intent(context, PreBuyActivityScreenViMovies.class);
                }else {
                    intent = new Intent(context, PreBuyActivity.class);
                }
                intent.putExtra("key:ring-back-tone-id", ringBackToneID);
                intent.putExtra("key:data-list-item", listItem);
                // The redirect class name is the intent's own target, set by the Intent(Context,
                // Class) constructor.
                intent.putExtra("key:class-redirect-activity", intent.getComponent().getClassName());
                intent.putExtra("key:intent-caller-source", "PreBuy_Source");
            }
            if (intent == null) {
                return;
            }
            // In the movies flow the caller source is replaced, and FLAG_ACTIVITY_NEW_TASK is
            // added so the activity can start from a non-activity context. The preview listener is
            // passed through a static field of the target activity, not through the intent.
            if (SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
                assert intent != null;
                intent.putExtra("key:intent-caller-source", "PreBuy_Source_Vi_Movies");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IRBTPreviewListener rbtPreviewListener = previewListener;
                // Launch buy activity
                appManager.context.startActivity(intent);
                // Pass listener
                PreBuyActivityScreenViMovies.previewListener = rbtPreviewListener;
            } else {
                // The other flow hands the intent to FlowManager without the new-task flag or the
                // preview listener.
                FlowManager.handleRedirectIntent(intent, this.appManager.context);
            }
        }

        public void failure(String failureMessage) {
            this.statusListener.onFailed(902, failureMessage);
        }

        public void blocked(String failureMessage) {
            this.statusListener.onFailed(911, failureMessage);
        }
    }

    static class PurchasedSongsCallback implements AppBaselineCallback {
        public PurchasedSongsCallback() {
        }

        public void success(Object object) {
            ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) object;
        }

        public void failure(String failureMessage) {
        }
    }

    /**
     * On a non-null chart item, attaches it to the given intent as key:data-item and redirects. A
     * null item and any failure do nothing.
     */
    static class ChartRedirectCallback implements AppBaselineCallback {
        public final AppManager appManager;
        public final Intent intent;

        public void failure(String failureMessage) {

        }

        public ChartRedirectCallback(AppManager appManager, Intent intent) {
            this.appManager = appManager;
            this.intent = intent;
        }

        public void success(Object output) {
            ChartItemDTO itemDTO = (ChartItemDTO) output;
            if (itemDTO != null) {
                // getRingBackToneDTOS must return a non-null list, because its size is read before
                // the redirect.
                itemDTO.getRingBackToneDTOS().size();
                this.intent.putExtra("key:data-item", itemDTO);
                FlowManager.handleRedirectIntent(this.intent, this.appManager.context);
            }
        }
    }
}
