/*
 * RecyclerView adapter that inflates app_language_cell rows and wraps each one in
 * AppLanguageViewHolder, which exposes the row's radio button for binding.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;

public class AppLanguageAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.app_language_cell, parent, false);
        return new AppLanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppLanguageViewHolder, whatever
        // the view type.
        AppLanguageViewHolder mainHolder = (AppLanguageViewHolder) holder;
        RadioButton checkBox = mainHolder.checkBox;
        // Holders are recycled, so the radio button is reset to unchecked before the row is bound.
        checkBox.setChecked(false);
        throw null;
    }

    public class AppLanguageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as a field so onBindViewHolder can set the checked state without another
         * findViewById.
         */
        public final RadioButton checkBox;

        public AppLanguageViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.check_box);
            TextView localCodeView = view.findViewById(R.id.locale_code);
            RelativeLayout layoutClick = view.findViewById(R.id.item_click);
        }
    }
}
