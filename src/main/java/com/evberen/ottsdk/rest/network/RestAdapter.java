/*
 * Builds and caches the Retrofit instances the SDK uses to reach its backend, one per kind of
 * service, each over an OkHttp client made by getHttpClient. The singleton RestAdapter holds a
 * PreferenceManager. Its app initial data supplies each service's base URL, and its session id,
 * tenant code and device id become request headers. Most getters build their Retrofit on first use
 * and reuse it afterwards, so base URLs and header values stay as they were at build time until
 * resetClient clears the cached instances. Depending on SDK flags, a client may also get a
 * response cache, a Chucker inspector and a certificate pin, and the builders set a main-thread
 * callback executor.
 */
package com.evberen.ottsdk.rest.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.Gson;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    /**
     * Base URL for getRetrofit and getHeaderClient; each build reads the field's current value,
     * while the static retrofit below keeps the value it held when the class was loaded.
     */
    public static String OTT_BASE_URL = "https://api.ott-service.example";


    /**
     * Source of base URLs and header values; set through setPreferenceManager, or created on
     * demand by most client getters while still null.
     */
    private PreferenceManager preferenceManager;
    /**
     * Static and replaced on every getInstance call, so the cache directory, Chucker and
     * preference reads all use the context passed most recently.
     */
    private static Context mContext;

    /**
     * Holds the OkHttpClient built most recently by either getHttpClient overload, so cancelAll
     * reaches only that client's queued and running calls.
     */
    public OkHttpClient okClient;
    /**
     * Every Retrofit callback runs on the main thread, as the callers (views, fragments) expect;
     * each builder names this executor instead of relying on Retrofit's platform detection.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        // Handler bound to the main looper; execute posts each callback to the main thread's
        // message queue, so it runs after the work already queued there.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    /**
     * Built when the class loads, with no custom client; getRetrofit replaces it with a fully
     * configured instance on each call.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(OTT_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Cached per-service instances; each stays null until its getter builds it, and resetClient
     * sets most of them back to null.
     */
    private static Retrofit ottClientKeyLoginRetrofit = null;
    private static Retrofit ottRetrofit = null;
    private static Retrofit viAppSectionsDataRetrofit = null;
    private static Retrofit ottHeaderRetrofit = null;
    private static Retrofit ottLocationRetrofit = null;
    private static Retrofit ottInstallReferrerRetrofit = null;
    private static Retrofit ottSearchRetrofit = null;
    private static Retrofit ottOTPRetrofit = null;
    private static Retrofit ottPaymentRetrofit = null;
    private static Retrofit ottGuideRetrofit = null;
    private static Retrofit ottLocalNowRetrofit = null;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static RestAdapter instance = null;
    /**
     * Global switch that getHttpClient(String) reads at build time; it has no effect on clients
     * that already exist.
     */
    private static boolean enableCache = false;
    public static String TAG = "RestAdapter";
    /**
     * When non-empty, sent as the True-Client-IP header by every client's header interceptor; it
     * is read on each request, so a change also reaches clients that are already built.
     */
    public String mTrueClientIP = "";


    /**
     * Creates the single instance lazily; the context is stored even when the instance already
     * exists, so every call updates the shared mContext.
     */
    public static RestAdapter getInstance(Context context) {
        mContext = context;
        // The check outside the lock skips locking once the instance exists; the second check
        // inside stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RestAdapter.class) {
                if (instance == null) {
                    instance = new RestAdapter();
                }
            }
        }
        return instance;
    }

    private RestAdapter() {

    }

    /**
     * Cancels every queued and running call on okClient's dispatcher; calls on clients built
     * earlier have their own dispatchers and are not reached. Does nothing before any client is
     * built.
     */
    public void cancelAll() {

        if (okClient != null) {
            okClient.dispatcher().cancelAll();
        }

    }

    /**
     * Drops the cached Retrofits so the next getter call rebuilds them with current base URLs and
     * headers; a new session id reaches their requests only after this runs. ottHeaderRetrofit and
     * the shared cache are kept.
     */
    public void resetClient() {
        ottRetrofit = null;
        ottClientKeyLoginRetrofit = null;
        viAppSectionsDataRetrofit = null;
        ottSearchRetrofit = null;
        ottLocationRetrofit = null;
        ottInstallReferrerRetrofit = null;
        ottOTPRetrofit = null;
        ottPaymentRetrofit = null;
        ottGuideRetrofit = null;
        ottLocalNowRetrofit = null;
    }

    /**
     * Replaces the Cache-Control of every network response with max-age=120 (two minutes),
     * whatever the server sent, so OkHttp's cache treats the response as fresh for two minutes. As
     * a network interceptor, the header it rewrites is the one the cache sees before storing.
     */
    public static Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                CacheControl cacheControl;

                cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();

                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }


    /**
     * Adds the collected headers and the optional True-Client-IP to each outgoing request, and
     * undoes the percent-encoding of '&' and '='. The map is filled once when the client is built,
     * so later session or tenant changes need a new client.
     */
    @NonNull
    private Interceptor getInterceptor(HashMap<String, String> headerParams) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest;

                String oldUrl = request.url().toString();
                Request.Builder requestBuilder = request.newBuilder();
                // addHeader appends rather than replaces, so a header the request already carries
                // keeps its value and gains a second one.
                for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }

                if (mTrueClientIP != null && mTrueClientIP.length() > 0) {
                    OttLog.error(TAG, "sending trueclient ip " + mTrueClientIP);
                    // header() replaces any True-Client-IP value the request already had, unlike
                    // the loop above.
                    requestBuilder.header("True-Client-IP", mTrueClientIP);
                }
                // Undo percent-encoding of '&' and '=' in the request URL
                if (oldUrl.contains("%26") || oldUrl.contains("%3D")) {
                    if (oldUrl.contains("%26")) {
                        oldUrl = oldUrl.replace("%26", "&");
                    }
                    if (oldUrl.contains("%3D")) {
                        oldUrl = oldUrl.replace("%3D", "=");
                    }
                    newRequest = requestBuilder.url(oldUrl).build();
                } else {
                    // A URL with neither escape is left as its original HttpUrl.
                    newRequest = requestBuilder.build();
                }

                // Later interceptors and the network see newRequest, so Chucker, added after this
                // interceptor on the same builder, records the added headers.
                return chain.proceed(newRequest);
            }
        };
    }


    /**
     * Returns the main API Retrofit, built once from the initial data's api URL and then reused.
     * The initial data must be loaded before the first call: with no api value baseurl stays
     * empty, and Retrofit's baseUrl rejects an empty string with an IllegalArgumentException.
     */
    public Retrofit getApiClient() {
        if (ottRetrofit == null) {
            String baseurl = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                baseurl = preferenceManager.getAppInitialData().getApi();
            }
            // The fallback manager gives getHttpClient, which reads the session id, tenant code
            // and device id straight from preferenceManager, an object to read from; its device id
            // comes from the OttSDK singleton.
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
            // The client is built only here, so its session-id header is the value stored now; a
            // later login reaches this Retrofit only after resetClient.
            ottRetrofit = new Retrofit.Builder()
                    .baseUrl(baseurl).client(getHttpClient(baseurl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
        } else {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
        }
        return ottRetrofit;
    }

    /**
     * Uses the location URL when set, otherwise the api URL, otherwise an empty string; the result
     * is cached until resetClient.
     */
    public Retrofit getLocationClient() {
        if (ottLocationRetrofit == null) {

            String locationURL = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getLocation() != null) {
                locationURL = preferenceManager.getAppInitialData().getLocation();
            } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                locationURL = preferenceManager.getAppInitialData().getApi();
            }
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getLocationClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getLocationClient - baseurl :  " + locationURL);
            ottLocationRetrofit = new Retrofit.Builder()
                    .baseUrl(locationURL).client(getHttpClient(locationURL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return ottLocationRetrofit;
    }

    /**
     * Same lookup as getLocationClient with the search URL first; unlike the OTP, payment and
     * guide getters, a blank but non-null search URL is used as it is rather than falling back to
     * api.
     */
    public Retrofit getSearchClient() {
        if (ottSearchRetrofit == null) {
            String searchURL = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getSearch() != null) {
                searchURL = preferenceManager.getAppInitialData().getSearch();
            } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                searchURL = preferenceManager.getAppInitialData().getApi();
            }
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getSearchClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getSearchClient - baseurl :  " + searchURL);
            ottSearchRetrofit = new Retrofit.Builder()
                    .baseUrl(searchURL).client(getHttpClient(searchURL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        } else {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
        }
        return ottSearchRetrofit;
    }

    /**
     * Takes the OTP URL only when it has non-whitespace text; a value of "  " falls through to the
     * api URL.
     */
    public Retrofit getOTPClient() {
        if (ottOTPRetrofit == null) {
            String otpURL = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getOtpURL() != null
                    && preferenceManager.getAppInitialData().getOtpURL().trim().length() > 0) {
                otpURL = preferenceManager.getAppInitialData().getOtpURL();
            } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                otpURL = preferenceManager.getAppInitialData().getApi();
            }
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getAPIClient - baseurl :  " + otpURL);
            ottOTPRetrofit = new Retrofit.Builder()
                    .baseUrl(otpURL).client(getHttpClient(otpURL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
        } else {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
        }
        return ottOTPRetrofit;
    }

    /**
     * Same choice for the payment gateway URL: a non-blank value first, then api, then an empty
     * string.
     */
    public Retrofit getPaymentClient() {
        if (ottPaymentRetrofit == null) {
            String paymentGatewayUrl = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getPaymentGateWayUrl() != null
                    && preferenceManager.getAppInitialData().getPaymentGateWayUrl().trim().length() > 0) {
                paymentGatewayUrl = preferenceManager.getAppInitialData().getPaymentGateWayUrl();
            } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                paymentGatewayUrl = preferenceManager.getAppInitialData().getApi();
            }
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getAPIClient - baseurl :  " + paymentGatewayUrl);
            ottPaymentRetrofit = new Retrofit.Builder()
                    .baseUrl(paymentGatewayUrl).client(getHttpClient(paymentGatewayUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
        } else {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
        }
        return ottPaymentRetrofit;
    }

    /**
     * Picks a non-blank guide URL, else the api URL; unlike the other getters it creates no
     * fallback PreferenceManager, so setPreferenceManager or an earlier getter must have supplied
     * one before getHttpClient reads header values.
     */
    public Retrofit getGuideClient() {
        if (ottGuideRetrofit == null) {
            String guideUrl = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getGuideURL() != null
                    && preferenceManager.getAppInitialData().getGuideURL().trim().length() > 0) {
                guideUrl = preferenceManager.getAppInitialData().getGuideURL();
            } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                guideUrl = preferenceManager.getAppInitialData().getApi();
            }
            ottGuideRetrofit = new Retrofit.Builder()
                    .baseUrl(guideUrl).client(getHttpClient(guideUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return ottGuideRetrofit;
    }

    /**
     * Builds a new Retrofit and OkHttpClient on every call, so headers are current each time, and
     * it also overwrites okClient and the static retrofit field.
     */
    public Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(OTT_BASE_URL).client(getHttpClient(OTT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit;
    }

    /**
     * Built once against OTT_BASE_URL and not cleared by resetClient, so its headers stay those
     * present at first use.
     */
    public Retrofit getHeaderClient() {
        if (ottHeaderRetrofit == null) {
            ottHeaderRetrofit = new Retrofit.Builder()
                    .baseUrl(OTT_BASE_URL).client(getHttpClient(OTT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }

        return ottHeaderRetrofit;
    }

    /**
     * A null argument is ignored, so an existing manager cannot be cleared through this setter.
     */
    public void setPreferenceManager(PreferenceManager preferenceManager) {
        if (preferenceManager != null) {
            this.preferenceManager = preferenceManager;
        }
    }

    /**
     * Converts by turning the JSONObject back into text and parsing it with a fresh Gson; any
     * failure, including a null object or text Gson cannot map onto c, returns null instead of
     * throwing.
     */
    public <T> T getDataFromJSONObject(JSONObject object, Class<T> c) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(object.toString(), c);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Same rewrite as the two-minute version, with an age in minutes chosen by the caller: 5 gives
     * max-age=300. cacheDur is final so the anonymous interceptor can capture it.
     */
    public static Interceptor provideCacheInterceptor(final int cacheDur) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                CacheControl cacheControl;

                cacheControl = new CacheControl.Builder()
                        .maxAge(cacheDur, TimeUnit.MINUTES)
                        .build();

                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * Separate Retrofit for the api URL with its own cache settings, stored in
     * viAppSectionsDataRetrofit. The arguments take effect only when it is built: once it exists,
     * later calls return it whatever cacheEnabled and cacheDuration they pass, until resetClient.
     */
    public Retrofit getApiClient(boolean cacheEnabled, int cacheDuration) {
        if (viAppSectionsDataRetrofit == null) {
            String baseurl = "";
            if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                    && preferenceManager.getAppInitialData().getApi() != null) {
                baseurl = preferenceManager.getAppInitialData().getApi();
            }
            if (preferenceManager == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager null");
                OttLog.error(TAG, "getAPIClient - preferencemanager creating new object");
                preferenceManager = new PreferenceManagerImp(mContext, String.valueOf(OttSDK.getInstance().getDeviceID()));
            }
            if (preferenceManager.getAppInitialData() == null) {
                OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
            }
            OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
            viAppSectionsDataRetrofit = new Retrofit.Builder()
                    .baseUrl(baseurl).client(getHttpClient(baseurl, cacheEnabled, cacheDuration))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
        } else {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
        }
        return viAppSectionsDataRetrofit;
    }




    /**
     * Builds a fresh OkHttpClient for one base URL. It adds the header interceptor first, then the
     * two-minute cache rewrite and the shared cache when enableCache is set, then logging,
     * optional Chucker and an optional certificate pin for the URL's host. Header values are read
     * from preferenceManager at this point, so it must not be null.
     */
    public OkHttpClient getHttpClient(String baseURL) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor write nothing as configured.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        if (preferenceManager.getSessionId() != null){
            headerParams.put("session-id", preferenceManager.getSessionId());
            OttLog.error(TAG, "Request header session id : set");
        }

        if (preferenceManager.getTenantCode() != null){
            headerParams.put("tenant-code", preferenceManager.getTenantCode());
        }

        headerParams.put("box-id", preferenceManager.getDeviceUniqueId());
        // The ucv header is read through PreferencesUtils under the api_header_ucv key, with
        // OttSDK.ucvVersion passed as the default.
        headerParams.put("ucv", String.valueOf(PreferencesUtils.getInt(mContext, PreferencesUtils.SDK_PREFERENCE_NAME,"api_header_ucv", OttSDK.ucvVersion)));
        OkHttpClient.Builder okHttpClientBuilder = null;
        // The cache interceptor is added after the header interceptor among network interceptors.
        // Requests pass through header then cache interceptor, and responses come back in reverse,
        // so the rewritten Cache-Control reaches OkHttp's cache, which sits above all network
        // interceptors.
        if (enableCache) {
            okHttpClientBuilder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerParams))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .addInterceptor(logging)
                    .cache(provideCache());

        } else {
            // Without enableCache no Cache is set, so no response is stored and each call goes to
            // the network.
            okHttpClientBuilder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerParams))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging);
        }
        // Chucker is added last among network interceptors, so it records each request after the
        // header and URL changes and each response before any cache rewrite of its Cache-Control.
        if (OttSDK.chuckersEnabled) {
            ChuckerInterceptor chuckerInterceptor = new ChuckerInterceptor.Builder(mContext)
                    .collector(new ChuckerCollector(mContext))
                    // Maximum length of request and response content stored; longer content is truncated.
                    .maxContentLength(250_000L)
                    // Don't read the whole response body when the client does not consume it completely.
                    .alwaysReadResponseBody(false)
                    .build();
            okHttpClientBuilder.addNetworkInterceptor(chuckerInterceptor);
        }
        if (OttSDK.sslPinningEnabled && OttSDK.getInstance() != null) {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add(getDomain(baseURL), OttSDK.getInstance() != null ? OttSDK.getInstance().getDomainCertificate() : "")
                    .build();
            okHttpClientBuilder.certificatePinner(certificatePinner);
        }
        // Overwrites okClient, so cancelAll now targets this client.
        okClient = okHttpClientBuilder.build();
        return okClient;

    }

    /**
     * Same assembly as getHttpClient(String), except the caller decides caching and its duration
     * instead of the enableCache flag and the fixed two minutes; both overloads share one Cache
     * through provideCache.
     */
    public OkHttpClient getHttpClient(String baseURL, boolean cacheEnabled, int cacheDuration) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        if (preferenceManager.getSessionId() != null){
            headerParams.put("session-id", preferenceManager.getSessionId());
            OttLog.error(TAG, "Request header session id : set");
        }

        if (preferenceManager.getTenantCode() != null){
            headerParams.put("tenant-code", preferenceManager.getTenantCode());
        }

        headerParams.put("box-id", preferenceManager.getDeviceUniqueId());
        headerParams.put("ucv", String.valueOf(PreferencesUtils.getInt(mContext, PreferencesUtils.SDK_PREFERENCE_NAME,"api_header_ucv", OttSDK.ucvVersion)));
        OkHttpClient.Builder okHttpClientBuilder = null;
        // With cacheEnabled, a cacheDuration of 10 makes every response cacheable for 600 seconds.
        if (cacheEnabled) {
            okHttpClientBuilder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerParams))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(provideCacheInterceptor(cacheDuration))
                    .addInterceptor(logging)
                    .cache(provideCache());

        } else {
            okHttpClientBuilder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headerParams))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging);
        }
        if (OttSDK.chuckersEnabled) {
            ChuckerInterceptor chuckerInterceptor = new ChuckerInterceptor.Builder(mContext)
                    .collector(new ChuckerCollector(mContext))
                    // Maximum length of request and response content stored; longer content is truncated.
                    .maxContentLength(250_000L)
                    // Don't read the whole response body when the client does not consume it completely.
                    .alwaysReadResponseBody(false)
                    .build();
            okHttpClientBuilder.addNetworkInterceptor(chuckerInterceptor);
        }
        // Same host-only pin as the other overload; getDomain reduces the base URL to its host.
        if (OttSDK.sslPinningEnabled && OttSDK.getInstance() != null) {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add(getDomain(baseURL), OttSDK.getInstance() != null ? OttSDK.getInstance().getDomainCertificate() : "")
                    .build();
            okHttpClientBuilder.certificatePinner(certificatePinner);
        }
        okClient = okHttpClientBuilder.build();
        return okClient;

    }

    /**
     * Lazily creates one Cache of 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory
     * and hands the same object to every caching client, since OkHttp expects only one Cache per
     * directory; synchronized keeps two threads from creating two. If construction throws, null is
     * returned and sharedCache stays null, so that client gets no cache and the next call tries
     * again.
     */
    private static synchronized Cache provideCache() {
        if (sharedCache != null) {
            return sharedCache;
        }
        Cache cache = null;
        try {
            cache = new Cache(new File(mContext.getCacheDir(), "http-cache"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
        }
        sharedCache = cache;
        return cache;
    }

    /**
     * The single Cache for the "http-cache" directory, shared by every client that caches.
     */
    private static Cache sharedCache = null;

    /**
     * Sets the global flag read by getHttpClient(String); only clients built afterwards follow it,
     * so cached getters need resetClient before they pick it up.
     */
    public static void enableCache(boolean cacheEnabled) {
        enableCache = cacheEnabled;
    }

    /**
     * The host name of a base URL, the pattern a certificate pin is added for: without scheme,
     * port or path ("http://127.0.0.1:8181/" gives "127.0.0.1"). A text that is no URL stays as it
     * is.
     */
    public String getDomain(String baseURL) {
        // HttpUrl.parse returns null for text without an http or https scheme, so a bare host such
        // as "api.example" comes back unchanged.
        HttpUrl url = HttpUrl.parse(baseURL);
        return url != null ? url.host() : baseURL;
    }
}
