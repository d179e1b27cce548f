/*
 * Declares the application-level SDK operations. Configuration, resource profiles, content
 * languages, networks and menus come from synchronous getters. The other requests are
 * asynchronous, and their results arrive through AppManagerCallback.
 */
package com.evberen.ottsdk.managers.Application;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.List;

import org.json.JSONObject;

public interface AppManager {

    /**
     * Returned directly rather than through a callback.
     */
    public Configs getAppConfigurations();

    /**
     * Typed result sink for the asynchronous methods. T is the payload type named in each method's
     * signature.
     */
    public interface AppManagerCallback<T> {
        public void onSuccess(T response);

        public void onFailure(Error error);
    }

    public List<ResourceProfile> getResourceProfiles();

    public List<ContentLanguage> getContentLanguages();

    public List<Networks> getNetworkList();

    public List<Menu> getMenuList();

    /**
     * Delivers a Gson JsonObject, while getConfigurationData and getSystemFeatures deliver an
     * org.json JSONObject, so callers must handle the two JSON libraries separately.
     */
    public void getInitialInfo(String userId, final AppManagerCallback<JsonObject> callback);

    public void getLocationInfo(String apiKey, String ipAddress, String uniqueId, final AppManagerCallback<LocationInfo> callback);

    public void getConfigurationData(TenantBuildType tenantBuildType, final AppManagerCallback<JSONObject> callback);

    public void getCountriesList(final AppManagerCallback<List<Country>> callback);

    public void getSystemFeatures(String featureId, final AppManagerCallback<JSONObject> callback);

    public void getMsisdnFromHeader(final AppManagerCallback<String> callback);
}
