/*
 * Reads an integer from global settings, using the default when missing or unparsable.
 */
package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

internal object GlobalIntGetter {
    fun getGlobalInt(cr: ContentResolver, name: String, default: Int): Int =
        Settings.Global.getInt(cr, name, default)
}
