/*
 * Builds an auth token as the lowercase hex MD5 digest of the secret key followed by the user id.
 */
package com.ellavik.myplexmusic.dev.util

import com.obtevik.playerui.utils.PlayerResourceUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object EncryptionUtil {
    private fun getMd5(`in`: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(`in`.toByteArray())
            val messageDigest = digest.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking to 0..255 and left-padding keep two hex digits per byte. So 0x0A becomes
                // 0a, and the 16-byte digest becomes 32 characters.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    fun generateAuthToken(secretKey: String, userId: String): String {
        return getMd5(secretKey + userId)
    }
}
