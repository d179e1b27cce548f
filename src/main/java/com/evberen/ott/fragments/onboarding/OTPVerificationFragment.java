/*
 * Shows an OTP entry screen for sign-in, sign-up, password reset and mobile or email checks, asks
 * the SDK to send or resend a code, and verifies the typed or SMS-delivered code. onAttach copies
 * the arguments into fields. onCreate, which the lifecycle runs after onAttach, reads code length
 * and resend time from system features and builds the header note. onCreateView binds views and
 * may request the first code. verifyOTP picks an SDK call from isMobile, mReferenceKey and
 * otpType, and its callbacks share referenceID, mReferenceKey, otpContext and navFrom with the
 * generate and resend paths. Successful checks end in actionAfterVerify, which routes to profiles,
 * home or back to the caller.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.AdEventLogger;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.messaging.interfaces.OTPListener;
import com.evberen.ott.messaging.receiver.SMSBroadCastReceiver;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserResponse;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OTPListener so that a code delivered from outside the screen arrives through
 * otpReceived, which fills the field and verifies at once. The unguarded casts of getActivity() in
 * this class assume the host is LoadScreenActivity.
 */
@SuppressWarnings("ALL")
public class OTPVerificationFragment extends Fragment implements OTPListener {
    private static final String TAG = OTPVerificationFragment.class.getSimpleName();

    private TextView headerTitle, timer_otp;
    private TextView headerNoteTV;
    private TextView editMobileNumber;

    private TextView otpResend;

    private AppCompatEditText otp_enterEditText;
    private AppCompatButton otpVerify;

    private String screenTitle;
    private Resources resources;
    private LineSpinFadeLoaderView progressBar;
    private OTPType otpType;
    private String inputString;
    private Activity mActivity;

    /**
     * navFrom decides several things: which flows request a code on open, the back-button route,
     * the change link's text and whether sign-up profiles are created. Callbacks may set it to
     * "signup". isOptedForPromotions travels as a string inside the sign-up validation payload.
     */
    private String navFrom = "", isOptedForPromotions = "false";
    private String headerNote;
    private String navFromPath = "";
    /**
     * Set in onCreate when the input passes the number check. It selects mobile payloads in
     * verifyOTP and makes getOTPFromAPI strip "-" and "+" before sending.
     */
    private boolean isMobile;
    /**
     * A value of "login", in any case, makes verifyOTP sign in with the code, and any other
     * non-blank value completes a sign-up. validateSignUp replaces it with the key the server
     * returns.
     */
    public String mReferenceKey=null;
    public String newIdentifier=null;
    /**
     * When true, a back press leaves without the confirmation dialog, going to the payment host,
     * the PAYMENTS screen or profiles/home.
     */
    public boolean otpSkippable=false;
    /**
     * Set from REFERENCE_VAL_ID in onAttach, from REFERENCE_ID in onCreateView, or from a generate
     * or sign-up validation success. resendOTPAPI does nothing while it is null, and
     * reset-password navigation receives it.
     */
    private Integer referenceID;
    /**
     * Starts at 15000 ms, but onCreate replaces it in both of its branches: from the configured
     * resend time in seconds, or from UiUtils.resendOtpTimerInSecs.
     */
    private long resendOTPTimerInMilliSecs = 15 * 1000;
    /**
     * Set by a resend failure with code -203 and cleared by a resend success.
     */
    private boolean isExceedMaxOTPLimit = false;
    private String pagePath = "";
    /**
     * Maximum code length. onCreate may replace it from system features before initFragment
     * applies it as the input's LengthFilter and the verify button uses it as its length limit.
     */
    private int otpLength = 6;
    private boolean isTransactionalPack = false;
    /**
     * Taken from the CONTEXT argument; when it is null, verifyOTP, signin and getOTPFromAPI derive
     * it. The first newInstance stores null when no bundle is passed, so it is derived then.
     */
    private String otpContext;
    public OttSDK ottSDK;
    /**
     * The ITEM argument. When non-null, a back press on a skippable screen that was not opened
     * from payment goes to the PAYMENTS screen.
     */
    private HashMap map;
    /**
     * Root view inflated in onCreateView. initFragment looks up every child through it, and the
     * keyboard-hiding calls pass it.
     */
    private View otpVerificationFragmentView;
    public OTPVerificationFragment(){
    }

