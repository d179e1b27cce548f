/*
 * Retrofit callback for the remote channel list request. It works through the AppManagerImp it
 * holds, using that object's callMap, context, preferences and TAG, so both fields must be set
 * before the call completes. On a 200 it takes the "data" array from the response object and maps
 * it to RemoteChannel entries. It also maps the whole object to RemoteChannelResponse for its
 * template, stores the list and the template, and reports the list. Any other status, or a
 * transport failure, reaches the caller as an Error.
 */
package com.evberen.ottsdk.managers.Application;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.RemoteChannelResponse;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RemoteChannelCallback implements Callback<JsonObject> {

    public AppManagerImp appManager;
    public AppManager.AppManagerCallback callback;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        //Removing call from callMap
        appManager.callMap.remove("remotechannellist" + call.toString());
        callback.onFailure(new Error(Constants.API_REQUEST_FAILED, appManager.mContext.getResources().getString(R.string.error_timeout)));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        //Removing call from callMap
        appManager.callMap.remove("remotechannellist" + call.toString());
        if (response.code() == 200) {
            Object responseJson = null;
            JSONArray jsonArray = null;
            try {
                // The parsed response is cast to JSONObject. jsonArray stays null when the object
                // has no "data" key, and a JSONException is ignored.
                responseJson = (JSONObject) DataHelper.getInstance(appManager.mContext).getResponseObject(response.body().toString());
                if (((JSONObject) responseJson).has("data")) {
                    jsonArray = ((JSONObject) responseJson).getJSONArray("data");
                }
            } catch (JSONException e) {
            }
            ArrayList<RemoteChannel> remoteChannelList = DataHelper.getInstance(appManager.mContext).getDataFromArray(jsonArray, RemoteChannel.class);
            RemoteChannelResponse remoteChannelResponse = DataHelper.getInstance(appManager.mContext).getDataFromJSONObject((JSONObject) responseJson, RemoteChannelResponse.class);

            appManager.preferenceManager.setRemoteChannelList(remoteChannelList);
            // The template comes from the whole-response mapping, not from the channel array.
            appManager.preferenceManager.setRemoteChannelTemplate(remoteChannelResponse.getTemplate());
            OttLog.error(appManager.TAG, "Remote Channels Template : " +  remoteChannelResponse.getTemplate());

            OttLog.error(appManager.TAG, "Remote Channels : " +  appManager.preferenceManager.getRemoteChannelList());
            callback.onSuccess(remoteChannelList);
        } else {
            callback.onFailure(new Error(response.code(), response.message()));
        }
    }
}
