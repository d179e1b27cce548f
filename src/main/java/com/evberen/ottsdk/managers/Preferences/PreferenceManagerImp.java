/*
 * Keeps the SDK's stored state (init data, location, configuration, system features, session,
 * user, languages, filters, countries and device details) as strings in the SDK_PREFERENCE_NAME
 * preferences, and turns them back into model objects on each read. Most getters read the string,
 * build a JSONObject or JSONArray, and hand it to RestAdapter or DataHelper; any parse failure
 * becomes a null result rather than an exception. Many config getters read a JSON string held
 * inside getConfigurationData() and parse it again on every call. The numeric deviceId picks which
 * init-data section, device sub-type string and unique id are returned.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.AppLaunchPopupConfig;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.DeviceLimitPopupConfig;
import com.evberen.ottsdk.model.DeviceLogoutPopupConfig;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.NonViLoginPopupConfig;
import com.evberen.ottsdk.model.PostpaidBillingConfirmationPopup;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.StaticContent.SearchStaticMenus;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.DortarixConfig;
import com.evberen.ottsdk.model.systemfeatures.SystemFeatures;
import com.evberen.ottsdk.model.user.FilterItemsList;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores SDK state as strings in the SDK_PREFERENCE_NAME preferences and parses it back on read.
 * Only configuration and systemFeatures are cached, plus the four popup configs that are built
 * from configuration. Of these, setConfigurationData clears only configuration and
 * setSystemFeaturesData clears systemFeatures, so a cached popup config outlives a newer stored
 * value for as long as this instance lives.
 */
public class PreferenceManagerImp implements PreferenceManager {
    private Context mContext;
    private RestAdapter mRestAdapter;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays 0, so
     * every deviceId switch below takes its default branch.
     */
    private int deviceId;
    /**
     * Parsed cache filled by getSystemFeaturesData and set back to null by setSystemFeaturesData.
     */
    private SystemFeatures systemFeatures;
    /**
     * Parsed cache filled by getConfigurationData and set back to null by setConfigurationData;
     * the config getters below read through it.
     */
    private Configuration configuration;
    /**
     * This field and the three popup caches after it are filled on the first successful parse, and
     * nothing in this class resets them.
     */
    private DeviceLimitPopupConfig deviceLimitPopupConfig;
    private DeviceLogoutPopupConfig deviceLogoutPopupConfig;
    private NonViLoginPopupConfig nonViLoginPopupConfigData;
    private SubscriptionAnimationConfig subscriptionAnimationConfigData;

