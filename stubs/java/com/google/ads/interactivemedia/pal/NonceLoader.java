package com.google.ads.interactivemedia.pal;

import android.content.Context;

/** Stand-in: IMA PAL's nonce loader. No ad service runs here; nothing asks it for a nonce. */
public final class NonceLoader {
    private final ConsentSettings consentSettings;

    public NonceLoader(Context context, ConsentSettings consentSettings) {
        this.consentSettings = consentSettings;
    }
}
