/*
 * Collects names for additional user profiles and submits them all in one SDK request. Each tap on
 * add inflates a row with a name field and a children checkbox into profilesLayout and records it
 * in addProfileViews. A new row is allowed only when the previous row has a name and the row count
 * is still below the limit. Continue turns the rows into a JSON object of the form
 * {"profiles":[...]} and sends it through UserManager.createUserProfile. Success, or having no
 * rows at all, leads to launchHomeScreen, which either returns a result code to the caller or
 * starts the main activity.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.DebugLogger;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProfilesFragment extends Fragment {
    private LineSpinFadeLoaderView mProgressBar;
    public AppCompatTextView title, addProfilesBtn, subTitle, profilesKidsInfo;
    public TextInputEditText currentProfileEditText;

    public AppCompatButton continueBtn;
    public LinearLayout profilesLayout;
    public Bundle mbundle;
    /**
     * Stays -1 when the arguments carry no profile_id.
     */
    public int profileId = -1;
    /**
     * The added rows in insertion order; rows are only appended, so the size counts every row the
     * user has added.
     */
    public List<View> addProfileViews = new ArrayList<>();

    public static CreateProfilesFragment newInstance() {
        return new CreateProfilesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_user_profiles, container, false);

        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.sub_title);
        subTitle.setText(getActivity().getResources().getString(R.string.create_user_profile_subtitle));
        currentProfileEditText = view.findViewById(R.id.current_profile_edit_text);
        // The current profile's name is shown but cannot be edited.
        currentProfileEditText.setEnabled(false);
        continueBtn = view.findViewById(R.id.continue_button);
        profilesLayout = view.findViewById(R.id.profiles_layout);
        profilesKidsInfo = view.findViewById(R.id.add_profiles_kids_info);
        mProgressBar = (LineSpinFadeLoaderView) view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        addProfilesBtn = (AppCompatTextView) view.findViewById(R.id.add_profiles);
        addProfilesBtn.setOnClickListener((view1) -> addProfile());

        continueBtn.setOnClickListener((view1) -> createProfiles());
        mbundle = getArguments();
        if (mbundle != null) {
            if (mbundle.containsKey("profile_name")) {
                currentProfileEditText.setText(mbundle.getString("profile_name"));
            }
            if (mbundle.containsKey("profile_id")) {
                profileId = mbundle.getInt("profile_id");
            }

        }

        return view;
    }

    private void addProfile() {
        // The kids info text becomes visible on every add tap, even when the check below refuses a
        // new row.
        profilesKidsInfo.setVisibility(View.VISIBLE);
        if (canCreateAddProfileView()) {
            // Inflated without a parent, so the row's root layout parameters are not applied and
            // addView supplies default ones.
            View addProfileView = LayoutInflater.from(getActivity()).inflate(R.layout.add_profile_item, null);
            addProfileViews.add(addProfileView);
            profilesLayout.addView(addProfileView);
        }

    }

    private boolean canCreateAddProfileView() {
        // The first row is always allowed.
        if (addProfileViews.size() == 0)
            return true;

        // Rows are capped at MAX_PROFILES_LIMIT - 1; with a limit of 5, the tap that finds 4 rows
        // shows the toast and adds nothing.
        if (addProfileViews.size() == Constants.MAX_PROFILES_LIMIT - 1) {
            Toast.makeText(getActivity(), "Profiles limit reached!", Toast.LENGTH_LONG).show();
            return false;
        }

        View view = addProfileViews.get(addProfileViews.size() - 1);
        if (view != null) {
            TextInputLayout profileTextLayout = view.findViewById(R.id.profile_text_layout);
            TextInputEditText editText = view.findViewById(R.id.profile_edit_text);
            // A watcher is attached each time this check runs, and it clears the field's error as
            // soon as the user types.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (profileTextLayout.isErrorEnabled()) {
                        profileTextLayout.setErrorEnabled(false);
                        profileTextLayout.setError("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // A blank name in the last row blocks a new row and shows an inline error on that row.
            if (editText.getText().toString().trim().isEmpty()) {
                profileTextLayout.setErrorEnabled(true);
                profileTextLayout.setError("Please enter profile name");
                return false;
            }
        }
        return true;
    }

    private void createProfiles() {
        try {
            // With no rows added, no request is sent and the flow goes straight on.
            if (addProfileViews.size() == 0) {
                launchHomeScreen();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {
                for (int i = 0; i < addProfileViews.size(); i++) {
                    View view = addProfileViews.get(i);
                    if (view != null) {
                        TextInputLayout profileTextLayout = view.findViewById(R.id.profile_text_layout);
                        TextInputEditText editText = view.findViewById(R.id.profile_edit_text);
                        MaterialCheckBox checkBox = view.findViewById(R.id.children_check_box);

                        // Any blank row aborts the whole submission with a toast, and the JSON
                        // built so far is discarded.
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getActivity(), "Please add profiles before continuing", Toast.LENGTH_LONG).show();
                            return;
                        }

                        JSONObject profileJson = new JSONObject();

                        // The name is sent untrimmed; only the emptiness check trims it.
                        profileJson.put("name", editText.getText().toString());
                        // Each profile is sent with empty langs and image values and
                        // isMasterProfile set to false.
                        profileJson.put("langs", "");
                        profileJson.put("image", "");
                        profileJson.put("isChildren", checkBox.isChecked());
                        profileJson.put("isMasterProfile", false);
                        jsonArray.put(profileJson);


                    }
                }
                jsonObject.put("profiles", jsonArray);

            } catch (JSONException e) {
            }


            // The request is asynchronous, and the result arrives through the callbacks below.
            OttSDK.getInstance().getUserManager().createUserProfile(jsonObject, new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    CustomLog.d("DEBUG", "createprofile onFailure " + error.getMessage());

                    // The toast needs an attached activity; the error report below runs either
                    // way.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                    // The failure is reported with the create-profile endpoint path and the
                    // formatted error.
                    NavigationUtils.logKibanaError("CreateProfilesFragment", "API", "/service/api/auth/create/user/profile", "NA",
                            "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());

                }

                @Override
                public void onSuccess(String response) {


                    DebugLogger.log("createprofile success ", response, "DEBUG");
                    launchHomeScreen();


                }

                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }
            });
        } catch (Exception e) {
        }
    }

    public void launchHomeScreen() {

        // When BACK_NAVIGATION_REFERENCE is present and not -1, its value becomes the activity's
        // result code, so a value of 7 calls setResult(7) and then finishes the activity.
        if (getArguments() != null && getArguments().containsKey("BACK_NAVIGATION_REFERENCE") && getArguments().getInt("BACK_NAVIGATION_REFERENCE") != -1 && getActivity() != null) {
            getActivity().setResult(getArguments().getInt("BACK_NAVIGATION_REFERENCE"));
            getActivity().finish();
        } else if (getActivity() != null) {
            // Otherwise the main activity is started with ACTION_MAIN, and this activity finishes.
            Intent mainIntent = new Intent(getActivity(), FusionViliteMainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            startActivity(mainIntent);
            getActivity().finish();
        }
    }


}
