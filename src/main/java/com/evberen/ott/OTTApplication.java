/*
 * A plain singleton class (not an Android Application subclass) that keeps process-wide state and
 * builds shared services. Screens share its static flags and view-visibility maps directly. It
 * lazily builds the media download stack: a database provider, a non-evicting cache, the download
 * manager, the tracker and several HTTP data source factories. It fetches section content through
 * OttSDK in two chained requests and reports one result to a stored callback. It also tracks the
 * signed-in mobile number, resets per-user state when that number changes and starts
 * SplashScreenActivity for external entry points. getInstance(Context) has to run before the
 * no-arg getInstance or getContext can return non-null.
 */
package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import androidx.room.Room;
import com.evberen.ott.database.OfflineDataBase;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetUtil;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.interfaces.WebLinkCallback;
import com.evberen.ott.models.ApplicationConfig;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.ContextWrapper;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;
import org.joda.time.DateTime;

public class OTTApplication {
    /**
     * The static flags from here on keep their values for the life of the process until some
     * screen sets them again; clearData does not touch them.
     */
    public static boolean IS_FROM_DETAILS_PAGE = false;
    /**
     * Created on first use by getApplicationConfig, so that getter never returns null.
     */
    private static ApplicationConfig mDisplayInfo;
    private static String autologinval;
    private static String autologinmode;
    public static LocationInfo locationInfo;
    public static Object item, prevItem, popupObject;
    public static boolean isActivityPaused;
    public static ArrayList<Country> countries = new ArrayList<>();
    public static boolean isFromActivateDeviceFragment = false;
    public static boolean SUBSCRIPTION_STATUS_SUCCESS = false;
    public static boolean IS_FROM_PARTNERS_PAGE = false;
    public static boolean IS_PLAYER_SCREEN_LOCKED = false;
    public static boolean IS_PLAYER_PRESENT = false;
    public static boolean searchClose;
    public static String sharedPath = "";
    public static String sharedPathTitle = "";
    public static boolean IS_FROM_ACTIVE_SCREEN_PAGE = false;
    public static boolean IS_FROM_AFTER_WEB_VIEW_FINISH = false;
    private static WebLinkCallback webLinkCallback;
    public static boolean isDrawerOpen = false;
    public static boolean is_nav_drawer = false;
    public static boolean is_Nav_fav = false;
    public static boolean is_from_recommendations = false;
    public static boolean fav = false;
    public static boolean is_Nav_fav_from_grid = false;
    public static boolean is_Nav_meta = false;
    public static boolean is_nav_home = false;
    public static boolean FAV_FROM_TAB = false;
    public static boolean favFromGrid = false;
    public static boolean isContentPlayed = false;
    public static boolean isSingleSectionApiCalled = false;
    public static boolean is_Nav_Tab_fav = false;
    public static boolean is_refresh_continue_watching = false;
    public static int partnerAutoplayBannerWidthPortrait = 0;
    public static boolean isShareInProgress = false;
    public static boolean exitPopupContentClicked = false;
    public static boolean isPlayerPage = false;
    public static boolean muteUnmuteSneakPeakPager = false;
    public static boolean playerPresent = false;
    public static boolean IS_TEXT_LOADER_SCREEN_ON = false;
    private static CleverTapAPI cleverTapAPIAdditionalInstance;
    public static boolean isTorcSDKIsIntitalized = false;
    public static boolean isIdentitySet = true;
    public static boolean isTrailerPaused = false;
    public static boolean SHOW_APP_OPEN_POPUP = true;
    public static boolean IS_FROM_CONTENT_MENU_DEEPLINK = false;
    public static boolean IS_INTERNAL_FLOW = false;
    public static boolean isPlayerResume = false;
    public static boolean minimizePlayer;
    /**
     * Holds the number with its 91- prefix as set by setMobileNumber; the launch methods pass it
     * to SplashScreenActivity, and both deeplink launches refuse to run while it is empty.
     */
    public String mobileNum = "";
    public static boolean IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING = false;
    public static boolean IS_SNEAK_PEAK_BANNER_PREVIEW_ADDED = false;
    public static boolean IS_TOP_BANNER_PREVIEW_PLAYING = false;
    public static boolean IS_TOP_BANNER_PREVIEW_ADDED = false;
    public static boolean IS_CLICKED_ON_PROMO_VIEW = false;
    public static boolean promotionalViewAllClick = false;
    public static boolean IS_FROM_SIGNIN = false;

