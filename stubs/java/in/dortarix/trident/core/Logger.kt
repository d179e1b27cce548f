package `in`.dortarix.trident.core

import org.json.JSONObject

/** Stand-in: (3DS2 SDK core) where the core's log lines go, the host's tracker. */
interface Logger {
    fun addLogToPersistedQueue(logLine: JSONObject)
    fun track(logLine: JSONObject)
}
