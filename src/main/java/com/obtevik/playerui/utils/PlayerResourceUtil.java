/*
 * Process-wide static settings for the player UI, kept with their getters and setters.
 * setPlayerInputBuilder reads several of them to build the SDK input, so the matching setters must
 * run before it. Store id, hardware id, country, languages, stream type and user name are not
 * passed to the builder and are only held here for other readers. The class and its enums carry
 * @Keep, so code shrinking leaves their names in place.
 */
package com.obtevik.playerui.utils;

import androidx.annotation.Keep;

import com.android.player.core.LogixMusicPlayerSDKImpl;

@Keep
public class PlayerResourceUtil {

    @Keep
    public enum APP_NAME {
        VI_MUSIC,VI_MOV_TV;
    }

    /**
     * Defaults to VI_MUSIC until setAppName is called.
     */
    private static APP_NAME mAppName = APP_NAME.VI_MUSIC;
    private static int mStoreId;
    private static String mSecretKey = "";
    private static String mAppPackageName;
    private static String mProductName = "";
    private static String mHardware;
    private static String mCountryId = "";
    private static String mLanguages;
    /**
     * Defaults to hls until setmStreamType replaces it.
     */
    private static String mStreamType = "hls";
    private static String mUserName;
    /**
     * A primitive int, so it reads 0 until setUserId runs, and the builder then receives "0".
     */
    private static int mUserId;

    public static void setPlayerInputBuilder() {

        try{
            // Both the base URL and the non-cache base URL come from the same string resource,
            // read through a static context on ObtevikEvent. The app name is passed as the enum
            // constant's name, such as "VI_MUSIC". If that context is null, the
            // NullPointerException is printed and no input is built.
            new LogixMusicPlayerSDKImpl.LogixMusicPlayerSDKInputBuilder()
                    .setBaseUrl(com.music.analytics.ObtevikEvent.chuckerContext.getString(com.logituit.musicplayer.R.string.music_player_api_url))
                    .setSecretKey(getSecretKey())
                    .setUserId(String.valueOf(getUserId()))
                    .setProductName(getProductName())
                    .setAppName(String.valueOf(getAppName()))
                    .setAppPackageName(getAppPackageName())
                    .setNonCacheBaseUrl(com.music.analytics.ObtevikEvent.chuckerContext.getString(com.logituit.musicplayer.R.string.music_player_api_url))
                    .setEnableONotification(true)
                    .build();

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    public static APP_NAME getAppName() {
        return mAppName;
    }

    public static void setAppName(APP_NAME appName) {
        mAppName = appName;
    }

    public static String getSecretKey() {
        return mSecretKey;
    }

    public static int getStoreId() {
        return mStoreId;
    }

    public static String getAppPackageName() {
        return mAppPackageName;
    }

    public static void setAppPackageName(String appPackageName) {
        mAppPackageName = appPackageName;
    }

    public static String getProductName() {
        return mProductName;
    }

    public static String getHardwareID() {
        return mHardware;
    }

    public static void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }

    public static void setStoreId(int storeId) {
        mStoreId = storeId;
    }

    public static void setProductName(String productName) {
        mProductName = productName;
    }

    public static void setHardwareID(String hardware) {
        mHardware = hardware;
    }

    public static String getCountryId() {
        return mCountryId;
    }

    public static void setCountryId(String countryId) {
        mCountryId = countryId;
    }

    public static String getLanguages() {
        return mLanguages;
    }

    public static void setLanguages(String languages) {
        mLanguages = languages;
    }

    public static String getmStreamType() {
        return mStreamType;
    }

    public static void setmStreamType(String streamType) {
        mStreamType = streamType;
    }

    public static int getUserId() {
        return mUserId;
    }

    public static void setUserId(int id) {
        mUserId = id;
    }

    public static String getUserName() {
        return mUserName;
    }

    public static void setUserName(String userName) {
        mUserName = userName;
    }

    @Keep
    public enum PRO_CENTER_VARIANT {
        TIMER,
        AUDIO_QUALITY,
        DOWNLOAD
    }

    @Keep
    public enum STREAMING_VARIANT {
        A,
        B,
        C,
        NIL
    }


}
