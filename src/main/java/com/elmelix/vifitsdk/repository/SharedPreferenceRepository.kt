/*
 * Contract for the SDK's saved settings and sync bookkeeping. Every method takes a Context, so
 * callers need not hold a repository bound to one. Most values are strings, and the getters return
 * nullable types. Some values, such as the worker times and statuses, can only be written through
 * this interface.
 */
package com.elmelix.vifitsdk.repository

import android.content.Context
import android.content.SharedPreferences

/** The SDK's saved state: its one preferences file, and each value that it keeps there. */
interface SharedPreferenceRepository {
    /**
     * Returns the file itself, so a caller can also reach keys that have no method here.
     */
    fun getSharedPreferences(context: Context): SharedPreferences
    fun saveIsRecordingAPIInitialized(context: Context, initialized: Boolean)
    /**
     * Nullable, so a caller must treat null separately from false.
     */
    fun getIsRecordingAPIInitialized(context: Context): Boolean?
    fun saveRecordingAPISubscriptionDate(context: Context, recordingAPISubscriptionDate: String)
    /**
     * The Fitness, DB and Upload variants have no getters here; getRecordingAPISubscriptionDate is
     * the only read of a subscription date.
     */
    fun saveRecordingAPISubscriptionDateFitness(context: Context, recordingAPISubscriptionDate: String)
    fun saveRecordingAPISubscriptionDateDB(context: Context, recordingAPISubscriptionDate: String)
    fun saveRecordingAPISubscriptionDateUpload(context: Context, recordingAPISubscriptionDate: String)
    fun getRecordingAPISubscriptionDate(context: Context): String?
    fun saveDecryptedUserData(context: Context, decryptedUserData: String)
    fun getDecryptedUserData(context: Context): String?
    fun saveAuthToken(context: Context, authToken: String)
    fun getAuthToken(context: Context): String?
    fun saveMobileNo(context: Context, mobileNo: String)
    fun saveWellnessID(context: Context, wellnessID: String)
    fun getMobileNo(context: Context): String?
    fun getWellnessID(context: Context): String?
    fun saveDeviceType(context: Context, deviceType: String)
    fun getDeviceType(context: Context): String?
    fun saveObjectSteps(context: Context, steps: Int)
    /**
     * Returns a non-null Int, unlike the nullable string getters here.
     */
    fun loadObjectiveSteps(context: Context): Int
    fun saveEncryptedUserData(context: Context, encryptedUserData: String)
    fun saveEncryptedUserDataABW(context: Context, encryptedUserData: String)
    fun getEncryptedUserData(context: Context): String?
    fun getEncryptedUserDataABW(context: Context): String?
    fun saveSourceCode(context: Context, sourceCode: String)
    fun getSourceCode(context: Context): String?
    fun saveSourceID(context: Context, sourceID: String)
    fun getSourceID(context: Context): String?
    fun saveFirstSyncTime(context: Context, firstSyncTime: String)
    /**
     * The time and the time slot are separate values with separate getters, for the first sync and
     * the second alike.
     */
    fun saveFirstSyncTimeSlot(context: Context, firstSyncTime: String)
    fun getFirstSyncTimeSlot(context: Context): String?
    fun getFirstSyncTime(context: Context): String?
    fun saveSecondSyncTimeSlot(context: Context, secondSyncTime: String)
    fun getSecondSyncTimeSlot(context: Context): String?
    fun saveSecondSyncTime(context: Context, secondSyncTime: String)
    fun getSecondSyncTime(context: Context): String?
    fun saveTimeOfFirstUploadWorker(context: Context, value: String)
    /**
     * From here to autoSyncCalled, every method only writes; no getter in this interface reads
     * these values back.
     */
    fun saveTimeOfSecondUploadWorker(context: Context, value: String)
    fun saveTimeOfDBWorker(context: Context, value: String)
    fun saveStatus(context: Context, value: String)
    fun saveStatusDBWorker(context: Context, value: String)
    fun saveUploadWorkerStatus(context: Context, value: String)
    fun saveDBWorkerStatus(context: Context, value: String)
    /**
     * Although its name does not start with save, this method, like autoSyncCalled, takes a value
     * and returns nothing, so both are writes.
     */
    fun autoSyncException(context: Context, value: String)
    fun autoSyncCalled(context: Context, value: String)
    /**
     * The environment can also be kept here, apart from EnvironmentConfig.environmentType.
     */
    fun getEnvironmentType(context: Context): String?
    fun saveEnvironmentType(context: Context, value: String)
    /**
     * Kept as one String each, so any structure inside is up to the caller.
     */
    fun getPushActivityHeaders(context: Context): String?
    fun savePushActivityHeaders(context: Context, value: String)
    fun getDeviceConnectHeaders(context: Context): String?
    fun saveDeviceConnectHeaders(context: Context, value: String)
    fun getPartnerCode(context: Context): String?
    fun savePartnerCode(context: Context, partnerCode: String)
    fun getDeviceSource(context: Context): String?
    fun saveDeviceSource(context: Context, partnerCode: String)
    fun getDeviceCode(context: Context): String?
    fun saveDeviceCode(context: Context, partnerCode: String)
    /**
     * Only the second work-manager time has a getter.
     */
    fun saveWorkManagerTime1(context: Context, workManagerTime1: String)
    fun getWorkManagerTime2(context: Context): String?
    fun saveWorkManagerTime2(context: Context, workManagerTime2: String)
    fun getStepDBToken(context: Context): String?
    fun saveStepDBToken(context: Context, stepDBToken: String)
    /**
     * The three AutoSync call records are write-only here as well.
     */
    fun saveAutoSyncFirstRevisedCall(context: Context, value: String)
    fun saveAutoSyncSecondRevisedCall(context: Context, value: String)
    fun saveAutoSyncSecondOriginalCall(context: Context, value: String)
}
