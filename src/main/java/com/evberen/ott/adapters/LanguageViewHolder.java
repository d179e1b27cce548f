/*
 * Holds the views of one language row. When the row is tapped, it flips the selected flag of the
 * matching ContentLanguage and reports the position and language to the listener. The list passed
 * in is kept by reference as an ArrayList, so a flag change shows in the caller's list.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.List;

public class LanguageViewHolder extends RecyclerView.ViewHolder {

    public AppCompatCheckBox langCheckbox;
    public TextView langNameTV, tvDisplayName;
    public RelativeLayout lang_btn_layout;
    public ArrayList<ContentLanguage> languagesList = new ArrayList<>();

    public LanguageViewHolder(View itemView, ItemClickListener clickListener, List languagesList) {
        super(itemView);

        lang_btn_layout = itemView.findViewById(R.id.lang_btn_layout);
        langNameTV = itemView.findViewById(R.id.languageTV);
        tvDisplayName = itemView.findViewById(R.id.tvDisplayName);
        langCheckbox = itemView.findViewById(R.id.language_checkBox);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.languagesList = (ArrayList<ContentLanguage>) languagesList;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit check runs first. When it returns true, a toast is shown and neither
                // the flag nor the listener is touched.
                if (isLanguageSelectionLimitReached(getAdapterPosition())) {
                    Toast.makeText(view.getContext(), "You can select only max 4", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getAdapterPosition gives -1 while the holder is unbound or being removed, so
                // such a tap changes no flag and calls no listener.
                if (getAdapterPosition() >= 0) {
                    ContentLanguage language = (ContentLanguage) languagesList.get(getAdapterPosition());
                    getLanguagesList().get(getAdapterPosition()).setIsSelected(!language.getIsSelected());
                }
                if (clickListener != null && getAdapterPosition() >= 0) {
                    clickListener.onClick(getAdapterPosition(), languagesList.get(getAdapterPosition()));
                }
            }
        });

    }

    /**
     * A language that is already selected is never counted against the limit, so it can always be
     * deselected. For an unselected one, the selected languages in the list are counted.
     */
    public boolean isLanguageSelectionLimitReached(int adapterPosition) {
        if (getAdapterPosition() >= 0) {
            ContentLanguage language = languagesList.get(getAdapterPosition());
            if (language.getIsSelected()) {
                return false;
            }

            int selectedCount = 0;
            for (int i = 0; i < languagesList.size(); i++) {
                ContentLanguage lang = languagesList.get(i);
                if (lang.getIsSelected()) {
                    ++selectedCount;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Returns the same list the holder keeps, so changes through it reach the caller's list.
     */
    public ArrayList<ContentLanguage> getLanguagesList() {
        return languagesList;
    }
}
