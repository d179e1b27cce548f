package com.ellavik.myplexmusic.dev.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption/ decryption of API data with Base64 encoding
 *
 */
public class APIEncryption {

    private static String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * Decrypt a given string containing Base64 value of the
     * data using the given key and return the
     * decrypted data
     * @param rawKey Raw data of key
     * @param encrypted Base64 value of encrypted data
     * @return Decrypted data retrieved from given source
     * @throws Exception Exception if the key or the encrypted data is invalid
     */
    public static String decrypt(String rawKey, String encrypted) throws Exception {
        Key skeySpec = generateKey(rawKey.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] iv = new byte[16];

        cipher.init(Cipher.DECRYPT_MODE, skeySpec , new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.NO_WRAP));
        return new String(decrypted);
    }

    /**
     * Encrypt a given string containing the input and return it
     * as a base64 string
     * @param rawKey Raw data of key to use for encryption
     * @param input Input value to encrypt
     * @return Encrypted data as a base 64 string
     * @throws Exception Exception if the key is invalid or encryption fails
     */
    public static String encrypt(String rawKey, String input) throws Exception {
        Key skeySpec = generateKey(rawKey.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec , new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(input.getBytes());
        return new String(Base64.encodeToString(encrypted, Base64.NO_WRAP));
    }

    private static Key generateKey(byte[] rawKey) throws Exception {
        return new SecretKeySpec(rawKey, "AES");
    }

    public static String decryptBase64(String input,String e_key)throws Exception{
        if(TextUtils.isEmpty(input)){
            return null;
        }
        return decrypt(e_key,input);
    }

    public static String encryptBase64(String input,String e_kay)throws Exception{
        if(TextUtils.isEmpty(input)){
            return null;
        }
        return encrypt(e_kay,input);
    }

    public static String getSha256Hash(String data) {
        try {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            digest.reset();
            return bin2hex(digest.digest(data.getBytes()));
        } catch (Exception ignored) {
            return null;
        }
    }
}
