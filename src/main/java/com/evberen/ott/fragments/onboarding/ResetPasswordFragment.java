/*
 * Runs the password-reset screen, where the user enters a verification code and a new password
 * twice, then submits them through the SDK user manager. newInstance packs the screen type, an
 * input string, a fallback code and an optional reference id into arguments, and onAttach reads
 * them back into fields. onCreateView inflates the layout, starts the resend countdown and wires
 * the watchers and click listeners. The resend link calls resendOTPAPI, which restarts the
 * countdown unless the limit flag is set, and the server reply sets or clears that flag. When
 * configuration enables auto-detect, onActivityCreated obtains the SMS permissions and registers a
 * listener that fills the code field from matching messages.
 */
package com.evberen.ott.fragments.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.messaging.interfaces.OTPListener;
import com.evberen.ott.messaging.messagingutils.MessagingUtils;
import com.evberen.ott.messaging.receiver.OTPReceiver;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be attached to a context that implements FragmentCallback and hosted by LoadScreenActivity,
 * because onAttach and onResume cast to those types and throw ClassCastException otherwise.
 */
public class ResetPasswordFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private EditText codeEditText;
    private TextInputLayout codeLayout;
    private ScreenType screenType;
    private Activity activity;
    private ProgressBar progressBar;
    private FragmentCallback fragmentCallback;
    private Resources resources;
    private TextView timer_otp;
    /**
     * Holds the countdown most recently started by startTimer; stopTimer and onDestroyView cancel
     * it so that onFinish does not touch views after they are gone.
     */
    public CountDownTimer countDownTimer;
    private TextView otpResend;
    private OttSDK ottSDK;
    /**
     * Cleared each time a countdown starts and set when one runs out; nothing in this class reads
     * it back.
     */
    public boolean isResendTimerExpired = false;
    /**
     * Read from the arguments and passed as the first argument of updatePassword.
     */
    private String inputString;
    private AppCompatButton saveButton;

    private TextInputEditText newPassword;
    private TextInputEditText confirmNewPassword;
    private TextInputLayout newPasswordLayout;
    private TextView newPwdShowTV;
    private TextInputLayout confirmNewPasswordLayout;
    /**
     * Stays null when no reference id was given, and resendOTPAPI then returns without doing
     * anything.
     */
    private Integer referenceID;
    /**
     * Fallback code read from the arguments, sent by the save button when the code field does not
     * hold one to nine digits.
     */
    private int OTP;
    /**
     * Stays null unless the auto-detect configuration supplies a sender source; passed to
     * OTPReceiver.bindListener.
     */
    private String[] senderIds;
    private int resendOTPCount = 0;
    private int resendOTPMaxCount = 9;
    /**
     * The 15 second default is replaced in onCreateView by the value from UiUtils before the first
     * countdown starts.
     */
    private long resendOTPTimerInMilliSecs = 15 * 1000;
    /**
     * Set when a resend fails with error code -203 and cleared when a resend succeeds; while it is
     * set, resendOTPAPI skips the countdown and startTimer leaves the resend link visible.
     */
    private boolean isExceedMaxOTPLimit = false;
    private View updatePwdView;

    private TextWatcher textWatcherCurrentPwd = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Any edit to the code field clears its error message.
            codeLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    private TextWatcher textWatcherNewPwd = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The show/hide label appears only while the field has text, so an empty field offers
            // no toggle.
            if (text.length() == 0) {
                newPwdShowTV.setVisibility(View.INVISIBLE);
            } else {
                newPwdShowTV.setVisibility(View.VISIBLE);
            }
            newPasswordLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are stripped and the field rewritten; for example, typing "ab c" becomes
            // "abc". The setText call runs this watcher again, but the text then has no spaces, so
            // the recursion stops after one pass.
            String beforeReplacing = editable.toString();
            String afterReplacing = beforeReplacing.replaceAll(" ", "");
            if (!beforeReplacing.equals(afterReplacing)) {
                newPassword.setText(afterReplacing);

                if (!afterReplacing.isEmpty()) {
                    newPassword.setSelection(afterReplacing.length());
                }
                // The error is set after setText returns, so the nested onTextChanged call, which
                // clears the error, cannot wipe this message.
                newPasswordLayout.setErrorEnabled(true);
                newPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                // Only one of the two password fields shows an error at a time, so the other
                // field's error is switched off.
                confirmNewPasswordLayout.setErrorEnabled(false);
                newPassword.requestFocus();
            }

        }
    };
    private TextWatcher textWatcherConfirmPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            confirmNewPasswordLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Mirrors the new-password watcher with the roles of the two fields swapped: spaces
            // are removed and the error shows on the confirm field.
            String beforeReplacing = editable.toString();
            String afterReplacing = beforeReplacing.replaceAll(" ", "");
            if (!beforeReplacing.equals(afterReplacing)) {
                confirmNewPassword.setText(afterReplacing);

                if (!afterReplacing.isEmpty()) {
                    confirmNewPassword.setSelection(afterReplacing.length());
                }
                confirmNewPasswordLayout.setErrorEnabled(true);
                confirmNewPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                newPasswordLayout.setErrorEnabled(false);
                confirmNewPassword.requestFocus();
            }

        }
    };


    /**
     * Must run after initFragment has looked up the views, since the watchers read the layout and
     * label fields on every edit.
     */
    private void errorHandled() {
        codeEditText.addTextChangedListener(textWatcherCurrentPwd);
        newPassword.addTextChangedListener(textWatcherNewPwd);
        confirmNewPassword.addTextChangedListener(textWatcherConfirmPassword);
    }


    /**
     * The view lookups must come first, because startTimer, the watchers and the click listeners
     * all read these fields.
     */
    private void initFragment() {
        codeLayout = updatePwdView.findViewById(R.id.codeLayout);
        codeEditText = updatePwdView.findViewById(R.id.codeEditText);
        newPasswordLayout = updatePwdView.findViewById(R.id.newpasswordTextInputLayout);
        newPassword = updatePwdView.findViewById(R.id.newpasswordEditText);
        newPwdShowTV = updatePwdView.findViewById(R.id.show_newPassword);
        confirmNewPasswordLayout = updatePwdView.findViewById(R.id.confirmPwdTextInputLayout);
        confirmNewPassword = updatePwdView.findViewById(R.id.confirmPasswordEditText);
        saveButton = updatePwdView.findViewById(R.id.saveChangesPassword);
        timer_otp = updatePwdView.findViewById(R.id.timer_otp);
        timer_otp.setText(resources.getString(R.string.otp_timer));
        otpResend = updatePwdView.findViewById(R.id.resend_otp);
        progressBar = updatePwdView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Error slots are enabled with empty messages, so space for them is reserved from the
        // start.
        codeLayout.setErrorEnabled(true);
        codeLayout.setError("");
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError("");
        confirmNewPasswordLayout.setErrorEnabled(true);
        confirmNewPasswordLayout.setError("");

        // The countdown starts as soon as the view is built, so the resend link stays hidden until
        // it runs out, unless the limit flag is already set.
        startTimer();
        reSendClickListener();

        newPwdShowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the next action: "Hide" means the password is visible, so a
                // click masks it and sets the label back to "Show".
                if (newPwdShowTV.getText().toString().equalsIgnoreCase("Hide")) {
                    newPwdShowTV.setText("Show");
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    // Changing the input type can move the cursor, so it is put back at the end
                    // whenever there is text.
                    if (!TextUtils.isEmpty(newPassword.getText())) {
                        newPassword.setSelection(newPassword.length());
                    }
                } else {
                    newPwdShowTV.setText("Hide");
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(newPassword.getText())) {
                        newPassword.setSelection(newPassword.length());
                    }
                }
            }
        });

        errorHandled();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown: the new password must
                // be non-empty, at least 4 characters long and free of spaces, then the confirm
                // field faces the same checks. For example, a new password of "abc" stops at the
                // length check.
                if (newPassword.getText().length() == 0) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.error_empty_new_password));
                } else if (newPassword.getText().length() < 4) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.errorPasswordField));
                } else if (newPassword.getText().toString().contains(" ")) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                } else if (confirmNewPassword.getText().length() == 0) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.error_empty_confirm_password));
                } else if (confirmNewPassword.getText().length() < 4) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.errorPasswordField));
                } else if (confirmNewPassword.getText().toString().contains(" ")) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                } else if (newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                    progressBar.setVisibility(View.VISIBLE);
                    // inputString comes from the fragment arguments. The code field's code (typed, or
                    // read from the SMS after a resend) is sent; with none there, OTP is sent: the
                    // int that newInstance received as profileId, verified on the screen before. A
                    // code of ten digits or more, which no int holds, is not read either.
                    ottSDK.getUserManager().updatePassword(inputString, codeEditText.getText().toString().matches("[0-9]{1,9}") ? Integer.parseInt(codeEditText.getText().toString()) : OTP, newPassword.getText().toString(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // The activity captured in onAttach is checked so that a reply
                            // arriving after the fragment lost it does not touch the UI.
                            if (activity == null) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                            // Logs the failure together with the endpoint path and the formatted
                            // error text.
                            NavigationUtils.logKibanaError("ResetPasswordFragment", "API", "/service/api/auth/update/password", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());

                        }

                        @Override
                        public void onSuccess(String data) {

                            if (getActivity() == null) {
                                return;
                            }

                            // Stopping the timer first keeps the resend link and countdown from
                            // reappearing after the reset has succeeded.
                            stopTimer();

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // Moves to the success screen, passing along the server reply and the
                            // reference id.
                            NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SUCCESS_RESET_PASSWORD, data, false, false, 0, referenceID, "resetpassword");
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.handleEmptySuccess(this);
                        }
                    });

                } else {
                    Toast.makeText(activity, R.string.password_mismatch_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * profileName is stored as the input string and profileId as the fallback code; referenceID is
     * put only when non-null, so onAttach can tell that it is absent.
     */
    public static ResetPasswordFragment newInstance(ScreenType screenType, String profileName, int profileId, boolean isIntro, Integer referenceID) {
        ResetPasswordFragment fragobj = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        bundle.putString(NavigationConstants.INPUT_STRING, profileName);
        bundle.putInt(NavigationConstants.OTP, profileId);
        if (referenceID != null) {
            bundle.putInt("referenceID", referenceID);
        }
        bundle.putBoolean(NavigationConstants.FROM_INTRO, isIntro);
        fragobj.setArguments(bundle);
        return fragobj;
    }

    /**
     * Callers must ensure the fragment is attached, since the first line goes through
     * getActivity().
     */
    private void startTimer() {
        otpResend.setTextColor(getActivity().getResources().getColor(R.color.rm_theme_color));

        // A configured time under one second starts no countdown, and the link colour set above is
        // the only change made.
        if (resendOTPTimerInMilliSecs < 1000) {
            return;
        }
        timer_otp.setVisibility(View.VISIBLE);
        // Once the limit flag is set, the resend link stays visible during the countdown instead
        // of being hidden.
        if (isExceedMaxOTPLimit)
            otpResend.setVisibility(View.VISIBLE);
        else
            otpResend.setVisibility(View.GONE);
        isResendTimerExpired = false;
        // Ticks once per second for the configured time, updating the label on each tick.
        countDownTimer = new CountDownTimer(resendOTPTimerInMilliSecs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Seconds are truncated and padded to two digits; for example, 14999 ms left gives
                // 14 and "Resend in 00:14", while 7000 ms gives "Resend in 00:07".
                int seconds = (int) (millisUntilFinished / 1000);
                if (seconds > 9) {
                    timer_otp.setText(new StringBuilder()
                            .append("Resend in 00:")
                            .append(seconds)
                            .toString());

                } else {
                    timer_otp.setText(new StringBuilder()
                            .append("Resend in 00:0")
                            .append(seconds)
                            .toString());

                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label is hidden and the resend link is shown and
                // enabled.
                timer_otp.setVisibility(View.GONE);
                isResendTimerExpired = true;
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                otpResend.setVisibility(View.VISIBLE);
                otpResend.setEnabled(true);
            }
        }.start();

    }

    private void stopTimer() {
        // Views are hidden only when a timer exists; before the first startTimer call, nothing
        // changes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            otpResend.setVisibility(View.GONE);
            timer_otp.setVisibility(View.GONE);
        }
    }

    private void trackEvent(String screenName) {
        trackEvent(screenName, null);
    }

    /**
     * Returns true only when both RECEIVE_SMS and READ_SMS are already granted. Otherwise it
     * requests the missing ones under code 6666 and returns false, and onRequestPermissionsResult
     * then binds the listener.
     */
    public boolean checkAndRequestPermissions() {
        if (getActivity() == null)
            return false;
        int receiveSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 6666);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto-detect runs only when the configuration exists and its flag equals "true", ignoring
        // case.
        Configs configs = APIUtils.getUtilAppConfigurations(getContext());
        if(configs == null || configs.getIsOTPAutoDetect() == null || !configs.getIsOTPAutoDetect().equalsIgnoreCase("true"))
            return;

        String sourceId = configs.getOtpSource();
        if (sourceId != null && sourceId.length() > 0) {
            // A comma-separated source becomes several sender ids; for example, "A,B" gives ["A",
            // "B"]. Parts are not trimmed.
            if (sourceId.contains(",")) {
                senderIds = sourceId.split(",");
            } else {
                senderIds = new String[1];
                senderIds[0] = sourceId;
            }
            // When permissions are still missing, binding is deferred to the permission callback.
            if (!checkAndRequestPermissions()) {
                return;
            }
            bindListener();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The cast fails at attach time when the host does not implement FragmentCallback.
        fragmentCallback = (FragmentCallback) context;
        ottSDK = OttSDK.getInstance();
        if (getArguments() != null) {
            screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(NavigationConstants.INPUT_STRING);
            // referenceID stays null when "referenceID" was never put, so the null check in
            // resendOTPAPI holds in that case too.
            referenceID = getArguments().containsKey("referenceID") ? Integer.valueOf(getArguments().getInt("referenceID")) : null;
            // Bundle.getInt returns 0 when the key is missing, so the fallback code is 0 in that
            // case.
            OTP = getArguments().getInt(NavigationConstants.OTP);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root view's layout parameters are not taken from the
        // container.
        updatePwdView = inflater.inflate(R.layout.reset_password, null);
        resendOTPMaxCount = UiUtils.resendOtpCount;
        // Multiplying by a long avoids int overflow; for example, 30 seconds gives 30000 ms.
        resendOTPTimerInMilliSecs = UiUtils.resendOtpTimerInSecs * 1000L;
        // The count resets to zero each time the view is recreated.
        resendOTPCount = 0;
        initFragment();
        return updatePwdView;
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 6666:
                // Only the first result is checked; the listener is bound when that permission was
                // granted.
                if (grantResults.length >= 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        bindListener();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows the host activity's client logo layout whenever this screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
    }

    public void resendOTPAPI() {

        // Without a reference id there is nothing to resend, so no timer, progress bar or request
        // is started.
        if (referenceID == null)
            return;

        // Once the server has reported error code -203, later resends send the request without
        // starting a new countdown.
        if (!isExceedMaxOTPLimit)
            startTimer();

        progressBar.setVisibility(View.VISIBLE);
        trackEvent(AnalyticsV2.EVENT_OTP_RESEND);

        // The int reference id is widened to long for the SDK call.
        ottSDK.getUserManager().resendOTP((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

                // The progress bar is hidden before the activity check, so it stops even when the
                // rest of the handling is skipped.
                progressBar.setVisibility(View.INVISIBLE);
                if (activity == null) {
                    return;
                }
                trackEvent(AnalyticsV2.EVENT_OTP_RESEND_FAILED, error.getMessage());
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                // On failure the countdown is cancelled and the resend link shown at once, so the
                // user can try again.
                stopTimer();
                if (timer_otp != null) {
                    timer_otp.setVisibility(View.GONE);
                }

                otpResend.setVisibility(View.VISIBLE);
                otpResend.setTextColor(getActivity().getResources().getColor(R.color.rm_theme_color));

                // The null check is needed before comparing with -203, because an unboxed null
                // code would throw.
                if (error.getCode() != null && error.getCode() == -203) {
                    isExceedMaxOTPLimit = true;
                }
                NavigationUtils.logKibanaError("ResetPasswordFragment", "API", "/service/api/auth/resend/otp", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());

            }

            @Override
            public void onSuccess(String data) {
                progressBar.setVisibility(View.INVISIBLE);
                if (activity == null) {
                    return;
                }

                // A successful resend clears the limit flag, so the next resend starts the
                // countdown again.
                isExceedMaxOTPLimit = false;
                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });
    }


    private void trackEvent(String eventName, String value) {
        // Extra attributes are sent only for a non-empty value; a NullPointerException from the
        // analytics call is caught and ignored, so tracking never breaks the screen.
        try {
            if (value != null && value.length() > 0) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, value);
                AnalyticsV2.getInstance().trackEvent(eventName, attributes);
            } else
                AnalyticsV2.getInstance().trackEvent(eventName);
        } catch (NullPointerException e) {
        }
    }

    public void bindListener() {
        // Registers with OTPReceiver for the configured sender ids; each message received later
        // may fill the code field.
        OTPReceiver.bindListener(new OTPListener() {
            @Override
            public void otpReceived(String messageText) {
                if (codeEditText != null && messageText != null) {

                    // Only messages containing the expected OTP prefix text and a hyphen are
                    // parsed.
                    if (messageText.contains("OTP for ExampleTV") && messageText.contains("-")) {

                        String otp = MessagingUtils.getVerificationCode(messageText);
                        // The extracted code must also pass UtilsBase.validateOTP before it
                        // replaces the field's text, which the save button then sends in place of
                        // the fallback code.
                        if (otp != null && UtilsBase.validateOTP(otp)) {
                            codeEditText.setText(otp);
                            codeEditText.requestFocus();
                            // The cursor is moved to the end of the filled code, so further typing
                            // appends to it.
                            if (!TextUtils.isEmpty(codeEditText.getText())) {
                                codeEditText.setSelection(codeEditText.getText().toString().length());
                            }
                        }

                    }
                }
            }
        }, senderIds);
    }

    public void reSendClickListener() {
        // Each click asks for a resend and then applies a fade transition on the host activity.
        otpResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTPAPI();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
