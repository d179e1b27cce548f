package com.evberen.ott;

import com.evberen.ott.enums.DialogType;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Fields;

import java.util.HashMap;

/**
 * User-info callback that decides whether to prompt for age and gender.
 */
class FusionViliteMainActivity$53 implements UserManager.UserCallback<User> {
    public FusionViliteMainActivity activity;
    public OttSDK ottSDK;
    public Preferences preferences;

    public void onEmptySuccess() {
        com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
    }

    public void onSuccess(User resultObj) {

        Fields fields = this.activity.preferenceManager.getSystemFeaturesData().getSystemFeatures().getUserfields().getFields();
        // These are the config values for the two fields. "0" or empty means the field is off, and
        // "2" forces the prompt while that field is missing from the profile.
        String age = fields.getAge() != null
                && !fields.getAge().trim().isEmpty() ?
                fields.getAge() : "";
        String gender = fields.getGender() != null
                && !fields.getGender().trim().isEmpty() ?
                fields.getGender() : "";

        // Prompts only when a field is enabled in config and the profile lacks gender (null or
        // empty) or date of birth (null or 0).
        if ((!age.trim().isEmpty() && !age.equals("0") || !gender.trim().isEmpty() && !gender.equals("0")) && resultObj != null && (resultObj.getGender() == null || resultObj.getGender().equalsIgnoreCase("") || resultObj.getDob() == null || resultObj.getDob() == 0L)) {
            HashMap<String, String> item = new HashMap();
            item.put("msg1", "To Enjoy uninterrupted services");
            item.put("msg2", this.activity.getResources().getString(R.string.age_gender_sub_title, new Object[]{"age and gender"}));
            // The dialog gets keys only for the fields the profile is missing.
            if (resultObj.getGender() == null || resultObj.getGender().equalsIgnoreCase("")) {
                item.put("gender", gender);
            }

            if (resultObj.getDob() == null || resultObj.getDob() == 0L) {
                item.put("age", age);
            }
            if (!(age.equals("0") || age.equals("")) || resultObj.getDob() != null || resultObj.getGender() != null && resultObj.getGender().isEmpty()) {
                if (!(gender.equals("0") || gender.equals("")) || resultObj.getGender() == null || !resultObj.getGender().equals("") || resultObj.getDob() == null) {
                    // Without a forced field, the stored popup flag decides. It is cleared once
                    // the dialog is submitted successfully, or submitted with nothing to send.
                    if (this.preferences.getAgeGenderPopUp() || age.equals("2") && resultObj.getDob() == null || gender.equals("2") && (resultObj.getGender() == null || resultObj.getGender().isEmpty())) {
                        NavigationUtils.showDialog(this.activity, DialogType.UPDATE_AGE_DOB_DIALOG, item, new FusionViliteMainActivity$53$1(this));
                    }
                }
            }

        }
    }

    public void onFailure(com.evberen.ottsdk.model.Error error) {
        NavigationUtils.logKibanaError("FusionViliteMainActivity", "API",
                "/service/api/auth/user/info",
                "NA", "NA", "NA",
                ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }
}
