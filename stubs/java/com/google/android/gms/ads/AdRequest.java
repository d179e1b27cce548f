package com.google.android.gms.ads;

/** Stand-in: Google Mobile Ads' ad request. */
public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
