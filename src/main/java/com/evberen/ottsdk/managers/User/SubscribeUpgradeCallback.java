/*
 * Handles the reply to a subscription upgrade the same way as passcode sign-in, mapping a 200 body
 * to PasscodeDetails and anything else to an Error. Unlike the other two callbacks, it leaves
 * userManagerImpl.callMap untouched on both paths.
 */
package com.evberen.ottsdk.managers.User;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.user.PasscodeDetails;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.utils.OttLog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubscribeUpgradeCallback implements Callback<JsonObject> {
    public UserManager.UserCallback userCallback;
    public UserManagerImpl userManagerImpl;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Only 200 is success; for example, a 201 reply reaches onFailure with code 201 and its
        // message.
        if (response.code() == 200) {
            OttLog.error(userManagerImpl.TAG, "subscribe upgrade json data : " + response.toString());
            // The body goes through DataHelper twice: text to JSONObject, then JSONObject to
            // PasscodeDetails.
            JSONObject jsonObject = (JSONObject) DataHelper.getInstance(userManagerImpl.context).getJsonObjectFromResponse(response.body().toString());
            PasscodeDetails subscribeUpgradeDetails = DataHelper.getInstance(userManagerImpl.context).getDataFromJSONObject(jsonObject, PasscodeDetails.class);
            userCallback.onSuccess(subscribeUpgradeDetails);
        } else {
            userCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Every throwable maps to API_REQUEST_FAILED with the timeout string.
        userCallback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, userManagerImpl.context
                .getResources().getString(R.string.error_timeout)));
    }
}
