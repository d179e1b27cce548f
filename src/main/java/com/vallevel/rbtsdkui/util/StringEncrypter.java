/*
 * Encrypts and decrypts strings with a password. The password and a random salt go through PBKDF2
 * with HMAC-SHA1 to make a 256-bit AES key, and the text is encrypted with AES in CBC mode under a
 * random IV. encrypt stores salt, IV and ciphertext as Base64 joined by ']', which is exactly what
 * decrypt splits apart. Both methods must keep the same iteration count, key length and layout.
 */
package com.vallevel.rbtsdkui.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class StringEncrypter {

    /**
     * Shared by every call to produce fresh salts and IVs, so encrypting the same text twice gives
     * different output.
     */
    public static final SecureRandom random = new SecureRandom();

    public static String decrypt(String encrypted, String password) {
        // Standard Base64 never contains ']', so the split yields salt, IV and ciphertext in that
        // order; any other number of parts is rejected.
        String parts[] = encrypted.split("]");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
        byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
        byte[] cipherBytes = Base64.decode(parts[2], Base64.NO_WRAP);
        SecretKey key = null;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The 1000 iterations and 256 bits must match encrypt, or the derived key differs and
            // decryption fails.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKey tmp = factory.generateSecret(keySpec);
            key = new SecretKeySpec(tmp.getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // Any GeneralSecurityException, such as a padding failure, is rethrown unchecked, so
            // callers see a RuntimeException.
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            String plainText = new String(plainBytes, StandardCharsets.UTF_8);

            return plainText;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encrypt(String plaintext, String password) {
        SecretKey key = null;
        // Uses 32 random bytes of salt; the IV below takes the cipher's block size, which is 16
        // bytes for AES.
        byte[] salt = new byte[256 / 8];
        random.nextBytes(salt);

        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKey tmp = factory.generateSecret(keySpec);

            key = new SecretKeySpec(tmp.getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
            byte[] cipherBytes = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            CharSequence base64Salt = Base64.encodeToString(salt, Base64.NO_WRAP);
            CharSequence base64IV = Base64.encodeToString(iv, Base64.NO_WRAP);
            CharSequence base64Cipher = Base64.encodeToString(cipherBytes, Base64.NO_WRAP);

            return String.format("%s%s%s%s%s", base64Salt, "]", base64IV, "]", base64Cipher);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
