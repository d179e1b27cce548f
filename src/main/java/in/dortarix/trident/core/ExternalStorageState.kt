/*
 * Invoking the object returns the platform's current external storage state string.
 */
package `in`.dortarix.trident.core

import android.os.Environment

internal object ExternalStorageState {
    operator fun invoke(): String = Environment.getExternalStorageState()
}
