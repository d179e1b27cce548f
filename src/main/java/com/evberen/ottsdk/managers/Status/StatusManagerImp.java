/*
 * Creates a server session for the device. generateSession checks connectivity, builds a session
 * request from device, tenant and display values held by PreferenceManager, and sends it with
 * Retrofit's enqueue. Five tenant build types add a brand name argument to getSession, and every
 * other case uses the shorter overload. On an HTTP 200 with a body, it saves the session info as
 * JSON, stores the session id when present, resets the REST client and hands the SessionInfo to
 * the caller. Any other outcome reaches the caller as an Error.
 */
package com.evberen.ottsdk.managers.Status;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusManagerImp implements StatusManager {

    public String TAG = "StatusManagerImp";
    /**
     * Package-private so StatusResponseCallback, in the same package, can hand it to DataHelper.
     */
    Context mContext;
    private PreferenceManager preferenceManager;
    public StatusManagerImp(Context context, PreferenceManager preferenceManager){
        this.mContext = context;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Returns at once; the result arrives later through statusCallback, except when there is no
     * internet, where onFailure is called before returning.
     */
    @Override
    public void generateSession (StatusCallback<SessionInfo> statusCallback) {

        OttLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));

        // Without connectivity no request is built: the caller gets code 1 with the localized
        // check-internet message.
        if (!ValidatorUtils.hasInternet(mContext)) {
            com.evberen.ottsdk.model.Error error = new com.evberen.ottsdk.model.Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            statusCallback.onFailure(error);
            return;
        }
        // Caching is switched off before the request is built and is not switched back on in this
        // method.
        RestAdapter.enableCache(false);

        // Stays null when OttSDK has no instance, and is then passed to getSession as null.
        String timeZoneType = null;
        if (OttSDK.getInstance() != null) {
            timeZoneType = OttSDK.getInstance().getTimeZone();
        }

        Call<SessionInfo> session = null;

        // Only DISH_LIVE, DISH_UAT, DISH_FUSION, DISH_UAT2 and DISH_BETA take this branch; a
        // missing instance or a null build type goes to the else branch.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getTenantBuildType() != null &&
                (OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_LIVE
                || OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT
                || OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_FUSION
                        || OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT2
                        || OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_BETA)) {
            // Falls back to "NA" when no client app version has been stored.
            String app_version = PreferencesUtils.getString(
                    mContext,
                    PreferencesUtils.SDK_PREFERENCE_NAME,
                    "client_app_version",
                    "NA"
            );
            StatusClientAPI statusApi = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class);
            String deviceId = preferenceManager.getDeviceUniqueId();
            String deviceType = Integer.toString(preferenceManager.getYuppDeviceId());
            String tenantCode = preferenceManager.getTenantCode();
            String deviceSubType = preferenceManager.getDeviceSubType();
            String productCode = preferenceManager.getProductCode();
            String displayLanguage = preferenceManager.getDisplayLanguage();
            String brandName = OttSDK.brandName;
            // When OttSDK.brandName is unset, the device brand is used instead, lowercased with
            // Locale.ROOT so a brand of "ABC" becomes "abc" on any device locale.
            if(brandName == null) {
                brandName = Build.BRAND.toLowerCase(Locale.ROOT);
            }
            session = statusApi.getSession(deviceId, deviceType, tenantCode, deviceSubType, productCode, displayLanguage, timeZoneType, app_version, brandName);
        } else {
            String app_version = PreferencesUtils.getString(
                    mContext,
                    PreferencesUtils.SDK_PREFERENCE_NAME,
                    "client_app_version",
                    "NA"
            );
            StatusClientAPI statusApi = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class);
            String deviceId = preferenceManager.getDeviceUniqueId();
            String deviceType = Integer.toString(preferenceManager.getYuppDeviceId());
            String tenantCode = preferenceManager.getTenantCode();
            String deviceSubType = preferenceManager.getDeviceSubType();
            String productCode = preferenceManager.getProductCode();
            String displayLanguage = preferenceManager.getDisplayLanguage();
            // Sends the same values as the branch above, without the brand name.
            session = statusApi.getSession(deviceId, deviceType, tenantCode, deviceSubType,
                    productCode, displayLanguage, timeZoneType, app_version);
        }

        session.enqueue(new Callback<SessionInfo>() {

            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                if (response != null && response.code() == 200) {

                    if(response.body() != null) {
                        SessionInfo sessionInfo = response.body();

                        OttLog.error(TAG, "generate session : " + response.code());
                        OttLog.error(TAG, "generate session : " + response.toString());

                        // The whole SessionInfo is stored as JSON even when it carries no session
                        // object.
                        preferenceManager.setSessionInfo(new Gson().toJson(sessionInfo));

                        if (sessionInfo.getSession() != null) {
                            preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                        }

                        OttLog.error(TAG, "generate session : " + preferenceManager.toString());
                        // The client is reset only after the new session id is stored, so clients
                        // created after this point can use it.
                        RestAdapter.getInstance(mContext).resetClient();

                        statusCallback.onSuccess(response.body());
                    } else {
                        statusCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(),response.message()));
                    }
                } else {
                    // Non-200 codes are reported with the HTTP code and message.
                    statusCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(),response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Every transport failure, not only a timeout, is reported as
                // Constants.API_REQUEST_FAILED with the timeout message; the Throwable itself is
                // dropped.
                statusCallback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED,mContext.getResources().getString(R.string.error_timeout)));
            }

        });
    }


}
