package com.evberen.ottsdk;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Application.AppManagerImp;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManagerImpl;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Payment.PaymentManagerImpl;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.Status.StatusManagerImp;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserManagerImpl;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The SDK's entry: init starts it for one device type and tenant build, then the managers
 * (application, user, media catalog, payment, preferences) reach the back end.
 *
 * init runs: initial info (whose URLs point every client at its back end) from the first URL,
 * the setting ott_api_url; a session when none is stored; the configuration; the system
 * features. initWithoutConfigsData stops after the session.
 */
public class OttSDK {

    public static final String TAG = "OttSDK";

    /** The running SDK; null until init and after a caller drops it. */
    public static OttSDK sInstance;
    public static int ucvVersion;
    public static boolean logEnabled;
    public static boolean sslPinningEnabled;
    public static boolean chuckersEnabled;
    public static boolean isUserInfoEncrypted;
    /** Set by the location request when the back end could not be reached for it. */
    public static boolean locationInfoFailed;
    /** The brand that some tenants send with a session request; null sends the device's brand. */
    public static String brandName;

    private final Context context;
    private final Device device;
    private final TenantBuildType tenantBuildType;
    private final PreferenceManager preferenceManager;
    private final AppManagerImp applicationManager;
    private final StatusManager statusManager;
    public UserManager userManager;
    public MediaCatalogManager mediaManager;
    private final PaymentManager paymentManager;

    /**
     * The result of init and of generateNewSession.
     */
    public interface OttSDKCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);

        void onProgressChanged(double progress);
    }

    /**
     * An SDK on the saved session and configuration, without the start-up calls that init makes:
     * the app builds one this way when it needs the saved user or settings and none is up.
     */
    public OttSDK(Context context, Device device, TenantBuildType tenantBuildType) {
        this.context = context.getApplicationContext();
        this.device = device;
        this.tenantBuildType = tenantBuildType;
        preferenceManager = new PreferenceManagerImp(this.context, device.getValue());
        RestAdapter.getInstance(this.context).setPreferenceManager(preferenceManager);
        applicationManager = new AppManagerImp(this.context, preferenceManager);
        statusManager = new StatusManagerImp(this.context, preferenceManager);
        userManager = new UserManagerImpl(this.context, preferenceManager);
        mediaManager = new MediaCatalogManagerImpl(this.context, preferenceManager);
        paymentManager = new PaymentManagerImpl(this.context, preferenceManager);
    }

    public static OttSDK getInstance() {
        return sInstance;
    }

    public static void init(Context context, Device device, TenantBuildType tenantBuildType, int ucv, OttSDKCallback<String> callback) {
        start(context, device, tenantBuildType, ucv, true, callback);
    }

    public static void initWithoutConfigsData(Context context, Device device, TenantBuildType tenantBuildType, int ucv, OttSDKCallback<String> callback) {
        start(context, device, tenantBuildType, ucv, false, callback);
    }

    private static void start(Context context, Device device, TenantBuildType tenantBuildType, int ucv, boolean withConfigs, OttSDKCallback<String> callback) {
        ucvVersion = ucv;
        RestAdapter.OTT_BASE_URL = context.getString(R.string.ott_api_url);
        DeviceUtils.app_version = PreferencesUtils.getString(context, PreferencesUtils.SDK_PREFERENCE_NAME, "client_app_version", "NA");
        OttSDK sdk = new OttSDK(context, device, tenantBuildType);
        sInstance = sdk;
        sdk.applicationManager.getInitialInfo(sdk.getInitialInfoUrl(), new AppManager.AppManagerCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // The clients are built again from the base URLs that the initial info names.
                RestAdapter.getInstance(sdk.context).resetClient();
                callback.onProgressChanged(0.25);
                String sessionId = sdk.preferenceManager.getSessionId();
                if (sessionId != null && sessionId.length() > 0) {
                    sdk.afterSession(withConfigs, callback);
                    return;
                }
                sdk.generateNewSession(new OttSDKCallback<SessionInfo>() {
                    @Override
                    public void onSuccess(SessionInfo session) {
                        sdk.afterSession(withConfigs, callback);
                    }

                    @Override
                    public void onFailure(Error error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    private void afterSession(boolean withConfigs, OttSDKCallback<String> callback) {
        callback.onProgressChanged(0.5);
        if (!withConfigs) {
            callback.onSuccess("initialized");
            return;
        }
        applicationManager.getConfigurationData(tenantBuildType, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject configuration) {
                callback.onProgressChanged(0.75);
                applicationManager.getSystemFeatures(null, new AppManager.AppManagerCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject features) {
                        callback.onProgressChanged(1);
                        callback.onSuccess("initialized");
                    }

                    @Override
                    public void onFailure(Error error) {
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * The initial info of this tenant build, on the first URL.
     */
    private String getInitialInfoUrl() {
        return RestAdapter.OTT_BASE_URL + "service/api/v1/initial/info?tenant_build=" + tenantBuildType.getValue()
                + "&device=" + device.getValue();
    }

    /**
     * Drops the stored session and asks the back end for a new one.
     */
    public void generateNewSession(OttSDKCallback callback) {
        statusManager.generateSession(new StatusManager.StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo data) {
                OttLog.error(TAG, "new session");
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void cancelAllRequests() {
        mediaManager.cancelAll();
        RestAdapter.getInstance(context).cancelAll();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setSslPinningEnabled(boolean enabled) {
        sslPinningEnabled = enabled;
    }

    public static void setChukersEnabled(boolean enabled) {
        chuckersEnabled = enabled;
    }

    public static void setIsUserInfoEncrypted(boolean encrypted) {
        isUserInfoEncrypted = encrypted;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public AppManager getApplicationManager() {
        return applicationManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public MediaCatalogManager getMediaManager() {
        return mediaManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public TenantBuildType getTenantBuildType() {
        return tenantBuildType;
    }

    public int getDeviceID() {
        return Integer.parseInt(device.getValue());
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The pin (sha256/...) of the API host's certificate, from the setting ott_api_certificate_pin.
     */
    public String getDomainCertificate() {
        return context.getString(R.string.ott_api_certificate_pin);
    }
}
