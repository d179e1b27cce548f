/*
 * Drives the sign-in screen. It builds the form from app configuration, lets the user switch
 * between a mobile and an email identifier, validates the entry, and requests a one-time password;
 * the result leads to the OTP screen, a popup for rejected numbers, or a toast. signin() sends a
 * password login, and its success and failure handlers choose what comes next: OTP verification, a
 * retry after a new session, device delinking, a payment screen, or a result returned to the host
 * activity. The click listener writes loginInput, userLogintype and userMobileCountryCode,
 * handleInputs refills the form from them, and the country picker callbacks update the code.
 * onAttach must run first to set the SDK, resources and callback; onCreateView then reads the
 * arguments and calls initFragment, and onResume refreshes the inputs.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomHeightRecyclerview;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.NonViLoginPopupConfig;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserLinkedDevices;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignInFragment extends Fragment implements DialogListener, UiUtils.CountryCodeListener {

    /**
     * True when the last submitted identifier was typed in mobile mode; set just before getOtp()
     * runs.
     */
    public boolean isMobile;
    /**
     * Identifier from the last submit. In mobile mode it carries the country code in front of the
     * ten digits. handleInputs reads it back to refill the field, and the non-matching-number
     * popup clears it.
     */
    public String loginInput;
    /**
     * Current text of the country code field. It is read in initFragment and refreshed whenever a
     * country is picked or the country list finishes loading.
     */
    public String userMobileCountryCode;
    /**
     * Its getValue() is sent to generateOTP as the OTP type.
     */
    public OTPType otpType = OTPType.LOGIN_OTP;
    /**
     * Reference id from the latest successful OTP request, passed on to the OTP screen.
     */
    public Integer referenceID;
    /**
     * Index of the last country chosen in the picker. It stays -1 until the user picks one and is
     * handed to UiUtils.getCountryText1 when the country list loads.
     */
    public int clickedPosition = -1;
    /**
     * One listener shared by every tappable view on the form; it branches on the view id.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a request is in flight, so a second tap cannot start a second
            // sign-in or OTP request.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            // The host must be a LoadScreenActivity. getActivity() is null once the fragment is
            // detached, and the tap is then dropped.
            LoadScreenActivity navigationActivity = (LoadScreenActivity) getActivity();
            if (navigationActivity == null) {
                return;
            }

            navigationActivity.hideKeyBoard(v);
            // isClicked is a gate kept on the activity. While it is false, a recent tap is still
            // inside its lockout and this tap is ignored.
            if (!navigationActivity.isClicked) {
                return;
            }
            // Block repeated taps for a second
            if (v.getId() != R.id.signin_flag_button) {
                // The mobile/email toggle is exempt so it can be switched quickly. For other views
                // the gate stays closed until isClickedRunnable runs on the activity's handler
                // 1000 ms later.
                navigationActivity.isClicked = false;
                navigationActivity.ClickHandler.postDelayed(navigationActivity.isClickedRunnable, 1000L);
            }
            int id = v.getId();
            if (id == R.id.signin_forgotPwdTV) {
                Bundle bundle = new Bundle();
                // Defaults to 1 (mobile). The configured identifier type "email" (any case)
                // changes it to 2; "mobile", any other value, or missing config leaves it at 1.
                int loginType = 1;
                if (mOttSDK == null){
                    mOttSDK = OttSDK.getInstance();
                }

                // Checks every level of the config chain for null and also rejects a blank value,
                // so incomplete configuration falls back to the default instead of throwing.
                if (null != mOttSDK.getPreferenceManager() && null != mOttSDK.getPreferenceManager().getSystemFeaturesData()
                        && null != mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures()
                        && null != mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication()
                        && null != mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields()
                        && null != mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType()
                        && !mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().trim().isEmpty()

                ) {
                    if (mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("email")){
                        loginType = 2;
                    }else
                    if (mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("mobile")){
                        loginType = 1;
                    }
                }
                // The chosen type goes to the forgot-password screen under the key "login_type".
                bundle.putInt("login_type", loginType);
                NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.FORGOT_PASSWORD);
            } else if (id == R.id.showPasswordSignIn) {
                // The label shows the current state: if it reads "hide", the password is visible,
                // so it is masked again and the label flips to "show".
                if (showPassword.getText().toString().equalsIgnoreCase(navigationActivity.getResources().getString(R.string.hide))) {
                    showPassword.setText(navigationActivity.getResources().getString(R.string.show));
                    // Setting the input type again can move the cursor, so the selection is put
                    // back at the end of any non-empty text.
                    userPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(userPasswordText.getText())) {
                        userPasswordText.setSelection(userPasswordText.length());
                    }
                } else {
                    showPassword.setText(navigationActivity.getResources().getString(R.string.hide));
                    userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(userPasswordText.getText())) {
                        userPasswordText.setSelection(userPasswordText.length());
                    }
                }
            } else if (id == R.id.sign_in_button) {
                // Trimmed here for the length and operator checks. The mobile branch then re-reads
                // the raw field text when it adds the country code.
                loginInput = userEmailMobileText.getText().toString().trim();
                CleverTap.moviesEventClicked("button", "get otp");
                if (userLogintype == 1) {
                    String phone = loginInput;
                    // For Checking the number is a numeric and it should be 10 digits
                    String mobileSeries = Configurations.mobileSeriesRegex;
                    // A mobile id must be non-empty, exactly 10 characters long, and match the
                    // configured operator regex. If mobileSeriesRegex is null, every mobile entry
                    // is rejected. Example: code "+91" and "1234567890" give "+911234567890"
                    // before the full-number check.
                    if (!phone.isEmpty() && phone.length() == 10 && mobileSeries != null && ValidationUtils.isValidOperatorMobileNo(phone, mobileSeries)) {
                        loginInput = userMobileCountryCode + userEmailMobileText.getText().toString();
                        // Second validation, this time on the full number with the country code in
                        // front.
                        if (!ValidationUtils.isValidMobileNo(loginInput)) {
                            CleverTap.moviesEventRegistrationInitiated(loginInput, "failed", "incorrect phone number");
                            Toast.makeText(getActivity(), resources.getString(R.string.errorWrongMobileField), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        CleverTap.moviesEventRegistrationInitiated(loginInput, "failed", "incorrect phone number");
                        Toast.makeText(getActivity(), resources.getString(R.string.errorWrongMobileField), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (userLogintype == 2) {
                    // Email mode uses the untrimmed field text.
                    loginInput = userEmailMobileText.getText().toString();
                    // Email check
                    if (!ValidationUtils.isValidEmail(loginInput)) {
                        Toast.makeText(getActivity(), resources.getString(R.string.errorWrongEmailField), Toast.LENGTH_SHORT).show();
                        CleverTap.moviesEventRegistrationInitiated(loginInput, "failed", "incorrect email id");
                        return;
                    }
                }
                // checkNumber normalises the id in mobile mode only. getOtp reads isMobile to
                // decide whether to strip "-" and "+" from loginInput.
                loginInput = userLogintype == 1 ? ValidationUtils.checkNumber(loginInput) : loginInput;
                isMobile = userLogintype == 1;
                // Validation passed, so the OTP request starts. The progress bar is not shown on
                // this path, so only the one-second tap gate blocks repeat taps.
                getOtp();
            } else if (id == R.id.footerActionsignupButton) {
                // Pops the top back-stack entry (asynchronously) when there is one, then opens
                // SIGNUP2 with this fragment's own arguments.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                trackEvent(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
                NavigationUtils.onBoardNavigation(getActivity(), getArguments(), ScreenType.SIGNUP2);
            } else if (id == R.id.continue_as_guest_button) {
                // Guest exit: when the screen was opened from settings, account or home, the
                // activity finishes with result code 10001. Otherwise one back-stack entry is
                // popped if more than one exists, else the result is RESULT_CANCELED, and the
                // activity finishes in both cases.
                if (navFrom != null && navFrom.trim().length() > 0 &&
                        (navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS)
                                || navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_ACCOUNT)
                                || navFrom.trim().equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME))) {
                    getActivity().setResult(10001);
                    getActivity().finish();
                } else {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                    }
                    getActivity().finish();
                }
            } else if (id == R.id.userCountryCodeEditText || id == R.id.mobileCodeLayout) {
                // Opens the country picker with this fragment as listener, so the choice comes
                // back through itemClicked(boolean, int, HashMap).
                NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, new HashMap(), SignInFragment.this);
            } else if (id == R.id.privacyPolicyTV) {
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
            } else if (id == R.id.signin_flag_button) {
                // Switching to mobile sets a numeric keyboard and a 10-character cap, restores the
                // country code text, and clears both fields so nothing from the other mode carries
                // over.
                if (userLogintype == 2) {
                    // Setting Mobile
                    userEmailMobileText.setHint(getString(R.string.phone_no_hint));
                    userEmailMobileText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
                    signinFlagButton.setText(getString(R.string.signin_with_email));
                    userEmailMobileText.setText("");
                    userPasswordText.setText("");
                    InputFilter[] filterArray4;
                    filterArray4 = new InputFilter[1];
                    filterArray4[0] = new InputFilter.LengthFilter(10);
                    userEmailMobileText.setFilters(filterArray4);
                    userLogintype = 1;

                } else {

                    // Setting Email
                    userEmailMobileText.setHint(getString(R.string.email));
                    signinFlagButton.setText(getString(R.string.signin_with_mobile));
                    userEmailMobileText.setInputType(InputType.TYPE_CLASS_TEXT);
                    userEmailMobileText.setText("");

                    userPasswordText.setText("");

                    // Switching to email removes the length cap by installing an empty filter
                    // array and hides the OTP hint text.
                    userLogintype = 2;
                    InputFilter[] filterArray;
                    filterArray = new InputFilter[0];
                    userEmailMobileText.setFilters(filterArray);
                    if (otpText != null) {
                        otpText.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    /**
     * Attached to the identifier field in initFragment; all three callbacks do nothing.
     */
    public TextWatcher listenToMobileTextChanges = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Taken from the attaching context in onAttach and used for toast and title strings.
     */
    private Resources resources;
    /**
     * The host activity cast in onAttach; onResume sets the screen title through it.
     */
    private FragmentCallback fragmentCallback;
    /**
     * Captured in onAttach. Unlike getActivity(), it keeps pointing at the activity even after
     * detach.
     */
    private Activity activity;
    /**
     * Root view inflated in onCreateView. It is the same view passed to initFragment, so lookups
     * on either find the same children.
     */
    private ViewGroup signupView;
    private AppCompatEditText userEmailMobileText, userPasswordText;
    private AppCompatEditText userMobileCountryCodeText;
    private TextView signupTV, forgotPassword, headerTitle, headerDesc, otpText, helpText, tv_apple;
    private CustomHeightRecyclerview popupPartnersItemRecyclerView;
    private RecyclerView popupTickedItemRecyclerView;
    private ImageView popupLogo, popupCancelImage;
    private AppCompatButton fbButton, signinFlagButton, signInButton, continue_as_guest_button;
    private AppCompatButton mGoogleSignInButton;
    private LinearLayout mAppleSignInButton;
    private LinearLayout signInSignUpFooterLayout;
    private LinearLayout orLayout, footerActionLayout;
    private AppCompatCheckBox isOptedForPromotionCheckBox;

    private TextView ageConfirmationTextView, promotionalTextView;
    private LineSpinFadeLoaderView progressBar;
    private TextView showPassword, termAndConditionText, privacyPolicyTV;
    private String navFrom = "";
    private String navFromPath = "";
    /**
     * Serializable item from the arguments under NavigationConstants.ITEM. When present, the
     * success path checks the user's packs against its master pack id.
     */
    private HashMap map;
    private Button popupButton;
    private String signUpHeaderPreviewImageURL;
    private RelativeLayout signInHeaderThumb;
    /**
     * Read from the "BACK_NAVIGATION_REFERENCE" argument and forwarded to the OTP screen. It stays
     * -1 when the argument is absent.
     */
    private int navBackReference = -1;
    private boolean isTransactionalPack = false;
    private AppCompatImageView signInSignUpHeaderImage;
    private Dialog nonVILoginDialog;
    private TextView popupTitleTv;
    private TextView popupSubtitleTv;
    private int userLogintype = 1; // 1---mobile 2---email
    /**
     * Set from OttSDK.getInstance() in onAttach; used for sign-in, OTP and app-config reads.
     */
    public OttSDK ottSDK;

    /**
     * Separate SDK reference set in initFragment through APIUtils (or lazily in the
     * forgot-password branch); used for feature flags and the popup configuration.
     */
    private OttSDK mOttSDK;


    /**
     * Strips spaces from the password as it is typed. Setting the cleaned text fires onTextChanged
     * again, but that pass finds no spaces, so the nesting stops after one level. Example: typing
     * "a b" becomes "ab", shows the invalid-password toast, and hides the show/hide toggle.
     */
    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            CustomLog.e("userLoginTypeIs2CheckPoint", userLogintype + " is the user login type");
            // The show/hide toggle follows the password field's visibility, so it stays hidden
            // while initFragment keeps the field GONE.
            if (userPasswordText != null && userPasswordText.getVisibility() == View.VISIBLE) {
                showPassword.setVisibility(View.VISIBLE);
            } else {
                showPassword.setVisibility(View.GONE);
            }
            String userPassWord = charSequence.toString();
            String userPwdNew = userPassWord.replaceAll(" ", "");
            if (!charSequence.toString().equals(userPwdNew)) {
                userPasswordText.setText(userPwdNew);
                if (!userPwdNew.isEmpty()) {
                    // Puts the cursor back at the end, because replacing the text would otherwise
                    // move it.
                    userPasswordText.setSelection(userPwdNew.length());
                }
                Toast.makeText(getActivity(), resources.getString(R.string.errorPassworinvalid), Toast.LENGTH_SHORT).show();
                showPassword.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // To Validate the signIn response & Navigate Further accordingly
    private void HandleSigninSuccessResponse(User user) {

        // SDK callbacks can arrive after the fragment is detached; nothing is touched then.
        if (getActivity() == null) {
            return;
        }

        // A null user only hides the progress bar and leaves the screen as it is.
        if (user == null) {
            showProgress(false);
            return;
        }

        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());

        /*
         * Track the sign in event
         * */

        trackEvent(AnalyticsV2.EVENT_SIGNIN, true, user.getMessage());
        // Sends the success event to both analytics paths, the AnalyticsV2 one with a success
        // suffix and the AnalyticsUtils one tagged with the sign-in source.
        trackEvents(AnalyticsUtils.EVENT_SIGNIN_SUCCESS, true, user.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);

        if (user.getLanguages() != null) {
            // Stores any languages returned with the user as the preferred languages.
            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
        }

        // Action code 2 means the login still needs OTP verification of the phone number. Origins
        // player, details, my_library and payment are passed through so the OTP screen knows where
        // to return; any other origin is sent as "signin".
        if (user.getActionCode() != null && user.getActionCode() == 2) {
            if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)
                    || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)
                    || navFrom.equalsIgnoreCase("my_library")
                    || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), user.getPhoneNumber(), OTPType.LOGIN_OTP, navFrom, navFromPath, "", true, getArguments());
            } else {
                NavigationUtils.onBoardOTPNavigation(getActivity(), user.getPhoneNumber(), OTPType.LOGIN_OTP, "signin", navFromPath, "", true, getArguments());
            }
        } else if (user.getActionCode() != null && user.getActionCode() == 4) {
            if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)
                    || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)
                    || navFrom.equalsIgnoreCase("my_library")
                    || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                NavigationUtils.onBoardOTPNavigation(getActivity(), user.getEmail(), OTPType.LOGIN_OTP, navFrom, navFromPath, "", true, getArguments());
            } else {
                NavigationUtils.onBoardOTPNavigation(getActivity(), user.getEmail(), OTPType.LOGIN_OTP, "signin", navFromPath, "", true, getArguments());
            }
        } else {
            // When the host activity was opened from payment, the details page is flagged for
            // refresh and the activity finishes with result code 12 without further routing.
            if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                LoadScreenActivity.isRefreshDetailsPage = true;
                getActivity().setResult(12);
                getActivity().finish();
            } else if (map != null) {
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    redirectBack();
                } else {
                    // A null package list counts as zero packs, so the loop is skipped and the
                    // user goes to the payment screen.
                    int packSize = user.getPackages() != null ? user.getPackages().size() : 0;
                    boolean isSubscribed = false;
                    for (int i = 0; i < packSize; i++) {
                        if (map.get(NavigationConstants.MASTER_PACK_ID) != null && user.getPackages().get(i) != null && user.getPackages().get(i).getMasterPackId() != null) {
                            if (map.get(NavigationConstants.MASTER_PACK_ID).equals(user.getPackages().get(i).getMasterPackId())) {
                                isSubscribed = true;
                            }
                        }
                    }
                    if (!isSubscribed) {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
                    } else {
                        redirectBack();
                    }
                }
            } else {
                redirectBack();
            }
        }

    }

    /**
     * Hides the progress bar and routes on the error code: -6 leads to OTP verification (or an
     * error dialog when OTP is off), -17 renews the session and retries, 101 offers to delink a
     * device, and any other code shows the standard error dialog.
     */
    private void HandleSigninFailureResponse(com.evberen.ottsdk.model.Error error) {

        showProgress(false);
        if (getActivity() == null) {
            return;
        }
        NotificationManagerCompat notificationManagerCompat= NotificationManagerCompat.from(getActivity());
        // The notification check only writes a log line; it changes no behaviour.
        if(notificationManagerCompat.areNotificationsEnabled()){

            CustomLog.e("NotificationManagerCompat" , " : " );
        }

        /*
         * Track the SignIn Failed event
         * */
        trackEvent(AnalyticsV2.EVENT_SIGNIN, false, error == null ? "" : error.getMessage());
        // Failure is recorded on both analytics paths, with the error message as the reason.
        trackEvents(AnalyticsUtils.EVENT_SIGNIN_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);

        int errorCode = error.getCode();

        // -6 needs OTP verification. The identifier from the error details wins when present;
        // otherwise the id falls back to loginInput, normalised in mobile mode the same way
        // signin() does it. Origin routing matches the success path.
        if (-6 == errorCode) {
            if (UiUtils.showOTP) {
                String loginId = userLogintype == 1 ? ValidationUtils.checkNumber(loginInput) : loginInput;
                String loginIdFromResponse = null != error.getDetails().getIdentifier() && !error.getDetails().getIdentifier().isEmpty() ? error.getDetails().getIdentifier() : loginId;
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)
                        || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)
                        || navFrom.equalsIgnoreCase("my_library")
                        || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    NavigationUtils.onBoardOTPNavigation(getActivity(), loginIdFromResponse, OTPType.LOGIN_OTP, navFrom, navFromPath, "login", false, getArguments());
                } else {
                    NavigationUtils.onBoardOTPNavigation(getActivity(), loginIdFromResponse, OTPType.LOGIN_OTP, "signin", navFromPath, "login", false, getArguments());
                }
            } else {
                ErrorDialogHelper.show(error, getActivity(), 0);
            }
        } else if (errorCode == -17) {
            // -17 requests a fresh session; on success the same login is sent again through
            // signin(), and on failure the error is only logged.
            OttSDK.getInstance().generateNewSession(new OttSDK.OttSDKCallback() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (getActivity() == null) {
                        return;
                    }
                    NavigationUtils.logKibanaError("SignInFragment", "API", "generateNewSession", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 0, "")), error.getMessage());
                }

                @Override
                public void onProgressChanged(double v) {

                }

                @Override
                public void onSuccess(Object o) {
                    signin();
                }
            });

        } else if (errorCode == 101) {
            // Code 101 opens the device delink dialog; confirming there removes a linked device
            // and retries sign-in.
            launchDelinkDeviceDialog();

        } else {
            ErrorDialogHelper.show(error, getActivity(), 0);
        }
    }

    /**
     * Returns the raw sign-in page configuration (parsed as JSON in initFragment), or "" when any
     * level of the config chain is null or the value is empty.
     */
    private String getSignInScreenConfigs() {
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null && ottSDK.getApplicationManager().getAppConfigurations().getSigninPageInfo() != null && !ottSDK.getApplicationManager().getAppConfigurations().getSigninPageInfo().equalsIgnoreCase("")) {
            return ottSDK.getApplicationManager().getAppConfigurations().getSigninPageInfo();
        }
        return "";
    }

    /**
     * Refills the identifier field from loginInput in the current mode; initFragment and onResume
     * both call it. In mobile mode, an id longer than 10 characters that starts with the country
     * code digits has them removed. Example: code "+91" and "911234567890" show "1234567890".
     */
    private void handleInputs() {
        if (userLogintype == 1) {
            // Setting Mobile
            userEmailMobileText.setHint(getString(R.string.phone_no_hint));
            if (loginInput != null && loginInput.trim().length() > 0) {
                String mobileNUmber = loginInput;
                if(loginInput.replace("+", "").startsWith(userMobileCountryCode.replace("+", ""))
                        && loginInput.length() > 10) {
                    // replaceFirst takes a regular expression; the code is digits once "+" is
                    // removed, so it matches literally.
                    mobileNUmber = loginInput.replaceFirst(userMobileCountryCode.replace("+", ""), "");
                }
                userEmailMobileText.setText(mobileNUmber);
            } else {
                userEmailMobileText.setText("");
            }
            userEmailMobileText.setInputType(InputType.TYPE_CLASS_NUMBER);
            userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
            // The code field cannot be typed into: no focus and no key listener, so it only
            // changes through the country picker.
            userMobileCountryCodeText.setFocusable(false);
            userMobileCountryCodeText.setClickable(false);
            userMobileCountryCodeText.setKeyListener(null);
            InputFilter[] filterArray4;
            filterArray4 = new InputFilter[1];
            // Caps typing at 10 digits, the same length the submit check requires.
            filterArray4[0] = new InputFilter.LengthFilter(10);
            userEmailMobileText.setFilters(filterArray4);
            signinFlagButton.setText(getString(R.string.signin_with_email));
        } else {
            // Setting Email
            userEmailMobileText.setHint(getString(R.string.email));
            if (loginInput != null && loginInput.trim().length() > 0) {
                String mobileNUmber = loginInput;
                // In email mode, an id that is not a valid email and contains the country code
                // digits has every occurrence removed, so a mobile id does not show its code
                // prefix in the email field.
                if(!ValidationUtils.isValidEmail(loginInput) && loginInput.contains(userMobileCountryCode.replace("+", ""))) {
                    mobileNUmber = loginInput.replace(userMobileCountryCode.replace("+", ""), "");
                }
                userEmailMobileText.setText(mobileNUmber);
            } else {
                userEmailMobileText.setText("");
            }

            signinFlagButton.setText(getString(R.string.signin_with_mobile));
            userEmailMobileText.setInputType(InputType.TYPE_CLASS_TEXT);

            InputFilter[] filterArray;
            // An empty filter array removes the 10-character cap set for mobile mode.
            filterArray = new InputFilter[0];
            userEmailMobileText.setFilters(filterArray);
            otpText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, applies configured texts and visibility, chooses the starting identifier
     * mode, builds the linked terms text, sets the social-login buttons, and loads the country
     * codes. Config lookups here read the SDK instance set in onAttach, so onAttach must come
     * first.
     */
    private void initFragment(ViewGroup view) {

        progressBar = view.findViewById(R.id.progressBar);
        otpText = (TextView) view.findViewById(R.id.otp_text);
        tv_apple = (TextView) view.findViewById(R.id.tv_apple);
        showPassword = (TextView) view.findViewById(R.id.showPasswordSignIn);
        forgotPassword = (TextView) view.findViewById(R.id.signin_forgotPwdTV);
        userEmailMobileText = (AppCompatEditText) view.findViewById(R.id.userEmailMobileEdittext);
        userMobileCountryCodeText = view.findViewById(R.id.userCountryCodeEditText);
        userEmailMobileText.addTextChangedListener(listenToMobileTextChanges);
        userPasswordText = (AppCompatEditText) view.findViewById(R.id.passwordEditText);

        userPasswordText.addTextChangedListener(passwordTextWatcher);
        signInButton = (AppCompatButton) view.findViewById(R.id.sign_in_button);
        continue_as_guest_button = (AppCompatButton) view.findViewById(R.id.continue_as_guest_button);
        signupTV = (TextView) view.findViewById(R.id.footerActionsignupButton);
        // These lookups use signupView, which onCreateView passes in as view, so they search the
        // same tree.
        fbButton = (AppCompatButton) signupView.findViewById(R.id.facebookButton);
        orLayout = (LinearLayout) signupView.findViewById(R.id.or_layout);

        mGoogleSignInButton = view.findViewById(R.id.google_sign_in_button);
        mAppleSignInButton = view.findViewById(R.id.apple_sign_in_button);

        termAndConditionText = (TextView) view.findViewById(R.id.termAndConditionText);
        privacyPolicyTV = (TextView) view.findViewById(R.id.privacyPolicyTV);
        footerActionLayout = (LinearLayout) signupView.findViewById(R.id.footeractionlayout);
        helpText = (TextView) signupView.findViewById(R.id.helpText);
        headerTitle = (TextView) signupView.findViewById(R.id.headerTitle);
        headerDesc = (TextView) signupView.findViewById(R.id.desc);

        signinFlagButton = (AppCompatButton) signupView.findViewById(R.id.signin_flag_button);
        signInHeaderThumb = (RelativeLayout) signupView.findViewById(R.id.signInSignUpHeaderPreview);
        signInSignUpFooterLayout = (LinearLayout) signupView.findViewById(R.id.signInSignUpFooterLayout);
        signInSignUpHeaderImage = (AppCompatImageView) signupView.findViewById(R.id.signInSignUpHeaderImage);
        isOptedForPromotionCheckBox = (AppCompatCheckBox) signupView.findViewById(R.id.appPromotionsPermissionsCheck);
        ageConfirmationTextView = (TextView) signupView.findViewById(R.id.ageConfirmationLabel);
        promotionalTextView = (TextView) signupView.findViewById(R.id.appPromotionsPermissionsLabel);

            // mOttSDK is only assigned while attached; the config checks below then read it.
            if (getActivity() != null)
                mOttSDK = APIUtils.getOTTSdkInstance(getActivity());

        // The Apple sign-in button is shown only when supportAppleLogin is "true" after trimming,
        // in any case.
        if (mOttSDK.getApplicationManager() != null
                && mOttSDK.getApplicationManager().getAppConfigurations() != null
                && mOttSDK.getApplicationManager().getAppConfigurations().getSupportAppleLogin() != null
                && mOttSDK.getApplicationManager().getAppConfigurations().getSupportAppleLogin().trim().equalsIgnoreCase("true")) {
                mAppleSignInButton.setVisibility(View.VISIBLE);
            tv_apple.setText("Sign in with Apple");
        } else
            mAppleSignInButton.setVisibility(View.GONE);


        // Configured title if non-blank, else the built-in string. A "title" in the sign-in page
        // JSON below overrides either.
        if (mOttSDK.getApplicationManager() != null && mOttSDK.getApplicationManager().getAppConfigurations() != null && mOttSDK.getApplicationManager().getAppConfigurations().getSigninTitle() != null && mOttSDK.getApplicationManager().getAppConfigurations().getSigninTitle().trim().length() > 0) {
            headerTitle.setText(mOttSDK.getApplicationManager().getAppConfigurations().getSigninTitle());
        } else {
            headerTitle.setText(getResources().getString(R.string.signinTitle));
        }

        // The form starts in the OTP layout: password field, forgot-password link, show/hide
        // toggle and footer are hidden.
        signInHeaderThumb.setVisibility(View.VISIBLE);
        userPasswordText.setVisibility(View.GONE);
        forgotPassword.setVisibility(View.GONE);
        showPassword.setVisibility(View.GONE);
        headerDesc.setVisibility(View.VISIBLE);
        signInSignUpFooterLayout.setVisibility(View.GONE);

        String signInScreenConfigs = getSignInScreenConfigs();
        // JSON keys read: "title", "subtitile", "termsText", "promotionText", "signinButtonTitle"
        // and "guestButtonTitle"; each is applied only when present and non-empty. A parse or read
        // error is swallowed, and texts set before the failing key stay in place.
        if (signInScreenConfigs != null && !signInScreenConfigs.equalsIgnoreCase("") && signInScreenConfigs.length() > 0 && !signInScreenConfigs.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(signInScreenConfigs);
                if (jsonObject.has("title") && !jsonObject.getString("title").isEmpty() && !jsonObject.getString("title").equalsIgnoreCase("") && jsonObject.getString("title").length() > 0) {
                    headerTitle.setText(jsonObject.getString("title"));
                }
                if (jsonObject.has("subtitile") && !jsonObject.getString("subtitile").isEmpty() && !jsonObject.getString("subtitile").equalsIgnoreCase("") && jsonObject.getString("subtitile").length() > 0) {
                    headerDesc.setText(jsonObject.getString("subtitile"));
                }
                if (jsonObject.has("termsText") && !jsonObject.getString("termsText").isEmpty() && !jsonObject.getString("termsText").equalsIgnoreCase("") && jsonObject.getString("termsText").length() > 0) {
                    String termsText = jsonObject.getString("termsText");
                    // Read once; both link spans take their page URLs from it when tapped.
                    Configs appConfig = APIUtils.getUtilAppConfigurations(getContext());
                    SpannableString ss = new SpannableString(termsText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                            NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, appConfig.getTermsConditionsPageUrl(), "Terms");
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                        }
                    };

                    ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                            NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, appConfig.getPrivacyPolicyPageUrl(), "Privacy Policy");
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                        }
                    };
                    // Picks which terms phrase to link: R.string.terms by default, then
                    // termsofuse, then terms1, taking the first one found in the lowercased text.
                    String color = getResources().getString(R.string.terms);
                    if (termsText.toLowerCase().contains(getResources().getString(R.string.terms))) {
                        color = getResources().getString(R.string.terms);
                    } else if (termsText.toLowerCase().contains(getResources().getString(R.string.termsofuse))) {
                        color = getResources().getString(R.string.termsofuse);
                    } else if (termsText.toLowerCase().contains(getResources().getString(R.string.terms1))) {
                        color = getResources().getString(R.string.terms1);
                    }
                    if (termsText.toLowerCase().contains(color.toLowerCase())) {
                        // The position is looked up in the lowercased text, so this match ignores
                        // case like the check above.
                        int startIndex = termsText.toLowerCase().indexOf(color.toLowerCase());
                        // End is start plus the phrase length. Example: "read the terms" with
                        // phrase "terms" gives start 9 and end 14.
                        int endIndex = startIndex + color.length();
                        ss.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan clickableSpanColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.signup_page_link_color));
                        ss.setSpan(clickableSpanColor, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The privacy span is placed the same way, by the position of the lowercased
                    // phrase in the lowercased text; the clickable span uses flags 0.
                    if (termsText.toLowerCase().contains(getResources().getString(R.string.privacypolicy).toLowerCase())) {
                        ss.setSpan(clickableSpanPrivacyPolicy, termsText.toLowerCase().indexOf(getResources().getString(R.string.privacypolicy).toLowerCase()), termsText.toLowerCase().indexOf(getResources().getString(R.string.privacypolicy).toLowerCase()) + String.valueOf(getResources().getString(R.string.privacypolicy).toLowerCase()).length(), 0);
                        ForegroundColorSpan clickableSpanColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.signup_page_link_color));
                        ss.setSpan(clickableSpanColor, termsText.toLowerCase().indexOf(getResources().getString(R.string.privacypolicy).toLowerCase()), termsText.toLowerCase().indexOf(getResources().getString(R.string.privacypolicy).toLowerCase()) + String.valueOf(getResources().getString(R.string.privacypolicy).toLowerCase()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ageConfirmationTextView.setText(ss);
                    // LinkMovementMethod is what passes taps on the text to the ClickableSpans;
                    // without it the links would not respond.
                    ageConfirmationTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (jsonObject.has("promotionText") && !jsonObject.getString("promotionText").isEmpty() && !jsonObject.getString("promotionText").equalsIgnoreCase("") && jsonObject.getString("promotionText").length() > 0) {
                    promotionalTextView.setText(jsonObject.getString("promotionText"));
                }


                if (jsonObject.has("signinButtonTitle") && jsonObject.has("signinButtonTitle") && !jsonObject.getString("signinButtonTitle").isEmpty() && !jsonObject.getString("signinButtonTitle").equalsIgnoreCase("") && jsonObject.getString("signinButtonTitle").length() > 0) {
                    signInButton.setText(jsonObject.getString("signinButtonTitle"));
                }

                if (jsonObject.has("guestButtonTitle") && jsonObject.has("guestButtonTitle") && !jsonObject.getString("guestButtonTitle").isEmpty() && !jsonObject.getString("guestButtonTitle").equalsIgnoreCase("") && jsonObject.getString("guestButtonTitle").length() > 0) {
                    continue_as_guest_button.setText(jsonObject.getString("guestButtonTitle"));
                }
            } catch (Exception e) {

            }
        }


        showProgress(false);
        userPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Starts masked, with the toggle labelled "show", matching the state the toggle branch in
        // onclick expects.
        showPassword.setText(activity.getResources().getString(R.string.show));

        signinFlagButton.setVisibility(View.VISIBLE);
        // Takes the code from the field's initial text. A later country pick or country-list load
        // replaces it.
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();

        showPassword.setOnClickListener(onclick);
        forgotPassword.setOnClickListener(onclick);
        signInButton.setOnClickListener(onclick);
        continue_as_guest_button.setOnClickListener(onclick);
        signupTV.setOnClickListener(onclick);
        signinFlagButton.setOnClickListener(onclick);
        privacyPolicyTV.setVisibility(View.GONE);

        userMobileCountryCodeText.setOnClickListener(onclick);
        // Gaining focus opens the same country picker as tapping.
        userMobileCountryCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HashMap map = new HashMap<String, Object>();
                    NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, map, SignInFragment.this);
                }
            }
        });
        // Mode comes from client configuration. Both fields on: mobile, toggle shown. Email only:
        // email, toggle hidden. Mobile only: mobile, toggle hidden. Neither: mode and toggle are
        // left as already set.
        boolean isShowMobileField = ClientConfiguration.isShowMobileField;
        if (isShowMobileField && ClientConfiguration.isShowEmailField) {
            userLogintype = 1;
            signinFlagButton.setVisibility(View.VISIBLE);
        } else if (!isShowMobileField && ClientConfiguration.isShowEmailField) {
            userLogintype = 2;
            signinFlagButton.setVisibility(View.GONE);
        } else if (isShowMobileField) {
            userLogintype = 1;
            signinFlagButton.setVisibility(View.GONE);
        }
        // Applies the mode chosen above to the field hint, keyboard type and filters.
        handleInputs();

        helpText = signupView.findViewById(R.id.helpText);
        if (helpText != null) {
            helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Help", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The built-in consent line uses case-sensitive lookups. The start index from
        // ss.toString() equals the index in termsText, because ss wraps that same string.
        String termsText = getResources().getString(R.string.by_signing_in_you_agree_to_client_s_t_c_and_privacy_policy);
        Configs appConfig = APIUtils.getUtilAppConfigurations(getContext());
        SpannableString ss = new SpannableString(termsText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, appConfig.getTermsConditionsPageUrl(), "Terms");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, appConfig.getPrivacyPolicyPageUrl(), "Privacy Policy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        if (termsText.contains(getResources().getString(R.string.terms))) {
            int startIndex = ss.toString().indexOf(getResources().getString(R.string.terms));
            int endIndex = termsText.indexOf(getResources().getString(R.string.terms));
            // The span runs from the phrase start to start plus phrase length, so only the phrase
            // is tappable.
            ss.setSpan(clickableSpan, startIndex, endIndex + String.valueOf(getResources().getString(R.string.terms)).length(), 0);
            ForegroundColorSpan clickableSpanColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color));
            startIndex = ss.toString().indexOf(getResources().getString(R.string.terms));
            endIndex = termsText.indexOf(getResources().getString(R.string.terms));
            ss.setSpan(clickableSpanColor, startIndex, endIndex + String.valueOf(getResources().getString(R.string.terms)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (termsText.contains(getResources().getString(R.string.privacypolicy))) {
            int startIndex = ss.toString().indexOf(getResources().getString(R.string.privacypolicy));
            int endIndex = termsText.indexOf(getResources().getString(R.string.privacypolicy));
            ss.setSpan(clickableSpanPrivacyPolicy, startIndex, endIndex + String.valueOf(getResources().getString(R.string.privacypolicy)).length(), 0);
            ForegroundColorSpan clickableSpanColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color));
            startIndex = ss.toString().indexOf(getResources().getString(R.string.privacypolicy));
            endIndex = termsText.indexOf(getResources().getString(R.string.privacypolicy));
            ss.setSpan(clickableSpanColor, startIndex, endIndex + String.valueOf(getResources().getString(R.string.privacypolicy)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        termAndConditionText.setText(ss);
        termAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs after the Apple button's visibility is set above, because it reads that visibility
        // to decide on the "or" divider.
        updateFBVisibility();

        Configs appConfig1 = APIUtils.getUtilAppConfigurations(getContext());
        // The signup footer is shown when config is missing or showSignup is null or "true"; any
        // other value hides it.
        if (appConfig1 == null || appConfig1.getShowSignup() == null || appConfig1.getShowSignup().equalsIgnoreCase("true")) {
            footerActionLayout.setVisibility(View.VISIBLE);
        } else {
            footerActionLayout.setVisibility(View.GONE);
        }

        // If the cached country list is empty it is fetched with this fragment as listener, and
        // onCountryCodeResponseReceived fills the code later; otherwise it is filled now.
        if (OTTApplication.countries.size() == 0) {
            UiUtils.countryCodeList(activity, this);
        } else {
            setSpinnerValues();
        }
    }

    /**
     * Opens the delink dialog. The click handler ignores its position, fetches the user's linked
     * devices, delinks the first device in the list and then retries sign-in. An empty or null
     * list only hides the progress bar.
     */
    private void launchDelinkDeviceDialog() {

        HashMap map = new HashMap();
        map.put("msg1", getActivity().getResources().getString(R.string.delinkdevicemessage1));
        map.put("msg2", getActivity().getResources().getString(R.string.delinkdevicemessage2));
        NavigationUtils.showDialog(getActivity(), DialogType.DELINK_DEVICE, map, new DialogListener() {
            @Override
            public void itemClicked(boolean isLongClick, int position, HashMap map) {
                showProgress(true);
                OttSDK.getInstance().getUserManager().getUserLinkedDevices(new UserManager.UserCallback<List<UserLinkedDevices>>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        showProgress(false);
                        if (getActivity() == null) {
                            return;
                        }
                        // Failures toast the SDK message and are logged with the endpoint path.
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_LONG).show();
                        NavigationUtils.logKibanaError("SignInFragment", "API", "/service/api/auth/linked/devices/list", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }

                    @Override
                    public void onSuccess(List<UserLinkedDevices> userLinkedDevices) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (userLinkedDevices != null && userLinkedDevices.size() > 0) {
                            //Delink Device
                            showProgress(true);
                            // Only the first device returned is delinked, identified by both its
                            // box id and its device id.
                            OttSDK.getInstance().getUserManager().delinkUserDevice(userLinkedDevices.get(0).getBoxId(), userLinkedDevices.get(0).getDeviceId(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_LONG).show();
                                    showProgress(false);
                                    NavigationUtils.logKibanaError("SignInFragment", "API", "/service/api/auth/delink/device", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                }

                                @Override
                                public void onSuccess(String response) {

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Retries the same login now that a device slot was freed,
                                    // then toasts the server's response text.
                                    signin();
                                    Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserCallbackDefaults.handleEmptySuccess(this);
                                }
                            });
                        } else
                            showProgress(false);
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.handleEmptySuccess(this);
                    }
                });
            }

            @Override
            public void itemClicked(boolean isClicked, int position, int itemPosition) {

            }
        });
    }


    private void redirectBack() {

        // A payment origin on the host activity takes a back press. Otherwise an empty navFrom
        // opens the main activity; player and unknown origins return RESULT_OK; sign-in, intro,
        // settings and home go to profile selection when profiles are supported, else to the main
        // activity.
        if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            ((LoadScreenActivity) getActivity()).onBackPressed();
        } else {
            if (navFrom.isEmpty()) {
                launchMainActivity();
            } else {

                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    setResultMainActivity();
                } else if (navFrom.equalsIgnoreCase("signin")
                        || navFrom.equalsIgnoreCase("from_intro")
                        || navFrom.equalsIgnoreCase("nav_from_settings")
                        || navFrom.equalsIgnoreCase("nav_from_home")) {
                    if (Constants.IS_USER_PROFILES_SUPPORTED) {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILES, null);
                    } else {
                        launchMainActivity();
                    }
                } else {
                    setResultMainActivity();
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with "nav_status" true and finishes, so the caller knows sign-in
     * completed.
     */
    private void setResultMainActivity() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("nav_status", true);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
    /**
     * Writes the country at clickedPosition into the code field and re-reads the code from it;
     * with -1, UiUtils.getCountryText1 chooses what to show.
     */
    private void setSpinnerValues() {
        UiUtils.getCountryText1(getActivity(), userMobileCountryCodeText, clickedPosition);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    /**
     * Shown when the OTP request returns status 403. It fills a popup from the configuration:
     * title, subtitle, button text, a list of ticked lines, and partner icons in a 4-column grid.
     */
    private void showNonViLoginPopUp(NonViLoginPopupConfig nonViLoginPopupConfig) {
        if (nonViLoginPopupConfig == null)
            return;
        nonVILoginDialog = new Dialog(getActivity());
        nonVILoginDialog.setContentView(R.layout.custom_non_vi_login_popup);
        nonVILoginDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        nonVILoginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        nonVILoginDialog.setCanceledOnTouchOutside(false);

        if (nonVILoginDialog != null) {

            CleverTap.moviesEventPopUp("no", "Non Acme number", "popup displayed", "", "", "", "", "", "", "", "", "", "", "", "", -1, -1, "", "");

            popupTitleTv = nonVILoginDialog.findViewById(R.id.popup_title_tv);
            popupSubtitleTv = nonVILoginDialog.findViewById(R.id.popup_subtitle_tv);
            popupLogo = nonVILoginDialog.findViewById(R.id.popup_dialog_logo);
            popupCancelImage = nonVILoginDialog.findViewById(R.id.popup_cancel_image);
            popupButton = nonVILoginDialog.findViewById(R.id.popup_button);
            popupTitleTv = nonVILoginDialog.findViewById(R.id.popup_title_tv);
            popupTickedItemRecyclerView = nonVILoginDialog.findViewById(R.id.ticked_items_recyclerview);
            popupPartnersItemRecyclerView = nonVILoginDialog.findViewById(R.id.content_partner_items_recyclerview);

            // setting data into it
            if (popupTitleTv != null) {
                popupTitleTv.setText(nonViLoginPopupConfig.getTitle());
            }
            if (popupSubtitleTv != null) {
                popupSubtitleTv.setText(nonViLoginPopupConfig.getSubtitle());
            }

            if (popupButton!=null)
                popupButton.setText(nonViLoginPopupConfig.getButtonText());


            nonVILoginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            popupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleverTap.moviesEventPopUp("no", "Non Acme number", popupButton.getText().toString(), "button", "Yes", "", "", "", "", "", "", "", "", "", "", -1, -1, "", "");

                    if (nonViLoginPopupConfig != null) {
                        String target = "";
                        if (!TextUtils.isEmpty(nonViLoginPopupConfig.getTarget())) {
                            target = nonViLoginPopupConfig.getTarget();
                        }

                        /*
                         * if isInternal for platform specific url is false we will redirect in browser for that pltaform
                         *
                         * */
                        if (nonViLoginPopupConfig.getIsInternal() == null || (nonViLoginPopupConfig.getIsInternal().equalsIgnoreCase("false") && !TextUtils.isEmpty(target))) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } else if (nonViLoginPopupConfig.getIsInternal() != null && nonViLoginPopupConfig.getIsInternal().equalsIgnoreCase("true") && !TextUtils.isEmpty(target)) {
                            if (activity instanceof LoadScreenActivity) {
                                NavigationUtils.onBoardWebViewNavigationForResult("", (LoadScreenActivity) activity, NavigationConstants.NAV_ACCOUNT, target);
                            }
                        }
                    }
                    // After the button is pressed the rejected number is cleared from both the
                    // field and loginInput before the popup closes.
                    if (nonVILoginDialog != null) {
                        userEmailMobileText.setText("");
                        loginInput = "";
                        nonVILoginDialog.dismiss();
                    }

                }
            });

            popupCancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nonVILoginDialog.dismiss();
                }
            });

            // Both adapters keep the configured lists as given; each list must be non-null because
            // getItemCount reads its size.
            TickedListAdapter tickedListAdapter = new TickedListAdapter(nonViLoginPopupConfig.getTickMarks());
            popupTickedItemRecyclerView.setAdapter(tickedListAdapter);
            popupTickedItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            ContentPartnerItemAdapter contentPartnerItemAdapter = new ContentPartnerItemAdapter(nonViLoginPopupConfig.getCpIcons());
            popupPartnersItemRecyclerView.setAdapter(contentPartnerItemAdapter);
            popupPartnersItemRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

            nonVILoginDialog.show();
        }
    }

    /**
     * Sends a password login with loginInput (normalised in mobile mode) and the password field
     * text. When the signin flag under encrypted APIs is "true", loginEnc is used, otherwise plain
     * login. Both routes pass their result to the same two handlers.
     */
    private void signin() {

        if (getActivity() == null) {
            return;
        }
        showProgress(true);

        if (ottSDK == null) {
            ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        }

        String loginid = userLogintype == 1 ? ValidationUtils.checkNumber(loginInput) : loginInput;

        if (null != OttSDK.getInstance()
                && null != OttSDK.getInstance().getPreferenceManager()
                && null != OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData()
                && null != OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures()
                && null != OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList()
                && null != OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields()
                && null != OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignin()
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignin().equalsIgnoreCase("true")) {
            ottSDK.getUserManager().loginEnc(loginid, userPasswordText.getText().toString(), new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    HandleSigninFailureResponse(error);
                    NavigationUtils.logKibanaError("SignInFragment", "API", "/service/api/v1/send", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(User user) {

                    HandleSigninSuccessResponse(user);
                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }

            });
        } else {
            ottSDK.getUserManager().login(loginid, userPasswordText.getText().toString(), false, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    HandleSigninFailureResponse(error);
                    NavigationUtils.logKibanaError("SignInFragment", "API", "/service/api/auth/signin", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(User user) {

                    HandleSigninSuccessResponse(user);
                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }

            });
        }

    }

    /**
     * Country picker callback: stores the picked index, shows that country in the code field, and
     * updates userMobileCountryCode from it.
     */
    @Override
    public void itemClicked(boolean isLongClick, int position, HashMap map) {
        clickedPosition = position;
        UiUtils.getCountryText1(getActivity(), userMobileCountryCodeText, position);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    @Override
    public void itemClicked(boolean isClicked, int position, int itemPosition) {

    }

    /**
     * Runs before onCreateView and sets what the rest of the fragment relies on. The context must
     * implement FragmentCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
        ottSDK = OttSDK.getInstance();
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout params of the root come from the container that
        // adds it.
        signupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.signin_fragment_new, null);
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("BACK_NAVIGATION_REFERENCE")) {
            navBackReference = bundle.getInt("BACK_NAVIGATION_REFERENCE");
        }

        if (bundle != null && bundle.containsKey(NavigationConstants.NAV_FROM)) {
            navFrom = bundle.getString(NavigationConstants.NAV_FROM);
        } else {
            navFrom = "";
        }

        // A "signup" origin is treated as "signin", so the redirect and OTP routing handle both
        // the same way.
        if (navFrom.equalsIgnoreCase("signup")) {
            navFrom = "signin";
        }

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
        if (bundle != null && bundle.getSerializable(NavigationConstants.ITEM) != null) {
            map = (HashMap) bundle.getSerializable(NavigationConstants.ITEM);
        }
        // Arguments are read before initFragment, because the click and success paths depend on
        // navFrom, navFromPath and map.
        initFragment(signupView);
        return signupView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every return to the screen: it sets the title, shows the client logo on the
        // host activity, and rebuilds the inputs from loginInput and the current mode.
        fragmentCallback.setTitle(resources.getString(R.string.sign_in));
        ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
        handleInputs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds partner icon paths to circular images. An empty path leaves the recycled holder's
     * image unchanged, and a failed load shows the default circular drawable.
     */
    public class ContentPartnerItemAdapter extends RecyclerView.Adapter<ContentPartnerItemAdapter.ContentPartnerItemHolder> {

        private List<String> contentPartnerItemList;

        public ContentPartnerItemAdapter(List<String> contentPartnerItems) {
            this.contentPartnerItemList = contentPartnerItems;
        }

        @NonNull
        @Override
        public ContentPartnerItemAdapter.ContentPartnerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.content_partner_circuler_item, parent, false);
            return new ContentPartnerItemAdapter.ContentPartnerItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ContentPartnerItemHolder holder, int position) {
            if (!TextUtils.isEmpty(contentPartnerItemList.get(position))) {

                Glide.with(getContext())
                        .load(APIUtils.getAbsoluteImagePath(getContext(), contentPartnerItemList.get(position)))
                        .error(R.drawable.default_circular)
                        .into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return contentPartnerItemList.size();
        }

        public class ContentPartnerItemHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ContentPartnerItemHolder(@NonNull View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.content_partner_item);
            }
        }
    }

    /**
     * Shows each configured string as one ticked line of text in the popup.
     */
    public class TickedListAdapter extends RecyclerView.Adapter<TickedListAdapter.TickedListHolder> {

        private List<String> tickedItemList;

        public TickedListAdapter(List<String> tickedItems) {
            this.tickedItemList = tickedItems;
        }

        @NonNull
        @Override
        public TickedListAdapter.TickedListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ticked_items_layout, parent, false);
            return new TickedListAdapter.TickedListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TickedListHolder holder, int position) {
            holder.title.setText(tickedItemList.get(position));
        }

        @Override
        public int getItemCount() {
            return tickedItemList.size();
        }

        public class TickedListHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public TickedListHolder(@NonNull View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.ticked_title);
            }
        }
    }

    /**
     * Toggles the loader's visibility, starts its animation, and stops it again right away when
     * hiding, so the animation runs only while the loader is shown.
     */
    public void showProgress(boolean isShow) {
        if (progressBar != null) {
            progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        progressBar.startAnimation();
        if (!isShow) {
            progressBar.stopAnimation();
        }
    }

    /**
     * The Facebook button follows isFacebookLoginSupported ("true" shows it, any other value or
     * missing config hides it), and the Google button follows supportGoogleLogin. The "or" divider
     * is hidden only when all three social buttons are GONE.
     */
    private void updateFBVisibility() {

        // handle facebook button visibility
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("false")) {
            fbButton.setVisibility(View.GONE);
        }
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null && ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("true")) {
            fbButton.setVisibility(View.VISIBLE);
        } else {
            fbButton.setVisibility(View.GONE);
        }

        Configs appConfig = APIUtils.getUtilAppConfigurations(getContext());
        if (appConfig != null && appConfig.getSupportGoogleLogin() != null && appConfig.getSupportGoogleLogin().equalsIgnoreCase("true")) {

            mGoogleSignInButton.setVisibility(View.VISIBLE);

        } else {
            mGoogleSignInButton.setVisibility(View.GONE);
        }

        if (fbButton.getVisibility() == View.GONE && mGoogleSignInButton.getVisibility() == View.GONE && mAppleSignInButton.getVisibility() == View.GONE) {
            if (orLayout != null) {
                orLayout.setVisibility(View.GONE);
            }
        } else {
            if (orLayout != null) {
                orLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCountryCodeResponseReceived() {
        setSpinnerValues();
    }

    /**
     * Sends the event to AnalyticsV2 with navFromPath in front, ignoring a NullPointerException,
     * then always sends it to AnalyticsUtils with an empty attribute map and the sign-in source.
     */
    private void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(navFromPath + event);
        } catch (NullPointerException e) {

        }

        HashMap<String, String> map = new HashMap<>();
        CustomLog.e("SIGNIN_EVENTS : ", "" + event);
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, event, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN, map);
    }

    /**
     * The reason attribute is added only on failure, so success events carry an empty map. Any
     * exception is swallowed, so analytics cannot break the sign-in flow.
     */
    private void trackEvents(String event, boolean state, String reason, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            try {
                if (!state)
                    map.put(AnalyticsUtils.ATTRIBUTE_REASON, reason);
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + reason);
            } catch (Exception ignore) {

            }

            CustomLog.e("SIGNIN_EVENTS : ", "" + event + " : " + source + " : " + reason);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, event, source, map);
        } catch (Exception ignore) {

        }
    }


    /**
     * The event name is navFromPath + event + the success or failed suffix, with a millisecond
     * timestamp and the country code attached. A failure also records its message ("" when null).
     * A NullPointerException anywhere, such as missing IP info, skips the event.
     */
    private void trackEvent(String event, boolean state, String message) {
        try {
            HashMap attrs = new HashMap<>();
            attrs.put(AnalyticsV2.ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            attrs.put(AnalyticsV2.ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());

            if (state) {
                AnalyticsV2.getInstance().trackEvent(navFromPath + event + AnalyticsV2.VALUE_SUCCESS, attrs);
            } else {
                attrs.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message == null ? "" : message);
                AnalyticsV2.getInstance().trackEvent(navFromPath + event + AnalyticsV2.VALUE_FAILED, attrs);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
     * To Launch the MainActivity Screen
     * */
    private void launchMainActivity() {
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there. The main activity starts before this one finishes.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Requests an OTP for loginInput. In mobile mode dashes and plus signs are removed first, e.g.
     * "+91-1234567890" becomes "911234567890". A reference id other than -1 with a status other
     * than 403 opens the OTP screen; 403 shows the configured popup; anything else shows a toast.
     */
    private void getOtp() {
        if (ottSDK == null && getActivity() != null) {
            ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        }

        if (isMobile) {
            loginInput = loginInput.replace("-", "");
            if (loginInput != null && loginInput.contains("+")) {
                loginInput = loginInput.replace("+", "");
            }
        }

        CleverTap.moviesEventRegistrationInitiated(loginInput, "success", "");
        if (ottSDK != null) {
            ottSDK.getUserManager().generateOTP(loginInput, otpType.getValue(), new UserManager.UserCallback<OTP>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    CleverTap.moviesEventOtpGenerated("failed", error.getMessage());
                    showProgress(false);
                    // The progress bar is hidden first, so it never stays visible after a
                    // response, even when the fragment has detached.
                    if (getActivity() == null || activity == null) {
                        return;
                    }
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("SignInFragment", "API", "/service/api/auth/get/otp", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(OTP otp) {
                    CleverTap.moviesEventOtpGenerated("success", "");
                    showProgress(false);
                    if (getActivity() == null || activity == null) {
                        return;
                    }
                    int statusCode = otp.getStatusCode();
                    if ((otp.getReferenceId()) != -1 && statusCode != 403) {
                        Toast.makeText(activity, otp.getMessage(), Toast.LENGTH_SHORT).show();
                        referenceID = otp.getReferenceId();
                        // The OTP screen receives the cleaned id, the reference id, the promotion
                        // checkbox as "true" or "false", the header image URL and the
                        // back-navigation reference.
                        NavigationUtils.onBoardOTPNavigation(getActivity(), loginInput, OTPType.LOGIN_OTP, referenceID, "Signin", navFromPath, "login", false, getArguments(), isOptedForPromotionCheckBox.isChecked() ? "true" : "false", signUpHeaderPreviewImageURL, navBackReference);
                    } else if (statusCode == 403) {
                        // The 403 popup appears only when the preference manager holds a popup
                        // configuration; otherwise nothing is shown.
                        if (mOttSDK.getPreferenceManager().getNonViLoginConfig() != null) {
                            showNonViLoginPopUp(mOttSDK.getPreferenceManager().getNonViLoginConfig());
                        }
                    } else
                        Toast.makeText(activity, "Please enter a valid Acme number", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }

            });
        }
    }

}
