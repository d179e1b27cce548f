/*
 * Builds the action dialog's form from a FormData response, turning each element's field type into
 * a cancel button, a label, an action button, a radio option or a submit button. Buttons go into
 * playerHorizontalLL1 in element order, and radio options go into one horizontal RadioGroup placed
 * first in playerHorizontalLL2. Radio clicks and the submit button share a one-element array that
 * holds the current choice. Submit sends that choice through the media manager; on success it
 * writes record preferences, notifies the fragment's static listener and dismisses the dialog.
 * Failures show or log the error and stop the progress bar.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.Preferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.models.RecordModel;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.List;

class FormCallback implements MediaCatalogManager.MediaCatalogCallback<FormData> {
    private final ContextThemeWrapper wrapper;
    private final int radioBgSelector;
    private final LinearLayout.LayoutParams radioLayoutParams;
    /**
     * Target path copied into every radio option's RecordModel and sent with the submit request.
     */
    private final String targetPath;
    private final int btnBgSelector;
    private final LinearLayout.LayoutParams layoutParams;
    /**
     * Hidden once a non-empty form has been drawn.
     */
    private final ImageView imageViewIcon;
    private final ProgressBar progressBar;
    private final Resources resources;
    private final AppCompatTextView errorTitle;
    private final LinearLayout playerHorizontalLL1;
    private final LinearLayout playerHorizontalLL2;
    private final TextView alertMessage;
    private final MediaCatalogManager mediaManager;
    private final ActionBottomSheetDialogFragment fragment;

    FormCallback(ActionBottomSheetDialogFragment fragment, Resources resources, LinearLayout.LayoutParams layoutParams, int btnBgSelector, ContextThemeWrapper wrapper, LinearLayout playerHorizontalLL1, TextView alertMessage, String targetPath, LinearLayout.LayoutParams radioLayoutParams, int radioBgSelector, ProgressBar progressBar, MediaCatalogManager mediaManager, LinearLayout playerHorizontalLL2, ImageView imageViewIcon, AppCompatTextView errorTitle) {
        this.fragment = fragment;
        this.resources=resources;
        this.layoutParams=layoutParams;
        this.btnBgSelector=btnBgSelector;
        this.wrapper=wrapper;
        this.playerHorizontalLL1=playerHorizontalLL1;
        this.alertMessage=alertMessage;
        this.targetPath=targetPath;
        this.radioLayoutParams=radioLayoutParams;
        this.radioBgSelector=radioBgSelector;
        this.progressBar=progressBar;
        this.mediaManager=mediaManager;
        this.playerHorizontalLL2=playerHorizontalLL2;
        this.imageViewIcon=imageViewIcon;
        this.errorTitle=errorTitle;
    }

    @Override
    public void onFailure(Error error) {
        // errorTitle is optional; when present it shows the server message.
        if (errorTitle!=null) {
            errorTitle.setText(error.getMessage());
            errorTitle.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            // The spinner is stopped only when a progress bar was passed in.
            fragment.hidShowProgress(false, progressBar);
        }
        NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/form", "NA", "NA", "NA",
                ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
    }

    @Override
    public void onSuccess(FormData formModel) {
        // A detached fragment has no activity to build views with, so the response is dropped and
        // the progress bar is not touched.
        if (fragment.getActivity()==null){
            return;
        }
        List<FormData.FormElement> elements = formModel.getElements();
        // A null or empty element list skips building but still reaches the progress-bar hide at
        // the end.
        if (elements != null) {
            int formElementsSize = elements.size();
            if (formElementsSize > 0) {
                // Counters start at -1 so the pre-increment gives index 0 to the first view, and
                // -1 after the loop means none of that kind was added; for cancel, button, submit,
                // buttonCount ends at 2 with views at 0, 1 and 2.
                int buttonCount = -1;
                int radioButtonCount = -1;
                // A one-element array lets the anonymous listeners below replace the chosen
                // record; it starts as the first radio option.
                final RecordModel[] selectedRecordModel = new RecordModel[1];
                // Collects every radio option in one horizontal row, which is added to the layout
                // only after the loop.
                RadioGroup rg = new RadioGroup(fragment.getActivity()); //create the RadioGroup
                rg.setOrientation(RadioGroup.HORIZONTAL);
                for (int index = 0; index < formElementsSize; index++) {
                    FormData.FormElement formElement = elements.get(index);
                    String fieldType = formElement.getFieldType();
                    // Field types are matched case-insensitively, and a type not listed here adds
                    // nothing.
                    if (fieldType.equalsIgnoreCase("cancel")) {
                        // Cancel uses the local string resource and an empty tag, and its click
                        // only dismisses the dialog.
                        AppCompatButton newButton = fragment.getAppCompatButton(resources.getString(R.string.action_cancel), "", ++buttonCount, layoutParams, btnBgSelector, wrapper);
                        newButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                fragment.dismiss();
                            }
                        });
                        playerHorizontalLL1.addView(newButton, buttonCount);
                    } else if (fieldType.equalsIgnoreCase("label")) {
                        // Each label overwrites the same view, so with several labels the last one
                        // wins.
                        alertMessage.setText(formElement.getData());
                        alertMessage.setVisibility(View.VISIBLE);
                    } else if (fieldType.equalsIgnoreCase("button")) {
                        // The element code becomes the button's tag, which the click handler below
                        // reads.
                        AppCompatButton newButton = fragment.getAppCompatButton(formElement.getData(), formElement.getElementCode(), ++buttonCount, layoutParams, btnBgSelector, wrapper);
                        newButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String tag = (String) view.getTag();
                                // Only "subscribe" and "upgrade" tags act; the listener receives
                                // no view on this path.
                                if (!tag.equalsIgnoreCase("")) {
                                    if (tag.equalsIgnoreCase("subscribe")) {
                                        BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
                                        if (mListener != null) {
                                            mListener.onButtonClicked(null, null, ButtonType.SUBSCRIBE);
                                        }
                                        fragment.dismiss();
                                    } else if (tag.equalsIgnoreCase("upgrade")) {
                                        BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
                                        if (mListener != null) {
                                            mListener.onButtonClicked(null, null, ButtonType.UPGRADE);
                                        }
                                        fragment.dismiss();
                                    }
                                }
                            }
                        });
                        playerHorizontalLL1.addView(newButton, buttonCount);
                    } else if (fieldType.equalsIgnoreCase("radio-button")) {
                        // Incremented first so the first option gets id 0 and group index 0.
                        radioButtonCount++;
                        RecordModel recordModel = new RecordModel();
                        recordModel.setTitle(formElement.getData());
                        recordModel.setElementCode(formElement.getElementCode());
                        recordModel.setValue(formElement.getValue());
                        recordModel.setCode(formElement.getFormCode());
                        recordModel.setTargetPath(targetPath);
                        // The id mirrors the option's position in the group.
                        recordModel.setId(radioButtonCount);

                        // Each option gets its own themed wrapper using the radio button style.
                        View rb = fragment.getAppCompatRadioButton(recordModel, radioLayoutParams, radioBgSelector, new ContextThemeWrapper(fragment.getActivity(), R.style.style_action_radio_button), fragment.getActivity(), resources);

                        // The first option is the default choice, matching the check applied after
                        // the loop.
                        if (radioButtonCount == 0) {
                            selectedRecordModel[0] = recordModel;
                        }

                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) resources.getDimension(R.dimen.margin_default_40));
                        params.setMargins(0, 0, (int) resources.getDimension(R.dimen.card_spacing), 0);
                        // Inserted at its own index, so options keep element order.
                        rg.addView(rb, radioButtonCount, params);
                        rb.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The option's RecordModel is read back from the view tag, so
                                // getAppCompatRadioButton must store it there.
                                RecordModel recordModel = (RecordModel) view.getTag();
                                selectedRecordModel[0] = recordModel;
                            }
                        });

                    } else if (fieldType.equalsIgnoreCase("submit")) {
                        AppCompatButton newButton = fragment.getAppCompatButton(formElement.getData(), formElement.getElementCode(), ++buttonCount, layoutParams, btnBgSelector, wrapper);
                        newButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no radio option in the form there is no choice, so a toast
                                // is shown instead of submitting.
                                if (selectedRecordModel[0] != null) {
                                    fragment.hidShowProgress(true, progressBar);
                                    // Cache is switched off so the submit response is not taken
                                    // from a cached result.
                                    RestAdapter.enableCache(false);
                                    // Captured before the request so the success handler can read
                                    // the submitted value.
                                    String value = selectedRecordModel[0].getValue();
                                    mediaManager.submitFormData(selectedRecordModel[0].getCode(), selectedRecordModel[0].getTargetPath(), selectedRecordModel[0].getElementCode(), value, new MediaCatalogManager.MediaCatalogCallback<String>() {
                                        @Override
                                        public void onSuccess(String response) {
                                            fragment.hidShowProgress(false, progressBar);
                                            // A null response or a detached fragment leaves the
                                            // dialog open once the spinner stops.
                                            if (response != null && fragment.getActivity() != null) {
                                                Preferences preferences = com.evberen.ott.utils.Preferences.instance(fragment.getActivity());
                                                preferences.setBooleanPreference("pref_key_tv_guide_refresh", true);
                                                preferences.setBooleanPreference("pref_key_player_start_record", true);

                                                // The last colon-separated part sets the series
                                                // flag: "a:1:series" gives true, "a:1:single" gives
                                                // false, and a value without ':' leaves the flag
                                                // unchanged.
                                                if (value != null && !value.equalsIgnoreCase("") && value.contains(":")) {
                                                    String[] split = value.split(":");
                                                    String split1 = split[split.length - 1];
                                                    if (split1 == null || split1.equalsIgnoreCase("") || !split1.equalsIgnoreCase("series")) {
                                                        preferences.setBooleanPreference("pref_key_tv_guide_series", false);
                                                    } else {
                                                        preferences.setBooleanPreference("pref_key_tv_guide_series", true);
                                                    }
                                                }
                                                // Always written as "start" on this path, whatever
                                                // the value.
                                                preferences.setStringPreference("pref_key_tv_guide_record_action", "start");

                                                BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
                                                if (mListener != null) {
                                                    // The listener receives the submit button itself
                                                    // with ButtonType.RECORD.
                                                    mListener.onButtonClicked(newButton, null, ButtonType.RECORD);
                                                }
                                                fragment.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                            if (progressBar != null) {
                                                fragment.hidShowProgress(false, progressBar);
                                            }
                                            if (error != null && fragment.getActivity() != null) {
                                                // The error dialog needs both a non-null error and a
                                                // live activity.
                                                ErrorDialogHelper.showError(error, fragment.getActivity(), 0);
                                            }

                                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/form/submit", "NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")) , error.getMessage());

                                        }
                                    });
                                } else if (fragment.getActivity() != null) {
                                    Toast.makeText(fragment.getActivity(), "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        playerHorizontalLL1.addView(newButton, buttonCount);
                    }
                }

                // Both rows are made visible as soon as any button was added.
                if (buttonCount >= 0) {
                    playerHorizontalLL2.setVisibility(View.VISIBLE);
                    playerHorizontalLL1.setVisibility(View.VISIBLE);
                }
                if (radioButtonCount >= 0) {
                    playerHorizontalLL1.setVisibility(View.VISIBLE);
                    playerHorizontalLL2.setVisibility(View.VISIBLE);
                    //------check the first radio button by default
                    RadioButton rb = (RadioButton) rg.getChildAt(0);
                    rb.setChecked(true);
                    // The group goes to index 0, so it sits before any other children of that
                    // layout.
                    playerHorizontalLL2.addView(rg, 0);
                }
                imageViewIcon.setVisibility(View.GONE);
            }
        }
        // Runs for every response that arrives while an activity is attached, including an empty
        // form.
        fragment.hidShowProgress(false, progressBar);
    }
}
