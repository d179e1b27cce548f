package com.ellavik.myplexmusic.dev.util

import android.content.Context
import android.util.TypedValue
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.obtevik.playerui.model.Artist

/**
 * A value of a listing as text: numbers that the JSON gave as 34.0 read "34", text stays as it is,
 * and null is empty.
 */
fun Any?.toStringInt(): String = when (this) {
    null -> ""
    is Number -> if (toDouble() == toLong().toDouble()) toLong().toString() else toString()
    is String -> toDoubleOrNull()?.let { if (it == it.toLong().toDouble() && !contains("e", true)) it.toLong().toString() else null } ?: this
    else -> toString()
}

@JvmName("toStringIntOf")
fun toStringInt(value: Any?): String = value.toStringInt()

@JvmName("toEventStringOf")
fun toEventString(value: Any?): String = value.toEventString()

@JvmName("toEventIntOf")
fun toEventInt(value: Int?): Int = value.toEventInt()

/** An id the listing gives as text, as the number the events carry. */
@JvmName("toEventIntOfText")
fun toEventInt(value: String?): Int = value?.toIntOrNull().toEventInt()

@JvmName("toEventIntWithIncOf")
fun toEventIntWithInc(value: Int?): Int = value.toEventIntWithInc()

/** The artists' names for an event, joined by commas; null when there are none. */
fun toEventArtistName(artists: List<Artist>?): String? =
    artists?.mapNotNull { it.artistName }?.filter { it.isNotEmpty() }?.joinToString(",")?.ifEmpty { null }

@JvmName("toEventArtistNameOf")
fun toEventArtistName(artistName: String?): String? = artistName?.ifEmpty { null }

fun toArtistName(artists: List<Artist>?): String = toEventArtistName(artists) ?: ""

/** A mobile number as the SDK takes it: ten digits, optionally after the country code 91. */
fun isValidMobile(mobile: String): Boolean = Regex("^(\\+?91)?[6-9][0-9]{9}$").matches(mobile)

fun dpToPx(dp: Int, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

@JvmName("dpToPxOf")
fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

/** Density-independent pixels (this many dp) in pixels of the screen. */
fun Int.getPx(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()

@JvmName("getPxOf")
fun getPx(dp: Int): Int = dp.getPx()

/** A count as people read it, followed by "views" when asked (a video's plays). */
fun prettyCount(count: Number?, withViews: Boolean): String = prettyCount(count) + if (withViews) " views" else ""

/** A count as people read it: 1200 is "1.2K", 3400000 is "3.4M". */
fun prettyCount(count: Number?): String {
    val value = count?.toDouble() ?: return "0"
    return when {
        value >= 1_000_000 -> String.format(java.util.Locale.ENGLISH, "%.1fM", value / 1_000_000).replace(".0M", "M")
        value >= 1_000 -> String.format(java.util.Locale.ENGLISH, "%.1fK", value / 1_000).replace(".0K", "K")
        else -> value.toLong().toString()
    }
}

/** The artists of an event's page, and of an event in a listing, as the events carry them. */
fun List<Artist>?.toEventArtistName_live_event(): String? = toEventArtistName(this)

/** The language's name in its own script, from the SDK's values (its plain name where none is kept). */
fun LanguageListResponse.Language.addNativeText(context: Context) {
    val codes = context.resources.getStringArray(R.array.music_language_codes)
    val names = context.resources.getStringArray(R.array.music_language_native_names)
    nativeText = names.getOrNull(codes.indexOf(code)) ?: language
}
