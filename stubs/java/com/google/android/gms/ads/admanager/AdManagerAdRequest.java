package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/** Stand-in: Google Ad Manager's ad request. */
public final class AdManagerAdRequest extends AdRequest {

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
