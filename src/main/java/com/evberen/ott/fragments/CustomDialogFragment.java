/*
 * Builds the app's popup dialogs inside one DialogFragment and picks the content by a DialogType.
 * A static newInstance overload stores the listener and the payload (a HashMap of texts and flags,
 * or a PackagesV2 whose content entries are copied) in static fields, and puts only the type into
 * the arguments bundle. onAttach reads the type back, and onCreateDialog switches on it to one
 * builder method. Each builder creates a new Dialog, sets a layout, fills it from the static
 * payload or from stored configuration, and wires its controls. Most controls dismiss and then
 * report through DialogListener.itemClicked(flag, position, data), where position names the
 * choice: usually 1 for the main action and 0 for cancel or close. Because payload and listener
 * are static, a later newInstance call replaces them for any instance whose dialog is not yet
 * built.
 */
package com.evberen.ott.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chaos.view.PinView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.DeviceLogoutPopupConfig;
import com.evberen.ottsdk.model.PackagePreInfo;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.OrderSummaryResponse;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Besides the shared static payload, instance fields hold the widgets and flags of the age and
 * gender form and the gate for the GDPR links. Listeners and watchers created inside one builder
 * read these fields after that builder has returned.
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Every newInstance call overwrites this with the instance it just created, so it refers to
     * the newest fragment, not necessarily the one on screen.
     */
    public static CustomDialogFragment mCustomDialogFragment;
    /**
     * Receives each dialog's outcome through itemClicked. Being static, it is replaced by every
     * newInstance call and set to null in onDestroyView. Every call site in this class tests it
     * for null first, so a click that arrives after either event reports nothing.
     */
    public static DialogListener mListener;
    /**
     * Countries shown by the country dialog, cleared and refilled on each build. A clicked item is
     * mapped back to its index in this full list, so the reported index does not depend on the
     * search filter applied to the adapter.
     */
    private static List<Country> mArraylist = new ArrayList<>();
    /**
     * Holds the content entries of the package passed to the PackagesV2 overload. It is cleared
     * before each copy, so entries from an earlier package do not remain; packInfoDialog only
     * checks whether it has entries.
     */
    private static List<AvailableContent.PackageContent> contentList = new ArrayList<>();
    /**
     * Texts and flags for the dialog being built, with keys that differ per dialog type (msg1,
     * msg2, title, message or the Constants dialog keys). Many builders call get(...).toString()
     * on a key without a null check, so those keys must be present for those types.
     */
    private static HashMap mapData;
    /**
     * Package whose master name and description fill the package info dialog; only the PackagesV2
     * overload of newInstance sets it.
     */
    private static PackagesV2 packagesV2;
    /**
     * Dialog created by the most recent builder. onConfigurationChanged resizes it, and several
     * click handlers dismiss it directly instead of through the fragment.
     */
    private Dialog dialog;
    /**
     * Read from the arguments in onAttach, before onCreateDialog switches on it.
     */
    private DialogType dialogType;
    /**
     * Created fresh by packInfoDialog and attached to the package info list.
     */
    private PaymentsFragment.PackageInfoAdapter mPackageInfoAdapter;
    /**
     * -1 means no record option was chosen. It becomes the first displayed option once options are built.
     */
    public int selectedOption = -1;
    /**
     * Position that the cancel button of the player active-screens dialog reports: 1 when a
     * negative label is given, 2 when only a neutral label is. It stays -1 otherwise, but in that
     * case the button is hidden.
     */
    public int buttonPosition = -1;
    /**
     * Gate for the GDPR link spans. A tap sets it to false and isClickedRunnable restores it 1000
     * ms later, so several quick taps within a second open only one page.
     */
    private boolean isClicked = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; it delays the reset of isClicked.
     */
    private Handler ClickHandler = new Handler();
    /**
     * Assigned in showAgeandDOBDialog and read later by onClick and textWatcher, so they are
     * non-null only once that builder has run.
     */
    public TextInputEditText dobEditText;
    public TextInputLayout dobInputLayout;
    public RelativeLayout genderLayout;
    public CheckBox maleCheckbox, femaleCheckbox, othersCheckbox;

    /**
     * The fragment must come from newInstance: without arguments, getArguments returns null and
     * the getSerializable call throws a NullPointerException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        dialogType = (DialogType) bundle.getSerializable(NavigationConstants.DIALOG_TYPE);
    }

    /**
     * Only the type goes into the bundle. The listener and map are kept in static fields, so they
     * are not part of the saved arguments, and the next newInstance call replaces them.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap data, DialogListener listener) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        mCustomDialogFragment = customDialogFragment;
        Bundle args = new Bundle();
        args.putSerializable(NavigationConstants.DIALOG_TYPE, dialogType);
        mListener = listener;
        mapData = data;
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }

    /**
     * Requires a non-null package with available content; the content list is read through
     * getAvailableContent().getPackageContent(). mapData is left as the previous call set it.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, PackagesV2 packagevav, DialogListener listener) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        mCustomDialogFragment = customDialogFragment;
        Bundle args = new Bundle();
        packagesV2 = packagevav;
        args.putSerializable(NavigationConstants.DIALOG_TYPE, dialogType);
        List<AvailableContent.PackageContent> pack = packagevav.getAvailableContent().getPackageContent();
        // Clearing the shared list before addAll keeps entries from an earlier package out; a null
        // content list makes addAll throw.
        contentList.clear();
        contentList.addAll(pack);
        mListener = listener;
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }


    /**
     * Only while the dialog is showing, the window is set back to full width and wrap-content
     * height. This replaces the width fraction a builder applied, so a 0.9 width (972 px on a 1080
     * px display) becomes the full 1080 px after a rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Maps each DialogType to its builder. SETTINGS_ACTIVE_SCREEN_DIALOG reuses the registration
     * success builder, and PARENTAL_CONTROL_PASSCODE_DIALOG and AFTER_DARK_PASSCODE_DIALOG both
     * use showAfterDarkAgreeDialog. A type without a case reaches the final return of null.
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        switch (dialogType) {
            case MESSAGE_DIALOG:
                return returnMessageDialog();
            case SESSION_EXPIRED_DIALOG:
                return returnSessionExpiredDialog();
            case COUNTRIES_DIALOG:
                return returnCountryDialog();
            case RECORD:
                return returnRecordDialog();
            case DELINK_DEVICE:
                return returnDelinkDeviceDialog();
            case CONTINUE_WATCHING_DIALOG:
                return returnContinueWatchingDialog();
            case REMOVE_LINKED_DEVICE_DIALOG:
                return removeLinkedDeviceDialog();
            case LINKED_DEVICE_LIMIT_DIALOG:
                return linkedDeviceLimitDialog();
            case CONTINUE_LOGOUT_DIALOG:
                return returnContinueLogoutDialog();
            case APP_UPDATE:
                return returnAppUpdateDialog();
            case ERROR_MESSAGE_DIALOG:
                return showErrorMessageDialog();
            case PAYMENT_CONFIRMATION_DIALOG:
                return paymentConfirmationDialog();
            case PACKAGE_INFO_DIALOG:
                return packInfoDialog();
            case LEAVE_PAGE_DIALOG:
                return returnLeavingPageDialog();
            case REGISTRATION_SUCCESS_DIALOG:
                return registrationSuccessDialog();
            case SETTINGS_ACTIVE_SCREEN_DIALOG:
                return registrationSuccessDialog();
            case PLAYER_ACTIVE_SCREEN_DIALOG:
                return playerActiveScreensDialog();
            case STARTOVER_DIALOG:
                return returnStartOverDialog();
            case REMOVE_SAVED_CARD_DIALOG:
                return removeSavedCardDialog();
            case CHANGE_PLAN_DIALOG:
                return showChangePlanDialog();
            case TAX_INFO_DIALOG:
                return showTaxInfoDialog();
            case SIGNIN_SIGNUP_INFO_DIALOG:
                return showSignInSignUpInfoDialog();
            case GDPR_COOKIE_POLICY_DIALOG:
                return returnGDPRCookiePolicyDialog();
            case VOUCHER_APPLY_FAILURE_DIALOG:
                return showVoucherApplyFailedDialog();
            case SUBSCRIBE_RENT_INFO_DIALOG:
                return showRentSubscribeInfoDialog();
            case FEEDBACK_RATING_DIALOG:
                return returnFeedbackRatingDialog();
            case WEBVIEW_NAVIGATION_DIALOG:
                return webViewNavigationPopup();
            case OFFLINE_DELETE_DIALOG:
                return returnDeleteOfflineDownloadDialog();
            case USER_PROFILE_PASSCODE_DIALOG:
                return showUserProfilePasscodeDialog();
            case ADD_USER_PROFILE_PASSCODE_DIALOG:
                return showAddUserProfilePasscodeDialog();
            case PARENTAL_CONTROL_PASSCODE_DIALOG:
                return showAfterDarkAgreeDialog();
            case ENVIRONMENT_LIST_DIALOG:
                return returnEnvironmentsDialog();
            case LOGIN_TYPE_DIALOG:
                return returnLoginTypeDialog();
            case UPDATE_AGE_DOB_DIALOG:
                return showAgeandDOBDialog();
            case AFTER_DARK_PASSCODE_DIALOG:
                return showAfterDarkAgreeDialog ();
           case INSERT_PASSWORD_DIALOG:
                return returnInsertPasswordDialog();
        }

        return null;
    }

    /**
     * Clears the static listener when the view goes away. Callbacks that run afterwards, such as
     * the delayed one in the environment dialog, find it null and skip the report.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListener != null){
            mListener = null;
        }
    }

    /**
     * Lists four environment names as radio buttons and preselects the one stored under the
     * ENVIRONMENT preference. A new choice is saved at once and then reported with position 0 and
     * a map holding the name under KEY.
     */
    private Dialog returnEnvironmentsDialog() {
        // Ninety percent of the screen width, for example 972 px on a 1080 px wide display; the
        // height follows the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        ArrayList<String> env = new ArrayList<>();
        String production = "PROD";
        String uat = "UAT";
        String beta = "BETA";
        String FUSION = "FUSION";
        env.add(production);
        env.add(uat);
        env.add(beta);
        env.add(FUSION);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_environment_popup);
        dialog.getWindow().setLayout(width, height);

        View cancelText = dialog.findViewById(R.id.txt_cancel);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);

        // An empty stored value preselects UAT. A stored value must match one of the four tags,
        // because findViewWithTag returns null for any other text.
        String savedEnv =Preferences.instance(requireContext()).getStringPreference("ENVIRONMENT");
        if(savedEnv.isEmpty()){
            savedEnv = uat;
        }

        for(String name : env){
            RadioButton rb = new RadioButton(radioGroup.getContext());
            rb.setText(name);
            // The tag equals the displayed name, which lets the saved preference find its button
            // through findViewWithTag.
            rb.setTag(name);
            int color = getContext().getResources().getColor(R.color.white);
            rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
            rb.setHighlightColor(color);
            rb.setPadding(20,50,20,50);
            radioGroup.addView(rb);
        }
        ((RadioButton) radioGroup.findViewWithTag(savedEnv)).setChecked(true);

        // Only user changes reach here. The name is saved first, then the report and the dismiss
        // run 500 ms later, so the new check stays visible briefly before the dialog closes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            String environment = rb.getText().toString();
            saveSelectedEnvironmentInPref(environment);
            HashMap data = new HashMap();
            data.put("KEY", environment);
            // The delayed task tests mListener again when it runs, because onDestroyView may have
            // cleared it during the 500 ms wait.
            new Handler().postDelayed(() -> {
                if (mListener != null){
                    mListener.itemClicked(true,0, data);
                }
                dialog.dismiss();
            },500);

        });

        // Cancel closes without a callback, leaving the stored environment unchanged.
        cancelText.setOnClickListener(view -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Password gate that cannot be dismissed by back or by an outside tap. Cancel reports position
     * 0 with no data. OK compares the typed text with a fixed string: on a match it dismisses,
     * shows the bottom tabs when the host is FusionViliteMainActivity and calls
     * NavigationUtils.performPasswordNavigation, without a listener callback; otherwise it shows a
     * toast and keeps the dialog open.
     */
    private Dialog returnInsertPasswordDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.insert_password_popup);
        // setCancelable on the fragment stops the back key from closing it, and
        // setCanceledOnTouchOutside stops taps outside the window from closing it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancel_btn = dialog.findViewById(R.id.cancel_button);
        Button ok_btn = dialog.findViewById(R.id.btn_ok);
        EditText etPassword = dialog.findViewById(R.id.edit_password);
        ImageView img_hide_password = dialog.findViewById(R.id.img_hide_password);
        cancel_btn.setOnClickListener(view -> {
            if (mListener != null){
                mListener.itemClicked(true, 0, null);
            }
            dialog.dismiss();
        });
        ok_btn.setOnClickListener(view -> {
            String pass = "YOUR_PASSWORD";
            if(etPassword.getText().toString().equals(pass)){
                dialog.dismiss();
                if(getActivity() instanceof  FusionViliteMainActivity){
                    ((FusionViliteMainActivity) getActivity()).showbottomTabs();
                }
                NavigationUtils.performPasswordNavigation(getActivity());
            }
            else{
                Toast.makeText(getActivity(),"Enter Correct Password",Toast.LENGTH_SHORT).show();
            }
        });

        // Any transformation other than HideReturnsTransformationMethod counts as hidden, so the
        // first tap reveals the text and shows the unhidden icon. The next tap restores the
        // password dots and the hidden icon.
        img_hide_password.setOnClickListener(view -> {
            if(!(etPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod)){
                img_hide_password.setImageDrawable(etPassword.getContext().getResources().getDrawable(R.drawable.ic_unhidden_password));
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                img_hide_password.setImageDrawable(etPassword.getContext().getResources().getDrawable(R.drawable.ic_hidden_password));
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        return dialog;
    }

    /**
     * Writes under the same ENVIRONMENT key that returnEnvironmentsDialog reads to choose the
     * preselected button.
     */
    private void saveSelectedEnvironmentInPref(String environment) {
        Preferences.instance(requireContext()).setStringPreference("ENVIRONMENT", environment);
    }

    /**
     * Offers OTP and PASSWORD in a list. A tap reports the option's index in that list as the
     * position, together with a map holding the option under KEY; cancel closes silently.
     */
    private Dialog returnLoginTypeDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        ArrayList<String> loginType = new ArrayList<>();
        loginType.add("OTP");
        loginType.add("PASSWORD");

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_login_type_popup);
        dialog.getWindow().setLayout(width, height);

        View cancelText = dialog.findViewById(R.id.txt_cancel);
        RecyclerView selectLoginType = (RecyclerView) dialog.findViewById(R.id.recyclerview_login_type);

        selectLoginType.setVisibility(View.VISIBLE);
        ListRecyclerViewAdapter listRecyclerViewAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.LOGIN_TYPE, loginType);
        selectLoginType.setAdapter(listRecyclerViewAdapter);

        listRecyclerViewAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void cbSelectALl(boolean select, boolean isCB) {

            }

            @Override
            public void onClick(int position, Object object) {
                HashMap data = new HashMap();
                data.put("KEY", (String) object);
                if (mListener != null) {
                    // The position comes from indexOf on the local list, not from the adapter
                    // position, so tapping PASSWORD reports 1. An object not in the list would
                    // report -1.
                    int pos = loginType.indexOf(object);
                    mListener.itemClicked(true, pos, data);
                }
                dismiss();
            }

            @Override
            public void onClickAction(int position, Object object) {

            }
        });

        cancelText.setOnClickListener(view -> {
            dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Returns the index of the object in the shared country list, or 0 when the object or the list
     * is null.
     */
    private int getLoginTypeListPosition(Object object) {
        if (object != null && mArraylist != null) {
            return mArraylist.indexOf(object);
        }
        return 0;
    }

    /**
     * Builds the age and gender form. In the codes taken from the map, "2" shows a section and
     * makes it required, "1" shows it as optional, and anything else hides it. Submit validates
     * the form and reports position 1 with the entered values; close turns off the popup
     * preference without a callback.
     */
    private Dialog showAgeandDOBDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_age_dob_dialog);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        // The typed local copy shadows the static field. msg1 and msg2 must be present, while age
        // and gender are optional and leave their codes empty when absent.
        HashMap<String, Object> mapData = (HashMap<String, Object>) CustomDialogFragment.mapData;
        String subtitle = mapData.get("msg2").toString();
        String title = mapData.get("msg1").toString();
        if (mapData.get("age") != null) {
            ageAC = mapData.get("age").toString();
        }
        if (mapData.get("gender") != null) {
            genderAC = mapData.get("gender").toString();
        }
        TextView titleText = dialog.findViewById(R.id.title);
        TextView subTitleText = dialog.findViewById(R.id.sub_title);

        AppCompatButton submit = dialog.findViewById(R.id.submit);
        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        dobInputLayout = dialog.findViewById(R.id.dobInputLayout);
        genderLayout = dialog.findViewById(R.id.genderLayout);
        dobEditText = dialog.findViewById(R.id.dobEditText);
        maleCheckbox = dialog.findViewById(R.id.maleCheckbox);
        femaleCheckbox = dialog.findViewById(R.id.femaleCheckbox);
        othersCheckbox= dialog.findViewById(R.id.othersCheckbox);
        // Example: age "2" with gender "0" shows the DOB field, marks it required through isDOB
        // and hides the gender section.
        if (!ageAC.trim().isEmpty() && ageAC.equals("2")) {
            dobInputLayout.setVisibility(View.VISIBLE);
            isDOB = true;
        } else if (!ageAC.trim().isEmpty() && ageAC.equals("1")) {
            dobInputLayout.setVisibility(View.VISIBLE);
        } else if (!ageAC.trim().isEmpty() && ageAC.equals("0")) {
            dobInputLayout.setVisibility(View.GONE);
        } else {
            dobInputLayout.setVisibility(View.GONE);
        }

        // Gender follows the same codes as age. Only "2" sets isGender, which later forces a
        // checkbox to be ticked.
        if (!genderAC.trim().isEmpty() && genderAC.equals("2")) {
            genderLayout.setVisibility(View.VISIBLE);
            isGender = true;
        } else if (!genderAC.trim().isEmpty() && genderAC.equals("1")) {
            genderLayout.setVisibility(View.VISIBLE);
        } else if (!genderAC.trim().isEmpty() && genderAC.equals("0")) {
            genderLayout.setVisibility(View.GONE);
        } else {
            genderLayout.setVisibility(View.GONE);
        }
        // When either section is required, the close button is hidden, so the form can only be
        // left by submitting.
        if ((!ageAC.trim().isEmpty() && ageAC.equals("2")) || (!genderAC.trim().isEmpty() && genderAC.equals("2"))){
            btn_close.setVisibility(View.GONE);
        }
        // When exactly one section is visible, the subtitle from the map is replaced by the
        // age_gender_sub_title string filled with "gender" or "age". With both sections visible or
        // both hidden, the map text stays.
        if ((dobInputLayout.getVisibility()== View.GONE) && (genderLayout.getVisibility()==View.VISIBLE)){
            subtitle = getResources().getString(R.string.age_gender_sub_title, "gender");
        }
        if ((dobInputLayout.getVisibility()== View.VISIBLE) && (genderLayout.getVisibility()==View.GONE)){
            subtitle = getResources().getString(R.string.age_gender_sub_title, "age");
        }

        // Closing stores false through setAgeGenderPopUp and dismisses without notifying the
        // listener.
        btn_close.setOnClickListener(v -> {
            Preferences.instance(getContext()).setAgeGenderPopUp(false);
            dismiss();
        });

        // The gender is read first, then the DOB is validated with isDOB telling the validator
        // whether an empty date is allowed. Each failed check returns early and leaves the dialog
        // open.
        submit.setOnClickListener(view -> {
            String gender = ValidationUtils.validateGender(maleCheckbox, femaleCheckbox,othersCheckbox);
            mGender = gender;
            if (!ValidationUtils.validateDOB(getContext(), dobInputLayout, dobEditText, isDOB)){
                return;
            }
            // A required gender with no ticked checkbox gives an empty string and only shows a
            // toast.
            if ((isGender) && mGender.trim().isEmpty()){
                Toast.makeText(getActivity(),"Please select the gender",Toast.LENGTH_LONG).show();

                return;
            }
            {
                dismiss();
                HashMap data = new HashMap();

                // Only non-empty values are put into the map, so with both sections optional and
                // left blank the listener gets position 1 with an empty map.
                if ((dobEditText.getText().toString() != null) && (!dobEditText.getText().toString().isEmpty())) {
                    data.put("dob", dobEditText.getText().toString());
                }

                if ((mGender != null) && (!mGender.isEmpty())) {
                    data.put("gender", mGender);
                }
                if (mListener != null) {
                    mListener.itemClicked(true, 1, data);
                }

            }
        });
        // The three checkboxes act like radio buttons: ticking one unticks the other two.
        // Unticking the ticked box is allowed, so all three can end up empty.
        maleCheckbox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked){
                othersCheckbox.setChecked(false);
                femaleCheckbox.setChecked(false);
            }
        }));
        femaleCheckbox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked){
                othersCheckbox.setChecked(false);
                maleCheckbox.setChecked(false);
            }
        }));
        othersCheckbox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked){
                femaleCheckbox.setChecked(false);
                maleCheckbox.setChecked(false);
            }
        }));
        // The watcher below checks the typed format. Both the error icon and the end icon open the
        // date picker and are tinted white, so the picker can still be reached while an error is
        // shown.
        dobEditText.addTextChangedListener(textWatcher);
        dobInputLayout.setErrorIconOnClickListener(onClick);
        dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        dobInputLayout.setEndIconOnClickListener(onClick);
        dobInputLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getEndIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        titleText.setText(title);
        subTitleText.setText(subtitle);

        return dialog;
    }
    private String mGender;
    /**
     * Set only by showAgeandDOBDialog when a code is "2"; they make the DOB check and the gender
     * check mandatory on submit.
     */
    public boolean isDOB = false;
    public boolean isGender = false;
    /**
     * Raw codes copied from the age and gender entries. They stay empty when the keys are absent,
     * and an empty code hides its section.
     */
    public String ageAC = "";
    public String genderAC = "";
    /**
     * Opens a date picker set to today and writes the chosen date into the DOB field as
     * dd/MM/yyyy.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The dialog created here is local and shadows the fragment's dialog field, which
            // keeps pointing at the form.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),R.style.DatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int yearOfYear, int monthOfYear,
                                              int dayOfMonth) {
                            // Day and month are padded to two digits, and the picker's zero-based
                            // month is raised by one. Picking 5 March 2001 gives day 5 and
                            // monthOfYear 2, which become "05/03/2001"; monthOfYear above 8
                            // (October to December) already yields two digits, 10 to 12.
                            dobEditText.setText(new StringBuilder().append(dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth).append("/")
                                    .append(monthOfYear > 8 ? monthOfYear + 1 : "0" + (monthOfYear + 1))
                                    .append("/").append(yearOfYear));
                        }
                    }, year, month, day);
            // Capping at the current time keeps future dates out of the picker.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        }
    };

    /**
     * Checks only the slash positions of a full-length entry. A trimmed text of exactly 10
     * characters needs '/' at index 2 and 5: "05/03/2001" passes, "2001-03-05" fails, and shorter
     * input never shows an error.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String textDOB = dobEditText.getText().toString();
            // Focus is requested back to the field so the user stays on the invalid date.
            if (textDOB.trim().length() == 10 && (textDOB.charAt(2) != '/' || textDOB.charAt(5) != '/')) {
                dobInputLayout.setErrorEnabled(true);
                dobInputLayout.setError("Please enter a valid date format");
                dobEditText.requestFocus();
                return;
            } else {
                // Turning the error off is followed by setting the error icon and its white tint
                // again, so the icon looks the same when the next error appears.
                dobInputLayout.setErrorEnabled(false);
                dobInputLayout.setError("");
                dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }
    };

    /**
     * Single-button notice. Unlike the other builders it keeps the default window title feature.
     * The map must hold the text under "msg".
     */
    private Dialog returnSessionExpiredDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sessionexpired_view);

        TextView msg = dialog.findViewById(R.id.dialog_msg);
        TextView dialogRightBtnNeutral = dialog.findViewById(R.id.dialog_right_btn_neutral);
        // The static map must be set, and its "msg" entry present, for this line to work.
        msg.setText(mapData.get("msg").toString());
        dialogRightBtnNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null)
                    mListener.itemClicked(true, 0, null);
            }
        });

        return dialog;
    }

    /**
     * Confirmation with a title from msg1 and a message from msg2. Delink dismisses and reports
     * position 1; cancel only dismisses.
     */
    private Dialog returnDelinkDeviceDialog() {
        String msg2 = mapData.get("msg2").toString();
        String msg1 = mapData.get("msg1").toString();
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        title.setText(msg1);
        message.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText(getActivity().getResources().getString(R.string.cancel));
        delink.setText(getActivity().getResources().getString(R.string.delink));

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        // Cancel sends no callback, so the caller only learns of the delink choice.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Fills the shared list from the application's country cache, or else from the list stored by
     * the SDK, which is then copied into that cache for later calls. With neither source filled,
     * the list is shown empty. The window is 90% of the width and 80% of the height, for example
     * 972 x 1536 px on a 1080 x 1920 display.
     */
    private Dialog returnCountryDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);

        mArraylist.clear();
        if (OTTApplication.countries != null && OTTApplication.countries.size() > 0) {
            mArraylist.addAll(OTTApplication.countries);
        } else if (OttSDK.getInstance().getPreferenceManager().getCountriesList() != null &&
                OttSDK.getInstance().getPreferenceManager().getCountriesList().size() > 0) {
            mArraylist.addAll(OttSDK.getInstance().getPreferenceManager().getCountriesList());
            // Copying into OTTApplication.countries means the next build takes the first branch
            // and skips the SDK preference read.
            OTTApplication.countries.clear();
            OTTApplication.countries.addAll(mArraylist);
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.title_recyclerview);
        dialog.getWindow().setLayout(width, height);
        RecyclerView recyclerView = dialog.findViewById(R.id.fragment_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter gets the shared list, so the list must not be replaced while the dialog is
        // showing; it is only refilled when the next country dialog is built.
        ListRecyclerViewAdapter listRecyclerViewAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.SHOW_COUNTRIES, mArraylist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listRecyclerViewAdapter);

        listRecyclerViewAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void cbSelectALl(boolean select, boolean isCB) {
            }

            @Override
            public void onClick(int position, Object object) {
                // The reported position is the country's index in the full list, not the adapter
                // position, because the adapter may be showing a filtered subset. No data map is
                // sent.
                if (mListener != null)
                    mListener.itemClicked(true, getSelectedCountryTruePosition(object), null);
                dismiss();
            }

            @Override
            public void onClickAction(int position, Object object) {

            }
        });
        EditText editText = dialog.findViewById(R.id.search);
        editText.setVisibility(View.VISIBLE);
        // After every edit, the full search text is passed to the adapter's filter.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                listRecyclerViewAdapter.getFilter().filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return dialog;
    }

    /**
     * Looks the object up with indexOf, so matching relies on Country's equals; it returns -1 when
     * no entry matches and 0 when the object or the list is null.
     */
    private int getSelectedCountryTruePosition(Object object) {
        if (object != null && mArraylist != null) {
            return mArraylist.indexOf(object);
        }
        return 0;
    }

    /**
     * Generic title-and-message notice; the map must contain Constants.DIALOG_TITLE and
     * Constants.DIALOG_MSG. Its single button reports position 0.
     */
    private Dialog returnMessageDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView dialogRightBtnNeutral = (TextView) dialog.findViewById(R.id.dialog_right_btn_neutral);

        // A missing key here throws when toString is called on the null value.
        tvTitle.setText(mapData.get(Constants.DIALOG_TITLE).toString());
        tvMsg.setText(mapData.get(Constants.DIALOG_MSG).toString());

        dialogRightBtnNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null)
                    mListener.itemClicked(true, 0, null);
            }
        });

        return dialog;
    }

    /**
     * Yes/No question reusing the delink layout with the second text hidden. Yes reports 1 and No
     * reports 0, both after dismissing; the dialog cannot be cancelled.
     */
    private Dialog returnContinueLogoutDialog() {
        String msg1 = "Do you want to Continue Watching";
        // The default text is used only when no map was stored at all. When a map exists, msg1
        // must be present.
        if (mapData == null) {
            msg1 = "Do you want to Continue Watching";
        } else {
            msg1 = mapData.get("msg1").toString();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        message.setVisibility(View.GONE);
        title.setText(msg1);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText("No");
        delink.setText("Yes");

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Stay/Leave question at 85% of the screen width with a visible close icon. Leave reports 1,
     * while Stay and the close icon both report 0, so the caller cannot tell those two apart.
     */
    private Dialog returnLeavingPageDialog() {
        String msg1 = mapData.get("msg1").toString();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        dialog.getWindow().setLayout(width, height);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        ImageView closeimg = dialog.findViewById(R.id.closeimg);

        closeimg.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        title.setText(msg1);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText("Stay");
        delink.setText("Leave");

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        // The close icon behaves exactly like Stay.
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the package's name and description over a list of its content, at full width and 95%
     * of the screen height. It relies on packagesV2 set by the PackagesV2 overload of newInstance,
     * and a tap outside closes it.
     */
    private Dialog packInfoDialog() {

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.package_info_popup);
        dialog.getWindow().setLayout(width, height);

        TextView pack_title = dialog.findViewById(R.id.pack_title);

        TextView pack_info = dialog.findViewById(R.id.pack_info);
        ImageView cancel_action = dialog.findViewById(R.id.cancel_action);
        RecyclerView pack_info_recyclerview = dialog.findViewById(R.id.pack_info_recyclerview);
        pack_title.setTypeface(ResourcesCompat.getFont(pack_title.getContext(), R.font.font_style_gotham_bold), Typeface.NORMAL);
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Name and description come from the master object of the package info, which must be
        // non-null.
        pack_title.setText(packagesV2.getPackageInfo().getMaster().getName());
        pack_info.setText(packagesV2.getPackageInfo().getMaster().getDescription());

        pack_info_recyclerview.setHasFixedSize(true);
        pack_info_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mPackageInfoAdapter = new PaymentsFragment.PackageInfoAdapter();
        pack_info_recyclerview.setAdapter(mPackageInfoAdapter);
        // notifyDataSetChanged is called only when the shared content list has entries.
        if (contentList != null && contentList.size() > 0) {
            mPackageInfoAdapter.notifyDataSetChanged();
        }
        return dialog;
    }

    /**
     * Subscribe confirmation using the delink layout with only msg1 shown. Subscribe now reports 1
     * and cancel reports 0; back and outside taps do not close it.
     */
    private Dialog paymentConfirmationDialog() {
        String msg1 = mapData.get("msg1").toString();

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        message.setVisibility(View.GONE);
        title.setText(msg1);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText(getActivity().getResources().getString(R.string.cancel));
        delink.setText(getActivity().getResources().getString(R.string.subscribenow));

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Resume or start-over choice for playback, with the text from msg1. Resume reports 1 and
     * start over reports 0; the dialog cannot be cancelled.
     */
    private Dialog returnContinueWatchingDialog() {
        String msg1 = mapData.get("msg1").toString();
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        message.setVisibility(View.GONE);
        title.setText(msg1);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        // The left button, which cancels in the other confirmations, carries the start over label
        // here and reports 0.
        cancel.setText(getActivity().getResources().getString(R.string.startover));
        delink.setText(getActivity().getResources().getString(R.string.resume));

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Logout confirmation for a linked device, drawn full width on a transparent window. Texts
     * come from the stored DeviceLogoutPopupConfig; the layout's own texts stay wherever the
     * config is absent or a value is blank. Logout reports 1 and cancel reports 0.
     */
    private Dialog removeLinkedDeviceDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vilite_remove_linked_device_popup);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        
        TextView title = dialog.findViewById(R.id.header_text);
        TextView message = dialog.findViewById(R.id.subtitle_text);
        AppCompatButton delink = dialog.findViewById(R.id.logout_text);
        AppCompatButton cancel = dialog.findViewById(R.id.cancel_text);
        // This configuration comes from the preference store, not from the static map, so this
        // builder ignores mapData.
        DeviceLogoutPopupConfig deviceLogoutPopupConfig =
                APIUtils.getUtilPreferenceManager(getContext()).getDeviceLogoutPopupConfig();
        if(deviceLogoutPopupConfig!=null) {
            if(!TextUtils.isEmpty(deviceLogoutPopupConfig.getTitle()))
                title.setText(deviceLogoutPopupConfig.getTitle().trim());
            if(!TextUtils.isEmpty(deviceLogoutPopupConfig.getSubtitle()))
            message.setText(deviceLogoutPopupConfig.getSubtitle().trim());
            // Every entry with a non-empty text overwrites the button label, so the last non-empty
            // entry wins: with button texts "A" and then "B", the logout button shows "B". When a
            // config exists, getButtons must not return null.
            for(int i=0; i< deviceLogoutPopupConfig.getButtons().size(); i++){
                if(!TextUtils.isEmpty(deviceLogoutPopupConfig.getButtons().get(i).getButtonText1()))
                    delink.setText(deviceLogoutPopupConfig.getButtons().get(i).getButtonText1());
                if(!TextUtils.isEmpty(deviceLogoutPopupConfig.getButtons().get(i).getButtonText2())){
                    cancel.setText(deviceLogoutPopupConfig.getButtons().get(i).getButtonText2());
                    // The OR with UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the
                    // underline; repeating it on later entries changes nothing.
                    cancel.setPaintFlags(cancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        }
        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When the context is an ActivateDeviceFragment, the tapped button's text is
                // passed to its ctEventPopup together with that fragment's source before the
                // listener is notified.
                if(getContext() instanceof  ActivateDeviceFragment)
                ((ActivateDeviceFragment)getContext()).ctEventPopup(((ActivateDeviceFragment)getContext()).source,"logout confirmation",delink.getText().toString(),"button clicked");
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(getContext() instanceof  ActivateDeviceFragment)
                ((ActivateDeviceFragment)getContext()).ctEventPopup(((ActivateDeviceFragment)getContext()).source,"logout confirmation",cancel.getText().toString(),"button clicked");
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Notice that the device limit is reached, with one button that reports 1 and no way to
     * cancel. The map must hold Constants.DIALOG_MSG, DIALOG_SUBTITLE and DIALOG_BUTTON_LABEL1.
     */
    private Dialog linkedDeviceLimitDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vilite_linked_device_limit_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.header_text);
        TextView message = dialog.findViewById(R.id.subTitle_text);
        String Title = mapData.get(Constants.DIALOG_MSG).toString();
        String Message = mapData.get(Constants.DIALOG_SUBTITLE).toString();
        String buttonText = mapData.get(Constants.DIALOG_BUTTON_LABEL1).toString();
        title.setText(Title);
        message.setText(Message);
        // The subtitle is made visible only when it has text; an empty subtitle keeps the layout's
        // visibility.
        if(!TextUtils.isEmpty(Message))
            message.setVisibility(View.VISIBLE);

        AppCompatButton ok = dialog.findViewById(R.id.device_list_btn);
            ok.setText(buttonText);
        // 35dp of horizontal padding on both sides keeps a short label from making a narrow
        // button.
        ok.setPadding((int) getResources().getDimension(R.dimen.dimen35dp), 0,(int) getResources().getDimension(R.dimen.dimen35dp),0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Confirmation to remove a saved card, with the message from DIALOG_MSG and both button labels
     * from the map. The right button reports 1; the left one dismisses without a callback.
     */
    private Dialog removeSavedCardDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        String messageText = mapData.get(Constants.DIALOG_MSG).toString();

        SpannableString spannableString = new SpannableString(messageText);
        // The 19 characters starting at the first "XXX" are colored. For an "XXX" at index 10 the
        // span covers 10 to 29, so the message must run at least 19 characters past that point.
        if(messageText.contains("XXX")){
            int startIndex = spannableString.toString().indexOf("XXX");
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.cc_number_text_color)), startIndex, startIndex + 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(spannableString);
        message.setVisibility(View.GONE);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText(mapData.get(Constants.DIALOG_BUTTON_LABEL1).toString());
        delink.setText(mapData.get(Constants.DIALOG_BUTTON_LABEL2).toString());

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        // Declining sends nothing to the listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * App update prompt on a transparent window that back and outside taps cannot close. Update
     * reports 1 and cancel reports 0. When forceupdate is true, cancel is hidden and update is the
     * only way out.
     */
    private Dialog returnAppUpdateDialog() {
        String msg2 = mapData.get("msg2").toString();
        String msg1 = mapData.get("msg1").toString();
        // The value must be a Boolean; the cast unboxes it, so a missing entry throws a
        // NullPointerException.
        boolean updateForce = (boolean) mapData.get("forceupdate");

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appudate_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.appupdate_confirmation_text1);
        TextView message = dialog.findViewById(R.id.appupdate_confirmation_text2);
        title.setText(msg1);
        message.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.cancel_button);
        AppCompatButton update = dialog.findViewById(R.id.update_button);
        if (updateForce)
            cancel.setVisibility(View.GONE);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Recording confirmation. msg1 is the message, msg2 selects the mode, msg3 holds a
     * comma-separated list of options, and time and title are also read, so all five keys must be
     * present. Confirm reports position 1, and cancel reports 0.
     */
    private Dialog returnRecordDialog() {
        String msg1 = mapData.get("msg1").toString();
        String msg2 = mapData.get("msg2").toString();
        // msg3 is read into msg4 and later split into one radio button per usable option.
        String msg4 = mapData.get("msg3").toString();
        String timeValue = mapData.get("time").toString();
        String displayTitle = mapData.get("title").toString();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = getResources().getDisplayMetrics().heightPixels;

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recording_dialog);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        RadioGroup radiogroup = (RadioGroup) dialog.findViewById(R.id.record_radiogroup);
        radiogroup.setOrientation(RadioGroup.VERTICAL);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(displayTitle == null ? "" : displayTitle);

        TextView recordOptionsTitleTV = (TextView) dialog.findViewById(R.id.epg_event_record_options_title);
        recordOptionsTitleTV.setVisibility(View.GONE);

        LinearLayout recordOptionsLayout = dialog.findViewById(R.id.record_options_layout);
        recordOptionsLayout.setVisibility(View.GONE);
        title.setText(msg1);
        AppCompatButton cancel = dialog.findViewById(R.id.cancel_button);
        AppCompatButton confirm = dialog.findViewById(R.id.confirm_button);
        cancel.setText(getActivity().getResources().getString(R.string.cancel));
        // When msg2 equals "record" in any case, confirm shows the confirm string and each option
        // text is built in mode 1. Otherwise the label comes from UiUtils.getRecordButtonTexts
        // with 41, and the options use mode 0.
        confirm.setText(msg2.equalsIgnoreCase("record") ? (getActivity().getResources().getString(R.string.confirm)) : UiUtils.getRecordButtonTexts(getActivity(), 41));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // With no options built, selectedOption stays -1 and the data slot is null.
                    if (selectedOption < 0) {
                        mListener.itemClicked(true, 1, null);
                    } else {
                        mListener.itemClicked(true, 1, selectedOption);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        if (msg4 != null && msg4.trim().length() > 0) {
            String items[] = null;
            // Text without a comma becomes a one-element array, so "SERIES" alone yields one
            // option.
            if (msg4.contains(",")) {
                items = msg4.split(",");
            } else {
                items = new String[1];
                items[0] = msg4;
            }
            if (items != null && items.length > 0) {
                // selectedOption becomes the index of the first displayed option. From then on,
                // confirm sends an Integer in the data slot instead of null.
                selectedOption = -1;
                for (int counter = 0; counter < items.length; counter++) {
                    // Blank entries and entries of one character after trimming are skipped, but
                    // counter still advances. For "AB,C,DE" the options get ids 0 and 2.
                    if (items[counter] == null || items[counter].trim().length() <= 1) {
                        continue;
                    }
                    // Each option is inflated inside its own LinearLayout, so the RadioButton is a
                    // grandchild of the RadioGroup. The group only manages direct RadioButton
                    // children by itself, so the click listener below keeps the options exclusive.
                    LinearLayout radioGroup = (LinearLayout) View.inflate(getActivity(), R.layout.record_radio_item, null);
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.subpack_radio_select);
                    // The view id equals the option's index in the split array, and that index is
                    // what selectedOption and confirm report.
                    radioButton.setId(counter);
                    radioButton.setText(UiUtils.getRecordOptionsText(items[counter], timeValue, msg2.equalsIgnoreCase("record") ? 1 : 0));
                    radioButton.setPadding(0, 20, 0, 20);
                    radioButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // check on the grandparent group unchecks the previously checked id
                            // and checks this one.
                            if (view.getParent().getParent() instanceof RadioGroup) {
                                RadioGroup radioGroup = (RadioGroup) view.getParent().getParent();
                                radioGroup.check(view.getId());
                            }
                            // The clicked option's index replaces the default, so confirm reports
                            // the user's choice.
                            selectedOption = view.getId();
                        }
                    });
                    radioButton.setTag(items[counter]);
                    radiogroup.addView(radioGroup);
                    if (selectedOption < 0) {
                        selectedOption = counter;
                    }
                }
                try {
                    // The option title and layout, hidden above, are shown only when at least one
                    // option was added, and the first added option is checked. In the "AB,C,DE"
                    // example that is id 0.
                    if (radiogroup.getChildCount() > 0) {
                        radiogroup.check(selectedOption);
                        recordOptionsTitleTV.setVisibility(View.VISIBLE);
                        recordOptionsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }
        return dialog;
    }

    /**
     * Error notice whose text comes from the app configuration's getLmsUserNotAvailable when that
     * is non-blank, and otherwise from the built-in sentence. Only the OK button is visible, and
     * it reports 1; a tap outside closes the dialog without a callback.
     */
    private Dialog showErrorMessageDialog() {
        Configs configurations = APIUtils.getUtilAppConfigurations(getContext());
        String message = "Something went wrong, Please send email to our support team";
        // configurations must be non-null; only a non-blank configured message replaces the
        // default.
        if(configurations.getLmsUserNotAvailable() != null && configurations.getLmsUserNotAvailable().trim().length() > 0){
            message = configurations.getLmsUserNotAvailable();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);
        title.setText(message);
        description.setVisibility(View.GONE);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton okButton = dialog.findViewById(R.id.active_button);
        // Hiding the cancel button leaves OK as the only button that reports to the listener.
        cancel.setVisibility(View.GONE);
        okButton.setText("OK");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Success popup on a transparent window that cannot be cancelled. The map must hold DIALOG_MSG
     * and DIALOG_BUTTON_LABEL1. The main button reports 1 and the close icon reports 0, and both
     * show the bottom tabs when the host is FusionViliteMainActivity.
     */
    private Dialog registrationSuccessDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.registration_success_popup);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.success_header_text);
        TextView freetrial = dialog.findViewById(R.id.free_trail_text);
        String message = mapData.get(Constants.DIALOG_MSG).toString();
        String buttonText = mapData.get(Constants.DIALOG_BUTTON_LABEL1).toString();
        title.setText(message);
        ImageView closeimg = dialog.findViewById(R.id.closeimg);
        AppCompatButton startwatching = dialog.findViewById(R.id.start_watching);
        startwatching.setText(buttonText);
        startwatching.setPadding((int) getResources().getDimension(R.dimen.dimen35dp), 0,(int) getResources().getDimension(R.dimen.dimen35dp),0);
        startwatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The bottom tabs are restored on both exits, so the host shows its tabs again
                // however the popup is left.
                if(getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity)getActivity()).showbottomTabs();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).showbottomTabs();
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        return dialog;
    }
    /**
     * Reuses the success layout for a prompt with up to three labelled choices, all of them
     * optional. A button is shown only when its label is non-blank. The main button reports 0, the
     * secondary button reports buttonPosition and the close icon reports 2.
     */
    private Dialog playerActiveScreensDialog() {
        int width = (getResources().getDisplayMetrics().widthPixels);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.registration_success_popup);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        // Defaults are empty strings, so an absent map or key simply hides the matching view.
        String title = "", freetrialText = "", positiveBtnTitle = "", negativeBtnTitle = "", neutralBtnTitle = "";
        TextView headerText = dialog.findViewById(R.id.success_header_text);
        TextView freetrial = dialog.findViewById(R.id.free_trail_text);
        ImageView closeimg = dialog.findViewById(R.id.closeimg);
        AppCompatButton startwatching = dialog.findViewById(R.id.start_watching);
        AppCompatButton cancelBtn = dialog.findViewById(R.id.cancel_button);
        cancelBtn.setVisibility(View.VISIBLE);
        if (mapData != null && !mapData.isEmpty()) {
            title = mapData.containsKey(Constants.DIALOG_TITLE) ? mapData.get(Constants.DIALOG_TITLE).toString() : "";
            freetrialText = mapData.containsKey(Constants.DIALOG_MSG) ? mapData.get(Constants.DIALOG_MSG).toString() : "";
            positiveBtnTitle = mapData.containsKey(Constants.DIALOG_BUTTON_LABEL1) ? mapData.get(Constants.DIALOG_BUTTON_LABEL1).toString() : "";
            negativeBtnTitle = mapData.containsKey(Constants.DIALOG_BUTTON_LABEL2) ? mapData.get(Constants.DIALOG_BUTTON_LABEL2).toString() : "";
            neutralBtnTitle = mapData.containsKey(Constants.DIALOG_BUTTON_LABEL3) ? mapData.get(Constants.DIALOG_BUTTON_LABEL3).toString() : "";
        }

        headerText.setText(title);
        // The secondary text is shown only when it has non-blank content.
        if (freetrialText != null && freetrialText.trim().length() > 0) {
            freetrial.setText(freetrialText);
            freetrial.setVisibility(View.VISIBLE);
        } else {
            freetrial.setVisibility(View.GONE);
        }

        if (positiveBtnTitle.trim().length() > 0) {
            startwatching.setText(positiveBtnTitle);
            startwatching.setVisibility(View.VISIBLE);
        } else {
            startwatching.setVisibility(View.GONE);
        }

        // A negative label wins over a neutral one. Example: only LABEL1 and LABEL3 present gives
        // a main button reporting 0 and a secondary button with the neutral text reporting 2, with
        // the close icon hidden.
        if (negativeBtnTitle.trim().length() > 0) {
            cancelBtn.setText(negativeBtnTitle);
            closeimg.setVisibility(View.VISIBLE);
            buttonPosition = 1;
        } else if (neutralBtnTitle.trim().length() > 0) {
            cancelBtn.setText(neutralBtnTitle);
            closeimg.setVisibility(View.GONE);
            buttonPosition = 2;
        } else {
            cancelBtn.setVisibility(View.GONE);
        }


        // Here the main button reports 0, unlike most dialogs in this class, where 1 is the main
        // action.
        startwatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).showbottomTabs();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        // Reports the buttonPosition worked out above, 1 for a negative label and 2 for a neutral
        // one.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).showbottomTabs();
                if (mListener != null) {
                    mListener.itemClicked(true, buttonPosition, null);
                }
            }
        });

        // The close icon is only made visible in the negative-label case, and it reports 2 like a
        // neutral choice.
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).showbottomTabs();

                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 2, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Change-plan prompt at 90% of the screen width; the title and subtitle keys must be present
     * in the map. The no button and a tap outside close it.
     */
    private Dialog showChangePlanDialog() {

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.cancel_subscription_popup);

        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(true);

        AppCompatButton cancel = dialog.findViewById(R.id.cancel_button);
        AppCompatButton update = dialog.findViewById(R.id.update_button);

        String title = (mapData.get(Constants.DIALOG_TITLE).toString());
        String subTitle = (mapData.get(Constants.DIALOG_SUBTITLE).toString());

        TextView headerTitle = dialog.findViewById(R.id.headerTitle);
        TextView cancel_Description = dialog.findViewById(R.id.cancel_description);

        // Blank texts leave the layout's own title and description in place.
        if(title.trim().length()>0)
            headerTitle.setText(title);

        if(subTitle.trim().length()>0)
            cancel_Description.setText(subTitle);

        AppCompatButton no = dialog.findViewById(R.id.no);
        AppCompatButton yes = dialog.findViewById(R.id.yes);

        // No callback is sent; the dialog is dismissed through the field set by this builder.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Price breakdown that handles two payload shapes. A "TransactionHistory" entry fills the
     * purchase date, package name and the amount, tax and total rows. Otherwise a "TaxInfo" entry
     * relabels the rows for the effective price and three tax parts. TransactionHistory is checked
     * first; with neither key, the layout stays as inflated.
     */
    private Dialog showTaxInfoDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tax_info_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        TableRow purchaseRow = dialog.findViewById(R.id.purchase_row);
        TextView purchaseDate = dialog.findViewById(R.id.purchase_date);
        TableRow packageRow = dialog.findViewById(R.id.package_row);
        TableRow taxRow = dialog.findViewById(R.id.tax_row);
        TextView packageName = dialog.findViewById(R.id.package_name);
        TextView packagePriceText = dialog.findViewById(R.id.package_price_text);
        TextView packagePrice = dialog.findViewById(R.id.package_price);
        TextView taxPriceText = dialog.findViewById(R.id.tax_price_text);
        TextView taxPrice = dialog.findViewById(R.id.tax_price);
        TextView totalPriceText = dialog.findViewById(R.id.total_price_text);
        TextView totalAmount = dialog.findViewById(R.id.total_amount);
        TextView taxText = dialog.findViewById(R.id.tax_text);
        TextView taxAmount = dialog.findViewById(R.id.tax_amount);
        ImageView closeButton = dialog.findViewById(R.id.close_button);

        if (mapData != null && !mapData.isEmpty() && mapData.containsKey("TransactionHistory")) {

            TransactionHistory transactionHistory = (TransactionHistory) mapData.get("TransactionHistory");
            // The purchase time is turned into a String for getDate with the "dd MMM, yyyy"
            // pattern, and a 24-hour time is appended after a comma.
            purchaseDate.setText(DateUtils.getDate(transactionHistory.getPurchaseTime() + "", "dd MMM, yyyy") + ", " + DateUtils.millisecondsTo24HourFormat(transactionHistory.getPurchaseTime()));
            packageName.setText(transactionHistory.getPackageName());
            // A null currency becomes an empty code, so an amount of 499 prints as "499 " with a
            // trailing space instead of "499 INR".
            String currencyCode = "";
            if (transactionHistory.getCurrency() != null)
                currencyCode = transactionHistory.getCurrency();

            if (transactionHistory.getAmount() != null) {
                packagePriceText.setVisibility(View.VISIBLE);
                packagePrice.setVisibility(View.VISIBLE);
                // Each price row, with its label, is shown only when its value is non-null, so
                // absent values remove whole rows.
                packagePrice.setText(transactionHistory.getAmount() + " " + currencyCode);
            } else {
                packagePriceText.setVisibility(View.GONE);
                packagePrice.setVisibility(View.GONE);
            }

            if (transactionHistory.getTax() != null) {
                taxPriceText.setVisibility(View.VISIBLE);
                taxPrice.setVisibility(View.VISIBLE);
                taxPrice.setText(transactionHistory.getTax() + " " + currencyCode);
            } else {
                taxPriceText.setVisibility(View.GONE);
                taxPrice.setVisibility(View.GONE);
            }

            if (transactionHistory.getTotalAmount() != null) {
                totalPriceText.setVisibility(View.VISIBLE);
                totalAmount.setVisibility(View.VISIBLE);
                totalAmount.setText(transactionHistory.getTotalAmount() + " " + currencyCode);
            } else {
                totalPriceText.setVisibility(View.GONE);
                totalAmount.setVisibility(View.GONE);
            }
        } else if (mapData != null && !mapData.isEmpty() && mapData.containsKey("TaxInfo")) {
            OrderSummaryResponse.TaxInfo taxInfo = (OrderSummaryResponse.TaxInfo) mapData.get("TaxInfo");
            OrderSummaryResponse.Taxes taxes = taxInfo.getTaxes();
            purchaseRow.setVisibility(View.GONE);
            packageRow.setVisibility(View.GONE);
            taxRow.setVisibility(View.VISIBLE);
            // The row labels are fixed texts here, and each value is prefixed with ": ".
            packagePriceText.setText("EffectivePlanPrice");
            packagePrice.setText(": " + taxInfo.getEffectivePlanPrice());
            taxPriceText.setText("IGST");
            taxPrice.setText(": " + taxes.getIGST());
            totalPriceText.setText("CGST");
            totalAmount.setText(": " + taxes.getCGST());
            taxText.setText("SGST");
            taxAmount.setText(": " + taxes.getSGST());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }


    /**
     * Sign-in prompt that cannot be cancelled. With a map, msg1 and msg2 must be present; without
     * one, both texts are empty. Sign in reports 1 and the close icon reports 0.
     */
    private Dialog showSignInSignUpInfoDialog() {
        String msg1 = "";
        String msg2 = "";
        if (mapData != null) {
            msg1 = mapData.get("msg1").toString();
            msg2 = mapData.get("msg2").toString();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.signin_signup_info_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeimg = dialog.findViewById(R.id.closeimg);
        TextView title = dialog.findViewById(R.id.signin_signup_info_title);
        TextView description = dialog.findViewById(R.id.signin_signup_info_title2);
        title.setText(msg1);
        description.setText(msg2);

        AppCompatButton signin = dialog.findViewById(R.id.signin_button);
        AppCompatButton signup = dialog.findViewById(R.id.signup_button);
        // The sign-up button is hidden, so its handler below, which reports 2, cannot be reached
        // from the screen.
        signup.setVisibility(View.GONE);

        // Position 2 is kept apart from sign in (1) and close (0).
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 2, null);
                }
            }
        });

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Rent or subscribe prompt with built-in fallback texts. Rent reports 1, subscribe reports 2
     * and the close icon reports 0, each after dismissing; back and outside taps do not close it.
     */
    private Dialog showRentSubscribeInfoDialog() {
        String title = "To get access to watch the content";
        String msg2 = "Please Subscribe or Take Rent to watch the content";
        String btn_label1 = "Rent";
        String btn_label2 = "Subscribe Now";
        boolean isButton1Show = false, isButton2Show = false;

        if (mapData != null) {
            // Entries are read in order, and the first missing one stops reading. If button2 is
            // absent, title, msg2 and btn_label1 take the map values, while btn_label2 and both
            // flags keep their defaults, so no button is shown. A flag stored as something other
            // than a Boolean throws a ClassCastException, which this catch does not handle.
            try {
                title = Objects.requireNonNull(mapData.get("msg1")).toString();
                msg2 = Objects.requireNonNull(mapData.get("msg2")).toString();
                btn_label1 = Objects.requireNonNull(mapData.get("button1")).toString();
                btn_label2 = Objects.requireNonNull(mapData.get("button2")).toString();

                // The cast value is unboxed, so a missing flag throws the NullPointerException
                // handled by the catch.
                isButton1Show = (Boolean) mapData.get("isButton1Show");
                isButton2Show = (Boolean) mapData.get("isButton2Show");
            } catch (NullPointerException e) {
                // Missing entries keep the default texts and flags
            }
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rent_subscribe_info_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView closeimg = dialog.findViewById(R.id.closeimg);
        TextView titleText = dialog.findViewById(R.id.signin_signup_info_title);
        TextView titleText2 = dialog.findViewById(R.id.signin_signup_info_title2);
        titleText.setText(title);
        titleText2.setText(msg2);

        AppCompatButton rent = dialog.findViewById(R.id.rent_button);
        AppCompatButton subscribe = dialog.findViewById(R.id.subscribe_button);
        // With both flags, both buttons are shown as laid out. With one flag, that button is shown
        // and restyled with the focused background and white text, while the other keeps its
        // layout visibility. With neither flag, both are hidden.
        if (isButton1Show && isButton2Show) {
            rent.setVisibility(View.VISIBLE);
            subscribe.setVisibility(View.VISIBLE);
        } else if (isButton1Show) {
            rent.setVisibility(View.VISIBLE);
            rent.setBackground(getResources().getDrawable(R.drawable.us_action_background_onfocus));
            rent.setTextColor(getResources().getColor(R.color.white));
        } else if (isButton2Show) {
            subscribe.setVisibility(View.VISIBLE);
            subscribe.setBackground(getResources().getDrawable(R.drawable.us_action_background_onfocus));
            subscribe.setTextColor(getResources().getColor(R.color.white));
        } else {
            rent.setVisibility(View.GONE);
            subscribe.setVisibility(View.GONE);
        }

        rent.setText(btn_label1);
        subscribe.setText(btn_label2);

        // Subscribe reports 2, which separates it from rent (1) and close (0).
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 2, null);
                }
            }
        });

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Start-over prompt with optional texts, which cannot be cancelled. Start over reports 1 and
     * cancel reports 0.
     */
    private Dialog returnStartOverDialog() {
        String msg2 = "";
        String msg1 = "";

        if (mapData != null && mapData.get("msg2") != null) {
            msg2 = mapData.get("msg2").toString();
        }

        if (mapData != null && mapData.get("msg1") != null) {
            msg1 = mapData.get("msg1").toString();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.startover_dialog);

        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.startover_dialog_title);
        TextView description = dialog.findViewById(R.id.startover_dialog_description);

        // A blank msg1 hides the title view instead of showing an empty line.
        if (msg1 != null && msg1.trim().length() > 0) {
            title.setText(msg1);
        } else {
            title.setVisibility(View.GONE);
        }

        description.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.startover_cancel_button);
        AppCompatButton startover = dialog.findViewById(R.id.startover_button);

        startover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Notice after a failed voucher. With a map, msg1 and msg2 must be present. Proceed reports 2
     * and try again reports 1.
     */
    private Dialog showVoucherApplyFailedDialog() {
        String msg2 = "";
        String msg1 = "";
        if (mapData != null) {
            msg1 = mapData.get("msg1").toString();
            msg2 = mapData.get("msg2").toString();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.voucher_apply_failed_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);

        ImageView closeimg = dialog.findViewById(R.id.closeimg);
        TextView title = dialog.findViewById(R.id.info_title);
        TextView description = dialog.findViewById(R.id.info_title2);
        title.setText(msg1);
        description.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.tryagain_button);
        AppCompatButton delink = dialog.findViewById(R.id.proceed_button);

        // The right button proceeds without the voucher and reports 2.
        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 2, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * PIN entry that takes the PIN from a PinView with as many cells as
     * Configurations.ParentalControlPinLength. Confirm passes the PIN as the position argument;
     * cancel reports false with 0, and forgot reports true with 1. All map keys are optional.
     */
    private Dialog showAfterDarkAgreeDialog(){
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.after_dark_agree_popup);
        // In landscape the window takes 95% of the width and the full screen height; in portrait
        // the height wraps the content.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setLayout(width, height);
        } else {
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(false);

        TextView titleText = dialog.findViewById(R.id.dialog_title);
        TextView sub_titleText = dialog.findViewById(R.id.dialog_sub_title);
        TextView forgotText = dialog.findViewById(R.id.forgot_pin);
        TextInputLayout mPINInputLayout = dialog.findViewById(R.id.passCodeInputLayout);
        TextInputEditText mPINEdittext = dialog.findViewById(R.id.passCodeEdittext);
        mPINEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Configurations.ParentalControlPinLength)});

        AppCompatButton cancelBtn = dialog.findViewById(R.id.dialog_cancel);
        AppCompatButton confirmBtn = dialog.findViewById(R.id.dialog_confirm);
        PinView pinView = dialog.findViewById(R.id.passCodePinView);
        TextView tvError = dialog.findViewById(R.id.error_text_view);


        if (mapData != null && (mapData.get("msg1")!=null)) {
            titleText.setText(mapData.get("msg1").toString());
            titleText.setVisibility(View.VISIBLE);
        }

        if (mapData != null && (mapData.get("msg2")!=null)) {
            sub_titleText.setText(mapData.get("msg2").toString());
            sub_titleText.setVisibility(View.VISIBLE);
        }

        // The forgot link appears only when isShowForgot parses as true, so any text other than
        // "true" in any case keeps it hidden.
        if (mapData != null && (mapData.get("isShowForgot")!=null) && Boolean.parseBoolean(mapData.get("isShowForgot").toString())) {
            forgotText.setVisibility(View.VISIBLE);
        }

        // The presence of a PIN entry marks a retry: the error line is shown, and its text is
        // replaced only when errorMsg is non-blank.
        if (mapData != null && (mapData.get("PIN") != null)) {
            tvError.setVisibility(View.VISIBLE);
            if(mapData.get("errorMsg")!=null && mapData.get("errorMsg").toString().trim().length()>0){
                tvError.setText(mapData.get("errorMsg").toString());
            }
        }

        // Setting the cell count from the same configured length keeps the PinView in line with
        // the length check on confirm.
        pinView.setItemCount(Configurations.ParentalControlPinLength);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry shorter than the configured length shows the length error and keeps the
                // dialog open.
                if (pinView.getText()==null || pinView.getText().toString().trim().length()<Configurations.ParentalControlPinLength) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("PIN length must be " + Configurations.ParentalControlPinLength);
                    return;
                }else {
                    dismiss();
                    if (mListener != null) {
                        // The PIN travels as an int, so leading zeros are lost: "0042" arrives as
                        // 42.
                        mListener.itemClicked(true, Integer.parseInt(pinView.getText().toString()), null);
                    }
                }
            }
        });

        // Cancel reports false as the flag, while the other controls report true.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(false, 0, null);
                }
            }
        });

        // Forgot reports true with position 1 and no data.
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener!=null){
                    mListener.itemClicked(true, 1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * Passcode check for a user profile, showing the profile's name and image. The PIN must have
     * at least four digits, and confirm reports 1 with the code in a map; cancel reports false
     * with 0.
     */
    private Dialog showUserProfilePasscodeDialog(){
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_profile_control_popup);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        AppCompatImageView profileImage = dialog.findViewById(R.id.profile_icon);
        TextView msg3 = dialog.findViewById(R.id.profile_name);
        // The profile name is put into the user_profile_control_popup_profile_name format string.
        if(mapData!=null && (mapData.get("profileName")!=null)){
            msg3.setText(String.format(getActivity().getResources().getString(R.string.user_profile_control_popup_profile_name),mapData.get("profileName").toString()));
        }

        TextView titleText = dialog.findViewById(R.id.dialog_title);
        TextView forgotText = dialog.findViewById(R.id.forgot_pin);
        TextView showPIN_Text = dialog.findViewById(R.id.showPIN_text);
        TextInputLayout mPINInputLayout = dialog.findViewById(R.id.passCodeInputLayout);
        TextInputEditText mPINEdittext = dialog.findViewById(R.id.passCodeEdittext);
        mPINEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter ( Configurations.ParentalControlPinLength )});

        AppCompatButton cancelBtn = dialog.findViewById(R.id.dialog_cancel);
        AppCompatButton confirmBtn = dialog.findViewById(R.id.dialog_confirm);

        // The image path comes from the imageUrl entry, so the map and that key must be present.
        // It is center-cropped and given rounded corners, and the default profile icon shows while
        // loading and on failure.
        Glide.with(getActivity().getApplicationContext())
                .load(APIUtils.getAbsoluteImagePath(getContext(),mapData.get("imageUrl").toString()))
                .error(R.drawable.ic_user_profile_default)
                .placeholder(R.drawable.ic_user_profile_default)
                .transform(new CenterCrop(),
                        new RoundedCorners((int) getActivity().getResources().getDimension(R.dimen.margin_default_6)))
                .into(profileImage);

        // Both branches set the same title, the popup title formatted with the configured PIN
        // length.
        if(Configurations.ParentalControlPopupMessage!=null && (Configurations.ParentalControlPopupMessage.trim().length()>0)){
            titleText.setText(String.format(getActivity().getResources().getString(R.string.user_profile_control_popup_title), Configurations.ParentalControlPinLength));
        }else{
            titleText.setText(String.format(getActivity().getResources().getString(R.string.user_profile_control_popup_title), Configurations.ParentalControlPinLength));
        }

        // A PIN entry marks a retry: the earlier code is shown padded to four digits, with the
        // cursor at its end, and the error state is turned on.
        if (mapData!=null && (mapData.get("PIN")!=null)) {
            // The value must parse as an int; padding restores leading zeros, so 42 is shown as
            // "0042".
            mPINEdittext.setText(String.format("%04d",Integer.parseInt(mapData.get("PIN").toString())));
            if(!TextUtils.isEmpty(mPINEdittext.getText()))
                mPINEdittext.setSelection(mPINEdittext.getText().length());
            mPINInputLayout.setErrorEnabled(true);
            if(mapData.get("errorMsg")!=null && mapData.get("errorMsg").toString().trim().length()>0)
                mPINInputLayout.setError(mapData.get("errorMsg").toString());
            mPINInputLayout.requestFocus();
        }

        // The label text decides the state. When it reads hide, the input switches to a masked
        // number and the label to show; otherwise the digits become visible and the label hide.
        // The cursor is moved back to the end each time.
        showPIN_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPIN_Text.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.show));
                    mPINEdittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    if (!TextUtils.isEmpty(mPINEdittext.getText())) {
                        mPINEdittext.setSelection(mPINEdittext.length());
                    }
                } else {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.hide));
                    mPINEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (!TextUtils.isEmpty(mPINEdittext.getText())) {
                        mPINEdittext.setSelection(mPINEdittext.length());
                    }
                }
            }
        });


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least four characters are required here, whatever the configured length,
                // while the error message quotes the configured length.
                if ((mPINEdittext.getText())==null || mPINEdittext.getText().toString().
                        trim().length() < 4) {
                    mPINInputLayout.setErrorEnabled(true);
                    mPINInputLayout.setError("PIN length must be " + Configurations.ParentalControlPinLength);
                    return;
                }else {
                    dismiss();
                    // A new local map, shadowing the static mapData, carries the code under
                    // "PassCode"; the static payload is left unchanged.
                    HashMap mapData = new HashMap();
                    mapData.put("PassCode", mPINEdittext.getText().toString());
                    if (mListener != null) {
                        mListener.itemClicked(true, 1, mapData);
                    }

                }
            }
        });

        // Cancel reports false as the flag, so the caller can tell it apart from a confirmed code.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(false, 0, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Same passcode flow as showUserProfilePasscodeDialog, with a fixed title from
     * add_user_profile_control_popup_message instead of one built from the PIN length.
     */
    private Dialog showAddUserProfilePasscodeDialog(){
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_profile_control_popup);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        AppCompatImageView profileImage = dialog.findViewById(R.id.profile_icon);
        TextView msg3 = dialog.findViewById(R.id.profile_name);
        if(mapData!=null && (mapData.get("profileName")!=null)){
            msg3.setText(String.format(getActivity().getResources().getString(R.string.user_profile_control_popup_profile_name),mapData.get("profileName").toString()));
        }

        TextView titleText = dialog.findViewById(R.id.dialog_title);
        TextView forgotText = dialog.findViewById(R.id.forgot_pin);
        TextView showPIN_Text = dialog.findViewById(R.id.showPIN_text);
        TextInputLayout mPINInputLayout = dialog.findViewById(R.id.passCodeInputLayout);
        TextInputEditText mPINEdittext = dialog.findViewById(R.id.passCodeEdittext);
        mPINEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter ( Configurations.ParentalControlPinLength )});

        AppCompatButton cancelBtn = dialog.findViewById(R.id.dialog_cancel);
        AppCompatButton confirmBtn = dialog.findViewById(R.id.dialog_confirm);

        Glide.with(getActivity().getApplicationContext())
                .load(APIUtils.getAbsoluteImagePath(getContext(),mapData.get("imageUrl").toString()))
                .error(R.drawable.ic_user_profile_default)
                .placeholder(R.drawable.ic_user_profile_default)
                .transform(new CenterCrop(),
                        new RoundedCorners((int) getActivity().getResources().getDimension(R.dimen.margin_default_6)))
                .into(profileImage);

        // The title does not depend on the configured PIN length.
        titleText.setText(getActivity().getResources().getString(R.string.add_user_profile_control_popup_message));

        if (mapData!=null && (mapData.get("PIN")!=null)) {
            mPINEdittext.setText(String.format("%04d",Integer.parseInt(mapData.get("PIN").toString())));
            if(!TextUtils.isEmpty(mPINEdittext.getText()))
                mPINEdittext.setSelection(mPINEdittext.getText().length());
            mPINInputLayout.setErrorEnabled(true);
            if(mapData.get("errorMsg")!=null && mapData.get("errorMsg").toString().trim().length()>0)
                mPINInputLayout.setError(mapData.get("errorMsg").toString());
            mPINInputLayout.requestFocus();
        }

        showPIN_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPIN_Text.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.show));
                    mPINEdittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    if (!TextUtils.isEmpty(mPINEdittext.getText())) {
                        mPINEdittext.setSelection(mPINEdittext.length());
                    }
                } else {
                    showPIN_Text.setText(getActivity().getResources().getString(R.string.hide));
                    mPINEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (!TextUtils.isEmpty(mPINEdittext.getText())) {
                        mPINEdittext.setSelection(mPINEdittext.length());
                    }
                }
            }
        });


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same four-character minimum applies, and a valid code is reported as
                // position 1 with a "PassCode" map.
                if ((mPINEdittext.getText())==null || mPINEdittext.getText().toString().trim().length() < 4) {
                    mPINInputLayout.setErrorEnabled(true);
                    mPINInputLayout.setError("PIN length must be " + Configurations.ParentalControlPinLength);
                    return;
                }else {
                    dismiss();
                    HashMap mapData = new HashMap();
                    mapData.put("PassCode", mPINEdittext.getText().toString());
                    if (mListener != null) {
                        mListener.itemClicked(true, 1, mapData);
                    }

                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(false, 0, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Cookie consent popup that only the start button closes; it reports 1. Parts of the msg1 text
     * become links that open the cookie and privacy policy pages, whose URLs come from the app
     * configuration.
     */
    private Dialog returnGDPRCookiePolicyDialog() {
        String msgText = mapData.get("msg1").toString();

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gdpr_cookie_policy_dialog);
        // This is set on the Dialog itself rather than through the fragment's setCancelable.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.gdpr_header_text);
        SpannableString spannableString = new SpannableString(msgText);
        Configs configurations = APIUtils.getUtilAppConfigurations(getContext());

        // Opens the cookie policy page through onBoardWebViewNavigation; the dialog stays open
        // underneath.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the gate is closed. The runnable reopens it after 1000
                // ms.
                if(isClicked){
                    isClicked = false;
                    ClickHandler.postDelayed(isClickedRunnable,1000);
                    NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS,
                            configurations.getCookiePolicyPageUrl(), "Cookie Policy");

                }
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(isClicked){
                    isClicked = false;
                    ClickHandler.postDelayed(isClickedRunnable,1000);
                    NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS,
                            configurations.getPrivacyPolicyPageUrl(), "Privacy Policy");

                }
            }

        };

        // The cookie link runs from "Cookie Policy" to the first " and" in the whole text, or to
        // the end when there is none. In "Read our Cookie Policy and Privacy Policy. Click Here",
        // it covers just "Cookie Policy". The first " and" must come after "Cookie Policy", or the
        // span would end before it starts.
        if(msgText.contains("Cookie Policy")) {
            int endIndex;
            if (msgText.contains(" and")) {
                endIndex = spannableString.toString().indexOf(" and");
            }else {
                endIndex = spannableString.length();
            }
            spannableString.setSpan(clickableSpan, spannableString.toString().indexOf("Cookie Policy"), endIndex, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.apply_text_color)), spannableString.toString().indexOf("Cookie Policy"), endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The privacy link is attached only when the text mentions "Privacy Policy", but it spans
        // from "Click Here" to the end, so that phrase must also be present.
        if(msgText.contains("Privacy Policy")){
            spannableString.setSpan(clickableSpan2, spannableString.toString().indexOf("Click Here"), spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.apply_text_color)), spannableString.toString().indexOf("Click Here"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(spannableString);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpans.
        title.setMovementMethod(LinkMovementMethod.getInstance());

        AppCompatButton start = dialog.findViewById(R.id.start_button);


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        // Only the key-up event of back is consumed, and the dialog acts on back at key-up, so
        // letting key-down pass has no effect.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                int action = event.getAction();
                // Consume the back key so the dialog cannot be closed without accepting
                return keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP;
            }
        });
        return dialog;
    }
    /**
     * Reopens the link gate; ClickHandler posts it 1000 ms after each accepted tap.
     */
    private Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClicked = true;
        }
    };
    public PaymentManager.PaymentCallback<PackagePreInfo> packagePreInfoCallback = new PaymentManager.PaymentCallback<PackagePreInfo>() {
        @Override
        public void onSuccess(PackagePreInfo packagePreInfo) {
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
        }
    };

    public void dialogDismiss(boolean doDismiss) {
    }


    /**
     * Rating and comment form at 90% of the screen width that an outside tap does not close.
     * Submit needs a rating of at least 1 and reports true, 0 and a map with the rating and
     * comment. A cancel or a back key-up reports false, 0 and no data. Every exit sets the
     * activity's orientation back to unspecified.
     */
    private Dialog returnFeedbackRatingDialog() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height =  getResources().getDisplayMetrics().heightPixels;

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Adjust-resize is set before the content, so the window shrinks while the keyboard is
        // open and the comment box stays reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.rating_feedback_layout);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        final AppCompatRatingBar ratingBar = dialog.findViewById(R.id.app_rate_dialog_rating_bar);
        final EditText commentEditText = dialog.findViewById(R.id.app_rate_dialog_comment_edit_text);
        AppCompatButton submit = dialog.findViewById(R.id.submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap data = new HashMap();
                float rating = ratingBar.getRating();
                // A rating below 1, which includes an untouched bar at 0, only shows a toast and
                // leaves the form open.
                if(rating<1){
                    Toast.makeText(getActivity(), "please give your rating !!", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    // The rating goes in as text, so 4 stars arrive as "4.0"; the comment may be
                    // empty.
                    data.put("rating", rating+"");
                    data.put("description", commentEditText.getText().toString());
                    dismiss();
                    // The requested orientation is reset on every exit path of this dialog.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    if (mListener != null) {
                        mListener.itemClicked(true, 0, data);
                    }
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                if (mListener != null) {
                    mListener.itemClicked(false, 0, null);
                }
            }
        });
        // Runs on the back key-up and reports false without data.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_UP){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    if (mListener != null) {
                        mListener.itemClicked(false, 0, null);
                    }
                }
                // Returning false leaves the event to the dialog's own back handling, so back
                // still closes it.
                return false;
            }
        });

        return dialog;
    }

    /**
     * Confirmation before web navigation with an optional title, message and button text. The
     * action button reports 1, while cancel and the close icon both report 0; the dialog cannot be
     * cancelled.
     */
    private Dialog webViewNavigationPopup() {
        String msg1 = "";
        String msg2 = "";
        String buttonText = "";

        // Each key is optional and falls back to an empty string.
        if (mapData != null && mapData.get("title") != null) {
            msg1 = mapData.get("title").toString();
        }
        if (mapData != null && mapData.get("message") != null) {
            msg2 = mapData.get("message").toString();
        }
        if (mapData != null && mapData.get("ButtonText") != null) {
            buttonText = mapData.get("ButtonText").toString();
        }

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        dialog.getWindow().setLayout(width, height);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        ImageView closeimg = dialog.findViewById(R.id.closeimg);

        title.setText(msg1);
        message.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText("Cancel");
        // A blank ButtonText gives the action button the label "Ok".
        delink.setText(buttonText.trim().length() > 0 ? buttonText : "Ok");

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 0, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Confirmation before deleting an offline download. The map must contain title and message.
     * Delete reports 1.
     */
    private Dialog returnDeleteOfflineDownloadDialog() {
        String msg1 = mapData.get("title").toString();
        String msg2 = mapData.get("message").toString();

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView message = dialog.findViewById(R.id.delink_confirmation_text2);
        title.setText(msg1);
        message.setText(msg2);

        AppCompatButton cancel = dialog.findViewById(R.id.inactive_button);
        AppCompatButton delink = dialog.findViewById(R.id.active_button);
        cancel.setText(getActivity().getResources().getString(R.string.cancel));
        delink.setText(getActivity().getResources().getString(R.string.delete));

        delink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.itemClicked(true, 1, null);
                }
            }
        });

        // Cancel only dismisses, so the listener hears nothing unless the user deletes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

}
