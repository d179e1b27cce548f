/*
 * Holds one selectable row in a list of ContentLanguage items, with its title and check image. A
 * row tap records the tapped position and flips that item's isSelected flag in the backing list.
 * It then reports the item and its position to the AdapterCallbacks. The flag is changed on the
 * list's own element, so anything that later reads that list sees the new selection state.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.List;

public class PackageItemViewHolder extends RecyclerView.ViewHolder {
    public TextView packTitle;
    public ArrayList<ContentLanguage> purchaseItemList;
    public ImageView checkImage;
    /**
     * This is -1 until the first tap. After that it holds the adapter position of the last tapped
     * row.
     */
    public int selectedposition = -1;

    public PackageItemViewHolder(View view, final AdapterCallbacks ll, final List array, final int pos) {
        super(view);
        packTitle = (TextView) view.findViewById(R.id.pack_title);
        checkImage = (ImageView) view.findViewById(R.id.pack_selector);
        // At runtime the array must be an ArrayList, or this cast throws ClassCastException. The
        // element type is not checked here. The same list object is then read through both array
        // and purchaseItemList.
        purchaseItemList = (ArrayList<ContentLanguage>) array;

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    selectedposition = getAdapterPosition();
                    ContentLanguage oldClickedItem = (ContentLanguage) array.get(getAdapterPosition());
                    // This flips the flag: an unselected item becomes selected, and a selected one
                    // becomes unselected.
                    purchaseItemList.get(getAdapterPosition()).setIsSelected(!oldClickedItem.getIsSelected() ? true : false);
                    if (ll != null) {
                        // The callback runs once per tap, with the tapped row's adapter position.
                        ll.onItemClicked("", array.get(getAdapterPosition()), getAdapterPosition());
                    }
            }
        });

    }



}
