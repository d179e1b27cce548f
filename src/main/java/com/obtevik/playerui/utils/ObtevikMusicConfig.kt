package com.obtevik.playerui.utils

import android.content.Context
import java.io.File

/**
 * The SDK's build settings: the scheme of its API host, the network time-outs, which ad units and
 * which app flavour are in use, and where the payment SDK's config is kept.
 */
object ObtevikMusicConfig {

    /** Scheme of the stored API host; the start sets it from the setting that points at the API. */
    var SCHEME = "https://"

    /** The production API host; with SCHEME, set from the setting music_sdk_api_url. */
    var API_HOST = "production.sdk.example"

    fun useHostSetting(context: Context) {
        val url = android.net.Uri.parse(context.getString(com.logituit.musicplayer.R.string.music_sdk_api_url))
        SCHEME = url.scheme + "://"
        API_HOST = url.encodedAuthority ?: API_HOST
    }

    const val DEFAULT_CONNECT_TIMEOUT_MILLIS = 30000
    const val DEFAULT_READ_TIMEOUT_MILLIS = 30000
    const val DEFAULT_WRITE_TIMEOUT_MILLIS = 30000

    /** Staging ad units in place of the live ones. */
    var STAGING_ADS = false

    /** This build may run inside the video app; the host's app name then picks its screens. */
    var IS_VI_MOV_TV = true

    private var dortarixConfigDataPath = ""

    fun getDortarixConfigDataPath(context: Context): String =
        File(context.filesDir, "dortarix_config").absolutePath

    fun getDortarixConfigDataPath(): String = dortarixConfigDataPath

    fun setDortarixConfigDataPath(path: String) {
        dortarixConfigDataPath = path
    }
}
