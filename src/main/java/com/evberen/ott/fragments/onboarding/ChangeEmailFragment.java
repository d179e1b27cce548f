/*
 * Lets a logged-in user request an email change. It shows the current email, validates the new one
 * and sends it through the SDK's updateEmail. onAttach collects the SDK, resources and arguments,
 * and onCreateView inflates the layout and calls initFragment, which depends on both. The response
 * status decides the next step: 3 marks plans for refresh and goes back, 2 and 4 add the reference
 * id, new address and context to the fragment's arguments and open an OTP screen, and any other
 * status shows the server message. Failures are logged locally and reported with the endpoint
 * path.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;

public class ChangeEmailFragment extends Fragment {
    private Activity activity;
    private FragmentCallback fragmentCallback;
    private OttSDK ottSDK;
    private View updateEmailView;
    private TextInputLayout currentEmailLayout;
    private TextInputEditText currenEmail;
    private TextInputLayout newEmailLayout;
    private TextInputEditText newEmail;
    private AppCompatButton saveButton;
    public User user;
    private String userEmail;
    private String userNewEmail;
    private ProgressBar progressBar;
    private TextView otp_text;
    private ScreenType screenType;
    private String inputString;
    private Resources resources;

    /**
     * Needs updateEmailView inflated and ottSDK and resources set, so it runs from onCreateView
     * after onAttach.
     */
    private void initFragment() {

        currentEmailLayout = updateEmailView.findViewById(R.id.currentEmailLayout);
        currenEmail = updateEmailView.findViewById(R.id.currentEmailEdittext);
        newEmailLayout = updateEmailView.findViewById(R.id.newEmailLayout);
        newEmail = updateEmailView.findViewById(R.id.newEmailEdittext);
        saveButton = updateEmailView.findViewById(R.id.saveEmail);
        progressBar = updateEmailView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        otp_text = updateEmailView.findViewById(R.id.otp_text);
        otp_text.setVisibility(View.GONE);

        // Both input layouts start with error display on and empty error text.
        currentEmailLayout.setErrorEnabled(true);
        currentEmailLayout.setError("");
        newEmailLayout.setErrorEnabled(true);
        newEmailLayout.setError("");

        // The current email field is prefilled from the logged-in user held by the SDK preference
        // manager.
        user = ottSDK.getPreferenceManager().getLoggedUser();
        currenEmail.setText(user.getEmail());
        saveButton.setText(getResources().getString(R.string.continue_text));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read, but only the new address is sent.
                userEmail = currenEmail.getText().toString().trim();
                userNewEmail = newEmail.getText().toString().trim();

                // Empty input is checked before format, and both cases show the same message and
                // return before any request.
                if (userNewEmail.length() == 0) {
                    newEmailLayout.setErrorEnabled(true);
                    newEmailLayout.setError(resources.getString(R.string.errorWrongEmailField));
                    return;
                } else if (!ValidationUtils.isValidEmail(userNewEmail)) {
                    newEmailLayout.setErrorEnabled(true);
                    newEmailLayout.setError(resources.getString(R.string.errorWrongEmailField));
                    return;
                }

                // A visible progress bar doubles as the in-flight marker, so repeat taps during a
                // request are ignored.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                OttSDK.getInstance().getUserManager().updateEmail(userNewEmail, new UserManager.UserCallback<OTP>() {
                    @Override
                    public void onSuccess(OTP otp) {
                        // INVISIBLE, not GONE, still counts as not visible, so the next tap can
                        // send again.
                        progressBar.setVisibility(View.INVISIBLE);
                        // The response can arrive after the fragment has detached; then nothing
                        // further is done.
                        if (getActivity() == null) {
                            return;
                        }

                        // Status 3 finishes without verification. A LoadScreenActivity host is
                        // told to refresh its active plans, then the screen is popped.
                        if (otp.getStatusCode() != null && otp.getStatusCode() == 3) {
                            if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = true;
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else {
                            if (otp.getStatusCode() != null && otp.getStatusCode() == 2) {
                                // Status 2 navigates only when arguments exist, which newInstance
                                // guarantees. The values are written into this fragment's own
                                // bundle and handed to the OTP screen with VERIFY_MOBILE.
                                if (getArguments() != null) {
                                    getArguments().putInt("reference_id", otp.getReferenceId());
                                    getArguments().putString("new_identifier", userNewEmail);
                                    getArguments().putString("context", otp.getContext());
                                    NavigationUtils.onBoardOTPNavigation(getActivity(), otp.getTarget(), OTPType.VERIFY_MOBILE, "Change Email", "", "", false, getArguments());
                                }
                            } else if (otp.getStatusCode() != null && otp.getStatusCode() == 4) {
                                // Status 4 does the same with VERIFY_EMAIL, with no argument null
                                // check.
                                getArguments().putInt("reference_id", otp.getReferenceId());
                                getArguments().putString("context", otp.getContext());
                                getArguments().putString("new_identifier", userNewEmail);
                                NavigationUtils.onBoardOTPNavigation(getActivity(), otp.getTarget(), OTPType.VERIFY_EMAIL, "Change Email", "", "", false, getArguments());
                            } else {
                                // Any other status, including a null one, shows the server message
                                // as a toast.
                                Toast.makeText(getActivity(), otp.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Unlike onSuccess, this checks detachment before hiding the progress bar,
                        // so a detached failure leaves it visible.
                        if (getActivity() == null) {
                            return;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        // Builds a local log line, then reports the error, the endpoint path and
                        // the formatted error through NavigationUtils.
                        CustomLog.e("Error", ErrorMessageBuilder.build(error, getActivity(), 1, "++++").append(error.getMessage()).toString());

                        NavigationUtils.logKibanaError("ChangeEmailFragment", "API", "/service/api/auth/update/email",
                                "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }

                    @Override
                    public void onEmptySuccess() {
                        // Hides the progress bar, then defers to the interface's default handling.
                        progressBar.setVisibility(View.INVISIBLE);
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });

            }
        });
    }

    /**
     * The arguments hold the caller's bundle and the screen type, so getArguments is never null
     * for instances created here.
     */
    public static ChangeEmailFragment newInstance(ScreenType screenType, Bundle bundle) {
        ChangeEmailFragment changeEmailFragment = new ChangeEmailFragment();
        // Copying the caller's bundle keeps the later status 2 and 4 writes out of the caller's
        // top-level mappings.
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        changeEmailFragment.setArguments(args);
        return changeEmailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The host context must implement FragmentCallback, otherwise this cast throws
        // ClassCastException.
        fragmentCallback = (FragmentCallback) context;
        ottSDK = OttSDK.getInstance();
        if (getArguments() != null) {
            // The screen type and input string come from the arguments set in newInstance or
            // supplied by the caller.
            screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(NavigationConstants.INPUT_STRING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means layout parameters on the XML root are not applied.
        updateEmailView = inflater.inflate(R.layout.change_email_id, null);
        initFragment();
        return updateEmailView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host title is set again on every resume, so it is restored after returning from the
        // OTP screen.
        fragmentCallback.setTitle(resources.getString(R.string.update_email));
    }
}
