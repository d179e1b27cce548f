/*
 * Turns the app's analytics calls into events for three sinks. Each call passes a HashMap of
 * loosely typed properties keyed by readable names such as "content name". ClevertapAnalyticsImpl
 * receives a HashMap holding only the keys that are present, MixPanelAnalyticsImpl receives an
 * org.json JSONObject built from the same input, and KibanaAnalyticsImpl receives only API error
 * logs. init must run first, because it creates the PrefUtils that playback tracking, the offline
 * queues, saved keys and super properties all depend on. Playback start and stop enter through
 * musicStarted and musicStopped, which queue while offline, normalise podcast fields and may wait
 * for SongDetailLogger details before firing. fireMusicStarted remembers source, source details
 * and tab so fireMusicStopped can stamp them onto the stop.
 */
package com.music.analytics

import android.app.Application
import android.content.Context
import com.ellavik.obtevik.error.core.MouUpdate
import com.ellavik.obtevik.error.core.PrefUtils
import com.ellavik.obtevik.error.core.SongDetailLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * Per-object state (PrefUtils, application context, last playback source and tab) lives on the
 * instance, while the init flag and base URL live in the companion. A second AnalyticsImpl built
 * with the constructor therefore shares isInit with the singleton but not its PrefUtils or
 * context. The merged playback paths fire through the companion instance, so that is the object
 * whose remembered fields matter.
 */
class AnalyticsImpl {
    var userId: String? = null
    var apiKey: String? = null
    /**
     * Read only by fireMusicStopped, which hands it to MouUpdate.update together with the saved
     * client key, SDK version and app name; nothing else in this class uses it.
     */
    private var obtevikUserId: String? = null

    /**
     * These three start at the sentinel "na". fireMusicStarted overwrites each one whenever a
     * start event carries the matching key. fireMusicStopped copies them back into the stop event,
     * but only once both source fields have left "na".
     */
    private var lastSource = "na"
    private var lastSourceDetails = "na"
    private var lastTab = "na"

    /**
     * lateinit and assigned only in init, so any method that touches it earlier throws
     * UninitializedPropertyAccessException. setSuperProperty is the only method here that checks
     * isInitialized before using it; every other caller relies on init having run.
     */
    lateinit var mPrefUtils: PrefUtils
    /**
     * Holds the application context, not an activity, so it does not tie the singleton to a
     * screen's lifetime. It is null until init sets it, and it is read by musicStarted and
     * musicStopped for their network check.
     */
    var context: Context? = null
        private set

    /**
     * Preference name of the super property map: setSuperProperty writes entries under it and
     * fireMusicStopped loads the whole map back to merge it into the MouUpdate payload.
     */
    private var PREF_NAME = "MUSICEVENTS"

    /**
     * Rewrites podcast markers in place and returns the same map, so the caller's HashMap is
     * changed too. A source of podcast_album (any case) forces content type and category to
     * "podcast". So does a category of 110, podcast_track or podcast. Example: {source: "Home",
     * category: "Podcast_Track"} ends with category "podcast" and content type "podcast". A
     * missing key renders through toString as the text null, which matches none of these values,
     * so the map is left alone.
     */
    private fun podcastFix(values: HashMap<String, Any>): HashMap<String, Any> = values.also {
        if (it["source"].toString().lowercase() == "podcast_album") {
            it["content type"] = "podcast"
            it["category"] = "podcast"
        }

        // The category is lowercased on each comparison, so "PODCAST" and "podcast" behave alike.
        // This second check runs even after the source rule has already set category to "podcast",
        // which only writes the same two values again.
        if (it["category"].toString().lowercase() == "110" ||
            it["category"].toString().lowercase() == "podcast_track" ||
            it["category"].toString().lowercase() == "podcast"
        ) {
            it["content type"] = "podcast"
            it["category"] = "podcast"
        }
    }

