/*
 * Sends HTTP requests through OkHttp without blocking the caller. post sends a JSON body and only
 * closes the answer. get fetches a url and hands the response, or null on failure, to a listener
 * together with the caller's event type and request data. Both methods share one static client and
 * pass their headers through clean first, and their callbacks run on OkHttp's threads.
 */
package com.ellavik.obtevik.error.core;

import androidx.annotation.NonNull;

import com.ellavik.obtevik.error.SongDetailListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The event poster: sends analytics events and fetches the details they are enriched with, off
 * the calling thread.
 */
public class ObtevikEventAPI {

    /**
     * This is the media type of every post body: JSON in UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every instance, so connections and threads are pooled across all calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Posts the JSON body; the answer is only logged. */
    public void post(String url, String json, HashMap<String, String> headers) {
        Request request = new Request.Builder()
                .url(url)
                .headers(okhttp3.Headers.of(clean(headers)))
                .post(RequestBody.create(json, JSON))
                .build();
        // enqueue returns at once. The response is closed unread, which releases its connection.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failures are printed only; nothing retries them or reports them further.
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                response.close();
            }
        });
    }

    /** Fetches the url and hands the response (null when it failed) to the listener. */
    public void get(String url, HashMap<String, Object> requestData, HashMap<String, String> headers,
                    int eventType, SongDetailListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .headers(okhttp3.Headers.of(clean(headers)))
                .get()
                .build();
        // The listener gets back the same eventType and requestData it was called with, so it can
        // match the answer to its request.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure reaches the listener as a null response.
                listener.onSongDetailResponse(eventType, requestData, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The listener must read the body inside this call, because the response is
                    // closed in finally as soon as the call returns or throws.
                    listener.onSongDetailResponse(eventType, requestData, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Headers without a value are left out. */
    private static Map<String, String> clean(HashMap<String, String> headers) {
        // Headers.of throws on a null name or value, so such entries are dropped. A null map gives
        // an empty header set.
        Map<String, String> clean = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    clean.put(header.getKey(), header.getValue());
                }
            }
        }
        return clean;
    }
}
