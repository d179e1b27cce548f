package com.music.analytics

import android.app.Application
import android.content.Context
import java.util.HashMap
import kotlin.jvm.Throws
import org.json.JSONException

/**
 * Static facade for analytics events.
 * All methods are called as ObtevikEvent.methodName().
 */
class ObtevikEvent {

    /**
     * All state below is mutable and lives for the whole process; every method in this companion
     * reads or writes it directly, and values persist until overwritten or, for some flags,
     * cleared by resetValues.
     */
    companion object {

        // Navigation & session state
        var isVideoBlockerPortraitNudgeDISPLAYED: Boolean = false
        var isVideoBlockerLandscapeNudgeDISPLAYED: Boolean = false
        /**
         * Both counters are raised by one on every musicStopped call, before any duplicate check,
         * so a suppressed stop still advances them; after two stops from the defaults,
         * softNudgeTrackIndex is 2 and currentTrackIndex is 3.
         */
        var softNudgeTrackIndex: Int = 0
        var currentTrackIndex: Int = 1
        var isMiniPLayerDisplayed: Boolean = false
        var isFullPlayerDisplayed: Boolean = false
        var isPodcastPlayerDisplayed: Boolean = false
        var isAudioQualityNudgeDisplayed: Boolean = false
        var isHeaderTimerDisplayed: Boolean = false
        var isSearchTimerDisplayed: Boolean = false
        var isMyMusicTimerDisplayed: Boolean = false
        var isDownloadNudgeDisplayed: Boolean = false
        var isVideoPlayerNudgeDISPLAYED: Boolean = false
        var closedIndex: Int = -1
        var isHomeSoftNudgeEventFired: Boolean = false
        var isVideoSoftNudgeEventFired: Boolean = false
        var isSplashStickyAdsLoadedOnLaunch: Boolean = false
        var previousPageViewEvent: String = ""
        var bucketType: String = ""
        var contentName: String = ""
        var isPlayerUnderNudgeClose: Boolean = false
        /**
         * Set true by musicPlayerActions on next/previous actions or after a recorded stop, and
         * only cleared again at the start of musicStarted.
         */
        var isMusicPlayerActionsEventTrigger: Boolean = false
        /**
         * Starts true and is then set by fireMusicPageViewEvent from a case-sensitive comparison
         * with "Home", so "home" yields false.
         */
        var isPageEventHome: Boolean = true
        var currentScreenName: String = ""
        /**
         * Holds the source from the latest musicProCenterAppeared call; before any call it reads
         * "my_music".
         */
        var sourceProCenter: String = "my_music"
        var isShowSubscriptionVisible: Boolean = false
        /**
         * While non-empty, musicProPageClicked returns without sending anything.
         */
        var nudgesPlanIdentifier: String = ""
        var keywordSearched: String = ""
        /**
         * Assigned only in initDefaultMusicSubscriptionJourneyMap, which init calls;
         * isSubscriptionPageAppeared, fireMusicSubscriptionJourney and addMusicSubscriptionJourney
         * throw UninitializedPropertyAccessException if used before that.
         */
        lateinit var musicSubscriptionJourneyMap: HashMap<String, Any>
        /**
         * Never assigned in this companion; reading it before some other code sets it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var chuckerContext: Context

        /**
         * The journey map is rebuilt after the delegate init, so calling init a second time
         * discards any journey values already recorded.
         */
        fun init(app: Application, appName: String, amplitude_apikey: String, client_key: String, baseUrl: String) {
            AnalyticsImpl.getInstance().init(app, appName, amplitude_apikey, client_key, baseUrl)
            initDefaultMusicSubscriptionJourneyMap()
        }

        /**
         * Like most methods below, this forwards straight to the AnalyticsImpl singleton and adds
         * no checks or state of its own.
         */
        fun setApiKey(key: String?) {
            AnalyticsImpl.getInstance().apiKey = key
        }

        fun setClientKey(value: String) {
            AnalyticsImpl.getInstance().setClientKey(value)
        }

        fun setIxtaniaID(ixtaniaID: Any) {
            AnalyticsImpl.getInstance().setIxtaniaID(ixtaniaID)
        }

        fun setUserId(id: String?) {
            AnalyticsImpl.getInstance().userId = id
        }

        fun setObtevikUserId(id: String?) {
            AnalyticsImpl.getInstance().setObtevikUserId(id)
        }

        fun setUserProperty(key: String, value: Any) {
            AnalyticsImpl.getInstance().setUserProperty(key, value)
        }

        fun updateIncrementUserProperty(propertyName: String, value: Int) {
            AnalyticsImpl.getInstance().updateIncrementUserProperty(propertyName, value)
        }

        fun setSuperProperty(key: String?, value: String) {
            AnalyticsImpl.getInstance().setSuperProperty(key, value)
        }

        fun callertunesJourney(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().callertunesJourney(values)
        }

        fun setCallertunesClicked(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().setCallertunesClicked(values)
        }

        fun callertunesSubscribed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().callertunesSubscribed(values)
        }

