package com.evberen.ott.fragments;

import android.widget.ProgressBar;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;

/**
 * Callback for the record form submission. Both outcomes hide the progress bar.
 */
class ActionBottomSheetDialogFragment$34$4$1 implements MediaCatalogManager.MediaCatalogCallback<String> {

    public final ActionBottomSheetDialogFragment$34$4 this$2;
    public final String val$value;

    public ActionBottomSheetDialogFragment$34$4$1(ActionBottomSheetDialogFragment$34$4 parent, String value) {
        this.this$2 = parent;
        this.val$value = value;
    }
    @Override
    public void onSuccess(String response) {
        ActionBottomSheetDialogFragment fragment = this$2.this$1.this$0;
        fragment.hidShowProgress(false, this$2.this$1.val$progressBar);
        // A null response or a detached fragment leaves the sheet open and changes no preferences.
        if (response != null && fragment.getActivity() != null) {
            Preferences preferences = com.evberen.ott.utils.Preferences.instance(fragment.getActivity());
            preferences.setBooleanPreference("pref_key_tv_guide_refresh", true);
            preferences.setBooleanPreference("pref_key_player_start_record", true);

            // The series flag is written only when the value contains a colon, and the last
            // colon-separated part decides it. For example, "abc:series" sets true and
            // "abc:episode" sets false. Without a colon the earlier flag is kept.
            if (val$value != null && !val$value.equalsIgnoreCase("") && val$value.contains(":")) {
                String[] split = val$value.split(":");
                String split1 = split[split.length - 1];
                if (split1 == null || split1.equalsIgnoreCase("") || !split1.equalsIgnoreCase("series")) {
                    preferences.setBooleanPreference("pref_key_tv_guide_series", false);
                } else {
                    preferences.setBooleanPreference("pref_key_tv_guide_series", true);
                }
            }
            // All record preferences are written before the listener is notified and the sheet is
            // dismissed.
            preferences.setStringPreference("pref_key_tv_guide_record_action", "start");

            BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
            if (mListener != null) {
                mListener.onButtonClicked(this$2.val$dynamicButton, null, ButtonType.RECORD);
            }
            fragment.dismiss();
        }
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        ActionBottomSheetDialogFragment fragment = this$2.this$1.this$0;
        ProgressBar progressBar = this$2.this$1.val$progressBar;
        // Progress is hidden only when a bar exists. The error dialog also needs an attached
        // activity.
        if (progressBar != null) {
            fragment.hidShowProgress(false, progressBar);
        }
        if (error != null && fragment.getActivity() != null) {
            CustomAlertDialog.showError(error, fragment.getActivity(), 0);
        }

        // The failure is logged even when the fragment is detached and no dialog was shown.
        NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/form/submit", "NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")) , error.getMessage());

    }
}
