package com.evberen.ottsdk.rest;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.Status.StatusManagerImp;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request of the user, media catalog and payment managers, with the rules that
 * AppManagerImp follows for each of its requests: no connection fails at once with code 1; the
 * call stays in the manager's callMap while it runs; a transport failure is API_REQUEST_FAILED
 * with the timeout text; an HTTP status other than 200 fails with that status.
 *
 * A 200 body is the back end's envelope, {"status":true,"response":...} or
 * {"status":false,"error":{"code","message","details"}}; a body of {"data":...} is the encrypted
 * form of it. A 401 in the envelope renews the session and sends the request once more.
 */
public class ApiRequest<T> {

    private static final String TAG = "ApiRequest";

    /** Builds the call; it is built again after a session renewal, with the new session's headers. */
    public interface Factory {
        Call<JsonObject> create();
    }

    /** Turns the envelope's response (a JSONObject, a JSONArray or a plain value) into the result. */
    public interface Parser<T> {
        T parse(Object response);
    }

    /** Where the outcome goes. */
    public interface Result<T> {
        void onSuccess(T data);

        void onEmptySuccess();

        void onFailure(Error error);
    }

    public interface Success<T> {
        void onSuccess(T data);
    }

    public interface Failure {
        void onFailure(Error error);
    }

    /** A result whose success without payload is a success with null. */
    public static <T> Result<T> result(final Success<T> success, final Failure failure) {
        return new Result<T>() {
            @Override
            public void onSuccess(T data) {
                success.onSuccess(data);
            }

            @Override
            public void onEmptySuccess() {
                success.onSuccess(null);
            }

            @Override
            public void onFailure(Error error) {
                failure.onFailure(error);
            }
        };
    }

    /** A JSON request body. */
    public static RequestBody json(JSONObject body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(body));
    }

    private final Context context;
    private final PreferenceManager preferenceManager;
    private final Map<String, Object> callMap;
    private final String key;
    private final Factory factory;
    private final Parser<T> parser;
    private final Result<T> result;
    private boolean renewed;

    public ApiRequest(Context context, PreferenceManager preferenceManager, Map<String, Object> callMap, String key,
                      Factory factory, Parser<T> parser, Result<T> result) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        this.callMap = callMap;
        this.key = key;
        this.factory = factory;
        this.parser = parser;
        this.result = result;
    }

    /**
     * Sends the requests of one manager, which keeps its calls in flight in callMap.
     */
    public static class Sender {
        private final Context context;
        private final PreferenceManager preferenceManager;
        private final Map<String, Object> callMap;

        public Sender(Context context, PreferenceManager preferenceManager, Map<String, Object> callMap) {
            this.context = context;
            this.preferenceManager = preferenceManager;
            this.callMap = callMap;
        }

        public <T> void send(String key, Factory factory, Parser<T> parser, Result<T> result) {
            new ApiRequest<>(context, preferenceManager, callMap, key, factory, parser, result).send();
        }

        /** The response as text. */
        public void string(String key, Factory factory, Result<String> result) {
            send(key, factory, ApiRequest::asString, result);
        }

        /** The response as a model of the given class. */
        public <T> void model(String key, Factory factory, Class<T> clasz, Result<T> result) {
            send(key, factory, response -> asModel(context, response, clasz), result);
        }

        /** The response as a list of models of the given class. */
        public <T> void list(String key, Factory factory, Class<T> clasz, Result<java.util.List<T>> result) {
            send(key, factory, response -> asList(context, response, clasz), result);
        }
    }

    /** The response as text: a plain value as it is, an object or array as its JSON. */
    public static String asString(Object response) {
        return String.valueOf(response);
    }

    /** The response as a model of the given class (null when it does not map). */
    public static <T> T asModel(Context context, Object response, Class<T> clasz) {
        if (!(response instanceof JSONObject)) {
            return null;
        }
        return DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) response, clasz);
    }

    /** The response as a list of models of the given class; an object holding "data" is read too. */
    public static <T> java.util.List<T> asList(Context context, Object response, Class<T> clasz) {
        if (response instanceof JSONObject && ((JSONObject) response).optJSONArray("data") != null) {
            response = ((JSONObject) response).optJSONArray("data");
        }
        if (!(response instanceof JSONArray)) {
            return new java.util.ArrayList<>();
        }
        return DataHelper.getInstance(context).getDataFromArray((JSONArray) response, clasz);
    }

    public void send() {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            result.onFailure(error);
            return;
        }
        Call<JsonObject> call = factory.create();
        callMap.put(key + call.toString(), call);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                callMap.remove(key + call.toString());
                if (response.code() != 200 || response.body() == null) {
                    result.onFailure(new Error(response.code(), response.message()));
                    return;
                }
                read(response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callMap.remove(key + call.toString());
                OttLog.error(TAG, key + " failed: " + t);
                if (call.isCanceled()) {
                    return;
                }
                result.onFailure(new Error(Constants.API_REQUEST_FAILED, context.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    private void read(String body) {
        JSONObject envelope;
        try {
            envelope = new JSONObject(body);
            if (!envelope.has("status") && envelope.has("data")) {
                String plain = CipherUtils.getDecryptedData(envelope.getString("data"), context);
                if (plain == null) {
                    result.onFailure(new Error(Constants.API_REQUEST_FAILED, "Response could not be decrypted"));
                    return;
                }
                envelope = new JSONObject(plain);
            }
        } catch (Exception e) {
            result.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
            return;
        }
        if (envelope.optBoolean("status")) {
            Object response = envelope.opt("response");
            if (response == null || response == JSONObject.NULL) {
                result.onEmptySuccess();
            } else {
                result.onSuccess(parser.parse(response));
            }
            return;
        }
        JSONObject error = envelope.optJSONObject("error");
        int code = error != null ? error.optInt("code", Constants.API_REQUEST_FAILED) : Constants.API_REQUEST_FAILED;
        String message = error != null ? error.optString("message", "") : "";
        if (code == 401 && !renewed) {
            renewed = true;
            new StatusManagerImp(context, preferenceManager).generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                @Override
                public void onSuccess(SessionInfo data) {
                    send();
                }

                @Override
                public void onFailure(Error sessionError) {
                    result.onFailure(sessionError);
                }
            });
            return;
        }
        ErrorDetails details = null;
        if (error != null && error.optJSONObject("details") != null) {
            details = DataHelper.getInstance(context).getDataFromJSONObject(error.optJSONObject("details"), ErrorDetails.class);
        }
        result.onFailure(new Error(code, message, details));
    }
}
