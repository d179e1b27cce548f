/*
 * Holds the views of one filter tile in a list and flips the selected flag of the matching filter
 * item when the tile is tapped. The flag lives on the item objects in filterItemsList, which is
 * kept by reference, so a change shows in the caller's list. currentFilterItemsList is a new list
 * holding the same item objects and is read for each item's current flag. In single-select mode a
 * tap first clears every other item, then reports the position and item to the listener; in
 * multi-select mode no listener call is made.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.List;

public class FiltersViewHolder extends RecyclerView.ViewHolder {

    /**
     * -1 means no tapped position. clearAll leaves alone the item at this index.
     */
    public int selectedPosition = -1;
    public final List<Filter.FilterItem> currentFilterItemsList;
    public List<Filter.FilterItem> filterItemsList;
    public boolean isMultiSelectable = true;
    public CardView filterCard;
    public ImageView filterIcon, filterCheckIcon;
    public TextView filterTitle;

    public FiltersViewHolder(View itemView, ItemClickListener clickListener, List filterItemsList, boolean multiSelectable) {
        super(itemView);
        filterCard = itemView.findViewById(R.id.filterCard);
        filterIcon = itemView.findViewById(R.id.filterIcon);
        filterCheckIcon = itemView.findViewById(R.id.filterCheckIcon);
        filterTitle = itemView.findViewById(R.id.filterTitle);
        this.filterItemsList = filterItemsList;
        this.currentFilterItemsList = new ArrayList<>(filterItemsList);
        this.isMultiSelectable = multiSelectable;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the position before clearAll keeps the tapped item's flag, which is then
                // flipped. For example, with item 2 selected and item 4 tapped, item 2 is cleared
                // and item 4 becomes selected.
                if (!multiSelectable) {
                    selectedPosition = getAdapterPosition();
                    clearAll();
                }
                selectedPosition = getAdapterPosition();
                // getAdapterPosition gives -1 while the holder is unbound or being removed, so
                // such a tap changes no flag.
                if(selectedPosition != -1) {
                    Filter.FilterItem item = currentFilterItemsList.get(getAdapterPosition());
                    FiltersViewHolder.this.filterItemsList.get(getAdapterPosition()).setIsSelected(!item.getIsSelected());
                    // The check icon is flipped from its own current visibility rather than read
                    // from the item's flag.
                    filterCheckIcon.setVisibility((filterCheckIcon.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
                    if (clickListener != null && !multiSelectable) {
                        clickListener.onClick(getAdapterPosition(), currentFilterItemsList.get(getAdapterPosition()));
                    }
                }
            }
        });
    }

    /**
     * Sets every item's flag to false except the one at selectedPosition. With selectedPosition at
     * -1, every item is cleared.
     */
    public void clearAll() {
        for (int i = 0; i < filterItemsList.size(); i++) {
            if (selectedPosition != i) {
                filterItemsList.get(i).setIsSelected(false);
            }
        }
    }

    /**
     * Clears every flag, then copies each existing item's flag onto the item whose code matches it
     * ignoring case, so codes HI and hi match. Items with no match stay cleared, and a null or
     * empty existing list leaves all of them cleared.
     */
    public void resetToExistingList(List<Filter.FilterItem> existingFilteredList){
        selectedPosition = -1;
        clearAll();
        if(existingFilteredList != null && existingFilteredList.size() >= 1 && filterItemsList != null){
            for(int i = 0; i < filterItemsList.size(); i++){
                for(int j = 0; j < existingFilteredList.size(); j++){
                    if(filterItemsList.get(i).getCode().equalsIgnoreCase(existingFilteredList.get(j).getCode())){
                        filterItemsList.get(i).setIsSelected(existingFilteredList.get(j).getIsSelected());
                    }
                }
            }
        }
    }

    /**
     * Returns the list kept by the holder itself, not a copy.
     */
    public List<Filter.FilterItem> getFiltersList(){
        return filterItemsList;
    }
}
