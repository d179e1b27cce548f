/*
 * Collects a user's contact details, an email and a mobile number with a country code, plus an
 * optional date of birth and gender, then either validates a social-login sign-up or requests an
 * OTP for a new mobile number. onAttach and onCreateView read the navigation and social-login
 * values from the fragment arguments. initFragment then binds the views and decides which fields
 * show, using client flags and system-feature settings from the SDK preferences. Tapping save runs
 * local checks in a fixed order before calling signupValidate or generateOTP. The server's action
 * code or the OTP result decides whether the user goes to an OTP screen, back to the caller, or to
 * the main activity.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.EmptySuccessHandler;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.systemfeatures.Fields;
import com.evberen.ottsdk.model.user.UserResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own listener for three things: DialogListener receives the country picked in the
 * countries dialog, CountryCodeListener learns when the country list has loaded, and
 * OnCheckedChangeListener keeps the gender boxes exclusive.
 */
public class UpdateEmailMobileNoFragment extends Fragment implements DialogListener, UiUtils.CountryCodeListener, CompoundButton.OnCheckedChangeListener {

    private View newMobileNumberFragmentView;
    private TextInputLayout countryCodeLayout;
    private TextInputLayout mobileNumberLayout;
    private TextInputLayout mobileEmailTextInputLayout;
    private TextInputEditText mobileNumberText;
    private TextInputEditText userEmailMobileEdittext;
    private TextInputEditText usercountryCodeEditText;
    private AppCompatButton saveChangesmobile;
    private TextView tv_header;
    private TextView tv_sub_header;
    private TextInputLayout dobInputLayout;
    private TextInputEditText dobEditText;
    private CheckBox maleCheckbox,femaleCheckbox,othersCheckbox;
    private RelativeLayout genderLayout;
    public LinearLayout newMobileRelativeLayout;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Filled from the shared calendar each time the date picker opens, and used only as the
     * picker's starting date.
     */
    private int year, month, day;
    /**
     * Both start as empty strings, so the equalsIgnoreCase and isEmpty calls in redirectBack have
     * a value to work on. onCreateView resets each to "" when its argument key is absent.
     */
    private String navFrom = "", navFromPath = "";
    /**
     * email has three states with different effects: null when the bundle has no email key, blank
     * when the social provider gave none, or a real address. The blank state alone turns on email
     * validation and lets the typed address replace it.
     */
    private String email, socialLoginId, name, login_type, userMobileNumber, userEmail;
    private Activity activity;
    private LineSpinFadeLoaderView progressBar;
    private OttSDK ottSDK;
    private Resources resources;
    private FragmentCallback fragmentCallback;
    /**
     * Static, so one list is shared by every instance of this fragment. The country-code dialog
     * receives it as its list.
     */
    public static ArrayList<Country> countryArrayList = new ArrayList<>();
    public String gender;
    /**
     * Set true only when the matching user-field setting is "2"; that makes the field mandatory
     * when save is pressed.
     */
    public boolean isDOB,isGender;

