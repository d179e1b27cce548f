/*
 * Reads an integer from system settings, using the default when missing or unparsable.
 */
package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

internal object SystemIntGetter {
    fun getSystemInt(cr: ContentResolver, name: String, default: Int): Int =
        Settings.System.getInt(cr, name, default)
}
