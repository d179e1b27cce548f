package com.evberen.analytics.plugin.utils;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The plugin's HTTP: events go to the collector as a form POST or a GET, the init request reads
 * the collector's settings in the background.
 */
public final class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private HttpUtils() {
    }

    /** The map as a JSON object. */
    public static String writeValueAsString(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }

    /** Posts the parameters as a form; null when the collector can't be reached. */
    public static Response httpPost(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return finish(connection);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A GET of the URL; null when the collector can't be reached. */
    public static Response httpGet(String url) {
        try {
            return finish(open(url));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static Response finish(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            return new Response(code);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /**
     * The init request: reads the collector's settings (collector_api, hb_rate) from the URL in
     * the background and hands the body to the listener; an unreachable URL hands on an empty
     * body.
     */
    public static class GetInitAPI extends AsyncTask<String, Void, String> {

        private final ResponseListener listener;

        public GetInitAPI(ResponseListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                HttpURLConnection connection = open(urls[0]);
                try {
                    return read(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            listener.responseReceived(result);
        }
    }
}
