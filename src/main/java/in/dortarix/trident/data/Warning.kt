/*
 * Describes one warning by ID and message, graded by a DeviceSeverity.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class Warning(val id: String, val message: String, val severity: DeviceSeverity)
