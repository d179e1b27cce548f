package `in`.dortarix.trident.core

import android.util.Base64
import org.json.JSONObject

/**
 * Stand-in: (3DS2 SDK core, which can't be had) one challenge screen of the ACS, read from its
 * challenge response (CRes, EMV 3DS field names).
 */
class AcsResponse(cRes: JSONObject, fixTextMasqueradingAsOob: Boolean) {
    private fun JSONObject.text(name: String): String? = optString(name).ifEmpty { null }

    val challengeInfoHeader = cRes.text("challengeInfoHeader")
    val challengeInfoText = cRes.text("challengeInfoText")
    val challengeInfoTextIndicator = cRes.text("challengeInfoTextIndicator")
    val challengeAddInfo = cRes.text("challengeAddInfo")
    val challengeInfoLabel = cRes.text("challengeInfoLabel")
    val submitText = cRes.text("submitAuthenticationLabel")
    val resendText = cRes.text("resendInformationLabel")
    val oobContinueLabel = cRes.text("oobContinueLabel")
    val whitelistingInfoText = cRes.text("whitelistingInfoText")
    val whyInfoLabel = cRes.text("whyInfoLabel")
    val whyInfoText = cRes.text("whyInfoText")
    val expandInfoLabel = cRes.text("expandInfoLabel")
    val expandInfoText = cRes.text("expandInfoText")
    val issuerImage = BankInfo.of(cRes.optJSONObject("issuerImage"))
    val psImage = BankInfo.of(cRes.optJSONObject("psImage"))

    /** The options of a select challenge, key to text, in order. */
    val challengeSelectInfo: List<Pair<String, String>> = cRes.optJSONArray("challengeSelectInfo")?.let { options ->
        (0 until options.length()).mapNotNull { options.optJSONObject(it) }.flatMap { option ->
            option.keys().asSequence().map { it to option.getString(it) }.toList()
        }
    } ?: emptyList()

    /** The HTML of an HTML challenge (base64url in the CRes). */
    val acsHtml: String? = cRes.text("acsHTML")?.let {
        String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
    }

    /** An out-of-band screen that asks for typed data is a text challenge (some ACSs send it so). */
    val acsUiType: AcsUiType? = AcsUiType.of(cRes.text("acsUiType")).let {
        if (fixTextMasqueradingAsOob && it == AcsUiType.OOB && oobContinueLabel == null && submitText != null) AcsUiType.TEXT else it
    }
}
