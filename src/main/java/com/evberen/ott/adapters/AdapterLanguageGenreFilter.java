/*
 * Shows language and genre filter items in a RecyclerView and tracks which codes are selected. The
 * constructor reads comma-separated codes from one of two preference key pairs, chosen by the grid
 * flag, and merges them into one list. Each bind marks an item selected when its code is in that
 * list and reports the state to the listener. Each tap flips the item's flag, adds or removes its
 * code in the merged list and reports again. setType decides which text goes in which field, and
 * the listener must be set before binding starts.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.IOnFilterItemClicked;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterLanguageGenreFilter
        extends RecyclerView.Adapter<AdapterLanguageGenreFilter.DataViewHolder> {
    /**
     * Holds the same FilterItem objects as the caller's list, so setIsSelected calls during bind
     * and tap change those objects. Adding or removing rows in the caller's list does not change
     * this one.
     */
    public List<Filter.FilterItem> models = new ArrayList<>();
    public Context mContext;
    private IOnFilterItemClicked iOnFilterItemClicked;
    /**
     * Parsed once in the constructor and never updated by taps; these two lists are passed
     * unchanged to every listener call.
     */
    private List<String> selectedLanguageList = new ArrayList<>();
    private List<String> selectedGenreList = new ArrayList<>();
    /**
     * Union of the saved language and genre codes, later edited by taps; bind decides selection
     * only by membership in this list.
     */
    private List<String> selectedLangGenreList = new ArrayList<>();
    /**
     * Stays 0 until setType is called; only the value 1 gets the title-first layout in
     * onBindViewHolder.
     */
    private int type;
    private boolean isAvailableFromGridFrag = false;

    public AdapterLanguageGenreFilter(Context mContext, List<Filter.FilterItem> modelList, boolean isAvailableFromGrid){
        this.mContext = mContext;
        models.addAll(modelList);
        this.isAvailableFromGridFrag = isAvailableFromGrid;


        // The grid flag picks the preference keys: "language" and "genre" when opened from the
        // grid, "languageSelected" and "genreSelected" otherwise. Both branches parse the values
        // the same way.
        if(isAvailableFromGrid){
            String selectedLang = Preferences.instance(mContext).getStringPreference("language");
            String selectedGenre = Preferences.instance(mContext).getStringPreference("genre");
            if(!TextUtils.isEmpty(selectedLang)) {
                // The regex splits on commas and drops the spaces around them, so "hi, ta ,en"
                // gives [hi, ta, en]. Empty or null values are skipped by the isEmpty check and
                // leave the lists empty.
                selectedLanguageList = Arrays.asList(selectedLang.split("\\s*,\\s*"));
                selectedLangGenreList.addAll(selectedLanguageList);
            }
            if(!TextUtils.isEmpty(selectedGenre)) {
                selectedGenreList = Arrays.asList(selectedGenre.split("\\s*,\\s*"));
                selectedLangGenreList.addAll(selectedGenreList);

            }
        }else {
            String selectedLang = Preferences.instance(mContext).getStringPreference("languageSelected");
            String selectedGenre = Preferences.instance(mContext).getStringPreference("genreSelected");
            if(!TextUtils.isEmpty(selectedLang)) {
                selectedLanguageList = Arrays.asList(selectedLang.split("\\s*,\\s*"));
                selectedLangGenreList.addAll(selectedLanguageList);
            }
            if(!TextUtils.isEmpty(selectedGenre)) {
                selectedGenreList = Arrays.asList(selectedGenre.split("\\s*,\\s*"));
                selectedLangGenreList.addAll(selectedGenreList);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder,int position) {
        // The position is stored in the tag so the click lambda reads the index from the tapped
        // view.
        holder.filterRL.setTag(position);
        // Type 1 puts the title in the main field and the display text in the secondary field,
        // hiding the secondary field when the display text is empty. Any other type swaps them and
        // hides whichever field has empty text.
        if(type == 1) {
            holder.filterTitle.setText(models.get(position).getTitle());
            if (!TextUtils.isEmpty(models.get(position).getDisplaytText())) {
                holder.filterAltTitle.setText(models.get(position).getDisplaytText());
                holder.filterAltTitle.setVisibility(View.VISIBLE);
            }else{
                holder.filterAltTitle.setVisibility(View.GONE);
            }
        }else{
            if(!TextUtils.isEmpty(models.get(position).getTitle())) {
                holder.filterAltTitle.setText(models.get(position).getTitle());
                holder.filterAltTitle.setVisibility(View.VISIBLE);
            }else{
                holder.filterAltTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(models.get(position).getDisplaytText())) {
                holder.filterTitle.setText(models.get(position).getDisplaytText());
                holder.filterTitle.setVisibility(View.VISIBLE);
            }else{
                holder.filterTitle.setVisibility(View.GONE);
            }

        }

        // The selected state is derived from the merged list built in the constructor. Taps change
        // the model flag and that merged list, so a rebind keeps the tapped state. The
        // listener must be set before the first bind, because it is called here on every bind.
        if (selectedLangGenreList.contains(models.get(position).getCode())) {
            models.get(position).setIsSelected(true);
            // Because this runs on every bind, scrolling a row back into view reports its state to
            // the listener again.
            iOnFilterItemClicked.onItemLanguageOrGenreClicked(models.get(position), true,selectedLanguageList,selectedGenreList);
            holder.filterRL.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.filter_outline_selected));
            holder.checkedImageView.setVisibility(View.VISIBLE);
            holder.filterTitle.setTextColor(mContext.getResources().getColor(R.color.white_100));
            holder.filterAltTitle.setTextColor(mContext.getResources().getColor(R.color.white_100));

        } else {
            models.get(position).setIsSelected(false);
            iOnFilterItemClicked.onItemLanguageOrGenreClicked(models.get(position), false,selectedLanguageList,selectedGenreList);
            holder.filterRL.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.filter_outline_unselected));
            holder.checkedImageView.setVisibility(View.GONE);
            holder.filterTitle.setTextColor(mContext.getResources().getColor(R.color.white_55));
            holder.filterAltTitle.setTextColor(mContext.getResources().getColor(R.color.white_55));

        }
        // Each bind replaces the previous click listener. The model flag, not the merged list,
        // decides whether a tap selects or deselects.
        holder.filterRL.setOnClickListener(v -> {
            // Example: tapping an unselected row with code "en" sets its flag, appends "en" to the
            // merged list and reports true. Tapping it again clears the flag, removes "en" and
            // reports false.
            int pos = (int) v.getTag();
            if(!models.get(pos).getIsSelected()){
                models.get(pos).setIsSelected(true);
                selectedLangGenreList.add(models.get(pos).getCode());
                iOnFilterItemClicked.onItemLanguageOrGenreClicked(models.get(pos), true,selectedLanguageList,selectedGenreList);
                holder.filterRL.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.filter_outline_selected));
                holder.checkedImageView.setVisibility(View.VISIBLE);
                holder.filterTitle.setTextColor(mContext.getResources().getColor(R.color.white_100));
                holder.filterAltTitle.setTextColor(mContext.getResources().getColor(R.color.white_100));
            }else{
                models.get(pos).setIsSelected(false);
                selectedLangGenreList.remove(models.get(pos).getCode());
                iOnFilterItemClicked.onItemLanguageOrGenreClicked(models.get(pos), false,selectedLanguageList,selectedGenreList);
                holder.filterRL.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.filter_outline_unselected));
                holder.checkedImageView.setVisibility(View.GONE);
                holder.filterTitle.setTextColor(mContext.getResources().getColor(R.color.white_55));
                holder.filterAltTitle.setTextColor(mContext.getResources().getColor(R.color.white_55));
            }
        });



    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // Inflates with the adapter's context and passes the parent only for layout params,
        // without attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language_genre_filter, parent, false);

        return new DataViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    /**
     * Must be called before the first bind, because bind and tap code call the listener without a
     * null check.
     */
    public void setOnItemClickListenerWithMovieData(IOnFilterItemClicked iOnFilterItemClicked){
        this.iOnFilterItemClicked = iOnFilterItemClicked;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their layout until they are
     * rebound.
     */
    public void setType(int type){
        this.type = type;
    }


    public class DataViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout filterRL;
        public AppCompatTextView filterTitle,filterAltTitle;
        public AppCompatImageView checkedImageView;


        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            filterRL = itemView.findViewById(R.id.filterRL);
            filterTitle = itemView.findViewById(R.id.filterTitle);
            filterAltTitle = itemView.findViewById(R.id.filterAltTitle);
            checkedImageView = itemView.findViewById(R.id.checkedImageView);
        }
    }


}