    private static LocalBroadcastManager sLocalBroadcastManager;

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static OTTApplication sInstance;
    /**
     * Keyed by string identifiers of views; clearData empties these maps together with the other
     * visibility maps when the user changes.
     */
    public static HashMap<String, Boolean> isDaypartAttachedToWindowHashmap = new HashMap<>();
    public static HashMap<String, Integer> isDaypartContentPosition = new HashMap<>();
    public static String tabName = "home";
    /**
     * Created when the class first loads; the no-arg Handler constructor binds to that thread's
     * Looper, so the class must first load on a thread that has one, such as the main thread.
     */
    public static Handler cyclingHandler = new Handler();
    public static boolean IS_CLICKED_ON_NOTIFICATION = false;
    public static boolean IS_FROM_VOICE_SEARCH = false;

    public static HashMap<String, Boolean> isAttachedToWindowHashmap = new HashMap<>();
    public static HashMap<String, Boolean> isViewVisibleCompletelyHashmap = new HashMap<>();

    public static HashMap<String, Boolean> isPartnerAttachedToWindowHashmap = new HashMap<>();
    public static HashMap<String, Boolean> isPartnerViewVisibleCompletelyHashmap = new HashMap<>();
    public static boolean muteUnmutePartnerAutoPlayBannerContents = false;

    public static String visibleAutoplayBanner = "";
    public static String visiblePartnerAutoplayBanner = "";
    public static boolean IS_EXIT_PIP_MODE = false;
    public static boolean
            exitPopupApiCalled = false;

    public static boolean SUBTITLE_STATE = false;

    public static boolean PAUSE_PLAY_BACK = false;

    private String TAG = getClass().getSimpleName();
    /**
     * Holds the callback of the current section request; every delivery path in getSectionsData
     * sets it back to null after calling it, so each stored callback gets one result.
     */
    private MediaCatalogManager.MediaCatalogCallback<JsonObject> mMediaCatalogCallback;

    /**
     * The getters below hand out these live maps, so entries callers add are the same ones
     * clearData later wipes.
     */
    private HashMap<String, Integer> recordingDataTracker = new HashMap<>();
    private HashMap<String, String> pageDataTracker = new HashMap<>();
    public static boolean isUserChanged = false;
    /**
     * Guards initClevertap so CleverTap.init runs once per user; setMobileNumber sets it back to
     * false when the number changes.
     */
    private boolean isClevertapInitDone;

    public String userAgent;
    /**
     * The download objects are built lazily and live on the instance, so an instance created anew
     * by getInstance(Context) builds its own set.
     */
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private File downloadDirectory;
    private Cache downloadCache;
    private OfflineDao offlineDao;
    private static CleverTapAPI mClevertapApi;

    public DatabaseProvider databaseProvider;
    public static boolean IS_FROM_PREPAID_EXTERNAL_BROWSER = false;

    public Map<String, List<Card>> savedExploreModelsArrayList = new HashMap<>();

    public static Object pageData = null;

    /**
     * Stores the token and uuid in static fields; the msisdn argument is not kept.
     */
    public static void setAutoLogin(String msisdn, String prepareToken, String uuid) {
        autologinval = prepareToken;
        autologinmode = uuid;
    }

    public static ApplicationConfig getApplicationConfig() {
        if (mDisplayInfo == null) {
            mDisplayInfo = new ApplicationConfig();
        }
        return mDisplayInfo;
    }