    /**
     * Must run after the layout is inflated, because every lookup goes through
     * newMobileNumberFragmentView. It must also run after login_type and email are read from the
     * arguments, because the header text depends on them.
     */
    private void initFragment() {
        tv_header = newMobileNumberFragmentView.findViewById(R.id.tv_header);
        countryCodeLayout = newMobileNumberFragmentView.findViewById(R.id.countryCodeLayout);
        mobileNumberLayout = newMobileNumberFragmentView.findViewById(R.id.newMobileLayout);
        mobileEmailTextInputLayout = newMobileNumberFragmentView.findViewById(R.id.mobileEmailTextInputLayout);
        mobileNumberText = newMobileNumberFragmentView.findViewById(R.id.userMobile_editText);
        userEmailMobileEdittext = newMobileNumberFragmentView.findViewById(R.id.userEmailMobileEdittext);
        usercountryCodeEditText = newMobileNumberFragmentView.findViewById(R.id.usercountryCodeEditText);
        saveChangesmobile = newMobileNumberFragmentView.findViewById(R.id.saveChangesmobile);
        tv_sub_header = newMobileNumberFragmentView.findViewById(R.id.tv_sub_header);
        progressBar = newMobileNumberFragmentView.findViewById(R.id.progressBar);
        showProgress(false);
        usercountryCodeEditText.setOnClickListener(onClickListener);
        dobInputLayout = newMobileNumberFragmentView.findViewById(R.id.dobInputLayout);
        dobEditText = newMobileNumberFragmentView.findViewById(R.id.dobEditText);
        maleCheckbox = newMobileNumberFragmentView.findViewById(R.id.maleCheckbox);
        femaleCheckbox = newMobileNumberFragmentView.findViewById(R.id.femaleCheckbox);
        othersCheckbox = newMobileNumberFragmentView.findViewById(R.id.othersCheckbox);
        genderLayout = newMobileNumberFragmentView.findViewById(R.id.genderLayout);
        newMobileRelativeLayout=newMobileNumberFragmentView.findViewById(R.id.newMobileRelativeLayout);
        // Captured once here, so the date picker later opens on the date this screen was set up,
        // not the date the user taps the icon.
        calendar = Calendar.getInstance();
        maleCheckbox.setOnCheckedChangeListener(this);
        femaleCheckbox.setOnCheckedChangeListener(this);
        othersCheckbox.setOnCheckedChangeListener(this);
        dobEditText.addTextChangedListener(textWatcher);
        mobileNumberText.addTextChangedListener(mobileNumTextWatcher);
        // Both the error icon and the end icon open the date picker. The error icon takes the end
        // icon's place while an error shows, so the picker stays reachable. Each icon gets the
        // same drawable, tinted white.
        dobInputLayout.setErrorIconOnClickListener(onClick);
        dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        dobInputLayout.setEndIconOnClickListener(onClick);
        dobInputLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getEndIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);


        // Only facebook and google logins change the header here. A non-empty email is prefilled
        // and locked, a blank email gets the mobile-only header, and a null email keeps the
        // layout's default text.
        if (login_type != null && login_type.equalsIgnoreCase("facebook") || login_type != null && login_type.equalsIgnoreCase("google")) {
            if (email != null && !email.trim().equals("")) {
                userEmailMobileEdittext.setText(email);
                userEmailMobileEdittext.setEnabled(false);
                tv_header.setText(getText(R.string.enterEmailMobileText));
            } else if (email != null && email.trim().equals("")) {
                tv_header.setText(getText(R.string.enterMobileText));
            }
        }

        // onCreate normally sets ottSDK already; this re-fetches it only if it is still null.
        if(ottSDK == null) {
            ottSDK = OttSDK.getInstance();
        }
        // Each level of the settings chain is null-checked before use. The sub header shows only
        // for an OTP order of exactly "email" or "mobile"; any other value, a blank value or a
        // missing chain hides it.
        if(ottSDK.getPreferenceManager() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder() != null
                && !ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().trim().isEmpty()){
            if(ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("email")) {
                tv_sub_header.setText(getResources().getString(R.string.otp_helper_email_text));
            }else if(ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("mobile")){
                tv_sub_header.setText(getResources().getString(R.string.otp_helper_mobile_text));
            }else {
                tv_sub_header.setVisibility(View.GONE);
            }
        }else {
            tv_sub_header.setVisibility(View.GONE);
        }

        // These two client flags also gate the save checks below, so a hidden field is never
        // validated.
        if(ClientConfiguration.isShowEmailField){
            mobileEmailTextInputLayout.setVisibility(View.VISIBLE);
        }else{
            mobileEmailTextInputLayout.setVisibility(View.GONE);
        }

        if(ClientConfiguration.isShowMobileField){
            newMobileRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            newMobileRelativeLayout.setVisibility(View.GONE);
        }