    /**
     * Builds hm_stream, the Mixpanel record of a finished playback, called only from
     * fireMusicStopped after the Clevertap music stopped event. Every listed key is put even when
     * absent; org.json's put with a null value removes the mapping, so a missing input simply
     * leaves that field out. A JSONException on any put (a non-finite number, say) is printed. The
     * event is then still sent with only the fields added before the failure.
     */
    private fun stream(values: HashMap<String, Any>) {
        val eventProperties = JSONObject()
        try {
            // The multi-value fields (actor, genre, lyricist, mood, music director, singer) are
            // turned into text first, so a missing key reaches toList as the four-character text
            // null rather than as a null value.
            eventProperties.put("actor", values["actor"].toString().toList() ?: "na")
            eventProperties.put("audio quality", values["audio quality"])
            eventProperties.put("video quality", values["video quality"])
            eventProperties.put("bucket name", values["bucket name"])
            eventProperties.put("connection type", values["connection type"])
            eventProperties.put("consumption type", values["consumption type"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put("content type", values["content type"])
            // duration, duration consumed, duration fg, duration bg and percentage completion only
            // exist at stop time. The hm_stream_start payload built in fireMusicStarted carries
            // duration but none of the other four.
            eventProperties.put("duration", values["duration"])
            eventProperties.put("duration consumed", values["duration consumed"])
            eventProperties.put("duration fg", values["duration fg"])
            eventProperties.put("duration bg", values["duration bg"])
            eventProperties.put("genre", values["genre"].toString().toList() ?: "na")
            eventProperties.put("label", values["label"])
            eventProperties.put("label id", values["label id"])
            eventProperties.put("language", values["language"])
            eventProperties.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            eventProperties.put("mood", values["mood"].toString().toList() ?: "na")
            eventProperties.put(
                "music director",
                values["music director"].toString().toList() ?: "na"
            )
            eventProperties.put(
                "original album name",
                values["original album name"]
            )
            eventProperties.put("percentage completion", values["percentage completion"])
            eventProperties.put("singer", values["singer"].toString().toList() ?: "na")
            eventProperties.put("content type id", values["content type id"])
            eventProperties.put("source", values["source"])
            eventProperties.put("source details", values["source details"])
            eventProperties.put("playback source", values["playback source"])
            eventProperties.put("player type", values["player type"])
            eventProperties.put("sub genre", values["sub genre"])
            eventProperties.put("lyrics type", values["lyrics type"])
            eventProperties.put("tempo", values["tempo"])
            eventProperties.put("year of release", values["year of release"])
            eventProperties.put("rating", values["rating"])
            eventProperties.put("is original", values["is original"])
            // Category goes through toEventString and contentTypeToCommonName, the same conversion
            // applied to category in the Clevertap maps built by fireMusicStarted and
            // fireMusicStopped.
            eventProperties.put(
                "category",
                values["category"].toEventString().contentTypeToCommonName()
            )
            eventProperties.put("cast enabled", values["cast enabled"])
            eventProperties.put("age rating", values["age rating"])
            eventProperties.put("critic rating", values["critic rating"])
            eventProperties.put("keywords", values["keywords"])
            eventProperties.put("ptype", values["ptype"])
            eventProperties.put("pid", values["pid"])
            eventProperties.put("pname", values["pname"])
            eventProperties.put("release date", values["release date"])
            eventProperties.put("user rating", values["user rating"])
            // The content name is written twice, under song name and under content name, so both
            // fields always hold the same value.
            eventProperties.put("song name", values["content name"])
            eventProperties.put("content name", values["content name"])
            eventProperties.put("album name", values["album name"])
            eventProperties.put("album id", values["album id"])
            eventProperties.put("tab", values["tab"])
            // These three live-stream fields are added only when present; the ?.let makes that
            // explicit, although put with null would also leave them out.
            values["scheduled start time"]?.let {
                eventProperties.put("scheduled start time", it)
            }
            values["live users count"]?.let {
                eventProperties.put("live users count", it)
            }
            values["mode"]?.let {
                eventProperties.put("mode", it)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_stream", eventProperties)
    }

    /**
     * Sends only the bucket name, as music bucket clicked through ClevertapAnalyticsImpl and
     * hm_bucket_clicked through MixPanelAnalyticsImpl. Without a bucket name both events still go
     * out, with no properties at all.
     */
    fun bucketViewAllClicked(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["bucket name"]?.let { properties["bucket name"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music bucket clicked", properties)
        val map = JSONObject()
        try {
            map.put(
                "bucket name",
                values["bucket name"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_bucket_clicked", map)
    }

    /**
     * Copies whichever of the six page appeared and page action keys are present, sends them to
     * Clevertap, and then copies the very same map into the Mixpanel JSON, so both sinks receive
     * an identical key set. Only the Mixpanel part sits inside the catch for Throwable. A failure
     * there is printed and never reaches the caller, while one from the Clevertap call does
     * propagate.
     */
    fun callertunesJourney(values: HashMap<String, Any>) {
        val mixPanelProperties = HashMap<String, Any?>()
        values["plans page appeared"]?.let { mixPanelProperties["plans page appeared"] = it }
        values["plans page action"]?.let { mixPanelProperties["plans page action"] = it }
        values["success page appeared"]?.let { mixPanelProperties["success page appeared"] = it }
        values["success page action"]?.let { mixPanelProperties["success page action"] = it }
        values["confirmation page appeared"]?.let {
            mixPanelProperties["confirmation page appeared"] = it
        }
        values["confirmation page action"]?.let {
            mixPanelProperties["confirmation page action"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music callertunes journey", mixPanelProperties)

        val eventProperties = JSONObject()
        try {
            // Iterates the filtered map rather than values, so keys outside the six listed ones
            // never reach Mixpanel even if the caller supplied them.
            for (key in mixPanelProperties.keys) {
                eventProperties.put(key, mixPanelProperties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_callertunes_journey", eventProperties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same two-step pattern as callertunesJourney, for a completed caller tune purchase. Plan
     * fields, confirmation page fields, pname, ptype and pid are copied only when present, and the
     * Mixpanel JSON is built from that filtered map, so a missing key is absent from both events.
     */
    fun callertunesSubscribed(values: HashMap<String, Any>) {
        val mixPanelProperties = HashMap<String, Any?>()
        values["content name"]?.let { mixPanelProperties["content name"] = it }
        values["plan duration"]?.let { mixPanelProperties["plan duration"] = it }
        values["plan selected"]?.let { mixPanelProperties["plan selected"] = it }
        values["plan price"]?.let { mixPanelProperties["plan price"] = it }
        values["confirmation page appeared"]?.let {
            mixPanelProperties["confirmation page appeared"] = it
        }
        values["confirmation page action"]?.let {
            mixPanelProperties["confirmation page action"] = it
        }
        values["pname"]?.let { mixPanelProperties["pname"] = it }
        values["ptype"]?.let { mixPanelProperties["ptype"] = it }
        values["pid"]?.let { mixPanelProperties["pid"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music callertunes subscribed", mixPanelProperties)

        val eventProperties = JSONObject()
        try {
            for (key in mixPanelProperties.keys) {
                eventProperties.put(key, mixPanelProperties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_callertunes_subscribed", eventProperties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Reports one download step. The Clevertap name is music download started when the action text
     * contains STARTED, checked case-sensitively, and music download completed otherwise. That
     * includes a missing action, which renders as the text null. musicOfflined then sends the
     * Mixpanel counterpart with the same rule, and finally the user-property counters run.
     */
    fun fireMusicDownload(values: HashMap<String, Any>) {
        // Only keys present in values are copied, so the Clevertap event carries exactly the
        // subset the caller supplied among these thirty-one names.
        val properties = HashMap<String, Any?>()
        values["source"]?.let { properties["source"] = it }
        values["source details"]?.let { properties["source details"] = it }
        values["content name"]?.let { properties["content name"] = it }
        values["content id"]?.let { properties["content id"] = it }
        values["playlist id"]?.let { properties["playlist id"] = it }
        values["playlist name"]?.let { properties["playlist name"] = it }
        values["original album name"]?.let { properties["original album name"] = it }
        values["genre"]?.let { properties["genre"] = it }
        values["language"]?.let { properties["language"] = it }
        values["year of release"]?.let { properties["year of release"] = it }
        values["tempo"]?.let { properties["tempo"] = it }
        values["singer"]?.let { properties["singer"] = it }
        values["actor"]?.let { properties["actor"] = it }
        values["music director"]?.let { properties["music director"] = it }
        values["lyricist"]?.let { properties["lyricist"] = it }
        values["download quality"]?.let { properties["download quality"] = it }
        values["content type"]?.let { properties["content type"] = it }
        values["album id"]?.let { properties["album id"] = it }
        values["album name"]?.let { properties["album name"] = it }
        values["tab"]?.let { properties["tab"] = it }
        values["carousel position"]?.let { properties["carousel position"] = it }
        values["content position"]?.let { properties["content position"] = it }
        values["shuffle"]?.let { properties["shuffle"] = it }
        values["repeat"]?.let { properties["repeat"] = it }
        values["playback source"]?.let {
            properties["playback source"] = it
        }

        values["ptype"]?.let { properties["ptype"] = it }
        values["pid"]?.let { properties["pid"] = it }
        values["pname"]?.let { properties["pname"] = it }
        values["core tab"]?.let { properties["core tab"] = it }
        values["sub tab"]?.let { properties["sub tab"] = it }
        values["category"]?.let {
            properties["category"] = it.toEventString().contentTypeToCommonName()
        }
        values["label"]?.let { properties["label"] = it }

        // Example: action "DOWNLOAD_STARTED" gives music download started, while "started" in
        // lower case or no action at all gives music download completed.
        ClevertapAnalyticsImpl.getInstance().fileEvent(
            if (values["action"].toString().contains("STARTED")) "music download started" else "music download completed",
            properties
        )

        // musicOfflined builds its JSON from the raw values map, not from properties, so it also
        // sees playlist name and category in their unconverted input form.
        musicOfflined(values)

        // Counters are incremented only for completed actions. Category is matched on
        // its raw value, not the contentTypeToCommonName form, and unlisted categories increment
        // nothing.
        val contentType = values["category"]?.toString()

        // Example: category "Songs" with action "COMPLETED" lowercases to songs and adds 1 to
        // number of downloaded songs through MixPanelAnalyticsImpl. The same category with action
        // "DOWNLOAD_STARTED" adds nothing, and so does an empty category string.
        if (!contentType.isNullOrEmpty() && !values["action"].toString().contains("STARTED")) {
            when (contentType.lowercase()) {
                "songs", "song" ->
                    incrementUserProperty("number of downloaded songs", 1)
                "album", "albums" ->
                    incrementUserProperty("number of downloaded albums", 1)
                "playlist", "playlists" ->
                    incrementUserProperty("number of downloaded playlists", 1)
                "video", "videos" ->
                    incrementUserProperty("number of downloaded videos", 1)
            }
        }
    }

    /**
     * Sends music live event details viewed to Clevertap with the keys present, and
     * hm_hp_live_event to Mixpanel. The Mixpanel payload also carries singer, which the Clevertap
     * map does not include. It turns artist name, actor, genre, lyricist, music director and
     * singer into text before calling toList on them.
     */
    fun fireMusicLiveEventDetailViewed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["source"]?.let { properties["source"] = it }
        values["purchase tag"]?.let { properties["purchase tag"] = it }
        values["event name"]?.let { properties["event name"] = it }
        values["event original price"]?.let { properties["event original price"] = it }
        values["event final price"]?.let { properties["event final price"] = it }
        values["click label"]?.let { properties["click label"] = it }
        values["event date"]?.let { properties["event date"] = it }
        values["event time"]?.let { properties["event time"] = it }
        values["genre"]?.let { properties["genre"] = it }
        values["language"]?.let { properties["language"] = it }
        values["artist name"]?.let { properties["artist name"] = it }
        values["actor"]?.let { properties["actor"] = it }
        values["music director"]?.let { properties["music director"] = it }
        values["lyricist"]?.let { properties["lyricist"] = it }
        values["content id"]?.let { properties["content id"] = it }
        values["event id"]?.let {
            properties["event id"] = it
        }
        values["mode"]?.let { properties["mode"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music live event details viewed", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("source", values["source"])
            eventProperties.put("purchase tag", values["purchase tag"])
            eventProperties.put("event name", values["event name"])
            eventProperties.put("mode", values["mode"])
            eventProperties.put("event original price", values["event original price"])
            eventProperties.put("event final price", values["event final price"])
            eventProperties.put("click label", values["click label"])
            eventProperties.put("event date", values["event date"])
            eventProperties.put("event time", values["event time"])
            eventProperties.put("language", values["language"])
            // artist name, like the other multi-value fields below, is converted to text before
            // toList, so a missing artist reaches toList as the text null.
            eventProperties.put("artist name", values["artist name"].toString().toList() ?: "na")
            eventProperties.put("content id", values["content id"])
            eventProperties.put("event id", values["event id"])
            eventProperties.put("actor", values["actor"].toString().toList() ?: "na")
            eventProperties.put("genre", values["genre"].toString().toList() ?: "na")
            eventProperties.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            eventProperties.put("music director", values["music director"].toString().toList() ?: "na")
            eventProperties.put("singer", values["singer"].toString().toList() ?: "na")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_hp_live_event", eventProperties)
    }

    /**
     * Fires the start of playback to both sinks and records context for the matching stop.
     * musicStarted reaches it once details are merged or not needed. A direct call skips the
     * offline queue, podcastFix and the SongDetailLogger wait, so the values arrive exactly as the
     * caller built them.
     */
    fun fireMusicStarted(values: HashMap<String, Any>) {
        // The track index is updated for every content type except exactly video and live events.
        // The comparison is case-sensitive on the raw value, so "Video" or a missing content type
        // still updates the index.
        if (values["content type"] != "video" && values["content type"] != "live events")
            mPrefUtils.updateTrackIndex()

        val properties = HashMap<String, Any?>()
        // Remembered for fireMusicStopped, which later prefers it over whatever the stop call
        // carries. A start without source leaves the previous lastSource in place rather than
        // resetting it to "na".
        values["source"]?.let {
            lastSource = it.toString()
            properties["source"] = it
        }
        values["source details"]?.let {
            lastSourceDetails = it.toString()
            properties["source details"] = it
        }
        // The Clevertap map holds only keys present in values. The Mixpanel map below also lists
        // audio quality, bucket name, connection type, playback source and several rating and
        // label fields, letting absent ones drop out on put.
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["playlist id"]?.let {
            properties["playlist id"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["mood"]?.let {
            properties["mood"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["tempo"]?.let {
            properties["tempo"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        values["playback type"]?.let {
            properties["playback type"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["consumption type"]?.let {
            properties["consumption type"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["duration"]?.let {
            properties["duration"] = it
        }
        values["album name"]?.let {
            properties["album name"] = it
        }
        // lastTab changes only when the start event has a tab, so a later stop can receive the tab
        // of an earlier playback if this one had none.
        values["tab"]?.let {
            properties["tab"] = it
            lastTab = it.toString()
        }
        values["player type"]?.let {
            properties["player type"] = it
        }
        // The converted category goes to Clevertap, and the Mixpanel map below applies the same
        // conversion, so both sinks agree on category text for a start.
        values["category"]?.let {
            properties["category"] =
                it.toEventString().contentTypeToCommonName()
        }
        values["video quality"]?.let {
            properties["video quality"] = it
        }
        values["label"]?.let {
            properties["label"] = it
        }
        values["label id"]?.let {
            properties["label id"] = it
        }
        values["sub genre"]?.let {
            properties["sub genre"] = it
        }
        values["rating"]?.let {
            properties["rating"] = it
        }
        values["keywords"]?.let {
            properties["keywords"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }
        values["user rating"]?.let {
            properties["user rating"] = it
        }
        values["scheduled start time"]?.let {
            properties["scheduled start time"] = it
        }
        values["live users count"]?.let {
            properties["live users count"] = it
        }
        values["mode"]?.let {
            properties["mode"] = it
        }
        values["stream accessibility"]?.let {
            properties["stream accessibility"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music started", properties)

        // hm_stream_start follows the field list of stream() minus the stop-only duration
        // consumed, duration fg, duration bg and percentage completion fields, plus stream
        // accessibility, which hm_stream does not carry.
        val map = JSONObject()
        try {
            // Multi-value fields are turned into text before toList, exactly as in stream(), so
            // start and stop render them the same way.
            map.put("actor", values["actor"].toString().toList() ?: "na")
            map.put("audio quality", values["audio quality"])
            map.put("video quality", values["video quality"])
            map.put("bucket name", values["bucket name"])
            map.put("connection type", values["connection type"])
            map.put("content id", values["content id"])
            map.put("content type", values["content type"])
            map.put("consumption type", values["consumption type"])
            map.put("genre", values["genre"].toString().toList() ?: "na")
            map.put("label", values["label"])
            map.put("label id", values["label id"])
            map.put("language", values["language"])
            map.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            map.put("mood", values["mood"].toString().toList() ?: "na")
            map.put("music director", values["music director"].toString().toList() ?: "na")
            map.put("original album name", values["original album name"])
            map.put("singer", values["singer"].toString().toList() ?: "na")
            map.put("content type id", values["content type id"])
            map.put("source", values["source"])
            map.put("source details", values["source details"])
            map.put("playback source", values["playback source"])
            map.put("player type", values["player type"])
            map.put("sub genre", values["sub genre"])
            map.put("lyrics type", values["lyrics type"])
            map.put("tempo", values["tempo"])
            map.put("year of release", values["year of release"])
            map.put("rating", values["rating"])
            map.put("is original", values["is original"])
            map.put(
                "category",
                values["category"].toEventString().contentTypeToCommonName()
            )
            map.put("cast enabled", values["cast enabled"])
            map.put("age rating", values["age rating"])
            map.put("critic rating", values["critic rating"])
            map.put("keywords", values["keywords"])
            map.put("ptype", values["ptype"])
            map.put("pid", values["pid"])
            map.put("pname", values["pname"])
            map.put("release date", values["release date"])
            map.put("user rating", values["user rating"])
            // As in stream(), song name and content name both take the content name value.
            map.put("song name", values["content name"])
            map.put("content name", values["content name"])
            map.put("duration", values["duration"])
            map.put("album name", values["album name"])
            map.put("album id", values["album id"])
            map.put("tab", values["tab"])
            map.put("stream accessibility", values["stream accessibility"])
            values["scheduled start time"]?.let {
                map.put("scheduled start time", it)
            }
            values["live users count"]?.let {
                map.put("live users count", it)
            }
            values["mode"]?.let {
                map.put("mode", it)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Sent outside the try, so a JSONException partway through still produces an
        // hm_stream_start event with the fields put before it.
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_stream_start", map)
    }

    /**
     * Fires the stop of playback: Clevertap music stopped, then hm_stream through stream(), then
     * MouUpdate.update. It writes into the caller's map twice, first with the remembered source
     * fields and later with the stored super properties. A caller must not rely on values being
     * unchanged afterwards.
     */
    fun fireMusicStopped(values: HashMap<String, Any>) {

        val properties = HashMap<String, Any?>()

        // Source, source details and tab are replaced only when both remembered source fields
        // differ from "na". tab can still receive "na" if no start event ever carried one.
        // Example: a start with source Search and source details top result, followed by a stop
        // carrying source Home, is reported with source Search.
        if (lastSource != "na" && lastSourceDetails != "na") {
            values["source"] = lastSource
            values["source details"] = lastSourceDetails
            values["tab"] = lastTab

        }
        values["source"]?.let {
            properties["source"] = it
        }
        values["source details"]?.let {
            properties["source details"] = it
        }
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["playlist id"]?.let {
            properties["playlist id"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["mood"]?.let {
            properties["mood"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["tempo"]?.let {
            properties["tempo"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        // download quality and connection type are copied here but not in fireMusicStarted's
        // Clevertap map; the duration consumed, fg, bg and percentage fields further down also
        // exist only for the stop.
        values["download quality"]?.let {
            properties["download quality"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["consumption type"]?.let {
            properties["consumption type"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["duration"]?.let {
            properties["duration"] = it
        }
        values["album name"]?.let {
            properties["album name"] = it
        }
        values["tab"]?.let {
            properties["tab"] = it
        }
        values["player type"]?.let {
            properties["player type"] = it
        }
        // Category is converted for Clevertap here, and stream() applies the same conversion for
        // hm_stream.
        values["category"]?.let {
            properties["category"] =
                it.toEventString().contentTypeToCommonName()
        }
        values["video quality"]?.let {
            properties["video quality"] = it
        }
        values["connection type"]?.let {
            properties["connection type"] = it
        }
        values["label"]?.let {
            properties["label"] = it
        }
        values["label id"]?.let {
            properties["label id"] = it
        }
        values["sub genre"]?.let {
            properties["sub genre"] = it
        }
        values["rating"]?.let {
            properties["rating"] = it
        }
        values["keywords"]?.let {
            properties["keywords"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }
        values["user rating"]?.let {
            properties["user rating"] = it
        }
        values["duration consumed"]?.let {
            properties["duration consumed"] = it
        }
        values["duration bg"]?.let {
            properties["duration bg"] = it
        }
        values["duration fg"]?.let {
            properties["duration fg"] = it
        }
        values["percentage completion"]?.let {
            properties["percentage completion"] = it
        }
        values["scheduled start time"]?.let {
            properties["scheduled start time"] = it
        }
        values["live users count"]?.let {
            properties["live users count"] = it
        }
        values["mode"]?.let {
            properties["mode"] = it
        }
        values["stream accessibility"]?.let {
            properties["stream accessibility"] = it
        }

        // Both sends happen before the super properties are merged in below, so Clevertap and
        // hm_stream never see them; only MouUpdate does.
        ClevertapAnalyticsImpl.getInstance().fileEvent("music stopped", properties)
        // stream() receives values after the remembered source fields were written into it, so
        // hm_stream carries the same source and tab as music stopped.
        stream(values)

        // These keys are written by init/setClientKey, setSDKVersion and setAppName. obtevikUserId
        // stays null until setObtevikUserId is called.
        val ClientKey = mPrefUtils.getSavedString("pref_client_key")
        val sdkVersion = mPrefUtils.getSavedString("pref_sdk_version")
        val appName = mPrefUtils.getSavedString("pref_app_name")

        // A new MouUpdate is created for each stop and used for a single update call.
        val mouUpadte = MouUpdate()
        val profileData = mPrefUtils.loadMap(PREF_NAME)

        // putAll lets a stored super property overwrite a playback key of the same name before
        // MouUpdate.update receives the map. Example: a super property tab=Home replaces the tab
        // taken from lastTab.
        profileData?.let {
            values.putAll(it)
        }
        // Arguments are passed in this order: merged values, app name, client key, obtevikUserId,
        // SDK version. A saved string the matching setter never stored with a usable value is
        // whatever getSavedString returns for a missing key.
        mouUpadte.update(values, appName, ClientKey, obtevikUserId, sdkVersion)
    }



    /**
     * Replays the queued events, all starts before all stops. Each entry goes back through
     * musicStarted or musicStopped, which test the network again and add the entry back to its
     * offline list if it is still unavailable.
     */
    fun flushOfflineEvents() {
        flushStartEvents()
        flushStopEvents()
    }

    /**
     * Each stored map is passed to musicStarted as stored, so podcastFix and the SongDetailLogger
     * pool apply to replayed starts just as to live ones.
     */
    fun flushStartEvents() {
        val events = mPrefUtils.getMusicStartOfflineList()
        for (map in events) {
            musicStarted(map)
        }
    }

    /**
     * Replayed stops use the default fromAppKill of false, so an entry queued by an app-kill call
     * can fire now if the network is up.
     */
    fun flushStopEvents() {
        val events = mPrefUtils.getMusicStopOfflineList()
        for (map in events) {
            musicStopped(map)
        }
    }


    /**
     * Mixpanel only: sends hm_home_pg_back_clicked with the action, which is simply left out when
     * values has none.
     */
    fun homeBackClicked(values: HashMap<String, Any>) {
        val map = JSONObject()
        try {
            map.put("action", values["action"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_home_pg_back_clicked", map)
    }

    /**
     * Must run before any method that uses mPrefUtils or context. The steps run in order: mark the
     * companion initialised and store baseUrl and the application context. Then create PrefUtils
     * and initialise the three sinks. Last come the client key and app name, which need PrefUtils
     * to exist. Calling it again replaces PrefUtils and context and repeats the sink setup.
     */
    fun init(
        app: Application,
        appName: String,
        mixpanel_apikey: String,
        client_key: String,
        baseUrl: String
    ) {
        // isInit is set before anything else, so isObtevikEventSDKInit reports true from the
        // moment init starts, including when a later step throws.
        isInit = true
        AnalyticsImpl.baseUrl = baseUrl
        context = app.applicationContext

        // Built from the application context; every saved key, offline list and super property map
        // in this class goes through this object.
        mPrefUtils = PrefUtils(app.applicationContext)
        MixPanelAnalyticsImpl.getInstance().init(app, mixpanel_apikey)
        ClevertapAnalyticsImpl.getInstance().init(app)
        // KibanaAnalyticsImpl only receives ki_error_log events, from musicApiErrorLogs; Clevertap
        // and Mixpanel receive all other events.
        KibanaAnalyticsImpl.instance.init(app)

        // A blank key or the text null in any case (NULL, Null) is ignored and leaves any client
        // key saved earlier in place; setClientKey applies the same check.
        if (client_key.isNotEmpty() && client_key.lowercase() != "null") {
            mPrefUtils.saveString("pref_client_key", client_key)
        }
        setAppName(appName)
    }

    /**
     * Ignores values entirely and sends hm_music_lang_pref_exposure with an empty JSON object, so
     * the event records only that the screen was shown.
     */
    fun languageScreen(values: HashMap<String, Any>) {
        val map = JSONObject()
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_lang_pref_exposure", map)
    }

    /**
     * Builds the only event this class sends to KibanaAnalyticsImpl, ki_error_log. The error code
     * and message are nested two levels down. For errorCode 500 and errorMessage "timeout" the
     * payload holds APIResponse = {data: {errorCode: 500, errorMessage: "timeout"}} beside the
     * flat MSISDN, ScreenName, sdkVersion, deviceOSVersion, viAppVersion, provider,
     * subscriptionType and APIName fields.
     */
    fun musicApiErrorLogs(values: HashMap<String, Any>) {
        val map = JSONObject()
        val APIResponse = JSONObject()
        val dataobject = JSONObject()
        try {
            dataobject.put("errorCode", values["errorCode"])
            dataobject.put("errorMessage", values["errorMessage"])
            // data is attached to APIResponse before the flat fields are written. A JSONException
            // at any put leaves the later fields out, but ki_error_log is still sent.
            APIResponse.put("data", dataobject)

            map.put("MSISDN", values["MSISDN"])
            map.put("ScreenName", values["ScreenName"])
            map.put("sdkVersion", values["sdkVersion"])
            map.put("deviceOSVersion", values["deviceOSVersion"])
            map.put("viAppVersion", values["viAppVersion"])
            map.put("provider", values["provider"])
            map.put("subscriptionType", values["subscriptionType"])
            map.put("APIName", values["APIName"])
            map.put("APIResponse", APIResponse)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        KibanaAnalyticsImpl.instance.fileEvent("ki_error_log", map)
    }

    /**
     * Mixpanel only: passes name, url, response time, response code, http_response_code and
     * error_msg through as given, with absent keys left out of hm_api_performance.
     */
    fun musicApiPerformance(values: HashMap<String, Any>) {
        val eventProperties = JSONObject()
        try {
            eventProperties.put("name", values["name"])
            eventProperties.put("url", values["url"])
            eventProperties.put("response time", values["response time"])
            eventProperties.put("response code", values["response code"])
            eventProperties.put(
                "http_response_code",
                values["http_response_code"]
            )
            eventProperties.put("error_msg", values["error_msg"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_api_performance", eventProperties)
    }

    /**
     * Sends music artwork tapped to Clevertap and hm_artwork_tapped to Mixpanel. Clevertap
     * receives bucket name, which the Mixpanel payload does not carry; all other keys appear on
     * both sides when present.
     */
    fun musicArtworkTapped(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["content name"]?.let { properties["content name"] = it }
        values["source"]?.let { properties["source"] = it }
        values["source details"]?.let { properties["source details"] = it }
        values["content type"]?.let { properties["content type"] = it }
        values["top nav name"]?.let { properties["top nav name"] = it }
        values["filter selected"]?.let { properties["filter selected"] = it }
        values["top nav position"]?.let { properties["top nav position"] = it }
        values["bucket name"]?.let { properties["bucket name"] = it }
        values["bucket position"]?.let { properties["bucket position"] = it }
        values["bucket id"]?.let { properties["bucket id"] = it }
        values["content id"]?.let { properties["content id"] = it }
        values["artist name"]?.let { properties["artist name"] = it }
        values["content language"]?.let { properties["content language"] = it }
        values["content position"]?.let { properties["content position"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music artwork tapped", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("content type", values["content type"])
            eventProperties.put("content name", values["content name"])
            eventProperties.put("top nav name", values["top nav name"])
            eventProperties.put("filter selected", values["filter selected"])
            eventProperties.put("top nav position", values["top nav position"])
            eventProperties.put("bucket position", values["bucket position"])
            eventProperties.put("bucket id", values["bucket id"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put("artist name", values["artist name"])
            eventProperties.put("content name", values["content name"])
            eventProperties.put(
                "content language",
                values["content language"]
            )
            eventProperties.put(
                "content position",
                values["content position"]
            )
            eventProperties.put("source details", values["source details"])
            eventProperties.put("source", values["source"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_artwork_tapped", eventProperties)
    }

    /**
     * Both event names come from the caller, one per sink, and only name and duration are read
     * from values. A blank ctEventName or amEventName is passed on unchanged.
     */
    fun musicAudioAdLog(
        values: HashMap<String, Any>,
        ctEventName: String,
        amEventName: String
    ) {
        val properties = HashMap<String, Any?>()
        values["name"]?.let { properties["name"] = it }
        values["duration"]?.let { properties["duration"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent(ctEventName, properties)
        val map = JSONObject()
        try {
            map.put("name", values["name"])
            map.put("duration", values["duration"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent(amEventName, map)
    }

    /**
     * Clevertap music booking failed and Mixpanel hm_booking_failed carry the same event, price,
     * date, time, language, mode, id and failure reason fields. Only the Mixpanel side turns
     * artist name into text before toList.
     */
    fun musicBookingFailed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["artist name"]?.let { properties["artist name"] = it }
        values["event name"]?.let { properties["event name"] = it }
        values["mode"]?.let { properties["mode"] = it }
        values["event original price"]?.let { properties["event original price"] = it }
        values["event final price"]?.let { properties["event final price"] = it }
        values["event date"]?.let { properties["event date"] = it }
        values["event time"]?.let { properties["event time"] = it }
        values["language"]?.let { properties["language"] = it }
        values["failure reason"]?.let {
            properties["failure reason"] = it
        }

        values["content id"]?.let { properties["content id"] = it }
        values["event id"]?.let { properties["event id"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music booking failed", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("event name", values["event name"])
            eventProperties.put("mode", values["mode"])
            eventProperties.put("event original price", values["event original price"])
            eventProperties.put("event final price", values["event final price"])
            eventProperties.put("event date", values["event date"])
            eventProperties.put("event time", values["event time"])
            eventProperties.put("artist name", values["artist name"].toString().toList() ?: "na")
            eventProperties.put("language", values["language"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put("event id", values["event id"])
            eventProperties.put("failure reason", values["failure reason"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_booking_failed", eventProperties)

    }

    /**
     * Same field set as musicBookingFailed without failure reason, sent as music booking initiated
     * and hm_booking_initiated; artist name is again converted only for Mixpanel.
     */
    fun musicBookingInitiated(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["artist name"]?.let { properties["artist name"] = it }
        values["event name"]?.let { properties["event name"] = it }
        values["mode"]?.let { properties["mode"] = it }
        values["event original price"]?.let {
            properties["event original price"] = it
        }
        values["event final price"]?.let {
            properties["event final price"] = it
        }
        values["event date"]?.let { properties["event date"] = it }
        values["event time"]?.let { properties["event time"] = it }
        values["language"]?.let { properties["language"] = it }

        values["content id"]?.let { properties["content id"] = it }
        values["event id"]?.let {
            properties["event id"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music booking initiated", properties)
        val eventProperties = JSONObject()
        try {
            eventProperties.put("event name", values["event name"])
            eventProperties.put(
                "event original price",
                values["event original price"]
            )
            eventProperties.put("event final price", values["event final price"])
            eventProperties.put("event date", values["event date"])
            eventProperties.put("event time", values["event time"])
            eventProperties.put(
                "artist name",
                values["artist name"].toString().toList() ?: "na"
            )
            eventProperties.put("language", values["language"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put(
                "event id",
                values["event id"]
            )
            eventProperties.put("mode", values["mode"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_booking_initiated", eventProperties)
    }

    /**
     * Same field set as musicBookingInitiated, sent as music booking successful and
     * hm_booking_success, so the three booking methods can be compared field by field.
     */
    fun musicBookingSuccess(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["artist name"]?.let { properties["artist name"] = it }
        values["event name"]?.let { properties["event name"] = it }
        values["event original price"]?.let { properties["event original price"] = it }
        values["event final price"]?.let { properties["event final price"] = it }
        values["event date"]?.let { properties["event date"] = it }
        values["event time"]?.let { properties["event time"] = it }
        values["language"]?.let { properties["language"] = it }
        values["content id"]?.let { properties["content id"] = it }
        values["event id"]?.let { properties["event id"] = it }
        values["mode"]?.let { properties["mode"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music booking successful", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("event name", values["event name"])
            eventProperties.put("event original price", values["event original price"])
            eventProperties.put("event final price", values["event final price"])
            eventProperties.put("event date", values["event date"])
            eventProperties.put("event time", values["event time"])
            eventProperties.put("artist name", values["artist name"].toString().toList() ?: "na")
            eventProperties.put("language", values["language"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put("event id", values["event id"])
            eventProperties.put("mode", values["mode"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_booking_success", eventProperties)
    }

    /**
     * Sends content name, error name and callertune sdk version to both sinks as music callertune
     * error displayed and hm_callertune_error_displayed.
     */
    fun musicCallertuneErrorDisplayed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["content name"]?.let { properties["content name"] = it }
        values["error name"]?.let { properties["error name"] = it }
        values["callertune sdk version"]?.let { properties["callertune sdk version"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music callertune error displayed", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("error name", values["error name"])
            eventProperties.put("content name", values["content name"])
            eventProperties.put(
                "callertune sdk version",
                values["callertune sdk version"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_callertune_error_displayed", eventProperties)
    }

    /**
     * Clevertap only: music clear recent search, with content name, content type and clear all
     * clicked when present; no Mixpanel event is built.
     */
    fun musicClearRecentSearch(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["clear all clicked"]?.let {
            properties["clear all clicked"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music clear recent search", properties)
    }

    /**
     * Sends music content interaction and hm_music_content_interaction with the same ten keys.
     * Action, share, download and creation journey fields are all optional, so one method covers
     * different interaction kinds.
     */
    fun musicContentInteraction(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["action"]?.let {
            properties["action"] = it
        }
        values["content type"]?.let { properties["content type"] = it }
        values["content name"]?.let { properties["content name"] = it }
        values["playlist name"]?.let { properties["playlist name"] = it }
        values["share source"]?.let { properties["share source"] = it }
        values["event"]?.let { properties["event"] = it }
        values["download source"]?.let {
            properties["download source"] = it
        }
        values["download action"]?.let {
            properties["download action"] = it
        }
        values["creation journey"]?.let {
            properties["creation journey"] = it
        }
        values["content id"]?.let { properties["content id"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music content interaction", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put(
                "action",
                values["action"]
            )
            eventProperties.put("content type", values["content type"])
            eventProperties.put("content name", values["content name"])
            eventProperties.put("playlist name", values["playlist name"])
            eventProperties.put("share source", values["share source"])
            eventProperties.put("event", values["event"])
            eventProperties.put("download source", values["download source"])
            eventProperties.put("download action", values["download action"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put(
                "creation journey",
                values["creation journey"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_content_interaction", eventProperties)
    }

    /**
     * Sends only the action, as music default selection and hm_music_default_selection.
     */
    fun musicDefaultApp(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["action"]?.let {
            properties["action"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music default selection", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put(
                "action",
                values["action"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_default_selection", eventProperties)
    }

    /**
     * Clevertap only: music details viewed, with category converted through
     * contentTypeToCommonName and device brand and model when given; no Mixpanel event is built.
     */
    fun musicDetailsViewed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()

        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["playlist id"]?.let {
            properties["playlist id"] = it
        }
        values["original album name"]?.let {
            properties["original album name"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["mood"]?.let {
            properties["mood"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["year of release"]?.let {
            properties["year of release"] = it
        }
        values["tempo"]?.let {
            properties["tempo"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["connection type"]?.let {
            properties["connection type"] = it
        }
        values["login status"]?.let {
            properties["login status"] = it
        }
        values["audio quality"]?.let {
            properties["audio quality"] = it
        }
        values["consumption type"]?.let {
            properties["consumption type"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["duration"]?.let {
            properties["duration"] = it
        }
        values["album id"]?.let {
            properties["album id"] = it
        }
        values["album name"]?.let {
            properties["album name"] = it
        }
        values["tab"]?.let {
            properties["tab"] = it
        }
        values["carousel position"]?.let {
            properties["carousel position"] = it
        }
        values["content position"]?.let {
            properties["content position"] = it
        }
        values["category"]?.let {
            properties["category"] =
                it.toEventString().contentTypeToCommonName()
        }
        values["ptype"]?.let {
            properties["ptype"] = it
        }
        values["pid"]?.let {
            properties["pid"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }
        values["download quality"]?.let {
            properties["download quality"] = it
        }

        values["device brand"]?.let {
            properties["device brand"] = it
        }

        values["device model"]?.let {
            properties["device model"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music details viewed", properties)

    }

    fun musicExitEvent(values: HashMap<String, Any>) {

        // Saves 0 under pref_track_index before either event is built. fireMusicStarted changes
        // the track index through PrefUtils.updateTrackIndex.
        mPrefUtils.saveInt("pref_track_index", 0)
        val properties = HashMap<String, Any?>()
        values["content name"]?.let { properties["content name"] = it }
        values["content type"]?.let { properties["content type"] = it }
        values["carousel position"]?.let { properties["carousel position"] = it }
        values["content position"]?.let { properties["content position"] = it }
        values["tab"]?.let { properties["tab"] = it }
        values["consumption type"]?.let { properties["consumption type"] = it }
        values["source"]?.let { properties["source"] = it }
        values["source details"]?.let { properties["source details"] = it }
        values["ptype"]?.let { properties["ptype"] = it }
        values["pid"]?.let { properties["pid"] = it }
        values["pname"]?.let { properties["pname"] = it }
        values["exit type"]?.let { properties["exit type"] = it }
        // The Clevertap event is sent before the JSON is built, so it goes out even if the
        // Mixpanel part below fails.
        ClevertapAnalyticsImpl.getInstance().fileEvent("music exit event", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("content name", values["content name"])
            eventProperties.put("content type", values["content type"])
            eventProperties.put(
                "carousel position",
                values["carousel position"]
            )
            eventProperties.put(
                "content position",
                values["content position"]
            )
            eventProperties.put("tab", values["tab"])
            eventProperties.put(
                "consumption type",
                values["consumption type"]
            )
            eventProperties.put("source", values["source"])
            eventProperties.put(
                "source details",
                values["source details"]
            )
            eventProperties.put(
                "ptype",
                values["ptype"]
            )
            eventProperties.put(
                "pid",
                values["pid"]
            )
            eventProperties.put(
                "pname",
                values["pname"]
            )
            eventProperties.put(
                "exit type",
                values["exit type"]
            )

            // The Mixpanel send is inside the try, so a JSONException from any put skips
            // hm_music_exit_event entirely, while the Clevertap event has already gone out.
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_music_exit_event", eventProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a playback failure as Clevertap music failed and Mixpanel hm_stream_failed, with
     * error type, p code, s code and source page on both. keywords goes only to Clevertap.
     * Mixpanel turns genre, mood, singer, actor, music director and lyricist into text before
     * toList.
     */
    fun musicFailed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()

        values["source"]?.let { properties["source"] = it }
        values["source details"]?.let { properties["source details"] = it }
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["original album name"]?.let {
            properties["original album name"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["mood"]?.let {
            properties["mood"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["year of release"]?.let {
            properties["year of release"] = it
        }
        values["tempo"]?.let {
            properties["tempo"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["audio quality"]?.let {
            properties["audio quality"] = it
        }
        values["consumption type"]?.let {
            properties["consumption type"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["duration"]?.let {
            properties["duration"] = it
        }
        values["tab"]?.let {
            properties["tab"] = it
        }
        // Category is converted here and again for the Mixpanel payload, so both sinks show the
        // same category text for a failure.
        values["category"]?.let {
            properties["category"] =
                it.toEventString().contentTypeToCommonName()
        }
        values["video quality"]?.let {
            properties["video quality"] = it
        }
        values["label"]?.let {
            properties["label"] = it
        }
        values["label id"]?.let {
            properties["label id"] = it
        }
        values["content type id"]?.let {
            properties["content type id"] = it
        }
        values["sub genre"]?.let {
            properties["sub genre"] = it
        }
        values["lyrics type"]?.let {
            properties["lyrics type"] = it
        }
        values["rating"]?.let {
            properties["rating"] = it
        }
        values["is original"]?.let {
            properties["is original"] = it
        }
        values["cast enabled"]?.let {
            properties["cast enabled"] = it
        }
        values["age rating"]?.let {
            properties["age rating"] = it
        }
        values["critic rating"]?.let {
            properties["critic rating"] = it
        }
        values["keywords"]?.let {
            properties["keywords"] = it
        }
        values["ptype"]?.let {
            properties["ptype"] = it
        }
        values["pid"]?.let {
            properties["pid"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }
        values["release date"]?.let {
            properties["release date"] = it
        }
        values["user rating"]?.let {
            properties["user rating"] = it
        }
        values["duration consumed"]?.let {
            properties["duration consumed"] = it
        }
        values["percentage completion"]?.let {
            properties["percentage completion"] = it
        }
        values["error type"]?.let {
            properties["error type"] = it
        }

        values["p code"]?.let {
            properties["p code"] = it
        }

        values["s code"]?.let {
            properties["s code"] = it
        }

        values["source page"]?.let {
            properties["source page"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music failed", properties)

        val data = JSONObject()
        try {
            data.put("source", values["source"])
            data.put("source details", values["source details"])
            data.put(
                "content name",
                values["content name"]
            )
            data.put(
                "content id",
                values["content id"]
            )
            data.put(
                "original album name",
                values["original album name"]
            )
            data.put("genre", values["genre"].toString().toList() ?: "na")
            data.put("mood", values["mood"].toString().toList() ?: "na")
            data.put("language", values["language"])
            data.put(
                "year of release",
                values["year of release"]
            )
            data.put("tempo", values["tempo"])
            data.put("singer", values["singer"].toString().toList() ?: "na")
            data.put("actor", values["actor"].toString().toList() ?: "na")
            data.put("music director", values["music director"].toString().toList() ?: "na")
            data.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            data.put("audio quality", values["audio quality"])
            data.put(
                "consumption type",
                values["consumption type"]
            )
            data.put("content type", values["content type"])
            data.put("duration", values["duration"])
            data.put("tab", values["tab"])
            data.put(
                "category",
                values["category"].toEventString().contentTypeToCommonName()
            )
            data.put("video quality", values["video quality"])
            data.put("label", values["label"])
            data.put("label id", values["label id"])
            data.put(
                "content type id",
                values["content type id"]
            )
            data.put("sub genre", values["sub genre"])
            data.put("lyrics type", values["lyrics type"])
            data.put("rating", values["rating"])
            data.put("is original", values["is original"])
            data.put("cast enabled", values["cast enabled"])
            data.put("age rating", values["age rating"])
            data.put("critic rating", values["critic rating"])

            data.put("ptype", values["ptype"])
            data.put("pid", values["pid"])
            data.put("pname", values["pname"])
            data.put("release date", values["release date"])
            data.put("user rating", values["user rating"])
            data.put(
                "duration consumed",
                values["duration consumed"]
            )
            data.put(
                "percentage completion",
                values["percentage completion"]
            )
            data.put("error type", values["error type"])
            data.put("p code", values["p code"])
            data.put("s code", values["s code"])
            data.put("source page", values["source page"])

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sent outside the try, so a failing put still yields an hm_stream_failed event with the
        // earlier fields.
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_stream_failed", data)
    }

    /**
     * Takes no input; both music free exhausted and hm_music_free_exhausted are sent with no
     * properties.
     */
    fun musicFreeExhausted() {
        val properties = HashMap<String, Any?>()
        ClevertapAnalyticsImpl.getInstance().fileEvent("music free exhausted", properties)
        val data = JSONObject()

        try {
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_music_free_exhausted", data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only the Mixpanel event hm_home_pg_scroll is sent, carrying tab, last visible row position
     * and screen name when present.
     */
    fun musicHomePageScroll(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["tab"]?.let {
            properties["tab"] = it
        }
        values["last visible row position"]?.let {
            properties["last visible row position"] = it
        }
        values["screen name"]?.let {
            properties["screen name"] = it
        }

        val data = JSONObject()
        try {
            data.put("tab", values["tab"])
            data.put(
                "last visible row position",
                values["last visible row position"]
            )
            data.put(
                "screen name",
                values["screen name"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_home_pg_scroll", data)
    }

    /**
     * Clevertap names this event music preferred language and Mixpanel hm_music_lang_selected;
     * both carry old language, new language, action and source.
     */
    fun musicLanguageSelected(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["old language"]?.let { properties["old language"] = it }
        values["new language"]?.let { properties["new language"] = it }
        values["action"]?.let { properties["action"] = it }
        values["source"]?.let { properties["source"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music preferred language", properties)
        val data = JSONObject()
        try {
            data.put("old language", values["old language"])
            data.put("new language", values["new language"])
            data.put("action", values["action"])
            data.put("source", values["source"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_lang_selected", data)
    }

    /**
     * Clevertap names this event music api failure and Mixpanel hm_music_api_failure; both carry
     * reason, details and error code when present.
     */
    fun musicLaunchFailure(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["reason"]?.let {
            properties["reason"] = it
        }
        values["details"]?.let {
            properties["details"] = it
        }
        values["error code"]?.let {
            properties["error code"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music api failure", properties)

        val data = JSONObject()
        try {
            data.put("reason", values["reason"])
            data.put("details", values["details"])
            data.put(
                "error code",
                values["error code"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_api_failure", data)
    }

    /**
     * mobile goes only to Clevertap; the Mixpanel hm_music_launch payload carries source, pack
     * start date and validity remaining and nothing else.
     */
    fun musicLaunched(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["mobile"]?.let {
            properties["mobile"] = it
        }
        values["source"]?.let {
            properties["source"] = it
        }
        values["pack start date"]?.let {
            properties["pack start date"] = it
        }
        values["validity remaining"]?.let {
            properties["validity remaining"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music launched", properties)

        val data = JSONObject()
        try {
            data.put("source", values["source"])
            data.put(
                "pack start date",
                values["pack start date"]
            )
            data.put(
                "validity remaining",
                values["validity remaining"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_launch", data)
    }

    /**
     * One event per sink covers every step of the live event booking flow: subscription page,
     * payment mode, ticket confirmation and receipt popup. Each call sends whichever step keys the
     * caller set, and the rest are left out.
     */
    fun musicLiveEventsBooking(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        values["artist name"]?.let {
            properties["artist name"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["event name"]?.let {
            properties["event name"] = it
        }
        values["event original price"]?.let {
            properties["event original price"] = it
        }
        values["event final price"]?.let {
            properties["event final price"] = it
        }

        values["event date"]?.let {
            properties["event date"] = it
        }

        values["event time"]?.let {
            properties["event time"] = it
        }

        values["content id"]?.let {
            properties["content id"] = it
        }

        values["event id"]?.let {
            properties["event id"] = it
        }

        values["subscription page action"]?.let {
            properties["subscription page action"] = it
        }

        values["payment mode selected"]?.let {
            properties["payment mode selected"] = it
        }

        values["ticket confirmation page appears"]?.let {
            properties["ticket confirmation page appears"] = it
        }

        values["ticket confirmation page action"]?.let {
            properties["ticket confirmation page action"] = it
        }

        values["download receipt popup appears"]?.let {
            properties["download receipt popup appears"] = it
        }

        values["download receipt popup action"]?.let {
            properties["download receipt popup action"] = it
        }
        values["mode"]?.let {
            properties["mode"] = it
        }


        ClevertapAnalyticsImpl.getInstance().fileEvent("music live event activity", properties)

        val eventProperties = JSONObject()
        try {
            eventProperties.put("language", values["language"])
            eventProperties.put("event name", values["event name"])
            eventProperties.put(
                "event original price",
                values["event original price"]
            )
            eventProperties.put("event final price", values["event final price"])
            eventProperties.put("event date", values["event date"])
            eventProperties.put("event time", values["event time"])
            eventProperties.put("content id", values["content id"])
            eventProperties.put(
                "event id",
                values["event id"]
            )
            eventProperties.put(
                "subscription page action",
                values["subscription page action"]
            )
            eventProperties.put(
                "payment mode selected",
                values["payment mode selected"]
            )
            eventProperties.put(
                "ticket confirmation page appears",
                values["ticket confirmation page appears"]
            )
            eventProperties.put(
                "ticket confirmation page action",
                values["ticket confirmation page action"]
            )
            eventProperties.put(
                "download receipt popup appears",
                values["download receipt popup appears"]
            )
            eventProperties.put(
                "download receipt popup action",
                values["download receipt popup action"]
            )
            // Artist and the other multi-value fields are converted to text before toList only on
            // the Mixpanel side; Clevertap receives them as given.
            eventProperties.put(
                "artist name",
                values["artist name"].toString().toList() ?: "na"
            )
            eventProperties.put("actor", values["actor"].toString().toList() ?: "na")
            eventProperties.put("genre", values["genre"].toString().toList() ?: "na")
            eventProperties.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            eventProperties.put("music director", values["music director"].toString().toList() ?: "na")
            eventProperties.put("singer", values["singer"].toString().toList() ?: "na")
            eventProperties.put("mode", values["mode"])

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_live_event_activity", eventProperties)

    }

    /**
     * Sends name, action, free usage status and label as music nudge interaction and
     * hm_nudge_interaction.
     */
    fun musicNudges(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["name"]?.let {
            properties["name"] = it
        }
        values["action"]?.let {
            properties["action"] = it
        }
        values["free usage status"]?.let {
            properties["free usage status"] = it
        }
        values["label"]?.let {
            properties["label"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music nudge interaction", properties)

        val data = JSONObject()
        try {
            data.put("name", values["name"])
            data.put(
                "action",
                values["action"]
            )
            data.put(
                "free usage status",
                values["free usage status"]
            )
            data.put("label", values["label"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_nudge_interaction", data)
    }

    /**
     * Mixpanel half of a download event, called by fireMusicDownload after the Clevertap event,
     * and callable directly. The event name follows the same STARTED rule, so a missing action
     * produces hm_music_download_completed. Multi-value fields are converted to text before
     * toList.
     */
    fun musicOfflined(values: HashMap<String, Any>) {
        val eventProperties = JSONObject()
        try {
            eventProperties.put("source", values["source"])
            eventProperties.put(
                "source details",
                values["source details"]
            )
            eventProperties.put(
                "content name",
                values["content name"]
            )
            eventProperties.put("content id", values["content id"])
            eventProperties.put("playlist name", values["playlist name"])
            eventProperties.put(
                "playlist id",
                values["playlist id"]
            )
            eventProperties.put(
                "original album name",
                values["original album name"]
            )
            eventProperties.put("genre", values["genre"].toString().toList() ?: "na")
            eventProperties.put("language", values["language"])
            eventProperties.put(
                "year of release",
                values["year of release"]
            )
            eventProperties.put("tempo", values["tempo"])
            eventProperties.put("singer", values["singer"].toString().toList() ?: "na")
            eventProperties.put("actor", values["actor"].toString().toList() ?: "na")
            eventProperties.put("music director", values["music director"].toString().toList() ?: "na")
            eventProperties.put("lyricist", values["lyricist"].toString().toList() ?: "na")
            eventProperties.put(
                "download quality",
                values["download quality"]
            )
            eventProperties.put(
                "content type",
                values["content type"]
            )
            eventProperties.put("album id", values["album id"])
            eventProperties.put(
                "album name",
                values["album name"]
            )
            eventProperties.put("tab", values["tab"])
            eventProperties.put(
                "carousel position",
                values["carousel position"]
            )
            eventProperties.put(
                "content position",
                values["content position"]
            )
            eventProperties.put("shuffle", values["shuffle"])
            eventProperties.put("repeat", values["repeat"])
            eventProperties.put(
                "playback source",
                values["playback source"]
            )
            // Category is converted here, while fireMusicDownload's counters read the raw
            // category, so "songs" may appear in converted form in this event.
            eventProperties.put(
                "category",
                values["category"].toEventString().contentTypeToCommonName()
            )
            eventProperties.put("label", values["label"])
            eventProperties.put("album id", values["album id"])
            eventProperties.put(
                "album name",
                values["album name"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Example: action "DOWNLOAD_STARTED" sends hm_music_download_started; "done" or no action
        // sends hm_music_download_completed.
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent(if (values["action"].toString().contains("STARTED")) "hm_music_download_started" else "hm_music_download_completed", eventProperties)
    }

    /**
     * Sends screen name, content type, user phone plan and page details as music page views and
     * hm_music_page_views.
     */
    fun musicPageViewEvent(values: HashMap<String, Any>) {

        val properties = HashMap<String, Any?>()
        values["screen name"]?.let {
            properties["screen name"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["user phone plan"]?.let {
            properties["user phone plan"] = it
        }
        values["page details"]?.let {
            properties["page details"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music page views", properties)

        val data = JSONObject()
        try {
            data.put(
                "screen name",
                values["screen name"]
            )
            data.put(
                "content type",
                values["content type"]
            )
            data.put(
                "user phone plan",
                values["user phone plan"]
            )
            data.put(
                "page details",
                values["page details"]
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_page_views", data)
    }

    /**
     * Clevertap gets category through contentTypeToCommonName, while the Mixpanel payload puts the
     * raw category value, so the two sinks can show different category text for one action.
     * content type goes only to Clevertap.
     */
    fun musicPlayerActions(values: HashMap<String, Any>) {
        values.toString()
        val properties = HashMap<String, Any?>()
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["action"]?.let {
            properties["action"] = it
        }
        values["player type"]?.let {
            properties["player type"] = it
        }
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["category"]?.let {
            properties["category"] = it.toEventString().contentTypeToCommonName()
        }

        values["source"]?.let {
            properties["source"] = it
        }
        values["source details"]?.let {
            properties["source details"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["tempo"]?.let {
            properties["tempo"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music player actions", properties)


        val data = JSONObject()
        try {
            data.put("content name", values["content name"])
            data.put("player type", values["player type"])
            data.put("content id", values["content id"])
            data.put("action", values["action"])
            data.put("source", values["source"])
            data.put("source details", values["source details"])
            data.put("genre", values["genre"])
            data.put("language", values["language"])
            data.put("singer", values["singer"])
            data.put("pname", values["pname"])
            data.put("content id", values["content id"])
            data.put("tempo", values["tempo"])
            data.put("category", values["category"])

            // The Mixpanel send is inside the try, so a JSONException from any put skips
            // hm_music_player_actions while the Clevertap event has already gone out.
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_music_player_actions", data)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads only source. The Mixpanel event pro_page_appeared is copied key by key from the
     * Clevertap map, so both always carry the same keys.
     */
    fun musicProCenterAppeared(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["source"]?.let { properties["source"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music pro page appeared", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("pro_page_appeared", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Unlike the other handlers, this one accepts null values in its input map. A null source or
     * action is skipped by ?.let just like a missing one.
     */
    fun musicProPageClicked(values: HashMap<String, Any?>) {
        val properties = HashMap<String, Any?>()
        values["source"]?.let { properties["source"] = it }
        values["action"]?.let { properties["action"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music pro page clicked", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("pro_page_clicked", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Sends type, new selection, old selection and source as music quality changed and
     * hm_music_quality_changed.
     */
    fun musicQualityChanged(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["type"]?.let { properties["type"] = it }
        values["new selection"]?.let { properties["new selection"] = it }
        values["old selection"]?.let { properties["old selection"] = it }
        values["source"]?.let { properties["source"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music quality changed", properties)
        val data = JSONObject()

        try {
            data.put("type", values["type"])
            data.put(
                "new selection",
                values["new selection"]
            )
            data.put(
                "old selection",
                values["old selection"]
            )
            data.put("source", values["source"])

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_quality_changed", data)
    }

    @Throws(JSONException::class)
    fun musicRechargePopup(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["popup appeared"]?.let { properties["popup appeared"] = it }
        values["sequence"]?.let { properties["sequence"] = it }
        values["action"]?.let { properties["action"] = it }
        values["popup type"]?.let { properties["popup type"] = it }
        values["button label"]?.let { properties["button label"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music recharge popup", properties)
        val data = JSONObject()
        data.put("popup appeared", values["popup appeared"])
        data.put("sequence", values["sequence"])
        data.put("action", values["action"])
        data.put("popup type", values["popup type"])
        data.put("button label", values["button label"])
        MixPanelAnalyticsImpl.getInstance().fileEvent("hm_music_recharge_popup", data)
    }

    /**
     * Sends popup appeared, sequence and popup type as music recharge popup appeared and
     * hm_music_recharge_popup_appeared; unlike musicRechargePopup it catches JSONException.
     */
    fun musicRechargeScreenPopupAppeared(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["popup appeared"]?.let { properties["popup appeared"] = it }
        values["sequence"]?.let { properties["sequence"] = it }
        values["popup type"]?.let { properties["popup type"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music recharge popup appeared", properties)
        val data = JSONObject()
        try {
            data.put("popup appeared", values["popup appeared"])
            data.put("sequence", values["sequence"])
            data.put("popup type", values["popup type"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance().fileEvent(
            "hm_music_recharge_popup_appeared",
            data
        )
    }


    /**
     * Sends keyword, result type and search type as music search executed and hm_search_executed.
     */
    fun musicSearchExecute(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["keyword"]?.let {
            properties["keyword"] = it
        }
        values["result type"]?.let {
            properties["result type"] = it
        }
        values["search type"]?.let {
            properties["search type"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music search executed", properties)

        val data = JSONObject()
        try {
            data.put("keyword", values["keyword"])
            data.put(
                "result type",
                values["result type"]
            )
            data.put(
                "search type",
                values["search type"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_search_executed", data)
    }

    /**
     * Sends method, content name, content type, tab, page and position as music search result
     * clicked and hm_search_result_clicked.
     */
    fun musicSearchResultClicked(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["method"]?.let { properties["method"] = it }
        values["content name"]?.let { properties["content name"] = it }
        values["content type"]?.let { properties["content type"] = it }
        values["tab"]?.let { properties["tab"] = it }
        values["page"]?.let { properties["page"] = it }
        values["position"]?.let { properties["position"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music search result clicked", properties)


        val data = JSONObject()
        try {
            data.put("method", values["method"])
            data.put("content name", values["content name"])
            data.put("content type", values["content type"])
            data.put("tab", values["tab"])
            data.put("page", values["page"])
            data.put("position", values["position"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_search_result_clicked", data)
    }

    /**
     * Sends keyword and tab name as music search tab clicked and hm_search_tab_clicked.
     */
    fun musicSearchTabClicked(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["keyword"]?.let {
            properties["keyword"] = it
        }
        values["tab name"]?.let {
            properties["tab name"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music search tab clicked", properties)

        val data = JSONObject()
        try {
            data.put("keyword", values["keyword"])
            data.put(
                "tab name",
                values["tab name"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_search_tab_clicked", data)
    }

    /**
     * Sends the four settings values as music settings and hm_music_settings; a setting the caller
     * leaves out is absent from both.
     */
    fun musicSettings(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["download on wifi only"]?.let {
            properties["download on wifi only"] = it
        }
        values["memory allocation"]?.let {
            properties["memory allocation"] = it
        }
        values["auto play audio"]?.let {
            properties["auto play audio"] = it
        }
        values["auto play video"]?.let {
            properties["auto play video"] = it
        }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music settings", properties)

        val data = JSONObject()
        try {
            data.put(
                "download on wifi only",
                values["download on wifi only"]
            )
            data.put(
                "memory allocation",
                values["memory allocation"]
            )
            data.put(
                "auto play audio",
                values["auto play audio"]
            )
            data.put(
                "auto play video",
                values["auto play video"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_settings", data)
    }

    /**
     * Entry point for a playback start. Offline, the untouched rawValues are queued for
     * flushStartEvents. Online, the map is normalised by podcastFix and routed. A start with no
     * content id, or with neither audio/song content nor a 110/podcast category, fires at once.
     * Otherwise it fires only after merging details already held in
     * SongDetailLogger.songDetailPool for that content id. If those details are missing, it is
     * handed to addRequestToPool.
     */
    fun musicStarted(rawValues: HashMap<String, Any>) {
        if (context.isNetworkAvailable()) {
            // Any Throwable inside this try is swallowed without printing, so a failed start
            // leaves no trace and the caller is not told.
            try {
                // podcastFix mutates rawValues, so the caller's map also ends up with the rewritten
                // content type and category.
                val values = podcastFix(rawValues)

                // A start without content id cannot be matched in the detail pool, so it fires
                // straight away with whatever fields it has.
                if (values["content id"] == null) {
                    fireMusicStarted(values)
                    return
                }

                // Example: content type "Audio" and category "Song" lowercase to audio and song,
                // so the start waits for song details. Content type "video" with category "movie"
                // goes straight to fireMusicStarted.
                val contentType = values["content type"].toString().lowercase()
                val category = values["category"].toString().lowercase()

                if (contentType != "audio" && contentType != "song" &&
                    category != "110" && category != "podcast"
                ) {
                    fireMusicStarted(values)
                } else if (SongDetailLogger.songDetailPool.containsKey(values["content id"])) {
                    // song and podcast details are merged differently before firing
                    if (!values["category"].toString().equals("110", true) &&
                        !values["category"].toString().equals("podcast", true)
                    ) {
                        val mergedValues =
                            SongDetailLogger.mergeSongDetails(values, SongDetailLogger.songDetailPool[values["content id"]] as JSONObject?)
                        // Fired through the shared instance rather than this object, so the
                        // remembered source and tab end up on the singleton.
                        instance.fireMusicStarted(mergedValues)
                    } else {
                        val mergedValues =
                            SongDetailLogger.mergePodcastDetails(values, SongDetailLogger.songDetailPool[values["content id"]] as JSONObject?)
                        instance.fireMusicStarted(mergedValues)
                    }
                } else {
                    // When details are not in the pool the start is not fired here.
                    // SongDetailLogger receives the normalised values with request type 1, and
                    // musicStopped passes 2 on the same path.
                    SongDetailLogger().addRequestToPool(1, values)
                }
            } catch (t: Throwable) {
            }
        } else {
            // rawValues is queued before podcastFix runs, so each replayed entry is normalised
            // when flushStartEvents sends it through this method again.
            mPrefUtils.addMusicStartToOfflineList(rawValues)
        }
    }

    /**
     * Mirrors musicStarted for the end of playback. With fromAppKill true the event is always
     * queued, whatever the network state, and fired later by flushStopEvents. Otherwise, online,
     * it routes exactly like musicStarted, ending in fireMusicStopped or in addRequestToPool with
     * 2.
     */
    fun musicStopped(rawValues: HashMap<String, Any>, fromAppKill: Boolean = false) {
        if (!fromAppKill && context.isNetworkAvailable()) {
            try {
                // podcastFix rewrites rawValues itself, and fireMusicStopped later writes source
                // and super properties into the same map, so the caller's map can come back
                // changed on several keys.
                val values = podcastFix(rawValues)

                if (values["content id"] == null) {
                    fireMusicStopped(values)
                    return
                }

                val contentType = values["content type"].toString().lowercase()
                val category = values["category"].toString().lowercase()

                if (contentType != "audio" && contentType != "song" &&
                    category != "110" && category != "podcast"
                ) {
                    fireMusicStopped(values)
                } else if (SongDetailLogger.songDetailPool.containsKey(values["content id"])) {
                    // song and podcast details are merged differently before firing
                    if (!values["category"].toString().equals("110", true) &&
                        !values["category"].toString().equals("podcast", true)
                    ) {
                        val mergedValues =
                            SongDetailLogger.mergeSongDetails(values, SongDetailLogger.songDetailPool[values["content id"]] as JSONObject?)
                        // As for starts, the merged map goes through the singleton, whose
                        // lastSource and lastTab then override the stop's own source fields.
                        instance.fireMusicStopped(mergedValues)
                    } else {
                        val mergedValues =
                            SongDetailLogger.mergePodcastDetails(values, SongDetailLogger.songDetailPool[values["content id"]] as JSONObject?)
                        instance.fireMusicStopped(mergedValues)
                    }
                } else {
                    SongDetailLogger().addRequestToPool(2, values)
                }
            } catch (t: Throwable) {
            }
        } else {
            // Queued unchanged, before podcastFix. An app-kill stop lands here even with a working
            // network.
            mPrefUtils.addMusicStopToOfflineList(rawValues)
        }
    }

    /**
     * old pack, new pack and source are copied into one map that feeds both sinks, so they always
     * carry the same keys. Only failures in the Mixpanel part are caught.
     */
    fun musicSubcriptionPackChange(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["old pack"]?.let {
            properties["old pack"] = it
        }
        values["new pack"]?.let {
            properties["new pack"] = it
        }
        values["source"]?.let {
            properties["source"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription pack changed", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_music_subscription_pack_changed", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Same single-map pattern for a new subscription: pack name, pack price, pack validity and
     * source reach music subscribed and hm_music_subscribed with identical keys.
     */
    fun musicSubscribed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["pack name"]?.let { properties["pack name"] = it }
        values["pack price"]?.let { properties["pack price"] = it }
        values["pack validity"]?.let {
            properties["pack validity"] = it
        }
        values["source"]?.let { properties["source"] = it }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscribed", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_music_subscribed", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Sends action and sequence as music subscription banner action and
     * hm_music_subscription_banner_action.
     */
    fun musicSubscriptionBannerAction(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["action"]?.let {
            properties["action"] = it
        }
        values["sequence"]?.let {
            properties["sequence"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription banner action", properties)
        val data = JSONObject()
        try {
            data.put(
                "action",
                values["action"]
            )
            data.put("sequence", values["sequence"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_subscription_banner_action", data)
    }

    /**
     * Sends source and sequence as music subscription banner appeared and
     * hm_music_subscription_banner_appeared.
     */
    fun musicSubscriptionBannerAppeared(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["source"]?.let {
            properties["source"] = it
        }
        values["sequence"]?.let {
            properties["sequence"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription banner appeared", properties)
        val data = JSONObject()
        try {
            data.put("source", values["source"])
            data.put("sequence", values["sequence"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance().fileEvent("hm_music_subscription_banner_appeared", data)
    }

    /**
     * Clevertap only: music subscription banner clicked with banner type; no Mixpanel event is
     * built.
     */
    fun musicSubscriptionBannerClicked(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["banner type"]?.let {
            properties["banner type"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription banner clicked", properties)
    }

    /**
     * Any subset of the sixteen page appeared and page action keys is copied into one map, and
     * both music subscription journey and hm_subscription_journey receive exactly that subset.
     */
    fun musicSubscriptionJourney(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["welcome popup appeared"]?.let {
            properties["welcome popup appeared"] = it
        }
        values["welcome popup action"]?.let {
            properties["welcome popup action"] = it
        }
        values["plans page appeared"]?.let {
            properties["plans page appeared"] = it
        }
        values["plans page action"]?.let {
            properties["plans page action"] = it
        }
        values["reconfirmation page appeared"]?.let {
            properties["reconfirmation page appeared"] = it
        }
        values["reconfirmation page action"]?.let {
            properties["reconfirmation page action"] = it
        }
        values["postpaid confirmation page appeared"]?.let {
            properties["postpaid confirmation page appeared"] = it
        }
        values["postpaid confirmation page action"]?.let {
            properties["postpaid confirmation page action"] = it
        }
        values["prepaid confirmation page appeared"]?.let {
            properties["prepaid confirmation page appeared"] = it
        }
        values["prepaid confirmation page action"]?.let {
            properties["prepaid confirmation page action"] = it
        }
        values["success page appeared"]?.let {
            properties["success page appeared"] = it
        }
        values["failure page appeared"]?.let {
            properties["failure page appeared"] = it
        }
        values["non pro activation page appeared"]?.let {
            properties["non pro activation page appeared"] =
                it
        }
        values["success page action"]?.let {
            properties["success page action"] = it
        }
        values["failure page action"]?.let {
            properties["failure page action"] = it
        }
        values["non pro activation page action"]?.let {
            properties["non pro activation page action"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription journey", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_subscription_journey", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Reads only type and sends it through one shared map as music subscription page appeared and
     * hm_subscription_page_appeared.
     */
    fun musicSubscriptionPageApeared(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["type"]?.let {
            properties["type"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music subscription page appeared", properties)
        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_subscription_page_appeared", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * The Mixpanel name is hm_music_tab, not hm_music_tab_viewed; both events carry tab and view
     * type.
     */
    fun musicTabViewed(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["tab"]?.let {
            properties["tab"] = it
        }
        values["view type"]?.let {
            properties["view type"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("music tab viewed", properties)
        val data = JSONObject()
        try {
            data.put("tab", values["tab"])
            data.put(
                "view type",
                values["view type"]
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_music_tab", data)
    }

    /**
     * Sends type, action, sequence, popup appeared, popup type and button label as music welcome
     * screen popup and hm_welcome_screen_popup.
     */
    fun musicWelcomePopup(values: HashMap<String, Any>) {

        val properties = HashMap<String, Any?>()
        values["type"]?.let { properties["type"] = it }
        values["action"]?.let { properties["action"] = it }
        values["sequence"]?.let { properties["sequence"] = it }
        values["popup appeared"]?.let { properties["popup appeared"] = it }
        values["popup type"]?.let { properties["popup type"] = it }
        values["button label"]?.let { properties["button label"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music welcome screen popup", properties)
        val data = JSONObject()
        try {
            data.put("type", values["type"])
            data.put("action", values["action"])
            data.put("sequence", values["sequence"])
            data.put("popup appeared", values["popup appeared"])
            data.put("popup type", values["popup type"])
            data.put("button label", values["button label"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_welcome_screen_popup", data)
    }

    /**
     * Same fields as musicWelcomePopup without action and button label, sent as music welcome
     * screen popup appeared and hm_welcome_screen_popup_appeared.
     */
    fun musicWelcomeScreenPopupAppeared(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["type"]?.let { properties["type"] = it }
        values["sequence"]?.let { properties["sequence"] = it }
        values["popup appeared"]?.let { properties["popup appeared"] = it }
        values["popup type"]?.let { properties["popup type"] = it }

        ClevertapAnalyticsImpl.getInstance().fileEvent("music welcome screen popup appeared", properties)
        val data = JSONObject()
        try {
            data.put("type", values["type"])
            data.put("sequence", values["sequence"])
            data.put("popup appeared", values["popup appeared"])
            data.put("popup type", values["popup type"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance().fileEvent("hm_welcome_screen_popup_appeared", data)
    }

    /**
     * Sends library summary counts (songs, artists, playlists, videos, podcasts, albums and the
     * two durations). Category is converted for both sinks, so they agree on its text.
     */
    fun myMusic(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["category"]?.let {
            properties["category"] = it.toEventString().contentTypeToCommonName()
        }
        values["no of songs"]?.let {
            properties["no of songs"] = it
        }
        values["total songs duration"]?.let {
            properties["total songs duration"] = it
        }
        values["no of artists"]?.let {
            properties["no of artists"] = it
        }
        values["no of playlists"]?.let {
            properties["no of playlists"] = it
        }
        values["no of videos"]?.let {
            properties["no of videos"] = it
        }
        values["total videos duration"]?.let {
            properties["total videos duration"] = it
        }
        values["no of podcasts"]?.let {
            properties["no of podcasts"] = it
        }
        values["no of albums"]?.let {
            properties["no of albums"] = it
        }


        ClevertapAnalyticsImpl.getInstance().fileEvent("my music", properties)

        val data = JSONObject()
        try {
            data.put(
                "category",
                values["category"].toEventString().contentTypeToCommonName()
            )
            data.put(
                "no of songs",
                values["no of songs"]
            )
            data.put(
                "total songs duration",
                values["total songs duration"]
            )
            data.put(
                "no of artists",
                values["no of artists"]
            )
            data.put(
                "no of playlists",
                values["no of playlists"]
            )
            data.put(
                "no of videos",
                values["no of videos"]
            )
            data.put(
                "total videos duration",
                values["total videos duration"]
            )
            data.put(
                "no of podcasts",
                values["no of podcasts"]
            )
            data.put(
                "no of albums",
                values["no of albums"]
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_my_music", data)
    }

    /**
     * Sends only the tab, as my music menu tap and hm_my_music_menu_tap.
     */
    fun myMusicMenuTapped(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["tab"]?.let {
            properties["tab"] = it
        }
        ClevertapAnalyticsImpl.getInstance().fileEvent("my music menu tap", properties)
        val data = JSONObject()
        try {
            data.put("tab", values["tab"])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        MixPanelAnalyticsImpl.getInstance()
            .fileEvent("hm_my_music_menu_tap", data)
    }

    /**
     * Needs mPrefUtils, so it throws before init; init itself calls it last. An empty value or the
     * text null in any case leaves the saved pref_app_name unchanged, and that key is what
     * fireMusicStopped hands to MouUpdate.
     */
    fun setAppName(value: String) {
        if (value.isNotEmpty() && value.lowercase() != "null") {
            mPrefUtils.saveString("pref_app_name", value)
        }
    }

    /**
     * Twenty-one optional keys are copied into one map that feeds both music set callertunes
     * clicked and hm_set_callertunes_clicked, so the two events always match key for key.
     */
    fun setCallertunesClicked(values: HashMap<String, Any>) {
        val properties = HashMap<String, Any?>()
        values["source"]?.let {
            properties["source"] = it
        }
        values["source details"]?.let {
            properties["source details"] = it
        }
        values["content id"]?.let {
            properties["content id"] = it
        }
        values["content name"]?.let {
            properties["content name"] = it
        }
        values["genre"]?.let {
            properties["genre"] = it
        }
        values["mood"]?.let {
            properties["mood"] = it
        }
        values["language"]?.let {
            properties["language"] = it
        }
        values["year of release"]?.let {
            properties["year of release"] = it
        }
        values["singer"]?.let {
            properties["singer"] = it
        }
        values["actor"]?.let {
            properties["actor"] = it
        }
        values["music director"]?.let {
            properties["music director"] = it
        }
        values["lyricist"]?.let {
            properties["lyricist"] = it
        }
        values["content type"]?.let {
            properties["content type"] = it
        }
        values["album id"]?.let {
            properties["album id"] = it
        }
        values["album name"]?.let {
            properties["album name"] = it
        }
        values["carousel position"]?.let {
            properties["carousel position"] = it
        }
        values["content position"]?.let {
            properties["content position"] = it
        }
        values["tab"]?.let {
            properties["tab"] = it
        }
        values["ptype"]?.let {
            properties["ptype"] = it
        }
        values["pid"]?.let {
            properties["pid"] = it
        }
        values["pname"]?.let {
            properties["pname"] = it
        }


        ClevertapAnalyticsImpl.getInstance().fileEvent("music set callertunes clicked", properties)

        try {
            val data = JSONObject()
            for (key in properties.keys) {
                data.put(key, properties[key])
            }
            MixPanelAnalyticsImpl.getInstance()
                .fileEvent("hm_set_callertunes_clicked", data)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    /**
     * Same guard as init's client key check. Example: "Null" and "" are ignored, while "abc"
     * replaces the saved pref_client_key.
     */
    fun setClientKey(value: String) {
        if (value.isNotEmpty() && value.lowercase() != "null") {
            mPrefUtils.saveString("pref_client_key", value)
        }
    }

    /**
     * Records ixtania id as a user property on both sinks, then identifies the Mixpanel user by
     * its text form. The identify step is skipped when mixpanelInstance is null.
     */
    fun setIxtaniaID(ixtaniaID: Any) {
        ClevertapAnalyticsImpl.getInstance().createUserProperty("ixtania id", ixtaniaID)
        MixPanelAnalyticsImpl.getInstance().createUserProperty("ixtania id", ixtaniaID)
        MixPanelAnalyticsImpl.getInstance().mixpanelInstance
            ?.identify(ixtaniaID.toString())
    }

    /**
     * Same guard as setClientKey. The stored pref_sdk_version is passed to MouUpdate on every stop
     * that reaches fireMusicStopped.
     */
    fun setSDKVersion(value: String) {
        if (value.isNotEmpty() && value.lowercase() != "null") {
            mPrefUtils.saveString("pref_sdk_version", value)
        }
    }

    /**
     * Read-modify-write of the stored map: loads it under PREF_NAME, sets or replaces one key and
     * saves the whole map back. Calls made before init are dropped silently rather than throwing.
     * The stored entries are later merged into the stop events handed to MouUpdate, overriding
     * playback keys of the same name.
     */
    fun setSuperProperty(key: String?, value: String?) {
        if (!this::mPrefUtils.isInitialized) return
        val map = mPrefUtils.loadMap(PREF_NAME)
        // Setting an existing key replaces its value, so calling setSuperProperty("tab", "Home")
        // twice leaves one entry.
        map[key] = value

        mPrefUtils.saveMap(map, PREF_NAME)
    }

    /**
     * Writes the same user property to both Clevertap and Mixpanel, unlike incrementUserProperty,
     * which only reaches Mixpanel.
     */
    fun setUserProperty(key: String, value: Any) {
        ClevertapAnalyticsImpl.getInstance().createUserProperty(key, value)
        MixPanelAnalyticsImpl.getInstance().createUserProperty(key, value)
    }

    /**
     * Mixpanel only; fireMusicDownload calls it with 1 for each completed song, album, playlist or
     * video download.
     */
    fun incrementUserProperty(key: String, value: Int) {
        MixPanelAnalyticsImpl.getInstance().incrementUserProperty(key, value)
    }

    /**
     * Reads the companion flag, so it answers for init on any AnalyticsImpl, not only on the
     * singleton.
     */
    fun isObtevikEventSDKInit(): Boolean = isInit

    /**
     * Stored as given, null included; the next fireMusicStopped passes it to MouUpdate.update.
     */
    fun setObtevikUserId(userId: String?) {
        obtevikUserId = userId
    }

    /**
     * Forwards to MixPanelAnalyticsImpl.updateIncrementUserProperty without any change to the name
     * or value.
     */
    fun updateIncrementUserProperty(propertyName: String, value: Int) {
        MixPanelAnalyticsImpl.getInstance().updateIncrementUserProperty(propertyName, value)
    }

    companion object {
        /**
         * Shared by all instances, set to true by init and never reset.
         */
        private var isInit = false
        /**
         * Written only by init; it stays empty until then.
         */
        var baseUrl: String = ""
            private set
        /**
         * Created on first access by Kotlin's lazy, which synchronises by default so only one
         * instance is built even under concurrent first calls.
         */
        val instance: AnalyticsImpl by lazy { AnalyticsImpl() }
    }

}

/**
 * Lets callers write AnalyticsImpl.getInstance(), the same call style used here for
 * MixPanelAnalyticsImpl and ClevertapAnalyticsImpl.
 */
fun AnalyticsImpl.Companion.getInstance() = instance
