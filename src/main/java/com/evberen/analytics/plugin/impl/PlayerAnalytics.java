/*
 * Collects video player events and adds device, program, session and player data to each one.
 * While a play session is open, it passes each event to an event queue. init gets the heartbeat
 * rate and collector address from stored preferences, or from the init service. setConfigData then
 * starts the EventQueueManager and keeps a ConfigCallBack whose getters read this object's hb,
 * collectorapi and uniqueId fields live. setupMetaData must run before any event, because its
 * normalized map becomes customTags, which the enrichment steps read without a null check.
 * handleSessionInit opens a session by stamping pSessionIdentifier and scheduling the heartbeat
 * start, the play-end handlers close it, and events that arrive outside a session are built but
 * not queued.
 */
package com.evberen.analytics.plugin.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.evberen.analytics.plugin.R;
import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.constants.Constants;
import com.evberen.analytics.plugin.events.DaemonThreadFactory;
import com.evberen.analytics.plugin.events.EventQueueManager;
import com.evberen.analytics.plugin.intf.ConfigCallBack;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.HeartbeatManager;
import com.evberen.analytics.plugin.utils.HttpUtils;
import com.evberen.analytics.plugin.utils.PreferencesUtils;
import com.evberen.analytics.plugin.utils.ResponseListener;
import com.evberen.analytics.plugin.utils.Utils;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerAnalytics extends AbstractVideoPlugin {

    /**
     * Assigned only by setConfigData; while it is null, handleSessionInit opens no session.
     */
    private EventQueueManager manager;
    /**
     * Supplies the player state, tags, audio track and bit rate, and receives the result of every
     * queued event through handle.
     */
    private StateMachine machine;
    private Context mContext;
    private Map<String, String> customTags;
    private InitCallBack mInitCallBack;
    private ConfigCallBack mConfigCallBack;
    /**
     * Heartbeat rate in seconds, kept as text; handleSessionInit waits this many seconds before
     * starting the pulse, and getHeartBeatRate parses it with Long.parseLong.
     */
    public String hb = "20";
    /**
     * Collector address, set from Utils.getBaseUrl or from the init reply and persisted under
     * Constants.COLLECTORENDPOINT.
     */
    public String collectorapi;
    /**
     * Auth key returned by getAuthKey; set from the sign argument of init and replaced when the
     * metadata carries a SESSION_KEY entry.
     */
    public String uniqueId;
    /**
     * Session start time in milliseconds; non-null only between handleSessionInit and a play end,
     * and handleEvent queues events only while it is set.
     */
    private Long pSessionIdentifier = null;
    /**
     * Runs the one-shot heartbeat start; a play end shuts it down and nulls it, and the next
     * handleSessionInit recreates it.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());

    private final HeartbeatManager heartbeatManager = HeartbeatManager.instance();

    /**
     * Handles the reply to the HttpUtils.GetInitAPI request that init makes when no base URL is
     * known.
     */
    public ResponseListener mResponseListener = new ResponseListener() {
        @Override
        public void responseReceived(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without hb_rate keeps the current hb.
                if (jsonObject.has("hb_rate")) {
                    hb = jsonObject.getString("hb_rate");
                }
                if (jsonObject.has("collector_api")) {
                    collectorapi = "https://" + jsonObject.getString("collector_api");
                } else {
                    collectorapi = "";
                }
                // Values are persisted and the configuration applied only when there is a context;
                // without one the init callback gets onError and setConfigData is not called.
                if (mContext != null) {
                    PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COLLECTORENDPOINT, collectorapi);
                    PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.HEARTBEAT, hb);
                    setConfigData(getmConfigCallBack());
                    if (mInitCallBack != null)
                        mInitCallBack.onSuccess();
                } else {
                    if (mInitCallBack != null)
                        mInitCallBack.onError("init failed");
                }

            } catch (JSONException e) {
                // An unparseable reply falls back to a 20 second heartbeat and the base URL, then
                // carries on as on success.
                hb = "20";
                collectorapi = Utils.getBaseUrl();
                if (mContext != null) {
                    PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COLLECTORENDPOINT, collectorapi);
                    PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.HEARTBEAT, hb);
                    setConfigData(getmConfigCallBack());
                    if (mInitCallBack != null)
                        mInitCallBack.onSuccess();
                } else {
                    if (mInitCallBack != null)
                        mInitCallBack.onError("init failed");
                }
            }

        }
    };
    /**
     * Set by lifecycle callbacks of any activity in the application, not only the one passed to
     * the constructor.
     */
    public boolean isActivityExists = false;
    /**
     * Cache of the package versionName; empty means it is not loaded yet.
     */
    public String versionCode = "";

    /**
     * Lifecycle tracking is set up only when the context is an Activity; any other Context skips
     * it.
     */
    public PlayerAnalytics(Context context, StateMachine machine) {

        mContext = context;
        this.machine = machine;
        registerActivityCallBacks(context);

    }

    /**
     * In the session init path this runs after addCommonData, so the machine's real values replace
     * the "-1" placeholders; for example BIT_RATE goes from "-1" to
     * String.valueOf(machine.getBitRate()).
     */
    private void addAnalyticsVersion(Map params) {
        params.put(ContextKeys.ANALYTICS_VERSION.getParamKey(), Configuration.VERSION);
        params.put(ContextKeys.APP_VERSION.getParamKey(), getAppVersion());
        params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), machine.getAudioTrackName());
        params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(machine.getBitRate()));

    }

    /**
     * Seeds "-1" for position, length, message and similar fields; only the session init map
     * receives these placeholders.
     */
    private void addCommonData(Map params) {

        params.put(ContextKeys.ANALYTICS_VERSION.getParamKey(), Configuration.VERSION);
        params.put(ContextKeys.DEVICE_OS.getParamKey(), Configuration.OS);
        params.put(ContextKeys.CONNECTION_TYPE.getParamKey(), Utils.getNetworkClass(mContext));
        params.put(ContextKeys.VIDEO_LENGTH.getParamKey(), "-1");
        params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf("-1"));
        params.put(ContextKeys.END_TIME_POSITION.getParamKey(), "-1");
        params.put(ContextKeys.PLAYER_POSITION.getParamKey(), "-1");
        params.put(ContextKeys.EVENT_MESSAGE.getParamKey(), "-1");
        params.put(ContextKeys.START_TIME_POSITION.getParamKey(), "-1");
        params.put(ContextKeys.CARRIER.getParamKey(), Utils.getSimOperatorName(mContext));
        params.put(ContextKeys.PLAYER_NAME.getParamKey(), machine.getPlayerName());
        params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(),"-1");
        params.put(ContextKeys.PLAYER_VERSION.getParamKey(),machine.getPlayerVersion());

    }

    /**
     * Reads customTags, so setupMetaData must have run first; a missing or empty tag becomes "-1".
     */
    private void addDeviceData(Map params) {
        params.put(ContextKeys.DEVICE_OS_VERSION.getParamKey(), Build.VERSION.RELEASE);
        params.put(ContextKeys.DEVICE_BRAND.getParamKey(), Build.MANUFACTURER);
        params.put(ContextKeys.DEVICE_MODEL.getParamKey(), Build.MODEL);
        params.put(ContextKeys.DEVICE_TYPE.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.DEVICE_TYPE.getParamKey())));
        params.put(ContextKeys.DEVICE_CLIENT.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.DEVICE_CLIENT.getParamKey())));
        params.put(ContextKeys.BOX_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.BOX_ID.getParamKey())));
        params.put(ContextKeys.DEVICE_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.DEVICE_ID.getParamKey())));
        params.put(ContextKeys.DATA_TYPE.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.DATA_TYPE.getParamKey())));
        params.put(ContextKeys.DATA_KEY.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.DATA_KEY.getParamKey())));


    }


    /**
     * The counter lives in heartbeatManager. With isPlaySession it is set to 0 before
     * incrementing, so the event that restarts it carries "1" and the following ones carry "2",
     * "3" and so on.
     */
    private void addEventCounetr(Map params, boolean isPlaySession) {
        if (isPlaySession) {
            heartbeatManager.getHbCount().set(0);

        }
        params.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(heartbeatManager.getHbCount().incrementAndGet()));
    }


    private void addProgramData(Map params) {

        params.put(ContextKeys.PRODUCT_NAME.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.PRODUCT_NAME.getParamKey())));

        params.put(ContextKeys.VENDOR_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.VENDOR_ID.getParamKey())));
        params.put(ContextKeys.USER_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.USER_ID.getParamKey())));
        params.put(ContextKeys.PROFILE_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.PROFILE_ID.getParamKey())));
        params.put(ContextKeys.CONTENT_TYPE.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.CONTENT_TYPE.getParamKey())));
        params.put(ContextKeys.CHANNEL_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.CHANNEL_ID.getParamKey())));
        params.put(ContextKeys.PROGRAM_ID.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.PROGRAM_ID.getParamKey())));
        params.put(ContextKeys.EPG_START_TIME.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.EPG_START_TIME.getParamKey())));
        params.put(ContextKeys.EPG_END_TIME.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.EPG_END_TIME.getParamKey())));
        params.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.IS_PROMOTIONAL.getParamKey())));
        params.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), getNonEmptyValue(customTags.get(ContextKeys.VOD_STREAM_POSITION.getParamKey())));


    }

    private void addPlayState(Map params) {
        params.put(ContextKeys.PLAYER_STATE.getParamKey(), machine.getCurrentPlayState());
    }

    /**
     * The play session key is added only while a session is open. The timestamp is taken at each
     * call, and the session key is added only once setConfigData has stored a callback.
     */
    private void addSessionTags(Map params){
        if(pSessionIdentifier != null && !"".equals(pSessionIdentifier))
            params.put(ContextKeys.PLAY_SESSION_KEY.getParamKey(),String.valueOf(pSessionIdentifier));
        params.put(ContextKeys.TIME_STAMP.getParamKey(),String.valueOf(System.currentTimeMillis()));
        if (mConfigCallBack != null) {
            params.put(ContextKeys.SESSION_KEY.getParamKey(), String.valueOf(mConfigCallBack.getAuthKey()));
        }
    }

    /**
     * Fills the caller's map in place, so the map passed to a handle method is changed. Each add
     * step overwrites earlier values under the same keys, so device and program entries from
     * customTags win over what the caller sent. The finished map goes to manager, and the result
     * goes to machine, only while pSessionIdentifier is set; it is set only when manager was
     * non-null in handleSessionInit.
     */
    private void handleEvent(EventContextKeys eventContextKeys, Map<String, String> params) {

        params.put(EventContextKeys.EVENT_TYPE.getParamKey(), eventContextKeys.getParamKey());
        addSessionTags(params);
        addAnalyticsVersion(params);
        addDeviceData(params);
        addPlayState(params);
        // event type "1" restarts the event counter
        if(eventContextKeys.getParamKey().equalsIgnoreCase("1")){
            addEventCounetr(params,true);
        }else {
            addEventCounetr(params,false);
        }
        addProgramData(params);
        if(pSessionIdentifier != null) {
            machine.handle(manager.handleEvent(params));
        }
    }

    /**
     * Normalizes the caller's metadata in place and returns the same map, which setupMetaData
     * keeps as customTags. getAnalyticsId and getSessionKey run first, on the raw values. Every
     * listed key then holds its value or "-1", so a map with only STREAM_URL set still gets
     * entries for all the other keys.
     */
    private Map processMetaData(Map<String, String> metaData) {

        getAnalyticsId(metaData);
        getSessionKey(metaData);
        metaData.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.IS_SUBSCRIBED.getParamKey())));
        metaData.put(ContextKeys.SEASON_NUMBER.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.SEASON_NUMBER.getParamKey())));
        metaData.put(ContextKeys.PARTNER_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PARTNER_ID.getParamKey())));
        metaData.put(ContextKeys.PARTNER_NAME.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PARTNER_NAME.getParamKey())));
        metaData.put(ContextKeys.METADATA_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.METADATA_ID.getParamKey())));
        metaData.put(ContextKeys.COUNTRY.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.COUNTRY.getParamKey())));
        metaData.put(ContextKeys.STATE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.STATE.getParamKey())));
        metaData.put(ContextKeys.CITY.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.CITY.getParamKey())));
        metaData.put(ContextKeys.AD_TYPE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.AD_TYPE.getParamKey())));
        metaData.put(ContextKeys.CHANNEL_NAME.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.CHANNEL_NAME.getParamKey())));
        metaData.put(ContextKeys.PROGRAM_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PROGRAM_ID.getParamKey())));
        metaData.put(ContextKeys.CHANNEL_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.CHANNEL_ID.getParamKey())));
        metaData.put(ContextKeys.PROGRAM_NAME.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PROGRAM_NAME.getParamKey())));
        metaData.put(ContextKeys.SUB_CATEGORY.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.SUB_CATEGORY.getParamKey())));
        metaData.put(ContextKeys.AUTO_PLAY.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.AUTO_PLAY.getParamKey())));
        metaData.put(ContextKeys.ANALYTICS_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.ANALYTICS_ID.getParamKey())));
        metaData.put(ContextKeys.VENDOR_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.VENDOR_ID.getParamKey())));
        metaData.put(ContextKeys.ATTRIBUTE1.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.ATTRIBUTE1.getParamKey())));
        metaData.put(ContextKeys.ATTRIBUTE2.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.ATTRIBUTE2.getParamKey())));
        metaData.put(ContextKeys.ATTRIBUTE3.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.ATTRIBUTE3.getParamKey())));
        metaData.put(ContextKeys.INTERNET_PROVIDER.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.INTERNET_PROVIDER.getParamKey())));
        metaData.put(ContextKeys.STREAM_URL.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.STREAM_URL.getParamKey())));
        metaData.put(ContextKeys.LANGUAGE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.LANGUAGE.getParamKey())));
        metaData.put(ContextKeys.NAVIGATION_FROM.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.NAVIGATION_FROM.getParamKey())));
        // BOX_ID is not normalized to "-1"; the supplied value goes to Utils.deviceUniqueId
        // together with the context.
        metaData.put(ContextKeys.BOX_ID.getParamKey(), Utils.deviceUniqueId(mContext, metaData.get(ContextKeys.BOX_ID.getParamKey())));
        // STREAM_URL was already normalized above, so a missing URL reaches getCDNName as "-1".
        metaData.put(ContextKeys.CONTENT_DELIVERY_NETWORK.getParamKey(), Utils.getCDNName(getNonEmptyValue(metaData.get(ContextKeys.STREAM_URL.getParamKey()))));
        // APP_VERSION ignores any supplied value and comes from Utils.getAppversion.
        metaData.put(ContextKeys.APP_VERSION.getParamKey(), Utils.getAppversion(mContext));
        metaData.put(ContextKeys.USER_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.USER_ID.getParamKey())));
        metaData.put(ContextKeys.PROFILE_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PROFILE_ID.getParamKey())));
        metaData.put(ContextKeys.DEVICE_CLIENT.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.DEVICE_CLIENT.getParamKey())));
        metaData.put(ContextKeys.EPISODE_NUMBER.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.EPISODE_NUMBER.getParamKey())));
        metaData.put(ContextKeys.DEVICE_ID.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.DEVICE_ID.getParamKey())));
        metaData.put(ContextKeys.DEVICE_TYPE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.DEVICE_TYPE.getParamKey())));
        metaData.put(ContextKeys.CONTENT_TYPE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.CONTENT_TYPE.getParamKey())));
        metaData.put(ContextKeys.PRODUCT_NAME.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.PRODUCT_NAME.getParamKey())));
        metaData.put(ContextKeys.VIDEO_LIST.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.VIDEO_LIST.getParamKey())));
        metaData.put(ContextKeys.CLIENT_IP.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.CLIENT_IP.getParamKey())));
        metaData.put(ContextKeys.GENRE.getParamKey(), getNonEmptyValue(metaData.get(ContextKeys.GENRE.getParamKey())));
        return metaData;
    }

    /**
     * The auth key changes only when a SESSION_KEY entry is present, and an empty value becomes
     * "-1". setConfigData then reapplies the configuration, which restarts the manager and resets
     * the machine.
     */
    private void getSessionKey(Map<String, String> metaData) {
        if (metaData.containsKey(ContextKeys.SESSION_KEY.getParamKey())) {
            uniqueId = getNonEmptyValue(metaData.get(ContextKeys.SESSION_KEY.getParamKey()));
            setConfigData(getmConfigCallBack());
        }
    }

    /**
     * The analytics id, or "-1" when it is missing, is stored in Configuration and copied to the
     * manager when one exists.
     */
    private void getAnalyticsId(Map<String, String> metaData) {
        Configuration.setAnalyticsId(getNonEmptyValue(metaData.get(ContextKeys.ANALYTICS_ID.getParamKey())));
        if (manager != null) {
            manager.setAnalyticsId(Configuration.getAnalyticsId());
        }

    }

    /**
     * Returns "-1" for null or an empty string and the input unchanged otherwise, so "" gives
     * "-1", "abc" gives "abc", and a single space is kept.
     */
    public String getNonEmptyValue(String data) {
        if (data != null) {
            if (data.length() <= 0) {
                data = "-1";
            }
        } else {
            data = "-1";
        }

        return data;
    }


    /**
     * Each call builds a new callback whose getters read uniqueId, collectorapi and hb at call
     * time, so later changes to those fields show through without rebuilding it. getHeartBeatRate
     * throws NumberFormatException if hb is not a whole number.
     */
    private ConfigCallBack getmConfigCallBack() {
        return new ConfigCallBack() {
            @Override
            public String getAuthKey() {
                return uniqueId;
            }

            @Override
            public String getCollectorIP() {
                return collectorapi;
            }

            @Override
            public Long getHeartBeatRate() {
                return Long.parseLong(hb);
            }
        };
    }

    /**
     * Applies a configuration: sets the server URL and agent token in Configuration, starts the
     * EventQueueManager from instance() and keeps it as manager, and resets the machine. It stores
     * the callback that session tags and heartbeats read. Each successful init path and each
     * SESSION_KEY in the metadata ends here.
     */
    private void setConfigData(ConfigCallBack configCallBack) {
        Configuration.setServerURL(Utils.getBaseUrl());
        Configuration.setAgentToken(configCallBack.getAuthKey());
        manager = EventQueueManager.instance().start();
        machine.reset();
        mConfigCallBack = configCallBack;
    }

    /**
     * Listens to every activity of the application. Any create, start or resume sets
     * isActivityExists; any pause or stop stops the background pulse and clears it.
     */
    private void registerActivityCallBacks(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            final Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    isActivityExists = true;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    isActivityExists = true;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    isActivityExists = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (heartbeatManager != null) {
                        heartbeatManager.stopPulseBackground();

                    }

                    isActivityExists = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (heartbeatManager != null) {
                        heartbeatManager.stopPulseBackground();

                    }
                    isActivityExists = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    isActivityExists = false;
                    // Compared by identity with the constructor's context, so when other
                    // activities are destroyed the listener stays registered.
                    if (activity == mContext) {
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }


    /**
     * Returns "" without a context. Otherwise it loads versionName once and caches it; if the
     * package lookup fails, the cache stays empty and the next call tries again.
     */
    public String getAppVersion() {
        if (mContext == null)
            return "";

        if (versionCode.length() == 0) {
            try {
                versionCode = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return versionCode;
        }
        return versionCode;
    }

    /**
     * Must run before events and session init, because the enrichment steps read customTags
     * directly.
     */
    @Override
    public void setupMetaData(Map<String, String> metaData) {
        this.customTags = processMetaData(metaData);

    }

    /**
     * Returns this for chaining. The sign argument becomes the auth key, and the stored heartbeat
     * defaults to "0" when none was saved.
     */
    public VideoAnalyticsPlugin<String, String> init(boolean isLive, String token, String sign, InitCallBack initCallBack) {
        uniqueId = sign;
        mInitCallBack = initCallBack;
        Configuration.isLive = isLive;
        // The collector is the one that the setting ott_analytics_url names, live or not.
        Configuration.TEST_BASE_URL = mContext.getString(R.string.ott_analytics_url);
        Configuration.PRODUCTION_BASE_URL = Configuration.TEST_BASE_URL;
        Configuration.setHttpMethod("POST");
        hb = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.HEARTBEAT, "0");
        collectorapi = Utils.getBaseUrl();

        // Without a base URL the config is requested through GetInitAPI and mResponseListener
        // finishes init; otherwise the stored values are used at once.
        if (collectorapi == null || collectorapi.length() <= 0) {
            HttpUtils.GetInitAPI getInitAPI = new HttpUtils.GetInitAPI(mResponseListener);
            getInitAPI.execute(Utils.getBaseUrl());
        } else {
            // A heartbeat shorter than two characters is replaced by "20": the default "0" and "5"
            // both become "20", while "30" is kept.
            if (hb != null && hb.length() < 2) {
                hb = "20";
            }
            if (mInitCallBack != null)
                mInitCallBack.onSuccess();
            setConfigData(getmConfigCallBack());
        }
        return this;
    }

    /**
     * Starts a play session. The executor is rebuilt if a play end shut it down, and nothing
     * beyond the machine reset happens until setConfigData has set manager.
     */
    @Override
    public void handleSessionInit() {
        machine.reset();
        machine.setAbstractVideoPlugin(this);
        if (executorService == null) {
            executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());
        }
        if (manager != null) {
            manager.start();
            Map heartBeat = new LinkedHashMap();
            // The session id is set before handleEvent so that SESSION_INIT itself is queued.
            pSessionIdentifier = Long.valueOf(System.currentTimeMillis());
            // The session init map takes customTags first, then placeholders and device data, and
            // handleEvent adds the rest; putAll needs customTags from setupMetaData.
            heartBeat.putAll(customTags);
            addCommonData(heartBeat);
            addDeviceData(heartBeat);
            handleEvent(EventContextKeys.SESSION_INIT, heartBeat);
            // A second map, built from the player tags with -1 positions, becomes the heartbeat
            // template handed to startPulse; its timestamp is the one taken here.
            heartBeat = machine.getPlayerTags(-1L, -1L, -1L);
            addSessionTags(heartBeat);
            addProgramData(heartBeat);
            addDeviceData(heartBeat);
            addAnalyticsVersion(heartBeat);
            final Map finalHeartBeat = heartBeat;
            Runnable heartBeatTimer = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again when the task runs, so a session that ended before the
                        // delay passed does not start the pulse; any exception from startPulse is
                        // swallowed.
                        if (pSessionIdentifier != null && !"".equals(pSessionIdentifier)) {
                            if (executorService != null) {
                                heartbeatManager.startPulse(mConfigCallBack,machine,pSessionIdentifier,finalHeartBeat);
                            }
                        }
                    } catch (Throwable exp) {
                        // ignore
                    }
                }
            };
            // The delay is the configured heartbeat rate in seconds: with hb "20" the pulse starts
            // 20 seconds after session init. The task is scheduled only once.
            long hb_rate = 120L;
            if (mConfigCallBack.getHeartBeatRate() != null) {
                hb_rate = mConfigCallBack.getHeartBeatRate().longValue();
            }
            executorService.schedule(heartBeatTimer, hb_rate, TimeUnit.SECONDS);
        }


    }


    /**
     * Sends the end event while the session id is still set, since clearing it first would drop
     * the event. It then stops the pulse, closes the session, and cancels a pending heartbeat
     * start by shutting the executor down.
     */
    @Override
    public void handlePlayEndByUser(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYBACK_ENDUSER, eventTags);
        heartbeatManager.stopPulse();
        pSessionIdentifier = null;
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * Same steps as handlePlayEndByUser, with the PLAYBACK_END type.
     */
    @Override
    public void handlePlayEnd(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYBACK_END, eventTags);
        heartbeatManager.stopPulse();
        pSessionIdentifier = null;
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }

    }

    /**
     * This and each later handler tags the caller's map with one event type and passes it to
     * handleEvent, so none of these events is queued outside a session.
     */
    @Override
    public void handleSeek(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.SEEK, eventTags);
    }

    @Override
    public void handleAdStart(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.ADSTARTED, eventTags);
    }

    @Override
    public void handleBufferStart(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.BUFFER_START, eventTags);
    }

    @Override
    public void handleBufferEnd(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.BUFFER_END, eventTags);
    }

    @Override
    public void handleError(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.ERROR, eventTags);
    }

    @Override
    public void handlePause(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYBACK_PAUSE, eventTags);

    }

    @Override
    public void handlePlayStart(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYBACK_STARTED, eventTags);

    }

    @Override
    public void handleResume(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYBACK_RESUME, eventTags);

    }

    @Override
    public void handleAdEnd(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.ADENDED, eventTags);
    }

    @Override
    public void handleAdEndByUser(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.ADENDEDUSER, eventTags);
    }

    @Override
    public void handleAdSkip(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.ADSKIPED, eventTags);
    }

    @Override
    public void handlePlayerLoad(Map<String, String> eventTags) {
        handleEvent(EventContextKeys.PLAYERLOAD, eventTags);
    }


}
