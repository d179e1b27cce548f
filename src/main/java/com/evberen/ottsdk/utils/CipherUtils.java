package com.evberen.ottsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user data that the SDK keeps on the device (the signed-in user, the host's mobile
 * number) with AES-GCM under a key bound to this app on this device, and reads it back.
 */
public class CipherUtils {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private CipherUtils() {
    }

    /**
     * encrypt true: the data encrypted, as Base64 text. encrypt false: the plain text of such data;
     * a value that was stored without encryption comes back as it is.
     */
    public static String getobfuscatedData(String data, boolean encrypt, Context context) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        if (encrypt) {
            return encrypt(data, context);
        }
        String plain = decrypt(data, context);
        return plain != null ? plain : data;
    }

    /**
     * The plain text of an encrypted payload, or null when it can't be decrypted.
     */
    public static String getDecryptedData(String data, Context context) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return decrypt(data, context);
    }

    private static SecretKeySpec key(Context context) throws Exception {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = (context.getPackageName() + ":" + deviceId).getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(seed), "AES");
    }

    private static String encrypt(String data, Context context) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            OttLog.error("CipherUtils", "encrypt failed: " + e);
            return null;
        }
    }

    private static String decrypt(String data, Context context) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
