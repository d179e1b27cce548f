/*
 * Renders a server-supplied form inside the action bottom sheet and sends the chosen radio option
 * back through the media manager. onSuccess clears three containers and walks the form elements in
 * order. Each recognized field type becomes a button, a text view or a radio option, placed at the
 * next index of its container by a per-kind counter. The radio options share a one-slot holder,
 * and the submit button reads that holder when clicked and passes its values to submitFormData.
 * After the loop, each container and the shared alert views are shown according to which kinds
 * appeared, and the progress bar is hidden on both the success and the failure path.
 */
package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.view.Gravity;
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
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.List;

/**
 * Holds the views, layout params and identifiers captured from the fragment, so the form can be
 * built once the catalog request returns.
 */
class FormDataCallback implements MediaCatalogManager.MediaCatalogCallback<FormData> {
    private final ActionBottomSheetDialogFragment fragment;
    private final LinearLayout bottomHorizontalLayout;
    private final LinearLayout radioGroupLayout;
    private final LinearLayout upgradeLayout;
    private final Resources resources;
    private final LinearLayout.LayoutParams layoutParams;
    private final int btnBgSelector;
    private final ContextThemeWrapper wrapper;
    private final LinearLayout.LayoutParams subLayoutParams;
    /**
     * Plain "button" elements pass this button's current text to finishPlayer, not the text of the
     * button generated for the element.
     */
    private final AppCompatButton btn;
    /**
     * Copied into every radio option's RecordModel, so it becomes the target path sent on submit.
     */
    private final String finalTargetPath;
    private final LinearLayout.LayoutParams radioLayoutParams;
    private final int radioBgSelector;
    private final ProgressBar progressBar;
    private final MediaCatalogManager mediaManager;
    private final String navigationFragment;
    private final String keyCode;
    private final LinearLayout buttonsHorizontalLayout;
    private final LinearLayout buttonsHorizontalSubLayout;
    private final TextView alertMessage;
    private final TextView alertSubMessage;
    private final ImageView imageViewIcon;
    private final ImageView partnerIcon;
    private final TextView alertSubTitle;
    private final TextView alertSubTitle1;
    private final TextView alertSubTitle2;
    private final AppCompatTextView errorTitle;

    FormDataCallback(ActionBottomSheetDialogFragment fragment, LinearLayout bottomHorizontalLayout,
            LinearLayout radioGroupLayout, LinearLayout upgradeLayout, Resources resources,
            LinearLayout.LayoutParams layoutParams, int btnBgSelector, ContextThemeWrapper wrapper,
            LinearLayout.LayoutParams subLayoutParams, AppCompatButton btn, String finalTargetPath,
            LinearLayout.LayoutParams radioLayoutParams, int radioBgSelector, ProgressBar progressBar,
            MediaCatalogManager mediaManager, String navigationFragment, String keyCode,
            LinearLayout buttonsHorizontalLayout, LinearLayout buttonsHorizontalSubLayout, TextView alertMessage,
            TextView alertSubMessage, ImageView imageViewIcon, ImageView partnerIcon, TextView alertSubTitle,
            TextView alertSubTitle1, TextView alertSubTitle2, AppCompatTextView errorTitle) {
        this.fragment = fragment;
        this.bottomHorizontalLayout = bottomHorizontalLayout;
        this.radioGroupLayout = radioGroupLayout;
        this.upgradeLayout = upgradeLayout;
        this.resources = resources;
        this.layoutParams = layoutParams;
        this.btnBgSelector = btnBgSelector;
        this.wrapper = wrapper;
        this.subLayoutParams = subLayoutParams;
        this.btn = btn;
        this.finalTargetPath = finalTargetPath;
        this.radioLayoutParams = radioLayoutParams;
        this.radioBgSelector = radioBgSelector;
        this.progressBar = progressBar;
        this.mediaManager = mediaManager;
        this.navigationFragment = navigationFragment;
        this.keyCode = keyCode;
        this.buttonsHorizontalLayout = buttonsHorizontalLayout;
        this.buttonsHorizontalSubLayout = buttonsHorizontalSubLayout;
        this.alertMessage = alertMessage;
        this.alertSubMessage = alertSubMessage;
        this.imageViewIcon = imageViewIcon;
        this.partnerIcon = partnerIcon;
        this.alertSubTitle = alertSubTitle;
        this.alertSubTitle1 = alertSubTitle1;
        this.alertSubTitle2 = alertSubTitle2;
        this.errorTitle = errorTitle;
    }

