/*
 * Binds each LanguageDTO to a grid row showing its locale and display names and a check icon that
 * shows whether its code is in selectedLanguageCodes. The constructor stores the caller's lists
 * directly rather than copying them, so selection changes made by the listener appear on the next
 * bind. A tap on a row's data container does not change state here: it forwards that row's
 * language code to languageSelectionListener, which decides the new selection and triggers the
 * refresh.
 */
package com.vallevel.rbtsdkui.tunelang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.listener.AppLanguageSelectionListener;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class TuneLanguageAdapter extends RecyclerView.Adapter {
    public final List<LanguageDTO> languageDTOs;
    public final Context context;
    /**
     * Owned by the caller and only read here; membership of a row's language code decides that
     * row's check icon.
     */
    public final List<String> selectedLanguageCodes;
    public final AppLanguageSelectionListener languageSelectionListener;

    public TuneLanguageAdapter(BaseActivity context, ArrayList<LanguageDTO> languageDTOs,
                               ArrayList<String> selectedLanguageCodes,
                               AppLanguageSelectionListener languageSelectionListener) {
        this.context = context;
        this.languageDTOs = languageDTOs;
        this.selectedLanguageCodes = selectedLanguageCodes;
        this.languageSelectionListener = languageSelectionListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.layout_language_labeled_view, parent,
                false);
        return new TuneLanguageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a TuneLanguageViewHolder for every
        // view type.
        TuneLanguageViewHolder tuneLanguageViewHolder = (TuneLanguageViewHolder) holder;
        TextView localNameView = TuneLanguageViewHolder.getLocalNameView(tuneLanguageViewHolder);
        TextView displayNameView = TuneLanguageViewHolder.getDisplayNameView(tuneLanguageViewHolder);
        LinearLayout dataContainer = TuneLanguageViewHolder.getDataContainer(tuneLanguageViewHolder);
        AppCompatImageView checkIcon = ((TuneLanguageViewHolder) holder).checkIcon;
        localNameView.setText(languageDTOs.get(position).getLanguageLocaleName());
        displayNameView.setText(languageDTOs.get(position).getLanguageDisplayName());
        // Both branches set a drawable, so a recycled row never keeps the check state of the row
        // it showed before.
        if (selectedLanguageCodes.contains(languageDTOs.get(position).getLanguageCode())) {
            checkIcon.setImageDrawable(WidgetUtils.getThemedDrawable(R.drawable.ic_check_selected, checkIcon.getContext()));
        } else {
            checkIcon.setImageDrawable(WidgetUtils.getThemedDrawable(R.drawable.ic_check_non_selection, checkIcon.getContext()));
        }
        // Each bind sets a new click listener, replacing the one left from the row's previous
        // position.
        dataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the code at the position captured when this row was bound.
                languageSelectionListener.onLanguageSelected(languageDTOs.get(position).getLanguageCode());
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The row count follows languageDTOs, so the grid is empty when the config map had no
        // entries.
        return languageDTOs.size();
    }

    /**
     * Looks up the four row views once per inflation so that binds avoid repeated findViewById
     * calls; the ids must exist in layout_language_labeled_view or the fields are null.
     */
    public static class TuneLanguageViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView checkIcon;
        public final TextView localNameView;
        public final TextView displayNameView;
        public final LinearLayout dataContainer;

        public TuneLanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
            localNameView = itemView.findViewById(R.id.tv_local_name);
            displayNameView = itemView.findViewById(R.id.tv_display_name);
            dataContainer = itemView.findViewById(R.id.layout_data_container_labeled);
        }

        /**
         * These static accessors return the holder's fields; onBindViewHolder uses them for three
         * of the views and reads checkIcon directly.
         */
        public static TextView getLocalNameView(TuneLanguageViewHolder tuneLanguageViewHolder) {
            return tuneLanguageViewHolder.localNameView;
        }

        public static TextView getDisplayNameView(TuneLanguageViewHolder tuneLanguageViewHolder) {
            return tuneLanguageViewHolder.displayNameView;
        }

        public static LinearLayout getDataContainer(TuneLanguageViewHolder tuneLanguageViewHolder) {
            return tuneLanguageViewHolder.dataContainer;
        }
    }
}
