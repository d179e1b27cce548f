package com.vallevel.rbtsdkui.bottomsheet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.util.ArtistPickerDialog;
import com.vallevel.rbtsdkui.util.FontUtils;
import com.vallevel.rbtsdkui.util.NameTuneLanguagePickerDialog;

import java.util.ArrayList;

/**
 * Bottom sheet for creating a name tune.
 * This class handles the UI and logic for creating a name tune, including user input and API interaction.
 */
public class CreateNameTuneBSFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Listener for communicating results back to the parent fragment.
     */
    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> resultListener;

    /**
     * The search query used for creating the name tune.
     */
    public String searchQuery;

    /**
     * List of available voice options.
     */
    public ArrayList voiceOptions;

    /**
     * UI elements for displaying information.
     */
    public TextView infoText;
    public TextView voiceText;
    public TextView languageText;

    /**
     * Layouts for picking artist and language.
     */
    public RelativeLayout artistPickerLayout;
    public RelativeLayout languagePickerLayout;

    /**
     * Dialogs for picking artist and language.
     */
    public ArtistPickerDialog artistPickerDialog;
    public NameTuneLanguagePickerDialog languagePickerDialog;

    /**
     * EditText for the name tune input.
     */
    public EditText nameEditText;

    /**
     * Selected voice and language.
     */
    public String selectedVoice;
    public String selectedLanguage;

    /**
     * List of language options.
     */
    public ArrayList languageOptions;

    /**
     * Indices of the selected voice and language.
     */
    public int selectedVoiceIndex;
    public int selectedLanguageIndex;

    /**
     * Progress dialog to indicate loading state.
     */
    public ProgressDialog progressDialog;

    /**
     * Handles arguments passed to the fragment.
     *
     * @param args The arguments bundle.
     */
    @Override
    public final void handleArguments(Bundle args) {
        // With no arguments bundle, searchQuery stays null and is later displayed as null.
        if (args != null) {
            searchQuery = args.getString("key:search-query");
            args.getString("key:search-language");
        }

        // Initialize voice options and set default selected voice.
        voiceOptions = new ArrayList();
        voiceOptions.add("Male");
        voiceOptions.add("Female");
        selectedVoiceIndex = 0;
        selectedVoice = (String) voiceOptions.get(selectedVoiceIndex);

        // The language list comes from the name-tune config, and its first entry is the default.
        languageOptions = new ArrayList<>();
        AppManager.getInstance().getRbtConnector();
        languageOptions.addAll(AppConfigDataManipulator.getNameTuneConfig());
        selectedLanguageIndex = 0;
        // This needs at least one configured language, because an empty config list makes get(0)
        // throw.
        selectedLanguage = (String) languageOptions.get(selectedLanguageIndex);
    }

    /**
     * Initializes the views in the fragment.
     *
     * @param parentView The parent view of the fragment.
     */
    @Override
    public final void initViews(View parentView) {
        // Every view looked up here must exist in fragment_create_name_tune_bs, or the listener
        // calls below throw.
        infoText = parentView.findViewById(R.id.create_nametune_info_1);

        // Set up listener for the create name tune button.
        TextView btn = parentView.findViewById(R.id.create_name_tune_btn);
        btn.setOnClickListener(this);

        voiceText = parentView.findViewById(R.id.voice_text);
        languageText = parentView.findViewById(R.id.language_text);

        artistPickerLayout = parentView.findViewById(R.id.artist_picker_layout);
        languagePickerLayout = parentView.findViewById(R.id.language_picker_layout);

        artistPickerLayout.setOnClickListener(this);
        languagePickerLayout.setOnClickListener(this);

        nameEditText = parentView.findViewById(R.id.name_tune_edit_text);
        // The name field gets the medium font to match the rest of the sheet's styling.
        FontUtils.setMediumFont(getContext(), nameEditText);
    }

    /**
     * Initializes data for the fragment. No data initialization is performed here.
     */
    @Override
    public final void initData() {
    }

    /**
     * Handles click events on the view.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        // Each tap builds a new dialog, opened at the current index so the last choice shows as
        // selected.
        if (view.getId() == R.id.artist_picker_layout){
            artistPickerDialog = new ArtistPickerDialog(getContext(),voiceOptions, selectedVoiceIndex, new ArtistPickerDialog.IArtistPickerListener() {
                @Override
                public void onPicked(int index) {
                    // The dialog closes on every pick, but state and label change only when a
                    // different index is chosen.
                    artistPickerDialog.dismiss();
                    if(selectedVoiceIndex!=index){
                        selectedVoiceIndex = index;
                        selectedVoice = (String) voiceOptions.get(selectedVoiceIndex);

                        voiceText.setText(selectedVoice);
                    }
                }
            });
            artistPickerDialog.show();
        }


        // This is chained to the create-button branch, not the artist branch; view ids differ, so
        // at most one branch runs per click.
        if(view.getId() == R.id.language_picker_layout){
            languagePickerDialog = new NameTuneLanguagePickerDialog(getContext(),languageOptions, selectedLanguageIndex, new NameTuneLanguagePickerDialog.ILanguagePickerListener() {
                @Override
                public void onLanguageSelected(int index) {
                    languagePickerDialog.dismiss();
                    if(selectedLanguageIndex!=index){
                        selectedLanguageIndex = index;
                        selectedLanguage = (String) languageOptions.get(selectedLanguageIndex);

                        languageText.setText(selectedLanguage);
                    }
                }
            });
            languagePickerDialog.show();
        }
        else if (view.getId() == R.id.create_name_tune_btn) {

            // The loading dialog is created once and reused on later taps. It is not cancelable,
            // so it stays up until the callback dismisses it.
            if(progressDialog==null){
                progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
                progressDialog.setCancelable(false);
            }

            progressDialog.show();
            // The request sends the name currently in the edit field together with the selected
            // language and voice.
            AppManager.getInstance().getRbtConnector().createNameTune(nameEditText.getText().toString(), selectedLanguage, selectedVoice,
                    new AppBaselineCallback<String>() {
                        @Override
                        public void success(String responseData) {

                            // The callback can arrive after the fragment has detached. getString
                            // and getBaseActivity need it attached, so detached results are
                            // dropped.
                            if (!isAdded()) return;
                            if(progressDialog==null){
                                progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.dismiss();
                            getBaseActivity().showInfoMessage(getString(R.string.create_name_tune_success));

                            // Success is reported through onCancel with a null DTO, and the
                            // hosting sheet responds by dismissing itself.
                            if (resultListener != null) {
                                resultListener.onCancel(CreateNameTuneBSFragment.this, null);
                            }

                        }

                        @Override
                        public void failure(String errorMessage) {
                            // Failures are dropped after detach, the same as success; otherwise
                            // the server's message is shown as-is.
                            if (!isAdded()) return;
                            if(progressDialog==null){
                                progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.dismiss();
                            getBaseActivity().showInfoMessage(errorMessage);
                        }
                    });
        }
    }

    /**
     * Returns the name of the screen for screen tracking purposes.
     *
     * @return The name of the screen.
     */
    @NonNull
    @Override
    public final String provideScreenName() {
        // Screen tracking uses this literal, so renaming the class does not change the tracked
        // name.
        return "CreateNameTuneBSFragment";
    }

    /**
     * Returns the layout ID for this fragment.
     *
     * @return The layout ID.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_create_name_tune_bs;
    }

    /**
     * Sets up the views with the necessary data.
     *
     * @param parentView The parent view of the fragment.
     */
    @Override
    public final void setupViews(View parentView) {
        // The info text embeds searchQuery through the format arguments of create_name_tune_info1.
        String formattedString = String.format(getResources().getString(R.string.create_name_tune_info1), searchQuery);
        infoText.setText(formattedString);

        voiceText.setText(selectedVoice);
        languageText.setText(selectedLanguage);

        // The edit field is prefilled with the query; the create request sends its current text.
        nameEditText.setText(searchQuery);
    }

    /**
     * Empty holder class for showcase purposes.
     */
    public abstract class ShowcaseHolder {
    }
}
