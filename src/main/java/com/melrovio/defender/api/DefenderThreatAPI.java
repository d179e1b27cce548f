package com.melrovio.defender.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melrovio.defender.Defender;
import com.melrovio.defender.api.models.LogMitigationActionRequest;
import com.melrovio.defender.api.models.VerifyAndLogUserRequest;
import com.melrovio.defender.api.models.VerifyAndLogUserResponse;
import com.melrovio.defender.api.utils.DefenderThreatDataUtil;
import com.melrovio.defender.api.utils.SessionManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DefenderThreatAPI class provides methods to interact with the Defender server,
 * send mitigation actions, and manage user sessions.
 */
public class DefenderThreatAPI {

    // Tag identifying this class
    private static final String TAG = "DEFENDER_THREAT_API";

    // Keys for SharedPreferences
    private static final String PREFS_NAME = "offline_requests";
    /**
     * The whole offline queue is one JSON array string under this key. The session ID shares the
     * same preferences file under SESSION_ID_KEY.
     */
    private static final String PREFS_KEY = "data";
    private static final String SESSION_ID_KEY = "current_session_id";

    // Thread-safe set to track loggedThreatIds in the current session
    private static final Set<String> loggedThreatIds = Collections.synchronizedSet(new HashSet<>());

    // Current session ID, local in-memory storage that is updated on new session and also stored in SharedPreferences
    private static String currentSessionId;

    // Lock used for synchronizing offline request handling
    private static final Object syncLock = new Object();

    // Set while a flush of the offline queue is running, so only one flush runs at a time
    private static final AtomicBoolean isFlushing = new AtomicBoolean(false);

    /**
     * Only one callback is registered per process. The flag stops each later initializeSession
     * call from adding another.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;
    private static boolean isNetworkCallbackRegistered = false;

    /**
     * Generates a unique session ID using UUID and current timestamp.
     *
     * @return A unique session ID.
     */
    private static String generateSessionId() {
        // Session ID format is a random UUID, an underscore, then epoch milliseconds. The time
        // suffix separates IDs even if UUIDs were to repeat.
        return UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
    }

    /**
     * Initializes a new session.
     * Generates a unique session ID and registers a network callback.
     *
     * @param context The application context.
     */
    public static void initializeSession(Context context) {
        // Held so the session ID is not replaced while a flush loop, which also holds syncLock,
        // compares queued entries against it.
        synchronized (syncLock) {
            currentSessionId = generateSessionId();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // apply() writes to disk asynchronously. The in-memory field is what the rest of this
            // class reads.
            prefs.edit().putString(SESSION_ID_KEY, currentSessionId).apply();

            // Clear loggedThreatIds for new session
            loggedThreatIds.clear();

            // Register network callback for connectivity changes
            registerNetworkCallback(context);

            // Flushes actions queued in earlier sessions. The flush runs on its own thread, so no
            // network call happens while this lock is held.
            if (isInternetAvailable(context)) {
                sendStoredMitigationActions(context);
            }
        }
    }

    /**
     * Registers a network callback to detect connectivity changes.
     * Automatically sends stored mitigation actions when network is available.
     *
     * @param context The application context.
     */
    private static void registerNetworkCallback(Context context) {

        try {
            if (isNetworkCallbackRegistered) return;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return;

            // registerDefaultNetworkCallback needs API 24. Below that, queued actions are sent
            // only by alarm retries and by the next session start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The flush is posted with a 1000 ms delay. sendStoredMitigationActions
                        // re-checks connectivity itself before sending.
                        handler.postDelayed(() -> sendStoredMitigationActions(context.getApplicationContext()), 1000);
                    }
                };

