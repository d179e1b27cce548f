/*
 * Handles the SDK's reply to a social sign-up for a SignupFragment. Success follows the same path
 * as registerWithSocialLogin's own success callback. A failure with code -1000 retries through
 * registerWithSocialLogin using the constructor's values, and other failures are logged.
 */
package com.evberen.ott.fragments.onboarding;

import android.view.View;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;

class SocialSignupCallback implements UserManager.UserCallback<User>
{
	/**
	 * Must be assigned before the SDK calls back, since both callbacks dereference it.
	 */
	public SignupFragment fragment;

	@Override
	public void onSuccess(User user) {
		fragment.progressBar.setVisibility(View.GONE);
		if (fragment.getActivity() == null)
		{
			return;
		}
		
		if (user != null && user.getLanguages() != null)
		{
			OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
		}
		
		if(fragment.getActivity() != null && ((LoadScreenActivity)fragment.getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))
		{
			fragment.getActivity().setResult(12);
			((LoadScreenActivity)fragment.getActivity()).onBackPressed();
		}
		else
		{
			fragment.launchMainActivity();
		}
	}
	
	private String token;
	private String email;
	private String name;
	private String loginType;
	
	SocialSignupCallback(String token, String email, String name, String loginType)
	{
		this.token = token;
		this.email = email;
		this.name = name;
		this.loginType = loginType;
	}
	
	@Override
	public void onFailure(com.evberen.ottsdk.model.Error error) {
		if(fragment.getActivity() == null)
		{
			return;
		}
		// Only code -1000 triggers the retry, with token in the provider position; the progress
		// bar is left to registerWithSocialLogin. Any other failure hides it and logs the error.
		if(error != null && error.getCode() == -1000)
		{
			fragment.registerWithSocialLogin(token, email, name, loginType);
		}
		else
		{
			fragment.progressBar.setVisibility(View.GONE);
			NavigationUtils.logKibanaError("SignupFragment", "API", "/service/api/v1/send", "NA", "NA",
					"NA", error != null ? ErrorFormatter.format(error, ErrorMessageBuilder.build(error, fragment.getActivity(),0, "")) : "NA"
							, error != null ? error.getMessage() : "NA");
		}
		
	}
}
