/*
 * Runs the SDK's application-level requests and keeps their results in the PreferenceManager.
 * These cover the session, configuration, countries, initial info, location, a subscriber number
 * read from an enrichment response, system features and time zones. Each request is an
 * asynchronous Retrofit call built from the shared RestAdapter and answered through a callback.
 * While a call is pending it sits in callMap under a prefix plus the call's toString, and it is
 * removed when a response or failure arrives. Several requests treat a 401 error body as an
 * expired session: they run generateSession, reset the client and then issue themselves again. The
 * synchronous getters only read configuration data that getConfigurationData stored earlier.
 */
package com.evberen.ottsdk.managers.Application;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.TimeZoneList;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.ApplicationAPI;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppManagerImp implements AppManager {

    /**
     * Log tag for this class; the package's callback classes also log with it through their
     * appManager reference.
     */
    public String TAG = "AppManagerImp";
    Context mContext;
    PreferenceManager preferenceManager;
    /**
     * Pending calls keyed by a request prefix plus call.toString(), e.g. "countries" + the call
     * text. The package-level callback classes reach this map directly and remove their own
     * "remotechannellist" and "staticContent" entries.
     */
    Map<String, Object> callMap;
    /**
     * Starts false. After the first non-401 error body, getConfigurationData sets it to true
     * before its single retry. While it is true, such errors go straight to the caller's callback.
     */
    public boolean retryConfigApi;

    /**
     * Starts with an empty call map and the retry flag cleared. Every request below reads its
     * device, tenant and stored data from the given preference manager.
     */
    public AppManagerImp(Context context, PreferenceManager manager) {
        mContext = context;
        preferenceManager = manager;
        callMap = new HashMap<>();
        retryConfigApi = false;
    }

    /**
     * Sends the stored display language to the user manager without waiting for the result. It
     * returns early when the SDK instance or its preference manager is absent, or when the
     * language is empty. Success and failure are ignored, and an empty success is handed to
     * UserCallbackDefaults.
     */
    private void updateUserDisplayLanguagePreference() {
        String displayLang = "" ;
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager() != null){
            displayLang = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage();
        }
        if(TextUtils.isEmpty(displayLang)){
            return;
        }
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getUserManager()!=null) {
            OttSDK.getInstance().getUserManager().updateUserDisplayPreference(displayLang, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(Error error) {

                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }
            });
        }
    }

    /**
     * Final step of generateSession, and the point where the caller learns of the new session. The
     * stored preferred languages are sent to the user manager only when they hold a single value.
     * For example "eng" is sent, while "" or "eng,hin" skips the update and reports the session at
     * once.
     */
    private void updateUserLanguagePreference(StatusManager.StatusCallback<SessionInfo> callBack,SessionInfo session) {

        String prefLang = "" ;
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager() != null){
            prefLang = OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages();
        }
         OttLog.error(TAG,"SDK prefered Language  : " + prefLang);
         // A comma means more than one language is stored, so no update request is made in that
         // case.
         if(TextUtils.isEmpty(prefLang) || prefLang.contains(",")){
            callBack.onSuccess(session);
            return;
        }
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getUserManager() != null) {
            OttSDK.getInstance().getUserManager().updateUserPreferences(prefLang, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callBack.onSuccess(session);
                }

                // A failed preference update still reports success with the session, so session
                // creation does not depend on it.
                @Override
                public void onFailure(Error error) {
                    callBack.onSuccess(session);

                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }
            });
        }
    }

    /**
     * Creates a new server session for this device and reports the SessionInfo through the
     * callback. When offline it fails at once with code 1 and the check-internet message, before
     * any stored state is touched. Otherwise it clears the stored user, session id and session
     * info, then requests a session. A 200 response with a body is stored, and the language
     * preferences are pushed next.
     */
    public void generateSession(final StatusManager.StatusCallback<SessionInfo> callback) {
        OttLog.error(TAG,"box id : " + preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG,"deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        //Clearing all exiting stored variables.
        preferenceManager.setLoggedInUser("");
        // Session values are emptied before the request, so after any failed attempt the stored
        // session id and info stay empty.
        preferenceManager.setSessionId("");
        preferenceManager.setSessionInfo("");

        /*Disabling cache*/
        RestAdapter.enableCache(false);

        // The time zone stays null when there is no SDK instance, and it is sent as null in that
        // case.
        String timeZone = null;
        if (OttSDK.getInstance() != null) {
            timeZone = OttSDK.getInstance().getTimeZone();
        }

        // The client app version is read from the SDK preference file and falls back to "NA" when
        // none was stored.
        String clientAppVersion = PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME,"client_app_version","NA");

        // The device type id is sent as its decimal string, e.g. 5 becomes "5", alongside tenant,
        // device subtype, product, display language, time zone and app version.
        Call<SessionInfo> call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class)
                .getSession(preferenceManager.getDeviceUniqueId(),
                        Integer.toString(preferenceManager.getYuppDeviceId()),
                        preferenceManager.getTenantCode(), preferenceManager.getDeviceSubType(),
                        preferenceManager.getProductCode(), preferenceManager.getDisplayLanguage(),timeZone,clientAppVersion);
        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // Only HTTP 200 with a non-null body counts as success; every other outcome
                // reaches the failure at the end of onResponse.
                if (response != null && response.code() == 200) {
                    SessionInfo session = response.body();
                    if (session != null) {
                        OttLog.error(TAG, "generate session : " + String.valueOf(response.code()));
                        OttLog.error(TAG, "generate session : " + response.toString());
                        // The whole SessionInfo is stored as Gson JSON. The session id is stored
                        // separately only when the nested session object is present.
                        preferenceManager.setSessionInfo(new Gson().toJson(session));
                        if (session.getSession() != null) {
                            preferenceManager.setSessionId(session.getSession().getSessionId());
                        }
                        OttLog.error(TAG, "generate session : " + preferenceManager.toString());
                        // The client is reset only after the new session values are stored.
                        RestAdapter.getInstance(mContext).resetClient();
                        // The display language update is started and not awaited. The
                        // preferred-language update then reports the session to the caller from
                        // every path it takes in the shown code.
                        updateUserDisplayLanguagePreference();
                        updateUserLanguagePreference(callback,response.body());
                        return ;
                    }
                }
                // Builds the error from the HTTP status code and message of the response.
                callback.onFailure(new Error(response.code(), response.message()));
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Every transport failure is reported as API_REQUEST_FAILED with the timeout
                // message, whatever the actual cause.
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Reads the configs from configuration data stored by getConfigurationData, or returns null
     * when none is stored.
     */
    @Override
    public Configs getAppConfigurations() {
        if(preferenceManager.getConfigurationData() != null) {
            return preferenceManager.getConfigurationData().getConfigs();
        }
        return null;
    }

    /**
     * Fetches the configuration JSON, stores it as a string and passes the parsed JSONObject to
     * the callback. A 401 error body triggers a new session and a full rerun of this method. Any
     * other error body gets one rerun, guarded by retryConfigApi.
     */
    @Override
    public void getConfigurationData(final TenantBuildType tenantBuildType, final AppManagerCallback<JSONObject> callback) {

       // Zeroes the stored request time, which getCountriesList sets to the current time after a
       // successful fetch.
       preferenceManager.setConfigRequestTimeinMillis(0l);

       // The version stays null for a null build type or any type not listed below. The first
       // group of build types sends "3" and the second sends "v3".
       String configVersion = null;
       if(tenantBuildType!=null){

           switch (tenantBuildType){

               case FRNDLYTV_BETA:
               case FRNDLYTV_BETA2:
               case FRNDLYTV_UAT:
               case FRNDLYTV_UAT2:
               case FRNDLYTV_LIVE:
                   configVersion = "3";
                   break;
               case VIUSASA_BETA:
               case VIUSASA_LIVE:
               case VIUSASA_MASTER:
               case VIUSASA_UAT:
                   configVersion = "v3";
                   break;
           }
       }

        // The internet check comes after the timestamp reset. An offline call therefore still
        // zeroes the stored request time.
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        // The client is reset before building this request.
        RestAdapter.getInstance(mContext).resetClient();

        String deviceId = preferenceManager.getDeviceUniqueId();
        // The current epoch milliseconds are sent with each request, so two requests made at
        // different times differ in that argument.
        Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getConfigurationInfo(configVersion,System.currentTimeMillis(),deviceId);
        callMap.put("configuration" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                OttLog.error(TAG,"Config data: " +String.valueOf(response.code()));
                OttLog.error(TAG,"Config data : " + response.toString());

                //Removing call from callMap
                callMap.remove("configuration" + call.toString());
                if (response.code() == 200) {
                    DataHelper dataHelper = DataHelper.getInstance(mContext);
                    // DataHelper turns the body into either an Error or a JSON object. The
                    // branches below depend on which one it returns.
                    Object object = dataHelper.getResponseObject(response.body().toString());
                    if (object instanceof Error) {
                        Error error = (Error) object;
                        if (error.getCode() == 401) {
                            // A new session is created first; on success the client is reset and
                            // the same build type and callback are passed back into this method.
                            // That rerun zeroes the timestamp and resets the client again.
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getConfigurationData(tenantBuildType,callback);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    callback.onFailure(error);
                                }
                            });
                        } else {
                            // Example: the first non-401 error sets the flag and reruns this
                            // method; if the rerun also yields an error body, it reaches the
                            // callback.
                            if(!retryConfigApi)
                            {
                                retryConfigApi = true;
                                getConfigurationData(tenantBuildType,callback);
                            }else {
                                callback.onFailure(error);
                            }
                        }

                    } else {

                        /*Storing configured data @preferenceManager*/
                        preferenceManager.setConfigurationData(object.toString());

                        OttLog.error(TAG,"Config Data : " + preferenceManager.toString());
                        // Any non-Error result is cast to JSONObject here.
                        callback.onSuccess((JSONObject)object);
                    }
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                //Removing call from callMap
                callMap.remove("configuration" + call.toString());

                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
   }

    /**
     * Reads content languages from stored configuration data, or returns null when none is stored.
     */
    @Override
    public List<ContentLanguage> getContentLanguages() {
        if(preferenceManager.getConfigurationData() != null) {
            return preferenceManager.getConfigurationData().getContentLanguages();
        }
        return null;
    }

    /**
     * Returns countries, fetching them only when needed. While the cache check reports the stored
     * data as not expired, the stored list is returned, whatever it holds. When offline, a
     * non-empty stored list is still returned. With no stored list it fails with code 1. Otherwise
     * it fetches, stores the list and records the fetch time.
     */
    @Override
    public void getCountriesList(final AppManagerCallback<List<Country>> callback) {

        boolean isValid = ValidatorUtils.isConfigRequestCacheExpired(mContext,preferenceManager);
        /*Fetch data from local */
        if(!isValid){
            OttLog.error(TAG,"countrylist validity not expired ");
            callback.onSuccess(preferenceManager.getCountriesList());
            return;
        }

        /*Returning stored list when offline and available */
        if (!ValidatorUtils.hasInternet(mContext) && preferenceManager.getCountriesList() != null && preferenceManager.getCountriesList().size() > 0) {
            callback.onSuccess(preferenceManager.getCountriesList());
            return;
        }


        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getCountriesList();
        callMap.put("countries" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                callMap.remove("countries" + call.toString());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Removing call from callMap
                callMap.remove("countries" + call.toString());
                if (response.code() == 200) {
                    DataHelper dataHelper = DataHelper.getInstance(mContext);
                    // The body is parsed as an array response, so the result is either an Error or
                    // a JSONArray.
                    Object object = dataHelper.getResponseArrayObject(response.body().toString());
                    if (object instanceof Error) {
                        Error error = (Error) object;
                        // On a 401 a new session is created and this method is rerun, which goes
                        // through the cache and internet checks again.
                        if (error.getCode() == 401) {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getCountriesList(callback);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    callback.onFailure(error);
                                }
                            });
                        } else {
                            // Unlike the configuration request, other error bodies are not
                            // retried.
                            callback.onFailure(error);
                        }

                    } else {
                        ArrayList<Country> countries = dataHelper.getDataFromArray((JSONArray)object, Country.class);
                        /*Storing countries @preferenceManager*/
                        preferenceManager.setCountriesList(countries);

                        Calendar c = Calendar.getInstance();
                        // Records when the countries were fetched; getConfigurationData sets this
                        // value back to 0.
                        preferenceManager.setConfigRequestTimeinMillis(c.getTimeInMillis());
                        callback.onSuccess(countries);
                    }
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }
        });
    }

    /**
     * Fetches the initial info JSON from a full URL passed by the caller and stores it as Gson
     * JSON. The internet check runs first, so an offline call with an empty URL reports the
     * internet error. It uses getRetrofit rather than getApiClient. It has no 401 session
     * handling.
     */
    @Override
    public void getInitialInfo(String initialInfoUrl,final AppManagerCallback<JsonObject> callback) {
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        if (initialInfoUrl == null || initialInfoUrl.length() < 1) {
            /*
             *  Initial info url not provided
             */
            callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_no_init_url)));
            return;
        }

        Call<JsonObject> call = RestAdapter.getInstance(mContext).getRetrofit().create(ApplicationAPI.class).getInitialInfo(initialInfoUrl);
        callMap.put("initialinfo" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                callMap.remove("initialinfo" + call.toString());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    //Removing call from callMap
                callMap.remove("initialinfo" + call.toString());
                if (response.code() == 200) {
                    OttLog.error(TAG,"Initial data: " +String.valueOf(response.code()));
                    OttLog.error(TAG,"Initial data : " + response.toString());
                    // Stored before the callback runs. getMsisdnFromHeader later reads the header
                    // enrichment URL from this data.
                    preferenceManager.setAppInitialData(new Gson().toJson(response.body()));
                    OttLog.error(TAG,"Initial Data : " + preferenceManager.toString());
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }
        });
    }

    /**
     * Looks up location info for a tenant and coordinates through the location client, with no
     * internet check first. OttSDK.locationInfoFailed is cleared at the start. On a 200 the body
     * is stored as a string and mapped to LocationInfo.
     */
    @Override
    public void getLocationInfo(final String tenantCode, String latitude, String longitude, final AppManagerCallback<LocationInfo> callback) {

        OttSDK.locationInfoFailed = false;
        Call<JsonObject> call = RestAdapter.getInstance(mContext).getLocationClient().create(ApplicationAPI.class).getLocationInfo(tenantCode, latitude, longitude);
        callMap.put("location" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                callMap.remove("location" + call.toString());
                // For tenant codes containing this marker, a transport failure sets
                // locationInfoFailed and reports code 0 with the country restriction message. All
                // other tenants get the usual timeout error.
                if(tenantCode.contains("frndlytv")){
                    OttSDK.locationInfoFailed = true;
                    callback.onFailure(new Error(0, mContext!=null?mContext.getResources().getString(R.string.frndly_country_restriction_error):""));
                }else {
                    callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
                }
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Removing call from callMap
                callMap.remove("location" + call.toString());
                if (response.code() == 200) {
                    JSONObject locationJson = null;
                    try {
                        locationJson = new JSONObject(response.body().toString());
                    } catch (JSONException e) {
                    }
                    /*Storing location info @preferenceManager*/
                    preferenceManager.setLocationInfo(locationJson.toString());
                    LocationInfo locationinfo = DataHelper.getInstance(mContext).getDataFromJSONObject(locationJson, LocationInfo.class);
                    callback.onSuccess(locationinfo);
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }
        });
    }

    @Override
    public List<Menu> getMenuList() {
        if(preferenceManager.getConfigurationData() != null)
        {
            return preferenceManager.getConfigurationData().getMenus();
        }
        return null;
    }

    /**
     * Asks the header enrichment URL from stored initial data for a subscriber number. It needs
     * getInitialInfo to have stored data with a non-blank URL; otherwise it fails with "Request
     * url not available". On success the number is stored and the callback receives the whole
     * response JSON as a string, not the number itself.
     */
    @Override
    public void getMsisdnFromHeader(final AppManagerCallback<String> callback) {

         if(!ValidatorUtils.hasInternet(mContext)){
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return ;
        }
        if(preferenceManager != null && preferenceManager.getAppInitialData() != null && preferenceManager.getAppInitialData().getHeaderEnrichmentUrl() != null && preferenceManager.getAppInitialData().getHeaderEnrichmentUrl().trim().length() > 0){
            String requestUrl = preferenceManager.getAppInitialData().getHeaderEnrichmentUrl();
            Call<JsonObject> call = RestAdapter.getInstance(mContext).getHeaderClient().create(ApplicationAPI.class).getMsisdnFromHeaders(requestUrl);
            callMap.put("headerenrichment" + call.toString(), call);
            call.enqueue(new Callback<JsonObject>() {        @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                callMap.remove("headerenrichment" + call.toString());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    OttLog.error(TAG,"Config data: " +String.valueOf(response.code()));
                    OttLog.error(TAG,"Config data : " + response.toString());
                    //Removing call from callMap
                    callMap.remove("headerenrichment" + call.toString());
                    if (response.code() == 200) {
                        response.headers();
                        String msisdn = null;
                        String headerInfo = "";
                        try {
                             JSONObject object = new JSONObject(response.body().toString());
                            // "x-msisdn" wins over "msisdn" when both keys are present.
                            if (object.has("x-msisdn")) {
                                msisdn = object.getString("x-msisdn");
                            } else if (object.has("msisdn")) {
                                msisdn = object.getString("msisdn");
                            }
                            headerInfo = object.toString();
                            OttLog.error("appManagerImpl","header from response message " + headerInfo);

                        } catch (Exception e) {

                        }

                        if(msisdn != null){
                            OttLog.error(TAG,"msisdn from header : " + msisdn);
                            preferenceManager.setMsisdnFromHeader(msisdn);
                            callback.onSuccess(headerInfo);
                        }else{
                            callback.onFailure(new Error(com.evberen.ottsdk.constants.Constants.API_REQUEST_FAILED,"Header not available"));
                        }

                    } else {
                        callback.onFailure(new Error(response.code(), response.message()));
                    }
                }
            });
        }else{
            callback.onFailure(new Error(com.evberen.ottsdk.constants.Constants.API_REQUEST_FAILED,"Request url not available"));
        }

    }

    /**
     * Reads networks from stored configuration data, or returns null when none is stored.
     */
    @Override
    public List<Networks> getNetworkList() {
        if(preferenceManager.getConfigurationData() != null)
        {
            return preferenceManager.getConfigurationData().getNetworks();
        }
        return null;
    }

    /**
     * Reads resource profiles from stored configuration data, or returns null when none is stored.
     */
    @Override
    public List<ResourceProfile> getResourceProfiles() {
        if(preferenceManager.getConfigurationData() != null)
        {
            return preferenceManager.getConfigurationData().getResourceProfile();
        }
        return null;
    }

    /**
     * Fetches the system features for an id and stores the resulting JSON as a string. An Error
     * body, including a 401, goes straight to the callback with no session renewal or retry.
     */
    @Override
    public void getSystemFeatures(String systemFeatureId, final AppManagerCallback<JSONObject> callback) {

        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(this.mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        Call<JsonObject> call = RestAdapter.getInstance(this.mContext).getApiClient().create(ApplicationAPI.class).getSystemFeatures(systemFeatureId);
        this.callMap.put("systemFeature" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                AppManagerImp.this.callMap.remove("systemFeature" + call.toString());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, AppManagerImp.this.mContext.getResources().getString(R.string.error_timeout)));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Removing call from callMap
                AppManagerImp.this.callMap.remove("systemFeature" + call.toString());
                if (response.code() == 200) {
                    DataHelper dataHelper = DataHelper.getInstance(AppManagerImp.this.mContext);
                    Object object = dataHelper.getResponseObject(response.body().toString());
                    if (object instanceof Error) {
                        callback.onFailure((Error) object);
                    } else {
                        /*Storing system features @preferenceManager*/
                        AppManagerImp.this.preferenceManager.setSystemFeaturesData(object.toString());

                        OttLog.error(AppManagerImp.this.TAG, "systemFeature Data : " + AppManagerImp.this.preferenceManager.toString());
                        callback.onSuccess((JSONObject) object);
                    }
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }
        });
    }

    /**
     * Fetches the list of time zones, with the same offline check and 401 handling as
     * getCountriesList. The list is passed to the callback without being stored and without a
     * fetch timestamp.
     */
    public void getTimeZoneList(final AppManagerCallback<List<TimeZoneList>> callback) {

        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class)
                .getTimeZones();
        callMap.put("timezonelist" + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Removing call from callMap
                callMap.remove("timezonelist" + call.toString());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Removing call from callMap
                callMap.remove("timezonelist" + call.toString());
                if (response.code() == 200) {
                    DataHelper dataHelper = DataHelper.getInstance(mContext);
                    Object object = dataHelper.getResponseArrayObject(response.body().toString());
                    if (object instanceof Error) {
                        Error error = (Error) object;
                        if (error.getCode() == 401) {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getTimeZoneList(callback);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    callback.onFailure(error);
                                }
                            });
                        } else {
                            callback.onFailure(error);
                        }

                    } else {
                        List<TimeZoneList> timeZoneList = dataHelper.getDataFromArray((JSONArray)object, TimeZoneList.class);
                        callback.onSuccess(timeZoneList);
                    }
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }
        });
    }

}