                cm.registerDefaultNetworkCallback(networkCallback);
                isNetworkCallbackRegistered = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Schedules a retry using AlarmManager to attempt sending stored mitigation actions later.
     *
     * @param context The application context.
     */
    private static void scheduleRetryWithAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MitigationSyncReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new alarm
        // replaces a pending one instead of stacking. FLAG_IMMUTABLE is mandatory on API 31 and
        // above.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // 5 * 60 * 1000 = 300000 ms after now.
        long triggerTime = System.currentTimeMillis() + 5 * 60 * 1000; // 5 minutes
        // RTC_WAKEUP wakes the device, and setAndAllowWhileIdle lets the alarm fire during Doze.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * BroadcastReceiver that triggers to send stored mitigation actions when connectivity is available.
     */
    public static class MitigationSyncReceiver extends BroadcastReceiver {
        /**
         * Keeps rescheduling itself every five minutes until a connection is seen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInternetAvailable(context)) {
                sendStoredMitigationActions(context);
            } else {
                scheduleRetryWithAlarm(context);
            }
        }
    }

    /**
     * Checks if an internet connection is available.
     *
     * @param context The application context.
     * @return {@code true} if internet is available, {@code false} otherwise.
     */
    private static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities capabilities =
                connectivityManager.getNetworkCapabilities(network);
        // Only Wi-Fi, cellular and Ethernet count; other transports return false. No validation
        // capability is checked, so a connected network without working internet still counts.
        return capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Retrieves the API key from the native Defender library.
     *
     * @return The API key.
     */
    private static native String nGetAPIKey();

