/*
 * Provides helpers for building analytics values: a network check, a null-to-"na" conversion,
 * comma-list splitting, and mapping content type codes to readable names. The plain top-level
 * functions at the end forward to the extension versions under fixed JVM names.
 */
package com.music.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.Locale

fun Context?.isNetworkAvailable(): Boolean {


    // A null context reports no network instead of failing.
    if (this == null) return false

    val connectivityManager =
        getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    // From Android Q on, the active network's transports decide. Only cellular, Wi-Fi or Ethernet
    // count, so any other transport alone reports false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            when {
                networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) -> {
                    return true
                }
                networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) -> {
                    return true
                }
                networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) -> {
                    return true
                }
                else -> {return false}
            }
        } else {
            return false
        }
    } else {
        // Older releases fall back to the connected flag of the active NetworkInfo.
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            return true
        } else {
            return false
        }

    }
}

fun Any?.toEventString(): String {
    // Both null and empty text become "na". For example, 0 gives "0" and "" gives "na".
    if (this == null || this.toString().length == 0) {
        return "na"
    } else {
        return this.toString()
    }
}

fun String?.toList(): List<String>? {
    // Lower-casing with Locale.ROOT makes "NULL" and "NA" count as missing too. Other text splits
    // on commas without trimming, so "a, b" gives "a" and " b".
    if (this == null || this.isEmpty()|| this.lowercase(Locale.ROOT)=="null" || this.lowercase(Locale.ROOT)=="na") {
        return null
    } else {
        return this.split(",")
    }
}

fun String.contentTypeToCommonName(): String {
    when (this) {
        "1" -> return "album"
        "21" -> return "song"
        "22" -> return "video"
        "110" -> return "podcast"
        "109","Podcast Audio Album","podcastAudioAlbum" -> return "podcast album"
        "topcharts" -> return "top chart"
        "live_radio" -> return "live radio"
        "mood" -> return "mood radio"
        "artist_detail" -> return "artist"
        "radio" -> return "radio era"
        "playlist" -> return "playlist"
        else -> {
            // Unknown types pass through unchanged, so "song" stays "song".
            return this
        }
    }
}

/**
 * The JvmName keeps this from clashing on the JVM with the extension, which compiles to the same
 * static name and parameter type.
 */
@JvmName("toEventStringOf")
fun toEventString(value: Any?): String = value.toEventString()

@JvmName("contentTypeToCommonNameOf")
fun contentTypeToCommonName(type: String): String = type.contentTypeToCommonName()