    @Override
    public void onSuccess(final FormData formData) {
        List<FormData.FormElement> formElements = formData.getElements();
        String type;
        String htmlString;
        // The counters start at -1 and are incremented before use, so the first element of a kind
        // gets index 0, and a value still at -1 after the loop means that kind never appeared.
        // Title and label share one counter, and cancel, button and submit share another. For
        // example, [title, label, submit, cancel] ends with title=1 and button=1, with submit at
        // index 0 and cancel at index 1.
        int title = -1;
        int button = -1;
        int radio = -1;
        // If the fragment is detached, the element list is null or the list is empty, nothing is
        // built, but the progress bar is still hidden at the end.
        if (fragment.getActivity() != null && formElements != null) {
            int length = formElements.size();
            if (length > 0) {
                AppCompatButton appCompatButton;
                AppCompatTextView previewTitle;
                // A one-element array lets the anonymous listeners below replace the selection,
                // because they may only capture effectively final locals.
                final RecordModel[] model = new RecordModel[1];
                // A new group is built for each response, and it is attached to radioGroupLayout
                // only if at least one radio option appears.
                final RadioGroup radioGroup = new RadioGroup(fragment.getActivity());
                radioGroup.setOrientation(LinearLayout.VERTICAL);
                radioGroup.setGravity(Gravity.CENTER);

                // Clear any previously rendered form
                bottomHorizontalLayout.removeAllViewsInLayout();
                radioGroupLayout.removeAllViewsInLayout();
                upgradeLayout.removeAllViewsInLayout();
                for (int i = 0; i < length; i++) {
                    FormData.FormElement formElement = formElements.get(i);
                    // The type is compared case-insensitively, and types that match no branch are
                    // skipped without moving any counter. A null type throws a
                    // NullPointerException here.
                    type = formElement.getFieldType();
                    if (type.equalsIgnoreCase("cancel")) {
                        button++;
                        // Cancel always uses the localized cancel string and an empty element
                        // code, and it ignores the element's own data.
                        appCompatButton = fragment.getAppCompatButton(resources.getString(R.string.action_cancel), "", button, layoutParams, btnBgSelector, wrapper);
                        appCompatButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                fragment.dismiss();
                            }
                        });
                        // Because the layout was cleared and the counter is shared with button and
                        // submit, each index equals the current child count, so buttons keep their
                        // order in the form.
                        bottomHorizontalLayout.addView(appCompatButton, button);
                    } else if (type.equalsIgnoreCase("title")) {
                        title++;

                        htmlString = formElement.getData();
                        // Titles and labels both go into upgradeLayout at the shared title index.
                        // They differ only in style and in the final boolean flag.
                        previewTitle = fragment.getAppCompatTextView(htmlString, title, subLayoutParams, new ContextThemeWrapper(fragment.getActivity(), R.style.style_rendering_text_title), true);
                        upgradeLayout.addView(previewTitle, title);
                    } else if (type.equalsIgnoreCase("label")) {
                        title++;
                        htmlString = formElement.getData();
                        previewTitle = fragment.getAppCompatTextView(htmlString, title, subLayoutParams, new ContextThemeWrapper(fragment.getActivity(), R.style.style_rendering_text_description), false);
                        upgradeLayout.addView(previewTitle, title);
                    } else if (type.equalsIgnoreCase("button")) {
                        button++;
                        String title1 = formElement.getData();
                        // Unlike cancel, this button is labelled with the element's data and
                        // carries its element code.
                        appCompatButton = fragment.getAppCompatButton(title1, formElement.getElementCode(), button, layoutParams, btnBgSelector, wrapper);
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes through finishPlayer and submits nothing to the server.
                                fragment.finishPlayer(btn.getText().toString());
                            }
                        });
                        bottomHorizontalLayout.addView(appCompatButton, button);
                    } else if (type.equalsIgnoreCase("radio-button")) {
                        radio++;
                        // The model carries everything the submit call needs: the form code, the
                        // element code, the value and the target path.
                        RecordModel recordModel = new RecordModel();
                        String title1 = formElement.getData();
                        recordModel.setTitle(title1);
                        recordModel.setElementCode(formElement.getElementCode());
                        recordModel.setValue(formElement.getValue());
                        recordModel.setCode(formElement.getFormCode());
                        recordModel.setTargetPath(finalTargetPath);
                        // IDs follow form order among the radio options only: 0, 1, 2 and so on.
                        recordModel.setId(radio);
                        View radioButton = fragment.getAppCompatRadioButton(recordModel, radioLayoutParams, radioBgSelector, new ContextThemeWrapper(fragment.getActivity(), R.style.style_action_radio_button), fragment.getActivity(), resources);
                        // Submit reads model[0], which starts with the first radio option and
                        // follows the option the user clicks.
                        if (radio == 0) {
                            model[0] = recordModel;
                        }
                        // Each option fills the width at a fixed margin_default_40 height, with
                        // card_images_marginStart above and below.
                        RadioGroup.LayoutParams layoutParamsRadio = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) resources.getDimension(R.dimen.margin_default_40));
                        layoutParamsRadio.setMargins(0, (int) resources.getDimension(R.dimen.card_images_marginStart), 0, (int) resources.getDimension(R.dimen.card_images_marginStart));
                        radioGroup.addView(radioButton, radio, layoutParamsRadio);
                        radioButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // A click on an option makes it the one that submit will send.
                                model[0] = recordModel;
                            }

                        });
                    } else if (type.equalsIgnoreCase("submit")) {
                        button++;
                        String title1 = formElement.getData();
                        appCompatButton = fragment.getAppCompatButton(title1, formElement.getElementCode(), button, layoutParams, btnBgSelector, wrapper);
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The holder is read at click time, so submit sends the option
                                // last clicked, or the first option if none was clicked.
                                final RecordModel m = model[0];
                                // m is null only when the form had no radio option. In that case a
                                // toast is shown instead of a request.
                                if (m != null) {
                                    // Show progress
                                    fragment.hidShowProgress(true, progressBar);
                                    // Disable caching
                                    RestAdapter.enableCache(false);
                                    String value = m.getValue();
                                    // The model's code is passed as the form code, along with its
                                    // target path, element code and value.
                                    mediaManager.submitFormData(m.getCode(), m.getTargetPath(), m.getElementCode(), value, new MediaCatalogManager.MediaCatalogCallback<String>() {
                                        @Override
                                        public void onSuccess(String success) {
                                            // Hide progress
                                            fragment.hidShowProgress(false, progressBar);
                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                            // Hide progress
                                            fragment.hidShowProgress(false, progressBar);
                                            // A failed submit is logged against "/form-submit"
                                            // with the formatted error, and the user is shown no
                                            // message.
                                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API",
                                                    "/form-submit",
                                                    "NA",
                                                    "NA",
                                                    "NA",
                                                    ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                        }
                                    });
                                } else {
                                    // The toast needs an attached activity for its context, so it
                                    // is skipped after detach.
                                    if (fragment.getActivity() != null) {
                                        Toast.makeText(fragment.getActivity(), "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        bottomHorizontalLayout.addView(appCompatButton, button);
                    }
                }


                // Each kind that appeared shows its own container plus the same shared alert
                // views. If no recognized element appeared, no visibility is changed here.
                if (title >= 0) {
                    upgradeLayout.setVisibility(View.VISIBLE);

                    buttonsHorizontalLayout.setVisibility(View.VISIBLE);

                    alertSubMessage.setVisibility(View.VISIBLE);
                    alertMessage.setVisibility(View.VISIBLE);
                    alertSubTitle.setVisibility(View.VISIBLE);
                    imageViewIcon.setVisibility(View.VISIBLE);
                }
                if (button >= 0) {
                    bottomHorizontalLayout.setVisibility(View.VISIBLE);

                    buttonsHorizontalLayout.setVisibility(View.VISIBLE);

                    alertSubMessage.setVisibility(View.VISIBLE);
                    alertMessage.setVisibility(View.VISIBLE);
                    alertSubTitle.setVisibility(View.VISIBLE);
                    imageViewIcon.setVisibility(View.VISIBLE);
                }
                if (radio >= 0) {
                    radioGroupLayout.setVisibility(View.VISIBLE);

                    buttonsHorizontalLayout.setVisibility(View.VISIBLE);

                    alertSubMessage.setVisibility(View.VISIBLE);
                    alertMessage.setVisibility(View.VISIBLE);
                    alertSubTitle.setVisibility(View.VISIBLE);
                    imageViewIcon.setVisibility(View.VISIBLE);
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    // The group is attached only after all options are added, at the top of
                    // radioGroupLayout.
                    radioGroupLayout.addView(radioGroup, 0);
                }
            }
        }

        // Hide progress
        fragment.hidShowProgress(false, progressBar);
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        // Hide progress
        if (progressBar != null) {
            // Only the request's progress bar is hidden, and the error is not shown to the user.
            fragment.hidShowProgress(false, progressBar);
        }
        // The failure is logged against the form-fetch endpoint, which keeps it apart from submit
        // failures logged under "/form-submit".
        NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API",
                "/service/api/v1/form",
                "NA",
                "NA", "NA",
                ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }
}
