package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import java.util.concurrent.Executor;
import org.chromium.net.CronetEngine;

/**
 * Stand-in: ExoPlayer's Cronet data source (extension-cronet is not served). Its factory hands the
 * HTTP work on to ExoPlayer's DefaultHttpDataSource with the same user agent.
 */
public final class CronetDataSource {
    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();

        public Factory(CronetEngine cronetEngine, Executor executor) {
        }

        public Factory setUserAgent(String userAgent) {
            http.setUserAgent(userAgent);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return http.createDataSource();
        }

        @Override
        public Factory setDefaultRequestProperties(java.util.Map<String, String> properties) {
            http.setDefaultRequestProperties(properties);
            return this;
        }
    }
}
