/*
 * Shows the confirmation screen after a password or PIN reset and decides where the user goes
 * next. newInstance packs the arguments into a Bundle. onAttach caches the SDK, resources and host
 * callback and dismisses any dialog held in CustomDialogFragment's static field. onCreateView
 * fills the header text and reads navFrom from the arguments. The button click and onBackPressed
 * share one rule: when navFrom is "forgot_pin", or a logged-in user exists, the host activity
 * finishes with RESULT_OK; otherwise a sign-in screen is launched. navFrom is set only in
 * onCreateView, so before the view exists the rule sees null and takes the sign-in path.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;

public class SuccessResetPasswordFragment extends BaseFragment {

    private AppCompatButton signin;
    private TextView success_header_text;
    private View view;

    private OttSDK mOttSdk;
    private Resources mResources;
    private Activity mActivity;
    private FragmentCallback fragmentCallback;
    private Bundle mBundle;
    /**
     * Filled from the NAV_FROM argument in onCreateView; null always leads to the sign-in screen.
     */
    public String navFrom;

    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.sign_in_button:
                    // "forgot_pin" matches ignoring case, and a logged-in user counts only when
                    // navFrom is non-null. Example: navFrom "settings" with a stored user finishes
                    // with RESULT_OK, while navFrom null goes to sign-in even if a user is logged
                    // in.
                    if(navFrom!=null && (navFrom.equalsIgnoreCase("forgot_pin") || (mOttSdk.getPreferenceManager()!=null && mOttSdk.getPreferenceManager().getLoggedUser()!=null))){
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }else {
                        launchSigninPage();
                    }
                    break;
            }
        }
    };

    private void launchSigninPage() {
        // Opens LoadScreenActivity in SIGNIN mode with three extras marking the intro as the
        // origin, then finishes the current activity so back does not return here.
        Intent loginPageIntent = new Intent(getActivity(), LoadScreenActivity.class);
        loginPageIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
        loginPageIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
        loginPageIntent.putExtra(NavigationConstants.FROM_INTRO, true);
        loginPageIntent.putExtra(NavigationConstants.NAV_FROM_PATH, NavigationConstants.FROM_INTRO);
        startActivity(loginPageIntent);
        getActivity().finish();
    }

    public static SuccessResetPasswordFragment newInstance(ScreenType screenType, String inputString, int otp, boolean isComingFromIntro, Integer buyPackId, String navFrom) {
        SuccessResetPasswordFragment mSuccessResetPasswordFragment = new SuccessResetPasswordFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        mBundle.putString(NavigationConstants.INPUT_STRING, inputString);
        mBundle.putInt(NavigationConstants.OTP, otp);
        // buyPackId is unboxed by putInt, so a null Integer throws NullPointerException here.
        mBundle.putInt("referenceID", buyPackId);
        mBundle.putBoolean(NavigationConstants.FROM_INTRO, isComingFromIntro);
        mBundle.putString(NavigationConstants.NAV_FROM, navFrom);
        mSuccessResetPasswordFragment.setArguments(mBundle);
        return mSuccessResetPasswordFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
        this.mResources = context.getResources();
        // The host context must implement FragmentCallback, or this cast throws
        // ClassCastException.
        this.fragmentCallback = (FragmentCallback) context;
        this.mBundle = getArguments();
        this.mOttSdk = OttSDK.getInstance();
        // The dialog kept in the static field is dismissed and the field cleared, so later code
        // does not find it again.
        CustomDialogFragment mCustomDialogFragment = CustomDialogFragment.mCustomDialogFragment;
        if (mCustomDialogFragment != null) {
            mCustomDialogFragment.dialogDismiss(true);
        }
        CustomDialogFragment.mCustomDialogFragment = null;
    }

    public void onBackPressed() {
        // Same decision as the button click, so back and the button always lead to the same place.
        if(navFrom!=null && (navFrom.equalsIgnoreCase("forgot_pin") || (mOttSdk.getPreferenceManager()!=null && mOttSdk.getPreferenceManager().getLoggedUser()!=null))){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else {
            launchSigninPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.success_reset_password, container, false);
        success_header_text = (TextView) view.findViewById(R.id.success_header_text);
        signin = (AppCompatButton) view.findViewById(R.id.sign_in_button);
        signin.setOnClickListener(onclick);

        mBundle = getArguments();

        if (mBundle != null) {
            if (mBundle.containsKey(Constants.INPUT_STRING)) {
                success_header_text.setText(mBundle.getString(Constants.INPUT_STRING));
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM)) {
                navFrom = mBundle.getString(NavigationConstants.NAV_FROM);
                // The label changes to continue browsing exactly when the click will finish the
                // activity rather than open sign-in.
                if(navFrom!=null && (navFrom.equalsIgnoreCase("forgot_pin") || (mOttSdk.getPreferenceManager()!=null && mOttSdk.getPreferenceManager().getLoggedUser()!=null))){
                    signin.setText(getResources().getString(R.string.continueBrowsing));
                }
            }
        }
        return view;
    }
}
