package com.google.android.gms.ads;

/** Stand-in: Google Mobile Ads' load error. The stand-ins load no ad: each load ends in one. */
public class LoadAdError extends AdError {
    /** The code that Mobile Ads gives when the server has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer to every request here: no ad server is reached, so none is filled. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
