/*
 * Collects the second signup step's details (email and/or mobile with a country code, password,
 * optional confirm password, date of birth and gender), validates them in a fixed order and
 * submits a signup-validate request through the SDK's UserManager. The lifecycle fills shared
 * state first: onAttach reads navFrom, onCreate takes the SDK instance, and onCreateView copies
 * the arguments bundle (names, purchase item, item map) before initFragment binds the views and
 * applies remote configuration to field visibility. Taps go to the throttled onclick listener,
 * which hands the sign-up button to perform_signup. Its callbacks end in
 * HandleSignupSuccessResponse, which opens an OTP screen for action codes 1 to 4 or, for code 5,
 * continues through redirectBack, launchMainActivity or setResultMainActivity. The host activity
 * is cast to both LoadScreenActivity and FragmentCallback, so it has to be both.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.systemfeatures.Fields;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own DialogListener so the countries dialog reports the chosen row to itemClicked,
 * and as a CountryCodeListener so a country list that loads later can fill the code field. It is
 * also the checked-change listener that keeps the three gender checkboxes mutually exclusive.
 */
public class SignupFragmentStep2 extends Fragment implements DialogListener, UiUtils.CountryCodeListener, CompoundButton.OnCheckedChangeListener {
    public LinearLayout mobileNameLayout;
    ProgressBar progressBar;
    private TextInputEditText userEmailText;
    private TextInputEditText userMobileText;
    private Activity mactivty;
    private TextInputEditText userPasswordText;
    private TextInputEditText userConfirmPasswordText;
    private TextView showPasswordSignUp;
    private TextView showConfirmPasswordSignUp;
    private Typeface typefacePassword;
    private LinearLayout orLayout;
    private LinearLayout secondOrLayout;
    private TextView sign_inTV;
    private View signupView;
    private AppCompatButton fbButton;
    private AppCompatButton mGoogleSignInButton;
    private List<Country> countryArrayList = new ArrayList<>();
    private TextInputEditText usercountryCodeEditText;
    private CheckBox maleCheckbox;
    private CheckBox femaleCheckbox;
    private CheckBox othersCheckbox;
    private TextInputEditText dobEditText;
    /**
     * firstName, lastName and dob are copied from the arguments bundle in onCreateView; the two
     * names are sent as first_name and last_name whenever they are non-null.
     */
    private String firstName;
    private String lastName;
    private String dob;
    /**
     * isGender and isDOB start false and become true only when the system features mark the field
     * as mandatory ("2"); perform_signup reads them to decide whether gender and DOB must be
     * filled.
     */
    public boolean isGender;
    public boolean isDOB;
    /**
     * Starts from the "gender" argument, but perform_signup overwrites it with the current
     * checkbox selection just before building the request.
     */
    private String gender;
    /**
     * Assigned in onCreate and dereferenced in initFragment and perform_signup; mOttSDK below also
     * holds OttSDK.getInstance() but is taken in initFragment.
     */
    private OttSDK ottSDK;
    private Resources resources;
    private FragmentCallback fragmentCallback;
    private AppCompatButton sign_up_button;
    private TextInputLayout passwordTextInputLayout;
    private TextInputLayout confirmPasswordTextInputLayout;
    private TextInputLayout emailTextInputLayout;
    private TextInputLayout mobileNumberTextInputLayout;
    private TextView termAndConditionText;
    private TextView privacyPolicyTV;
    private String TAG = "SignupFragment";
    /**
     * Package-visible so SocialLoginCallback can route on it. onAttach fills it from the NAV_FROM
     * argument and rewrites "signin" to "signup"; it stays empty when no argument is given.
     */
    String navFrom = "";
    /**
     * Prefixed to every AnalyticsV2 event name in trackEvent and forwarded to the OTP screen after
     * a successful signup.
     */
    private String navFromPath = "";
    private String mobileNumber;
    private String userEmail;
    private String userPassword;
    private String confirmPassword;
    private OttSDK mOttSDK;
    private PaymentsFragment.PurchaseItem purchaseItem;
    private RelativeLayout genderLayout;
    private RelativeLayout emailNameLayout;
    private TextView emailOtpText, mobileOtpText, tv_apple;
    private TextView headerTitle;
    private boolean isTransactionalPack = false;
    /**
     * onTextChanged clears the password error and shows the show/hide toggle on every change;
     * afterTextChanged then removes spaces and reports them as an error.
     */
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordTextInputLayout.setErrorEnabled(false);
            showPasswordSignUp.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: pasting "ab cd" gives pw "abcd". The strings differ, so the field is reset
            // and the error is shown. setText fires this watcher again, but on the second pass the
            // text already has no spaces, so it stops there.
            String pw = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(pw)) {
                userPasswordText.setText(pw);
                if (!pw.isEmpty()) {
                    // setText moves the cursor to the start, so it is placed back at the end of
                    // the cleaned text.
                    userPasswordText.setSelection(pw.length());
                }
                // The error is set after setText because setText runs onTextChanged, which would
                // clear any error set before it.
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                showPasswordSignUp.setVisibility(View.GONE);
                emailTextInputLayout.setErrorEnabled(false);
                confirmPasswordTextInputLayout.setErrorEnabled(false);
                userPasswordText.requestFocus();
            }
        }
    };
    /**
     * Same space-stripping as passwordTextWatcher, applied to the confirm field; its onTextChanged
     * clears only the confirm error.
     */
    public TextWatcher confirmPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmPasswordTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String cpw = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(cpw)) {
                userConfirmPasswordText.setText(cpw);
                if (!cpw.isEmpty()) {
                    userConfirmPasswordText.setSelection(cpw.length());
                }
                // Again set after setText, so the nested onTextChanged call does not wipe this
                // error.
                confirmPasswordTextInputLayout.setErrorEnabled(true);
                confirmPasswordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                emailTextInputLayout.setErrorEnabled(false);
                passwordTextInputLayout.setErrorEnabled(false);
                showPasswordSignUp.setVisibility(View.GONE);
                userConfirmPasswordText.requestFocus();
            }
        }
    };
    private String pagePath = "";
    /**
     * Filled from calendar each time the date picker opens and used only as the dialog's starting
     * date.
     */
    private int year, month, day;
    private DatePickerDialog datePickerDialog;
    /**
     * Created once in initFragment and never advanced, so the picker always starts on the date the
     * view was created.
     */
    private Calendar calendar;

    /**
     * Returns early once the fragment is detached, because there is no activity to host the
     * dialog; otherwise ErrorDialogHelper shows the error.
     */
    private void HandleSignupFailureResponse(Error error) {

        if (getActivity() == null) {
            return;
        }
        ErrorDialogHelper.showError(error, getActivity(), 0);
    }

    /**
     * Reads the server's action code to pick the next screen. The reference key from
     * validateUserDetails, or an empty string when it is absent, travels with every OTP
     * navigation.
     */
    private void HandleSignupSuccessResponse(UserResponse userResponse) {

        if (getActivity() == null) {
            return;
        }
        if (userResponse != null) {
            String rfKey = "";
            if (userResponse.getValidateUserDetails() != null) {
                rfKey = userResponse.getValidateUserDetails().getReferenceKey();
            }
            // A missing action code is treated as 5, the branch that completes signup without OTP.
            if (userResponse.getActionCode() == null) {
                userResponse.setActionCode(5);
            }
            // Codes 1 and 2 use the mobile number as the OTP target, and codes 3 and 4 use the
            // email. Within each pair, the only difference is the boolean argument: false for 1
            // and 3, true for 2 and 4. Any code outside 1 to 5 leaves the user on this screen with
            // no message.
            if (userResponse.getActionCode() == 1) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), mobileNumber, OTPType.SIGNUP_OTP, "signup", navFromPath, rfKey,false,getArguments());
            } else if (userResponse.getActionCode() == 2) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), mobileNumber, OTPType.SIGNUP_OTP, "signup", navFromPath, rfKey,true,getArguments());
            } else if (userResponse.getActionCode() == 3) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), userEmail, OTPType.SIGNUP_OTP, "signup", navFromPath, rfKey,false,getArguments());
            } else if (userResponse.getActionCode() == 4) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), userEmail, OTPType.SIGNUP_OTP, "signup", navFromPath, rfKey,true,getArguments());
            } else if (userResponse.getActionCode() == 5) {
                // Stores the languages returned with the new user in the preference manager.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                    if (userResponse.getUserDetails() != null && userResponse.getUserDetails().getLanguages() != null) {
                        OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(userResponse.getUserDetails().getLanguages());
                    }
                }
                // If the login flow was opened from payment, result code 12 is returned to the
                // caller and the activity closes before any other routing.
                if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    getActivity().setResult(12);
                    getActivity().finish();
                    return;
                }
                // map is non-null only when an ITEM was passed in the arguments. From the details
                // screen the flow goes back; from anywhere else it continues to the payments
                // screen with the same arguments.
                if (map != null) {
                    if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                        redirectBack();
                        return;
                    }
                    NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
                    return;
                } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    redirectBack();
                    return;
                } else {
                    // With user profiles enabled, the new account's email becomes profile_name, or
                    // its phone number if the email is blank; if both are blank, no name is added.
                    // The key is written into the fragment's own arguments bundle, which is then
                    // passed to CREATE_USER_PROFILES.
                    if (Constants.IS_USER_PROFILES_SUPPORTED) {
                        Bundle bundle = getArguments();
                        if (userResponse.getUserDetails() != null && userResponse.getUserDetails().getEmail() != null && !userResponse.getUserDetails().getEmail().trim().isEmpty()) {
                            CustomLog.d("DEBUG", "master profile name " + userResponse.getUserDetails().getEmail());
                            bundle.putString("profile_name", userResponse.getUserDetails().getEmail());
                        } else if (userResponse.getUserDetails() != null && userResponse.getUserDetails().getPhoneNumber() != null && !userResponse.getUserDetails().getPhoneNumber().trim().isEmpty()) {
                            CustomLog.d("DEBUG", "master profile name " + userResponse.getUserDetails().getPhoneNumber());
                            bundle.putString("profile_name", userResponse.getUserDetails().getPhoneNumber());
                        }
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CREATE_USER_PROFILES, bundle);

                    } else {
                        redirectBack();
                    }
                }
            }
        }
    }

    /**
     * launch the main screen
     */
    final void launchMainActivity() {
        // fromSignup is added only when navFrom is "signup" and a user is logged in. Because
        // onAttach rewrites "signin", this also covers flows that started from sign-in.
        Intent displayMainActivity = new Intent(getActivity(), FusionViliteMainActivity.class);
        if (ottSDK != null && ottSDK.getPreferenceManager() != null) {
            if (navFrom != null && navFrom.equalsIgnoreCase("signup") && ottSDK.getPreferenceManager().getLoggedUser() != null) {
                displayMainActivity.putExtra("fromSignup", true);
            }
        }
        startActivity(displayMainActivity);
        // Finishing removes this onboarding activity, so going back from the main screen does not
        // return here.
        getActivity().finish();
    }

    /**
     * Called by the countries dialog. The selected position goes to UiUtils.getCountryText, which
     * fills the country code field, and focus then moves to the mobile number field.
     */
    @Override
    public void itemClicked(final boolean addMovie, int position, final HashMap map) {
        UiUtils.getCountryText(getActivity(), usercountryCodeEditText, position);
        userMobileText.requestFocus();
    }

    /**
     * Signup common call
     */
    private void perform_signup() {

        // Validates in a fixed order (email, mobile, password, confirm password, DOB, gender) and
        // returns at the first failure after showing one error. Only when every check passes does
        // it build and send the request, so each tap sends at most one request.
        userEmail = userEmailText.getText().toString().trim();
        // mobileNumber is rebuilt only when the mobile field is shown and the code text has more
        // than one character. The code's first character is dropped before the number is appended,
        // so a code text of "+44" and a number of "7700900123" give "447700900123". Otherwise
        // mobileNumber keeps its earlier value, which is null on the first tap.
        if (usercountryCodeEditText != null &&
                usercountryCodeEditText.getText() != null && usercountryCodeEditText.getText().toString().trim().length() > 1 && ClientConfiguration.isShowMobileField) {
            mobileNumber = usercountryCodeEditText.getText().toString().trim().substring(1,
                    usercountryCodeEditText.getText().toString().length()) + userMobileText.getText().toString().trim();
        }

        userPassword = userPasswordText.getText().toString();
        confirmPassword = userConfirmPasswordText.getText().toString();

        // Email checks run only when the email field is shown; an empty address and an invalid one
        // both show errorWrongEmailField.
        if (ClientConfiguration.isShowEmailField) {

            if (userEmail.length() == 0) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                return;

            }
            if (!ValidationUtils.isValidEmail(userEmail)) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                return;

            }
        }
        // A null mobileNumber skips the empty check and goes straight to isValidMobileNo.
        if (ClientConfiguration.isShowMobileField) {

            if (mobileNumber != null && mobileNumber.length() == 0) {
                mobileNumberTextInputLayout.setErrorEnabled(true);
                mobileNumberTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                return;
            }
            if (!ValidationUtils.isValidMobileNo(mobileNumber)) {
                mobileNumberTextInputLayout.setErrorEnabled(true);
                mobileNumberTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                return;
            }
        }

        // Password rules: not empty, at least 4 characters, no spaces. Each failure also clears
        // the email and confirm errors, so only the password error is visible. For example, "abc"
        // fails the length rule and shows errorPasswordField.
        if (userPassword.length() == 0) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(resources.getString(R.string.error_empty_password));
            emailTextInputLayout.setErrorEnabled(false);
            showPasswordSignUp.setVisibility(View.GONE);
            confirmPasswordTextInputLayout.setErrorEnabled(false);
            userPasswordText.requestFocus();
            return;
        } else if (userPassword.length() < 4) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(resources.getString(R.string.errorPasswordField));
            showPasswordSignUp.setVisibility(View.GONE);
            emailTextInputLayout.setErrorEnabled(false);
            confirmPasswordTextInputLayout.setErrorEnabled(false);
            userPasswordText.requestFocus();
            return;
        } else if (userPassword.contains(" ")) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
            showPasswordSignUp.setVisibility(View.GONE);
            emailTextInputLayout.setErrorEnabled(false);
            confirmPasswordTextInputLayout.setErrorEnabled(false);
            userPasswordText.requestFocus();
            return;
        } else if (ClientConfiguration.confirmPasswordFieldEnable && confirmPassword.length() == 0) {
            confirmPasswordTextInputLayout.setErrorEnabled(true);
            confirmPasswordTextInputLayout.setError(resources.getString(R.string.error_empty_password));
            emailTextInputLayout.setErrorEnabled(false);
            passwordTextInputLayout.setErrorEnabled(false);
            showPasswordSignUp.setVisibility(View.VISIBLE);
            userConfirmPasswordText.requestFocus();
            return;
        } else if (ClientConfiguration.confirmPasswordFieldEnable && confirmPassword.length() < 4) {
            confirmPasswordTextInputLayout.setErrorEnabled(true);
            confirmPasswordTextInputLayout.setError(resources.getString(R.string.errorPasswordField));
            emailTextInputLayout.setErrorEnabled(false);
            passwordTextInputLayout.setErrorEnabled(false);
            showPasswordSignUp.setVisibility(View.VISIBLE);
            userConfirmPasswordText.requestFocus();
            return;
        } else if (ClientConfiguration.confirmPasswordFieldEnable && confirmPassword.contains(" ")) {
            confirmPasswordTextInputLayout.setErrorEnabled(true);
            confirmPasswordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
            emailTextInputLayout.setErrorEnabled(false);
            passwordTextInputLayout.setErrorEnabled(false);
            showPasswordSignUp.setVisibility(View.VISIBLE);
            userConfirmPasswordText.requestFocus();
            return;
        } else if (ClientConfiguration.confirmPasswordFieldEnable && !userPassword.equals(confirmPassword)) {
            Toast.makeText(mactivty,
                    R.string.password_mismatch_text, Toast.LENGTH_SHORT)
                    .show();

            return;
        }
        // The DOB check is delegated along with isDOB, which is true only when the field is
        // mandatory; a false result stops the submit.
        if (!ValidationUtils.validateDOB(getContext(), dobInputLayout, dobEditText, isDOB)) {
            return;
        }
        // Gender is required only when isGender is set. This local copy shadows the field and is
        // used only for the empty check.
        if (isGender) {
            String gender = ValidationUtils.validateGender(maleCheckbox, femaleCheckbox, othersCheckbox);
            if (gender.trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please select the gender", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // All checks have passed, so every field error is cleared before the request is sent.
        emailTextInputLayout.setErrorEnabled(false);
        mobileNumberTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setErrorEnabled(false);
        showPasswordSignUp.setVisibility(View.VISIBLE);
        confirmPasswordTextInputLayout.setErrorEnabled(false);
        try {
            // additionalParams holds dob and gender and is attached under additional_params in
            // both request forms.
            JSONObject additionalParams = new JSONObject();
            additionalParams = new JSONObject();
            JSONObject params = new JSONObject();
            if (userEmail != null && userEmail.length() > 0) {
                params.put("email", userEmail);
            }
            params.put("password", userPassword);
            if (mobileNumber != null && mobileNumber.length() > 0) {
                params.put("mobile", mobileNumber);
            }
            if (firstName != null) {
                params.put("first_name", firstName);
            }
            if (lastName != null) {
                params.put("last_name", lastName);
            }
            // The DOB text is parsed as dd/MM/yyyy and sent as epoch milliseconds in a string. For
            // example, "05/03/1990" becomes midnight of 5 March 1990 in the device time zone. Text
            // that cannot be parsed sets the DOB error and abandons the submit.
            if (dobEditText.getText().toString() != null && !dobEditText.getText().toString().isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = formatter.parse(dobEditText.getText().toString());
                } catch (ParseException e) {
                    dobInputLayout.setErrorEnabled(true);
                    dobInputLayout.setError("Please enter a valid date format");
                    dobEditText.requestFocus();
                    return;
                }
                additionalParams.put("dob", String.valueOf(date.getTime()));
            }
            // Read again from the checkboxes, so the request reflects the current selection rather
            // than the gender argument; nothing is sent when no box is checked.
            gender = ValidationUtils.validateGender(maleCheckbox, femaleCheckbox, othersCheckbox);
            if (gender != null && !gender.isEmpty()) {
                additionalParams.put("gender", gender);
            }

            // The referral fields and the cookie are always sent as empty strings.
            params.put("referral_type", "");
            params.put("referral_id", "");
            params.put("cookie", "");
            // If there is no SDK or user manager, no request is made and no message is shown.
            if (ottSDK != null && ottSDK.getUserManager() != null) {
                // The encrypted call is chosen when the system features' encryptApisList marks
                // signup as "true", compared case-insensitively. Any missing level in that chain
                // falls back to the plain call.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                    // In the encrypted form, additional_params is sent as a JSON string and
                    // is_header_enrichment as the string "false"; the plain form below nests the
                    // object and sends a boolean.
                    params.put("additional_params", additionalParams.toString());
                    params.put("is_header_enrichment","false");
                    String encryptData = params.toString();
                    ottSDK.getUserManager().signupValidateEnc(params, new UserManager.UserCallback<UserResponse>() {

                        @Override
                        public void onFailure(Error error) {
                            HandleSignupFailureResponse(error);
                            // Both request forms share the response handlers; a failure is also
                            // logged with its endpoint path and formatted error text.
                            NavigationUtils.logKibanaError("SignupFragmentStep2", "API", "/service/api/v1/send", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder()), error.getMessage());


                        }

                        @Override
                        public void onSuccess(UserResponse userResponse) {
                            HandleSignupSuccessResponse(userResponse);
                        }
                    });

                } else {
                    params.put("additional_params", additionalParams);
                    params.put("is_header_enrichment",false);
                    ottSDK.getUserManager().signupValidate(params, new UserManager.UserCallback<UserResponse>() {

                        @Override
                        public void onFailure(Error error) {
                            HandleSignupFailureResponse(error);
                            NavigationUtils.logKibanaError("SignupFragmentStep2", "API", "/service/api/auth/signup/validate", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder()), error.getMessage());

                        }

                        @Override
                        public void onSuccess(UserResponse userResponse) {
                            HandleSignupSuccessResponse(userResponse);
                        }
                    });

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * redirects back depending on where the flow was started from
     */
    final void redirectBack() {
        // A flow started from payment exits through the activity's onBackPressed. Otherwise
        // navFrom picks the exit: empty, signin, signup, from_intro, nav_from_settings or
        // nav_from_home open the main activity, while the player origin and any other value return
        // a result to the caller.
        if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            ((LoadScreenActivity) getActivity()).onBackPressed();
            return;
        }
        if (navFrom.isEmpty()) {
            launchMainActivity();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            setResultMainActivity();
        } else if (navFrom.equalsIgnoreCase("signin") || navFrom.equalsIgnoreCase("signup") || navFrom.equalsIgnoreCase("from_intro") || navFrom.equalsIgnoreCase("nav_from_settings") || navFrom.equalsIgnoreCase("nav_from_home")) {
            launchMainActivity();
        } else {
            setResultMainActivity();
        }

    }

    /**
     * set result for main
     */
    final void setResultMainActivity() {
        // Returns RESULT_OK with nav_status=true to whichever activity started this one, then
        // closes it.
        Intent displayMainActivity = new Intent();
        displayMainActivity.putExtra("nav_status", true);
        getActivity().setResult(getActivity().RESULT_OK, displayMainActivity);
        getActivity().finish();
    }

    /**
     * METHOD TO TRACK EVENTS
     */

    private void trackEvent(String action) {
        // The AnalyticsV2 event name is navFromPath followed by the action. A NullPointerException
        // there is swallowed so that the second tracker still receives the event.
        try {
            AnalyticsV2.getInstance().trackEvent(navFromPath + action);
        } catch (NullPointerException e) {
        }

        // The second tracker gets the bare action, tagged with the signup source and an empty
        // attribute map.
        HashMap<String, String> params = new HashMap<>();
        CustomLog.e("SIGNUP_EVENTS", "" + action);
        AnalyticsUtils.getInstance().trackAnalyticsEvent(
                ScreenType.SIGNUP,
                null,
                null,
                null,
                action,
                AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP,
                params);
    }

    /**
     * shows or hides the social login buttons from the app configuration
     */
    private void updateFBVisibility() {
        // Three checks run in turn, and the later ones overwrite orLayout. In the end, fbButton is
        // visible only when isFacebookLoginSupported is "true", while orLayout follows
        // supportGoogleLogin alone. For example, "true" for the first and "false" for the second
        // leaves fbButton shown and orLayout hidden.
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null
                && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null
                && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("false")) {
            fbButton.setVisibility(View.GONE);
            orLayout.setVisibility(View.GONE);
        }
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null
                && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null
                && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("true")) {
            fbButton.setVisibility(View.VISIBLE);
            orLayout.setVisibility(View.VISIBLE);
        } else {
            orLayout.setVisibility(View.GONE);
            fbButton.setVisibility(View.GONE);
        }
        Configs appConfigurations = APIUtils.getUtilAppConfigurations(getContext());
        if (appConfigurations != null && appConfigurations.getSupportGoogleLogin() != null
                && appConfigurations.getSupportGoogleLogin().equalsIgnoreCase("true")) {
            mGoogleSignInButton.setVisibility(View.VISIBLE);
            orLayout.setVisibility(View.VISIBLE);
        } else {
            mGoogleSignInButton.setVisibility(View.GONE);
            orLayout.setVisibility(View.GONE);
        }
    }

    private void signInWithGoogle() {
    }

    private void startSigninWithApple() {

    }

    /**
     * Binds the views, attaches listeners and applies client and server configuration. It needs
     * resources from onAttach and ottSDK from onCreate, and onCreateView calls it only after the
     * arguments have been read.
     */
    public void initFragment(View view) {

        /**
         * To initialize all views
         */

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        termAndConditionText = (TextView) view.findViewById(R.id.termAndConditionText);
        privacyPolicyTV = (TextView) view.findViewById(R.id.privacyPolicyTV);
        emailOtpText = (TextView) view.findViewById(R.id.email_otp_text);
        mobileOtpText = (TextView) view.findViewById(R.id.mobile_otp_text);
        tv_apple = view.findViewById(R.id.tv_apple);

        emailTextInputLayout = (TextInputLayout) view.findViewById(R.id.emailTextInputLayout);
        mobileNumberTextInputLayout = (TextInputLayout) view.findViewById(R.id.mobileTextInputLayout);
        passwordTextInputLayout = (TextInputLayout) view.findViewById(R.id.passwordSupportLayout);
        confirmPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.confirmPasswordSupportLayout);
        usercountryCodeEditText = view.findViewById(R.id.userCountryCodeEditText);

        showPasswordSignUp = view.findViewById(R.id.showPasswordSignUp);
        showConfirmPasswordSignUp = view.findViewById(R.id.showConfirmPasswordSignUp);
        genderLayout = view.findViewById(R.id.genderLayout);
        mobileNameLayout = view.findViewById(R.id.mobileNameLayout);
        emailNameLayout = view.findViewById(R.id.emailNameLayout);
        userEmailText = (TextInputEditText) view.findViewById(R.id.emailEditText);
        // Each field's watcher clears that field's error as the user types.
        userEmailText.addTextChangedListener(emailTextWatcher);
        userMobileText = (TextInputEditText) view.findViewById(R.id.mobileEditText);
        userMobileText.addTextChangedListener(mobileNumTextWatcher);

        userPasswordText = (TextInputEditText) view.findViewById(R.id.passwordEditText);
        userPasswordText.addTextChangedListener(passwordTextWatcher);
        userConfirmPasswordText = (TextInputEditText) view.findViewById(R.id.confirmpasswordEditText);
        userConfirmPasswordText.addTextChangedListener(confirmPasswordTextWatcher);
        // When the flag is off, the confirm field keeps the visibility set in the layout.
        if (ClientConfiguration.confirmPasswordFieldEnable) {
            confirmPasswordTextInputLayout.setVisibility(View.VISIBLE);
            showConfirmPasswordSignUp.setVisibility(View.VISIBLE);
        }

        sign_up_button = (AppCompatButton) view.findViewById(R.id.sign_up_button);

        progressBar.setVisibility(View.GONE);
        actionSupportText = (TextView) view.findViewById(R.id.actionSupportText);
        actionSupportText.setText(getResources().getString(R.string.have_a_acct));
        sign_inTV = (TextView) view.findViewById(R.id.footerActionsignupButton);
        sign_inTV.setText(getResources().getString(R.string.sign_in));
        fbButton = (AppCompatButton) view.findViewById(R.id.facebookButton);
        orLayout = (LinearLayout) view.findViewById(R.id.or_layout);
        secondOrLayout = (LinearLayout) view.findViewById(R.id.second_or_layout);
        mGoogleSignInButton = (AppCompatButton) view.findViewById(R.id.google_sign_in_button);
        mAppleSignInButton = (LinearLayout) view.findViewById(R.id.apple_sign_in_button);
        headerTitle = (TextView) view.findViewById(R.id.headerTitle);

        dobInputLayout = (TextInputLayout) view.findViewById(R.id.dobInputLayout);
        dobEditText = (TextInputEditText) view.findViewById(R.id.dobEditText);
        maleCheckbox = (CheckBox) view.findViewById(R.id.maleCheckbox);
        femaleCheckbox = (CheckBox) view.findViewById(R.id.femaleCheckbox);
        othersCheckbox = (CheckBox) view.findViewById(R.id.othersCheckbox);
        maleCheckbox.setOnCheckedChangeListener(this);
        femaleCheckbox.setOnCheckedChangeListener(this);
        othersCheckbox.setOnCheckedChangeListener(this);
        dobEditText.addTextChangedListener(textWatcher);
        // The error icon and the end icon both open the date picker and use the same white-tinted
        // drawable, so the calendar control still works while an error is shown.
        dobInputLayout.setErrorIconOnClickListener(onClick);
        dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        dobInputLayout.setEndIconOnClickListener(onClick);
        dobInputLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getEndIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

         calendar = Calendar.getInstance();
        mOttSDK = OttSDK.getInstance();
        // The sign-in button for supportAppleLogin is shown only when that value is "true",
        // trimmed and compared case-insensitively.
        if (mOttSDK.getApplicationManager() != null && mOttSDK.getApplicationManager().getAppConfigurations() != null &&
                mOttSDK.getApplicationManager().getAppConfigurations().getSupportAppleLogin() != null &&
                mOttSDK.getApplicationManager().getAppConfigurations().getSupportAppleLogin().trim().equalsIgnoreCase("true")) {
            mAppleSignInButton.setVisibility(View.VISIBLE);
            tv_apple.setText("Sign up with Apple");
        } else {
            mAppleSignInButton.setVisibility(View.GONE);
        }
        // A configured signupTitle is used when it is not blank; otherwise the title comes from
        // the string resource.
        if (mOttSDK.getApplicationManager() !=null && mOttSDK.getApplicationManager().getAppConfigurations() != null &&
        mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle() != null && mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle().trim().length() > 0) {
            headerTitle.setText(mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle());
        } else {
            headerTitle.setText(getResources().getString(R.string.signupTitle));
        }
        // All of these clicks go through onclick, which ignores taps during its one-second lock.
        sign_inTV.setOnClickListener(onclick);
        fbButton.setOnClickListener(onclick);
        mGoogleSignInButton.setOnClickListener(onclick);
        mAppleSignInButton.setOnClickListener(onclick);

        sign_up_button.setOnClickListener(onclick);
        // The terms and privacy links are shown inside termAndConditionText instead.
        privacyPolicyTV.setVisibility(View.GONE);
        usercountryCodeEditText.setOnClickListener(onclick);
        showPasswordSignUp.setOnClickListener(onclick);
        showConfirmPasswordSignUp.setOnClickListener(onclick);
        // Focusing the country code field hides the keyboard and opens the countries dialog, so
        // the code is picked from the list rather than typed.
        usercountryCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getActivity() != null) {
                    ((LoadScreenActivity) getActivity()).hideKeyBoard(v);
                }
                // show the country picker instead of the keyboard
                if (hasFocus) {
                    HashMap<String, Object> map = new HashMap<>();
                    NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, map, SignupFragmentStep2.this);
                }
            }
        });


        // The agreement sentence gets two clickable, coloured spans, located by searching for the
        // terms and privacypolicy strings. If a string does not appear in the sentence, its span
        // is skipped.
        String text = getResources().getString(R.string.by_signing_in_you_agree_to_client_s_t_c_and_privacy_policy);
        Configs model = APIUtils.getUtilAppConfigurations(getContext());
        final SpannableString spannableText = new SpannableString(text);
        // Both link spans record EVENT_SIGNUP_PRIVACYPOLICY and open a web view with the
        // configured terms or privacy URL; the underline is forced on.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, model.getTermsConditionsPageUrl(), "Terms");


            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);

            }
        };
        ClickableSpan clickablePrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, model.getPrivacyPolicyPageUrl(), "Privacy Policy");

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);

            }
        };

        if (text.contains(getResources().getString(R.string.terms))) {

            // The span runs from the first occurrence of the terms string to its end. For example,
            // a 3-character string found at index 27 covers [27, 30); later occurrences stay
            // plain.
            spannableText.setSpan(clickableSpan, spannableText.toString().indexOf(getResources().getString(R.string.terms)),  text.indexOf(getResources().getString(R.string.terms)) + String.valueOf(getResources().getString(R.string.terms)).length(), 0);

            ForegroundColorSpan colourSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color));
            spannableText.setSpan(colourSpan, spannableText.toString().indexOf(getResources().getString(R.string.terms)),   text.indexOf(getResources().getString(R.string.terms)) + String.valueOf(getResources().getString(R.string.terms)).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (text.contains(getResources().getString(R.string.privacypolicy))) {
            spannableText.setSpan(clickablePrivacySpan, spannableText.toString().indexOf(getResources().getString(R.string.privacypolicy)),  text.indexOf(getResources().getString(R.string.privacypolicy)) + String.valueOf(getResources().getString(R.string.privacypolicy)).length(), 0);

            ForegroundColorSpan colourSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color));
            spannableText.setSpan(colourSpan, spannableText.toString().indexOf(getResources().getString(R.string.privacypolicy)), text.indexOf(getResources().getString(R.string.privacypolicy)) + String.valueOf(getResources().getString(R.string.privacypolicy)).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        //CODE CHECK FOR SHOWING GOOGLE AND FB LOGIN BUTTON
        updateFBVisibility();

        termAndConditionText.setText(spannableText);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // drawn but do not respond.
        termAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());

        // The shared country list may still be loading; in that case onCountryCodeResponseReceived
        // fills the code field when the list arrives.
        if (OTTApplication.countries.size() == 0) { // country list not loaded yet
            UiUtils.countryCodeList(mactivty, this);
        } else {
            setSpinnerValues();
        }
        // The same ClientConfiguration flags decide whether perform_signup validates the mobile
        // and email fields.
        if (ClientConfiguration.isShowMobileField) {
            mobileNameLayout.setVisibility(View.VISIBLE);

        } else {
            mobileNameLayout.setVisibility(View.GONE);
        }


        if (ClientConfiguration.isShowEmailField) {
            emailNameLayout.setVisibility(View.VISIBLE);

        } else {
            emailNameLayout.setVisibility(View.GONE);
        }
        // The OTP helper text follows otpVerificationOrder: "email" shows the email hint and
        // "mobile" shows the mobile hint. Any other value, or a missing one, hides both. In the
        // "email" and "mobile" cases the other hint is left untouched and keeps its layout
        // visibility.
        if (ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getSystemFeaturesData() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null &&
                ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null &&
                ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder() != null &&
                !ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().trim().isEmpty()) {

            if (ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("email")) {
                emailOtpText.setText(getResources().getString(R.string.otp_helper_email_text));
                emailOtpText.setVisibility(View.VISIBLE);
            } else if (ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("mobile")) {
                mobileOtpText.setText(getResources().getString(R.string.otp_helper_mobile_text));
                mobileOtpText.setVisibility(View.VISIBLE);
            } else {
                emailOtpText.setVisibility(View.GONE);
                mobileOtpText.setVisibility(View.GONE);
            }

        } else {
            emailOtpText.setVisibility(View.GONE);
            mobileOtpText.setVisibility(View.GONE);
        }
        if (ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getSystemFeaturesData() != null && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields() != null &&
                ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields().getFields() != null) {
            // Age and gender codes: "0" hides the field, "1" shows it as optional, "2" shows it
            // and makes it mandatory through isDOB or isGender, and any other non-blank value
            // hides it. When a code is missing or blank, the view keeps its layout visibility and
            // the flag stays false.
            Fields fields = ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields().getFields();
            if (fields.getAge() != null && !fields.getAge().trim().isEmpty()) {
                String age = fields.getAge();
                //0 = No field , 1= Optional , 2= Mandatory
                if (age.equals("0")) {
                    dobInputLayout.setVisibility(View.GONE);
                } else if (age.equals("1")) {
                    dobInputLayout.setVisibility(View.VISIBLE);
                } else if (age.equals("2")) {
                    dobInputLayout.setVisibility(View.VISIBLE);
                    isDOB = true;
                } else {
                    dobInputLayout.setVisibility(View.GONE);
                }
            }
            if (fields.getGender() != null && !fields.getGender().trim().isEmpty()) {
                String gender = fields.getGender();
                //0 = No field , 1= Optional , 2= Mandatory
                if (gender.equals("0")) {
                    genderLayout.setVisibility(View.GONE);
                } else if (gender.equals("1")) {
                    genderLayout.setVisibility(View.VISIBLE);
                } else if (gender.equals("2")) {
                    genderLayout.setVisibility(View.VISIBLE);
                    isGender = true;
                } else {
                    genderLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    private TextView actionSupportText;

    /**
     * To handle clicks on views
     */

    public View.OnClickListener onclick = new View.OnClickListener() {

        // Casts the host to LoadScreenActivity to use its shared click lock.
        @Override
        public void onClick(View v) {
            LoadScreenActivity detailsActivity = (LoadScreenActivity) getActivity();

            // Acts only while the activity's isClicked is true. It clears the flag at once and
            // posts isClickedRunnable for 1000 ms later, so a second tap in that window is
            // dropped.
            if (detailsActivity.isClicked) {
                detailsActivity.isClicked = false;
                detailsActivity.ClickHandler.postDelayed(detailsActivity.isClickedRunnable, 1000L);

                switch (v.getId()) {

                    case R.id.privacyPolicyTV:
                        trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
                        break;
                    case R.id.userCountryCodeEditText:
                    case R.id.mobileCodeLayout:
                        HashMap<String, Object> map = new HashMap<>();
                        NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, map, SignupFragmentStep2.this);
                        break;
                    case R.id.footerActionsignupButton:
                        // Pops one back-stack entry, if there is one, before opening the sign-in
                        // screen with the same arguments.
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        trackEvent(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SIGNIN, getArguments());
                        break;
                    case R.id.sign_up_button:

                        if (getActivity() != null) {
                            ((LoadScreenActivity) getActivity()).hideKeyBoard();
                        }
                        // The tap is tracked before validation, so every press is counted,
                        // including ones that fail a check.
                        trackEvent(AnalyticsUtils.EVENT_SIGNUP_CLICKS);
                        perform_signup();
                        break;
                    case R.id.showPasswordSignUp:
                        // The toggle's label shows the current state. When it reads R.string.hide,
                        // the password is masked again with input type 129, which is
                        // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD (1 + 128). Otherwise
                        // the password is shown as plain text and the label switches to hide.
                        if (showPasswordSignUp.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                            showPasswordSignUp.setText(getActivity().getResources().getString(R.string.show));
                            userPasswordText.setInputType(129);
                            userPasswordText.setTypeface(typefacePassword);

                            if (!TextUtils.isEmpty(userPasswordText.getText()))
                                userPasswordText.setSelection(userPasswordText.length());
                        } else {

                            showPasswordSignUp.setText(getActivity().getResources().getString(R.string.hide));
                            userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                            userPasswordText.setTypeface(typefacePassword);
                            if (!TextUtils.isEmpty(userPasswordText.getText()))
                                userPasswordText.setSelection(userPasswordText.length());

                        }

                        break;
                    case R.id.showConfirmPasswordSignUp:
                        // Same show/hide toggle as above, applied to the confirm password field
                        // and its own label.
                        if (showConfirmPasswordSignUp.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                            showConfirmPasswordSignUp.setText(getActivity().getResources().getString(R.string.show));
                            userConfirmPasswordText.setInputType(129);
                            userConfirmPasswordText.setTypeface(typefacePassword);

                            if (!TextUtils.isEmpty(userConfirmPasswordText.getText()))
                                userConfirmPasswordText.setSelection(userConfirmPasswordText.length());
                        } else {
                            showConfirmPasswordSignUp.setText(getActivity().getResources().getString(R.string.hide));
                            userConfirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                            userConfirmPasswordText.setTypeface(typefacePassword);
                            if (!TextUtils.isEmpty(userConfirmPasswordText.getText()))
                                userConfirmPasswordText.setSelection(userConfirmPasswordText.length());

                        }

                        break;

                    case R.id.facebookButton:
                        break;

                    case R.id.google_sign_in_button:
                        signInWithGoogle();
                        break;
                    case R.id.apple_sign_in_button:
                        startSigninWithApple();
                        break;

                }
            }

        }
    };

    @Override
    public void itemClicked(boolean addorUpdate, int pos, int index) {
    }

    /**
     * The host must implement FragmentCallback, or the cast fails. Storing "signin" as "signup"
     * makes the rest of the class treat both origins alike.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mactivty = getActivity();
        resources = activity.getResources();
        fragmentCallback = (FragmentCallback) activity;
        if ((getArguments() != null) && (getArguments().getString(NavigationConstants.NAV_FROM) != null)) {
            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
        }
        if (navFrom.equalsIgnoreCase("signin")) {
            navFrom = "signup";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ottSDK = OttSDK.getInstance();
        headerEnrichedNumber = Preferences.instance(getActivity()).getMobileNumberFromHeader();
        if (headerEnrichedNumber != null) {
            if (headerEnrichedNumber.length() > 10) {
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber.substring(2, headerEnrichedNumber.length()));
            } else {
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so no layout params from the container are
        // applied to the root.
        signupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.signup_fragment_step_2, null);
        Bundle bundle = getArguments();


        // Each optional argument falls back to a default when it is absent: empty strings for the
        // paths, false for the transactional flag, and null for the names, dob and gender.
        if (bundle != null && bundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
            navFromPath = bundle.getString(NavigationConstants.NAV_FROM_PATH);
        } else {
            navFromPath = "";
        }

        if (bundle != null && bundle.containsKey(NavigationConstants.TRANSACTIONALPACK)) {
            isTransactionalPack = bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK);
        } else {
            isTransactionalPack = false;

        }
        if (bundle != null && bundle.containsKey(NavigationConstants.PAGEPATH)) {
            pagePath = bundle.getString(NavigationConstants.PAGEPATH);
        } else {
            pagePath = "";
        }
        if (bundle != null && bundle.containsKey("purchaseItem")) {
            purchaseItem = bundle.getParcelable("purchaseItem");
        }
        if (bundle != null && bundle.containsKey("firstName")) {
            firstName = bundle.getString("firstName");
        }
        if (bundle != null && bundle.containsKey("lastName")) {
            lastName = bundle.getString("lastName");
        }

        if (bundle != null && bundle.containsKey("dob")) {
            dob = bundle.getString("dob");
        }

        if (bundle != null && bundle.containsKey("gender")) {
            gender = bundle.getString("gender");
        }
        // An ITEM argument, when present, becomes map, which later routes a successful signup to
        // payments.
        if (bundle.getSerializable(NavigationConstants.ITEM) != null)
            map = (HashMap<String, Object>) bundle.getSerializable(NavigationConstants.ITEM);

        // Runs only after every argument has been copied, because initFragment and the handlers
        // read these fields.
        initFragment(signupView);
        return signupView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set through the FragmentCallback captured in onAttach, and the activity's
        // client logo is shown again on every resume.
        fragmentCallback.setTitle(resources.getString(R.string.sign_up));
        ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
    }

    private LinearLayout mAppleSignInButton;

    /**
     * Raw HashMap from the ITEM argument; only whether it is null is checked.
     */
    private HashMap map;

    private void setSpinnerValues() {
        // Passes position -1, unlike itemClicked, which passes the dialog row.
        UiUtils.getCountryText(getActivity(), usercountryCodeEditText, -1);
    }

    private TextInputLayout dobInputLayout;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a 10-character entry is checked, and only for slashes at indexes 2 and 5. So
            // "05/03/1990" passes, "05-03-1990" shows the error, and shorter partial input clears
            // it. Full date parsing waits for perform_signup.
            String enteredDate = dobEditText.getText().toString();
            if(enteredDate.trim().length() == 10) {
                if(!((enteredDate.charAt(2) == '/') && (enteredDate.charAt(5) == '/'))){
                    dobInputLayout.setErrorEnabled(true);
                    dobInputLayout.setError("Please enter a valid date format");
                    dobEditText.requestFocus();
                   return;
                }
            }
            dobInputLayout.setErrorEnabled(false);
            dobInputLayout.setError("");
            // The error icon drawable and its tint are set again after clearing the error, so the
            // calendar icon keeps its look.
            dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
            dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        }
    };

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker starts at calendar's date, and setMaxDate below makes today the latest
            // selectable day.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so it is incremented, and the day and
                            // month are zero-padded to two digits. For example, day 5, month index
                            // 2 and year 1990 give "05/03/1990", which both the DOB watcher and
                            // the dd/MM/yyyy parser in perform_signup accept.
                            dobEditText.setText(new StringBuilder()
                                    .append(dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)).append("/")
                                    .append(monthOfYear > 8 ? (monthOfYear + 1) : "0" + (monthOfYear + 1)).append("/")
                                    .append(year));
                        }
                    }, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    };

    /**
     * Checking one box unchecks the other two, like a radio group, but unchecking a box changes
     * nothing else, so it is possible for no box to be selected. Each setChecked(false) re-enters
     * this method with isChecked false, which stops there.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.maleCheckbox:
                if (isChecked) {
                    othersCheckbox.setChecked(false);
                    femaleCheckbox.setChecked(false);
                }
                break;
            case R.id.femaleCheckbox:
                if (isChecked) {
                    othersCheckbox.setChecked(false);
                    maleCheckbox.setChecked(false);
                }

                break;
            case R.id.othersCheckbox:
                if (isChecked) {
                    femaleCheckbox.setChecked(false);
                    maleCheckbox.setChecked(false);
                }
                break;
        }
    }

    private TextWatcher mobileNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the mobile error as soon as the number changes.
            mobileNumberTextInputLayout.setErrorEnabled(false);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the email error as soon as the address changes.
            emailTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Read from preferences in onCreate; its validity is stored in isValidNumberFromHeader.
     */
    private String headerEnrichedNumber = null;
    private boolean isValidNumberFromHeader = false;

    /**
     * Called when the list requested by UiUtils.countryCodeList arrives; it fills the code field
     * just as initFragment does when the list is already loaded.
     */
    @Override
    public void onCountryCodeResponseReceived() {
        setSpinnerValues();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
