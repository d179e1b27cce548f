/*
 * Reads an integer from secure settings, using the default when missing or unparsable.
 */
package `in`.dortarix.trident.core

import android.content.ContentResolver
import android.provider.Settings

internal object SecureIntGetter {
    fun getSecureInt(cr: ContentResolver, name: String, default: Int): Int =
        Settings.Secure.getInt(cr, name, default)
}
