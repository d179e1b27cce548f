/*
 * Persists SDK settings, credentials and sync bookkeeping as key-value pairs in one private
 * preferences file named "my_prefs", implementing SharedPreferenceRepository. Every save and get
 * method first calls getSharedPreferences, which opens the file on the first call and caches the
 * handle in a field; that handle is the class's only mutable state. Save methods write one key
 * through an editor and apply(), which updates the in-memory map at once and writes to disk in the
 * background. Get methods read the same key back with a fixed fallback: "" for Strings, false for
 * the Boolean flag and 8000 for the step objective.
 */
package com.elmelix.vifitsdk.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep

@Keep
class SharedPreferenceImpl : SharedPreferenceRepository {

    /**
     * Holds the handle opened by the first getSharedPreferences call; go through that method,
     * since reading this field before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * The only key in this class written with putInt, so it must be read with getInt; reading it
     * as a String would throw ClassCastException.
     */
    private val OBJECTIVE_STEPS_KEY = "objective_steps"

    //Constants key
    private val STEP_DB_TOKEN = "STEP_DB_TOKEN"
    /**
     * The string values, not the field names, are what the file stores; changing one makes reads
     * miss data saved under the old key and return the fallback instead.
     */
    private val AUTH_TOKEN = "AUTH_TOKEN"
    private val MOBILE_NO = "MOBILE_NO"
    private val WELLNESS_ID = "WELLNESS_ID"
    private val DEVICE_TYPE = "DEVICE_TYPE"
    private val ENCRYPTED_USER_DATA = "ENCRYPTED_USER_DATA"
    private val ENCRYPTED_USER_DATA_ABW = "ENCRYPTED_USER_DATA_ABW"
    private val SOURCE_CODE = "SOURCE_CODE"
    private val SOURCE_ID = "SOURCE_ID"
    private val DECRYPTED_USER_DATA = "DECRYPTED_USER_DATA"
    /**
     * The only key here written with putBoolean, so any reader must use getBoolean for it.
     */
    private val RECORDING_API_INITIALIZED = "RECORDING_API_INITIALIZED"
    private val RECORDING_API_SUBSCRIPTION_DATE = "RECORDING_API_SUBSCRIPTION_DATE"
    private val RECORDING_API_SUBSCRIPTION_DATE_FITNESS = "RECORDING_API_SUBSCRIPTION_DATE_FITNESS"
    private val RECORDING_API_SUBSCRIPTION_DATE_DB = "RECORDING_API_SUBSCRIPTION_DATE_DB"
    private val RECORDING_API_SUBSCRIPTION_DATE_UPLOAD = "RECORDING_API_SUBSCRIPTION_DATE_UPLOAD"
    private val SAVE_TIME_OF_FIRST_UPLOAD_WORKER = "SAVE_TIME_OF_FIRST_UPLOAD_WORKER"
    private val SAVE_TIME_OF_SECOND_UPLOAD_WORKER = "SAVE_TIME_OF_SECOND_UPLOAD_WORKER"
    private val SAVE_TIME_OF_DB_WORKER = "SAVE_TIME_OF_DB_WORKER"
    private val SAVE_STATUS = "SAVE_STATUS"
    private val SAVE_STATUS_DB_WORKER = "SAVE_STATUS_DB_WORKER"
    private val SAVE_UPLOAD_WORKER_STATUS = "SAVE_UPLOAD_WORKER_STATUS"
    private val SAVE_DB_WORKER_STATUS = "SAVE_DB_WORKER_STATUS"
    private val AUTO_SYNC_EXCEPTION = "AUTO_SYNC_EXCEPTION"
    private val AUTO_SYNC_CALLED = "AUTO_SYNC_CALLED"
    private val ENVIRONMENT_TYPE = "ENVIRONMENT_TYPE"
    private val PUSH_ACTIVITY_HEADERS = "PUSH_ACTIVITY_HEADERS"
    private val DEVICE_CONNECT_HEADERS = "DEVICE_CONNECT_HEADERS"
    private val PARTNER_CODE = "PARTNER_CODE"
    private val DEVICE_SOURCE = "DEVICE_SOURCE"
    private val DEVICE_CODE = "DEVICE_CODE"
    private val WORKMANAGER_TIME1 = "WORKMANAGER_TIME1"
    private val WORKMANAGER_TIME2 = "WORKMANAGER_TIME2"
    private val FIRST_SYNC_TIME = "FIRST_SYNC_TIME"
    private val SECOND_SYNC_TIME = "SECOND_SYNC_TIME"
    private val FIRST_SYNC_TIME_SLOT = "FIRST_SYNC_TIME_SLOT"
    private val SECOND_SYNC_TIME_SLOT = "SECOND_SYNC_TIME_SLOT"
    private val AUTO_SYNC_FIRST_REVISED_CALL = "AUTO_SYNC_FIRST_REVISED_CALL"
    private val AUTO_SYNC_SECOND_REVISED_CALL = "AUTO_SYNC_SECOND_REVISED_CALL"
    private val AUTO_SYNC_SECOND_ORIGINAL_CALL = "AUTO_SYNC_SECOND_ORIGINAL_CALL"

