/*
 * Handles the reply to a passcode sign-in. It first removes the "signinwithpasscode" plus
 * call.toString() entry from userManagerImpl.callMap. A 200 reply is then turned into
 * PasscodeDetails and passed to userCallback, and anything else becomes an Error with the HTTP
 * code and message.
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

class SigninWithPasscodeCallback implements Callback<JsonObject> {
    public UserManager.UserCallback userCallback;
    public UserManagerImpl userManagerImpl;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        userManagerImpl.callMap.remove("signinwithpasscode" + call.toString());
        // The throwable is not inspected, so every network or conversion failure reads as a
        // timeout to the caller.
        userCallback.onFailure(new com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, userManagerImpl.context
                .getResources().getString(R.string.error_timeout)));

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        userManagerImpl.callMap.remove("signinwithpasscode" + call.toString());
        if (response.code() == 200) {
            OttLog.error(userManagerImpl.TAG, "signiwithpasscode data : " + response.toString());
            // The Gson body is written back to text and parsed again by DataHelper into an
            // org.json object, which is then mapped onto PasscodeDetails.
            JSONObject jsonObject = (JSONObject) DataHelper.getInstance(userManagerImpl.context).getJsonObjectFromResponse(response.body().toString());
            PasscodeDetails passcodeDetails = DataHelper.getInstance(userManagerImpl.context).getDataFromJSONObject(jsonObject, PasscodeDetails.class);
            userCallback.onSuccess(passcodeDetails);
        } else {
            userCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(), response.message()));
        }
    }
}
