/*
 * Sits between a video player and an analytics SDK, forwarding playback, seek and ad events into a
 * shared StateMachine and sending content metadata through a VideoAnalyticsPlugin. All state is
 * static, so every YuppAnalytics object drives the same state machine, plugin and session flag.
 * The usual order is to call getInstance with a Context, then initClient or
 * initInternalAnalyticsMetaData to build the plugin and state machine, then handleSessionInit,
 * then playback events, and finally handlePlayEnd or handlePlayEndedByUser. Event methods called
 * before the state machine exists do nothing.
 */
package com.evberen.analytics.plugin;

import android.content.Context;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.AdPosition;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static com.evberen.plugin.vplayer.events.ContextKeys.*;

public class YuppAnalytics {
    /**
     * Singleton slot filled by getInstance; calling the public constructor directly does not
     * replace it.
     */
    private static YuppAnalytics mInstance = null;

    /**
     * Shared state machine, created lazily by getPlayStateMachine; most event methods skip their
     * work while this is still null.
     */
    private static StateMachine mStateMachine = null;
    /**
     * Plugin returned by AndroidImplFactory.initSDK; each initClient call replaces it, and
     * initInternalAnalyticsMetaData creates it only if it is still null.
     */
    private static VideoAnalyticsPlugin<String, String> vAnalytics = null;
    /**
     * Read by initInternalAnalyticsMetaData, so a constructor or getInstance call must come before
     * that method.
     */
    private static Context mContext;
    private static boolean mSessionInternal = false; // Set once a session has been started through handleSessionInit

