/*
 * Handles the result of a form submit made from the second bottom layout. On failure it stops the
 * progress bar, shows an error dialog and logs the error. On success it hides the second layout,
 * reloads the content page for favourite forms, and updates record preferences when in the TV
 * guide. For stop-type actions it may fetch bottom template info and notify the listener, then
 * clears the holder's layouts and redraws the dialog through drawDialog. Views, the media manager
 * and request keys come from the SubmitClickListener's holder, and value is the submitted string
 * whose colon-separated parts choose the path.
 */
package com.evberen.ott.fragments;

import android.widget.ProgressBar;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.models.RecordModel;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;

class SubmitResultCallback implements MediaCatalogManager.MediaCatalogCallback<String> {
    /**
     * The option that was submitted; its code decides whether the content page is reloaded.
     */
    private final RecordModel recordBean;
    /**
     * Raw submitted value, split on ':' to choose series versus single and start versus stop
     * handling.
     */
    private final String value;
    private final SubmitClickListener clickListener;

    SubmitResultCallback(SubmitClickListener clickListener, RecordModel recordBean, String value) {
        this.clickListener=clickListener;
        this.recordBean=recordBean;
        this.value=value;
    }

    @Override
    public void onFailure(Error error) {
        // The holder's progress bar may be null, so it is checked before hiding.
        ProgressBar progressBar= clickListener.holder.progressBar;
        if (progressBar != null) {
            clickListener.holder.fragment.hidShowProgress(false, progressBar);
        }
        // A null error skips both the dialog and the log; the dialog also needs a live activity.
        if (error != null) {
            if (clickListener.holder.fragment.getActivity()!=null) {
                ErrorDialogHelper.show(error, clickListener.holder.fragment.getActivity(), 0);
            }
        }
        if (error != null) {
            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/form/submit", "NA", "NA", "NA",
                    ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
        }
    }

    @Override
    public void onSuccess(String status) {
        // The second layout is hidden and the spinner stopped before the null check, so a null
        // status still returns the dialog to its first layout without a redraw.
        clickListener.holder.fragment.hideSecondBottomLayout();
        clickListener.holder.fragment.hidShowProgress(false, clickListener.holder.progressBar);
        if (status != null) {
            // Favourite add and remove forms reload the content page for the record so it shows
            // the new state.
            if (recordBean.getCode().equalsIgnoreCase("favourite_form") || recordBean.getCode().equalsIgnoreCase("remove_favourite_form")) {
                clickListener.holder.fragment.getContentPage(recordBean);
            }
            Preferences preferences = Preferences.instance(clickListener.holder.fragment.getActivity());
            // Only the TV guide path writes record preferences; any other navigation fragment
            // skips them.
            if (clickListener.holder.navigationFragment.equalsIgnoreCase("navigation_tv_guide")) {

                // Set on every successful TV guide submit, even when value has no colon.
                preferences.setBooleanPreference("pref_key_tv_guide_refresh", true);
                if (value != null && !value.equalsIgnoreCase("") && value.contains(":")) {
                    String[] splitValue = value.split(":");

                    // The last segment decides the series flag: "a:3:series" splits to
                    // ["a","3","series"] and gives true, while "a:1:single" gives false.
                    String recordType = splitValue[splitValue.length - 1];
                    if (recordType != null && !recordType.equalsIgnoreCase("") && recordType.equalsIgnoreCase("series")) {
                        preferences.setBooleanPreference("pref_key_tv_guide_series", true);
                    } else {
                        preferences.setBooleanPreference("pref_key_tv_guide_series", false);
                    }

                    // The second segment picks the action: for "a:3:series" it is "3", which takes
                    // the stop branch, while "a:1:single" gives "1" and stores "start".
                    String tvGuideRecordaction = splitValue[1];
                    if (tvGuideRecordaction.startsWith("0") || tvGuideRecordaction.startsWith("3") || tvGuideRecordaction.startsWith("4")) {
                        boolean isStopActionFromRecordings = false;

                        // The instanceof check keeps the casts below valid, and the activity's
                        // current-recording-fragment state decides which path follows.
                        if (clickListener.holder.fragment.getActivity() != null && clickListener.holder.fragment.getActivity() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) clickListener.holder.fragment.getActivity()).isCurrentRecordingFragment()) {
                            //Record action is applied from the Recordings page.
                            isStopActionFromRecordings = true;
                        }

                        // From the Recordings page the listener is notified at once and the method
                        // returns, skipping the template fetch, the record preference and the
                        // redraw.
                        if (isStopActionFromRecordings) {
                            // Bottom bar visibility chooses DELETE_RECORD or
                            // DELETE_RECORD_FROM_VIEWALL.
                            if (ActionBottomSheetDialogFragment.mListener != null)
                                ActionBottomSheetDialogFragment.mListener.onButtonClicked(clickListener.holder.btn, null, ((FusionViliteMainActivity) clickListener.holder.fragment.getActivity()).isBottomBarVisible() ? ButtonType.DELETE_RECORD : ButtonType.DELETE_RECORD_FROM_VIEWALL);
                            clickListener.holder.fragment.dismiss();
                            return;
                        }

                        preferences.setStringPreference("pref_key_tv_guide_record_action", "stop");
                        // Cache is switched off so the template request fetches fresh data after
                        // the change.
                        RestAdapter.enableCache(false);
                        clickListener.holder.mediaManager.getBottomTemplateInfo(clickListener.holder.keyCode, clickListener.holder.finalTargetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

                            @Override
                            public void onFailure(Error error) {
                                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA",
                                        ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                            }

                            @Override
                            public void onSuccess(BottomTemplateInfo response) {

                                // The listener is notified only after the template call succeeds,
                                // and only when the host is FusionViliteMainActivity.
                                if (ActionBottomSheetDialogFragment.mListener != null && clickListener.holder.fragment.getActivity() instanceof FusionViliteMainActivity) {
                                    ActionBottomSheetDialogFragment.mListener.onButtonClicked(clickListener.holder.btn, null, ((FusionViliteMainActivity) clickListener.holder.fragment.getActivity()).isBottomBarVisible() ? ButtonType.DELETE_RECORD : ButtonType.DELETE_RECORD_FROM_VIEWALL);
                                }

                                // A "0" prefix keeps the dialog open after notifying, while "3"
                                // and "4" dismiss it.
                                if (!tvGuideRecordaction.startsWith("0"))
                                    clickListener.holder.fragment.dismiss();
                                return;
                            }
                        });

                    } else {
                        preferences.setStringPreference("pref_key_tv_guide_record_action", "start");
                    }
                }
                // Also runs on the stop path once the template request is issued, so the submitted
                // value is stored for every TV guide submit that reaches here.
                preferences.setStringPreference("pref_key_tv_guide_record", value);

