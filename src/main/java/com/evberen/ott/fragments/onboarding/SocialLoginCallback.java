/*
 * Receives the SDK's social sign-in result for SignupFragmentStep2; the caller fills email, token,
 * name, loginType and fragment before handing it to the SDK. A failure with code -1000 forwards
 * those values to the UPDATE_EMAIL_MOBILE screen, and other failures hide the progress bar and log
 * the error. Success stores the user's languages and then leaves onboarding according to where the
 * flow began.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;

class SocialLoginCallback implements UserManager.UserCallback<User>{
    public String email;
    public String token;
    public String name;
    public String loginType;
    public SignupFragmentStep2 fragment;

    @Override
    public void onFailure(Error error) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The token goes under "id", together with the fragment's navFrom, so the next screen can
        // continue the same flow.
        if (error != null && error.getCode() == -1000) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("id", token);
            bundle.putString("name", name);
            bundle.putString("login_type", loginType);
            bundle.putString(NavigationConstants.NAV_FROM, fragment.navFrom);
            NavigationUtils.onBoardNavigation(fragment.getActivity(), bundle, ScreenType.UPDATE_EMAIL_MOBILE);
        } else {

            fragment.progressBar.setVisibility(View.GONE);
            NavigationUtils.logKibanaError("SignupFragmentStep2", "API", "/service/api/auth/v1/signin", "NA", "NA", "NA", error != null ? ErrorFormatter.format(error, ErrorMessageBuilder.build(error,fragment.getActivity(),0,"")) : "NA", error != null ? error.getMessage() : "NA");
        }
    }

    @Override
    public void onSuccess(User user) {
        // The progress bar is hidden before the detachment check, so it is hidden even when the
        // method then returns early.
        fragment.progressBar.setVisibility(View.GONE);

        if (fragment.getActivity() == null) {
            return;
        }
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
            if (user!= null && user.getLanguages() != null) {
                OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
            }
        }

        // A payment-started flow sets isRefreshDetailsPage and returns result 12. Otherwise, an
        // empty navFrom or NAV_FROM_SETTINGS opens the main activity, the player origin goes
        // through redirectBack, and any other origin returns RESULT_OK to the caller.
        if (fragment.getActivity() != null && ((LoadScreenActivity) fragment.getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            LoadScreenActivity detailsActivity = (LoadScreenActivity) fragment.getActivity();
            LoadScreenActivity.isRefreshDetailsPage = true;
            fragment.getActivity().setResult(12);
            fragment.getActivity().finish();
        } else if (fragment.navFrom.isEmpty()) {
            fragment.launchMainActivity();
        } else if (fragment.navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            fragment.redirectBack();
        } else if (fragment.navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS)) {
            fragment.launchMainActivity();
        } else {
            fragment.setResultMainActivity();
        }
    }

    @Override
    public void onEmptySuccess() {
        // Defers to the interface's default onEmptySuccess.
        UserManager.UserCallback.super.onEmptySuccess();
    }


}
