/*
 * Retrofit callback for a static content request, bound to an AppManagerImp and the caller's
 * callback, both needed before the call completes. It removes its "staticContent" entry from the
 * manager's call map first. On a 200 it stores the body's JSON string in preferences and reports
 * it mapped to StaticContent. Any other status, or a transport failure, reaches the callback as an
 * Error.
 */
package com.evberen.ottsdk.managers.Application;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.StaticContent.StaticContent;
import com.evberen.ottsdk.rest.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StaticContentRequestCallback implements Callback<JsonObject> {

    public AppManagerImp appManager;
    public AppManager.AppManagerCallback callback;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        //Removing call from callMap
        appManager.callMap.remove("staticContent" + call.toString());
        callback.onFailure(new Error(Constants.API_REQUEST_FAILED, appManager.mContext.getResources().getString(R.string.error_timeout)));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        //Removing call from callMap
        appManager.callMap.remove("staticContent" + call.toString());
        if (response.code() == 200) {
            Object responseJson = null;
            try {
                // A JSONException here is ignored and leaves responseJson null.
                responseJson = new JSONObject(response.body().toString());
            } catch (JSONException e) {
            }
                    /*Storing static content @preferenceManager*/
            appManager.preferenceManager.setStaticContent(responseJson.toString());
            StaticContent staticContent = DataHelper.getInstance(appManager.mContext).getDataFromJSONObject((JSONObject) responseJson, StaticContent.class);
            callback.onSuccess(staticContent);
        } else {
            callback.onFailure(new Error(response.code(), response.message()));
        }
    }
}
