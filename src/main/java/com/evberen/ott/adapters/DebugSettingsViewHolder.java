/*
 * Holds the two text views of one debug settings row and fills them from a DebugSettings item.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.DebugSettings;

/** One row of the hidden debug settings: the setting's title and its current value. */
public class DebugSettingsViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView title, subTitle;

    /**
     * The views are looked up once here, so setData can rebind a recycled row without searching
     * the layout again.
     */
    public DebugSettingsViewHolder(View view, ItemClickListener listener) {
        super(view);
        rootView = view;
        title = view.findViewById(R.id.debug_setting_title);
        subTitle = view.findViewById(R.id.debug_setting_sub_title);
    }

    /**
     * The item must be non-null, and both texts are replaced on each bind.
     */
    public void setData(DebugSettings item) {
        title.setText(item.getSettingTitle());
        subTitle.setText(item.getSettingSubTitle());
    }
}
