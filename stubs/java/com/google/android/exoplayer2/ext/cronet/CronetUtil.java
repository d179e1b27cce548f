package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;
import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

/**
 * Stand-in: ExoPlayer's Cronet helper (extension-cronet is not served). It builds an engine from
 * the first enabled, non-fallback Cronet provider on the device, or answers null when there is
 * none (as here, where no native Cronet is installed).
 */
public final class CronetUtil {
    private CronetUtil() {
    }

    public static CronetEngine buildCronetEngine(Context context) {
        for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
            if (!provider.isEnabled() || CronetProvider.PROVIDER_NAME_FALLBACK.equals(provider.getName())) {
                continue;
            }
            try {
                return provider.createBuilder().build();
            } catch (SecurityException | UnsatisfiedLinkError e) {
                // try the next provider
            }
        }
        return null;
    }
}
