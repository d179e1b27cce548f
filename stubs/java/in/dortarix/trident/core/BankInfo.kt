package `in`.dortarix.trident.core

import org.json.JSONObject

/** Stand-in: (3DS2 SDK core) an issuer's or a card network's logo at three densities. */
data class BankInfo(val mediumUrl: String?, val highUrl: String?, val extraHighUrl: String?) {
    companion object {
        fun of(json: JSONObject?): BankInfo? = json?.let {
            BankInfo(it.optString("medium").ifEmpty { null }, it.optString("high").ifEmpty { null }, it.optString("extraHigh").ifEmpty { null })
        }
    }
}
