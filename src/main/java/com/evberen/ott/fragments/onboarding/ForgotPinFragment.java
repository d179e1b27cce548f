/*
 * Lets a signed-in user set a new parental-control PIN after re-entering their account password.
 * The verify button checks the field is not blank and authenticates the password with the
 * "parentalcontrol" context. On success it opens a passcode dialog, and the chosen PIN is sent to
 * updateUserProfileLock together with the token and context from the authentication result;
 * success then navigates to a confirmation screen. Cancel closes the host activity, and the
 * forgot-password link opens the password-reset screen with a login type taken from the system
 * feature config. The progress bar is shown while each network call is pending and hidden in its
 * callbacks.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserAuthentication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Must be attached to a Context that implements FragmentCallback, because onAttach casts it.
 */
public class ForgotPinFragment extends BaseFragment {
    private View view;
    public AppCompatButton dialog_verify;
    public AppCompatButton dialog_cancel;
    private Bundle mBundle;
    private boolean isPaymentSuccess = true;
    private OttSDK mOttSDK;
    private Resources mResources;
    private Activity mActivity;
    private FragmentCallback fragmentCallback;
    public TextInputEditText passCodeEdittext;
    public TextInputLayout passCodeInputLayout;
    public ProgressBar progressBar;
    private TextView showPIN_Text, forgotPassword;
    /**
     * Filled from the logged-in user when authentication succeeds and sent as profileId in the
     * lock update; it stays 0 if there is no logged user or no profile id.
     */
    public long profile_id = 0;


