/*
 * Screen for changing the logged-in user's mobile number. It shows the current number, checks the
 * country code plus new number, and sends the result through the SDK's updateMobile. The reply's
 * status code picks one of three paths. Status 3 marks active plans for refresh and goes back.
 * Status 2 or 4 stores the reference id, new number and context in this fragment's own arguments
 * and opens OTP verification. Any other status shows the server message. The host activity must
 * implement FragmentCallback: onAttach casts it, and onResume uses it for the title.
 */
package com.evberen.ott.fragments.onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;

/**
 * Form for changing the logged-in user's mobile number, the counterpart of ChangeEmailFragment.
 * The response status code decides whether to finish, go to OTP verification, or show the server
 * message.
 */
public class ChangeMobileNoFragment extends Fragment {
    private FragmentCallback fragmentCallback;
    private Resources resources;
    private View changeMobileView;
    private TextInputEditText currentMobile;
    private TextInputLayout newMobileLayout;
    private TextInputEditText countryCode;
    private TextInputEditText newMobile;
    private ProgressBar progressBar;

    /**
     * The caller's bundle is copied rather than used, so OTP details put into the arguments later
     * do not reach it; a null bundle gives arguments holding only the screen type.
     */
    public static ChangeMobileNoFragment newInstance(ScreenType screenType, Bundle bundle) {
        ChangeMobileNoFragment fragment = new ChangeMobileNoFragment();
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resources = context.getResources();
        // A host that does not implement FragmentCallback fails here with a ClassCastException.
        fragmentCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        changeMobileView = inflater.inflate(R.layout.change_mobile_no, container, false);
        currentMobile = changeMobileView.findViewById(R.id.currentMobileEdittext);
        newMobileLayout = changeMobileView.findViewById(R.id.newMobileLayout);
        countryCode = changeMobileView.findViewById(R.id.usercountryCodeEditText);
        newMobile = changeMobileView.findViewById(R.id.newMobileEdittext);
        progressBar = changeMobileView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // The error display is switched on once here with no message; onSave then only sets or
        // clears its text.
        newMobileLayout.setErrorEnabled(true);
        newMobileLayout.setError("");

        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        if (user != null) {
            currentMobile.setText(user.getPhoneNumber());
        }
        AppCompatButton saveButton = changeMobileView.findViewById(R.id.saveMobile);
        saveButton.setText(resources.getString(R.string.continue_text));
        saveButton.setOnClickListener(view -> onSave());
        return changeMobileView;
    }

    private void onSave() {
        // The country code and number are joined before checkNumber, and the trimmed result is
        // what gets validated and sent. The emptiness test looks only at the new-number field, so
        // a country code alone is refused.
        String number = ValidationUtils.checkNumber(countryCode.getText().toString() + newMobile.getText().toString()).trim();
        if (newMobile.getText().toString().trim().isEmpty() || !ValidationUtils.isValidMobileNo(number)) {
            newMobileLayout.setError(resources.getString(R.string.errorWrongMobileField));
            return;
        }
        newMobileLayout.setError("");
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().updateMobile(number, new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP otp) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                // The status is boxed: a null code falls through to the message toast.
                Integer status = otp.getStatusCode();
                // Status 3 ends the flow here: a LoadScreenActivity host is told to reload active
                // plans, then the screen is left through back.
                if (status != null && status == 3) {
                    if (getActivity() instanceof LoadScreenActivity) {
                        ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = true;
                    }
                    getActivity().onBackPressed();
                } else if (status != null && (status == 2 || status == 4)) {
                    // The OTP screen receives this fragment's own arguments, so the reference id,
                    // new number and context travel with the screen type and whatever the caller
                    // passed; status 2 verifies as mobile, 4 as email.
                    getArguments().putInt("reference_id", otp.getReferenceId());
                    getArguments().putString("new_identifier", number);
                    getArguments().putString("context", otp.getContext());
                    NavigationUtils.onBoardOTPNavigation(getActivity(), otp.getTarget(),
                            status == 2 ? OTPType.VERIFY_MOBILE : OTPType.VERIFY_EMAIL, "Change Mobile", "", "", false, getArguments());
                } else {
                    Toast.makeText(getActivity(), otp.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                // The failure is both shown and logged, with the request path and the formatted
                // error, through logKibanaError.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("ChangeMobileNoFragment", "API", "/service/api/auth/update/mobile",
                        "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, so it is restored whenever this
        // screen becomes active again.
        fragmentCallback.setTitle(resources.getString(R.string.update_mobile));
    }
}