                // The layouts are emptied before drawDialog so the redraw does not stack new views
                // onto old ones.
                clickListener.holder.buttonsHorizontalLayout1.removeAllViewsInLayout();
                clickListener.holder.upgradeVerticalLayout3.removeAllViewsInLayout();
                clickListener.holder.buttonsSubLayout2.removeAllViewsInLayout();
                clickListener.holder.bottomLayout5.removeAllViewsInLayout();
                clickListener.holder.radioGroupLayout4.removeAllViewsInLayout();
                clickListener.holder.fragment.drawDialog(
                        clickListener.holder.alertMessage, clickListener.holder.alertSubMessage, clickListener.holder.fragment.alert_availablesoon_desc,
                        clickListener.holder.imageViewIcon, clickListener.holder.partnerIcon,
                        clickListener.holder.buttonsHorizontalLayout1, clickListener.holder.buttonsSubLayout2, clickListener.holder.upgradeVerticalLayout3, clickListener.holder.radioGroupLayout4, clickListener.holder.bottomLayout5, clickListener.holder.progressBar, clickListener.holder.alertSubTitle, clickListener.holder.alertSubTitle1, clickListener.holder.alertSubTitle2, clickListener.holder.errorTitle,null,null,null,null,null,null,null);

            } else {
                // Outside the TV guide no preferences are written; only a stop-type action
                // triggers a template request.
                if (value != null && !value.equalsIgnoreCase("") && value.contains(":")) {
                    String[] splitValue = value.split(":");

                    String recordType = splitValue[splitValue.length - 1];
                    String tvGuideRecordaction = splitValue[1];
                    if (tvGuideRecordaction.startsWith("0") || tvGuideRecordaction.startsWith("3") || tvGuideRecordaction.startsWith("4")) {
                        boolean isStopActionFromRecordings = false;

                        if (clickListener.holder.fragment.getActivity() != null && clickListener.holder.fragment.getActivity() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) clickListener.holder.fragment.getActivity()).isCurrentRecordingFragment()) {
                            //Record action is applied from the Recordings page.
                            isStopActionFromRecordings = true;
                        }

                        // From the Recordings page the dialog is dismissed and the redraw is
                        // skipped.
                        if (isStopActionFromRecordings) {
                            clickListener.holder.fragment.dismiss();
                            return;
                        }

                        RestAdapter.enableCache(false);
                        // A successful result is ignored; only failures are logged.
                        clickListener.holder.mediaManager.getBottomTemplateInfo(clickListener.holder.keyCode, clickListener.holder.finalTargetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

                            @Override
                            public void onFailure(Error error) {
                                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA",
                                        ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                            }

                            @Override
                            public void onSuccess(BottomTemplateInfo response) {
                            }
                        });
                    }
                }

                // Same clear-and-redraw as in the TV guide branch.
                clickListener.holder.buttonsHorizontalLayout1.removeAllViewsInLayout();
                clickListener.holder.upgradeVerticalLayout3.removeAllViewsInLayout();
                clickListener.holder.buttonsSubLayout2.removeAllViewsInLayout();
                clickListener.holder.bottomLayout5.removeAllViewsInLayout();
                clickListener.holder.radioGroupLayout4.removeAllViewsInLayout();
                clickListener.holder.fragment.drawDialog(
                        clickListener.holder.alertMessage, clickListener.holder.alertSubMessage, clickListener.holder.fragment.alert_availablesoon_desc,
                        clickListener.holder.imageViewIcon, clickListener.holder.partnerIcon,
                        clickListener.holder.buttonsHorizontalLayout1, clickListener.holder.buttonsSubLayout2, clickListener.holder.upgradeVerticalLayout3, clickListener.holder.radioGroupLayout4, clickListener.holder.bottomLayout5, clickListener.holder.progressBar, clickListener.holder.alertSubTitle, clickListener.holder.alertSubTitle1, clickListener.holder.alertSubTitle2, clickListener.holder.errorTitle,null,null,null,null,null,null,null);
            }
        }
    }
}
