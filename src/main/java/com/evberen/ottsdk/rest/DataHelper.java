/*
 * Converts raw JSON text from the SDK server into model objects, Error objects or callback calls.
 * Responses use an envelope: a "status" boolean, the payload under "response" when it is true, and
 * an "error" object with "code", "message" and optional "details" when it is false. The
 * getResponse-style methods return either a payload or an Error, and callers tell them apart by
 * type. The callback methods call onSuccess or onFailure instead, and the media ones move delivery
 * to the main thread. Every Gson conversion goes through getDataFromJSONObject, which returns null
 * instead of throwing.
 */
package com.evberen.ottsdk.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataHelper {
    public String TAG = "DataHelper";

    
    /**
     * Shared instance, created lazily by the first getInstance call and never replaced afterwards.
     */
    private static DataHelper mInstance;
    private Context mContext;
    /**
     * Static, yet reassigned by every constructor call, so all instances share the manager built
     * from the most recently constructed context.
     */
    private static PreferenceManager preferenceManager;

    /**
     * Constructor of the Data Helper
     *
     * @param context context of the SDK
     */
    public DataHelper(Context context) {
        this.mContext = context;
        preferenceManager = new PreferenceManagerImp(context);
    }

    /**
     * Method is used to get the Singleton class Object for this Data Helper
     *
     * @param context context of the SDK
     * @return returns DataHelper's Object
     */
    public static DataHelper getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the existing object whatever
        // context they pass.
        if (mInstance == null) {
            mInstance = new DataHelper(context);

        }
        return mInstance;
    }

    /**
     * Method is used to parse the JSONArray of data provided by SDK server into
     * the dedicated model class object which is passed on from the SDK.
     *
     * @param dataObjectsList JSONArray of data provided by SDK server
     * @param clasz           model class of type in which the data needs to be parsed
     * @param <T>             Data type of the model class (clasz) as Class<T>
     * @return ArrayList of the specified model class after parsing the
     * provided JSONArray
     */
    public <T> ArrayList<T> getDataFromArray(JSONArray dataObjectsList,
                                          Class<T> clasz) {
        ArrayList<T> dataList = new ArrayList<>();
        dataList.clear();

        // fetch the Json Array of the required result and convert it into
        // required type
        Gson gson = new Gson();
        // The array must not be null, because length() is called without a check.
        int sizeOfArray = dataObjectsList.length();
        for (int i = 0; i < sizeOfArray; i++) {
            // An element that is not a JSON object, or that Gson cannot map, is dropped silently,
            // so the list can be shorter than the input; e.g. [{"a":1}, 5, {"a":2}] yields two
            // items.
            try {
                dataList.add(gson.fromJson(dataObjectsList.getJSONObject(i)
                        .toString(), clasz));
            } catch (Exception exceptionCapturedForInternalObjects) {
            }
        }
        return dataList;
    }



    /**
     * Any exception, including one from a null dataObject, and an OutOfMemoryError during mapping
     * all produce null, so callers must null-check the result.
     */
    public <T> T getDataFromJSONObject(JSONObject dataObject, Class<T> clasz) {
        Gson gson = new Gson();
        T result = null;
        try {

            result = gson.fromJson(dataObject.toString(), clasz);

        } catch (Exception e) {
            result = null;
        } catch (OutOfMemoryError error) {
            result = null;
        }


        return result;
    }

    /**
     * "code" and "message" are required, and a JSONException for either propagates to the caller.
     * "details" is mapped to ErrorDetails only when it is a JSON object, and that mapping can
     * itself be null.
     */
    private com.evberen.ottsdk.model.Error toError(JSONObject error) throws JSONException {
        if (error.optJSONObject("details") != null) {
            return new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"), getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class));
        }
        return new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"));
    }


    /**
     * A null array gives an empty list. Each element is stringified, so 5 becomes "5" and a JSON
     * null becomes "null".
     */
    public List<String> getDataFromStringArray(JSONArray dataObjectsList) {
        List<String> dataList = new ArrayList<>();
        // fetch the Json Array of the required result
        int sizeOfArray = 0;
        if (dataObjectsList != null) {
            sizeOfArray = dataObjectsList.length();
            for (int i = 0; i < sizeOfArray; i++) {
                try {
                    dataList.add(dataObjectsList.get(i).toString());
                } catch (JSONException e) {
                }
            }
        }

        return dataList;
    }

    /**
     * Only failures are reported: when "status" is true no callback runs at all. A missing
     * "status" or "error" key is swallowed, so the callback then never fires.
     */
    public <T> void getStatusManagerResponseData(String data, ResponseType requestType, final StatusManager.StatusCallback<T> callback) {
        JSONObject jsonResponse = null;

        try {
            jsonResponse = new JSONObject(data);
        } catch (JSONException e) {
            callback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage()));
            // Returning here stops the code below from reading a null response object.
            return;
        }
        JSONObject finalResponseObject = jsonResponse;
        try {

            OttLog.error("status ", "+++" + finalResponseObject.getBoolean("status"));
            OttLog.error("api_response ", "+++" + data);

            // The error object goes through toError, so its details are kept when present.
            if (!finalResponseObject.getBoolean("status")) {
                callback.onFailure(toError(finalResponseObject.getJSONObject("error")));
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Calls onSuccess with the mapped "response" when status is true, and onFailure with the
     * envelope error otherwise. Missing keys produce an Error with code 0.
     */
    public <T, U> void getUserResponseData(String data, final UserManager.UserCallback<T> callback, Class<U> clasz) {
        JSONObject jsonResponse = null;

        try {
            jsonResponse = new JSONObject(data);
        } catch (JSONException e) {
            callback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage()));
        }
        // After a parse failure this is null; the null checks below stop the callback from being
        // called a second time.
        JSONObject finalResponseObject = jsonResponse;


        try {
            if (finalResponseObject != null) {
                OttLog.error("status ", "+++" + finalResponseObject.getBoolean("status"));
            }

            if (finalResponseObject != null) {
                if (finalResponseObject.getBoolean("status")) {
                    // The cast from U to T is unchecked; clasz must match T, or a
                    // ClassCastException appears where the caller uses the value. The mapped value
                    // can be null.
                    callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("response"), clasz));
                } else {
                    JSONObject error = null;
                    if (finalResponseObject != null) {
                        error = finalResponseObject.getJSONObject("error");
                    }
                    if (error != null) {
                        callback.onFailure(toError(error));
                    }
                }
            }


        } catch (JSONException e) {
            callback.onFailure(new com.evberen.ottsdk.model.Error(0, e.getMessage()));
        }
    }

    /**
     * Unlike getResponseObject, a false status still returns the "response" payload when one is
     * present. For example, {"status":false,"response":{...}} yields that JSONObject, not an
     * Error. The result is a JSONObject, an Error, or null for null input.
     */
    public Object getDortarixProcessResponseObject(String data) {
        OttLog.error(TAG, "Response Object" + data);
        if (data == null) return null;
        try {
            JSONObject responseObject = new JSONObject(data);
            OttLog.error("status ", "+++" + responseObject.getBoolean("status"));
            if (responseObject.getBoolean("status")) {
                return responseObject.getJSONObject("response");
            } else {
                if (responseObject.optJSONObject("response") != null) {
                    return responseObject.getJSONObject("response");
                } else {
                    return toError(responseObject.getJSONObject("error"));
                }
            }
        } catch (JSONException e) {
            return new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }

    }

    /**
     * Same flow as getResponseObject, but the payload must be an array; an object under "response"
     * throws and becomes an API_REQUEST_FAILED Error.
     */
    public Object getResponseArrayObject(String data) {
        OttLog.error(TAG, "Response Object" + data);
        if (data == null) return null;
        try {
            JSONObject rootObject = new JSONObject(data);
            OttLog.error("status ", "+++" + rootObject.getBoolean("status"));
            if (rootObject.getBoolean("status")) {
                return rootObject.getJSONArray("response");
            } else {
                return toError(rootObject.getJSONObject("error"));
            }
        } catch (JSONException e) {
            return new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }

    }

    /**
     * Returns the "response" JSONObject on success and a mapped Error when status is false.
     * Malformed text or missing keys give an API_REQUEST_FAILED Error, and null input gives null;
     * callers must check with instanceof.
     */
    public Object getResponseObject(String data) {
        OttLog.error(TAG, "Response Object" + data);
        if (data == null) return null;
        try {
            JSONObject rootObject = new JSONObject(data);
            OttLog.error("status ", "+++" + rootObject.getBoolean("status"));
            if (rootObject.getBoolean("status")) {
                return rootObject.getJSONObject("response");
            } else {
                return toError(rootObject.getJSONObject("error"));
            }
        } catch (JSONException e) {
            return new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }

    }

    /**
     * Invalid JSON is reported with code -1 before any envelope handling. Results are delivered on
     * the main thread.
     */
    public <T, U> void getMediaResponseData(String data, final MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> clasz) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(data);
        } catch (JSONException e) {
            callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
            return;
        }
        // A bare payload is treated as a success. For example, {"id":1} becomes
        // {"status":true,"response":{"id":1}}.
        if (!jsonResponse.has("status")) {

            // wrap a bare payload into a successful status/response envelope
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", true);
                jsonObject.put("response", jsonResponse);
                jsonResponse = jsonObject;
            } catch (JSONException e) {

            }
        }

        try {

            if (jsonResponse.getBoolean("status")) {
                // On the main thread the callback runs at once, before this method returns. From
                // any other thread it is posted and runs later on the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onSuccess((T) getDataFromJSONObject(jsonResponse.getJSONObject("response"), clasz));
                } else {
                    // Copied into a local that is never reassigned, so the anonymous Runnable can
                    // capture it.
                    JSONObject finalResponseObject = jsonResponse;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("response"), clasz));
                            } catch (JSONException e) {
                                callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
                            }
                        }
                    });
                }
            } else {
                JSONObject error = jsonResponse.getJSONObject("error");
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Unlike toError, this ignores "details" and builds the Error only from code
                    // and message.
                    callback.onFailure(new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message")));
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onFailure(new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message")));
                            } catch (JSONException e) {
                                callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
                            }
                        }
                    });
                }

            }


        } catch (JSONException e) {
            // This catch runs on the calling thread, so an unreadable "status" or a missing
            // "error" is reported without switching to the main thread.
            callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
        }

    }

    /**
     * Maps only the nested "map" object. If that key is absent, neither callback fires. A null
     * dataObject reports onFailure with -1 on the calling thread.
     */
    public <T, U> void getMapDataFromJSONObject(JSONObject dataObject, final MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> clasz) {
        try {
            JSONObject finalResponseObject = dataObject;
            if (finalResponseObject != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (finalResponseObject.has("map"))
                        callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("map"), clasz));
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This repeats the "has map" check on the main thread; a
                                // getJSONObject failure there is swallowed, leaving the callback
                                // uncalled.
                                if (finalResponseObject != null && finalResponseObject.has("map"))
                                    callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("map"), clasz));
                            } catch (JSONException e) {

                            }
                        }
                    });
                }
            } else {

                callback.onFailure(new com.evberen.ottsdk.model.Error(-1, "null exception"));

            }
        } catch (JSONException e) {

        }
    }

    /**
     * When the parsed JSON has a "data" field, its value is decrypted and the plaintext goes
     * through getResponseObject. Otherwise the original text is parsed directly. The result can be
     * the raw String, a JSONObject, an Error or null.
     */
    public Object getEncryptedResponseJsonData(String resultResponse) {
        JSONObject jsonResponse = null;
        Object result = resultResponse;
        try {
            jsonResponse = new JSONObject(resultResponse);
        } catch (JSONException e) {
        }
        try {
            if (jsonResponse != null && jsonResponse.has("data")) {
                String decryptedData = CipherUtils.getDecryptedData(jsonResponse.getString("data"), mContext);
                if (decryptedData == null) {
                    // If decryption yields nothing, the undecrypted response string is handed back
                    // unchanged, so callers may receive a String.
                    return resultResponse;
                }
                result = getResponseObject(decryptedData);
            } else {
                // Text that did not parse as JSON reaches this branch too and comes back as an
                // API_REQUEST_FAILED Error.
                result = getResponseObject(resultResponse);
            }
        } catch (JSONException e) {
        }

        return result;

    }

    /**
     * Checks only that the text parses. The whole JSONObject is returned without looking at the
     * envelope, so a false status still comes back as a JSONObject rather than an Error.
     */
    public Object getJsonObjectFromResponse(String data) {
        OttLog.error(TAG, "Response Object" + data);

        Object responseObject = null;
        JSONObject jsonResponse = null;
        if (data == null) return null;
        try {
            jsonResponse = new JSONObject(data);
            responseObject = jsonResponse;

        } catch (JSONException e) {

            responseObject = new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }

        return responseObject;

    }

}
