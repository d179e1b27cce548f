/*
 * Binds a radio button whose click passes its adapter position and the matching list item to the
 * listener.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;

import java.util.List;

/** One choice of the login-type popup; a tap reports the choice at its position. */
public class SelectLoginTypePopupViewHolder extends RecyclerView.ViewHolder {

    public RadioButton radioButton;

    public SelectLoginTypePopupViewHolder(View view, final ItemClickListener ll, final List array) {
        super(view);
        radioButton = view.findViewById(R.id.radioButton);
        radioButton.setOnClickListener(v -> {
            // getAdapterPosition can return -1 while the row is not bound, so the checks below
            // drop such clicks. They also drop clicks when the listener or the list is missing, or
            // when the position is past the end of the list.
            int position = getAdapterPosition();
            if (ll != null && position >= 0 && array != null && position < array.size()) {
                ll.onClick(position, array.get(position));
            }
        });
    }
}