    /*
   * Creates the SharedPreferences instance on first use and reuses it afterwards
   */
    override fun getSharedPreferences(context: Context): SharedPreferences {
        // Only the first call's context opens the file; later calls return the cached handle and
        // ignore their context argument.
        if (!this::sharedPreferences.isInitialized) {
            // MODE_PRIVATE keeps the file readable only by this app, but any other code in the app
            // that opens "my_prefs" sees and can overwrite these same keys.
            sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    /**
     * Because apply() updates memory first, a read right after this call already sees the new
     * flag, even if the disk write has not finished.
     */
    override fun saveIsRecordingAPIInitialized(context: Context, initialized: Boolean) {
        getSharedPreferences(context).edit().putBoolean(RECORDING_API_INITIALIZED, initialized)
            .apply()
    }

    /**
     * Falls back to false when the flag was never saved, so a caller cannot tell "never set" from
     * "set to false".
     */
    override fun getIsRecordingAPIInitialized(context: Context): Boolean? {
        return getSharedPreferences(context).getBoolean(RECORDING_API_INITIALIZED, false)
    }

    /**
     * Each of the four subscription-date savers writes its own key, so the general, fitness, DB
     * and upload dates are kept apart and overwriting one leaves the others as they were.
     */
    override fun saveRecordingAPISubscriptionDate(context: Context, recordingAPISubscriptionDate: String) {
        getSharedPreferences(context).edit()
            .putString(RECORDING_API_SUBSCRIPTION_DATE, recordingAPISubscriptionDate).apply()
    }

    override fun saveRecordingAPISubscriptionDateFitness(context: Context, recordingAPISubscriptionDate: String) {
        getSharedPreferences(context).edit()
            .putString(RECORDING_API_SUBSCRIPTION_DATE_FITNESS, recordingAPISubscriptionDate)
            .apply()
    }

    override fun saveRecordingAPISubscriptionDateDB(context: Context, recordingAPISubscriptionDate: String) {
        getSharedPreferences(context).edit()
            .putString(RECORDING_API_SUBSCRIPTION_DATE_DB, recordingAPISubscriptionDate)
            .apply()
    }

    override fun saveRecordingAPISubscriptionDateUpload(context: Context, recordingAPISubscriptionDate: String) {
        getSharedPreferences(context).edit()
            .putString(RECORDING_API_SUBSCRIPTION_DATE_UPLOAD, recordingAPISubscriptionDate)
            .apply()
    }

    /**
     * Reads only RECORDING_API_SUBSCRIPTION_DATE, not the fitness, DB or upload variants, and
     * returns "" when nothing has been saved, as on a fresh install.
     */
    override fun getRecordingAPISubscriptionDate(context: Context): String? {
        return getSharedPreferences(context).getString(RECORDING_API_SUBSCRIPTION_DATE, "")
    }

    /**
     * Stores the string exactly as passed; this class applies no transformation to any value it
     * saves.
     */
    override fun saveDecryptedUserData(context: Context, decryptedUserData: String) {
        getSharedPreferences(context).edit().putString(DECRYPTED_USER_DATA, decryptedUserData)
            .apply()
    }

    override fun getDecryptedUserData(context: Context): String? {
        return getSharedPreferences(context).getString(DECRYPTED_USER_DATA, "")
    }

    /**
     * Overwrites any earlier token under AUTH_TOKEN; getAuthToken returns "" until the first save.
     */
    override fun saveAuthToken(context: Context, authToken: String) {
        getSharedPreferences(context).edit().putString(AUTH_TOKEN, authToken).apply()
    }

    override fun getAuthToken(context: Context): String? {
        return getSharedPreferences(context).getString(AUTH_TOKEN, "")
    }

    override fun saveMobileNo(context: Context, mobileNo: String) {
        getSharedPreferences(context).edit().putString(MOBILE_NO, mobileNo).apply()
    }

    override fun saveWellnessID(context: Context, wellnessID: String) {
        getSharedPreferences(context).edit().putString(WELLNESS_ID, wellnessID).apply()
    }

    /**
     * Like the other String getters, returns "" rather than null when the key is absent, so one
     * emptiness check covers both "never saved" and "saved as empty".
     */
    override fun getMobileNo(context: Context): String? {
        return getSharedPreferences(context).getString(MOBILE_NO, "")
    }

    override fun getWellnessID(context: Context): String? {
        return getSharedPreferences(context).getString(WELLNESS_ID, "")
    }

    override fun saveDeviceType(context: Context, deviceType: String) {
        getSharedPreferences(context).edit().putString(DEVICE_TYPE, deviceType).apply()
    }

    override fun getDeviceType(context: Context): String? {
        return getSharedPreferences(context).getString(DEVICE_TYPE, "")
    }

    /**
     * Writes under OBJECTIVE_STEPS_KEY, the key loadObjectiveSteps reads; for example, after
     * saveObjectSteps(ctx, 10000) it returns 10000.
     */
    override fun saveObjectSteps(context: Context, steps: Int) {
        getSharedPreferences(context).edit().putInt(OBJECTIVE_STEPS_KEY, steps).apply()
    }

    /**
     * Returns 8000 when no objective has been saved; once any value has been saved, including 0,
     * that value is returned instead.
     */
    override fun loadObjectiveSteps(context: Context): Int {
        return getSharedPreferences(context).getInt(OBJECTIVE_STEPS_KEY, 8000)
    }


    /**
     * The plain and ABW encrypted data use separate keys, so saving one never replaces the other,
     * and each has its own getter.
     */
    override fun saveEncryptedUserData(context: Context, encryptedUserData: String) {
        getSharedPreferences(context).edit().putString(ENCRYPTED_USER_DATA, encryptedUserData)
            .apply()
    }

    override fun saveEncryptedUserDataABW(context: Context, encryptedUserData: String) {
        getSharedPreferences(context).edit()
            .putString(ENCRYPTED_USER_DATA_ABW, encryptedUserData).apply()
    }

    override fun getEncryptedUserData(context: Context): String? {
        return getSharedPreferences(context).getString(ENCRYPTED_USER_DATA, "")
    }


    override fun getEncryptedUserDataABW(context: Context): String? {
        return getSharedPreferences(context).getString(ENCRYPTED_USER_DATA_ABW, "")
    }

    /**
     * Source code and source ID are independent keys; saving one neither clears nor updates the
     * other.
     */
    override fun saveSourceCode(context: Context, sourceCode: String) {
        getSharedPreferences(context).edit().putString(SOURCE_CODE, sourceCode).apply()
    }


    override fun getSourceCode(context: Context): String? {
        return getSharedPreferences(context).getString(SOURCE_CODE, "")
    }

    override fun saveSourceID(context: Context, sourceID: String) {
        getSharedPreferences(context).edit().putString(SOURCE_ID, sourceID).apply()
    }


    override fun getSourceID(context: Context): String? {
        return getSharedPreferences(context).getString(SOURCE_ID, "")
    }


    /**
     * The sync time and the sync time slot use separate keys, FIRST_SYNC_TIME and
     * FIRST_SYNC_TIME_SLOT, even though both setters take a firstSyncTime parameter, so each must
     * be read back with its matching getter.
     */
    override fun saveFirstSyncTime(context: Context, firstSyncTime: String) {
        getSharedPreferences(context).edit().putString(FIRST_SYNC_TIME, firstSyncTime).apply()
    }

    override fun saveFirstSyncTimeSlot(context: Context, firstSyncTime: String) {
        getSharedPreferences(context).edit().putString(FIRST_SYNC_TIME_SLOT, firstSyncTime).apply()
    }

    override fun getFirstSyncTimeSlot(context: Context): String? {
        return getSharedPreferences(context).getString(FIRST_SYNC_TIME_SLOT, "")
    }

    override fun getFirstSyncTime(context: Context): String? {
        return getSharedPreferences(context).getString(FIRST_SYNC_TIME, "")
    }

    /**
     * Mirrors the first-sync pair: SECOND_SYNC_TIME_SLOT and SECOND_SYNC_TIME are stored apart and
     * read by their own getters.
     */
    override fun saveSecondSyncTimeSlot(context: Context, secondSyncTime: String) {
        getSharedPreferences(context).edit().putString(SECOND_SYNC_TIME_SLOT, secondSyncTime)
            .apply()
    }

    override fun getSecondSyncTimeSlot(context: Context): String? {
        return getSharedPreferences(context).getString(SECOND_SYNC_TIME_SLOT, "")
    }

    override fun saveSecondSyncTime(context: Context, secondSyncTime: String) {
        getSharedPreferences(context).edit().putString(SECOND_SYNC_TIME, secondSyncTime).apply()
    }

    override fun getSecondSyncTime(context: Context): String? {
        return getSharedPreferences(context).getString(SECOND_SYNC_TIME, "")
    }

    /**
     * Each call replaces the previous string under its key rather than appending, so only the
     * latest time is kept.
     */
    override fun saveTimeOfFirstUploadWorker(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_TIME_OF_FIRST_UPLOAD_WORKER, value)
            .apply()
    }

    override fun saveTimeOfSecondUploadWorker(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_TIME_OF_SECOND_UPLOAD_WORKER, value)
            .apply()
    }

