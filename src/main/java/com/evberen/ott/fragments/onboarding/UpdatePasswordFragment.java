/*
 * Provides a form for changing a password, or for setting a new one during a reset. newInstance
 * stores the screen type and an email or phone string, onAttach reads them back, and onCreateView
 * inflates the layout and calls initFragment to wire the fields, the show/hide toggles and three
 * text watchers. The watchers strip spaces as the user types and clear stale errors. Save
 * validates the fields in a fixed order and stops at the first failure. In RESET_PASSWORD mode the
 * current-password field is hidden and skipped, and matching passwords only turn on the loader. In
 * the other modes it calls the SDK's changePassword, then toasts and finishes LoadScreenActivity
 * on success, or hides the loader, toasts and logs on failure.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;

/**
 * This class is used as a fragment view holder
 * for user to update new password
 */


public class UpdatePasswordFragment extends Fragment {

    private TextInputLayout currentPasswordLayout;
    private TextInputEditText currentPassword;
    private TextInputLayout newPasswordLayout;
    private TextInputEditText newPassword;
    private TextInputLayout confirmNewPasswordLayout;
    private TextInputEditText confirmNewPassword;
    private AppCompatButton saveButton;
    /**
     * Email or phone from the arguments, sent as the first argument of changePassword.
     */
    private String inputString;

    private View updatePwdView;
    /**
     * RESET_PASSWORD hides the current-password field and skips its checks; null or any other
     * value takes the change-password path.
     */
    private ScreenType screenType;
    private OttSDK ottSDK;
    private Activity activity;
    private Resources resources;
    private TextView currentPwdShowTV;
    private TextView newPwdShowTV;
    private LineSpinFadeLoaderView progressBar;

    private FragmentCallback fragmentCallback;

