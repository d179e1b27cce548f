package com.google.android.gms.ads;

/** Stand-in: Google Mobile Ads' video options of a native ad. */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
