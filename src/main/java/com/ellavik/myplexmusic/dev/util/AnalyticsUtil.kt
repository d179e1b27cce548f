/*
 * Formatting helpers for analytics and display: an ordinal suffix, a language-change analytics
 * event, SimpleDateFormat-based date conversions and a content-type code mapper. They share no
 * state. Each date helper builds its own formatter on every call, and several catch failures and
 * fall back to an empty string, null or zero.
 */
package com.ellavik.myplexmusic.dev.util

import android.annotation.SuppressLint
import com.music.analytics.ObtevikEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Non-numeric text throws NumberFormatException. Checking the last two digits keeps 11 to 13 on
 * th, so 21 gives 21st and 112 gives 112th.
 */
fun String.addOrdinalSuffix(): String {
    val n = Integer.parseInt(this)
    val remainder = n % 10
    val lastTwoDigits = n % 100

    return if (remainder == 1 && lastTwoDigits != 11) "${n}st"
    else if (remainder == 2 && lastTwoDigits != 12) "${n}nd"
    else if (remainder == 3 && lastTwoDigits != 13) "${n}rd"
    else "${n}th"

}

/**
 * Sends the four values to the analytics event under space-separated keys.
 */
fun fireMusicPreferredLanguageEvent(
    old_language: String, new_language: String, action: String, source: String
) {
    var map = hashMapOf<String, Any>()
    map["old language"] = old_language
    map["new language"] = new_language
    map["action"] = action
    map["source"] = source

    ObtevikEvent.musicLanguageSelectedEvent(map)
}


/**
 * Returns whole days from the receiver to futureDate, negative if futureDate is earlier. Only the
 * text before the first space is parsed, as MM/dd/yyyy. A null receiver or argument (through !!)
 * or a parse failure is caught and returns 0.
 */
fun String?.getDateDiff(futureDate: String?): Int {
    var dayout = 0
    try {
        val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val oldDate = formatter.parse(this!!.split(" ")[0])
        val format = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val newDate = format.parse(futureDate!!.split(" ")[0])
        val diff = newDate.time - oldDate.time
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24
        dayout = (days.toInt())
    } catch (e: Exception) {
        e.printStackTrace()

    }
    return dayout
}

fun getTodayDate(): String {
    val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    val date = Date()
    return dateFormat.format(date)
}

fun Date.getTimeInAmPm(): String {
    var result = ""
    try {
        result = SimpleDateFormat("hh:mm a").format(this)
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return result
}

fun getTodayDateTime(): String {
    val dateFormat = SimpleDateFormat("dd:MM:yyyy hh:mm:ss", Locale.US)
    val date = Date()
    return dateFormat.format(date)
}

/**
 * A null receiver yields the literal na, and getOnlyTime does the same.
 */
fun Date?.getOnlyDate(): String {
    if (this == null) {
        return "na"
    } else {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return dateFormat.format(this)
    }
}

fun Date?.getOnlyTime(): String {
    if (this == null) {
        return "na"
    } else {
        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
        return dateFormat.format(this)
    }
}

/**
 * Parses the text as a GMT timestamp and reformats it in the default zone and locale. It then
 * wraps the part before the pipe in <b> tags. A parse failure returns an empty string.
 */
fun String.toTimelineDateFormat(): String {
    var finalText = ""
    try {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val date = simpleDateFormat.parse(this)
        finalText = SimpleDateFormat("EEE, d MMM | hh:mm a", Locale.getDefault()).format(date)

        val list = finalText.split("|")

        finalText = "<b>" + list[0] + "</b> |" + list[1]
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return finalText
}

/**
 * The millisecond ISO pattern is cut back to seconds. Since parse(String) ignores trailing text,
 * the .SSSZ suffix is skipped. Failures return null.
 */
@SuppressLint("SimpleDateFormat")
fun String.toDate(pattern: String): Date? {
    var  parsedDate:Date? = null
    val s =
        if (pattern == "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") "yyyy-MM-dd'T'HH:mm:ss" else pattern
    try {
        val dateFormat = SimpleDateFormat(s)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        parsedDate = dateFormat.parse(this)
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return parsedDate
}

/** The same, called with the type as its argument. */
@JvmName("contentTypeToCommonNameOf")
fun contentTypeToCommonName(type: String): String = type.contentTypeToCommonName()

/**
 * Unrecognised codes are returned unchanged.
 */
fun String.contentTypeToCommonName(): String {
    return when (this) {
        "1" -> "album"
        "21" -> "song"
        "22" -> "video"
        "109", "podcastAudioAlbum", "Podcast Audio Album" -> "podcast album"
        "110" -> "podcast track"
        "radio" -> "radio era"
        "mood" -> "mood radio"
        "live_radio" -> "live radio"
        "artist_detail" -> "artist"
        "playlist" -> "playlist"
        "topcharts" -> "top chart"
        else -> this
    }
}
