/*
 * Runs the OTP step of a forgot-password flow: the user types the code sent to their mobile number
 * or e-mail, and a successful check opens the reset-password screen. Arguments arrive through
 * newInstance and are read back in onAttach. A countdown, started in onCreate, keeps the resend
 * button labelled with the seconds left until it finishes, and the button also drives
 * resendOTPAPI. Verify and resend both go through the SDK's UserManager and report back on
 * callbacks that show or hide the shared progress bar. The countdown is cancelled on a successful
 * verify, on a failed resend and in onDestroy.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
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
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;

public class ForgotOTPVerification extends Fragment {

    public View forgotOTPVerificationView;
    private TextInputLayout otpInputLayout;
    private TextInputEditText otpEditText;
    private AppCompatButton submitOTPButton, resendOTP;
    public ProgressBar progressBar;
    private AppCompatButton backButton;
    private Activity activity;
    private Resources resources;
    private OttSDK ottSDK;
    private ScreenType screenType;
    private String inputString;
    public CountDownTimer countDownTimer;
    /**
     * Only a default; onCreate replaces it with the configured number of seconds times 1000.
     */
    private long resendOTPTimerInMilliSecs = 15000;
    /**
     * Boxed so resendOTPAPI can test for null, though onAttach fills it with Bundle.getInt, which
     * gives 0 when the key is absent.
     */
    private Integer referenceID;

    /**
     * Packs every argument into the fragment's Bundle so they survive re-creation; the Integer
     * referenceID is unboxed by putInt.
     */
    public static ForgotOTPVerification newInstance(ScreenType screenType, String inputString, int otp,
                                                     boolean fromIntro, Integer referenceID) {
        ForgotOTPVerification otpVerification = new ForgotOTPVerification();
        Bundle args = new Bundle();
        args.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        args.putString(NavigationConstants.INPUT_STRING, inputString);
        args.putInt(NavigationConstants.OTP, otp);
        args.putInt("referenceID", referenceID);
        args.putBoolean(NavigationConstants.FROM_INTRO, fromIntro);
        otpVerification.setArguments(args);
        return otpVerification;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        ottSDK = OttSDK.getInstance();
        if (getArguments() != null) {
            screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(NavigationConstants.INPUT_STRING);
            // Unboxes and re-boxes the int; the OTP and from-intro values stored by newInstance
            // are not read back here.
            referenceID = getArguments().getInt("referenceID");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a configured 30 seconds gives 30000 ms.
        resendOTPTimerInMilliSecs = UiUtils.resendOtpTimerInSecs * 1000L;
        startTimer();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        forgotOTPVerificationView = layoutInflater.inflate(R.layout.forgot_otp_verification, viewGroup, false);

        otpInputLayout = forgotOTPVerificationView.findViewById(R.id.otpInputLayout);
        otpEditText = forgotOTPVerificationView.findViewById(R.id.otpEditText);
        submitOTPButton = forgotOTPVerificationView.findViewById(R.id.submitOTP);
        resendOTP = forgotOTPVerificationView.findViewById(R.id.resendOTP);
        backButton = forgotOTPVerificationView.findViewById(R.id.backButton);
        progressBar = forgotOTPVerificationView.findViewById(R.id.progressBar);
        // The maximum OTP length comes from app configuration as a string and is parsed with
        // Integer.valueOf; it caps typing here and is checked again on submit.
        otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(APIUtils.getUtilAppConfigurations(getContext()).getMaxOTPLength()))});
        submitOTPButton.setOnClickListener(onclick);
        backButton.setOnClickListener(onclick);
        resendOTP.setOnClickListener(onclick);
        return forgotOTPVerificationView;
    }


    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.submitOTP) {
                if(getActivity() != null)
                    ((LoadScreenActivity) getActivity()).hideKeyBoard(forgotOTPVerificationView);
                // Rejects an empty or over-long code: with a maximum of 6, "" and "1234567" set
                // the field error and stop before any network call.
                if (otpEditText.getText().toString().trim().length() < 1 || otpEditText.getText().toString().trim().length() > Integer.valueOf(APIUtils.getUtilAppConfigurations(getContext()).getMaxOTPLength())) {
                    otpInputLayout.setErrorEnabled(true);
                    otpInputLayout.setError(getResources().getString(R.string.error_valid_otp_password));
                    return;
                }
                // Parsing to int drops leading zeros, so "0123" is sent as 123.
                int otp = Integer.parseInt(otpEditText.getText().toString());
                progressBar.setVisibility(View.VISIBLE);
                // digits only means a mobile number, anything else an e-mail
                boolean isMobile = inputString.matches("[0-9+]+");
                // The third argument is true for any input that is not a mobile number.
                ottSDK.getUserManager().verifyOTP(inputString, otp, !isMobile, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The callback may arrive after the fragment has left its activity; the
                        // null check stops UI work on a detached fragment.
                        if(getActivity() == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        // Cancels the countdown before leaving so it stops updating this screen's
                        // button.
                        stopTimer();
                        // Passes on the same input, the entered code and the reference ID so the
                        // reset-password screen can finish the same request.
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, "forgot_password");
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(getActivity() == null)
                            return;
                        progressBar.setVisibility(View.INVISIBLE);
                        // The built message is used only for the log entry; the user sees the
                        // dialog from ErrorDialogHelper.
                        StringBuilder errorMessage = ErrorMessageBuilder.build(error,getActivity(),1,"");
                        ErrorDialogHelper.show(error, getActivity(), 0);
                        NavigationUtils.logKibanaError("ForgotOTPVerification", "API",
                                "/service/api/auth/verify/otp", "NA", "NA", "NA",
                                ErrorFormatter.format(error, errorMessage), error.getMessage());
                    }
                });
            }else if (id == R.id.backButton) {
                // Behaves like the system back key.
                getActivity().onBackPressed();
            } else if (id == R.id.resendOTP) {
                // Disabled to block repeat taps; it is enabled again when the countdown
                // finishes or the resend request fails.
                resendOTP.setEnabled(false);
                if(getActivity() != null && !getActivity().isFinishing() && getActivity().getResources() != null) {
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white30));
                }
                resendOTPAPI();
            }
        }
    };

    /**
     * Restarts the countdown before the request so the button shows the wait straight away. A
     * success only shows the server's message as a toast; the button stays disabled until the
     * countdown ends. A failure cancels the countdown and enables the button at once.
     */
    private void resendOTPAPI() {
        if(referenceID == null)
            return;
        startTimer();
        progressBar.setVisibility(View.VISIBLE);
        // The SDK takes a long, so the int is widened.
        ottSDK.getUserManager().resendOTP((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Hidden before the activity check so the spinner stops even when the toast is
                // skipped.
                progressBar.setVisibility(View.GONE);
                if(getActivity() == null)
                    return;
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                if(getActivity() == null)
                    return;
                ErrorDialogHelper.show(error, getActivity(), 0);
                stopTimer();
                resendOTP.setEnabled(true);
                resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white));
                // An empty builder, so the log entry holds only what ErrorFormatter takes from the
                // error itself.
                StringBuilder errorMessage = new StringBuilder("");
                NavigationUtils.logKibanaError("ForgotOTPVerification", "API", "/service/api/auth/resend/otp", "NA", "NA", "NA", ErrorFormatter.format(error,errorMessage), error.getMessage());
            }
        });
    }

    /**
     * Under one second no timer is created and countDownTimer keeps its old value. Each call
     * assigns a new timer to countDownTimer, which stopTimer and onDestroy then cancel.
     */
    private void startTimer() {
        if(resendOTPTimerInMilliSecs < 1000){
            return;
        }
        // Ticks every 1000 ms and runs for the full configured span.
        countDownTimer = new CountDownTimer(resendOTPTimerInMilliSecs, 1000) {
            @Override
            public void onTick(long uptoTime) {
                // Whole seconds left, truncated: 14500 ms shows as 14.
                int seconds = (int) (uptoTime / 1000);
                // Pads one-digit values, so 12 shows "Resend (00:12)" and 7 shows "Resend
                // (00:07)".
                if (seconds > 9) {
                    resendOTP.setText("Resend (00:" + seconds + ")");
                } else {
                    resendOTP.setText("Resend (00:0" + seconds + ")");
                }
            }

            @Override
            public void onFinish() {
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                resendOTP.setText(getActivity().getResources().getString(R.string.otpResendButton));
                resendOTP.setEnabled(true);
                if(getActivity() != null && !getActivity().isFinishing() && getActivity().getResources() != null) {
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white));
                }else{
                    resendOTP.setTextColor(getActivity().getResources().getColor(R.color.white30));
                }

            }
        }.start();
    }

    /**
     * Does nothing if no timer was ever started. It resets the label but does not enable the
     * button.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            resendOTP.setText(getActivity().getResources().getString(R.string.otpResendButton));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop after the fragment is destroyed.
        stopTimer();
    }
}
