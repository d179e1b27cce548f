/*
 * No DataSpec flags are read here, so no "Accept-Encoding: identity" header is sent when gzip
 * isn't allowed, as the extension sends it; OkHttp may then ask for gzip and unzip the body
 * itself, which can leave the content length unknown (-1).
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in: ExoPlayer's OkHttp data source factory (extension-okhttp is not served). Its sources
 * fetch with the given OkHttpClient (ranges by header, non-2xx answers as
 * InvalidResponseCodeException), as the extension does.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final OkHttpClient client;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, TransferListener listener) {
        this.client = client;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaults) {
        Source source = new Source(client, userAgent, defaults);
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }

    private static final class Source extends BaseDataSource implements HttpDataSource {
        private final OkHttpClient client;
        private final String userAgent;
        private final RequestProperties defaults;
        private final Map<String, String> properties = new HashMap<>();
        private DataSpec dataSpec;
        private Response response;
        private InputStream body;
        private long remaining;
        private boolean opened;

        Source(OkHttpClient client, String userAgent, RequestProperties defaults) {
            super(true);
            this.client = client;
            this.userAgent = userAgent;
            this.defaults = defaults;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            Map<String, String> headers = new HashMap<>(defaults.getSnapshot());
            headers.putAll(properties);
            headers.putAll(dataSpec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            if (dataSpec.position != 0 || dataSpec.length != -1) {
                request.header("Range", "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
            }
            // With no body the request stays a GET whatever method the DataSpec names, whereas the
            // extension always sends the DataSpec's method and gives a POST an empty body when
            // none is set.
            if (dataSpec.httpBody != null) {
                request.method(dataSpec.getHttpMethodString(),
                        okhttp3.RequestBody.create(dataSpec.httpBody, null));
            }
            try {
                response = client.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    int code = response.code();
                    byte[] error = response.body() == null ? new byte[0] : response.body().bytes();
                    Map<String, java.util.List<String>> fields = response.headers().toMultimap();
                    closeQuietly();
                    throw new InvalidResponseCodeException(code, response.message(), null, fields, dataSpec, error);
                }
                body = response.body().byteStream();
                long contentLength = response.body().contentLength();
                long skip = response.code() == 200 ? dataSpec.position : 0;
                if (skip > 0 && body.skip(skip) < skip) {
                    throw new IOException("The stream ended before the start position");
                }
                remaining = dataSpec.length != -1 ? dataSpec.length
                        : contentLength == -1 ? -1 : contentLength - skip;
            } catch (HttpDataSourceException e) {
                throw e;
            } catch (IOException e) {
                closeQuietly();
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            opened = true;
            transferStarted(dataSpec);
            return remaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            if (length == 0) {
                return 0;
            }
            if (remaining == 0) {
                return -1;
            }
            try {
                int read = body.read(buffer, offset, remaining == -1 ? length : (int) Math.min(length, remaining));
                if (read == -1) {
                    return -1;
                }
                if (remaining != -1) {
                    remaining -= read;
                }
                bytesTransferred(read);
                return read;
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
        }

        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            if (opened) {
                opened = false;
                transferEnded();
            }
            closeQuietly();
        }

        private void closeQuietly() {
            if (response != null) {
                response.close();
            }
            body = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            properties.put(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            properties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            properties.clear();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, java.util.List<String>> getResponseHeaders() {
            return response == null ? java.util.Collections.emptyMap() : response.headers().toMultimap();
        }
    }
}
