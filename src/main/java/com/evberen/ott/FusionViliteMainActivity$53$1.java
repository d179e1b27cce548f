package com.evberen.ott;

import android.widget.Toast;

import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.User.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the age/gender dialog result by sending the entered date of birth and gender as a user
 * preference update.
 */
class FusionViliteMainActivity$53$1 implements DialogListener {
    public final FusionViliteMainActivity$53 userInfoCallback;

    @Override
    public void itemClicked(boolean isSubmit, int value, int type) {

    }

    @Override
    public void itemClicked(boolean isSubmit, int value, HashMap item) {
        JSONObject json = new JSONObject();
        boolean dobStatus = false;
        // any failure other than an unparsable date skips the gender as well
        boolean dobError = false;
        // A null item sends nothing and only clears the popup flag.
        if (item != null) {
            try {
                if (item.get("dob") != null && !item.get("dob").toString().trim().isEmpty()) {
                    // Reads day/month/year in the default time zone and sends epoch milliseconds.
                    // Parsing is lenient, so 31/02/1990 rolls over to 3 March.
                    SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date startDate = parser.parse(item.get("dob").toString());
                        long startTime = startDate.getTime();
                        json.put("date_of_birth", String.valueOf(startTime));
                        dobStatus = true;
                    } catch (ParseException e) {
                        // an unparsable date leaves the date of birth out
                    }

                }
            } catch (Exception e) {
                dobStatus = false;
                dobError = true;
            }
        }

        boolean genderStatus = false;
        if (!dobError) {
            try {
                if (item != null && item.get("gender") != null && !item.get("gender").toString().trim().isEmpty()) {
                    json.put("gender", item.get("gender").toString());
                    genderStatus = true;
                }
            } catch (Exception e) {
                genderStatus = false;
            }
        }

        userInfoCallback.activity.showProgressBar();

        // Sends only when at least one field is present; otherwise the prompt is just turned off.
        if (dobStatus || genderStatus) {

            userInfoCallback.ottSDK.getUserManager().updateUserPreference(json,
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onEmptySuccess() {
                            com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
                        }

                        @Override
                        public void onSuccess(String response) {
                            userInfoCallback.activity.hideProgressBar();
                            // The flag is cleared only on success. After a failure it stays set,
                            // so the prompt can appear on the next user-info check.
                            userInfoCallback.preferences.setAgeGenderPopUp(false);
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("FusionViliteMainActivity",
                                    "API", "/service/api/auth/update/preference",
                                    "NA", "NA", "NA",
                                    ErrorFormatter.format(error, new StringBuilder("")),
                                    error.getMessage());
                            userInfoCallback.activity.hideProgressBar();
                            Toast.makeText(userInfoCallback.activity, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            userInfoCallback.preferences.setAgeGenderPopUp(false);
        }
    }

    public FusionViliteMainActivity$53$1(FusionViliteMainActivity$53 userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }
}