        /**
         * Both event names are passed through unchanged; this facade does not choose between them.
         */
        fun musicAudioAdLog(values: HashMap<String, Any>, ctEventName: String, amEventName: String) {
            AnalyticsImpl.getInstance().musicAudioAdLog(values, ctEventName, amEventName)
        }

        fun myMusic(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().myMusic(values)
        }

        fun myMusicMenuTapped(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().myMusicMenuTapped(values)
        }

        fun homeBackClicked(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().homeBackClicked(values)
        }

        fun musicClearRecentSearch(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicClearRecentSearch(values)
        }

        fun musicDefaultApp(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicDefaultApp(values)
        }

        fun musicDetailsViewed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicDetailsViewed(values)
        }

        fun musicExitEvent(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicExitEvent(values)
        }

        /**
         * Accepts a read-only map with nullable values and converts it with asHashMap, because the
         * delegate takes a HashMap.
         */
        fun musicHomePageScroll(map: Map<String, Any?>) {
            val values = asHashMap(map)
            AnalyticsImpl.getInstance().musicHomePageScroll(values)
        }

        fun musicLanguageSelectedEvent(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicLanguageSelected(values)
        }

        /**
         * The early return drops the event whenever a nudge plan identifier is set; source and
         * action may be null and go through toEventString before being stored.
         */
        fun musicProPageClicked(source: String?, action: String?) {
            if (nudgesPlanIdentifier.isNotEmpty()) return
            val map: HashMap<String, Any?> = HashMap<String, Any?>()
            map["source"] = source.toEventString()
            map["action"] = action.toEventString()
            AnalyticsImpl.getInstance().musicProPageClicked(map)
        }

        /**
         * The source is remembered in sourceProCenter before sending, so later readers see the
         * latest value even if the delegate call fails.
         */
        fun musicProCenterAppeared(source: String) {
            sourceProCenter = source
            val map: HashMap<String, Any> = HashMap<String, Any>()
            map["source"] = source
            AnalyticsImpl.getInstance().musicProCenterAppeared(map)
        }

        fun musicLaunchedEvent(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicLaunched(values)
        }

        fun musicPageViewEvent(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicPageViewEvent(values)
        }

        /**
         * Updates isPageEventHome and currentScreenName before building the event, then reuses
         * musicPageViewEvent; the map keys contain spaces and must match what the delegate reads.
         */
        fun fireMusicPageViewEvent(screenName: String, contentType: String, userPhonePlan: String?, pageDetails: String?) {
            isPageEventHome = screenName == "Home"
            currentScreenName = screenName
            val map: HashMap<String, Any> = HashMap<String, Any>()
            map["screen name"] = screenName
            map["content type"] = contentType
            map["user phone plan"] = userPhonePlan.toEventString()
            map["page details"] = pageDetails.toEventString()
            musicPageViewEvent(map)
        }

        fun musicQualityChanged(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicQualityChanged(values)
        }

        /**
         * Takes the content name from the "bucket name" key, while musicArtworkTapped takes it
         * from "content name"; both write the same contentName field, so whichever ran last wins.
         */
        fun bucketViewAllClicked(map: Map<String, Any?>) {
            val values = asHashMap(map)
            // Record content name before sending event
            contentName = (values["bucket name"]).toEventString()
            AnalyticsImpl.getInstance().bucketViewAllClicked(values)
        }

        fun musicArtworkTapped(map: Map<String, Any?>) {
            val values = asHashMap(map)
            // Record content name before sending event
            contentName = (values["content name"]).toEventString()
            AnalyticsImpl.getInstance().musicArtworkTapped(values)
        }

        fun musicWelcomePopup(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicWelcomePopup(values)
        }

        fun musicWelcomeScreenPopupAppeared(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicWelcomeScreenPopupAppeared(values)
        }

        /**
         * The annotation only declares JSONException for Java callers; Kotlin does not force
         * callers to catch it.
         */
        @Throws(JSONException::class)
        fun musicRechargePopup(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicRechargePopup(values)
        }

        fun musicRechargeScreenPopupAppeared(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicRechargeScreenPopupAppeared(values)
        }

        fun musicSearchExecute(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSearchExecute(values)
        }

        fun musicSearchResultClicked(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSearchResultClicked(values)
        }

        fun musicSearchTabClicked(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSearchTabClicked(values)
        }

        fun musicSettings(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSettings(values)
        }

        fun musicSubcriptionPackChange(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubcriptionPackChange(values)
        }

        fun musicSubscribed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubscribed(values)
        }

        fun musicSubscriptionBannerAction(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubscriptionBannerAction(values)
        }

        fun musicSubscriptionBannerAppeared(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubscriptionBannerAppeared(values)
        }

        fun musicSubscriptionBannerClicked(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubscriptionBannerClicked(values)
        }

        fun musicFreeExhausted() {
            AnalyticsImpl.getInstance().musicFreeExhausted()
        }

        fun musicSubscriptionPageApeared(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicSubscriptionPageApeared(values)
        }

        fun musicTabViewed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicTabViewed(values)
        }

        /**
         * The flag is set when the action text contains "next" or "previous", or when the stored
         * stream marker begins with "stop"; a missing action becomes the string "null" and matches
         * neither. For example, action "skip_next" sets it. The event itself is always forwarded.
         */
        fun musicPlayerActions(values: HashMap<String, Any>) {
            if (
                values["action"].toString().contains("next") ||
                values["action"].toString().contains("previous") || EventPref.getLastSteamContentId(AnalyticsImpl.getInstance().context).startsWith("stop")
            ) {
                isMusicPlayerActionsEventTrigger = true
            }
            AnalyticsImpl.getInstance().musicPlayerActions(values)
        }

        fun musicContentInteraction(values: HashMap<String, Any>) {
            // Only completed downloads are de-duplicated: if the stored content id equals this
            // content name, nothing is sent; otherwise the name is stored and the event sent. Two
            // completed downloads of "A" in a row send one event, while "A", "B", "A" sends three.
            // Every other interaction is forwarded unconditionally.
            if (values["event"] == "Download" && values["download action"] == "completed") {
                if (EventPref.getContentId(AnalyticsImpl.getInstance().context) == values["content name"]) {

                } else {
                    EventPref.setContentId(AnalyticsImpl.getInstance().context, (values["content name"]).toEventString())
                    AnalyticsImpl.getInstance().musicContentInteraction(values)
                }
            } else {
                AnalyticsImpl.getInstance().musicContentInteraction(values)
            }

        }

        fun flushOfflineEvents() {
            AnalyticsImpl.getInstance().flushOfflineEvents()
        }

        fun languageScreen(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().languageScreen(values)
        }
        /**
         * Failures whose reason text contains the coroutine cancellation class name are dropped; a
         * missing reason turns into "null" and is forwarded.
         */
        fun musicLaunchFailure(map: Map<String, Any?>) {
            val values = asHashMap(map)
            if(!values["reason"].toString().contains("kotlinx.coroutines.JobCancellationException")) {
                AnalyticsImpl.getInstance().musicLaunchFailure(values)
            }
        }
        /**
         * Flushes only when the network check passes, and returns false in every case, so the
         * result does not report whether a flush happened.
         */
        fun fileOfflineEvents(app: Application): Boolean {
            if (app.isNetworkAvailable()) {
                flushOfflineEvents();
            }
            return false
        }

        fun musicFailed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicFailed(values)
        }

        fun musicNudges(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicNudges(values)
        }

        /**
         * The single-argument overload treats the stop as not coming from an app kill.
         */
        fun musicStopped(values: HashMap<String, Any>) {
            musicStopped(values, false)
        }

        /**
         * The stored marker alternates between "start<id>" and "stop<id>". A stop is reported only
         * when the marker is empty or begins with "start"; for a marker "start42" and content id
         * 42 the marker becomes "stop42" and the event is sent, while a second stop then returns
         * early. A missing content id produces the marker "stopnull".
         */
        fun musicStopped(values: HashMap<String, Any>, fromAppKill: Boolean) {
            currentTrackIndex += 1
            softNudgeTrackIndex += 1
            if (EventPref.getLastSteamContentId(AnalyticsImpl.getInstance().context).isNotEmpty() && !EventPref.getLastSteamContentId(
                    AnalyticsImpl.getInstance().context
                ).startsWith("start")
            ) {
                return
            }
            if (EventPref.getLastSteamContentId(AnalyticsImpl.getInstance().context) == "stop" + values["content id"]) {

            } else {
                EventPref.setLastSteamContentId(AnalyticsImpl.getInstance().context, "stop" + values["content id"])
                AnalyticsImpl.getInstance().musicStopped(values, fromAppKill)
            }
        }

        /**
         * Clears only the display and fired flags listed here; track indices, strings, the journey
         * map, isPageEventHome and the other flags keep their values.
         */
        fun resetValues() {
            isMiniPLayerDisplayed = false
            isFullPlayerDisplayed = false
            isPodcastPlayerDisplayed = false
            isAudioQualityNudgeDisplayed = false
            isHeaderTimerDisplayed = false
            isSearchTimerDisplayed = false
            isMyMusicTimerDisplayed = false
            isDownloadNudgeDisplayed = false
            isVideoPlayerNudgeDISPLAYED = false
            isHomeSoftNudgeEventFired = false
            isVideoSoftNudgeEventFired = false
        }

        fun musicBookingFailed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicBookingFailed(values)
        }

        fun musicLiveEventsBooking(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicLiveEventsBooking(values)
        }

        /**
         * The delegate method carries a "fire" prefix, unlike the facade name.
         */
        fun musicLiveEventDetailViewed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().fireMusicLiveEventDetailViewed(values)
        }

        fun musicBookingInitiated(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicBookingInitiated(values)
        }

        fun musicBookingSuccess(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicBookingSuccess(values)
        }

        fun musicApiPerformance(map: Map<String, Any?>) {
            val values = asHashMap(map)
            AnalyticsImpl.getInstance().musicApiPerformance(values)
        }

        fun musicApiErrorLogs(map: Map<String, Any?>) {
            val values = asHashMap(map)
            AnalyticsImpl.getInstance().musicApiErrorLogs(values)
        }

        fun musicCallertuneErrorDisplayed(values: HashMap<String, Any>) {
            AnalyticsImpl.getInstance().musicCallertuneErrorDisplayed(values)
        }

        /**
         * The flag is cleared before the guard, so it resets even when the start is dropped. A
         * start is reported only when the marker is empty or begins with "stop": with "stop42" a
         * start for id 7 stores "start7" and sends, and a further start for id 9 before any stop
         * is dropped.
         */
        fun musicStarted(values: HashMap<String, Any>) {
            isMusicPlayerActionsEventTrigger = false
            if (EventPref.getLastSteamContentId(AnalyticsImpl.getInstance().context).isNotEmpty() && !EventPref.getLastSteamContentId(
                    AnalyticsImpl.getInstance().context
                ).startsWith("stop")
            ) {
                return
            }
            if (EventPref.getLastSteamContentId(AnalyticsImpl.getInstance().context) == "start" + values["content id"]) {

            } else {
                EventPref.setLastSteamContentId(AnalyticsImpl.getInstance().context, "start" + values["content id"])
                AnalyticsImpl.getInstance().musicStarted(values)
            }
        }

        /**
         * Returns true only when the stored value equals "yes" ignoring case, so the default "no"
         * gives false and a stored "Yes" gives true; a missing key goes through toEventString and
         * is compared the same way.
         */
        fun isSubscriptionPageAppeared(key: String): Boolean {
            val status = (musicSubscriptionJourneyMap.get(key)).toEventString()
            return if (status.equals("yes", ignoreCase = true)) true else false
        }

        fun setSDKVersion(value: String) {
            AnalyticsImpl.getInstance().setSDKVersion(value)
        }

        /**
         * Wraps the type in a one-key map and goes through musicSubscriptionPageApeared, so that
         * method's behaviour applies here too.
         */
        fun fireMusicSubscriptionPageAppeared(type: String) {
            val eventParams = hashMapOf<String, Any>()
            eventParams["type"] = type
            ObtevikEvent.musicSubscriptionPageApeared(eventParams)
        }

        /**
         * Each call sends the whole accumulated journey map rather than just the changed key, so
         * keys stored earlier by addMusicSubscriptionJourney travel with the next fire.
         */
        fun fireMusicSubscriptionJourney(key: String, value: String) {
            musicSubscriptionJourneyMap[key] = value
            AnalyticsImpl.getInstance().musicSubscriptionJourney(musicSubscriptionJourneyMap)
        }

        /**
         * Records a step without sending anything; the value goes out with the next
         * fireMusicSubscriptionJourney call.
         */
        fun addMusicSubscriptionJourney(key: String, value: String) {
            musicSubscriptionJourneyMap[key] = value
        }

        /**
         * Replaces the map with a new one holding 16 keys: each of the 8 "appeared" keys starts as
         * "no" and each of the 8 "action" keys starts as "na".
         */
        fun initDefaultMusicSubscriptionJourneyMap() {
            musicSubscriptionJourneyMap = hashMapOf()
            musicSubscriptionJourneyMap["welcome popup appeared"] = "no"
            musicSubscriptionJourneyMap["welcome popup action"] = "na"
            musicSubscriptionJourneyMap["plans page appeared"] = "no"
            musicSubscriptionJourneyMap["plans page action"] = "na"
            musicSubscriptionJourneyMap["reconfirmation page appeared"] = "no"
            musicSubscriptionJourneyMap["reconfirmation page action"] = "na"
            musicSubscriptionJourneyMap["postpaid confirmation page appeared"] = "no"
            musicSubscriptionJourneyMap["postpaid confirmation page action"] = "na"
            musicSubscriptionJourneyMap["prepaid confirmation page appeared"] = "no"
            musicSubscriptionJourneyMap["prepaid confirmation page action"] = "na"
            musicSubscriptionJourneyMap["success page appeared"] = "no"
            musicSubscriptionJourneyMap["failure page appeared"] = "no"
            musicSubscriptionJourneyMap["non pro activation page appeared"] = "no"
            musicSubscriptionJourneyMap["success page action"] = "na"
            musicSubscriptionJourneyMap["failure page action"] = "na"
            musicSubscriptionJourneyMap["non pro activation page action"] = "na"
        }

        fun isObtevikEventSDKInit(): Boolean {
            return AnalyticsImpl.getInstance().isObtevikEventSDKInit()
        }

        /**
         * Because generic types are erased, the safe cast succeeds for any HashMap, including
         * LinkedHashMap, and returns that same instance; other maps are copied. Null values pass
         * through unchanged, so an entry typed as Any can still be null at runtime, as with
         * mapOf("reason" to null).
         */
        @Suppress("UNCHECKED_CAST")
        private fun asHashMap(map: Map<String, Any?>): HashMap<String, Any> =
            (map as? HashMap<String, Any>) ?: (HashMap(map) as HashMap<String, Any>)
    }
}
