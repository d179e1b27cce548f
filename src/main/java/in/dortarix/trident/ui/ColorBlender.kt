package `in`.dortarix.trident.ui

import android.graphics.Color
import `in`.dortarix.trident.core.AcsResponse

/** Colours of the customization, and which optional zones a challenge shows. */
object ColorBlender {

    /** The customization's colour; where it isn't one, the default's; else black. */
    fun blend(color: String?, default: String?): Int = parse(color) ?: parse(default) ?: Color.BLACK

    private fun parse(color: String?): Int? = try {
        color?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }

    /** The branding zone shows when the ACS sent the issuer's or the network's logo. */
    fun isBrandingVisible(response: AcsResponse): Boolean = response.issuerImage != null || response.psImage != null

    fun isExpandableInfoVisible(label: String?, show: Boolean): Boolean = show && !label.isNullOrEmpty()
}
