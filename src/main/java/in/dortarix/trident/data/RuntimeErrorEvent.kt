/*
 * Holds a runtime error as a string code plus message, both non-null.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class RuntimeErrorEvent(
    val errorCode: String,
    val errorMessage: String
)
