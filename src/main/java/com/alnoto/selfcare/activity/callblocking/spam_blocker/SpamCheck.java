/*
 * Answers two questions from an app database opened read-only: is call blocking enabled, and is a
 * given number blocked? Both look up a key in VI_APP_DATA_TABLE. The stored value is a JSON object
 * with a hex IV and Base64 ciphertext. It is decrypted with AES-CBC, and the plaintext is read as
 * a boolean or as a JSON array of numbers. The constructor loads the database path and key from
 * string resources into static fields, so a SpamCheck must be constructed before any lookup.
 */
package com.alnoto.selfcare.activity.callblocking.spam_blocker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alnoto.selfcare.activity.R;
import com.alnoto.selfcare.activity.callblocking.utils.CallLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpamCheck {
    /**
     * Static, so all instances share it and each constructor call overwrites it with the resource
     * value.
     */
    private static String DB_PATH;
    /**
     * Read by the static decryptData, so it holds whatever the most recent constructor stored.
     */
    private static String ENCRYPTION_KEY;

    /**
     * Used only to format both sides of a number comparison in isSpamNumber.
     */
    public CallLogUtils callLogUtils;
    private final Context context;

    public SpamCheck(Context context) {
        this.context = context;
        callLogUtils = new CallLogUtils(context);
        DB_PATH = context.getString(R.string.watermelon_db_path);
        ENCRYPTION_KEY = context.getString(R.string.watermelon_db_encryption);
    }

    /**
     * Expects the fields "iv" in hex and "cipher" in Base64. A missing field, bad Base64, a wrong
     * key size or a padding failure is caught and returns null, which callers treat like an empty
     * value.
     */
    private static String decryptData(JSONObject record) {
        try {

            String ivHexAndroid = record.getString("iv");
            String cipherTextAndroid = record.getString("cipher");

            byte[] ivBytes = hexStringToByteArray(ivHexAndroid);

            // The AES key is the hex resource string turned into bytes. AES accepts only 16, 24 or
            // 32 bytes, meaning 32, 48 or 64 hex characters; any other length makes init throw, so
            // the method returns null.
            byte[] cipherBytes = hexStringToByteArray(ENCRYPTION_KEY);

            byte[] encryptedBytes = Base64.getDecoder().decode(cipherTextAndroid);

            SecretKeySpec secretKeySpec = new SecretKeySpec(cipherBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Packs each pair of hex characters into one byte, high digit first. For example, "1f" gives
     * (1 << 4) + 15 = 31. An odd length makes charAt(i + 1) throw. A non-hex character makes
     * Character.digit return -1, which yields a wrong byte rather than an error.
     */
    private static byte[] hexStringToByteArray(String hex) {

        int length = hex.length();
        byte[] bytes = new byte[length / 2];

        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }

        return bytes;
    }

    /**
     * Starts from false, so a missing database, a missing row, failed decryption or any exception
     * leaves blocking off. If several rows share the key, the last row that decrypts to a
     * non-empty value decides. Boolean.parseBoolean returns true only for "true", ignoring case.
     */
    public boolean isCallBlockingEnable() {
        boolean isEnable = false;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            String query = "SELECT value FROM VI_APP_DATA_TABLE WHERE key = ?";
            String key = "CALL_BLOCKING_ENABLE_FLAG";
            Cursor cursor = db.rawQuery(query, new String[]{key});
            // moveToFirst is false for an empty result, so no row leaves the default in place.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String valueString = cursor.getString(cursor.getColumnIndex("value"));
                    if (!TextUtils.isEmpty(valueString)) {
                        JSONObject valueJson = new JSONObject(valueString);
                        String decryptedValue = decryptData(valueJson);
                        if (!TextUtils.isEmpty(decryptedValue)) {
                            isEnable = Boolean.parseBoolean(decryptedValue);
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            db.close();
        } catch (Exception ignore) {

        }
        return isEnable;
    }

    /**
     * Every stored number and the incoming number pass through formatMobileNumber and are compared
     * with equals, so they match only when the formatted forms are identical. The break leaves
     * only the current row's array; remaining rows are still read, and a found match stays true.
     * An exception partway through returns what was found so far.
     */
    public boolean isSpamNumber(String incomingNumber) {
        boolean isSpamNumber = false;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            String query = "SELECT value FROM VI_APP_DATA_TABLE WHERE key = ?";
            String key = "CALL_BLOCKING_BLOCKED_LIST";
            Cursor cursor = db.rawQuery(query, new String[]{key});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String valueString = cursor.getString(cursor.getColumnIndex("value"));
                    if (!TextUtils.isEmpty(valueString)) {
                        JSONObject valueJson = new JSONObject(valueString);
                        String decryptedValue = decryptData(valueJson);
                        if (!TextUtils.isEmpty(decryptedValue)) {

                            // The decrypted text must parse as a JSON array; an empty array
                            // matches nothing.
                            JSONArray jsonArray = new JSONArray(decryptedValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String number = jsonArray.getString(i);
                                String formattedNumber = callLogUtils.formatMobileNumber(number);
                                String formattedIncomingNumber = callLogUtils.formatMobileNumber(incomingNumber);
                                if (formattedNumber.equals(formattedIncomingNumber)) {
                                    isSpamNumber = true;
                                    break;
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) cursor.close();
            db.close();

        } catch (Exception ignore) {

        }
        return isSpamNumber;
    }


}