    /**
     * Inflates and binds the layout. Then, for any flow except Forgot Password, Change Mobile and
     * Change Email (compared ignoring case), it either takes a ready reference id from
     * REFERENCE_ID or requests a code, so opening the screen sends at most one generate request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CustomLog.e(TAG, "onCreateView");
        otpVerificationFragmentView = inflater.inflate(R.layout.signup_fragment_step_3_otp_verification, container, false);
        initFragment();

        // Hides the soft keyboard left open by the previous input screen; this is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
        }

        if (!navFrom.equalsIgnoreCase("Forgot Password") &&
                !navFrom.equalsIgnoreCase("Change Mobile") && !navFrom.equalsIgnoreCase("Change Email")) {
            // Only the second newInstance overload puts REFERENCE_ID. Fragments made by the other
            // factories therefore request a code here whenever navFrom allows it.
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.REFERENCE_ID))
                referenceID = getArguments().getInt(NavigationConstants.REFERENCE_ID);
            else
                getOTPFromAPI();
        }
        return otpVerificationFragmentView;
    }

    /**
     * Runs before onCreate and onCreateView, so every field read from the arguments here, and
     * resources, are ready for them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        resources = context.getResources();

        ottSDK = APIUtils.getOTTSdkInstance(context);
        // resources is taken again from the host activity, replacing the value just read from the
        // context.
        resources = mActivity.getResources();

        if (getArguments() != null) {
            // otpType must be present: the switch below throws NullPointerException on a null
            // enum, and getOTPFromAPI and verifyOTP also read it.
            otpType = (OTPType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString("given_input");

            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
            if (getArguments().containsKey(NavigationConstants.NAV_FROM_PATH))
                navFromPath = getArguments().getString(NavigationConstants.NAV_FROM_PATH);
            if (getArguments().containsKey(NavigationConstants.REFERENCE_KEY))
                mReferenceKey = getArguments().getString(NavigationConstants.REFERENCE_KEY);
            // onCreateView overwrites this when REFERENCE_ID is also present, since it runs later.
            // The first factory stores -1 here when given no bundle, and -1 counts as non-null for
            // resendOTPAPI.
            if (getArguments().containsKey(NavigationConstants.REFERENCE_VAL_ID))
                 referenceID= getArguments().getInt(NavigationConstants.REFERENCE_VAL_ID);
            if (getArguments().containsKey(NavigationConstants.OTP_SKIPPABLE))
                otpSkippable=getArguments().getBoolean(NavigationConstants.OTP_SKIPPABLE);
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.TRANSACTIONALPACK))
                isTransactionalPack = getArguments().getBoolean(NavigationConstants.TRANSACTIONALPACK);
            else
                isTransactionalPack = false;

            if (getArguments() != null && getArguments().containsKey(NavigationConstants.PAGEPATH))
                pagePath = getArguments().getString(NavigationConstants.PAGEPATH);
            else
                pagePath = "";
            if (getArguments().containsKey(NavigationConstants.NEW_IDENTIFIER))
                newIdentifier = getArguments().getString(NavigationConstants.NEW_IDENTIFIER);
            if (getArguments().containsKey(NavigationConstants.CONTEXT))
                otpContext = getArguments().getString(NavigationConstants.CONTEXT);
            if (getArguments() != null  && getArguments().getSerializable(NavigationConstants.ITEM)!=null)
                map= (HashMap) getArguments().getSerializable(NavigationConstants.ITEM);
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.IS_OPTED_FOR_PROMOTIONS))
                isOptedForPromotions = getArguments().getString(NavigationConstants.IS_OPTED_FOR_PROMOTIONS);
        }


        CustomLog.e("otpType", "+++++++" + otpType);
        // CHANGE_EMAIL shares VERIFY_MOBILE's title. Types not listed, such as SIGNUP_OTP and
        // LOGIN_OTP, leave screenTitle null.
        switch (otpType) {
            case FORGOT_PWD:
                screenTitle = resources.getString(R.string.forgt_pwd);
                break;

            case SIGNIN_OTP:
                screenTitle = resources.getString(R.string.sign_in);
                break;

            case VERIFY_MOBILE:
                screenTitle = resources.getString(R.string.otp_verify);
                break;

            case CHANGE_EMAIL:
                screenTitle = resources.getString(R.string.otp_verify);
                break;

            case VERIFY_EMAIL:
                screenTitle = resources.getString(R.string.update_email);
                break;

            case NEW_MOBILE:
                screenTitle = resources.getString(R.string.update_mobile);
                break;

            default:
                break;
        }
    }

    /**
     * progressBar is bound in initFragment, so this works only once onCreateView has run. Network
     * callbacks call it before they check whether the fragment is still attached.
     */
    final void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation();

        } else {
            progressBar.setVisibility(View.GONE);
            progressBar.stopAnimation();

        }
    }

    /**
     * Hides the keyboard before the view is torn down, and skips this once the fragment has no
     * activity.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
        }
        super.onDestroyView();
    }

    /**
     * Initializing UI elements
     */
    private void initFragment() {
        headerTitle = (TextView) otpVerificationFragmentView.findViewById(R.id.headerTitle);
        headerNoteTV = (TextView) otpVerificationFragmentView.findViewById(R.id.headerNote);
        progressBar = (LineSpinFadeLoaderView) otpVerificationFragmentView.findViewById(R.id.progressBar);
        editMobileNumber = (TextView) otpVerificationFragmentView.findViewById(R.id.editMobileNumber);
        timer_otp = otpVerificationFragmentView.findViewById(R.id.timer_otp);
        // Underlines the change link through its Paint, rather than with styled text.
        editMobileNumber.getPaint().setUnderlineText(true);
        showProgress(false);
        otp_enterEditText = otpVerificationFragmentView.findViewById(R.id.otpEditText);
        // otpLength is final by this point because onCreate runs before onCreateView. For example,
        // a configured length of 4 stops typing after the fourth character.
        otp_enterEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(otpLength)});
        otpResend = (TextView) otpVerificationFragmentView.findViewById(R.id.resend_otp);
        otpVerify = (AppCompatButton) otpVerificationFragmentView.findViewById(R.id.verifyButton);
        otpVerify.setVisibility(View.VISIBLE);

        // OTP page texts can be overridden by the app configuration
        Configs configs = null;
        if (getActivity() != null) {
            configs = APIUtils.getUtilAppConfigurations(getActivity());
        }

        // Configured texts take the place of the layout's texts and of the header note built in
        // onCreate. Each key below applies only when it is present and non-empty; otherwise the
        // existing text stays.
        if(configs!=null && configs.getOtppageinfo()!=null && !TextUtils.isEmpty(configs.getOtppageinfo())){
            String otpContent = configs.getOtppageinfo();
            try{
                JSONObject jsonObject = new JSONObject(otpContent);
                if((jsonObject.has("title") && !jsonObject.getString("title").isEmpty())&&(!(jsonObject.getString("title").equalsIgnoreCase("")))&&(jsonObject.getString("title").length()>0)){
                    headerTitle.setText(jsonObject.getString("title"));
                }

                // The key is matched as spelled, "subtitile". The input is masked to its last four
                // characters when it is longer than four: "9876543210" shows "******3210", while
                // "1234" shows as is. A null inputString throws here, and the catch then skips the
                // keys after it.
                if((jsonObject.has("subtitile") && !jsonObject.getString("subtitile").isEmpty())&&(!(jsonObject.getString("subtitile").equalsIgnoreCase("")))&&((jsonObject.getString("subtitile").length()>0))){
                    int hiddenEmailCharLength = inputString.length() >= 4 ? 4 : inputString.length();
                    headerNoteTV.setText(jsonObject.getString("subtitile") +" "+(inputString.length() > 4 ? "******" + inputString.substring(inputString.length() - hiddenEmailCharLength) :
                            inputString));
                }

                if((jsonObject.has("verifyButtonTitle") && !jsonObject.getString("verifyButtonTitle").isEmpty())&&(!(jsonObject.getString("verifyButtonTitle").equalsIgnoreCase("")))&&((jsonObject.getString("verifyButtonTitle").length()>0))){
                    otpVerify.setText(jsonObject.getString("verifyButtonTitle"));
                }

                if((jsonObject.has("resendButtonTitle") && !jsonObject.getString("resendButtonTitle").isEmpty())&&(!(jsonObject.getString("resendButtonTitle").equalsIgnoreCase("")))&&((jsonObject.getString("resendButtonTitle").length()>0))){
                    otpResend.setText(jsonObject.getString("resendButtonTitle"));
                }

                if((jsonObject.has("changeNumberText") && !jsonObject.getString("changeNumberText").isEmpty())&&(!(jsonObject.getString("changeNumberText").equalsIgnoreCase("")))&&((jsonObject.getString("changeNumberText").length()>0))){
                    editMobileNumber.setText(jsonObject.getString("changeNumberText"));
                }

            }catch (Exception e){
            }

        }else {
            // Without configured OTP page info, the header shows the note built in onCreate. That
            // note stays null when no input was given.
            headerNoteTV.setText(headerNote);
        }


        // The change link is hidden when the screen was opened from the player.
        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER))
            editMobileNumber.setVisibility(View.GONE);
        // A click pops the top back-stack entry only when more than one entry exists, so a lone
        // entry is not popped.
        editMobileNumber.setOnClickListener(view -> {

            CleverTap.moviesEventClicked("button", "change number");
            CleverTap.moviesEventSubmissionPageClicked("change number");
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();

            }
        });


        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER))
            editMobileNumber.setVisibility(View.GONE);
        // setOnClickListener keeps only the latest listener, so this one is what runs on click.
        editMobileNumber.setOnClickListener(view -> {
            CleverTap.moviesEventClicked("button", "change number");


            CleverTap.moviesEventSubmissionPageClicked("change number");
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();

            }

        });

        verifyButtonClickListener();
            reSendClickListener();

        // isMobile comes from onCreate. The Change Email and Change Mobile flows then fix the link
        // text whatever the input type is.
        if (isMobile) {
            editMobileNumber.setText(resources.getString(R.string.change_mobile_number));
        } else {
            editMobileNumber.setText(resources.getString(R.string.update_email));
        }
        if(navFrom.equalsIgnoreCase("Change Email")){
            editMobileNumber.setText(resources.getString(R.string.update_email));
        }
        if(navFrom.equalsIgnoreCase("Change Mobile")){
            editMobileNumber.setText(resources.getString(R.string.change_mobile_number));
        }
        // Records a page-view event carrying the raw input.
        CleverTap.moviesEventSubmissionPageViewed(inputString);
    }

    /**
     * Returns the typed code without surrounding spaces. The button checks and every verify
     * payload read the code through this method.
     */
    private String getOtpString() {
        return otp_enterEditText.getText().toString().trim();
    }

    private void verifyButtonClickListener() {
        // Checks only for an empty or over-long code before calling verifyOTP. For example, with
        // otpLength 6, "1234567" gets "Please enter valid OTP". If ottSDK is still null, it is
        // taken from OttSDK.getInstance() first.
        otpVerify.setOnClickListener(view -> {
            CleverTap.moviesEventClicked("button", "verify otp");
            CleverTap.moviesEventSubmissionPageClicked("submit");
            if (ottSDK == null) {
                ottSDK = OttSDK.getInstance();
            }

            if (getOtpString().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter OTP", Toast.LENGTH_SHORT).show();
            } else if (otp_enterEditText.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please fill in OTP", Toast.LENGTH_SHORT).show();

            } else if (otp_enterEditText.getText().toString().trim().length() > otpLength) {
                Toast.makeText(getActivity(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();
            } else {
                verifyOTP();
            }
        });
    }

    private void reSendClickListener() {
        // A resend is sent only while referenceID is set. The fade transition is applied to the
        // host activity, and the verify listener is set again after the request starts.
        otpResend.setOnClickListener(view -> {
            CleverTap.moviesEventClicked("button", "resend otp");
            CleverTap.moviesEventSubmissionPageClicked("resend");
            resendOTPAPI();
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            verifyButtonClickListener();
        });
    }

    /**
     * Reads the resend time and code length from the SDK's system features, then builds headerNote
     * from the inputString that onAttach already set. Both configured values must be whole
     * numbers, since Integer.parseInt throws on anything else.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ottSDK == null) {
            ottSDK = OttSDK.getInstance();
        }

        if (ottSDK != null && ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getSystemFeaturesData() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpResendTime() != null && !ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpResendTime().trim().isEmpty()) {
            // The setting is in seconds: "30" becomes 30000 ms.
            resendOTPTimerInMilliSecs = Integer.parseInt(ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpResendTime()) * 1000;


        } else {
            // A missing or blank setting falls back to the app-wide default, also in seconds.
            resendOTPTimerInMilliSecs = UiUtils.resendOtpTimerInSecs * 1000L;
        }
        if (ottSDK != null && ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getSystemFeaturesData() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null
                && ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpLength() != null && !ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpLength().trim().isEmpty()) {
            // Without a configured length, the default of 6 stays.
            otpLength = Integer.parseInt(ottSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpLength());
        }

        // Mobile inputs are masked to their last four characters when longer than four; for
        // example, "9876543210" becomes "******3210". Email addresses are shown whole, followed by
        // a space. With no input, headerNote stays null and isMobile stays false.
        if (!(inputString == null)) {
            int hiddenEmailCharLength = inputString.length() >= 4 ? 4 : inputString.length();
            if (ValidationUtils.isNumber(UtilsBase.checkNumber(inputString))) {
                isMobile = true;
                headerNote = resources.getString(R.string.opt_dynamic_sub_text)
                        + " " + (inputString.length() > 4 ? "******" + inputString.substring(inputString.length() - hiddenEmailCharLength) :
                        inputString);
            } else {
                headerNote = resources.getString(R.string.otpHeaderDynamicSubTextEmail)
                        + " " + inputString + " ";
            }
        }
    }

    /**
     * Sends the first code for this screen and stores the reference id the server returns, which
     * resendOTPAPI and reset-password navigation then use. Both callbacks hide the progress bar
     * first and return early once the fragment is detached.
     */
    public void getOTPFromAPI() {
        showProgress(true);
        // Retries the SDK lookup through the activity in case onAttach and onCreate both left it
        // null.
        if (ottSDK == null && getActivity() != null) {
            ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        }
        // For VERIFY_EMAIL this sends a request with otpType's value and returns; every other
        // type sends the request below. The success sets referenceID.
        switch (otpType) {
            case VERIFY_EMAIL:

                ottSDK.getUserManager().generateOTP(inputString, otpType.getValue(), new UserManager.UserCallback<OTP>() {
                    @Override
                    public void onSuccess(OTP otp) {
                        showProgress(false);
                        if (getActivity() == null || mActivity == null) {
                            return;
                        }
                        Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();
                        // For email verification, the reference id comes from this response as
                        // well.
                        referenceID = otp.getReferenceId();
                    }

                    @Override
                    public void onFailure(Error error) {
                        showProgress(false);
                        if (getActivity() == null || mActivity == null) {
                            return;
                        }
                        trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();

                        NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/get/otp","NA",
                                "NA","NA",
                                ErrorFormatter.format(error, new StringBuilder()),
                                error.getMessage()  );
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });
                return;
            default:
                break;
        }
        // Mobile numbers drop "-" and "+" before sending; for example, "+1-555-0100" becomes
        // "15550100". inputString itself is overwritten, so later sign-in and verify calls also
        // send the stripped form.
        if (isMobile) {
            inputString = inputString.replace("-","");
            if (inputString != null && inputString.contains("+"))
                inputString = inputString.replace("+","");
        }
        // Derived once and then reused, because verifyOTP and signin derive it only while it is
        // null. Key "login" gives LOGIN_OTP's value, any other non-blank key gives SIGNUP_OTP's
        // value, and no key gives otpType's own value.
        if(otpContext == null)
            otpContext = mReferenceKey!=null && mReferenceKey.trim().length()>0 ?
                    (mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue():OTPType.SIGNUP_OTP.getValue()) :
                otpType.getValue();
        ottSDK.getUserManager().generateOTP(inputString, otpContext, new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP otp) {
                showProgress(false);
                if (getActivity() == null || mActivity == null) {
                    return;
                }
                Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();
                referenceID = otp.getReferenceId();
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                if (getActivity() == null || mActivity == null) {
                    return;
                }
                trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());
                // Codes -4 and -1000 switch the screen to sign-up. navFrom becomes "signup", and
                // validateSignUp requests a new reference key and id instead of showing the error.
                // The error log call below runs for every failure.
                if (error != null && error.getCode() != null && (error.getCode() == -4 || error.getCode() == -1000)) {
                    navFrom = "signup";
                    validateSignUp();
                } else if (error.getMessage() != null) {
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/get/otp","NA",
                        "NA","NA",
                        ErrorFormatter.format(error, new StringBuilder()),
                        error.getMessage()  );
            }

            @Override
            public void onEmptySuccess() {
                UserManager.UserCallback.super.onEmptySuccess();
            }
        });

    }

    /**
     * Skips navigation once the fragment has lost its activity. The verification callbacks call
     * this method, while SystemConfigCallback calls doActionAfterVerify directly.
     */
    public void actionAfterVerify() {
        if (getActivity() == null)
            return;
        doActionAfterVerify();
    }

    /**
     * Records when the offer popup time was set. When profiles are supported, it goes on to the
     * profiles (their choice, or their creation after a sign-up) or home; otherwise it returns
     * RESULT_OK and finishes the activity.
     */
    public void doActionAfterVerify() {

        if ((getActivity() != null && !getActivity().isFinishing())) {
            // Stores the current time in milliseconds under USRSUB_OFFER_POPUP_SHOWTIME before any
            // navigation.
            Preferences.instance(getActivity()).setLongPreference("USRSUB_OFFER_POPUP_SHOWTIME", (System.currentTimeMillis()));
            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                gotoUserProfilesPageOrHome();
                return;
            }

            if (getActivity() != null) {

                // The result intent always carries nav_status true, plus any source flag whose
                // constant matches the activity's navigatedFrom, ignoring case. navigatedFrom must
                // be non-null.
                Intent intent = new Intent();
                intent.putExtra("nav_status", true);
                if (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_MENU)) {
                    intent.putExtra("sourceHamburgerMenu", true);
                }
                if (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME)) {
                    intent.putExtra("sourceHome", true);
                }
                if (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.IS_FROM_TAB)) {

                    intent.putExtra("fav", ((LoadScreenActivity) getActivity()).navigatedFrom);
                }
                if (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {

                    intent.putExtra("sourcePlayer", true);
                }
                // PATH is present only when the fragment was built by the factory overload that
                // copies it. getArguments() must be non-null here.
                if (getArguments().getString(NavigationConstants.PATH) != null) {
                    intent.putExtra(NavigationConstants.PATH, getArguments().getString(NavigationConstants.PATH));
                }

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }


    }

    /**
     * Profile routing works as follows. "signin" opens USER_PROFILES with this fragment's
     * arguments. "signup" opens CREATE_USER_PROFILES, named after the current user's email or else
     * their phone number. Any other navFrom, or a sign-up with no current user, goes to the main
     * activity.
     */
    private void gotoUserProfilesPageOrHome() {
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            if (navFrom.equalsIgnoreCase("signin")) {
                Bundle args = getArguments();
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILES, args);
            } else if (navFrom.equalsIgnoreCase("signup")) {
                User data = CurrentUserHolder.getCurrentUser();
                if (data != null) {
                    Bundle args = getArguments();
                    // A non-blank email wins over the phone number, and profile_id is added only
                    // in the phone case. Both fields must be non-null, since trim is called on
                    // them.
                    if (!(data.getEmail().trim().isEmpty())) {
                        CustomLog.d("DEBUG", "otp master profile name " + data.getEmail());
                        args.putString("profile_name", data.getEmail());
                    } else if (!(data.getPhoneNumber().trim().isEmpty())) {

                        CustomLog.d("DEBUG", "otp master profile name " + data.getPhoneNumber());
                        args.putString("profile_name", data.getPhoneNumber());
                        args.putInt("profile_id", data.getProfileId());
                    }
                    NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CREATE_USER_PROFILES, args);
                } else {
                    launchMainActivity();
                }

            } else {
                launchMainActivity();
            }
        } else {
            launchMainActivity();
        }
    }

    /**
     * Starts the main activity and finishes the host. fromSignup is set only for a sign-up flow
     * that left a logged-in user in the SDK preferences.
     */
    private void launchMainActivity() {
        if (getActivity() == null) {
            return;
        }
        Intent i = new Intent(getActivity(), FusionViliteMainActivity.class);
        if (navFrom != null && navFrom.equalsIgnoreCase("signup") && ottSDK.getPreferenceManager().getLoggedUser() != null) {
            i.putExtra("fromSignup", true);
        }
        startActivity(i);
        getActivity().finish();
    }

    /**
     * The receiver is registered in onResume only when both of these are non-null, and
     * unregistered in onPause.
     */
    private IntentFilter intentFilter = null;
    private SMSBroadCastReceiver smsBroadcastReceiver = null;

    /**
     * Fragment has no back callback of its own, so this runs only when something calls it. A
     * skippable screen leaves at once. Otherwise, a pending sign-in or sign-up (reference key set,
     * nobody logged in) asks for confirmation first, and the remaining cases go by navFrom.
     */
    public void onBackPressed() {

        if (getActivity() instanceof LoadScreenActivity)
            ((LoadScreenActivity) getActivity()).hideKeyBoard(otpVerificationFragmentView);
        // Payment hosts get result code 12 and run their own back handling. A purchase item leads
        // to PAYMENTS, and anything else goes to profiles or home.
        if(otpSkippable){
            if(getActivity()!=null && ((LoadScreenActivity)getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                getActivity().setResult(12);
                ((LoadScreenActivity) getActivity()).onBackPressed();
            }else if(map!=null){
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
            } else {
                gotoUserProfilesPageOrHome();
            }


        }else{
            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();

            // The leave-page dialog appears only when a reference key is set and nobody is logged
            // in. Without an activity, the back press does nothing in this case.
            if(mReferenceKey!=null && preferenceManager != null && preferenceManager.getLoggedUser() == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("msg2", "");
                map.put("msg1", "Are you sure you want to leave this page?");
                if (getActivity() != null) {
                    NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG,
                            map, new DialogListener() {
                                @Override
                                public void itemClicked(boolean isLaunched, int index, int errorCode) {

                                }

                                @Override
                                public void itemClicked(boolean isPositiveClicked, int errorCode, HashMap hashMap) {
                                    // An errorCode of 0 keeps the user on the page. Any other
                                    // value leaves by the same rules as a direct back press,
                                    // except that a skippable screen outside payment goes straight
                                    // to the main activity.
                                    if (errorCode == 0)
                                        return;

                                    if(otpSkippable){
                                        if(getActivity()!= null && ((LoadScreenActivity)getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                                            getActivity().setResult(12);
                                            ((LoadScreenActivity) getActivity()).onBackPressed();

                                        }else{
                                            launchMainActivity();
                                        }
                                    }else{
                                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                                        } else {
                                            getActivity().setResult(Activity.RESULT_CANCELED);
                                            getActivity().finish();
                                        }
                                    }

                                }


                            });
                }
            }  else if (navFrom.equalsIgnoreCase("signup")) {
                  // Sign-up pops one back-stack entry, when any exist, before opening the main
                  // activity. Sign-in opens it directly.
                  if( getActivity()!=null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                    getActivity().getSupportFragmentManager().popBackStack();
                launchMainActivity();
            } else if (navFrom.equalsIgnoreCase("signin")) {
                launchMainActivity();
            }else if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)
                    || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)){
                getActivity().finish();
            } else if (navFrom.equalsIgnoreCase("my_library")) {
                getActivity().finish();
            } else {
                // In every other case, the screen pops back one entry, or cancels and finishes
                // when this is the last entry.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }
        }

    }

    /**
     * Registers the receiver again each time the screen resumes, since onPause removes it, and
     * shows the host's client logo layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (intentFilter != null && smsBroadcastReceiver != null)
                getActivity().registerReceiver(smsBroadcastReceiver, intentFilter);
            ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when onResume skipped registration. That case is ignored.
        try {
            if (getActivity() != null && smsBroadcastReceiver != null)
                getActivity().unregisterReceiver(smsBroadcastReceiver);
        }catch (IllegalArgumentException e){ }
    }

    /**
     * A received code that passes UtilsBase.validateOTP is written into the field, and the cursor
     * moves to its end. Verification then starts at once, without the button's emptiness and
     * length checks.
     */
    @Override
    public void otpReceived(String otp) {
        if (otp_enterEditText != null && otp != null && UtilsBase.validateOTP(otp)) {
            otp_enterEditText.setText(otp);
            if (!TextUtils.isEmpty(otp_enterEditText.getText()))
                otp_enterEditText.setSelection(otp_enterEditText.getText().toString().length());
            verifyOTP();
        }
    }

    /** API call to resend the OTP for the current reference id */
    public void resendOTPAPI() {
        // Without a reference id there is nothing to resend, and no progress bar or event is
        // shown.
        if (referenceID == null) {
            return;
        }

        showProgress(true);
        trackEvent(AnalyticsV2.EVENT_OTP_RESEND);
        // The int id is widened to long for the SDK call.
        ottSDK.getUserManager().resendOTP((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showProgress(false);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
                isExceedMaxOTPLimit = false;
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                if (getActivity() == null) {
                    return;
                }

                trackEvent(AnalyticsV2.EVENT_OTP_RESEND_FAILED, error.getMessage());
                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                // Code -203 sets isExceedMaxOTPLimit. The server message is shown for every
                // failure.
                if (error.getCode() != null && error.getCode() == -203) {
                    isExceedMaxOTPLimit = true;


                }

                NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/resend/otp","NA",
                        "NA","NA",
                        ErrorFormatter.format(error, new StringBuilder()),
                        error.getMessage()  );
            }

            @Override
            public void onEmptySuccess() {
                UserManager.UserCallback.super.onEmptySuccess();
            }
        });
    }

    /**
     * To validate the OTP with server hits and server validation if all success do navigation of Password fragment
     */
    public void verifyOTP() {
        JSONObject params;
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard(otpVerificationFragmentView);
        }
        trackEvent(AnalyticsV2.EVENT_OTP_VERIFY);
        showProgress(true);

        // The code is parsed to a number for the plain payloads, so leading zeros drop: "012345"
        // is sent as 12345. Only the encrypted sign-up paths send the trimmed text as typed.
        final int otp = Integer.parseInt(getOtpString());
        if (otpContext == null)
            otpContext = mReferenceKey != null && mReferenceKey.trim().length() > 0 ?
                    (mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue() : OTPType.SIGNUP_OTP.getValue()) :
                    otpType.getValue();

        AdEventLogger.logEvent(new StringBuilder().append(isMobile).append(" "), mReferenceKey, "isMobileCheck");
        // Routing depends on input type and key. A mobile input with key "login" signs in, with
        // another key completes sign-up, and with no key verifies the code. It then continues
        // after verification for VERIFY_MOBILE, SIGNUP_OTP and LOGIN_OTP, or goes to
        // reset-password for other types. An email input follows the same key rules; without a
        // key, FORGOT_PWD goes to reset-password and other types continue after verification.
        if (isMobile) {
            //mobile verify
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                if (mReferenceKey.equalsIgnoreCase("login"))
                    signin(otp);
                else {
                    try {
                        JSONObject jsobj = new JSONObject();
                        jsobj.put("reference_key", mReferenceKey);
                        // Encrypted completion is used when the system features set the signup
                        // entry to "true", in any case. It sends the code as a string.
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                            jsobj.put("otp", getOtpString());
                            ottSDK.getUserManager().signupCompleteEnc(jsobj, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {
                                    HandleSignupcompleteSuccessResponse(response);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    HandleSignupcompleteFailureResponse(error);
                                    NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/send","NA",
                                            "NA","NA",
                                            ErrorFormatter.format(error, new StringBuilder()),
                                            error.getMessage()  );
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserManager.UserCallback.super.onEmptySuccess();
                                }
                            });
                        } else {
                            // The plain completion sends the code as a number, so leading zeros
                            // drop.
                            jsobj.put("otp", Long.parseLong(getOtpString()));
                            CustomLog.e("isMobileCheck", isMobile + " / " + mReferenceKey);
                            ottSDK.getUserManager().signupComplete(jsobj, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {
                                    // navFrom becomes "signup" before the success handler runs, so
                                    // profile routing treats this as a sign-up. The encrypted
                                    // branch above leaves navFrom unchanged.
                                    navFrom = "signup";
                                    HandleSignupcompleteSuccessResponse(response);

                                }

                                @Override
                                public void onFailure(Error error) {
                                    HandleSignupcompleteFailureResponse(error);
                                    NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/signup/complete","NA",
                                            "NA","NA",
                                            ErrorFormatter.format(error, new StringBuilder()),
                                            error.getMessage()  );
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserManager.UserCallback.super.onEmptySuccess();
                                }
                            });
                        }
                    } catch (org.json.JSONException e) {
                    }
                }


            } else {
                // These types continue to profiles or home after verification. Every other mobile
                // type, such as FORGOT_PWD, goes to reset-password instead.
                if (otpType.equals(OTPType.VERIFY_MOBILE) || otpType.equals(OTPType.SIGNUP_OTP) || otpType.equals(OTPType.LOGIN_OTP)) {
                    params = verifyOTP(inputString, otp, false,otpContext);

                    ottSDK.getUserManager().verifyOTP(params, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            if (getActivity() == null) {
                                return;
                            }
                            // The server's message is shown only for the change flows, and the
                            // host's isUserRefresh flag is set before navigation.
                            if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {

                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                            ((LoadScreenActivity) getActivity()).isUserRefresh = true;

                            showProgress(false);
                            trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                            AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                            actionAfterVerify();

                        }

                        @Override
                        public void onFailure(Error error) {
                            showProgress(false);
                            if (getActivity() == null) {
                                return;
                            }
                             CleverTap.moviesEventRegistrationFailed(inputString, error.getMessage());
                            trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/verify/otp","NA",
                                    "NA","NA",
                                    ErrorFormatter.format(error, new StringBuilder()),
                                    error.getMessage()  );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserManager.UserCallback.super.onEmptySuccess();
                        }
                    });

                } else {
                    // Reset-password navigation receives the input, the parsed code, referenceID
                    // and navFrom.
                    params = verifyOTP(inputString, otp, false,otpContext);
                    ottSDK.getUserManager().verifyOTP(params, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            if (getActivity() == null) {
                                return;
                            }
                            showProgress(false);
                            NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                        }

                        // A failure here hides the progress bar and logs the error without showing
                        // the user a message.
                        @Override
                        public void onFailure(Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            showProgress(false);

                            NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/verify/otp","NA",
                                    "NA","NA",
                                    ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 1, "")),
                                    error.getMessage()  );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserManager.UserCallback.super.onEmptySuccess();
                        }
                    });
                }
            }
        } else {
            // Email inputs with a reference key complete sign-up through mHandleSignupcomplete and
            // mHandleSignupFailure. These do not send the registration-failed event that the
            // mobile handlers send.
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                //signup complete
                if (mReferenceKey.equalsIgnoreCase("login"))
                    signin(otp);
                else {
                    try {
                        JSONObject jsobj = new JSONObject();
                        jsobj.put("reference_key", mReferenceKey);
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {

                            jsobj.put("otp", getOtpString());
                            ottSDK.getUserManager().signupCompleteEnc(jsobj, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {

                                    mHandleSignupcomplete(response);

                                }

                                @Override
                                public void onFailure(Error error) {
                                    mHandleSignupFailure(error);
                                    NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/send","NA",
                                            "NA","NA",
                                            ErrorFormatter.format(error, new StringBuilder()),
                                            error.getMessage()  );
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserManager.UserCallback.super.onEmptySuccess();
                                }
                            });
                        } else {
                            jsobj.put("otp", Long.parseLong(getOtpString()));
                            ottSDK.getUserManager().signupComplete(jsobj, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {

                                    mHandleSignupcomplete(response);

                                }

                                @Override
                                public void onFailure(Error error) {
                                    mHandleSignupFailure(error);
                                    NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/signup/complete","NA",
                                            "NA","NA",
                                            ErrorFormatter.format(error, new StringBuilder()),
                                            error.getMessage()  );
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserManager.UserCallback.super.onEmptySuccess();
                                }
                            });
                        }
                    } catch (org.json.JSONException e) {
                    }
                }
            } else if (otpType.equals(OTPType.FORGOT_PWD)) {
                //email verify
                params = verifyOTP(inputString, otp, true, otpContext);
                // Forgot-password by email checks the code with an email payload and then opens
                // reset-password. Failures are only logged.
                ottSDK.getUserManager().verifyOTP(params, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        if (getActivity() == null) {
                            return;
                        }
                        showProgress(false);
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (getActivity() == null) {
                            return;
                        }
                        showProgress(false);
                        NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/verify/otp","NA",
                                "NA","NA",
                                ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 1, "")),
                                error.getMessage()  );
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });
            } else {
                //verify email
                params = verifyOTP(inputString, otp, true,otpContext);

                // Other email types verify with an email payload and then continue through
                // actionAfterVerify, showing the server message only for the change flows.
                ottSDK.getUserManager().verifyOTP(params, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {

                        if (getActivity() == null) {
                            return;
                        }
                        if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {

                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                        ((LoadScreenActivity) getActivity()).isUserRefresh = true;

                        showProgress(false);
                        trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                        actionAfterVerify();
                    }

                    @Override
                    public void onFailure(Error error) {
                        showProgress(false);
                        if (getActivity() == null) {
                            return;
                        }
                        trackEvent(AnalyticsV2.EVENT_OTP_FAILED, error.getMessage());
                        CustomLog.e("error", "+++++++" + error.toString());
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/verify/otp","NA",
                                "NA","NA",
                                ErrorFormatter.format(error, new StringBuilder()),
                                error.getMessage()  );
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });
            }
        }
    }

    /**
     * Builds the verify payload: "mobile" or "email" set to the input, "otp", "context", and
     * NEW_IDENTIFIER when newIdentifier is non-null. For example, ("15550100", 12345, false, ctx)
     * gives mobile "15550100", otp 12345 and context ctx. A JSONException leaves only the keys
     * added before it.
     */
    private JSONObject verifyOTP(String input, int otp, boolean isEmail,String context) {
        JSONObject jsobj = new JSONObject();

        try {
            if (isEmail)
                jsobj.put("email", input);
            else
                jsobj.put("mobile", input);
            jsobj.put("otp", otp);
            jsobj.put("context",context);
            if(newIdentifier!=null){
                jsobj.put(NavigationConstants.NEW_IDENTIFIER,newIdentifier);
            }
        } catch (JSONException e) {
        }
        return jsobj;
    }

    /**
     * Sends the event with no attributes.
     */
    private void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * A non-empty message is attached as the status message; a null or empty one sends the bare
     * event. A NullPointerException inside analytics is dropped, so tracking does not interrupt
     * the flow.
     */
    private void trackEvent(String eventName, String message) {
        try {
            if (message != null && message.length() > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message);
                AnalyticsV2.getInstance().trackEvent(eventName, params);
            } else
                AnalyticsV2.getInstance().trackEvent(eventName);
        } catch (NullPointerException e) {
        }
    }

    /**
     * The event name is navFromPath + eventName + the success or failed suffix, so with
     * navFromPath "" only the base name and suffix remain. The country code comes from the SDK's
     * IP info. If any link in that chain is null, the NullPointerException is caught and no event
     * is sent.
     */
    private void trackEvent(String eventName, boolean isSuccess, String message) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AnalyticsV2.ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            params.put(AnalyticsV2.ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
            if (isSuccess) {
                AnalyticsV2.getInstance().trackEvent(navFromPath + eventName + AnalyticsV2.VALUE_SUCCESS, params);
            } else {
                params.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message == null ? "" : message);
                AnalyticsV2.getInstance().trackEvent(navFromPath + eventName + AnalyticsV2.VALUE_FAILED, params);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * The bundle is optional. Without it the reference value id is -1, the new identifier is ""
     * and the context is null. A BACK_NAVIGATION_REFERENCE of -1 is left out of the arguments.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath,
                                                      String mReferenceKey, boolean otpSkippable, Bundle bundle,String isOptedForPromotions,
                                                      String headerImagePreviewUrl, int BACK_NAVIGATION_REFERENCE) {
        OTPVerificationFragment otpFrag = new OTPVerificationFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("given_input", inputString);
        bundleArgs.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        bundleArgs.putString(NavigationConstants.NAV_FROM, navFrom);
        bundleArgs.putString(NavigationConstants.IS_OPTED_FOR_PROMOTIONS, isOptedForPromotions);
        if (BACK_NAVIGATION_REFERENCE != -1) {
            bundleArgs.putInt("BACK_NAVIGATION_REFERENCE", BACK_NAVIGATION_REFERENCE);
        }
        bundleArgs.putString(NavigationConstants.HEADER_IMAGE_PREVIEW_URL, headerImagePreviewUrl);

        // A null navFromPath is stored as "", because trackEvent uses it as a name prefix.
        bundleArgs.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        bundleArgs.putString(NavigationConstants.REFERENCE_KEY, mReferenceKey);
        bundleArgs.putBoolean(NavigationConstants.OTP_SKIPPABLE, otpSkippable);
        bundleArgs.putInt(NavigationConstants.REFERENCE_VAL_ID, bundle != null ? bundle.getInt("reference_id") : -1);
        bundleArgs.putString(NavigationConstants.NEW_IDENTIFIER, bundle != null ? bundle.getString("new_identifier") : "");
        bundleArgs.putString(NavigationConstants.CONTEXT, bundle != null ? bundle.getString("context") : null);
        bundleArgs.putString(NavigationConstants.PAGEPATH, bundle != null && bundle.get(NavigationConstants.PAGEPATH) != null ? (String) bundle.get(NavigationConstants.PAGEPATH) : "");
        bundleArgs.putBoolean(NavigationConstants.TRANSACTIONALPACK, bundle != null ? bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        bundleArgs.putParcelable("purchaseItem", bundle != null ? bundle.getParcelable("purchaseItem") : null);
        bundleArgs.putSerializable(NavigationConstants.ITEM, bundle != null ? bundle.getSerializable(NavigationConstants.ITEM) : null);

        otpFrag.setArguments(bundleArgs);


        return otpFrag;
    }

    /**
     * Same as the overload above, plus REFERENCE_ID and PATH. However, bundle is required and read
     * without null checks, and referenceId is unboxed by putInt, so it must be non-null. A stored
     * REFERENCE_ID makes onCreateView skip the automatic code request.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath,
                                                      String mReferenceKey, boolean otpSkippable, Bundle bundle,String isOptedForPromotions,
                                                      String headerImagePreviewUrl, int BACK_NAVIGATION_REFERENCE, Integer referenceId) {
        OTPVerificationFragment otpFrag = new OTPVerificationFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("given_input", inputString);
        bundleArgs.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        bundleArgs.putString(NavigationConstants.NAV_FROM, navFrom);
        bundleArgs.putString(NavigationConstants.IS_OPTED_FOR_PROMOTIONS, isOptedForPromotions);
        if (BACK_NAVIGATION_REFERENCE != -1) {
            bundleArgs.putInt("BACK_NAVIGATION_REFERENCE", BACK_NAVIGATION_REFERENCE);
        }
        bundleArgs.putString(NavigationConstants.HEADER_IMAGE_PREVIEW_URL, headerImagePreviewUrl);

        bundleArgs.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        bundleArgs.putString(NavigationConstants.REFERENCE_KEY, mReferenceKey);
        bundleArgs.putInt(NavigationConstants.REFERENCE_ID, referenceId);
        bundleArgs.putBoolean(NavigationConstants.OTP_SKIPPABLE, otpSkippable);
        bundleArgs.putString(NavigationConstants.PATH, bundle.getString(NavigationConstants.PATH));
        bundleArgs.putInt(NavigationConstants.REFERENCE_VAL_ID, bundle.getInt("reference_id"));
        bundleArgs.putString(NavigationConstants.NEW_IDENTIFIER, bundle.getString("new_identifier"));
        bundleArgs.putString(NavigationConstants.CONTEXT, bundle.getString("context"));
        bundleArgs.putString(NavigationConstants.PAGEPATH, bundle.get(NavigationConstants.PAGEPATH) != null ? (String) bundle.get(NavigationConstants.PAGEPATH) : "");
        bundleArgs.putBoolean(NavigationConstants.TRANSACTIONALPACK, bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK));
        bundleArgs.putParcelable("purchaseItem", bundle.getParcelable("purchaseItem"));
        bundleArgs.putSerializable(NavigationConstants.ITEM, bundle.getSerializable(NavigationConstants.ITEM));

        otpFrag.setArguments(bundleArgs);


        return otpFrag;
    }

    /**
     * Sets only minimal arguments: no reference key, skippable flag, reference id or context.
     * verifyOTP then routes by input type and otpType alone, and onCreateView requests a code
     * unless navFrom is one of the change or forgot-password flows.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath, Bundle bundle) {
        OTPVerificationFragment otpFrag = new OTPVerificationFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("given_input", inputString);
        bundleArgs.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        bundleArgs.putString(NavigationConstants.NAV_FROM, navFrom);
        bundleArgs.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        bundleArgs.putString(NavigationConstants.PAGEPATH, bundle != null && bundle.get(NavigationConstants.PAGEPATH) != null ? (String) bundle.get(NavigationConstants.PAGEPATH) : "");
        bundleArgs.putBoolean(NavigationConstants.TRANSACTIONALPACK, bundle != null ? bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        bundleArgs.putParcelable("purchaseItem", bundle != null ? bundle.getParcelable("purchaseItem") : null);
        bundleArgs.putSerializable(NavigationConstants.ITEM, bundle != null ? bundle.getSerializable(NavigationConstants.ITEM) : null);
        otpFrag.setArguments(bundleArgs);
        return otpFrag;
    }

    /**
     * Like the previous overload, plus a reference key and PURCHASE_IDS, which is "" when the
     * bundle lacks it.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath, String mreferenceKey, Bundle bundle) {
        OTPVerificationFragment otpFrag = new OTPVerificationFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("given_input", inputString);
        bundleArgs.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        bundleArgs.putString(NavigationConstants.NAV_FROM, navFrom);
        bundleArgs.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        bundleArgs.putString(NavigationConstants.REFERENCE_KEY, mreferenceKey);
        bundleArgs.putString(NavigationConstants.PAGEPATH, bundle != null && bundle.get(NavigationConstants.PAGEPATH) != null ? (String) bundle.get(NavigationConstants.PAGEPATH) : "");
        bundleArgs.putString(NavigationConstants.PURCHASE_IDS, bundle != null && bundle.get(NavigationConstants.PURCHASE_IDS) != null ? (String) bundle.get(NavigationConstants.PURCHASE_IDS) : "");
        bundleArgs.putBoolean(NavigationConstants.TRANSACTIONALPACK, bundle != null ? bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        bundleArgs.putParcelable("purchaseItem", bundle != null ? bundle.getParcelable("purchaseItem") : null);
        bundleArgs.putSerializable(NavigationConstants.ITEM, bundle != null ? bundle.getSerializable(NavigationConstants.ITEM) : null);
        otpFrag.setArguments(bundleArgs);
        return otpFrag;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * To validate the Login credentials with server & server validation perform the particular action.
     */
    private void signin(int otp) {
        showProgress(true);

        if (ottSDK == null) {
            ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        }
        if (otpContext == null)
            otpContext = mReferenceKey != null && mReferenceKey.trim().length() > 0 ?
                    (mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue() : OTPType.SIGNUP_OTP.getValue()) :
                    otpType.getValue();

        // Signs in with the input, possibly already stripped, and the parsed code. Success records
        // analytics, saves the user's preferred languages when present, and continues through
        // actionAfterVerify; a null user only hides the progress bar. Failure logs and tracks the
        // error without showing the user a message.
        ottSDK.getUserManager().loginWithOTP(inputString, otp, false, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User data) {
                if(getActivity() == null) {
                    showProgress(false);
                    return;
                }

                if (data == null) {
                    showProgress(false);
                    return;
                }

                trackEvent(AnalyticsV2.EVENT_SIGNIN, true, data.getMessage());
                trackEvents(AnalyticsUtils.EVENT_SIGNIN_SUCCESS, true, data.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                if(data.getLanguages() != null && data.getLanguages() != null) {
                    OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(data.getLanguages());
                }
                showProgress(false);
                AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                actionAfterVerify();
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                if(getActivity() == null) {
                    return;
                }
                trackEvent(AnalyticsV2.EVENT_SIGNIN, false, (error == null ? "" : error.getMessage()));
                trackEvents(AnalyticsUtils.EVENT_SIGNIN_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/signin", "NA", "NA", "NA",
                        ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 0, "")),
                        error.getMessage());
            }

            @Override
            public void onEmptySuccess() {
                UserManager.UserCallback.super.onEmptySuccess();
            }
        });
    }

    /**
     * Sends a sign-in or sign-up analytics event with the user type and, on failure, the reason.
     * User type is operator or non-operator when Configurations.mobileSeriesRegex is non-blank,
     * and NOT_AVAILABLE otherwise. The inner catch lets the event go out with whatever attributes
     * were added before an error.
     */
    private void trackEvents(String eventName, boolean isSuccess, String message, String attributeSignInSource) {
        try {
            HashMap<String, String> loginEventParams = new HashMap<>();
            try {
                loginEventParams.put(AnalyticsUtils.ATTRIBUTE_USER_TYPE, Configurations.mobileSeriesRegex != null && Configurations.mobileSeriesRegex.trim().length() >= 1 ? (ValidationUtils.isValidOperatorMobileNo(inputString.toString(), Configurations.mobileSeriesRegex) ? AnalyticsUtils.ATTRIBUTE_VALUE_OPERATOR : AnalyticsUtils.ATTRIBUTE_VALUE_NON_OPERATOR) : AnalyticsUtils.NOT_AVAILABLE);
                CustomLog.e("TAG", "#ATTRIBUTE_USER_TYPE : " + AnalyticsUtils.ATTRIBUTE_VALUE_NON_OPERATOR);

                if (!isSuccess)
                    loginEventParams.put(AnalyticsUtils.ATTRIBUTE_REASON, message);
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + message);
            } catch (Exception e) {
            }
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, eventName, attributeSignInSource, loginEventParams);
        } catch (Exception e) {
        }
    }
    /**
     * Starts sign-up validation for the mobile input when generateOTP fails with -4 or -1000.
     * Success replaces mReferenceKey and referenceID, so the next verification completes a sign-up
     * and a resend uses the new id. Any exception while building the request is swallowed, and
     * nothing is sent.
     */
    private void validateSignUp() {
        try {
            JSONObject params = new JSONObject();
            JSONObject referrar = new JSONObject();
            JSONObject credentials = new JSONObject();
            // Each sign-up sends a password of its own that nobody knows: the account signs in by
            // OTP.
            credentials.put("password", new BigInteger(130, new SecureRandom()).toString(32));
            referrar.put("isOptedForPromotions", isOptedForPromotions);
            // mobile is added only for a non-empty input.
            if (inputString != null && inputString.length() > 0) {
                credentials.put("mobile", inputString);
            }
            credentials.put("referral_type", "");
            credentials.put("referral_id", "");
            credentials.put("cookie", "");
            if(ottSDK != null && ottSDK.getUserManager()!=null) {
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null
                        && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                        && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null
                        && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {

                    // The encrypted path sends additional_params as JSON text and
                    // is_header_enrichment as the string "false". The plain path below sends a
                    // nested object and a boolean.
                    credentials.put("additional_params", referrar.toString());
                    credentials.put("is_header_enrichment", "false");
                    credentials.toString();
                    ottSDK.getUserManager().signupValidateEnc(credentials, new UserManager.UserCallback<UserResponse>() {
                        @Override
                        public void onSuccess(UserResponse response) {
                            CustomLog.e("validateSignUpResponse","response "+response.toString());
                            // The validated user details must be present, since both values are
                            // read from them without checks.
                            mReferenceKey = response.getValidateUserDetails().getReferenceKey();
                            referenceID = Integer.valueOf(response.getValidateUserDetails().getOtpReferenceId());

                        }

                        @Override
                        public void onFailure(Error error) {
                            CustomLog.e("validateSignUpResponse","response "+error.toString());
                            if (error.getMessage() != null) {
                                // The server message is shown with a leading space.
                                Toast.makeText(mActivity, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/send","NA",
                                    "NA","NA",
                                    ErrorFormatter.format(error, new StringBuilder(  )),
                                    error.getMessage()  );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserManager.UserCallback.super.onEmptySuccess();
                        }
                    });
                } else {
                    credentials.put("additional_params", referrar);
                    credentials.put("is_header_enrichment", Boolean.valueOf(false));
                    ottSDK.getUserManager().signupValidate(credentials, new UserManager.UserCallback<UserResponse>() {
                        @Override
                        public void onSuccess(UserResponse response) {
                            CustomLog.e("validateSignUpResponse", "response " + response.toString());
                            mReferenceKey = response.getValidateUserDetails().getReferenceKey();
                            referenceID = Integer.valueOf(response.getValidateUserDetails().getOtpReferenceId());

                        }

                        @Override
                        public void onFailure(Error error) {
                            CustomLog.e("validateSignUpResponse", "response " + error.toString());
                            if (error.getMessage() != null) {
                                Toast.makeText(mActivity, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            NavigationUtils.logKibanaError(TAG, "API", "/service/api/auth/signup/validate", "NA",
                                    "NA", "NA",
                                    ErrorFormatter.format(error, new StringBuilder()),
                                    error.getMessage());
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserManager.UserCallback.super.onEmptySuccess();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sign-up failure handling for email inputs. It hides the progress bar and, unless detached,
     * tracks the failure and shows the server message.
     */
    private void mHandleSignupFailure(Error error) {
        showProgress(false);
        if(getActivity() == null) {
            return;
        }
        trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Sign-up success handling for email inputs. It updates the analytics profile, tracks success,
     * stores preferred languages and continues. userResponse must carry user details, since their
     * message is read.
     */
    private void mHandleSignupcomplete(UserResponse userResponse) {
        User data = userResponse.getUserDetails();
        showProgress(false);
        if(getActivity() == null) {
            return;
        }
        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
        trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS, true, data.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        if(data.getLanguages() != null && data.getLanguages() != null) {
            ottSDK.getPreferenceManager().setPreferedLanguages(data.getLanguages());
        }
        actionAfterVerify();
    }
    /**
     * Mobile counterpart of mHandleSignupFailure that also sends the registration-failed event
     * with the input.
     */
    private void HandleSignupcompleteFailureResponse(Error error) {
        showProgress(false);
        if(getActivity() == null) {
            return;
        }
        trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());
        CleverTap.moviesEventRegistrationFailed(inputString, error.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
    /**
     * Mobile counterpart of mHandleSignupcomplete that also logs the full response.
     */
    private void HandleSignupcompleteSuccessResponse(UserResponse userResponse) {
        User data = userResponse.getUserDetails();
        CustomLog.e("",userResponse.toString());
        showProgress(false);
        if(getActivity() == null) {
            return;
        }
        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
        trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS, true, data.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        if(data.getLanguages() != null && data.getLanguages() != null) {
            ottSDK.getPreferenceManager().setPreferedLanguages(data.getLanguages());
        }
        actionAfterVerify();
    }
}