        // For both age and gender, "0" hides the field, "1" shows it as optional, "2" shows it and
        // makes it required, and any other value hides it. A missing or blank setting leaves the
        // layout's own visibility untouched.
        if(ottSDK.getPreferenceManager() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields().getFields() != null) {
            Fields fields = ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getUserfields().getFields();
            if (fields.getAge() != null && !fields.getAge().trim().isEmpty()) {
                String DOBString = fields.getAge();
                if (DOBString.equals("0")) {
                    dobInputLayout.setVisibility(View.GONE);
                } else if (DOBString.equals("1")) {
                    dobInputLayout.setVisibility(View.VISIBLE);
                } else if (DOBString.equals("2")) {
                    dobInputLayout.setVisibility(View.VISIBLE);
                    isDOB = true;
                } else {
                    dobInputLayout.setVisibility(View.GONE);
                }
            }

            if (fields.getGender() != null && !fields.getGender().trim().isEmpty()) {
                String genderString = fields.getGender();
                if (genderString.equals("0")) {
                    genderLayout.setVisibility(View.GONE);
                } else if (genderString.equals("1")) {
                    genderLayout.setVisibility(View.VISIBLE);
                } else if (genderString.equals("2")) {
                    genderLayout.setVisibility(View.VISIBLE);
                    isGender = true;
                } else {
                    genderLayout.setVisibility(View.GONE);
                }
            }

            // Runs after the social-login header logic, so it overrides that header whenever
            // either extra field is visible.
            if(dobInputLayout.getVisibility() == View.VISIBLE || genderLayout.getVisibility() == View.VISIBLE){
                tv_header.setText(getText(R.string.socila_login_sub_title));
            }

        }

