/*
 * Invoking the object yields manufacturer and model joined by two pipe characters.
 */
package `in`.dortarix.trident.core

import android.os.Build

internal object DeviceModelInfo {
    operator fun invoke(): String = "${Build.MANUFACTURER}||${Build.MODEL}"
}
