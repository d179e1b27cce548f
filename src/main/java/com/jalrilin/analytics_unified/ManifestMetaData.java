/*
 * Resolves configuration values by key. The locally set app-id and secret overrides on
 * AnalyticsHandler come first, then a static cache, then the application's manifest meta-data,
 * whose value is cached as a string for the life of the process. Any lookup failure ends in
 * AnalyticsMetadataNotFoundException.
 */
package com.jalrilin.analytics_unified;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalrilin.analytics_unified.exception.AnalyticsMetadataNotFoundException;

import java.util.HashMap;

final class ManifestMetaData {
    private static HashMap<String, String> cachedMeta = new HashMap<>();

    public static String getMetaData(Context context, String key) throws AnalyticsMetadataNotFoundException {
        // Overrides are checked before the cache, so a value set later still wins over a cached
        // manifest value. key must not be null, because equals is called on it outside the try
        // block.
        if (key.equals(Constants.VODAFONE_ANALYTICS_APPID) && AnalyticsHandler.localAppId != null) {
            return AnalyticsHandler.localAppId;
        }

        if (key.equals(Constants.SECRET_KEY) && AnalyticsHandler.localSecretToken != null) {
            return AnalyticsHandler.localSecretToken;
        }

        String value = cachedMeta.get(key);
        if (null != value) {
            return value;
        }

        PackageManager pm;

        try {
            pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;

            // A missing bundle and a missing key both land in the catch below and become the same
            // metadata exception.
            if (null == aBundle) {
                throw new PackageManager.NameNotFoundException();
            }

            Object metaValue = aBundle.get(key);

            if (null == metaValue) {
                throw new Exception();
            }
            cachedMeta.put(key, metaValue.toString());
            return metaValue.toString();
        } catch (Throwable e) {
            throw new AnalyticsMetadataNotFoundException("Required meta data entry " + key + " is not specified");
        }
    }

}