    /**
     * Resets per-user caches: the page and recording trackers, the saved explore cards and the
     * static visibility and position maps. setMobileNumber calls it when a different number
     * arrives. The isEmpty checks only skip maps that are already empty.
     */
    public void clearData() {
        if (!pageDataTracker.isEmpty()) {
            pageDataTracker.clear();
        }

        if (!isDaypartAttachedToWindowHashmap.isEmpty()) {
            isDaypartAttachedToWindowHashmap.clear();
        }

        if (!isDaypartContentPosition.isEmpty()) {
            isDaypartContentPosition.clear();
        }

        if (!isAttachedToWindowHashmap.isEmpty()) {
            isAttachedToWindowHashmap.clear();
        }

        if (!recordingDataTracker.isEmpty()) {
            recordingDataTracker.clear();
        }

        if (!isViewVisibleCompletelyHashmap.isEmpty()) {
            isViewVisibleCompletelyHashmap.clear();
        }

        if (!isPartnerAttachedToWindowHashmap.isEmpty()) {
            isPartnerAttachedToWindowHashmap.clear();
        }

        if (!isPartnerViewVisibleCompletelyHashmap.isEmpty()) {
            isPartnerViewVisibleCompletelyHashmap.clear();
        }
        if (!savedExploreModelsArrayList.isEmpty()) {
            savedExploreModelsArrayList.clear();
        }
    }

    public HashMap<String, String> getPageDataTracker() {
        return pageDataTracker;
    }

    public HashMap<String, Integer> getRecordDataTracker() {
        return recordingDataTracker;
    }

    /**
     * Sets the process-wide default locale to en_US and hands the same locale to
     * ContextWrapper.wrap; the French and Portuguese variants below do the same with fr_SN and
     * pt_BR.
     */
    public static void setLocaleEnglish(Context context) {
        Locale.setDefault(new Locale("en", "US"));
        ContextWrapper.wrap(context, new Locale("en", "US"));
    }

    public static void setLocaleFrench(Context context) {
        Locale.setDefault(new Locale("fr", "SN"));
        ContextWrapper.wrap(context, new Locale("fr", "SN"));
    }

    public static void setLocalePortuguese(Context context) {
        Locale.setDefault(new Locale("pt", "BR"));
        ContextWrapper.wrap(context, new Locale("pt", "BR"));
    }

    /**
     * Private, so instances come only from getInstance. Builds the Room database named
     * offline_downloads for the offline DAO and takes the user agent from the http.agent system
     * property. It also applies the stored day-mode preference to the whole app.
     */
    private OTTApplication(Context context) {
        this.context = context.getApplicationContext();
        offlineDao = Room.databaseBuilder(this.context, OfflineDataBase.class, "offline_downloads").build().offlineDao();
        userAgent = System.getProperty("http.agent");
        boolean isDayMode = Preferences.instance(context).getBooleanPreference("dayMode");
        // A true dayMode forces the light theme; when the preference reads false, the dark theme
        // is forced.
        if (isDayMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * Returns the existing instance only when the static context is also set; otherwise it builds
     * a new one from the given context and replaces any earlier instance. Before building, it
     * installs a StrictMode thread policy built with no detections, which replaces whatever policy
     * the calling thread had.
     */
    public static OTTApplication getInstance(Context context) {
        if (sInstance != null) {
            if (OTTApplication.context != null) {
                return sInstance;
            } else {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
                StrictMode.setThreadPolicy(policy);

                sInstance = new OTTApplication(context);
                return sInstance;
            }
        } else {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
            StrictMode.setThreadPolicy(policy);

            sInstance = new OTTApplication(context);
            return sInstance;
        }
    }

    /**
     * Builds an instance only if the Context variant stored a context earlier; when neither exists
     * it returns null, so code that may run first must check the result.
     */
    public static OTTApplication getInstance() {

        if (sInstance == null) {
            if (context != null) {
                sInstance = new OTTApplication(context);
            }
        }
        return sInstance;
    }

    public void setWebLinkCallback(WebLinkCallback callback) {
        webLinkCallback = callback;
    }

    /**
     * Both download getters call initDownloadManager first, so the manager and the tracker are
     * always created together on first access.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Caches the first LocalBroadcastManager obtained; later calls return that one whatever
     * context they pass.
     */
    public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        if (sLocalBroadcastManager == null) {
            sLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        }

        return sLocalBroadcastManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized so concurrent first calls create a single manager. Java evaluates arguments
     * left to right, so getDatabaseProvider runs before getDownloadCache and the provider exists
     * when the cache is built with it. Downloads run on a pool of six threads. The tracker gets
     * the read-only cache factory for reading and the Cronet or default HTTP factory for fetching.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(
                    context,
                    getDatabaseProvider(),
                    getDownloadCache(),
                    buildHttpDataSourceFactory(),
                    Executors.newFixedThreadPool(6));
            downloadTracker =
                    new DownloadTracker(
                            context,
                            buildDataSourceFactory(),
                            getHttpDataSourceFactory(context),
                            downloadManager);
        }
    }

