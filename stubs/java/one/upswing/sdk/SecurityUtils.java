package one.upswing.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in: the partner SDK core's security helpers (the core can't be had): the device id, the
 * body's AES-CBC encryption with the partner's key (16, 24 or 32 characters; else ""), and the
 * shielding library's presence, which is never here.
 */
public class SecurityUtils {

    public static boolean ivDefined = false;

    public static boolean isTalsecPresent(Context context) {
        return false;
    }

    public static void getTalsecDetails() {
        Log.d("SecurityUtils", "no shielding library here");
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String encrypt(String plain, String key, byte[] iv) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
