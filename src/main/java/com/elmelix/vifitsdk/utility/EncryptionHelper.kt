package com.elmelix.vifitsdk.utility

import android.util.Base64
import android.util.Log
import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.R
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The user data's and the headers' encryption. The host hands the user data encrypted with its own
 * key (decryptVi for UAT, decryptViProd for PROD); what goes to the wellness back end is encrypted
 * with the back end's key of the environment (encryptABWUAT, encryptABWProd, or encryptABW for the
 * current environment). AES-CBC with a random IV before the text, in Base64; the keys are settings.
 */
object EncryptionHelper {
    private const val TAG = "EncryptionHelper"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun encryptABW(plain: String): String =
        if (EnvironmentConfig.environmentType == "PROD") encryptABWProd(plain) else encryptABWUAT(plain)

    fun encryptABWUAT(plain: String): String = encrypt(plain, R.string.fitness_abw_key_uat)

    fun encryptABWProd(plain: String): String = encrypt(plain, R.string.fitness_abw_key_prod)

    /** The host's user data in plain text, or "" when it can't be read with the key. */
    fun decryptVi(encrypted: String): String = decrypt(encrypted, R.string.fitness_vi_key_uat)

    fun decryptViProd(encrypted: String): String = decrypt(encrypted, R.string.fitness_vi_key_prod)

    private fun key(setting: Int): SecretKeySpec {
        val hex = EnvironmentConfig.app.getString(setting)
        return SecretKeySpec(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }, "AES")
    }

    private fun encrypt(plain: String, setting: Int): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(setting), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun decrypt(encrypted: String, setting: Int): String {
        return try {
            val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key(setting), IvParameterSpec(bytes, 0, 16))
            String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
        } catch (e: Exception) {
            Log.w(TAG, "the user data can't be read: $e")
            ""
        }
    }
}
