/*
 * Invoking the object returns the root filesystem's total size in bytes as a string.
 */
package `in`.dortarix.trident.core

import android.os.StatFs

internal object TotalStorageBytes {
    operator fun invoke(): String = StatFs("/").totalBytes.toString()
}
