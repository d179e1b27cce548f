/*
 * Binds one row of a filter list (a name label and a checkbox) and tracks the toggles made since
 * the last reset. A click on the checkbox or on the whole row flips the selected flag of the
 * filter item at the row's adapter position. It records the new state in a map shared by every
 * holder and then notifies the optional listener. getSelectedFiltersList turns the selected items
 * into a comma-separated code string. resetFiltersToExisting replays the shared map to reverse the
 * recorded toggles and then empties it.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPGFilterViewHolder extends RecyclerView.ViewHolder {

    public ArrayList<Filter.FilterItem> filterItemsList = new ArrayList<>();
    public ArrayList<Filter.FilterItem> existingFilterItemsList = new ArrayList<>();
    /**
     * Static, so toggles from all rows go into one map keyed by adapter position as a string, and
     * it keeps them until cleared.
     */
    public static HashMap<String, Boolean> currentStateChangedItems = new HashMap<>();
    public static int selectedPosition = -1;
    public TextView filterName;
    public CheckBox filterCheckBox;

    public EPGFilterViewHolder(View v, ItemClickListener onItemClickListener, List list) {
      super(v);
      filterName = v.findViewById(R.id.languageTV);
      filterCheckBox = v.findViewById(R.id.language_checkBox);
      // The adapter's list is held by reference, so flipping a flag here changes the item the
      // adapter binds from.
      filterItemsList = (ArrayList<Filter.FilterItem>) list;
      existingFilterItemsList = filterItemsList;

      filterCheckBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The checkbox toggles its own checked state, so only the model flag is flipped
              // here. The new value is recorded first: an unselected item at position 2 stores "2"
              // -> true.
              Filter.FilterItem favFilterItem = (Filter.FilterItem) list.get(getAdapterPosition());
              Boolean currentCheckState = !favFilterItem.getIsSelected();
              currentStateChangedItems.put(getAdapterPosition() + "", currentCheckState);
              filterItemsList.get(getAdapterPosition()).setIsSelected(!favFilterItem.getIsSelected());
              if (onItemClickListener != null)
                  onItemClickListener.onClick(getAdapterPosition(), list.get(getAdapterPosition()));
          }
      });

      v.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Filter.FilterItem favFilterItem = (Filter.FilterItem) list.get(getAdapterPosition());
              Boolean currentCheckState = !favFilterItem.getIsSelected();
              currentStateChangedItems.put(getAdapterPosition() + "", currentCheckState);
              // A click on the row outside the checkbox does not toggle it, so the checkbox is
              // flipped by hand to keep it matching the model.
              filterCheckBox.setChecked(!filterCheckBox.isChecked());
              filterItemsList.get(getAdapterPosition()).setIsSelected(!favFilterItem.getIsSelected());
              if (onItemClickListener != null)
                  onItemClickListener.onClick(getAdapterPosition(), list.get(getAdapterPosition()));
          }
      });
    }

    public void clearCurrentExistingFilters() {
        if (currentStateChangedItems != null) {
            currentStateChangedItems.clear();
        }
    }

    public String getSelectedFiltersList() {
        String selectedFilterList = "";
        if (filterItemsList != null) {
            for (int i = 0; i < filterItemsList.size(); i++) {
                if (filterItemsList.get(i).getIsSelected()) {
                    selectedFilterList = selectedFilterList + filterItemsList.get(i).getCode() + ",";
                }
            }
            // Drops the single trailing comma. Selected codes en and hi give "en,hi"; with nothing
            // selected the result stays empty.
            if (selectedFilterList.endsWith(",")) {
                selectedFilterList = selectedFilterList.substring(0, selectedFilterList.length() - 1);
            }
        }
        return selectedFilterList;
    }

    public void resetFiltersToExisting() {
        if (currentStateChangedItems != null && filterItemsList != null) {
            try {
                // Each recorded position is set to the inverse of the last state stored for it, so
                // "3" -> true sets item 3 back to unselected. Any exception, such as a non-numeric
                // key or a position past the list end, ends the loop silently, and the map is
                // still cleared afterwards.
                for (Map.Entry<String, Boolean> entry : currentStateChangedItems.entrySet()) {
                    int key = Integer.parseInt(entry.getKey());
                    Boolean loadedValue = entry.getValue();
                    filterItemsList.get(key).setIsSelected(!loadedValue);
                }
            } catch (Exception e) {
            }
            clearCurrentExistingFilters();
        }
    }
}
