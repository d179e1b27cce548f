/*
 * Works out the hash an SMS must carry so that the SMS Retriever delivers it to this app.
 * getAppSignatures reads the package's signing signatures from the PackageManager, and the private
 * hash turns each one into an 11-character code.
 */
package com.alnoto.selfcare.activity.smsReader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's hash that an SMS must end with for the SMS Retriever to hand it to this app: the
 * first 11 base64 characters of SHA-256 over "package signature".
 */
public class SignatureHelper extends ContextWrapper {

    private static final String TAG = "SignatureHelper";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public SignatureHelper(Context context) {
        super(context);
    }

    /**
     * Returns one code for each signature the package reports. The list is empty when the
     * PackageManager gives no signatures or cannot find the package.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                // toCharsString gives the signature as hex text, and that text is what gets
                // hashed, after the package name and a space.
                String hash = hash(packageName, signature.toCharsString());
                // A null code means SHA-256 was unavailable; that signature is skipped rather than
                // added as null.
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // The 9 bytes encode to exactly 12 base64 characters with no padding, and the next
            // step keeps the first 11.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps line breaks out of the code, and NO_PADDING keeps '=' out of it.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
