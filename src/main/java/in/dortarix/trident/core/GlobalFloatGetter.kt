/*
 * Reads a float from global settings, falling back to the default when missing or unparsable.
 */
package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

internal object GlobalFloatGetter {
    fun getGlobalFloat(cr: ContentResolver, name: String, default: Float): Float =
        Settings.Global.getFloat(cr, name, default)
}