    /**
     * Background logic initialisation
     *
     * @param context passing necessary context value
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The host context must implement FragmentCallback, or this cast throws
        // ClassCastException.
        fragmentCallback = (FragmentCallback) context;
        ottSDK = OttSDK.getInstance();
        // Without arguments, screenType stays null and the form behaves as a change-password
        // screen.
        if (getArguments() != null) {
            screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(NavigationConstants.INPUT_STRING);
        }
    }

    /**
     * fragment UI initialisation takes places here
     *
     * @param inflater           it will inflate the view
     * @return the inflated change password view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the root's layout_ attributes in the XML are not applied.
        updatePwdView = inflater.inflate(R.layout.change_password_new, null);
        initFragment();
        return updatePwdView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is set through the host callback on every resume, not just once.
        fragmentCallback.setTitle(resources.getString(R.string.update_password));
    }

    /**
     * initialise view of the layout here
     */
    private void initFragment() {
        currentPasswordLayout = (TextInputLayout) updatePwdView.findViewById(R.id.currentPasswordLayout);
        currentPassword = (TextInputEditText) updatePwdView.findViewById(R.id.currentPasswordEditText);
        currentPwdShowTV = (TextView) updatePwdView.findViewById(R.id.show_currentPwd);
        newPasswordLayout = (TextInputLayout) updatePwdView.findViewById(R.id.newpasswordTextInputLayout);
        newPassword = (TextInputEditText) updatePwdView.findViewById(R.id.newpasswordEditText);
        newPwdShowTV = (TextView) updatePwdView.findViewById(R.id.show_newPassword);
        confirmNewPasswordLayout = (TextInputLayout) updatePwdView.findViewById(R.id.confirmPwdTextInputLayout);
        confirmNewPassword = (TextInputEditText) updatePwdView.findViewById(R.id.confirmPasswordEditText);

        saveButton = (AppCompatButton) updatePwdView.findViewById(R.id.saveChangesPassword);

        progressBar = (LineSpinFadeLoaderView) updatePwdView.findViewById(R.id.progressBar);
        // The loader starts hidden; showProgress already works here because progressBar was just
        // assigned.
        showProgress(false);

        // Errors are enabled with empty messages up front; the watchers later clear messages the
        // same way, by setting empty text.
        currentPasswordLayout.setErrorEnabled(true);
        currentPasswordLayout.setError("");
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError("");
        confirmNewPasswordLayout.setErrorEnabled(true);
        confirmNewPasswordLayout.setError("");
        // All three fields start masked, matching the initial state the toggles check.
        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (screenType == ScreenType.RESET_PASSWORD) {
            currentPasswordLayout.setVisibility(View.GONE);
        }

        currentPwdShowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggle compares against the literal "Hide", while the new-password toggle
                // uses string resources; the label text itself is the only record of the state.
                // Changing the input type moves the cursor, so it is put back at the end when the
                // field has text.
                if (currentPwdShowTV.getText().toString().equalsIgnoreCase("Hide")) {
                    currentPwdShowTV.setText("Show");
                    currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!TextUtils.isEmpty(currentPassword.getText()))
                        currentPassword.setSelection(currentPassword.length());
                } else {
                    currentPwdShowTV.setText("Hide");
                    // TYPE_CLASS_TEXT without the password variation shows the characters in plain
                    // text.
                    currentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(currentPassword.getText()))
                        currentPassword.setSelection(currentPassword.length());
                }
            }
        });
        newPwdShowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the new password, with labels taken from R.string.hide and
                // R.string.show.
                if (newPwdShowTV.getText().toString().equalsIgnoreCase(getString(R.string.hide))) {
                    newPwdShowTV.setText(R.string.show);
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!TextUtils.isEmpty(newPassword.getText()))
                        newPassword.setSelection(newPassword.length());
                } else {
                    newPwdShowTV.setText(R.string.hide);
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(newPassword.getText()))
                        newPassword.setSelection(newPassword.length());
                }
            }
        });
        // Watchers are attached before the save listener, so spaces are already stripped from the
        // fields when save runs.
        errorHandled();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is checked in order (current, new, confirm) for empty, fewer than 4
                // characters, then a space; the first failure sets that field's error and returns.
                // Example: current "abcd" and new "abc" fails at new with errorPasswordField, and
                // confirm is never checked.
                if (screenType != ScreenType.RESET_PASSWORD) {
                    if (currentPassword.getText().length() == 0) {
                        currentPasswordLayout.setErrorEnabled(true);
                        currentPasswordLayout.setError(getString(R.string.error_current_password));
                        return;
                    } else if (currentPassword.getText().length() < 4) {
                        currentPasswordLayout.setErrorEnabled(true);
                        currentPasswordLayout.setError(resources.getString(R.string.errorPasswordField));
                        return;
                    } else if (currentPassword.getText().toString().contains(" ")) {
                        currentPasswordLayout.setErrorEnabled(true);
                        currentPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                        return;
                    }

                }

                if (newPassword.getText().length() == 0) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.error_empty_new_password));
                    return;
                } else if (newPassword.getText().length() < 4) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.errorPasswordField));
                    return;
                } else if (newPassword.getText().toString().contains(" ")) {
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                    return;
                } else if (confirmNewPassword.getText().length() == 0) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.error_empty_confirm_password));
                    return;
                } else if (confirmNewPassword.getText().length() < 4) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.errorPasswordField));
                    return;
                } else if (confirmNewPassword.getText().toString().contains(" ")) {
                    confirmNewPasswordLayout.setErrorEnabled(true);
                    confirmNewPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                    return;
                }

                // In reset mode a match only shows the loader and sends no request from this
                // class; a mismatch shows a toast.
                if (screenType == ScreenType.RESET_PASSWORD) {
                    if (newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                        showProgress(true);
                    } else {
                        Toast.makeText(activity, R.string.password_mismatch_text, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // The host is cast to LoadScreenActivity, so this screen must be hosted by
                    // that activity.
                    if (getActivity() != null) {
                        ((LoadScreenActivity) getActivity()).hideKeyBoard();
                    }
                    // The same current and new password, e.g. "pass1" and "pass1", stops with a
                    // toast before any request.
                    if (currentPassword.getText().toString().equals(newPassword.getText().toString())) {
                        Toast.makeText(activity, R.string.password_same, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                        showProgress(true);
                        // The loader is shown before the asynchronous call; onFailure hides it,
                        // while onSuccess finishes the activity instead.
                        ottSDK.getUserManager().changePassword(inputString, currentPassword.getText().toString(), newPassword.getText().toString(), new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // The result may arrive after the fragment is detached;
                                // getActivity() is then null and the callback does nothing.
                                if (getActivity() == null) return;
                                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                                ((LoadScreenActivity) getActivity()).finishActivity();
                            }

                            @Override
                            public void onEmptySuccess() {
                                // An empty success goes to the SDK's default handling; this class
                                // does not hide the loader or finish in that case.
                                UserCallbackDefaults.onEmptySuccess(this);
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null) return;
                                showProgress(false);
                                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                                // The failure is logged with this class, the change-password
                                // endpoint path and the formatted error, built in a fresh
                                // StringBuilder.
                                NavigationUtils.logKibanaError("UpdatePasswordFragment", "API", "/service/api/auth/change/password", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            }
                        });
                    } else {
                        // New and confirm passwords differ, so no request is sent and the loader
                        // stays hidden.
                        Toast.makeText(activity, R.string.password_doesnot_match, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * This method is used to show the presence
     * of error layout
     */
    private void errorHandled() {
        // One watcher per field; each clears its own error and removes spaces.
        currentPassword.addTextChangedListener(textWatcherCurrentPwd);
        newPassword.addTextChangedListener(textWatcherNewPwd);
        confirmNewPassword.addTextChangedListener(textWatcherConfirmPassword);
    }

    /**
     * Text watcher which is used to validate the field
     * used for current password
     */
    private TextWatcher textWatcherCurrentPwd = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The show/hide label is visible only when the field has text; INVISIBLE keeps its
            // space in the layout so nothing shifts.
            if (charSequence.length() == 0) {
                currentPwdShowTV.setVisibility(View.INVISIBLE);
            } else {
                currentPwdShowTV.setVisibility(View.VISIBLE);
            }
            // Any keystroke clears an error left by an earlier save attempt.
            currentPasswordLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are removed after each edit. setText runs the watcher again, but the second
            // pass finds no spaces, so the recursion stops after one level. Example: "ab c"
            // becomes "abc", the cursor moves to 3, and the error appears. The error is set after
            // setText so the nested onTextChanged does not clear it.
            String cleanString = editable.toString().replaceAll(" ", "");
            if (!editable.toString().equals(cleanString)) {
                currentPassword.setText(cleanString);
                if (!cleanString.isEmpty()) currentPassword.setSelection(cleanString.length());
                currentPasswordLayout.setErrorEnabled(true);
                currentPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                // Errors on the other two layouts are disabled so only this field shows a message,
                // and focus returns to it.
                newPasswordLayout.setErrorEnabled(false);
                confirmNewPasswordLayout.setErrorEnabled(false);
                currentPasswordLayout.requestFocus();
            }
        }
    };

    /**
     * Text watcher which is used to validate the field
     * used for new password
     */
    private TextWatcher textWatcherNewPwd = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Same visibility rule for the new-password toggle.
            if (charSequence.length() == 0) {
                newPwdShowTV.setVisibility(View.INVISIBLE);
            } else {
                newPwdShowTV.setVisibility(View.VISIBLE);
            }
            newPasswordLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same space stripping for the new password; focus stays on this field, and the other
            // two layouts stop showing errors.
            String cleanString = editable.toString().replaceAll(" ", "");
            if (!editable.toString().equals(cleanString)) {
                newPassword.setText(cleanString);
                if (!cleanString.isEmpty()) newPassword.setSelection(cleanString.length());
                newPasswordLayout.setErrorEnabled(true);
                newPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                confirmNewPasswordLayout.setErrorEnabled(false);
                currentPasswordLayout.setErrorEnabled(false);
                newPassword.requestFocus();
            }
        }
    };
    /**
     * Text watcher which is used to validate the field
     * used for retype new password
     */
    private TextWatcher textWatcherConfirmPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The confirm field has no show/hide toggle, so only its error is cleared here.
            confirmNewPasswordLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same space stripping for the confirm field, with the error kept on this field alone.
            String cleanString = editable.toString().replaceAll(" ", "");
            if (!editable.toString().equals(cleanString)) {
                confirmNewPassword.setText(cleanString);
                if (!cleanString.isEmpty())
                    confirmNewPassword.setSelection(cleanString.length());
                confirmNewPasswordLayout.setErrorEnabled(true);
                confirmNewPasswordLayout.setError(resources.getString(R.string.errorPassworinvalid));
                newPasswordLayout.setErrorEnabled(false);
                currentPasswordLayout.setErrorEnabled(false);
                confirmNewPassword.requestFocus();
            }
        }
    };

    /**
     * fragment initialiser method
     *
     * @param screen     it will take the ScreenType
     * @param emailPhone the entered email or phone
     * @return a new fragment with its arguments set
     */
    public static UpdatePasswordFragment newInstance(ScreenType screen, String emailPhone) {

        // onAttach reads both arguments back, so callers should create the fragment through this
        // method.
        UpdatePasswordFragment mUpdatePasswordFragment = new UpdatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NavigationConstants.SCREEN_TYPE, screen);
        bundle.putString(NavigationConstants.INPUT_STRING, emailPhone);
        mUpdatePasswordFragment.setArguments(bundle);
        return mUpdatePasswordFragment;
    }

    /**
     * Shows or hides the progress loader
     *
     * @param show whether the loader is shown
     */
    public void showProgress(final boolean show) {

        // progressBar is null until initFragment runs; the instanceof check is also false for
        // null, so calls before the view exists do nothing.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (progressBar instanceof LineSpinFadeLoaderView) {
            if (show) {
                progressBar.startAnimation();
            } else {
                progressBar.stopAnimation();
            }
        }
    }


}