        // Attached only after all visibility choices are made.
        saveChangesmobile.setOnClickListener(onClickListener);

    }


    // handles the country code picker and the save button
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves two views, and the branch is chosen by view id.
            int i = v.getId();
            if (i == R.id.usercountryCodeEditText) {
                // The dialog gets the list under the key "countriesList", and the chosen row comes
                // back through itemClicked with the HashMap signature.
                HashMap<String, ArrayList<Country>> params = new HashMap<>();
                params.put("countriesList", countryArrayList);
                NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, params, UpdateEmailMobileNoFragment.this);

            } else if (i == R.id.saveChangesmobile) {
                // The email text is always read, even when the email field is hidden.
                userEmail = userEmailMobileEdittext.getText().toString().trim();
                if(ClientConfiguration.isShowMobileField) {
                    // The country code text and the local number are joined, for example a code
                    // followed by "9876543210". The result is passed through UtilsBase.checkNumber
                    // and trimmed. When the mobile field is hidden, userMobileNumber keeps
                    // whatever value it had before.
                    userMobileNumber = usercountryCodeEditText.getText().toString() + mobileNumberText.getText().toString();
                    userMobileNumber = UtilsBase.checkNumber(userMobileNumber).trim();
                }
                if(ClientConfiguration.isShowEmailField){
                    // Email is checked only when the bundle's email is blank. A null email or a
                    // provider-supplied address skips both the empty check and the format check.
                    if(email != null && email.trim().equals("")) {
                        if(userEmail.length() == 0){
                            mobileEmailTextInputLayout.setErrorEnabled(true);
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                            return;
                        }else if(!ValidationUtils.isValidEmail(userEmail)){
                            mobileEmailTextInputLayout.setErrorEnabled(true);
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                            return;
                        }
                    }
                }
                if(ClientConfiguration.isShowMobileField) {
                    // The length rule applies to the local number alone, without the country code,
                    // after trimming. For example, 7 characters fail, 8 to 10 pass, and 11 fail.
                    // Unlike the email path, this path does not call setErrorEnabled; the text
                    // watcher clears the error on the next edit.
                    if (userMobileNumber != null && (mobileNumberText.getText().toString().trim().length() < 8 || mobileNumberText.getText().toString().trim().length() > 10)) {
                        mobileNumberLayout.setError(resources.getString(R.string.errorWrongMobileField));
                        return;
                    }
                }

                // Checks run in order and stop at the first failure: email, mobile, date of birth,
                // then gender. Gender is checked only when it is required.
                if (!ValidationUtils.validateDOB(getContext(),dobInputLayout,dobEditText,isDOB)){
                    return;
                }else if (isGender){
                    if (ValidationUtils.validateGender(maleCheckbox, femaleCheckbox, othersCheckbox).trim().isEmpty()) {
                        Toast.makeText(getActivity(),"Please select the gender",Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // apple is accepted here but not in initFragment's header logic. Any other login
                // type, or none, takes the new-mobile OTP branch below.
                if (login_type != null && (login_type.equalsIgnoreCase("facebook") || login_type.equalsIgnoreCase("google") || login_type.equalsIgnoreCase("apple"))) {
                    if (email != null && email.trim().equals("")) {
                        // A blank provider email is replaced with the raw typed text, not the
                        // trimmed userEmail.
                        email = userEmailMobileEdittext.getText().toString();
                    }
                    try {
                        JSONObject body = new JSONObject();
                        JSONObject addtionalParams = new JSONObject();
                        JSONObject otherlogin = new JSONObject();
                        // Email and mobile are added only when non-empty, while password, referral
                        // fields and cookie are always sent as empty strings.
                        if (email != null && email.length() > 0) {
                            body.put("email", email);
                        }
                        body.put("password", "");
                        if (userMobileNumber != null && userMobileNumber.length() > 0) {
                            body.put("mobile", userMobileNumber);
                        }

                        // The social id is keyed by provider name. Any type other than facebook or
                        // apple falls through to the google key; in this branch that can only be
                        // google.
                        if (login_type.equalsIgnoreCase("facebook")) {
                            otherlogin.put("facebook", socialLoginId);
                        } else if (login_type.equalsIgnoreCase("apple")) {
                            otherlogin.put("apple", socialLoginId);
                        } else {
                            otherlogin.put("google", socialLoginId);
                        }
                        body.put("other_login", otherlogin);
                        body.put("referral_type", "");
                        body.put("referral_id", "");
                        body.put("cookie", "");
                        body.put("is_header_enrichment", false);

                        // The typed date is parsed as dd/MM/yyyy in the device's default time zone
                        // and sent as epoch milliseconds in a string. For example, "05/03/1990"
                        // becomes the millisecond value of local midnight on that day.
                        if (!dobEditText.getText().toString().isEmpty()) {
                            Date date = null;
                            final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            try {
                                date = dateFormat.parse(dobEditText.getText().toString());
                            } catch (ParseException e) {
                            }
                            addtionalParams.put("dob", String.valueOf(date.getTime()));
                        }
                        // Reuses the validator to read which box is checked; the gender is added
                        // only when one is.
                        gender = ValidationUtils.validateGender(maleCheckbox, femaleCheckbox, othersCheckbox);
                        if (gender != null && !gender.isEmpty()) {
                            addtionalParams.put("gender", gender);
                        }

                        body.put("additional_params", addtionalParams);

                        // No progress indicator is shown for this request, unlike the OTP branch.
                        ottSDK.getUserManager().signupValidate(body, new UserManager.UserCallback<UserResponse>() {
                            @Override
                            public void onEmptySuccess() {
                                EmptySuccessHandler.handle(this);
                            }

                            @Override
                            public void onSuccess(UserResponse response) {
                                // The callback can arrive after the fragment is detached, so it
                                // does nothing then.
                                if (getActivity() == null) {
                                    return;
                                }
                                String reference = "";
                                if(response.getValidateUserDetails() != null) {
                                    reference = response.getValidateUserDetails().getReferenceKey();
                                }
                                // A missing action code is treated as 5, the finish-without-OTP
                                // path.
                                if (response.getActionCode() == null) {
                                    response.setActionCode(5);
                                }
                                // Codes 1 and 2 send the mobile number to the OTP screen, and
                                // codes 3 and 4 send the email. Codes 2 and 4 differ from 1 and 3
                                // only by passing true for the boolean argument. Codes outside 1
                                // to 5 do nothing.
                                if (response.getActionCode() == 1) {
                                    NavigationUtils.onBoardOTPNavigation(getActivity(), userMobileNumber, OTPType.SIGNUP_OTP, "signup", navFromPath, reference, false, getArguments());
                                } else if (response.getActionCode() == 2) {
                                    NavigationUtils.onBoardOTPNavigation(getActivity(), userMobileNumber, OTPType.SIGNUP_OTP, "signup", navFromPath, reference, true, getArguments());
                                } else if (response.getActionCode() == 3) {
                                    NavigationUtils.onBoardOTPNavigation(getActivity(), email, OTPType.SIGNUP_OTP, "signup", navFromPath, reference, false, getArguments());
                                } else if (response.getActionCode() == 4) {
                                    NavigationUtils.onBoardOTPNavigation(getActivity(), email, OTPType.SIGNUP_OTP, "signup", navFromPath, reference, true, getArguments());
                                } else if (response.getActionCode() == 5) {
                                    if(response.getUserDetails() != null
                                            && response.getUserDetails().getLanguages() != null){
                                        // Stores the user's language choices before leaving the
                                        // screen.
                                        OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(response.getUserDetails().getLanguages());
                                    }
                                    // Casting assumes the host is LoadScreenActivity. In the
                                    // payment flow the activity gets result code 12 before going
                                    // back.
                                    if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                                        getActivity().setResult(12);
                                        ((LoadScreenActivity) getActivity()).onBackPressed();
                                        return;
                                    } else {
                                        redirectBack();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Failure is only logged, with the endpoint path and a formatted
                                // message; the user sees no toast on this path.
                                NavigationUtils.logKibanaError("UpdateEmailMobileNoFragment", "API", "/service/api/auth/signup/validate", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 0, "")), error.getMessage());

                            }
                        });
                    } catch (Exception ae) {
                        // Catches anything thrown while building the JSON body or starting the
                        // request, and shows a generic toast.
                        Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Shown before the request, and hidden again in both the success and the
                    // failure callback.
                    showProgress(true);
                    OttSDK.getInstance().getUserManager().generateOTP(userMobileNumber, OTPType.NEW_MOBILE.getValue(), new UserManager.UserCallback<OTP>() {

                        @Override
                        public void onSuccess(OTP otp) {
                            if(getActivity() == null){
                                return;
                            }
                            showProgress(false);
                            String getOTP = otp.getMessage();
                            // The server's OTP message is shown as a short toast before moving to
                            // the OTP screen.
                            Toast.makeText(activity, getOTP, Toast.LENGTH_SHORT).show();
                            // This overload takes no reference key, unlike the sign-up navigation
                            // above.
                            NavigationUtils.onBoardOTPNavigation(getActivity(), userMobileNumber,
                                    OTPType.NEW_MOBILE, "updatemobile", "Updatemobile", getArguments());
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if(getActivity() == null) {
                                return;
                            }
                            showProgress(false);
                            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                            NavigationUtils.logKibanaError("UpdateEmailMobileNoFragment", "API", "/service/api/auth/get/otp", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                        }

                        @Override
                        public void onEmptySuccess() {
                            EmptySuccessHandler.handle(this);
                        }
                    });
                }
            }
        }
    };

    // opens the main screen and closes the current activity
    private void launchMainActivity() {
        // The fromSignup extra is added only when navFrom is "signup" and a logged-in user exists.
        // The host activity is then finished, so back does not return to it.
        Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
        if (navFrom != null && navFrom.equalsIgnoreCase("signup")) {
            if (ottSDK.getPreferenceManager().getLoggedUser() != null) {
                intent.putExtra("fromSignup", true);
            }
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The given bundle becomes the fragment's arguments as is; onAttach and onCreateView read
     * nav_from, nav path, email, id, name and login_type from it.
     */
    public static UpdateEmailMobileNoFragment newInstance(ScreenType type, Bundle bundle) {
        UpdateEmailMobileNoFragment newMobileNumberFragment = new UpdateEmailMobileNoFragment();
        Bundle args = new Bundle();
        newMobileNumberFragment.setArguments(bundle);
        return newMobileNumberFragment;
    }

    // clears the mobile number error whenever the text changes
    private TextWatcher mobileNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears the mobile length error set by the save check.
            mobileNumberLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Checked in priority order. The payment flow always wins. An empty navFrom and the listed
     * sign-in, intro, settings and home sources open the main activity. The player source and any
     * unlisted source return a result to the caller instead.
     */
    private void redirectBack() {
        if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            ((LoadScreenActivity) getActivity()).onBackPressed();
        } else if (navFrom.isEmpty()) {
            launchMainActivity();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            setResultMainActivity();
        } else if (navFrom.equalsIgnoreCase("signin") || navFrom.equalsIgnoreCase("from_intro") || navFrom.equalsIgnoreCase("nav_from_settings") || navFrom.equalsIgnoreCase("nav_from_home")) {
            launchMainActivity();
        } else {
            setResultMainActivity();
        }
    }

    // Set result code and close the activity
    private void setResultMainActivity() {
        // The caller receives RESULT_OK with nav_status true; the host activity is then finished.
        Intent intent = new Intent();
        intent.putExtra("nav_status", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void itemClicked(boolean enabled, int pos, HashMap<String, String> param) {
        // Writes the country at the chosen position into the code field, then moves focus to the
        // number so typing can continue.
        UiUtils.getCountryText(getActivity(), usercountryCodeEditText, pos);
        mobileNumberText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
        if (getArguments() != null && getArguments().getString(NavigationConstants.NAV_FROM) != null) {
            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box unchecks the other two. Unchecking never touches the others, so zero or
        // one box is checked. The nested setChecked(false) calls re-enter this method with
        // isChecked false and change nothing further.
        switch (buttonView.getId()) {
            case R.id.maleCheckbox:
                if (isChecked) {
                    femaleCheckbox.setChecked(false);
                    othersCheckbox.setChecked(false);
                }
                break;
            case R.id.femaleCheckbox:
                if (isChecked) {
                    maleCheckbox.setChecked(false);
                    othersCheckbox.setChecked(false);
                }
                break;
            case R.id.othersCheckbox:
                if (isChecked) {
                    maleCheckbox.setChecked(false);
                    femaleCheckbox.setChecked(false);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so initFragment, run later from onCreateView, normally finds it set.
        ottSDK = OttSDK.getInstance();
    }

    // invoked during the creation of the fragment's view hierarchy
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container, as the fragment manager adds it.
        newMobileNumberFragmentView = inflater.inflate(R.layout.update_email_mobile_no, container, false);
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
        }
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
            navFromPath = bundle.getString(NavigationConstants.NAV_FROM_PATH);
        } else {
            navFromPath = "";
        }
        if (bundle != null && bundle.containsKey(NavigationConstants.NAV_FROM)) {
            navFrom = bundle.getString(NavigationConstants.NAV_FROM);
        } else {
            navFrom = "";
        }
        if (bundle != null && bundle.containsKey("email")) {
            email = bundle.getString("email");
        }
        if (bundle != null && bundle.containsKey("id")) {
            socialLoginId = bundle.getString("id");
        }
        if (bundle != null && bundle.containsKey("name")) {
            name = bundle.getString("name");
        }

        if (bundle != null && bundle.containsKey("login_type")) {
            login_type = bundle.getString("login_type");
        }
        initFragment();
        // If the application's country list is empty, it is loaded first and
        // onCountryCodeResponseReceived fills the field later. Otherwise the field is filled at
        // once.
        if(OTTApplication.countries.size() == 0){
            UiUtils.countryCodeList(activity,this);
        }else {
            setSpinnerValues();
        }
        return newMobileNumberFragmentView;
    }

    /**
     * Null-safe. The instanceof test is also false for null, so the animation calls never run
     * without a view.
     */
    public void showProgress(boolean state) {
        if (progressBar != null) {
            progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
        }
        if (progressBar instanceof LineSpinFadeLoaderView) {
            if (state) {
                progressBar.startAnimation();
            } else {
                progressBar.stopAnimation();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The format is flagged only once the text is exactly 10 characters after trimming.
            // Slashes must sit at index 2 and 5: "12/05/1990" passes, while "12-05-1990" shows the
            // error. Shorter text never shows this error while the user is still typing.
            String dateFormatString = dobEditText.getText().toString();
            if ((dateFormatString.trim().length() == 10) && (dateFormatString.charAt(2) != '/' || dateFormatString.charAt(5) != '/')) {

                dobInputLayout.setErrorEnabled(true);
                dobInputLayout.setError("Please enter a valid date format");
                dobEditText.requestFocus();

            } else {
                dobInputLayout.setErrorEnabled(false);
                dobInputLayout.setError("");
                // Restores the icon and white tint each time the error clears.
                dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }
    };

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads the date captured when the fragment was set up, so the picker opens on that
            // day.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // The day and month are zero-padded to two digits, and the zero-based month
                    // gets 1 added. For example, day 5, monthOfYear 2, year 1990 gives
                    // "05/03/1990", and monthOfYear 9 gives "10". The result matches the
                    // dd/MM/yyyy pattern parsed on save and passes the slash check in the text
                    // watcher.
                    dobEditText.setText(new StringBuilder().append(dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth).append("/").append((monthOfYear) > 8 ? monthOfYear + 1 : "0" + (monthOfYear + 1)).append("/").append(year));
                }
            }, year, month, day);
            // Future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }
    };

    @Override
    public void itemClicked(boolean enabled, int pos, int redirectedFrom) {

    }

    @Override
    public void onCountryCodeResponseReceived() {
        setSpinnerValues();
    }

    private void setSpinnerValues() {
        // Passes -1 rather than a list position, unlike itemClicked, which passes the row the user
        // picked.
        UiUtils.getCountryText(getActivity(), usercountryCodeEditText, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