    /**
     * This is the only place databaseProvider is created; getDownloadCache reads the field
     * directly, so this has to run before the cache is built.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Builds the SimpleCache in a downloads folder under the download directory. NoOpCacheEvictor
     * never removes entries, so downloaded media stays until it is deleted explicitly. It expects
     * databaseProvider to be set already, which initDownloadManager ensures.
     */
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), "downloads");
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(), databaseProvider);
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to the internal files directory when
     * getExternalFilesDir returns null because external storage is unavailable.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Builds a cache-first reader over the given upstream. With a null write sink, data fetched
     * from upstream is not added to the cache. FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error
     * fall through to the upstream source.
     */
    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * Returns a new plain HTTP factory carrying the device user agent on each call.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    /**
     * Adds two default headers to every request: sessionid carries key and token carries value.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(String key, String value) {
        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("sessionid", key);
        requestProperties.put("token", value);
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent).setDefaultRequestProperties(requestProperties);
    }

    /**
     * Serves downloaded media from the download cache and sends anything uncached through a
     * DefaultDataSource, which also handles local file and asset URIs besides HTTP.
     */
    public DataSource.Factory buildDataSourceFactory() {

        DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context, buildHttpDataSourceFactory());
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    /**
     * Same as the plain variant, except that network requests carry the sessionid and token
     * headers from buildHttpDataSourceFactory(key, value).
     */
    public DataSource.Factory buildDataSourceFactory(String key, String value) {

        DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context, buildHttpDataSourceFactory(key, value));
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    /**
     * Skips the download cache entirely; it uses OkHttp with persisted cookies and reports
     * transfers to the given bandwidth meter.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Each call builds a new OkHttpClient and cookie jar, but SharedPrefsCookiePersistor keeps
     * cookies in SharedPreferences, so they carry across calls and restarts.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {

        PersistentCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(cookieJar).build();
        return new OkHttpDataSourceFactory(okHttpClient, userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Built once and kept in a static field. It tries Cronet first with its own single-thread
     * executor; if CronetUtil yields no engine or throws, it falls back to the
     * DefaultHttpDataSource factory. With a null context and nothing cached yet, it returns null.
     */
    public synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null && context != null) {
            Context applicationContext = context.getApplicationContext();
            try {
                CronetEngine cronetEngine = CronetUtil.buildCronetEngine(applicationContext);
                if (cronetEngine != null) {
                    httpDataSourceFactory =
                            new CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor())
                                    .setUserAgent(userAgent);
                } else {
                    httpDataSourceFactory = buildHttpDataSourceFactory();
                }
            } catch (Exception ignored) {
                httpDataSourceFactory = buildHttpDataSourceFactory();
            }
        }
        return httpDataSourceFactory;
    }

    /**
     * Static, so the factory chosen once is shared by every instance and survives instance
     * replacement.
     */
    private static HttpDataSource.Factory httpDataSourceFactory;

    public static Context getContext() {
        return context;
    }

    public static WebLinkCallback getWebLinkCallback() {
        return webLinkCallback;
    }

    public OfflineDao getOfflineDao() {
        return offlineDao;
    }

    /**
     * Reads the number setMobileNumber stored in the SDK preferences file and returns it after
     * passing it through CipherUtils with the false flag; it needs the static context to be set.
     */
    public static String getMobileNumber() {
        String mobileNumber = PreferencesUtils.getString(context, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_lsdk_mobile_number");
        mobileNumber = CipherUtils.getobfuscatedData(mobileNumber, false, context);
        return mobileNumber;
    }

    /**
     * Cache lifetime passed to getViAppSectionsContent; it starts at 30 and is replaced whenever
     * the SDK config supplies a parsable value.
     */
    public int cacheDurInMins = 30;

    /**
     * Entry point for section content. It stores the callback, then either initializes the SDK
     * without configs and continues in getSectionsData on success, or goes straight there when an
     * SDK instance exists. Error codes mark where the chain stopped: -1 for init, -2 for no SDK,
     * -3 for the content request, -4 for bad or incomplete JSON and -5 for the section-list
     * request.
     */
    public void getViAppSectionsData(Context con, String platform, String tenantCode, MediaCatalogManager.MediaCatalogCallback<JsonObject> callback) {
        MediaCatalogManager.MediaCatalogCallback<JsonObject> mediaCatalogCallback = callback;
        OttSDK.setChukersEnabled(false);
        this.mMediaCatalogCallback = mediaCatalogCallback;
        if (OttSDK.getInstance() == null) {
            // Writes the header version 13 and the client version into the SDK preferences before
            // initialization starts; the same 13 is also passed to initWithoutConfigsData.
            PreferencesUtils.putInt(con, PreferencesUtils.SDK_PREFERENCE_NAME, "api_header_ucv", 13);
            PreferencesUtils.putString(con, PreferencesUtils.SDK_PREFERENCE_NAME, "client_app_version", "3.1.4");
            OttSDK.initWithoutConfigsData(con, Constants.DEVICE_ID, UiUtils.getTenantBuildType(con), 13, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // An init that reports success but leaves no instance is reported as -1 to the
                    // passed callback; this path leaves mMediaCatalogCallback set.
                    if (OttSDK.getInstance() == null) {
                        if (callback != null) {
                            callback.onFailure(new Error(-1, "Something went wrong"));
                        }
                    } else {
                        CustomLog.e(TAG, "on success : " + s);
                        getSectionsData(con, platform, tenantCode);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    CustomLog.e(TAG, "on failure");
                    // Reports -1 with the SDK's message, clears the stored callback and then logs
                    // the error through NavigationUtils.
                    if (mMediaCatalogCallback != null) {
                        mMediaCatalogCallback.onFailure(new Error(-1, error.getMessage()));
                        mMediaCatalogCallback = null;
                    }
                    NavigationUtils.logKibanaError("OTTApplication", "API", "initWithoutConfigsData", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                }

                @Override
                public void onProgressChanged(double v) {

                }
            });
        } else {
            getSectionsData(con, platform, tenantCode);
        }
    }

    /**
     * Runs only after an SDK instance exists. It refreshes cacheDurInMins from config, fetches the
     * time-slot map of sections, builds the content URL from it and fetches that content,
     * delivering the outcome once to mMediaCatalogCallback.
     */
    private void getSectionsData(Context con, String platform, String tenantCode) {
        OttSDK ottSDK = OttSDK.getInstance();

        if (ottSDK == null) {
            if (mMediaCatalogCallback != null) {
                mMediaCatalogCallback.onFailure(new Error(-2, "Something went wrong"));
                mMediaCatalogCallback = null;
            }
            return;
        }

        // The config lookup is optional; if any piece is missing or the value does not parse, the
        // previous cacheDurInMins stays.
        if (ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null) {
            Configs config = ottSDK.getApplicationManager().getAppConfigurations();
            if (config != null && !TextUtils.isEmpty(config.getLsdkViAppSectionCacheDuration())) {
                String mins = config.getLsdkViAppSectionCacheDuration() ;
                try {
                    // configured duration is in seconds
                    cacheDurInMins = Integer.parseInt(mins) / 60;
                    CustomLog.d("CACHE", "cache " + cacheDurInMins);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // This first request fetches the JSON that maps time slots to section lists; the nested
        // request further down fetches the content for those sections.
        ottSDK.getMediaManager().getViAppSectionsJson(true, new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                CustomLog.e(TAG, "getViAppSectionsJson success : " + jsonObject.toString());
                try {
                    JsonArray timeslots = null;
                    if (jsonObject.has("timeslots")) {
                        timeslots = (JsonArray) jsonObject.get("timeslots");
                    }

                    // When the response has no "timeslots" entry, the stored callback is told
                    // through the catch as error -4.
                    if (timeslots != null) {
                        String timeSlot = getTimeSlot(timeslots);
                        // The key is platform_tenant_slot; for example, platform android, tenant
                        // vi and slot MORNING give android_vi_MORNING. When that key is absent,
                        // the _DEFAULT key for the same platform and tenant is used. A missing key
                        // or wrong type throws and becomes -4 in the catch.
                        String likelyValue = platform + "_" + tenantCode + "_" + timeSlot;
                        JsonObject sectionsObject;
                        if (jsonObject.has(likelyValue)) {
                            sectionsObject = (JsonObject) jsonObject.get(likelyValue);
                        } else {
                            sectionsObject = (JsonObject) jsonObject.get(platform + "_" + tenantCode + "_" + "DEFAULT");
                        }
                        JsonArray jsonArray = (JsonArray) sectionsObject.get("sections");
                        // String.valueOf on a JSON string keeps its surrounding quotes, which is
                        // why quotes are stripped from the URL further down.
                        String endPoint = String.valueOf(jsonObject.get("end_point"));
                        StringBuilder sections = new StringBuilder();
                        // Sections ["a","b"] build "a","b", with quotes, which becomes a,b, after
                        // quote removal and a,b once the trailing comma is cut; an empty array
                        // leaves an empty string.
                        for (Object o : jsonArray) {
                            sections.append(o).append(",");
                        }
                        CustomLog.d("DEBUG", "codes " + sections.toString());
                        String codes = sections.toString().replaceAll("\"", "");
                        CustomLog.d("DEBUG", "codes " + codes);
                        if (codes.endsWith(","))
                            codes = codes.substring(0, codes.length() - 1);
                        // String.replace treats the placeholder literally, so the dollar signs in
                        // $section_name$ need no escaping.
                        String url = endPoint.replace("$section_name$", codes);
                        url = url.replaceAll("\"", "");
                        CustomLog.d("DEBUG", "url " + url);
                        // Passes the cache lifetime in minutes worked out above.
                        ottSDK.getMediaManager().getViAppSectionsContent(url, true, cacheDurInMins, new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                if (mMediaCatalogCallback != null) {
                                    mMediaCatalogCallback.onSuccess(jsonObject);
                                    mMediaCatalogCallback = null;
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (mMediaCatalogCallback != null) {
                                    mMediaCatalogCallback.onFailure(new Error(-3, error.getMessage()));
                                    mMediaCatalogCallback = null;
                                }
                                NavigationUtils.logKibanaError("OTTApplication", "API", "getViAppSectionsContent", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                            }
                        });
                    } else {
                        throw new IllegalStateException("timeslots missing");
                    }
                } catch (Exception e) {
                    if (mMediaCatalogCallback != null) {
                        mMediaCatalogCallback.onFailure(new Error(-4, e.getMessage()));
                        mMediaCatalogCallback = null;
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                CustomLog.e(TAG, "getViAppSectionsJson Failure : " + error.getMessage());
                if (mMediaCatalogCallback != null) {
                    mMediaCatalogCallback.onFailure(new Error(-5, error.getMessage()));
                    mMediaCatalogCallback = null;
                }
                NavigationUtils.logKibanaError("OTTApplication", "API", "getViAppSectionsJson", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
            }
        });
    }

    /**
     * Matches the current hour, from 0 to 23 and unpadded so that 9 a.m. is "9", against the keys
     * of each object in the array, and returns the first match with quotes stripped. No match, a
     * non-object entry or any other exception yields DEFAULT, which steers getSectionsData to the
     * default section key.
     */
    @NonNull
    private static String getTimeSlot(JsonArray timeslots) {
        try {
            String defaultValue = "DEFAULT";
            String currentHours = DateTime.now().hourOfDay().get() + "";
            for (int i = 0; i < timeslots.size(); i++) {
                if (timeslots.get(i) != null) {
                    JsonObject timeSlots = (JsonObject) timeslots.get(i);
                    if (timeSlots.has(currentHours)) {
                        return (String.valueOf(timeSlots.get(currentHours)).replaceAll("\"", ""));
                    }
                }
            }
            return defaultValue;
        } catch (Exception e) {
            return "DEFAULT";
        }
    }

    /**
     * Ignores null, so this setter never clears an instance set earlier.
     */
    public void setClevertapInstance(CleverTapAPI api) {
        if (api != null) {
            mClevertapApi = api;
        }
    }

    public static CleverTapAPI getCleverTap() {
        return mClevertapApi;
    }

    public static CleverTapAPI getCleverTapAPIAdditionalInstance() {
        return cleverTapAPIAdditionalInstance;
    }

    public static void setIdentityflag(boolean flag) {
        isIdentitySet = flag;
    }

    /**
     * Runs CleverTap.init at most once until setMobileNumber resets the flag for a new user.
     */
    public void initClevertap(Context context) {
        if (!isClevertapInitDone) {
            CleverTap.init(context);
            isClevertapInitDone = true;
        }
    }

    /**
     * The previous number is read before the new one is written, so the comparison further down
     * sees the old value.
     */
    public void setMobileNumber(String mobileNum) {
        String lastUserNumber = PreferencesUtils.getString(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "pref_lsdk_mobile_number");
        if (!TextUtils.isEmpty(lastUserNumber)) {
            lastUserNumber = CipherUtils.getobfuscatedData(lastUserNumber, false, context);
        } else {
            lastUserNumber = "";
        }

        // An empty argument writes nothing and leaves this.mobileNum as it was; that older value
        // is then what gets compared with the stored number.
        if (!TextUtils.isEmpty(mobileNum)) {
            // A number already containing 91- is kept as given; 12345 becomes 91-12345.
            if (mobileNum.contains("91-"))
                this.mobileNum = mobileNum;
            else
                this.mobileNum = "91-" + mobileNum;
            PreferencesUtils.putString(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "pref_lsdk_mobile_number", this.mobileNum);
        }

        // A first-ever number, with nothing stored yet, also counts as a change. The reset clears
        // caches, the recent search keywords and the default language preference, and sets the
        // identity flag to false.
        if (TextUtils.isEmpty(lastUserNumber) || !lastUserNumber.equalsIgnoreCase(this.mobileNum)) {
            //immediately set the application isClevertapInitDone false.
            isClevertapInitDone = false;
            isUserChanged = true;
            clearData();
            Preferences.instance(getContext()).setLinkedHashsetList("RECENT_SEARCH_KEYWORDS_NEW", new LinkedHashSet<>());
            PreferencesUtils.putString(OTTApplication.getContext(), "pref_file_name", "pref_default_language", "");
            setIdentityflag(false);
        }
    }

    /**
     * Starts SplashScreenActivity from the stored application context; FLAG_ACTIVITY_NEW_TASK is
     * required because the start comes from a non-activity context. It also sets
     * SHOW_APP_OPEN_POPUP back to true.
     */
    public void launchViLite() {
        if (context != null) {
            SHOW_APP_OPEN_POPUP = true;
            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("launchingFromOtherApp", true);
            intent.putExtra("mobileNum", mobileNum);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            CustomLog.e("ViLite", "kindly provide mobile number");
        }
    }

    /**
     * Same launch as launchViLite, but SHOW_APP_OPEN_POPUP is left unchanged.
     */
    public void refreshAfterSubscription() {
        if (context != null) {
            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("launchingFromOtherApp", true);
            intent.putExtra("mobileNum", mobileNum);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            CustomLog.e("ViLite", "kindly provide mobile number");
        }
    }

    /**
     * Needs a context, a deeplink and a number set through setMobileNumber; if any is missing, it
     * logs and returns without launching. The static flag is set before the activity starts.
     */
    public void launchContentDeeplink(Context context, String contentDetailDeeplink) {
        if (context == null || TextUtils.isEmpty(contentDetailDeeplink) || TextUtils.isEmpty(mobileNum)) {
            CustomLog.e("ViLite", "kindly provide content deeplink and set mobile number ");
            return;
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("mobileNum", mobileNum);
        intent.putExtra("contentDeepLink", contentDetailDeeplink);
        IS_FROM_CONTENT_MENU_DEEPLINK = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same checks and flag as launchContentDeeplink, but the path goes under the deeplink_path
     * extra instead of contentDeepLink.
     */
    public void viLiteLaunchDeeplink(Context context, String deeplink) {
        if (context == null || TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(mobileNum)) {
            CustomLog.e("ViLite", "kindly provide deeplink path and mobile number ");
            return;
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("mobileNum", mobileNum);
        intent.putExtra("deeplink_path", deeplink);
        IS_FROM_CONTENT_MENU_DEEPLINK = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
