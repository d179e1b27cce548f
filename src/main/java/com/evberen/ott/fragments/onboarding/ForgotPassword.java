/*
 * Collects a mobile number or email address for a password reset, checks it, and asks the SDK's
 * user manager to send a forgot-password OTP. On success it opens the OTP screen. Setup happens in
 * onCreateView, which reads the login type and nav path from the arguments, shapes the form for
 * that type and fills the country code. Input then drives the state: the text watcher sets
 * isMobile on each keystroke, the country dialog callbacks update userMobileCountryCode, and the
 * send button reads both to build the value it submits. The host activity must be a
 * LoadScreenActivity that implements FragmentCallback.
 */
package com.evberen.ott.fragments.onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;

import java.util.HashMap;

/**
 * Acts as its own country-code listener and dialog listener, so the country list loader and the
 * countries dialog report back into this fragment.
 */
public class ForgotPassword extends Fragment implements UiUtils.CountryCodeListener, DialogListener {

    public TextView goToSignin;
    public FragmentActivity activity;
    public FragmentCallback fragmentCallback;
    private TextInputLayout mobileEmailTextInputLayout, mobileCountryCodeInputLayout;
    private TextInputEditText mobileCountryCodeEditText;
    private TextInputEditText emailMobileEditText;
    private AppCompatButton cancelButton, sendOTPButton;
    private Resources resources;
    private LineSpinFadeLoaderView mProgressBar;
    /**
     * userMobileCountryCode mirrors the country field's text and is prefixed to the typed number
     * on send; navFromPath is forwarded unchanged to the OTP screen.
     */
    private String userMobileCountryCode, headerEnrichedNumber = null, navFromPath = "";
    private TextView subTitle;
    /**
     * isMobile starts false and changes only in the text watcher, so it stays false until the user
     * types.
     */
    private boolean isMobile, isValidNumberFromHeader =false;
    // 1 = mobile login, 2 = email login
    private int userLogintype = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The cast fails with ClassCastException unless the host context implements
        // FragmentCallback; onResume relies on this reference.
        fragmentCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // login_type is optional; without it the default of 1 (mobile) applies, and any value
        // other than 1 or 2 leaves the subtitle at its layout text.
        if (getArguments() != null) {
            if(getArguments().containsKey("login_type")){
                userLogintype = getArguments().getInt("login_type");
            }
        }
        View view = inflater.inflate(R.layout.forgot_pwd, null);
        subTitle = view.findViewById(R.id.forgot_pwd_subtitleTV);
        mobileCountryCodeInputLayout = (TextInputLayout) view.findViewById(R.id.countryCodeLayout);
        mobileEmailTextInputLayout = (TextInputLayout) view.findViewById(R.id.userEmailMobileLayout);
        mobileCountryCodeEditText = (TextInputEditText) view.findViewById(R.id.usercountryCodeEditText);
        emailMobileEditText = (TextInputEditText) view.findViewById(R.id.userEmailMobileEdittext);
        mProgressBar = view.findViewById(R.id.progressBar);
        sendOTPButton = view.findViewById(R.id.sendOTPButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        goToSignin = view.findViewById(R.id.goToSignin);
        emailMobileEditText.addTextChangedListener(textWatcher);

        subTitle.setVisibility(View.VISIBLE);
        // Email mode hides the country code field entirely, so the watcher never shows it again in
        // this mode.
        if(userLogintype == 2){
            mobileCountryCodeInputLayout.setVisibility(View.GONE);
            mobileEmailTextInputLayout.setHint(getResources().getString(R.string.email_id));
            emailMobileEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            subTitle.setText(getResources().getString(R.string.forgot_pwd_subtext_email));
        }else if(userLogintype == 1){
            subTitle.setText(getResources().getString(R.string.forgot_pwd_subtext));
        }

        // The sign-in link is hidden while a user is logged in, where returning to sign-in makes
        // no sense.
        if(OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                CurrentUserHolder.getLoggedUser() != null) {
            goToSignin.setVisibility(View.GONE);
        }
        sendOTPButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);
        goToSignin.setOnClickListener(onclick);
        mobileCountryCodeEditText.setOnClickListener(onclick);
        mobileCountryCodeInputLayout.setOnClickListener(onclick);
        // Focusing the country field opens the same countries dialog as tapping it, so the dialog
        // also appears when focus arrives without a click.
        mobileCountryCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    NavigationUtils.showDialog(activity, DialogType.COUNTRIES_DIALOG, new HashMap(), ForgotPassword.this);
            }
        });
        // With no countries cached yet, the list is loaded and this fragment is passed as the
        // listener, so onCountryCodeResponseReceived fills the field later; otherwise the field is
        // filled at once.
        if (OTTApplication.countries.size() == 0) {
            UiUtils.countryCodeList(activity, ForgotPassword.this);
        } else {
            setSpinnerValues();
        }
        // A mobile number saved from header enrichment is prefilled only if it passes mobile
        // validation.
        headerEnrichedNumber = Preferences.instance(activity).getMobileNumberFromHeader();
        if( headerEnrichedNumber!= null){
            isValidNumberFromHeader =ValidationUtils.isValidMobileNo(headerEnrichedNumber);
        }
        if (headerEnrichedNumber != null && isValidNumberFromHeader) {
            if (headerEnrichedNumber.length() > 10) {
                emailMobileEditText.setText(headerEnrichedNumber.substring(2, headerEnrichedNumber.length() - 1));
            } else {
                emailMobileEditText.setText(headerEnrichedNumber);
            }
        }

        // Without the nav path argument the field is reset to an empty string rather than left at
        // a previous value.
        if(getArguments() != null && getArguments().containsKey(NavigationConstants.NAV_FROM_PATH)){
            this.navFromPath = getArguments().getString(NavigationConstants.NAV_FROM_PATH);
        }
        else{
            this.navFromPath = "";
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both casts assume the host is a LoadScreenActivity with a support action bar; any other
        // host throws here.
        fragmentCallback.setTitle(resources.getString(R.string.forgt_pwd));
        ((AppCompatActivity) activity).getSupportActionBar().show();
        ((LoadScreenActivity) activity).client_logo_layout.setVisibility(View.VISIBLE);
    }


    public void showProgress(boolean b) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (b) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
    }

    /**
     * One listener serves all four clickable views and switches on the view id; the keyboard is
     * hidden first for every click.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null) {
                ((LoadScreenActivity) activity).hideKeyBoard();
            }
            switch (v.getId()) {
                case R.id.goToSignin:
                case R.id.cancelButton:
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    break;
                case R.id.usercountryCodeEditText:
                case R.id.countryCodeLayout:
                    HashMap info = new HashMap();
                    NavigationUtils.showDialog(activity, DialogType.COUNTRIES_DIALOG, info, ForgotPassword.this);
                    break;
                case R.id.sendOTPButton:
                    // An empty field shows the message for the current login type, and the country
                    // field gets an empty error so only its error state shows, with no text.
                    if (emailMobileEditText.length() == 0) {
                        mobileEmailTextInputLayout.setErrorEnabled(true);
                        if(userLogintype == 1) {
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                        }else if(userLogintype == 2){
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                        }
                        mobileCountryCodeInputLayout.setErrorEnabled(true);
                        mobileCountryCodeInputLayout.setError("");
                        return;
                    }

                    String enteredValue;
                    // In email mode (type 2) isMobile is never set true, so this always takes the
                    // email path there; in type 1 it follows what the watcher saw last.
                    if (isMobile) {
                        // The country code and the typed number are joined and spaces removed
                        // before checkNumber and the strict mobile check.
                        enteredValue = ValidationUtils.checkNumber((userMobileCountryCode + emailMobileEditText.getText().toString()).replace(" ", ""));
                        if (!ValidationUtils.isValidMobileNo(enteredValue, true)) {
                            mobileCountryCodeInputLayout.setErrorEnabled(true);
                            mobileCountryCodeInputLayout.setError("");
                            mobileEmailTextInputLayout.setErrorEnabled(true);
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                            return;
                        }
                    }
                    else {
                        enteredValue = emailMobileEditText.getText().toString();
                        if (!ValidationUtils.isValidEmail(enteredValue)) {
                            mobileEmailTextInputLayout.setErrorEnabled(true);
                            mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongEmailField));
                            return;
                        }
                    }
                    showProgress(true);

                    if (activity != null) {
                        ((LoadScreenActivity) activity).hideKeyBoard();
                    }

                    // Only digits are sent for a mobile number, so for example an entered value of
                    // +919876543210 becomes 919876543210; emails are sent as typed.
                    if(isMobile){
                        enteredValue = enteredValue.replaceAll("[^0-9]", "");
                    }
                    // Copied into a final local so the anonymous callback can use it when it
                    // navigates.
                    final String emailMobile = enteredValue;
                    OttSDK.getInstance().getUserManager().generateOTP(emailMobile, OTPType.FORGOT_PWD.getValue(),
                            new UserManager.UserCallback<OTP>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    // Callbacks arrive after the request returns, so UI work is
                                    // skipped if the fragment has no activity reference.
                                    if (activity == null)
                                        return;
                                    // On failure the spinner is hidden and the error is only
                                    // logged, locally and through logKibanaError with the OTP
                                    // endpoint path; nothing is shown to the user here.
                                    showProgress(false);
                                    CustomLog.e("Error", ErrorMessageBuilder.build(error, activity, 1, "++++").append(error.getMessage()).toString());
                                    NavigationUtils.logKibanaError("ForgotPassword", "API",
                                            "/service/api/auth/get/otp",
                                            "NA",
                                            "NA",
                                            "NA",
                                            ErrorFormatter.format(error, new StringBuilder("")),
                                            error.getMessage());
                                }

                                @Override
                                public void onSuccess(OTP otp) {
                                    if (activity == null)
                                        return;
                                    showProgress(false);
                                    // The server's OTP message is shown as a toast before leaving
                                    // this screen.
                                    Toast.makeText(activity, otp.getMessage(), Toast.LENGTH_LONG).show();
                                    Bundle bundle= new Bundle();
                                    // The reference id is bundled so the OTP screen can pair the
                                    // code the user enters with this request.
                                    bundle.putInt("reference_id",otp.getReferenceId());
                                    NavigationUtils.onBoardOTPNavigation(activity, emailMobile,
                                            OTPType.FORGOT_PWD, "Forgot Password", navFromPath, "", false,bundle);
                                }

                                @Override
                                public void onEmptySuccess() {
                                    // An empty success is passed to the SDK's default handler; the
                                    // spinner is left running in this case.
                                    UserCallbackDefaults.handleEmptySuccess(this);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the country field through UiUtils with index -1, then caches the field's resulting
     * text as the code used on send.
     */
    private void setSpinnerValues() {
        UiUtils.getCountryText(activity, mobileCountryCodeEditText, -1);
        userMobileCountryCode = mobileCountryCodeEditText.getText().toString();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit clears the error state on both fields, so errors last only until the next
            // keystroke.
            String str = charSequence.toString();
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileCountryCodeInputLayout.setErrorEnabled(false);
            // isMobile is set only here, on each keystroke. In login type 1 it is true while
            // the text is all digits or '+', and false otherwise. When it is false, sendOTP
            // validates the text as an email.
            if (userLogintype == 1 && str.matches("[0-9+]+")) {
                isMobile = true;
                mobileCountryCodeInputLayout.setVisibility(View.VISIBLE);
                mobileEmailTextInputLayout.setHint(getString(R.string.mobileNumber));
                // Each digit keystroke also shows the country field and writes the cached code
                // back into it.
                mobileCountryCodeEditText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
            } else if (userLogintype == 1) {
                isMobile = false;
            } else if (userLogintype == 2 && str.matches("[a-z0-9]+")) {
                isMobile = false;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void itemClicked(boolean b, int i, HashMap info) {
        UiUtils.getCountryText(activity, mobileCountryCodeEditText, i);
        emailMobileEditText.requestFocus();
        userMobileCountryCode = mobileCountryCodeEditText.getText().toString();
    }

    @Override
    public void itemClicked(boolean b, int i, int j) {
    }

    @Override
    public void onCountryCodeResponseReceived() {
        setSpinnerValues();
    }
}
