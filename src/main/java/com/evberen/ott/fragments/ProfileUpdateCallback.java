/*
 * Handles the result of a profile update request: a failure shows any non-empty message as a toast
 * and is reported with the update endpoint path, and a success calls launchHomeScreen on the
 * assigned fragment.
 */
package com.evberen.ott.fragments;

import android.widget.Toast;

import com.evberen.ott.DebugLogger;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;

class ProfileUpdateCallback implements UserManager.UserCallback<String> {
    /**
     * Must be assigned before a result arrives, because onSuccess and the failure toast both
     * dereference it.
     */
    public CreateProfilesFragment fragment;


    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        CustomLog.d("DEBUG", "createprofile onFailure " + error.getMessage());

        if (error.getMessage() != null && !error.getMessage().equalsIgnoreCase(""))
            Toast.makeText(fragment.getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
        NavigationUtils.logKibanaError("CreateProfilesFragment", "API", "/service/api/auth/update/user/profile", "NA",
                "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());

    }

    @Override
    public void onSuccess(String response) {

        DebugLogger.log("createprofile success ", response, "DEBUG");
        fragment.launchHomeScreen();


    }

    @Override
    public void onEmptySuccess() {
        UserCallbackDefaults.handleEmptySuccess(this);
    }
}
