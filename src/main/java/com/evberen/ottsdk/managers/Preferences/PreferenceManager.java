/*
 * Declares the SDK's store for session, user, configuration, filter, location, country, popup and
 * display-language state. Most setters pair with a getter for the same value. Many setters take a
 * String while the matching getter returns a model type, as with setLoggedInUser and getLoggedUser
 * returning a User, so an implementation keeps one form and hands back the other. Device id,
 * tenant code, product code and device subtype can only be read through this interface.
 * StatusManagerImp reads device and tenant values from here to build its session request, then
 * writes back the session info and session id once the request succeeds.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.util.SparseArray;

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

import java.util.HashMap;
import java.util.List;

public interface PreferenceManager {

    /**
     * StatusManagerImp calls this with the id from a successful session response, and only when
     * that response holds a session object.
     */
    void setSessionId(String sessionId);

    String getSessionId();

    void setLoggedInUser(String user);

    /**
     * Reads back what setLoggedInUser stored, as a User rather than the String that was passed in.
     */
    User getLoggedUser();

    void setLoggedInUserAdditionDetails(String customer);

    /**
     * Filter items are grouped in lists under String keys; setFiltersList replaces the whole map.
     */
    HashMap<String, List<Filter.FilterItem>> getFiltersList();

    FilterItemsList getGenresFilterList();

    FilterItemsList getLanguagesFilterList();

    void setFiltersList(HashMap<String, List<Filter.FilterItem>> filterList);

    void setConfigurationData(String config);

    Configuration getConfigurationData();

    void setSystemFeaturesData(String systemFeatures);

    SystemFeatures getSystemFeaturesData();

    void setPreferedLanguages(String langId);

    /**
     * Getter for setPreferedLanguages, spelled getPreferedeLanguages.
     */
    String getPreferedeLanguages();

    void setPreferedMultiLanguages(String langId);

    String getPreferedMultiLanguages();

    String getDeviceUniqueId();

    /**
     * StatusManagerImp passes the SessionInfo serialized to JSON with Gson; no getter for it is
     * declared here.
     */
    void setSessionInfo(String sessionInfo);

    /**
     * Returned as an int; StatusManagerImp turns it into a decimal String to send as the device
     * type.
     */
    int getYuppDeviceId();

    String getDeviceSubType();

    String getProductCode();

    String getDisplayLanguage();

    /**
     * Overload that takes a content language type, beside the parameterless form that
     * StatusManagerImp uses.
     */
    String getDisplayLanguage(String contentLanguageType);

    void setDisplayLanguage(String displayLanguage);

    String getTenantCode();

    void setUserPreferedTimezone(String userPreferedTimezone);

    void setMsisdnFromHeader(String msisdnHeader);

    String getMsisdnFromHeader();


    void setAppInitialData(String appInitialData);

    AppInitialData getAppInitialData();

    void setLocationInfo(String locationInfo);

    List<Menu> getHmenus();

    /**
     * Takes a List, while getRemoteChannelList returns a raw SparseArray.
     */
    void setRemoteChannelList(List<RemoteChannel> remoteXchannelList);

    void setRemoteChannelTemplate(String template);

    List<Country> getCountriesList();

    void setCountriesList(List<Country> countriesList);

    List<SearchStaticMenus> getSearchStaticMenus();

    LocationInfo.ClientInfo getClientInfo();

    LocationInfo.IpInfo getIpInfo();

    NonViLoginPopupConfig getNonViLoginConfig();

    DeviceLimitPopupConfig getDeviceLimitPopupConfig();

    DeviceLogoutPopupConfig getDeviceLogoutPopupConfig();

    List<VideoQualitySetting> getVideoQualitySettings();

    PostpaidBillingConfirmationPopup getPostpaidBillingConfirmationPopup();

    DortarixConfig getEnableDortarixConfig();

    void setCountryIsdCode(String countryIsdCode);

    String getCountryIsdCode();

    void setCountryIcon(String countryIcon);

    String getCountryIcon();

    void setConfigRequestTimeinMillis(Long time);

    /**
     * Getter for setConfigRequestTimeinMillis, spelled getConigRequestTimeinMillis; both use a
     * boxed Long.
     */
    Long getConigRequestTimeinMillis();

    void setStaticContent(String staticContent);

    boolean getInitialLaunch();

    SparseArray getRemoteChannelList();

    AppLaunchPopupConfig getUnsubscribedLaunchPopup(String key);

    /**
     * Selects a popup config by both a type and a user type, unlike getUnsubscribedLaunchPopup,
     * which uses a single key.
     */
    AppLaunchPopupConfig getAppLaunchPopupConfigV2(String type,String userType);

    SubscriptionAnimationConfig getSubscriptionAnimationConfig();
}
