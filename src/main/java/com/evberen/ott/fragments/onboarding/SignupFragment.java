/*
 * Drives the first step of account sign-up: it collects first and last name, a day/month/year
 * birth date and a gender, checks them in a fixed order and passes them in a bundle to the SIGNUP2
 * onboarding screen. onAttach reads the navigation arguments, onCreate checks the number stored
 * from the header, and onCreateView inflates the layout and calls initFragment, which binds every
 * view the handlers later use. One click listener, gated by the host activity's isClicked flag,
 * routes taps on sign-up, sign-in, country code, privacy and password-visibility views. Text
 * watchers clear a field's error once it is edited, move focus from day to month to year, and
 * strip spaces from passwords. A social-login path registers through the SDK, then returns to the
 * payment flow or opens the main activity.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DialogListener lets the countries dialog report the chosen position back through itemClicked,
 * and CountryCodeListener lets onCountryCodeResponseReceived refresh the country-code field.
 */
public class SignupFragment extends Fragment implements DialogListener, UiUtils.CountryCodeListener {
    private OttSDK mOttSDK;
    private FragmentCallback fragmentCallback;
    private TextView headerTitle;
    private TextView sign_inTV, termAndConditionText;
    private AppCompatButton sign_up_button, mGoogleSignInButton, fbButton;
    private TextInputEditText firstNameEditText, lastNameEditText, dateEditText, monthEditText, yearEditText;
    private CheckBox genderMaleCheckBox, genderFemaleCheckBox;
    private TextInputLayout firstNameTextInputLayout, lastNameTextLayout, dateSupportLayout, monthSupportLayout, yearSuportLayout;
    private TextInputEditText userMobileCountryCodeText, userPasswordText, userConfirmPasswordText;
    private TextInputLayout mobileEmailTextInputLayout, passwordTextInputLayout, confirmTextInputLayout, mobileCodeTextInputLayout;
    private TextView showPasswordTV;
    private TextView showConfirmPasswordTV;
    private Typeface typefacePassword;
    private LinearLayout orLayout, secondOrLayout;
    private Resources resources;
    /**
     * Set to 1 by textWatcher for mobile-number input and for any other non-empty input alike.
     */
    private int userLogintype;
    private List<Country> countryArrayList = new ArrayList<>();
    private PaymentsFragment.PurchaseItem purchaseItem;
    private View signupView;
    private String TAG = "SignupFragment";
    /**
     * Origin taken from the NAV_FROM argument in onAttach; "signin" is rewritten to "signup",
     * which is the value launchMainActivity checks before adding the fromSignup extra.
     */
    private String navFrom = "";

    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host must be a LoadScreenActivity. A click proceeds only while its isClicked
            // flag is true; the flag is cleared and isClickedRunnable is posted for 2000 ms later,
            // and any click that arrives while the flag is false returns without acting.
            LoadScreenActivity act = (LoadScreenActivity) getActivity();
            if (act.isClicked) {
                act.isClicked = false;
                act.ClickHandler.postDelayed(act.isClickedRunnable, 2000L);
            } else {
                return;
            }
            int id = view.getId();
            if (id == R.id.privacyPolicyTV) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
            } else if (id == R.id.userCountryCodeEditText || id == R.id.mobileCodeLayout) {
                HashMap hashmap = new HashMap<>();
                NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, hashmap, SignupFragment.this);
            } else if (id == R.id.footerActionsignupButton) {
                // Pops the top back-stack entry, if there is one, before navigating to sign-in,
                // and forwards this fragment's arguments unchanged.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                    getActivity().getSupportFragmentManager().popBackStack();

                trackEvent(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SIGNIN, getArguments());
            } else if (id == R.id.sign_up_button) {
                // The keyboard is hidden and the click tracked before perform_signup runs its
                // validation.
                if (getActivity() != null) {
                    ((LoadScreenActivity) getActivity()).hideKeyBoard();
                }
                trackEvent(AnalyticsUtils.EVENT_SIGNUP_CLICKS);
                perform_signup();
            } else if (id == R.id.showPasswordSignUp) {
                // The label doubles as state: reading the "hide" string means the password is
                // currently visible, so this branch masks it and relabels to "show"; the else
                // branch does the reverse.
                if (showPasswordTV.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showPasswordTV.setText(getActivity().getResources().getString(R.string.show));
                    userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // typefacePassword is reapplied after each input-type change, because
                    // switching to a password type can change the field's typeface.
                    userPasswordText.setTypeface(typefacePassword);
                    // Keeps the cursor at the end of the text after the type change; skipped when
                    // the field is empty.
                    if (!TextUtils.isEmpty(userPasswordText.getText()))
                        userPasswordText.setSelection(userPasswordText.length());
                } else {
                    showPasswordTV.setText(getActivity().getResources().getString(R.string.hide));
                    userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                    userPasswordText.setTypeface(typefacePassword);
                    if (!TextUtils.isEmpty(userPasswordText.getText()))
                        userPasswordText.setSelection(userPasswordText.length());
                }
            } else if (id == R.id.showConfirmPasswordSignUp) {
                // Same toggle for the confirm field, driven by its own label.
                if (showConfirmPasswordTV.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showConfirmPasswordTV.setText(getActivity().getResources().getString(R.string.show));
                    userConfirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userConfirmPasswordText.setTypeface(typefacePassword);
                    if (!TextUtils.isEmpty(userConfirmPasswordText.getText()))
                        userConfirmPasswordText.setSelection(userConfirmPasswordText.length());
                } else {
                    showConfirmPasswordTV.setText(getActivity().getResources().getString(R.string.hide));
                    userConfirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                    userConfirmPasswordText.setTypeface(typefacePassword);
                    if (!TextUtils.isEmpty(userConfirmPasswordText.getText()))
                        userConfirmPasswordText.setSelection(userConfirmPasswordText.length());
                }
            }
        }
    };
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit clears the previous error before afterTextChanged decides whether to set a
            // new one.
            passwordTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are not allowed: "ab c" becomes "abc".
            String passwd = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(passwd)) {
                // setText re-enters this watcher; the second pass finds no spaces and does
                // nothing, so there is no loop. The error is set after this call because the
                // nested onTextChanged clears it.
                userPasswordText.setText(passwd);
                if (!passwd.isEmpty()) {
                    // Puts the cursor after the last character, index 3 for "abc".
                    userPasswordText.setSelection(passwd.length());
                }
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                // Only the password field shows an error; the other two layouts are cleared.
                mobileEmailTextInputLayout.setErrorEnabled(false);
                confirmTextInputLayout.setErrorEnabled(false);
                userPasswordText.requestFocus();
            }
        }
    };
    public TextWatcher confirmPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            confirmTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same space stripping and error ordering as the password watcher, applied to the
            // confirm field.
            String passwd = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(passwd)) {
                userConfirmPasswordText.setText(passwd);
                if (!passwd.isEmpty()) {
                    userConfirmPasswordText.setSelection(passwd.length());
                }
                confirmTextInputLayout.setErrorEnabled(true);
                confirmTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                mobileEmailTextInputLayout.setErrorEnabled(false);
                passwordTextInputLayout.setErrorEnabled(false);
                userConfirmPasswordText.requestFocus();
            }
        }
    };
    private String gender;
    private String firstName;
    private String lastName;
    /**
     * Built in perform_signup as "day-month-year" from the raw field text.
     */
    private String dob;
    /**
     * Copy of the country-code field text after each country refresh or selection; textWatcher
     * writes it back into the field in mobile mode.
     */
    private String userMobileCountryCode;
    private Activity mactivty;
    /**
     * Set in onCreate and used for social registration and the logged-user check; mOttSDK is set
     * separately in initFragment from the same getInstance call.
     */
    private OttSDK ottSDK;

    public SignupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    ProgressBar progressBar;
    private String navFromPath = "";
    /**
     * Result of validating headerEnrichedNumber in onCreate; false when no number is stored.
     */
    private boolean isValidNumberFromHeader = false;
    private String headerEnrichedNumber = null;


    /**
     * resources and fragmentCallback are cached here for onResume and the watchers; the host must
     * implement FragmentCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mactivty = getActivity();
        resources = activity.getResources();
        fragmentCallback = (FragmentCallback) activity;

        // navFrom keeps its "" default when the argument is missing, so equalsIgnoreCase below
        // never runs on null.
        if (getArguments() != null && getArguments().getString(NavigationConstants.NAV_FROM) != null)
            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
        if (navFrom.equalsIgnoreCase("signin")) {
            navFrom = "signup";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ottSDK = OttSDK.getInstance();

        headerEnrichedNumber = Preferences.instance(getActivity()).getMobileNumberFromHeader();
         if(headerEnrichedNumber != null) {
                 // Values longer than 10 characters have their first two characters dropped before
                 // validation: a 12-character value is checked as its last 10, an 11-character one
                 // as its last 9. Shorter values are checked whole.
                 if (headerEnrichedNumber.length() > 10)
                         isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber.substring(2, headerEnrichedNumber.length()));
                 else
                         isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber);
             }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the view is bound by initFragment before it is returned.
        signupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.signup_fragment_new, null);
        Bundle bundle = getArguments();
        // The origin path falls back to "" when absent, so a re-created view never keeps a
        // value from an earlier bundle.
        if (bundle != null && bundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
            navFromPath = bundle.getString(NavigationConstants.NAV_FROM_PATH);
        } else {
            navFromPath = "";
        }

        // purchaseItem is read only when the key is present, otherwise it keeps its previous
        // value.
        if (bundle != null && bundle.containsKey("purchaseItem"))
            purchaseItem = bundle.getParcelable("purchaseItem");
        initFragment(signupView);
        return signupView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, not only on first display.
        fragmentCallback.setTitle(resources.getString(R.string.sign_up));
    }

    /**
     * Binds views and wires listeners. It must run before any watcher or click handler fires,
     * since they dereference the fields set here. Name and date fields get watchers that clear
     * their errors on edit; in this method only sign_inTV and sign_up_button receive the shared
     * click listener.
     */
    public void initFragment(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        termAndConditionText = (TextView) view.findViewById(R.id.termAndConditionText);

        firstNameTextInputLayout = (TextInputLayout) view.findViewById(R.id.firstNameTextInputLayout);
        lastNameTextLayout = (TextInputLayout) view.findViewById(R.id.lastNameTextLayout);
        dateSupportLayout = (TextInputLayout) view.findViewById(R.id.dateSupportLayout);
        monthSupportLayout = (TextInputLayout) view.findViewById(R.id.monthSupportLayout);
        yearSuportLayout = (TextInputLayout) view.findViewById(R.id.yearSupportLayout);

        firstNameEditText = (TextInputEditText) view.findViewById(R.id.firstNameEditText);
        firstNameEditText.addTextChangedListener(firstNameTextWatcher);
        lastNameEditText = (TextInputEditText) view.findViewById(R.id.lastNameEditText);
        lastNameEditText.addTextChangedListener(lastNameTextWatcher);
        dateEditText = (TextInputEditText) view.findViewById(R.id.dateEditText);
        dateEditText.addTextChangedListener(dateTextWatcher);
        monthEditText = (TextInputEditText) view.findViewById(R.id.monthEditText);
        monthEditText.addTextChangedListener(monthTextWatcher);
        yearEditText = (TextInputEditText) view.findViewById(R.id.yearEditText);
        yearEditText.addTextChangedListener(yearTextWatcher);

        genderMaleCheckBox = (CheckBox) view.findViewById(R.id.maleCheckbox);
        genderFemaleCheckBox = (CheckBox) view.findViewById(R.id.femaleCheckbox);

        sign_up_button = (AppCompatButton) view.findViewById(R.id.sign_up_button);
        // Hidden until a social registration starts.
        progressBar.setVisibility(View.GONE);
        actionSupportText = (TextView) view.findViewById(R.id.actionSupportText);
        actionSupportText.setText(getResources().getString(R.string.have_a_acct));
        sign_inTV = (TextView) view.findViewById(R.id.footerActionsignupButton);
        sign_inTV.setText(getResources().getString(R.string.sign_in));

        fbButton = (AppCompatButton) view.findViewById(R.id.facebookButton);

        orLayout = (LinearLayout) view.findViewById(R.id.or_layout);
        secondOrLayout = (LinearLayout) view.findViewById(R.id.second_or_layout);
        mGoogleSignInButton = (AppCompatButton) view.findViewById(R.id.google_sign_in_button);
        headerTitle = view.findViewById(R.id.headerTitle);

        mOttSDK = OttSDK.getInstance();
        // Uses the configured signup title only when every link of the chain is non-null and the
        // title is non-blank after trimming; otherwise it uses the string resource.
        if (mOttSDK.getApplicationManager() != null && mOttSDK.getApplicationManager().getAppConfigurations() != null &&
                mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle() != null && mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle().trim().length() > 0) {
            headerTitle.setText(mOttSDK.getApplicationManager().getAppConfigurations().getSignupTitle());
        } else {
            headerTitle.setText(getResources().getString(R.string.signupTitle));
        }

        sign_inTV.setOnClickListener(onclick);
        sign_up_button.setOnClickListener(onclick);

        // The agreement text gets clickable, colored spans on the words "Terms" and "Conditions"
        // when the localized string contains them; if a translation lacks either word, that part
        // stays plain text.
        String str = getResources().getString(R.string.by_signing_in_you_agree_to_client_s_t_c_and_privacy_policy);
        Configs config = APIUtils.getUtilAppConfigurations(getContext());

        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                // Opens the terms-and-conditions URL from the app configuration.
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, config.getTermsConditionsPageUrl(), "Terms");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        if (str.contains("Terms")) {
            // Covers the first occurrence only: it starts at the index of "Terms" and ends 5
            // later, its length. At index 30 that is characters 30 to 34, with exclusive end 35.
            // The color span uses the same range.
            spannableString.setSpan(clickableSpan, spannableString.toString().indexOf("Terms"), str.indexOf("Terms") + 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), spannableString.toString().indexOf("Terms"), str.indexOf("Terms") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                // The "Conditions" span opens the privacy-policy URL, with
                // NAV_FROM_HAMBURGER_PRIVACY.
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY, config.getPrivacyPolicyPageUrl(), "Conditions");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        if (str.contains("Conditions")) {
            // The end is the start plus 10, the length of "Conditions".
            spannableString.setSpan(clickableSpan1, spannableString.toString().indexOf("Conditions"), str.indexOf("Conditions") + 10, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), spannableString.toString().indexOf("Conditions"), str.indexOf("Conditions") + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        termAndConditionText.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpans receive taps; without it the words would be
        // colored but inert.
        termAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private TextView actionSupportText;


    @Override
    public void onCountryCodeResponseReceived() {
        // Refreshes the country-code field once the country list has arrived.
        setSpinnerValues();
    }

    /**
     * Registers through the SDK's social login; SocialSignupCallback also calls this as a retry.
     * The email must contain a non-blank character, otherwise no SDK call is made and a toast asks
     * for it.
     */
    final void registerWithSocialLogin(String oAuthProvider, final String email, String username, final String loginType) {
        if (email != null && email.trim().length() >= 1) {
            progressBar.setVisibility(View.VISIBLE);
            // Arguments by position: username, email, "", provider, loginType, "", "". The
            // progress bar stays visible until one of the callbacks runs.
            ottSDK.getUserManager().registerWithSocialLoginEnc(username, email, "", oAuthProvider, loginType, "", "", new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    progressBar.setVisibility(View.GONE);
                    // The progress bar is hidden first, then the callback returns if the fragment
                    // was detached while the call was pending.
                    if (getActivity() == null) {
                        return;
                    }

                    if (user != null && user.getLanguages() != null) {
                        OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                    }

                    // When the host was opened from payment, result code 12 is set and a back
                    // press returns to the caller; otherwise the main activity is launched.
                    if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                        getActivity().setResult(12);
                        ((LoadScreenActivity) getActivity()).onBackPressed();
                    } else {
                        launchMainActivity();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }

                    // Failures are only logged, with a formatted message when an error object
                    // exists; the user gets no message.
                    NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/send", "NA", "NA",
                            "NA", error != null ? ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),0, "")) : "NA", error != null ? error.getMessage() : "NA");
                }
            });
        } else {
            // progressBar is null-checked here before hiding it in the blank-email branch.
            if(progressBar!=null) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.email_mandatory), Toast.LENGTH_LONG).show();
        }
    }

    private void setSpinnerValues() {
        // Passes -1 rather than a list position, then caches the resulting field text.
        UiUtils.getCountryText(getActivity(), userMobileCountryCodeText, -1);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    @Override
    public void itemClicked(boolean isDialogCanceled, int itemPosition, HashMap SelectedValue) {
        // isDialogCanceled is not checked, so the given position is applied as is.
        UiUtils.getCountryText(getActivity(), userMobileCountryCodeText, itemPosition);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    @Override
    public void itemClicked(boolean isDialogCanceled, int itemPosition, int id) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a confirmation dialog. Position 0 keeps the user here; any other position pops one
     * entry when more than one is stacked, or else cancels and finishes the activity.
     */
    public void onBackPressed() {
        HashMap hashmap = new HashMap<>();
        hashmap.put("msg2", "");
        hashmap.put("msg1", "Do you want to exit the App?");
        NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG, hashmap, new DialogListener() {
            @Override
            public void itemClicked(boolean isDialogCanceled, int itemPosition, HashMap SelectedValue) {
                if (itemPosition == 0) {
                    return;
                } else {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void itemClicked(boolean isDialogCanceled, int itemPosition, int id) {

            }
        });

    }

    /**
     * Reads the fields, then validates first name, last name, day, month, year and gender in that
     * order, stopping at the first failure and showing only that error. Only when all pass are the
     * five layout errors cleared and the four values sent on.
     */
    private void perform_signup() {
        firstName = firstNameEditText.getText().toString();
        lastName = lastNameEditText.getText().toString();
        // Raw concatenation: day "5", month "07" and year "1990" give "5-07-1990", with no padding
        // or range check.
        dob = dateEditText.getText().toString() + "-" + monthEditText.getText().toString() + "-" + yearEditText.getText().toString();
        // Male takes priority when both boxes are checked.
        if (genderMaleCheckBox.isChecked()) {
            gender = "Male";
        } else if (genderFemaleCheckBox.isChecked()) {
            gender = "Female";
        } else {
            gender = "";
        }

        // Names are checked by length without trimming, so a name of spaces passes; the date parts
        // are trimmed.
        if (firstName.length() == 0) {
            firstNameTextInputLayout.setErrorEnabled(true);
            firstNameTextInputLayout.setError(resources.getString(R.string.error_invalid_first_name));
            return;
        } else if (lastName.length() == 0) {
            lastNameTextLayout.setErrorEnabled(true);
            lastNameTextLayout.setError(resources.getString(R.string.error_invalid_last_name));
            return;
        } else if (dateEditText.getText().toString().trim().isEmpty()) {
            dateSupportLayout.setErrorEnabled(true);
            dateSupportLayout.setError(resources.getString(R.string.error_invalid_date));
            return;
        } else if (monthEditText.getText().toString().trim().isEmpty()) {
            monthSupportLayout.setErrorEnabled(true);
            monthSupportLayout.setError(resources.getString(R.string.error_invalid_month));
            return;
        } else if (yearEditText.getText().toString().trim().isEmpty() || yearEditText.getText().toString().trim().length() != resources.getInteger(R.integer.year_max)) {
            yearSuportLayout.setErrorEnabled(true);
            yearSuportLayout.setError(resources.getString(R.string.error_invalid_year));
            return;
        } else if (gender.length() == 0) {
            Toast.makeText(getActivity(), "Please select the gender", Toast.LENGTH_LONG).show();
            return;
        } else {
            firstNameTextInputLayout.setErrorEnabled(false);
            lastNameTextLayout.setErrorEnabled(false);
            dateSupportLayout.setErrorEnabled(false);
            monthSupportLayout.setErrorEnabled(false);
            yearSuportLayout.setErrorEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putString("firstName", firstName);
            bundle.putString("lastName", lastName);
            bundle.putString("dob", dob);
            bundle.putString("gender", gender);

            // Only the four values put above go to SIGNUP2.
            NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.SIGNUP2);
            return;
        }
    }

    /**
     * Adds fromSignup only when navFrom is "signup" and a logged user exists; the hosting activity
     * is finished after the start, so it leaves the task.
     */
    final void launchMainActivity() {
        Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
        if (navFrom != null && navFrom.equalsIgnoreCase("signup") && ottSDK.getPreferenceManager().getLoggedUser() != null)
            intent.putExtra("fromSignup", true);

        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The AnalyticsV2 event name is prefixed with navFromPath. A NullPointerException from that
     * call is swallowed so the AnalyticsUtils call still runs, with the SIGNUP screen, the signup
     * source and an empty attribute map.
     */
    private void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(navFromPath + event);
        } catch (NullPointerException e) {

        }
        HashMap<String, String> map = new HashMap<>();
        CustomLog.e("SIGNUP_EVENTS", event + "");
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP, null, null, null, event, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP, map);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Classifies the trimmed input: only digits and '+', as in "+9198", switches to mobile
            // mode with the code layout shown and the cached code restored; other non-empty text
            // such as "abc" shows the wrong-mobile error.
            String mobileEmailInput = s.toString().trim();
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileCodeTextInputLayout.setErrorEnabled(false);
            // The pattern needs at least one character, so empty input matches neither branch and
            // only has its errors cleared.
            boolean isNumber = mobileEmailInput.matches("[0-9+]+");

            if (isNumber) {
                mobileCodeTextInputLayout.setVisibility(View.VISIBLE);
                mobileEmailTextInputLayout.setHint(getString(R.string.mobileNumber));
                userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
                userLogintype = 1;
            } else if (mobileEmailInput.length() != 0) {
                mobileEmailTextInputLayout.setErrorEnabled(true);
                mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                userLogintype = 1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher firstNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing only clears the error set by perform_signup.
            firstNameTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher lastNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastNameTextLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher dateTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dateSupportLayout.setErrorEnabled(false);
            String date = s.toString().trim();
            // Focus moves to the month when the trimmed day text has exactly 2 characters: "1"
            // stays, "12" moves on.
            if (date.length() == 2) {
                monthSupportLayout.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher monthTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            monthSupportLayout.setErrorEnabled(false);
            String date = s.toString().trim();
            // Same two-character jump from month to year.
            if (date.length() == 2) {
                yearSuportLayout.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher yearTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing the year only clears its error.
            yearSuportLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