    /**
     * Each construction overwrites the static context, even when a singleton already exists.
     */
    public YuppAnalytics(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same object and ignore their
     * argument.
     */
    public static YuppAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YuppAnalytics(context);
        }
        return mInstance;
    }

    /**
     * Lazily builds the state machine, so any caller of this method (initialisation or the seek
     * handlers) makes it exist for the other event methods.
     */
    public static StateMachine getPlayStateMachine() {
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }
        return mStateMachine;
    }

    public void setPlayerPosition(long position) {
        if (mStateMachine != null) {
            mStateMachine.setCurrentDuration(position);
        }
    }

    public void setTotalDuration(long duration) {
        if (mStateMachine != null) {
            mStateMachine.setTotalDuration(duration);
        }
    }

    public void setBitrate(int videoBitrate) {
        if (mStateMachine != null) {
            mStateMachine.setBitrateKbps(videoBitrate);
        }
    }

    /**
     * The session flag is set only when a plugin exists, so calling this before initialisation
     * leaves the play-end handlers inactive.
     */
    public void handleSessionInit() {
        if (vAnalytics != null) {
            vAnalytics.handleSessionInit();
            mSessionInternal = true;
        }
    }

    /**
     * Sends PREROLL as "0", MIDROLL as "1" and POSTROLL as "3"; any other value sends nothing. The
     * position must be non-null, because a switch on a null enum throws NullPointerException.
     */
    public void handleAdStart(AdPosition position) {
        if (mStateMachine != null) {
            switch (position) {
                case PREROLL:
                    mStateMachine.handleAdStart("0");
                    break;
                case MIDROLL:
                    mStateMachine.handleAdStart("1");
                    break;
                case POSTROLL:
                    mStateMachine.handleAdStart("3");
                    break;
            }
        }
    }

    public void handleAdEnd(String id) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEnd(id);
        }
    }

    public void handleAdSkipped(String id) {
        if (mStateMachine != null) {
            mStateMachine.handleAdSkip(id);
        }
    }

    public void handleAdEndedByUser(String id) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEndedByUser(id);
        }
    }

    /**
     * Forwards only inside a session started through handleSessionInit, but clears the flag either
     * way, so a second call does nothing.
     */
    public void handlePlayEndedByUser() {
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEndedByUser();
        }
        mSessionInternal = false;
    }

    /**
     * Unlike handlePlayEndedByUser, this clears the flag only when the event is forwarded.
     */
    public void handlePlayEnd() {
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEnd();
            mSessionInternal = false;
        }
    }

    /**
     * getPlayStateMachine creates the state machine when needed, so this also works before
     * initialisation; any exception is ignored.
     */
    public void handleSeekStart(int newPosition) {
        try {
            if (YuppAnalytics.getPlayStateMachine() != null) {
                YuppAnalytics.getPlayStateMachine().setSeekStartDuration((long) newPosition);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The seek start is reset to currentPosition before the end is recorded. For example,
     * currentPosition 30000 and newPosition 60000 give start 30000 and end 60000, with state
     * SEEK_PAUSED when paused and SEEK otherwise. Any exception is ignored.
     */
    public void handleSeekEnd(int newPosition, long currentPosition, boolean isPaused) {
        try {
            if (YuppAnalytics.getPlayStateMachine() != null) {
                YuppAnalytics.getPlayStateMachine().setSeekStartDuration(currentPosition);
                YuppAnalytics.getPlayStateMachine().setSeekEndDuration((long) newPosition);

                if (isPaused) {
                    YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK_PAUSED);
                } else {
                    YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK);
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Same as handleSessionInit, except that an exception is printed instead of reaching the
     * caller.
     */
    public void createSession() {
        try {
            handleSessionInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier plugin with a new one bound to the shared state machine. Both callbacks
     * are empty, so success or failure of the start-up is not reported.
     */
    public void initClient(Context context, String clientId, boolean usePostMethodForStats) {
        vAnalytics = AndroidImplFactory.initSDK(context, getPlayStateMachine(), usePostMethodForStats, "YOUR_ANALYTICS_APP_KEY", clientId, new InitCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The first call sets up the SDK and applies the metadata in its success callback; later calls
     * apply the metadata to the existing plugin at once.
     */
    public void initInternalAnalyticsMetaData(Map<String, String> params, String clientID, boolean usePostMethod) {
        getPlayStateMachine();

        if (vAnalytics == null) {
            initClientInSDK(mContext, clientID, usePostMethod, params);
        } else {
            vAnalytics.setupMetaData(createTags(params));
        }
    }

    private void initClientInSDK(Context context, String clientId, boolean usePostMethod, Map<String, String> params) {
        // onSuccess reads the static field when it fires, so metadata is applied only if the
        // assignment from initSDK is already visible then, and only for non-null params.
        vAnalytics = AndroidImplFactory.initSDK(context, getPlayStateMachine(), usePostMethod, "YOUR_ANALYTICS_APP_KEY", clientId, new InitCallBack() {
            @Override
            public void onSuccess() {
                if (vAnalytics != null && params != null) {
                    vAnalytics.setupMetaData(createTags(params));
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Renames caller keys such as "city" to the ContextKeys parameter keys and leaves out absent
     * keys. params must be non-null. A key that is present but maps to null makes requireNonNull
     * throw NullPointerException; profileID is the only exception. Example: {"city":"X"} gives
     * CITY's key mapped to "X" plus PROFILE_ID's key mapped to "-1".
     */
    private static Map<String, String> createTags(Map<String, String> params) {
        Map<String, String> metaDataTags = new HashMap<>();
        if (params.containsKey("clientID")) {
            metaDataTags.put(ANALYTICS_ID.getParamKey(), Objects.requireNonNull(params.get("clientID")));
        }
        if (params.containsKey("metaDataID")) {
            metaDataTags.put(METADATA_ID.getParamKey(), Objects.requireNonNull(params.get("metaDataID")));
        }
        if (params.containsKey("deviceID")) {
            // The empty-string concatenation turns the already non-null value into a String.
            metaDataTags.put(DEVICE_ID.getParamKey(), Objects.requireNonNull(params.get("deviceID")) + "");
        }
        if (params.containsKey("deviceType")) {
            metaDataTags.put(DEVICE_TYPE.getParamKey(), Objects.requireNonNull(params.get("deviceType")));
        }
        if (params.containsKey("deviceClient")) {
            metaDataTags.put(DEVICE_CLIENT.getParamKey(), Objects.requireNonNull(params.get("deviceClient")));
        }
        // deviceClient is written a second time under ACTUAL_DEVICE_CLIENT, so both keys carry the
        // same value.
        if (params.containsKey("deviceClient")) {
            metaDataTags.put(ACTUAL_DEVICE_CLIENT.getParamKey(), Objects.requireNonNull(params.get("deviceClient")));
        }
        if (params.containsKey("country")) {
            metaDataTags.put(COUNTRY.getParamKey(), Objects.requireNonNull(params.get("country")));
        }
        if (params.containsKey("state")) {
            metaDataTags.put(STATE.getParamKey(), Objects.requireNonNull(params.get("state")));
        }
        if (params.containsKey("city")) {
            metaDataTags.put(CITY.getParamKey(), Objects.requireNonNull(params.get("city")));
        }
        if (params.containsKey("clientIP")) {
            metaDataTags.put(CLIENT_IP.getParamKey(), Objects.requireNonNull(params.get("clientIP")));
        }
        if (params.containsKey("productName")) {
            metaDataTags.put(PRODUCT_NAME.getParamKey(), Objects.requireNonNull(params.get("productName")));
        }
        if (params.containsKey("audioTrackName")) {
            metaDataTags.put(AUDIOTRACK_NAME.getParamKey(), Objects.requireNonNull(params.get("audioTrackName")));
        }
        if (params.containsKey("partnerID")) {
            metaDataTags.put(PARTNER_ID.getParamKey(), Objects.requireNonNull(params.get("partnerID")));
        }
        if (params.containsKey("partnerName")) {
            metaDataTags.put(PARTNER_NAME.getParamKey(), Objects.requireNonNull(params.get("partnerName")));
        }
        if (params.containsKey("boxID")) {
            metaDataTags.put(BOX_ID.getParamKey(), Objects.requireNonNull(params.get("boxID")));
        }
        if (params.containsKey("navigationFrom")) {
            metaDataTags.put(NAVIGATION_FROM.getParamKey(), Objects.requireNonNull(params.get("navigationFrom")));
        }
        if (params.containsKey("userID")) {
            metaDataTags.put(USER_ID.getParamKey(), Objects.requireNonNull(params.get("userID")));
        }
        // profileID is always present in the result: a missing key or a null value becomes "-1"
        // instead of throwing.
        if (params.containsKey("profileID") && params.get("profileID") != null) {
            metaDataTags.put(PROFILE_ID.getParamKey(), params.get("profileID"));
        } else {
            metaDataTags.put(PROFILE_ID.getParamKey(), "-1");
        }
        if (params.containsKey("autoPlay")) {
            metaDataTags.put(AUTO_PLAY.getParamKey(), Objects.requireNonNull(params.get("autoPlay")));
        }
        if (params.containsKey("channelID")) {
            metaDataTags.put(CHANNEL_ID.getParamKey(), Objects.requireNonNull(params.get("channelID")));
        }
        if (params.containsKey("channelName")) {
            metaDataTags.put(CHANNEL_NAME.getParamKey(), Objects.requireNonNull(params.get("channelName")));
        }
        if (params.containsKey("programID")) {
            metaDataTags.put(PROGRAM_ID.getParamKey(), Objects.requireNonNull(params.get("programID")));
        }
        if (params.containsKey("programName")) {
            metaDataTags.put(PROGRAM_NAME.getParamKey(), Objects.requireNonNull(params.get("programName")));
        }
        if (params.containsKey("seasonNumber")) {
            metaDataTags.put(SEASON_NUMBER.getParamKey(), Objects.requireNonNull(params.get("seasonNumber")));
        }
        if (params.containsKey("episodeNumber")) {
            metaDataTags.put(EPISODE_NUMBER.getParamKey(), Objects.requireNonNull(params.get("episodeNumber")));
        }
        if (params.containsKey("subCategory")) {
            metaDataTags.put(SUB_CATEGORY.getParamKey(), Objects.requireNonNull(params.get("subCategory")));
        }
        if (params.containsKey("genre")) {
            metaDataTags.put(GENRE.getParamKey(), Objects.requireNonNull(params.get("genre")));
        }
        if (params.containsKey("language")) {
            metaDataTags.put(LANGUAGE.getParamKey(), Objects.requireNonNull(params.get("language")));
        }
        if (params.containsKey("contentType")) {
            metaDataTags.put(CONTENT_TYPE.getParamKey(), Objects.requireNonNull(params.get("contentType")));
        }
        if (params.containsKey("epgStartTime")) {
            metaDataTags.put(EPG_START_TIME.getParamKey(), Objects.requireNonNull(params.get("epgStartTime")));
        }
        if (params.containsKey("epgEndTime")) {
            metaDataTags.put(EPG_END_TIME.getParamKey(), Objects.requireNonNull(params.get("epgEndTime")));
        }
        if (params.containsKey("vodStreamPosition")) {
            metaDataTags.put(VOD_STREAM_POSITION.getParamKey(), Objects.requireNonNull(params.get("vodStreamPosition")));
        }
        if (params.containsKey("isPromotional")) {
            metaDataTags.put(IS_PROMOTIONAL.getParamKey(), Objects.requireNonNull(params.get("isPromotional")));
        }
        if (params.containsKey("vendorID")) {
            metaDataTags.put(VENDOR_ID.getParamKey(), Objects.requireNonNull(params.get("vendorID")));
        }
        if (params.containsKey("isSubscribed")) {
            metaDataTags.put(IS_SUBSCRIBED.getParamKey(), Objects.requireNonNull(params.get("isSubscribed")));
        }
        if (params.containsKey("streamUrl")) {
            metaDataTags.put(STREAM_URL.getParamKey(), Objects.requireNonNull(params.get("streamUrl")));
        }
        if (params.containsKey("adType")) {
            metaDataTags.put(AD_TYPE.getParamKey(), Objects.requireNonNull(params.get("adType")));
        }

        if (params.containsKey("dataType")) {
            metaDataTags.put(DATA_TYPE.getParamKey(), Objects.requireNonNull(params.get("dataType")));
        }
        if (params.containsKey("dataKey")) {
            metaDataTags.put(DATA_KEY.getParamKey(), Objects.requireNonNull(params.get("dataKey")));
        }

        // The short keys a1 to a3 map to ATTRIBUTE1 to ATTRIBUTE3, in the same order.
        if (params.containsKey("a1")) {
            metaDataTags.put(ATTRIBUTE1.getParamKey(), Objects.requireNonNull(params.get("a1")));
        }
        if (params.containsKey("a2")) {
            metaDataTags.put(ATTRIBUTE2.getParamKey(), Objects.requireNonNull(params.get("a2")));
        }
        if (params.containsKey("a3")) {
            metaDataTags.put(ATTRIBUTE3.getParamKey(), Objects.requireNonNull(params.get("a3")));
        }
        return metaDataTags;
    }
}
