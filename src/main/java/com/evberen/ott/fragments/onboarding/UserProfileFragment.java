/*
 * Shows and submits the onboarding profile form. First and last name, date of birth and gender are
 * validated and posted through the SDK's user manager, while the grade, board and exam dropdowns
 * are filled from form configuration fetched through getPageFields. Views are bound in
 * onCreateView, and when the fragment is opened from settings, fields are prefilled from the
 * logged-in user captured there. Opening a dropdown records which configuration entry it belongs
 * to in selectedItemPosition, and picking an item then fetches that entry's next form and appends
 * it to userProfileFormList. The action button runs isValidForm, which fills the value fields, and
 * then submitFormData, which sends them and navigates onward.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserProfileForm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment class to display Profile screen.
 */
public class UserProfileFragment extends BaseFragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Host activity captured in onAttach; used for the keyboard service, the dropdown adapters and
     * failure toasts.
     */
    private Activity mActivity;
    /**
     * Host cast from the context in onAttach, so the host must implement FragmentCallback;
     * onResume sets the title through it.
     */
    private FragmentCallback fragmentCallback;
    private OttSDK mOttSDK;
    private Resources resources;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;

    /**
     * Initial date for the picker, refreshed from calendar on every icon click.
     */
    private int year, month, day;

    private TextView headerTitle, headerSubTitle;
    private TextInputLayout firstNameLayout, lastNameLayout, emailLayout, gradeLayout, examLayout, applicationLayout, boardLayout;
    private AutoCompleteTextView gradeTextView, examTextView, boardTextView;
    private TextInputEditText firstNameEditText, lastNameEditText, emailEditText, dobEditText, applicationNumberEditText;
    private TextInputLayout dobInputLayout;
    private CheckBox maleCheckbox, femaleCheckbox, othersCheckbox, checkbox;
    private TextView check_text;
    private AppCompatButton action_button;

    /**
     * firstName, lastName and dob are overwritten with trimmed input by isValidForm and read by
     * submitFormData, so they reflect the screen only after isValidForm has run.
     */
    private String firstName = "";
    private String lastName = "";
    private String dob = "";
    private String email = "";
    private String grade = "";
    private String board = "";
    private String exam = "";
    private String stringList = "";
    /**
     * One of "M", "F" or "O" after a successful isValidForm, or empty when no box was checked.
     */
    private String gender;
    /**
     * Logged-in user read once in onCreateView; both prefill paths and the package check after
     * saving use this snapshot.
     */
    private User user;
    /**
     * Set from each configuration entry's mandatory flag in getPageFields; false until such an
     * entry arrives.
     */
    private Boolean isGradeMandatory = false;
    private Boolean isBoardMandatory = false;
    private Boolean isExamMandatory = false;
    /**
     * Every configuration entry returned by getPageFields, appended in arrival order and never
     * cleared; getSelectedItemPosition and onItemClick index into it.
     */
    public List<UserProfileForm> userProfileFormList = new ArrayList<>();
    /**
     * Index into userProfileFormList of the dropdown last opened, or -1 when none matched;
     * onItemClick reads it to find the next form.
     */
    private int selectedItemPosition = -1;
    /**
     * Which screen opened this fragment; comparing it with NAV_FROM_SETTINGS switches both the
     * prefill and the navigation after saving.
     */
    private String navFrom = "";

    /**
     * Caches the host, the SDK singleton and the resources before any view is made; the cast
     * throws ClassCastException if the host does not implement FragmentCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mOttSDK = OttSDK.getInstance();
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // When there are no arguments or the key is absent, navFrom falls back to empty rather
        // than being left null.
        if (args != null && args.containsKey(NavigationConstants.NAV_FROM)) {
            navFrom = args.getString(NavigationConstants.NAV_FROM);
        } else {
            navFrom = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        initBasicViews(view);

        headerTitle = (TextView) view.findViewById(R.id.headerTitle);
        headerSubTitle = (TextView) view.findViewById(R.id.headerSubTitle);

        firstNameLayout = (TextInputLayout) view.findViewById(R.id.firstNameLayout);
        firstNameEditText = (TextInputEditText) view.findViewById(R.id.firstNameEditText);

        lastNameLayout = (TextInputLayout) view.findViewById(R.id.lastNameLayout);
        lastNameEditText = (TextInputEditText) view.findViewById(R.id.lastNameEditText);

        emailLayout = (TextInputLayout) view.findViewById(R.id.emailLayout);
        emailEditText = (TextInputEditText) view.findViewById(R.id.emailEditText);

        dobInputLayout = (TextInputLayout) view.findViewById(R.id.dobInputLayout);
        dobEditText = (TextInputEditText) view.findViewById(R.id.dobEditText);
        // The watcher checks the slash positions while the date is typed; full validation waits
        // for isValidForm.
        dobEditText.addTextChangedListener(textWatcher);

        gradeLayout = (TextInputLayout) view.findViewById(R.id.gradeLayout);
        gradeTextView = (AutoCompleteTextView) view.findViewById(R.id.gradeTextView);

        boardLayout = (TextInputLayout) view.findViewById(R.id.boardLayout);
        boardTextView = (AutoCompleteTextView) view.findViewById(R.id.boardTextView);

        examLayout = (TextInputLayout) view.findViewById(R.id.examLayout);
        examTextView = (AutoCompleteTextView) view.findViewById(R.id.examTextView);

        applicationLayout = (TextInputLayout) view.findViewById(R.id.applicationLayout);
        applicationNumberEditText = (TextInputEditText) view.findViewById(R.id.applicationNumberEditText);

        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        check_text = (TextView) view.findViewById(R.id.check_text);

        action_button = (AppCompatButton) view.findViewById(R.id.action_button);


        maleCheckbox = (CheckBox) view.findViewById(R.id.maleCheckbox);
        femaleCheckbox = (CheckBox) view.findViewById(R.id.femaleCheckbox);
        othersCheckbox = (CheckBox) view.findViewById(R.id.othersCheckbox);
        maleCheckbox.setOnCheckedChangeListener(this);
        femaleCheckbox.setOnCheckedChangeListener(this);
        othersCheckbox.setOnCheckedChangeListener(this);

        // The dropdown fields take no typed input: the soft keyboard stays hidden on focus, and
        // their click handlers also close it.
        gradeTextView.setShowSoftInputOnFocus(false);
        boardTextView.setShowSoftInputOnFocus(false);
        examTextView.setShowSoftInputOnFocus(false);

        // Captured once when the view is created; it gives the picker's initial date.
        calendar = Calendar.getInstance();

        // Read here but only applied by the delayed runnable below and by getPageFields.
        user = mOttSDK.getPreferenceManager().getLoggedUser();

        // Handler() binds to this thread's looper, so the block runs on the UI thread 500 ms
        // later; navFrom is only assigned in onActivityCreated, which follows onCreateView, so it
        // is read inside the runnable rather than here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saved values are copied in only when the screen was opened from settings with a
                // logged-in user; blank strings are skipped, so empty saved values leave the field
                // as it is.
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS) && user != null) {
                    if (user.getFirstName() != null && user.getFirstName().trim().length() > 0) {
                        firstNameEditText.setText(user.getFirstName());
                    }
                    if (user.getLastName() != null && user.getLastName().trim().length() > 0) {
                        lastNameEditText.setText(user.getLastName());
                    }
                    if (user.getEmail() != null && user.getEmail().trim().length() > 0) {
                        emailEditText.setText(user.getEmail());
                    }
                    // dob is passed to DateUtils as its string form and shown as dd/MM/yyyy, the
                    // same format that isValidForm and submitFormData expect.
                    if (user.getDob() != null) {
                        dobEditText.setText(DateUtils.getDate("" + user.getDob(), "dd/MM/yyyy"));
                    }
                    // Gender letters match in either case. Checking one box fires
                    // onCheckedChanged, which clears the other two, and any other value leaves all
                    // three unchecked.
                    if (user.getGender() != null) {
                        switch (user.getGender()) {
                            case "M":
                            case "m":
                                maleCheckbox.setChecked(true);
                                break;
                            case "F":
                            case "f":
                                femaleCheckbox.setChecked(true);
                                break;
                            case "O":
                            case "o":
                                othersCheckbox.setChecked(true);
                                break;
                        }
                    }
                    if (user.getAttributes() != null) {
                        if (user.getAttributes().getGrade() != null && user.getAttributes().getGrade().trim().length() > 0) {
                            gradeTextView.setText(user.getAttributes().getGrade());
                        }
                        if (user.getAttributes().getBoard() != null && user.getAttributes().getBoard().trim().length() > 0) {
                            boardTextView.setText(user.getAttributes().getBoard());
                        }
                        // The exam row is revealed only when a targeted exam is saved, and the
                        // application row additionally needs that row to be visible, so a saved
                        // application number without an exam is not revealed here.
                        if (user.getAttributes().getTargetedExam() != null && user.getAttributes().getTargetedExam().trim().length() > 0) {
                            examLayout.setVisibility(View.VISIBLE);
                            examTextView.setText(user.getAttributes().getTargetedExam());
                        }
                        if (user.getAttributes().getIit_jee_neet_application_no() != null && examLayout.getVisibility() == View.VISIBLE) {
                            applicationLayout.setVisibility(View.VISIBLE);
                            if (user.getAttributes().getIit_jee_neet_application_no().trim().length() > 0) {
                                applicationNumberEditText.setText(user.getAttributes().getIit_jee_neet_application_no());
                            }
                        }
                        // The button label becomes the update text whenever attributes exist, even
                        // if none of them is filled.
                        action_button.setText(getString(R.string.update));
                    }
                }
            }
        }, 500);

        // For Date Picker
        dobInputLayout.setErrorIconOnClickListener(onClick);
        dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.calenderIcon_tint_color), PorterDuff.Mode.SRC_IN);

        // The same picker listener goes on the end icon and the error icon, because
        // TextInputLayout shows the error icon in place of the end icon while an error is set;
        // both get the calendar drawable and tint, so the field looks the same in either state.
        dobInputLayout.setEndIconOnClickListener(onClick);
        dobInputLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
        dobInputLayout.getEndIconDrawable().setColorFilter(getResources().getColor(R.color.calenderIcon_tint_color), PorterDuff.Mode.SRC_IN);

        // For Grade dropdown
        gradeLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the grade list clears the exam field, so an exam must be picked again
                // after the grade changes.
                examTextView.getText().clear();
                // Looks up the grade entry by its code so that onItemClick follows that entry's
                // next form; the result is -1 if no grade entry has been fetched.
                selectedItemPosition = getSelectedItemPosition("grade");
                // The icon toggles the list, so a second tap closes it.
                if (gradeTextView.isPopupShowing()) {
                    gradeTextView.dismissDropDown();
                } else {
                    gradeTextView.showDropDown();
                }
            }
        });

        gradeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                examTextView.getText().clear();
                // getPageFields sets each dropdown's view id to its entry's index in that
                // response, so the id doubles as the position; until then it is the layout id,
                // which onItemClick only uses if it is a valid index into userProfileFormList.
                selectedItemPosition = v.getId();
                hideSoftKeyboard(v);
                if (gradeTextView.isPopupShowing()) {
                    gradeTextView.dismissDropDown();
                } else {
                    gradeTextView.showDropDown();
                }
            }
        });
        // Item picks from all three dropdowns go to onItemClick, which tells them apart only
        // through selectedItemPosition.
        gradeTextView.setOnItemClickListener(this);

        // For Board dropdown
        boardLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the board entry's index; unlike the grade handlers, these leave the exam
                // field as it is.
                selectedItemPosition = getSelectedItemPosition("board");
                if (boardTextView.isPopupShowing()) {
                    boardTextView.dismissDropDown();
                } else {
                    boardTextView.showDropDown();
                }
            }
        });

        boardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItemPosition = v.getId();
                hideSoftKeyboard(v);
                if (boardTextView.isPopupShowing()) {
                    boardTextView.dismissDropDown();
                } else {
                    boardTextView.showDropDown();
                }
            }
        });
        boardTextView.setOnItemClickListener(this);

        // For Exam dropdown
        examLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targeted_exam is the same code that getPageFields matches to fill this dropdown.
                selectedItemPosition = getSelectedItemPosition("targeted_exam");
                if (examTextView.isPopupShowing()) {
                    examTextView.dismissDropDown();
                } else {
                    examTextView.showDropDown();
                }
            }
        });

        examTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItemPosition = v.getId();
                hideSoftKeyboard(v);
                if (examTextView.isPopupShowing()) {
                    examTextView.dismissDropDown();
                } else {
                    examTextView.showDropDown();
                }
            }
        });
        examTextView.setOnItemClickListener(this);

        action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitFormData relies on the fields that isValidForm fills, so it runs only
                // after every check passes.
                if (isValidForm()) {
                    submitFormData();
                }
            }
        });

        return view;
    }

    /**
     * Closes the keyboard for the window holding the given view; flag 0 adds no extra conditions.
     */
    private void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    // For Date Picker
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog opens at calendar's date, whatever is already typed in the field.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // Builds dd/MM/yyyy with zero padding. month is zero-based, so month > 8 means
                    // a two-digit month. For 5 March 2001 the picker gives day 5, month 2 and year
                    // 2001, which yields "05/" then "03/2001", giving "05/03/2001".
                    dobEditText.setText(((dayOfMonth > 9) ? dayOfMonth + "/" : "" + 0 + dayOfMonth + "/") + ((month > 8) ? (month + 1) + "/" + year : "" + 0 + (month + 1) + "/" + year));
                }
            }, year, month, day);
            // Caps the picker at the current moment so a future birth date cannot be picked; typed
            // dates still go through isValidForm.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    };

    // For validating the Input fields
    private boolean isValidForm() {
        // Checks run in screen order and stop at the first failure, so only one error shows at a
        // time; a passing field clears its earlier error, and whitespace-only names count as
        // empty.
        if (firstNameEditText.getText() != null && firstNameEditText.getText().toString().trim().length() > 0) {
            firstName = firstNameEditText.getText().toString().trim();
            firstNameLayout.setErrorEnabled(false);
            firstNameLayout.setError("");
        } else {
            firstNameEditText.requestFocus();
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError("Please enter your First name");
            return false;
        }

        if (lastNameEditText.getText() != null && lastNameEditText.getText().toString().trim().length() > 0) {
            lastName = lastNameEditText.getText().toString().trim();
            lastNameLayout.setErrorEnabled(false);
            lastNameLayout.setError("");
        } else {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError("Please enter your Last name");
            lastNameEditText.requestFocus();
            return false;
        }

        // The date must be dd/MM/yyyy, exactly 10 characters, such as "05/03/2001"; the year limit
        // comes from the current clock.
        if (!ValidationUtils.validateDOB(getActivity(), dobInputLayout, dobEditText, true)) {
            return false;
        }
        // Stored trimmed, in the dd/MM/yyyy form that submitFormData parses.
        dob = dobEditText.getText().toString().trim();

        // Gender
        if (maleCheckbox.isChecked()) {
            // onCheckedChanged keeps at most one box checked, so the order of these tests does not
            // change the result.
            gender = "M";
        } else if (femaleCheckbox.isChecked()) {
            gender = "F";
        } else if (othersCheckbox.isChecked()) {
            gender = "O";
        } else {
            // With no box checked, gender is reset to empty and a toast is shown instead of an
            // inline error.
            gender = "";
            Toast.makeText(getActivity(), "Please select the gender", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Checks only the slash positions once the trimmed text reaches 10 characters: "05/03/2001"
     * passes and "05-03-2001" fails. Any other length clears the error, leaving full validation to
     * isValidForm.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String textInput = dobEditText.getText().toString();
            if (textInput.trim().length() == 10) {
                if (textInput.charAt(2) != '/' || textInput.charAt(5) != '/') {
                    dobInputLayout.setErrorEnabled(true);
                    dobInputLayout.setError("Please enter a valid date format");
                    dobEditText.requestFocus();
                } else {
                    dobInputLayout.setErrorEnabled(false);
                    dobInputLayout.setError("");
                    // The calendar icon and tint are reapplied whenever the error is cleared,
                    // matching the setup in onCreateView.
                    dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                    dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.calenderIcon_tint_color), PorterDuff.Mode.SRC_IN);
                }
            } else {
                dobInputLayout.setErrorEnabled(false);
                dobInputLayout.setError("");
                dobInputLayout.setErrorIconDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                dobInputLayout.getErrorIconDrawable().setColorFilter(getResources().getColor(R.color.calenderIcon_tint_color), PorterDuff.Mode.SRC_IN);
            }

        }

        // Only afterTextChanged does any work; the other two callbacks exist because the interface
        // requires them.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Makes the three gender boxes behave like a radio group, where checking one unchecks the
     * others. Unchecking fires this again with b false, which does nothing, so the updates do not
     * loop; unchecking the checked box leaves none selected.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        if (id == R.id.othersCheckbox) {
            if (b) {
                femaleCheckbox.setChecked(false);
                maleCheckbox.setChecked(false);
            }
        } else if (id == R.id.femaleCheckbox) {
            if (b) {
                othersCheckbox.setChecked(false);
                maleCheckbox.setChecked(false);
            }
        } else if (id == R.id.maleCheckbox) {
            if (b) {
                othersCheckbox.setChecked(false);
                femaleCheckbox.setChecked(false);
            }
        }
    }

    /**
     * Fetches the form configuration for formCode with the chosen value. On success it appends the
     * entries and rebuilds the dropdowns, and applyDefaultValues also refills the inputs from the
     * saved user when the screen was opened from settings. onItemClick, its only caller, passes
     * false.
     */
    private void getPageFields(String formCode, String selectedText, boolean applyDefaultValues) {
        // Falls back to a fresh SDK handle if onAttach has not set one.
        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(getActivity());
        }
        showProgress(true);
        mOttSDK.getUserManager().getUserProfileForm(formCode, selectedText,
                new UserManager.UserCallback<List<UserProfileForm>>() {

                    @Override
                    public void onSuccess(List<UserProfileForm> response) {
                        // The response can arrive after the fragment is detached; in that case
                        // nothing is touched, including the progress indicator.
                        if (getActivity() == null) {
                            return;
                        }
                        showProgress(false);
                        // Appended to the entries from earlier calls; the view ids assigned below
                        // use each entry's index within this response.
                        userProfileFormList.addAll(response);
                        String regex_type = "";
                        // The exam and application rows are hidden first and come back only if
                        // this response has a targeted_exam entry or the settings prefill below
                        // finds a saved exam.
                        examLayout.setVisibility(View.GONE);
                        applicationLayout.setVisibility(View.GONE);

                        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS) && user != null) {
                            // Same prefill as the delayed runnable in onCreateView, but without
                            // gender; skipped when applyDefaultValues is false, so values the user
                            // has already changed stay.
                            if (applyDefaultValues) {
                                if (user.getFirstName() != null && user.getFirstName().trim().length() > 0) {
                                    firstNameEditText.setText(user.getFirstName());
                                }
                                if (user.getLastName() != null && user.getLastName().trim().length() > 0) {
                                    lastNameEditText.setText(user.getLastName());
                                }
                                if (user.getEmail() != null && user.getEmail().trim().length() > 0) {
                                    emailEditText.setText(user.getEmail());
                                }
                                if (user.getDob() != null) {
                                    dobEditText.setText(DateUtils.getDate("" + user.getDob(), "dd/MM/yyyy"));
                                }
                                if (user.getAttributes() != null) {
                                    if (user.getAttributes().getGrade() != null && user.getAttributes().getGrade().trim().length() > 0) {
                                        gradeTextView.setText(user.getAttributes().getGrade());
                                    }
                                    if (user.getAttributes().getBoard() != null && user.getAttributes().getBoard().trim().length() > 0) {
                                        boardTextView.setText(user.getAttributes().getBoard());
                                    }
                                    if (user.getAttributes().getTargetedExam() != null && user.getAttributes().getTargetedExam().trim().length() > 0) {
                                        examLayout.setVisibility(View.VISIBLE);
                                        examTextView.setText(user.getAttributes().getTargetedExam());
                                    }
                                    if (user.getAttributes().getIit_jee_neet_application_no() != null && examLayout.getVisibility() == View.VISIBLE) {
                                        applicationLayout.setVisibility(View.VISIBLE);
                                        if (user.getAttributes().getIit_jee_neet_application_no().trim().length() > 0) {
                                            applicationNumberEditText.setText(user.getAttributes().getIit_jee_neet_application_no());
                                        }
                                    }
                                    action_button.setText(getString(R.string.update));
                                }
                            }
                        }

                        int size = response.size();
                        for (int i = 0; i < size; i++) {
                            // Each entry's options come as one comma-separated string: "A,B" gives
                            // two items, "A, B" gives "A" and " B" because pieces are not trimmed,
                            // and a blank or null value gives an empty list.
                            String dropdownValues = response.get(i).getInfo().getValue();
                            String[] itemsArray = null;
                            if (dropdownValues != null && dropdownValues.trim().length() > 0) {
                                itemsArray = dropdownValues.split(",");
                            } else {
                                itemsArray = new String[]{};
                            }

                            ArrayAdapter<String> dropDownAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, itemsArray);
                            // Codes match case-insensitively. An entry with any other code is
                            // skipped, and a later entry with the same code replaces the earlier
                            // adapter and id.
                            if (response.get(i).getCode().equalsIgnoreCase("board")) {
                                boardLayout.setVisibility(View.VISIBLE);
                                boardLayout.setHint(response.get(i).getName());
                                isBoardMandatory = response.get(i).getIsMandatory();
                                // The id becomes the entry's index so that the dropdown's click
                                // handler can store it in selectedItemPosition.
                                boardTextView.setId(i);
                                boardTextView.setAdapter(dropDownAdapter);
                            } else if (response.get(i).getCode().equalsIgnoreCase("grade")) {
                                gradeLayout.setVisibility(View.VISIBLE);
                                gradeLayout.setHint(response.get(i).getName());
                                isGradeMandatory = response.get(i).getIsMandatory();
                                gradeTextView.setId(i);
                                gradeTextView.setAdapter(dropDownAdapter);
                            } else if (response.get(i).getCode().equalsIgnoreCase("targeted_exam")) {
                                examLayout.setVisibility(View.VISIBLE);
                                // A targeted_exam entry also reveals the application number row.
                                applicationLayout.setVisibility(View.VISIBLE);
                                examLayout.setHint(response.get(i).getName());
                                isExamMandatory = response.get(i).getIsMandatory();
                                examTextView.setId(i);
                                examTextView.setAdapter(dropDownAdapter);
                            } else if (response.get(i).getCode().equalsIgnoreCase("date_of_birth")) {
                                // The date field's hint shows the expected format: the entry's
                                // regex when present, otherwise dd/MM/yyyy.
                                regex_type = "dd/MM/yyyy";
                                if (response.get(i).getInfo() != null && response.get(i).getInfo().getRegex() != null) {
                                    regex_type = response.get(i).getInfo().getRegex();
                                }
                                dobInputLayout.setHint(regex_type);
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null) {
                            return;
                        }
                        showProgress(false);
                        // Failures are only logged, together with the configuration endpoint path;
                        // no message is shown on screen.
                        NavigationUtils.logKibanaError("UserProfileFragment", "API", "/service/api/v1/get/field/configuration", "NA",
                                "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }
                    @Override
                    public void onEmptySuccess() {
                        // Empty success goes to the shared default handler, as in the other
                        // callbacks of this fragment.
                        UserCallbackDefaults.handleEmptySuccess(this);
                    }
                });

    }

    /**
     * Returns the index of the first entry in userProfileFormList whose code matches formCode
     * ignoring case, or -1 when none does or the list is empty; because older entries are kept,
     * the earliest match wins.
     */
    private int getSelectedItemPosition(String formCode) {
        int itemPosition = -1;
        int size = userProfileFormList.size();
        for (int i = 0; i < size; i++) {
            if (formCode.equalsIgnoreCase(userProfileFormList.get(i).getCode())) {
                itemPosition = i;
                break;
            }
        }
        return itemPosition;
    }

    /**
     * Asks for confirmation before leaving. Type 0 from the dialog keeps the user here, and any
     * other type finishes the host with RESULT_CANCELED.
     */
    public void onBackPressed() {
        HashMap<String, String> tagMap = new HashMap<String, String>();
        tagMap.put("msg2", "");
        tagMap.put("msg1", "Do you want to exit the App?");
        NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG, tagMap, new DialogListener() {

            @Override
            public void itemClicked(boolean isErrorDialog, int type, HashMap<String, String> arguments) {
                if (type == 0) {
                    return;
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }

            // The position variant has no effect here.
            @Override
            public void itemClicked(boolean selected, int type, int pos) {

            }


        });
    }

    /**
     * Sets the host title on each resume, through the FragmentCallback cast in onAttach.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragmentCallback.setTitle(resources.getString(R.string.profile));
    }

    /**
     * Follows the configuration chain. If the dropdown last opened maps to an entry with a
     * non-blank next form, that form is fetched with the picked text as the selected value,
     * without reapplying saved values; for example, picking "10" in a grade entry that names a
     * next form calls getPageFields(nextForm, "10", false).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getAdapter().getItem(position);
        if (selectedItemPosition > -1 && userProfileFormList.size() > selectedItemPosition) {
            String nextForm = userProfileFormList.get(selectedItemPosition).getNextForm();
            if (nextForm != null && nextForm.trim().length() > 0) {
                getPageFields(nextForm, selectedItem.toString(), false);
            }
        }
    }

    /**
     * Posts first_name, last_name, date_of_birth and gender from the fields that isValidForm
     * filled. The birth date is parsed as dd/MM/yyyy in the device time zone and sent as epoch
     * milliseconds in a string, so "05/03/2001" becomes local midnight of that day. If building
     * the object throws, the request is still sent with whatever keys were added.
     */
    private void submitFormData() {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("first_name", firstName);
            postObject.put("last_name", lastName);
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                date = formatter.parse(dob);
            } catch (ParseException e) {
            }
            postObject.put("date_of_birth", String.valueOf(date.getTime()));
            postObject.put("gender", gender);

        } catch (Exception e) {
        }
        showProgress(true);
        mOttSDK.getUserManager().updateUserPreference(postObject, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                // Tells a LoadScreenActivity host that the user data changed; other hosts skip
                // this step.
                if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                    ((LoadScreenActivity) getActivity()).isUserRefresh = true;
                }

                // During onboarding, a user who already has packages goes to the main screen;
                // otherwise the packages event is tracked and navigation moves to payments with
                // the same arguments. From settings the host goes back, which requires the host to
                // be a LoadScreenActivity.
                if (!navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS)) {
                    if (user != null && user.getPackages() != null && user.getPackages().size() > 0) {
                        launchMainActivity();
                    } else {
                        AnalyticsUtils.getInstance().trackAnalyticsEvent(
                                ScreenType.PAYMENTS, null, null, null,
                                AnalyticsUtils.EVENT_PACKAGES, AnalyticsUtils.ATTRIBUTE_USER_PROFILE, null);
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
                    }
                } else {
                    ((LoadScreenActivity) getActivity()).onBackPressed();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                // Shows the server message to the user and logs it with the update endpoint path.
                Toast.makeText(mActivity, errorMessage.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("UserProfileFragment", "API", "/service/api/auth/update/preference", "NA",
                        "NA", "NA", ErrorFormatter.format(errorMessage, new StringBuilder("")), errorMessage.getMessage());
            }
            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });
    }

    /**
     * Starts the main activity with ACTION_MAIN and finishes the current host, so Back does not
     * return to onboarding.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        getActivity().finish();
    }
}