    public PreferenceManagerImp(Context context) {
        this.mContext = context;
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    /**
     * deviceId arrives as text and is parsed with Integer.parseInt, so a non-numeric or null value
     * throws NumberFormatException and the instance is never built.
     */
    public PreferenceManagerImp(Context context, String deviceId) {
        this.mContext = context;
        this.deviceId = Integer.parseInt(deviceId);
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    /**
     * Picks a device-specific section of the stored init JSON by deviceId and falls back to the
     * whole object when that section is absent or unusable. For example, deviceId 47 with
     * {"androidtv":{...}} returns the parsed "androidtv" object, while the same id with no such
     * key parses the top-level object.
     */
    @Override
    public AppInitialData getAppInitialData() {
        JSONObject jsonObject = null;
        try {
            // An empty or unset value makes the JSONObject constructor throw JSONException, so
            // nothing stored means a null result.
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_INFO, ""));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        try {
            switch (deviceId) {
                // Each case whose key is missing breaks out of the switch instead of falling
                // through. The method then parses the whole object rather than trying the next
                // case's key.
                case 11:
                    if (jsonObject.has("android")) {
                        OttLog.error("AppInitJson", "Init json had android");
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("android"), AppInitialData.class);
                    } else
                        break;
                case 43:
                case 47:
                case 78:
                    if (jsonObject.has("androidtv")) {
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("androidtv"), AppInitialData.class);
                    } else
                        break;
                case 40:
                    if (jsonObject.has("amazontv")) {
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("amazontv"), AppInitialData.class);
                    } else
                        break;
                case 105:
                    if (jsonObject.has("android_sdk")) {
                        OttLog.error("AppInitJson", "Init json had android");
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("android_sdk"), AppInitialData.class);
                    } else
                        break;
                // Any id without its own case, including the 0 left by the one-argument
                // constructor, reads the "default" key.
                default:
                    if (jsonObject.has("default")) {
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("default"), AppInitialData.class);
                    }
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            // fall back to the whole init json below
        }
        OttLog.error("AppInitJson", "Init json don't have  device based objects");
        return mRestAdapter.getDataFromJSONObject(jsonObject, AppInitialData.class);

    }

    @Override
    public void setAppInitialData(String data) {
        OttLog.error("PreferenceManagerImp", "set Initial data : " + data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_INFO, data);
    }

    /**
     * Reads the stored location JSON on every call with no cache, so getIpInfo and getClientInfo
     * each re-parse it. A null context, empty value or malformed JSON gives null.
     */
    public LocationInfo getLocationInfo() {

        JSONObject jsonObject = null;

        try {
            if (mContext != null)
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCATION_INFO, ""));
        } catch (
                JSONException e) {
            jsonObject = null;
        }

        if (jsonObject != null) {
            return mRestAdapter.getDataFromJSONObject(jsonObject, LocationInfo.class);
        } else
            return null;

    }

    @Override
    public LocationInfo.IpInfo getIpInfo() {
        // Returns null both when no location is stored and when the stored location has no IP
        // block.
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getIpInfo() != null) {
            return locationInfo.getIpInfo();
        } else return null;
    }

    @Override
    public LocationInfo.ClientInfo getClientInfo() {
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getClientInfo() != null) {
            return locationInfo.getClientInfo();
        } else return null;
    }

    @Override
    public void setLocationInfo(String data) {
        OttLog.error("PreferenceManagerImp", "Initial data : " + data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCATION_INFO, data);
    }

    @Override
    public void setConfigurationData(String data) {
        OttLog.error("PreferenceManagerImp", "Config data : " + data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_INFO, data);
        //to reset the memory
        configuration = null;
    }

    @Override
    public Configuration getConfigurationData() {

        if (configuration != null) {
            return configuration;
        }

        JSONObject jsonObject = null;

        try {
            // Without a context the preference read is skipped, jsonObject stays null and the
            // method returns null.
            if (mContext != null)
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_INFO, ""));
        } catch (JSONException e) {
            jsonObject = null;
        }

        if (jsonObject != null) {
            configuration = mRestAdapter.getDataFromJSONObject(jsonObject, Configuration.class);
            return configuration;
        } else
            return null;

    }

    @Override
    public void setStaticContent(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.STATIC_INFO, data);
    }

    /**
     * Returns 0L when no request time has been stored yet.
     */
    @Override
    public Long getConigRequestTimeinMillis() {
        return PreferencesUtils.getLong(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_REQUEST_TIME, 0L);
    }

    @Override
    public void setConfigRequestTimeinMillis(Long timeinMillis) {
        OttLog.error("PreferenceManagerImp", "Config Tequest time : " + timeinMillis);
        PreferencesUtils.putLong(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_REQUEST_TIME, timeinMillis);
    }

    @Override
    public void setSessionId(String sid) {
        OttLog.error("PreferenceManagerImp", "Set Sid");
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_Id, sid);
    }

    /**
     * Returns "" when no session id has been saved.
     */
    @Override
    public String getSessionId() {
        String sessionId = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_Id, "");
        OttLog.error("PreferenceManagerImp", "get Sid");
        return sessionId;
    }

    @Override
    public void setSessionInfo(String data) {
        OttLog.error("PreferenceManagerImp", "Session Info updated");
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO, data);
    }

    @Override
    public void setSystemFeaturesData(String data) {
        OttLog.error("PreferenceManagerImp", "SystemFeatures data : " + data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SYSTEM_FEATURES_INFO, data);
        //to reset the memory
        systemFeatures = null;
    }

    @Override
    public SystemFeatures getSystemFeaturesData() {

        // Like configuration, this cache is cleared by setSystemFeaturesData, so newly stored
        // features are read on the next call.
        if (systemFeatures != null) {
            return systemFeatures;
        }

        JSONObject jsonObject = null;

        try {
            if (mContext != null)
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SYSTEM_FEATURES_INFO, ""));
        } catch (JSONException e) {
            jsonObject = null;
        }

        if (jsonObject != null) {
            systemFeatures = mRestAdapter.getDataFromJSONObject(jsonObject, SystemFeatures.class);
            return systemFeatures;
        } else
            return null;

    }

    /**
     * Rebuilds a SparseArray keyed by each channel's remote channel id from the JSON list written
     * by setRemoteChannelList. With duplicate ids, the later channel in the list replaces the
     * earlier one.
     */
    @Override
    public SparseArray getRemoteChannelList() {
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        List<RemoteChannel> channelList = new ArrayList<>();
        // Gson.fromJson returns null for the empty default, which is why the null check below is
        // needed; the list assigned just above is simply replaced.
        channelList = gson.fromJson(json, type);

        // A raw SparseArray, so callers cast each value back to RemoteChannel.
        SparseArray sparseArray = new SparseArray();
        if (channelList != null && channelList.size() > 0) {
            for (RemoteChannel channel : channelList) {
                sparseArray.put(channel.getRemoteChannelId(), channel);
            }
        }
        return sparseArray;
    }

    @Override
    public void setRemoteChannelList(List<RemoteChannel> remoteChannelsList) {

        OttLog.error("PreferenceManagerImp", "Remote channels : " + remoteChannelsList);
        Gson gson = new Gson();
        String json = gson.toJson(remoteChannelsList);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", json);
    }

    @Override
    public void setRemoteChannelTemplate(String data) {
        OttLog.error("PreferenceManagerImp", "Remote channels : " + data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_template_value", data);
    }

    /**
     * Returns false when the flag has never been stored; this class has no setter for it.
     */
    @Override
    public boolean getInitialLaunch() {
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_LAUNCH, false);
    }

    @Override
    public String getDisplayLanguage() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, "eng");
    }

    @Override
    public String getDisplayLanguage(String defaultLanguage) {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, defaultLanguage == null ? "eng" : defaultLanguage);
    }

    @Override
    public void setDisplayLanguage(String language) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, language);
    }

    @Override
    public User getLoggedUser() {
        JSONObject jsonObject = null;
        try {

            if (OttSDK.isUserInfoEncrypted) {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO_ENC, ""))) {
                    jsonObject = new JSONObject(CipherUtils.getobfuscatedData(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO_ENC, ""), false, mContext));
                } else {
                    String savedUser = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, "");
                    // setLoggedInUser stores to USER_INFO_ENC here because the same flag is set,
                    // and USER_INFO is cleared only after that write. The next call then takes the
                    // first branch.
                    setLoggedInUser(savedUser);
                    PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, "");
                    // When nothing was saved at all, savedUser is "", this constructor throws
                    // JSONException, and the method returns null.
                    jsonObject = new JSONObject(savedUser);
                }

            } else {
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, ""));
            }
        } catch (JSONException e) {
            return null;
        }
        return mRestAdapter.getDataFromJSONObject(jsonObject, User.class);
    }

    /**
     * Writes the key that getLoggedUser reads under the current OttSDK.isUserInfoEncrypted
     * setting. Data stored under the other key is left as it is.
     */
    @Override
    public void setLoggedInUser(String data) {
        if (OttSDK.isUserInfoEncrypted) {
            PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO_ENC, CipherUtils.getobfuscatedData(data, true, mContext));
        } else {
            PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, data);
        }
    }

    @Override
    public void setLoggedInUserAdditionDetails(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_ADDITIONAL_DETAILS, data);
    }

    @Override
    public String getPreferedeLanguages() {
        OttLog.error("PreferenceManagerImp", "get pref lang : " + PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, ""));
        if (getLoggedUser() != null) {
            // getLoggedUser runs again for each call here, and each run reads and parses the
            // stored user anew.
            return getLoggedUser().getLanguages() != null ? getLoggedUser().getLanguages() : "";
        }
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, "");
    }

    @Override
    public void setPreferedLanguages(String language) {
        OttLog.error("PreferenceManagerImp", "set pref lang : " + language);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, language);
    }

    @Override
    public String getPreferedMultiLanguages() {
        OttLog.error("PreferenceManagerImp", "get pref lang : " + PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, ""));
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, "");
    }

    @Override
    public void setPreferedMultiLanguages(String language) {
        OttLog.error("PreferenceManagerImp", "set pref lang : " + language);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, language);
    }

    @Override
    public void setFiltersList(HashMap<String, List<Filter.FilterItem>> filtersList) {
        Gson gson = new Gson();
        String filtersListJSON = gson.toJson(filtersList);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.FILTERS_LIST, filtersListJSON);
    }

    @Override
    public HashMap<String, List<Filter.FilterItem>> getFiltersList() {

        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.FILTERS_LIST, "");
        Type type = new TypeToken<HashMap<String, List<Filter.FilterItem>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public List<Country> getCountriesList() {
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_LIST, "");
        Type type = new TypeToken<List<Country>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public void setCountriesList(List<Country> countriesList) {
        Gson gson = new Gson();
        String countriesListJSON = gson.toJson(countriesList);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_LIST, countriesListJSON);
    }

    @Override
    public List<Menu> getHmenus() {

        JSONArray jsonArray;
        Configuration data = getConfigurationData();

        if (data != null && data.getConfigs() != null && data.getConfigs().getHmenu() != null) {
            String json = data.getConfigs().getHmenu();
            try {
                jsonArray = new JSONArray(json);
                return DataHelper.getInstance(mContext).getDataFromArray(jsonArray, Menu.class);
            } catch (JSONException e) {
                return null;
            }

        } else
            return null;
    }

    @Override
    public List<SearchStaticMenus> getSearchStaticMenus() {
        JSONArray jsonArray;
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getSearchStaticMenus() != null) {
            String json = data.getConfigs().getSearchStaticMenus();
            try {
                jsonArray = new JSONArray(json);
                return DataHelper.getInstance(mContext).getDataFromArray(jsonArray, SearchStaticMenus.class);
            } catch (JSONException e) {
                return null;
            }
        } else return null;
    }

    @Override
    public FilterItemsList getLanguagesFilterList() {

        JSONObject jsonObject = null;
        Configuration data = getConfigurationData();

        if (data != null && data.getConfigs() != null && data.getConfigs().getFilterLanguagesList() != null) {
            String json = data.getConfigs().getFilterLanguagesList();
            try {
                jsonObject = new JSONObject(json);
                return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, FilterItemsList.class);
            } catch (JSONException e) {
               return null;
            }

        } else
            return null;
    }

    @Override
    public FilterItemsList getGenresFilterList() {

        JSONObject jsonObject = null;
        Configuration data = getConfigurationData();

        if (data != null && data.getConfigs() != null && data.getConfigs().getFilterGenresList() != null) {
            String json = data.getConfigs().getFilterGenresList();
            try {
                jsonObject = new JSONObject(json);
                return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, FilterItemsList.class);
            } catch (JSONException e) {
                return null;
            }

        } else
            return null;
    }

    @Override
    public void setCountryIcon(String icon) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ICON, icon);
    }

    @Override
    public String getCountryIcon() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ICON, "");
    }

    @Override
    public void setCountryIsdCode(String code) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ISD_CODE, code);
    }

    @Override
    public String getCountryIsdCode() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ISD_CODE, "");
    }

    @Override
    public String getMsisdnFromHeader() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MSISDN_FROM_HEADER, "");
    }

    @Override
    public void setUserPreferedTimezone(String timezone) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_TIMEZONE, timezone);
    }

    @Override
    public void setMsisdnFromHeader(String msisdn) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MSISDN_FROM_HEADER, msisdn);
    }

    @Override
    public String getTenantCode() {
        AppInitialData data = getAppInitialData();
        if (data != null && data.getTenantCode() != null) {
            return data.getTenantCode();
        }
        return "";
    }

    @Override
    public String getProductCode() {
        AppInitialData data = getAppInitialData();
        if (data != null && data.getProduct() != null) {
            return data.getProduct();
        }
        return "";
    }

    @Override
    public PostpaidBillingConfirmationPopup getPostpaidBillingConfirmationPopup() {
        JSONObject jsonObject = null;
        Configuration data = getConfigurationData();

        if (data != null && data.getConfigs() != null && data.getConfigs().getPostPaidBillPopup() != null) {
            String json = data.getConfigs().getPostPaidBillPopup();
            try {
                jsonObject = new JSONObject(json);
                return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, PostpaidBillingConfirmationPopup.class);
            } catch (JSONException e) {
                return null;
            }

        } else
            return null;
    }

    @Override
    public DortarixConfig getEnableDortarixConfig() {
        JSONObject jsonObject = null;
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getEnablejuspayconfigjson() != null) {
            String json = data.getConfigs().getEnablejuspayconfigjson();
            try {
                jsonObject = new JSONObject(json);
                return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, DortarixConfig.class);
            } catch (JSONException e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Maps SDK_INT to a label: 28 gives "Fire OS 7", 25 gives "Fire OS 6", and any other level
     * gives text such as "API Level 30" for level 30.
     */
    private String getFireOS(){
        String fireOs="";
        try{
            switch (Build.VERSION.SDK_INT) {
                case 28:
                    fireOs = "Fire OS 7";
                    break;
                case 25:
                    fireOs = "Fire OS 6";
                    break;
                default:
                    fireOs = "API Level " + Build.VERSION.SDK_INT;
            }
        }catch (Exception e){
            fireOs="";
        }
        return fireOs;
    }

    @Override
    public String getDeviceSubType() {
        switch (deviceId) {
            case 11:
            case 43:
            case 47:
                return android.os.Build.MODEL+","+DeviceUtils.os_version + "," + DeviceUtils.app_version;
            case 40:
                //for fireos true os value should be passed
                return android.os.Build.MODEL + "," + getFireOS() + "," + DeviceUtils.app_version;
            case 105:
                return "android_sdk";
            default:
               return android.os.Build.MODEL + "," + DeviceUtils.app_version;
        }
    }

    @Override
    public int getYuppDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceUniqueId() {
        switch (deviceId) {
            case 11:
            case 105:
                return Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);

            case 40:
            case 43:
            case 47:
            case 78:
                try{
                    // The case-insensitive "unknown" check means a device that reports UNKNOWN
                    // also falls back to ANDROID_ID.
                    if((Build.SERIAL) != null && (Build.SERIAL).length() != 0 && !(Build.SERIAL).equalsIgnoreCase("unknown"))
                        return (Build.SERIAL);
                    else
                        return Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
                }catch (Exception e){
                    return Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
                }

            case 57:
                return (Build.SERIAL);

            default:
                return null;
        }
    }

    @Override
    public DeviceLimitPopupConfig getDeviceLimitPopupConfig() {
        JSONObject jsonObject = null;
        if (deviceLimitPopupConfig != null) {
            return deviceLimitPopupConfig;
        }
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getDeviceLimitPopup() != null) {
            String json = data.getConfigs().getDeviceLimitPopup();
            try {
                jsonObject = new JSONObject(json);
                deviceLimitPopupConfig = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, DeviceLimitPopupConfig.class);
                return deviceLimitPopupConfig;
            } catch (JSONException e) {
                return null;
            }
        } else
            return null;
    }

    @Override
    public DeviceLogoutPopupConfig getDeviceLogoutPopupConfig() {
        JSONObject jsonObject = null;
        if (deviceLogoutPopupConfig != null) {
            return deviceLogoutPopupConfig;
        }
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getDeviceLogoutPopup() != null) {
            String json = data.getConfigs().getDeviceLogoutPopup();
            try {
                jsonObject = new JSONObject(json);
                deviceLogoutPopupConfig = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, DeviceLogoutPopupConfig.class);
                return deviceLogoutPopupConfig;
            } catch (JSONException e) {
                return null;
            }
        } else
            return null;
    }

    @Override
    public NonViLoginPopupConfig getNonViLoginConfig() {
        JSONObject jsonObject = null;
        if (nonViLoginPopupConfigData != null) {
            return nonViLoginPopupConfigData;
        }

        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getNonViLoginPopup() != null) {
            String json = data.getConfigs().getNonViLoginPopup();
            try {
                jsonObject = new JSONObject(json);
                nonViLoginPopupConfigData = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, NonViLoginPopupConfig.class);
                return nonViLoginPopupConfigData;
            } catch (JSONException e) {
                return null;
            }
        } else
            return null;
    }

    @Override
    public SubscriptionAnimationConfig getSubscriptionAnimationConfig() {
        JSONObject jsonObject = null;
        if (subscriptionAnimationConfigData != null) {
            return subscriptionAnimationConfigData;
        }
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null && data.getConfigs().getSubscriptionAnimationConfig() != null) {
            String json = data.getConfigs().getSubscriptionAnimationConfig();
            try {
                jsonObject = new JSONObject(json);
                subscriptionAnimationConfigData = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, SubscriptionAnimationConfig.class);
                return subscriptionAnimationConfigData;
            } catch (JSONException e) {
                return null;
            }
        } else
            return null;
    }

    @Override
    public AppLaunchPopupConfig getUnsubscribedLaunchPopup(String accessType) {
        JSONObject jsonObject = null;
        Configuration data = getConfigurationData();
        if (data != null && data.getConfigs() != null) {
            String json = null;
            switch (accessType) {
                case "1":
                    if (data.getConfigs().getLsdkUnsubscribedLaunchPopup1() != null) {
                        json = data.getConfigs().getLsdkUnsubscribedLaunchPopup1();
                        try {
                            jsonObject = new JSONObject(json);
                            return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, AppLaunchPopupConfig.class);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    break;
                case "2":
                    if (data.getConfigs().getLsdkUnsubscribedLaunchPopup2() != null) {
                        json = data.getConfigs().getLsdkUnsubscribedLaunchPopup2();
                        try {
                            jsonObject = new JSONObject(json);
                            return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, AppLaunchPopupConfig.class);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    break;
                default:
                    break;
            }
            // fall back to the generic popup when no type-specific one is configured
            if (data.getConfigs().getLsdkUnsubscribedLaunchPopup() != null) {
                json = data.getConfigs().getLsdkUnsubscribedLaunchPopup();
                try {
                    jsonObject = new JSONObject(json);
                    return DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, AppLaunchPopupConfig.class);
                } catch (Exception e) {
                    return null;
                }
            } else
                return null;

        } else
            return null;

    }

    @Override
    public AppLaunchPopupConfig getAppLaunchPopupConfigV2(String errorCode, String defaultCode) {
        JSONObject jsonObject = null;
        AppLaunchPopupConfig response = null;
        JSONObject data = null;
        Configuration configurationData = getConfigurationData();
        if(configurationData != null && configurationData.getConfigs() != null && configurationData.getConfigs().getApplaunchVimtvAppInstallPopupV2() != null){
            String json = configurationData.getConfigs().getApplaunchVimtvAppInstallPopupV2();
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has(errorCode)) {
                data = jsonObject.getJSONObject(errorCode);
            } else if (jsonObject.has(defaultCode)) {
                data = jsonObject.getJSONObject(defaultCode);
            }

            // data stays null when neither code is a key, so response stays null. Any exception
            // while parsing also leaves it null.
            if (data != null) {
                response = DataHelper.getInstance(mContext).
                        getDataFromJSONObject(data, AppLaunchPopupConfig.class);
            }
        } catch (Exception e) {
            // malformed popup config yields no popup
        }

        }
        return response;
    }

    @Override
    public List<VideoQualitySetting> getVideoQualitySettings() {

        JSONArray jsonArray;
        Configuration data = getConfigurationData();

        if (data != null && data.getConfigs() != null && data.getConfigs().getVideoQualitySettings() != null) {
            String json = data.getConfigs().getVideoQualitySettings();
            try {
                jsonArray = new JSONArray(json);
                return DataHelper.getInstance(mContext).getDataFromArray(jsonArray, VideoQualitySetting.class);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