    /**
     * Retrieves the API key from the native Defender library.
     *
     * @return The API key.
     */
    private static String getAPIKey() {
        try {
            return nGetAPIKey();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Defender.load();
            return nGetAPIKey();
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Retrieves the server URL from the native Defender library.
     *
     * @return The server URL.
     */
    private static native String nGetServerUrl();

    /**
     * Retrieves the server URL from the native Defender library.
     *
     * @return The server URL.
     */
    private static String getServerUrl() {

        try {
            return nGetServerUrl();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Defender.load();
            return nGetServerUrl();
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Retrieves stored mitigation requests from SharedPreferences.
     *
     * @param context The application context.
     * @return A JSONArray containing stored requests.
     */
    private static JSONArray getStoredRequests(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key defaults to "[]". Unparsable JSON yields an empty array, so it is treated
        // as an empty queue.
        String json = prefs.getString(PREFS_KEY, "[]");
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Sends a POST request to the specified API path with the provided payload.
     *
     * @param apiPath The API endpoint to send the request to.
     * @param payload The JSON payload to include in the request.
     * @return A JSONObject containing the response from the server.
     * @throws Exception If an error occurs during the request.
     */
    private static JSONObject postRequest(String apiPath, JSONObject payload) throws Exception {
        // apiPath is appended as is, so every path passed here starts with "/".
        URL url = new URL(getServerUrl() + apiPath);
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("apiKey", getAPIKey());
            connection.setDoOutput(true);

            OutputStream os = connection.getOutputStream();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            os.write(payload.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, throws. The queue flush relies on
            // this exception to keep an entry for retry.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("POST Request failed for " + apiPath);
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            // An empty body returns null instead of throwing, so callers must null-check the result.
            return response.toString().isEmpty() ? null : new JSONObject(response.toString());
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        }
    }

    /**
     * Logs a mitigation action to the Defender server.
     * Prevents duplicate logs within the same session.
     *
     * @param context           The application context.
     * @param mitigationActionID The ID of the mitigation action.
     * @param threatID           The ID of the threat being mitigated.
     */
    public static void logMitigationAction(Context context, int mitigationActionID, String threatID) {

        // Nothing is logged until verifyAndLogUser has stored a user ID.
        if (SessionManager.getInstance(context).getUserID().isEmpty()) return;

        // Starts a session lazily on first use.
        if (currentSessionId == null) initializeSession(context);

        // Check if already logged in THIS session
        if (loggedThreatIds.contains(threatID)) return;
        // Marked before sending. If the post or store later fails, the threat still counts as
        // logged for the rest of this session.
        loggedThreatIds.add(threatID);

        // Network I/O runs on a new thread, so callers on the main thread avoid
        // NetworkOnMainThreadException.
        new Thread(() -> {
            try {
                LogMitigationActionRequest logMitigationActionRequest = DefenderThreatDataUtil.generateLogMitigationActionRequest(context, mitigationActionID, threatID);

                JSONObject payload = new JSONObject();
                payload.put("SHA1", logMitigationActionRequest.getSha1());
                payload.put("PackageName", logMitigationActionRequest.getPackageName());
                payload.put("DefenderUserId", logMitigationActionRequest.getDefenderUserId());
                payload.put("ActionName", logMitigationActionRequest.getActionName());
                payload.put("ThreatId", logMitigationActionRequest.getThreatId());
                payload.put("Timestamp", logMitigationActionRequest.getTimestamp());
                // Reads currentSessionId when this thread runs, not when logMitigationAction was
                // called.
                payload.put("SessionId", currentSessionId);

                if (isInternetAvailable(context)) {
                    try {
                        postRequest("/api/v/1.0/defenderServices/logMitigationAction", payload);
                    } catch (Exception e) {
                        storeOfflineRequest(context, payload);
                        scheduleRetryWithAlarm(context);
                    }
                } else {
                    storeOfflineRequest(context, payload);
                }
            } catch (Exception e) {
                // do nothing.
            }
        }).start();
    }

    /**
     * Sends stored mitigation actions to the Defender server.
     * Removes successfully sent requests from local storage.
     *
     * @param context The application context.
     */
    public static void sendStoredMitigationActions(Context context) {
        new Thread(() -> {
            // Only one flush runs at a time. A skipped flush leaves the queue for the next trigger.
            if (!isFlushing.compareAndSet(false, true)) return;
            try {
                // These early returns schedule no alarm. The network callback or the next session
                // start triggers the next attempt.
                if (!isInternetAvailable(context)) return;

                JSONArray storedRequests;
                synchronized (syncLock) {
                    storedRequests = getStoredRequests(context);
                }
                if (storedRequests.length() == 0) return;

                boolean requestFailed = false;

                // Posts run without holding syncLock, so storeOfflineRequest and initializeSession
                // are not blocked while the batch is sent.
                List<Integer> successfulIndices = new ArrayList<>();

                for (int i = 0; i < storedRequests.length(); i++) {
                    JSONObject payload = storedRequests.getJSONObject(i);
                    // A queued entry without ThreatId throws here. That ends the batch through
                    // the outer catch, which schedules an alarm.
                    String threatId = payload.getString("ThreatId");
                    String requestSessionId = payload.optString("SessionId", "");

                    try {
                        postRequest("/api/v/1.0/defenderServices/logMitigationAction", payload);
                        // Indices refer to the snapshot read above, not to the live stored
                        // array.
                        successfulIndices.add(i);

                        synchronized (syncLock) {
                            // If requestSessionId is the same as currentSessionId, keep threatId in loggedThreatIds.
                            if (requestSessionId.equals(currentSessionId)) {
                                // Prevents a later logMitigationAction in this session from
                                // sending the same threat again. Entries from older sessions leave
                                // the set unchanged.
                                loggedThreatIds.add(threatId);
                            }
                        }
                    } catch (Exception e) {
                        // Mark for retry and move on to the next request
                        requestFailed = true;
                    }
                }

                // Removes the sent entries from the live queue, keeping failed entries and any
                // stored since the snapshot, in original order.
                if (!successfulIndices.isEmpty()) {
                    synchronized (syncLock) {
                        JSONArray currentRequests = getStoredRequests(context);
                        JSONArray newStoredRequests = new JSONArray();
                        for (int i = 0; i < currentRequests.length(); i++) {
                            JSONObject req = currentRequests.getJSONObject(i);
                            if (!wasSent(req, storedRequests, successfulIndices)) newStoredRequests.put(req);
                        }
                        updateStoredRequests(context, newStoredRequests);
                    }
                }

                // One alarm covers every failed entry in the batch.
                if (requestFailed) scheduleRetryWithAlarm(context);

            } catch (Exception e) {
                // JSON errors reading the queue also schedule a retry.
                scheduleRetryWithAlarm(context);
            } finally {
                isFlushing.set(false);
            }
        }).start();
    }

    /**
     * Returns whether a queued request matches, by ThreatId and SessionId, one that was sent.
     */
    private static boolean wasSent(JSONObject req, JSONArray sentRequests, List<Integer> sentIndices) throws JSONException {
        for (int i : sentIndices) {
            JSONObject sent = sentRequests.getJSONObject(i);
            if (sent.optString("ThreatId", "").equals(req.optString("ThreatId", ""))
                    && sent.optString("SessionId", "").equals(req.optString("SessionId", ""))) return true;
        }
        return false;
    }

    /**
     * Stores a mitigation request locally for later sending, preventing duplicates separately for each session.
     *
     * @param context The application context.
     * @param payload The JSON payload to store.
     */
    private static void storeOfflineRequest(Context context, JSONObject payload) {
        // The read, duplicate check and append happen under one lock, so concurrent stores cannot
        // overwrite each other's entries.
        synchronized (syncLock) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String json = prefs.getString(PREFS_KEY, "[]");
                JSONArray storedRequests = new JSONArray(json);

                String threatId = payload.getString("ThreatId");
                String sessionId = payload.getString("SessionId");

                // The duplicate key is the (ThreatId, SessionId) pair, so the same threat is
                // queued again in a new session.
                boolean exists = false;
                for (int i = 0; i < storedRequests.length(); i++) {
                    JSONObject req = storedRequests.getJSONObject(i);

                    // Prevent duplicates within the same session
                    if (req.getString("ThreatId").equals(threatId) && req.optString("SessionId", "").equals(sessionId)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    storedRequests.put(payload);
                    prefs.edit().putString(PREFS_KEY, storedRequests.toString()).apply();
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Updates the stored mitigation requests in SharedPreferences.
     *
     * @param context         The application context.
     * @param updatedRequests The updated JSONArray of mitigation requests.
     */
    private static void updateStoredRequests(Context context, JSONArray updatedRequests) {
        // Replaces the entire queue in one write.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PREFS_KEY, updatedRequests.toString()).apply();
    }

    /**
     * Verifies the user and logs their device information to the Defender server.
     *
     * @param context The application context.
     */
    public static void verifyAndLogUser(Context context) {

        // Does nothing unless Defender reports ThreatLens status as enabled.
        if (!Defender.getThreatLensStatus()) return;

        // Runs only while no user ID is stored. Once one is saved, later calls return here.
        if (!SessionManager.getInstance(context).getUserID().isEmpty()) return;

        new Thread(() -> {
            try {

                VerifyAndLogUserRequest verifyAndLogUserRequest = DefenderThreatDataUtil.generateVerifyAndLogUserRequest(context);

                JSONObject payload = new JSONObject();
                payload.put("SHA1", verifyAndLogUserRequest.getSha1());
                payload.put("PackageName", verifyAndLogUserRequest.getPackageName());
                payload.put("DeviceId", verifyAndLogUserRequest.getDeviceId());
                payload.put("VersionName", verifyAndLogUserRequest.getVersionName());
                payload.put("ModelName", verifyAndLogUserRequest.getModelName());
                // Sent as the enum ordinal, so reordering OS constants changes the number the
                // server receives.
                payload.put("OS", verifyAndLogUserRequest.getOs().ordinal());

                JSONObject response = postRequest("/api/v/1.0/defenderServices/verifyAndLogUser", payload);

                // An empty body stores no ID, so the next call tries again. A response without
                // DefenderUserId throws, and that exception is swallowed below.
                if (response != null) {
                    VerifyAndLogUserResponse verifyAndLogUserResponse = new VerifyAndLogUserResponse.Builder().defenderUserId(response.getString("DefenderUserId")).build();
                    SessionManager.getInstance(context).setUserID(verifyAndLogUserResponse.getDefenderUserId());
                }

            } catch (Exception e) {
                // do nothing.
            }
        }).start();
    }
}
