/*
 * Renders a form card with a title, a subtitle, a set of selectable chips, a submit button and a
 * hidden cancel icon. setFormContent must come before bind, which reads the cached rows. bind
 * scans the form elements for texts, options and the button's content code. It then builds one
 * chip per option, with booleanArrayList holding each chip's selected flag by index. Chip clicks
 * end in handleChipClick, which toggles flags and styling and enforces a maximum in multi-select
 * mode. Submit joins the selected texts and posts them through the media manager. On success it
 * reports action 143 through callbacks and logs an analytics event.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.google.android.material.chip.ChipGroup;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.FormContent;

import java.util.ArrayList;
import java.util.List;

@EpoxyModelClass
public class FormContentPosterModel extends EpoxyModelWithHolder<FormContentPosterModel.FormContentPosterHolder> {
    /**
     * Cached by setFormContent. While null, bind skips the element scan and builds no chips.
     */
    private List<FormContent.FormRow> formContentRowsList;
    private FormContent formContent;
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public AdapterCallbacks callbacks;
    @EpoxyAttribute
    public int parentViewType, carouselPosition, position;
    @EpoxyAttribute
    public String carouselTitle,tab;


    public Preferences preference;
    private List<String> availableLangList = new ArrayList<>();
    /**
     * One selected flag per chip. The list index equals the chip's view id and tag, which is how
     * the submit handler and handleChipClick find chips.
     */
    public ArrayList<Boolean> booleanArrayList = new ArrayList<>();
    public String targetPath = null;
    /**
     * Set from a button element that has a non-empty content code, with later ones overwriting
     * earlier. Submit uses it as the key and to pick the response path.
     */
    private String contentCode = null;

    public void setFormContent(FormContent formContent) {
        this.formContent = formContent;
        // formContent must be non-null here, because getFormRows is called on it directly.
        formContentRowsList = formContent.getFormRows();
    }

    private boolean isMultipleSelection() {
        // A null flag from the server counts as single selection.
        return Boolean.TRUE.equals(formContent.getIsMultipleSelection());
    }

    @Override
    public FormContentPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new FormContentPosterHolder(parentViewType);
    }

    @Override
    public void unbind(FormContentPosterHolder holder) {
        super.unbind(holder);
        // Detaches listeners and removes the chips so a recycled view keeps nothing that refers to
        // this model's selection state.
        holder.submit.setOnClickListener(null);
        holder.chipGroup.setOnCheckedChangeListener(null);
        holder.chipGroup.removeAllViews();
    }

    @Override
    public void bind(FormContentPosterHolder holder) {
        holder.submit.setVisibility(View.VISIBLE);
        preference = Preferences.instance(holder.submit.getContext());
        // Falls back to 0 when the configuration has no value. With 0 in multi-select mode, every
        // new selection is refused, because the selected count is always at least 0.
        int languageMaxCount;
        if (APIUtils.getUtilAppConfigurations(holder.submit.getContext()).getLanguageMaxCount() != null) {
            languageMaxCount = APIUtils.getUtilAppConfigurations(holder.submit.getContext()).getLanguageMaxCount();
        } else {
            languageMaxCount = 0;
        }
        String[] title = null;
        Typeface typeface = Typeface.createFromAsset(holder.submit.getContext().getAssets(), "fonts/FontStyle-Regular.ttf");

        if (formContentRowsList != null) {
            for (FormContent.FormRow formContentRow : formContentRowsList) {
                if (formContentRow != null) {
                    // Matches elements by type and subtype, ignoring case. If several elements
                    // match the same kind, the last one wins.
                    for (FormContent.FormContentElement formContentElement : formContentRow.getFormContentElements()) {
                        if (formContentElement.getElementType() != null && formContentElement.getElementType().equalsIgnoreCase("text") && formContentElement.getElementSubType() != null && formContentElement.getElementSubType().equalsIgnoreCase("title") && !TextUtils.isEmpty(formContentElement.getExpression())) {
                            holder.title.setText(formContentElement.getExpression());
                        } else if (formContentElement.getElementType() != null && formContentElement.getElementType().equalsIgnoreCase("description") && formContentElement.getElementSubType() != null && formContentElement.getElementSubType().equalsIgnoreCase("subtitle") && !TextUtils.isEmpty(formContentElement.getExpression())) {
                            holder.subtitle.setText(formContentElement.getExpression());
                        } else if (formContentElement.getElementType() != null && formContentElement.getElementType().equalsIgnoreCase("options") && formContentElement.getElementSubType() != null && formContentElement.getElementSubType().equalsIgnoreCase("options") && !TextUtils.isEmpty(formContentElement.getExpression())) {
                            // The options expression is comma-separated. For example,
                            // "Hindi,Tamil" gives two chips with indexes 0 and 1.
                            title = formContentElement.getExpression().split(",");
                        } else if (formContentElement.getElementType() != null && formContentElement.getElementType().equalsIgnoreCase("button") && !TextUtils.isEmpty(formContentElement.getExpression())) {
                            holder.submit.setText(formContentElement.getExpression());
                        }
                        // A separate if statement, so one button element can supply both the
                        // submit label and the content code.
                        if (formContentElement.getElementType() != null && formContentElement.getElementType().equalsIgnoreCase("button") && !TextUtils.isEmpty(formContentElement.getContentCode())) {
                            contentCode = formContentElement.getContentCode();
                        }
                    }
                }
            }
        }

        // Now create Chips and add those to the Chip Group.

        if (title != null && title.length > 0) {
            // Flags and chips are reset together so the chip indexes and flag indexes stay aligned
            // from 0.
            booleanArrayList.clear();
            holder.chipGroup.removeAllViews();
            for (int index = 0; index < title.length; index++) {
                availableLangList.add(title[index]);

                View chip = LayoutInflater.from(holder.chipGroup.getContext()).inflate(R.layout.custom_chip_layout, holder.chipGroup, false);
                TextView textView = chip.findViewById(R.id.custom_text);
                textView.setTypeface(typeface);
                ImageView icon = chip.findViewById(R.id.custom_icon);
                textView.setText(title[index]);

                // Multi-select shows a check icon per chip and turns off the group's single
                // selection. Single-select hides the icon.
                if (formContent != null && isMultipleSelection()) {
                    icon.setVisibility(View.VISIBLE);
                    holder.chipGroup.setSingleSelection(false);
                } else {
                    holder.chipGroup.setSingleSelection(true);
                    icon.setVisibility(View.GONE);
                }
                // Id and tag are both the index. The submit handler looks chips up by id, and
                // handleChipClick reads the tag.
                chip.setId(index);
                chip.setTag(index);

                chip.setClickable(true);
                chip.setBackground(holder.chipGroup.getContext().getDrawable(R.drawable.chip_group_border));

                // Every chip starts unselected, so the flag count always equals the chip count.
                booleanArrayList.add(false);
                int finalLanguageMaxCount = languageMaxCount;
                chip.setOnClickListener(new ChipClickListener(this,finalLanguageMaxCount, chip, icon, textView, typeface, holder));

                holder.chipGroup.addView(chip);
            }
            holder.chipGroup.invalidate();
        }

        // Walks the flags in index order. In single mode the last selected text is kept. In multi
        // mode the first text goes through SiteUrlBuilder, and each later one is appended after a
        // comma.
        holder.submit.setOnClickListener(view -> {
            if (booleanArrayList != null) {
                String selectedData = "";
                for (int i = 0; i < booleanArrayList.size(); i++) {
                    if (booleanArrayList.get(i)) {
                        View chip = holder.chipGroup.findViewById(i);
                        if (chip != null) {
                            TextView textView = chip.findViewById(R.id.custom_text);
                            if (!isMultipleSelection()) {
                                selectedData = textView.getText().toString();
                            } else {
                                if (!TextUtils.isEmpty(selectedData)) {
                                    selectedData += "," + textView.getText().toString();
                                } else {
                                    selectedData += SiteUrlBuilder.newBuilder(selectedData).append(textView.getText().toString()).toString();
                                }
                            }
                        }
                    }
                }

                if (!selectedData.isEmpty()) {
                    // Defaults to "displayLanguage". It switches to "ageGroup" only when
                    // contentCode is "user_age_group" in any letter case, and a null contentCode
                    // keeps the default.
                    String responsePath = "displayLanguage";
                    if ("user_age_group".equalsIgnoreCase(contentCode)) {
                        responsePath = "ageGroup";
                    }
                    String finalData = selectedData;
                    APIUtils.getmMediaManager(holder.submit.getContext()).submitData(contentCode, "", responsePath, selectedData, new MediaCatalogManager.MediaCatalogCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Action 143 with true reports a completed submission to the host.
                            // Analytics receives the joined selection and the button label.
                            callbacks.onActionItemClicked(null, carouselPosition, null, 143, true);
                            clickEvent("na",finalData,holder.submit.getText().toString(),"Carousel",isMultipleSelection());
                            Toast.makeText(holder.submit.getContext(), s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            Toast.makeText(holder.submit.getContext(), "fail", Toast.LENGTH_SHORT).show();
                            // Shows a short failure toast and logs the error with the submit
                            // endpoint path and the formatted error.
                            NavigationUtils.logKibanaError("FormContentPosterModel", "API", "/service/api/v1/submit/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                        }
                    });
                } else {
                    // Nothing is sent when no chip is selected.
                    Toast.makeText(holder.submit.getContext(), "please select at-least one", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The cancel icon is hidden but still wired. If shown, its click reports action 143 with
        // false and sends a close analytics event.
        holder.cancelIcon.setVisibility(View.GONE);
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.onActionItemClicked(null, carouselPosition, null, 143, false);
                clickEvent("","","close","Carousel",formContent.getIsMultipleSelection());
            }
        });
    }

    /**
     * Multi-select forms send the preferred-language event, including the tab. Single-select forms
     * send the age-selection event with the chosen text and button name.
     */
    public void clickEvent(String label, String prefLanguagesText, String buttonName, String mWidgetPosition, boolean isMultiSelection) {
        if(isMultiSelection){
            CleverTap.moviesEventPreferedLanguage(label,prefLanguagesText,buttonName,mWidgetPosition,tab);
        }else {
            CleverTap.moviesEventAgeSelection(prefLanguagesText,buttonName);
        }
    }

/**
 * Holds the card's views, which bindView looks up once per inflated layout. It also keeps the
 * parent view type passed when the holder is created.
 */
public static class FormContentPosterHolder extends EpoxyHolder {
    public AppCompatButton submit;
    public TextView title, subtitle;
    public View cardView;
    public ImageView cancelIcon;
    public int parentViewType;
    public ChipGroup chipGroup;

    public FormContentPosterHolder(int parentViewType) {
        this.parentViewType = parentViewType;
    }

    @Override
    public void bindView(@NonNull View itemView) {
        cardView = itemView.findViewById(R.id.poster_root);
        title = itemView.findViewById(R.id.header);
        subtitle = itemView.findViewById(R.id.list_header);
        cancelIcon = itemView.findViewById(R.id.cancel_icon);
        chipGroup = itemView.findViewById(R.id.chip_group);

        submit = itemView.findViewById(R.id.submit);

    }
}

/**
 * Counts the true flags, that is, the number of chips currently selected.
 */
private int getSelectedChipCount() {
    int count = 0;
    for (boolean chipState : booleanArrayList) {
        if (chipState) {
            count++;
        }
    }
    return count;
}

    @Override
    public void bind(FormContentPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.form_content_poster;
    }

    /**
     * A static entry point that takes the model explicitly and delegates to its private click
     * handling.
     */
    public static void onChipClicked(FormContentPosterModel formContentPosterModel, int languageMaxCount, View chip, ImageView icon, TextView textView, Typeface typeface, FormContentPosterHolder holder, View view) {
        formContentPosterModel.handleChipClick(languageMaxCount, chip, icon, textView, typeface, holder, view);
    }

    private void handleChipClick(int languageMaxCount, View chip, ImageView icon, TextView textView, Typeface typeface, FormContentPosterHolder holder, View view) {
        // The tag gives the chip index. isCurrentlySelected is the state after this click, so true
        // means the click selects the chip.
        int currentIndex = (int) view.getTag();
        boolean isCurrentlySelected = !booleanArrayList.get(currentIndex);

        // The limit applies only to new selections in multi-select mode, and deselecting is always
        // allowed. For example, with a maximum of 3 and 3 chips already selected, a fourth is
        // refused. The toast then shows the configured text with {LANGUAGE_MAX_COUNT} replaced by
        // 3, or an empty string if no text is configured.
        if (isMultipleSelection() && isCurrentlySelected && getSelectedChipCount() >= languageMaxCount) {
            Toast.makeText(chip.getContext(),
                    APIUtils.getUtilAppConfigurations(chip.getContext()).getLanguageSelectionText() != null ?
                            APIUtils.getUtilAppConfigurations(chip.getContext()).getLanguageSelectionText()
                                    .replace("{LANGUAGE_MAX_COUNT}", languageMaxCount + "") : "",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is stored before styling. A selected chip gets black text and the
        // chip_group_unselected background, and a deselected one gets white60 text and the border
        // background.
        booleanArrayList.set(currentIndex, isCurrentlySelected);
        if (formContent != null && isMultipleSelection()) {
            icon.setImageResource(isCurrentlySelected ? R.drawable.chip_check : R.drawable.chip_uncheck);
        }

        textView.setTextColor(isCurrentlySelected ? OTTApplication.context.getResources().getColor(R.color.black)
                : OTTApplication.context.getResources().getColor(R.color.white60));
        textView.setTypeface(typeface);
        chip.setBackgroundResource(isCurrentlySelected ? R.drawable.chip_group_unselected : R.drawable.chip_group_border);

        // In single mode, every other chip's flag is cleared and its style reset, so at most one
        // flag stays true.
        if (!isMultipleSelection()) {
            for (int j = 0; j < booleanArrayList.size(); j++) {
                if (j != currentIndex) {
                    booleanArrayList.set(j, false);
                    View otherChip = holder.chipGroup.findViewById(j);
                    if (otherChip != null) {
                        TextView otherTextView = otherChip.findViewById(R.id.custom_text);
                        ImageView otherIcon = otherChip.findViewById(R.id.custom_icon);
                        if (isMultipleSelection()) {
                            otherIcon.setImageResource(0);
                        }
                        otherTextView.setTextColor(OTTApplication.context.getResources().getColor(R.color.white60));
                        otherTextView.setTypeface(typeface);
                        otherChip.setBackgroundResource(R.drawable.chip_group_border);
                    }
                }
            }
        }
    }
}
