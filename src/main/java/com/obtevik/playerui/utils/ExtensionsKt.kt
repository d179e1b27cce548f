/*
 * Kotlin extension helpers used across the player utilities. They parse nullable strings into ints
 * with defaults, map Booleans to ad units and host strings to environments in both directions, and
 * join artist names.
 */
@file:JvmName("ExtensionsKt")

package com.obtevik.playerui.utils

import com.obtevik.playerui.model.Artist

/**
 * Null or empty gives the default 2; "7" gives 7; a non-numeric value like "abc" makes toInt
 * throw, and the catch returns the default.
 */
fun String?.toAdInt(default: Int = 2): Int {
    return try {
        var empty: Int = default
        if (this != null && this.isNotEmpty()) {
            empty = this.toInt()
        }
        empty
    } catch (th: Throwable) {
        default
    }
}

/**
 * Works like toAdInt, but the default is 3.
 */
fun String?.toSoftNudgeInt(default: Int = 3): Int {
    return try {
        var empty: Int = default
        if (this != null && this.isNotEmpty()) {
            empty = this.toInt()
        }
        empty
    } catch (th: Throwable) {
        default
    }
}

/**
 * Null or empty gives ""; "a_b" gives "a b".
 */
fun String?.replaceUnderscoreWithSpace(): String {
    return if (this != null && this.isNotEmpty()) {
        this.replace("_", " ")
    } else {
        ""
    }
}

/**
 * true maps to staging, while false and null both map to production.
 */
fun Boolean?.toAdUnit(): ObtevikAdUnit {
    return if (this == true) {
        ObtevikAdUnit.STAGING_AD_UNIT
    } else if (this == false) {
        ObtevikAdUnit.PRODUCTION_AD_UNIT
    } else {
        ObtevikAdUnit.PRODUCTION_AD_UNIT
    }
}

/**
 * Inverse of toAdUnit, so true turns into STAGING_AD_UNIT and back into true.
 */
fun ObtevikAdUnit.toBoolean(): Boolean {
    return when (this) {
        ObtevikAdUnit.PRODUCTION_AD_UNIT -> false
        ObtevikAdUnit.STAGING_AD_UNIT -> true
    }
}

/**
 * Appends each name with a trailing comma, then drops the last one: ["A", "B"] gives "A,B", and a
 * null or empty list gives "".
 */
fun List<Artist>?.toArtistName(): String {
    var artistName = ""
    if (this != null) {
        for (artist: com.obtevik.playerui.model.Artist in this) {
            artistName += artist.artistName + ","
        }
    }
    if (artistName.isEmpty().not()) {
        artistName = artistName.substring(0, artistName.length - 1)
    }

    return artistName
}

/**
 * Null and unrecognised hosts both map to PROD; toUrl gives the reverse mapping.
 */
fun String?.toEnv(): ObtevikEnvironment {
    return if (this != null) {
        when (this) {
            "parallel.sdk.example" -> ObtevikEnvironment.PARALLEL
            "staging.sdk.example" -> ObtevikEnvironment.STAGING
            ObtevikMusicConfig.API_HOST -> ObtevikEnvironment.PROD
            "devparallel.sdk.example" -> ObtevikEnvironment.DEV_PARALLEL
            else -> {
                ObtevikEnvironment.PROD
            }
        }
    } else ObtevikEnvironment.PROD
}

fun ObtevikEnvironment.toUrl(): String {
    return when (this) {
        ObtevikEnvironment.PARALLEL -> "parallel.sdk.example"
        ObtevikEnvironment.STAGING -> "staging.sdk.example"
        ObtevikEnvironment.PROD -> ObtevikMusicConfig.API_HOST
        ObtevikEnvironment.DEV_PARALLEL -> "devparallel.sdk.example"
    }
}
