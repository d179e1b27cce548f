/*
 * Relays the outcome of an app-install-referrer request to referrerDetailsCallback, after removing
 * the pending entry from userManagerImpl.callMap under "appinstallreferrer" plus call.toString().
 * Both public fields must be set before Retrofit calls back, since every path uses them.
 */
package com.evberen.ottsdk.managers.User;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppInstallReferrerCallback implements Callback<JsonObject> {
    public UserManager.UserCallback referrerDetailsCallback;
    public UserManagerImpl userManagerImpl;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        userManagerImpl.callMap.remove("appinstallreferrer" + call.toString());
        // The throwable is not inspected, so any transport error, timeout or not, is reported as
        // API_REQUEST_FAILED with the timeout message.
        referrerDetailsCallback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, userManagerImpl.context
                .getResources().getString(R.string.error_timeout)));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        userManagerImpl.callMap.remove("appinstallreferrer" + call.toString());
        // Only HTTP 200 counts as success; a 201 or 204 goes to onFailure with its code and
        // message.
        if (response != null && response.code() == 200) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.body().toString());
            } catch (JSONException e) {
                // unparsable body is passed on as null
            }
            referrerDetailsCallback.onSuccess(jsonObject);
        } else {
            referrerDetailsCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(), response.message()));
        }
    }
}