    public ForgotPinFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = context.getResources();
        // Throws ClassCastException at attach time if the host does not implement
        // FragmentCallback.
        fragmentCallback = (FragmentCallback) context;
        mBundle = getArguments();
        /*Dismiss the Dialog popup if exists*/
        if (CustomDialogFragment.mCustomDialogFragment != null) {
            CustomDialogFragment.mCustomDialogFragment.dialogDismiss(true);
        }
        // Cleared even when nothing was dismissed, so the shared static field never keeps pointing
        // at a dialog that is already closed.
        CustomDialogFragment.mCustomDialogFragment = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.forgot_pin, container, false);
        dialog_verify = view.findViewById(R.id.dialog_verify);
        dialog_cancel = view.findViewById(R.id.dialog_cancel);
        showPIN_Text = view.findViewById(R.id.show_pwd);
        passCodeEdittext = view.findViewById(R.id.passCodeEdittext);
        passCodeInputLayout = view.findViewById(R.id.passCodeInputLayout);
        progressBar = view.findViewById(R.id.progressBar);
        forgotPassword = view.findViewById(R.id.signin_forgotPwdTV);
        mBundle = getArguments();
        mOttSDK = OttSDK.getInstance();
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED tells the launching activity that the flow ended without a PIN
                // change.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Stays 1 unless the configured identifier type equals "email" ignoring case,
                // which gives 2. "mobile", any other value, or a missing config all keep 1. The
                // comparison does not trim, so " email" also keeps 1.
                int login_type = 1; // default type for forgot pass//
                // Guards the case where this listener runs before mOttSDK has been assigned.
                if (mOttSDK == null) {
                    mOttSDK = OttSDK.getInstance();
                }
                PreferenceManager pm = mOttSDK.getPreferenceManager();
                // Every link of the config chain is null-checked, so a partly loaded feature
                // config falls back to the default type instead of throwing.
                if (pm != null && mOttSDK.getPreferenceManager().getSystemFeaturesData() != null &&
                        mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                        mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null &&
                        mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null &&
                        mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType() != null &&
                        !mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().trim().isEmpty()) {
                    if (mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("email")) {
                        login_type = 2;
                    } else if (mOttSDK.getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getForgotPasswordIdentifierType().equalsIgnoreCase("mobile")) {

                    }
                }

                bundle.putInt("login_type", login_type);
                NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.FORGOT_PASSWORD);
            }
        });

        TextWatcher passCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the previous error and brings back the show/hide toggle.
                passCodeInputLayout.setErrorEnabled(false);
                passCodeInputLayout.setError(null);

                showPIN_Text.setVisibility(View.VISIBLE);

                // disable space in password field
                String str = charSequence.toString().replaceAll(" ", "");
                // The text only differs from str when it contained spaces. setText calls this
                // watcher again with the cleaned text. That inner call clears the error and finds
                // nothing to strip, so it does not loop. The outer call then continues below and
                // sets the error, which is why the error stays visible afterwards.
                if (!charSequence.toString().equals(str)) {
                    passCodeEdittext.setText(str);
                    if (!str.isEmpty()) {
                        // setText puts the cursor back at the start, so it is moved to the end of
                        // the cleaned text.
                        passCodeEdittext.setSelection(str.length());
                    }
                    passCodeInputLayout.setErrorEnabled(true);
                    passCodeInputLayout.setError(getResources().getString(R.string.errorPassworinvalid));
                    showPIN_Text.setVisibility(View.GONE);
                    passCodeEdittext.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        passCodeEdittext.addTextChangedListener(passCodeWatcher);

        showPIN_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label reading "hide" means the PIN is currently visible. Clicking switches to
                // the masked password input type and relabels the toggle "show"; the else branch
                // does the reverse. Changing the input type resets the cursor, so it is moved back
                // to the end when the field has text.
                if (showPIN_Text.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.show));
                    passCodeEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!TextUtils.isEmpty(passCodeEdittext.getText())) {
                        passCodeEdittext.setSelection(passCodeEdittext.length());
                    }
                } else {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.hide));
                    // Plain text class without the password variation shows the characters
                    // unmasked.
                    passCodeEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(passCodeEdittext.getText())) {
                        passCodeEdittext.setSelection(passCodeEdittext.length());
                    }
                }
            }
        });

        dialog_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null, empty or whitespace-only field counts as empty. The value actually sent
                // below is the untrimmed text.
                if (passCodeEdittext.getText() == null || passCodeEdittext.getText().toString().trim().length() <= 0) {
                    passCodeInputLayout.setErrorEnabled(true);
                    passCodeInputLayout.setError(getResources().getString(R.string.error_empty_password));
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // The "parentalcontrol" context is passed to the authentication call. The token
                // and context it returns are reused in the later lock update, so the update only
                // happens after this call succeeds.
                OttSDK.getInstance().getUserManager().authenticateUser(passCodeEdittext.getText().toString(), "parentalcontrol", new UserManager.UserCallback<UserAuthentication>() {
                    @Override
                    public void onSuccess(UserAuthentication data) {
                        // The response can arrive after the fragment is detached, and everything
                        // below needs the activity for resources and navigation.
                        if (getActivity() == null) {
                            return;
                        }
                        HashMap<String, Object> dialog_map = new HashMap<>();
                        // The dialog message is formatted with the configured PIN length.
                        // isShowForgot false keeps the dialog from offering its own forgot link.
                        dialog_map.put("msg1", String.format(getActivity().getResources().getString(R.string.pinRegNewText), Configurations.ParentalControlPinLength));
                        dialog_map.put("isShowForgot", false);

                        User user = mOttSDK.getPreferenceManager().getLoggedUser();
                        if (user != null && user.getProfileId() != null) {
                            profile_id = user.getProfileId().intValue();
                        }

                        progressBar.setVisibility(View.GONE);
                        // The progress bar is hidden before the dialog opens, so it is not visible
                        // while the user types the new PIN.
                        NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, dialog_map, new DialogListener() {
                            @Override
                            public void itemClicked(boolean isSuccess, int passcode, HashMap extras) {
                                // isSuccess is true only when the dialog's verify action was used;
                                // any other outcome leaves the PIN unchanged.
                                if (isSuccess) {// If verify CTA Clicked
                                    // The dialog hands back the PIN as an int, so leading zeros
                                    // are lost. %04d pads them back: 42 becomes "0042", while
                                    // 12345 stays "12345".
                                    String strPasscode = String.format("%04d", passcode);
                                    // The payload turns on the profile lock, the profile PIN and
                                    // parental control together, and attaches the new PIN and the
                                    // authentication token and context.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("profileId", profile_id);
                                        jsonObject.put("pin", strPasscode);
                                        jsonObject.put("token", data.getToken());
                                        jsonObject.put("isProfileLockActive", true);
                                        jsonObject.put("addProfilePinEnable", true);
                                        jsonObject.put("isParentalControlEnable", true);
                                        jsonObject.put("context", data.getContext());

                                        progressBar.setVisibility(View.VISIBLE);
                                        mOttSDK.getUserManager().updateUserProfileLock(jsonObject, new UserManager.UserCallback<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                progressBar.setVisibility(View.GONE);
                                                // Success opens the shared success screen with the
                                                // PIN-updated text, tagged "forgot_pin" so that
                                                // screen can tell which flow it came from.
                                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SUCCESS_RESET_PASSWORD,
                                                        getResources().getString(R.string.pinSuccessTxt), false, false, 0, 0, "forgot_pin");
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                progressBar.setVisibility(View.GONE);
                                                // Prefixing "" turns a null error message into the
                                                // text "null" instead of throwing.
                                                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                                                // Records the failed lock-update endpoint path
                                                // together with the formatted error for remote
                                                // logging.
                                                NavigationUtils.logKibanaError("ForgotPinFragment", "API", "/service/api/auth/update/user/profile/lock", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                            }

                                            @Override
                                            public void onEmptySuccess() {
                                                // An empty success body is handed to the SDK's
                                                // default handling with this callback.
                                                UserCallbackDefaults.onEmptySuccess(this);
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            @Override
                            public void itemClicked(boolean isSuccess, int extraData, int position) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // The same detach guard as onSuccess; without an activity there is nothing
                        // to toast or log against.
                        if (getActivity() == null) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                        // Records the failed authentication endpoint path together with the
                        // formatted error for remote logging.
                        NavigationUtils.logKibanaError("ForgotPinFragment", "API", "/service/api/auth/user/authentication", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.onEmptySuccess(this);
                    }
                });
            }
        });

        return view;
    }

    /**
     * This lifecycle override, like onCreate, onDestroy and onResume below, only delegates to the
     * superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
