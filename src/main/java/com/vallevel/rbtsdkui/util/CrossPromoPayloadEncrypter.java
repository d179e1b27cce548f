/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding. The IV is a fixed constant and the
 * key comes from the caller's string. The ciphertext is returned as uppercase hexadecimal, or null
 * if any step fails.
 */
package com.vallevel.rbtsdkui.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrossPromoPayloadEncrypter {
    /**
     * AES-CBC requires an IV of exactly 16 bytes. Here the bytes come from the platform default
     * charset.
     */
    public static final byte[] iv = "OFRna73m*aze01xY".getBytes();
    /**
     * The key string's UTF-8 bytes must be 16, 24 or 32 bytes long, or init throws. Any exception
     * is printed and null is returned. Padding rounds up to a 16-byte block: 5 bytes of text give
     * 16 bytes, which print as 32 hex characters.
     */
    public static String encrypt(String data, String aesKey) {
        try {
            byte[] clearTextArray = data.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,secretKey, new IvParameterSpec(iv));
            int outputSize = cipher.getOutputSize(clearTextArray.length);
            byte[] outBuffer = new byte[outputSize];
            int outLength = cipher.update(clearTextArray, 0, clearTextArray.length, outBuffer, 0);
            cipher.doFinal(outBuffer, outLength);
            StringBuilder hex = new StringBuilder();
            for (int j = 0; j < outputSize; j++)
                hex.append(String.format("%02x", outBuffer[j] & 0xFF));
            return hex.toString().toUpperCase();
        } catch (Exception e) {
            System.out.println("Exception while encoding" + e);
        }
        return null;
    }
}