    override fun saveTimeOfDBWorker(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_TIME_OF_DB_WORKER, value).apply()
    }

    override fun saveStatus(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_STATUS, value).apply()
    }

    /**
     * Writes SAVE_STATUS_DB_WORKER, a different key from the one saveDBWorkerStatus uses, so a
     * value saved by one method is not visible under the other.
     */
    override fun saveStatusDBWorker(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_STATUS_DB_WORKER, value).apply()
    }

    override fun saveUploadWorkerStatus(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_UPLOAD_WORKER_STATUS, value).apply()
    }

    override fun saveDBWorkerStatus(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(SAVE_DB_WORKER_STATUS, value).apply()
    }

    /**
     * Only stores the given string under AUTO_SYNC_EXCEPTION; it throws nothing and starts no
     * sync.
     */
    override fun autoSyncException(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(AUTO_SYNC_EXCEPTION, value).apply()
    }

    override fun autoSyncCalled(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(AUTO_SYNC_CALLED, value).apply()
    }


    override fun getEnvironmentType(context: Context): String? {
        return getSharedPreferences(context).getString(ENVIRONMENT_TYPE, "")
    }

    override fun saveEnvironmentType(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(ENVIRONMENT_TYPE, value).apply()
    }

    override fun getPushActivityHeaders(context: Context): String? {
        return getSharedPreferences(context).getString(PUSH_ACTIVITY_HEADERS, "")
    }

    /**
     * The headers are stored as one String; this method neither parses nor validates it, so any
     * structure inside it is up to the caller.
     */
    override fun savePushActivityHeaders(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(PUSH_ACTIVITY_HEADERS, value).apply()
    }

    override fun getDeviceConnectHeaders(context: Context): String? {
        return getSharedPreferences(context).getString(DEVICE_CONNECT_HEADERS, "")
    }

    override fun saveDeviceConnectHeaders(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(DEVICE_CONNECT_HEADERS, value).apply()
    }

    override fun getPartnerCode(context: Context): String? {
        return getSharedPreferences(context).getString(PARTNER_CODE, "")
    }

    override fun savePartnerCode(context: Context, partnerCode: String) {
        getSharedPreferences(context).edit().putString(PARTNER_CODE, partnerCode).apply()
    }

    override fun getDeviceSource(context: Context): String? {
        return getSharedPreferences(context).getString(DEVICE_SOURCE, "")
    }

    /**
     * The parameter is named partnerCode, but the value goes to DEVICE_SOURCE, not PARTNER_CODE,
     * so this call does not change getPartnerCode's result.
     */
    override fun saveDeviceSource(context: Context, partnerCode: String) {
        getSharedPreferences(context).edit().putString(DEVICE_SOURCE, partnerCode).apply()
    }

    override fun getDeviceCode(context: Context): String? {
        return getSharedPreferences(context).getString(DEVICE_CODE, "")
    }

    /**
     * Likewise writes DEVICE_CODE despite the partnerCode parameter name; PARTNER_CODE is only
     * changed through savePartnerCode.
     */
    override fun saveDeviceCode(context: Context, partnerCode: String) {
        getSharedPreferences(context).edit().putString(DEVICE_CODE, partnerCode).apply()
    }

    /**
     * The two work-manager times are kept under separate keys, WORKMANAGER_TIME1 and
     * WORKMANAGER_TIME2, so saving one does not change the other.
     */
    override fun saveWorkManagerTime1(context: Context, workManagerTime1: String) {
        getSharedPreferences(context).edit().putString(WORKMANAGER_TIME1, workManagerTime1).apply()
    }

    override fun getWorkManagerTime2(context: Context): String? {
        return getSharedPreferences(context).getString(WORKMANAGER_TIME2, "")
    }

    override fun saveWorkManagerTime2(context: Context, workManagerTime2: String) {
        getSharedPreferences(context).edit().putString(WORKMANAGER_TIME2, workManagerTime2).apply()
    }

    override fun getStepDBToken(context: Context): String? {
        return getSharedPreferences(context).getString(STEP_DB_TOKEN, "")
    }

    /**
     * Replaces any earlier token under STEP_DB_TOKEN; getStepDBToken returns "" until the first
     * save.
     */
    override fun saveStepDBToken(context: Context, stepDBToken: String) {
        getSharedPreferences(context).edit().putString(STEP_DB_TOKEN, stepDBToken).apply()
    }

    /*
    * save the value of auto_sync_first_revised
    */
    override fun saveAutoSyncFirstRevisedCall(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(AUTO_SYNC_FIRST_REVISED_CALL, value).apply()
    }

    /*
    * save the value of auto_sync_second_revised
    */
    override fun saveAutoSyncSecondRevisedCall(context: Context, value: String) {
        // The revised and original second-call values use separate keys, so recording one does not
        // overwrite the other.
        getSharedPreferences(context).edit().putString(AUTO_SYNC_SECOND_REVISED_CALL, value).apply()
    }

    /*
   * save the value of auto_sync_second_original
   */
    override fun saveAutoSyncSecondOriginalCall(context: Context, value: String) {
        getSharedPreferences(context).edit().putString(AUTO_SYNC_SECOND_ORIGINAL_CALL, value)
            .apply()
    }

}
