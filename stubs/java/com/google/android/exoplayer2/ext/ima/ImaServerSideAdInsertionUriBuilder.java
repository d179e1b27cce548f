package com.google.android.exoplayer2.ext.ima;

import android.net.Uri;
import com.google.android.exoplayer2.C;

/**
 * Stand-in: ExoPlayer's IMA DAI stream URI builder (extension-ima is not served). It writes the
 * "ssai://" URI that ExoPlayer's DefaultMediaSourceFactory hands to the server-side ad insertion
 * factory.
 */
public final class ImaServerSideAdInsertionUriBuilder {
    private String assetKey;
    private int format = C.CONTENT_TYPE_OTHER;

    public ImaServerSideAdInsertionUriBuilder setAssetKey(String assetKey) {
        this.assetKey = assetKey;
        return this;
    }

    public ImaServerSideAdInsertionUriBuilder setFormat(int format) {
        this.format = format;
        return this;
    }

    public Uri build() {
        if (assetKey == null || assetKey.isEmpty()) {
            throw new IllegalStateException("A live stream needs an asset key");
        }
        if (format != C.CONTENT_TYPE_HLS && format != C.CONTENT_TYPE_DASH) {
            throw new IllegalStateException("The format must be HLS or DASH");
        }
        return new Uri.Builder().scheme(C.SSAI_SCHEME).authority("dai.google.com")
                .appendQueryParameter("assetKey", assetKey)
                .appendQueryParameter("format", String.valueOf(format))
                .build();
    }
}
