/*
 * Renders category names as selectable chips. The chip whose text matches selectedCat, ignoring
 * case, gets the selected background, the selected text colour and a bold typeface. All other
 * chips get the unselected style. Which set of drawables and colours is used depends on both the
 * app name and a config flag. Clicks report the chip's bound position as text. setSelectedCat and
 * changeData only update fields, so the caller must refresh the list for the change to show.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.ArrayList;

/**
 * this class is adapter for player UI.......
 *
 */

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.ViewHolder> {

    private ArrayList<String> itemResponses;
    private final OnCategoryListItemClickListener onSongListItemClickListener;
    private Context context;
    /**
     * Compared against each item without regard to case. For example, "Pop" marks an item named
     * "pop" as selected.
     */
    private String selectedCat;

    public SearchCategoryAdapter(ArrayList<String> itemList, OnCategoryListItemClickListener onSongListItemClickListener, Context context, String selectedCat) {
        this.itemResponses = itemList;
        this.onSongListItemClickListener = onSongListItemClickListener;
        this.context = context;
        this.selectedCat = selectedCat;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before any data
        // arrives.
        if (itemResponses != null) {
            return itemResponses.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String content = itemResponses.get(position);
        holder.tvCategory.setText(content);
        holder.tvCategory.setTag(position);
        holder.rlPlaylistSongList.setTag(position);

        // The TV styling is used only when the app name is VI_MOV_TV and the config flag is also
        // set. Any other combination falls through to the vi_music drawables.
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            if(selectedCat.equalsIgnoreCase(content)){
                holder.rlCategeory.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_selected));
                // A selected chip has white text here, but black text in the other style set
                // below. Unselected chips use the same grey in both sets.
                holder.tvCategory.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                holder.rlCategeory.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_not_selected));
                holder.tvCategory.setTextColor(context.getResources().getColor(R.color.category_text_not_selected));
            }
        } else {
            if(selectedCat.equalsIgnoreCase(content)){
                holder.rlCategeory.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_selected_vi_music));
                holder.tvCategory.setTextColor(context.getResources().getColor(R.color.black));
            }else {
                holder.rlCategeory.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_not_selected_vi_music));
                holder.tvCategory.setTextColor(context.getResources().getColor(R.color.category_text_not_selected));
            }
        }
        // Bold is decided separately from the background branch, so the selected chip is bold in
        // either style set.
        holder.tvCategory.setTypeface(selectedCat.equalsIgnoreCase(content) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        holder.rlPlaylistSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bind-time position as text. For example, the first chip reports "0".
                onSongListItemClickListener.onCategoryItemClicked(holder.rlPlaylistSongList.getTag().toString());
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_search_category_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvCategory;
        public final RelativeLayout rlCategeory;
        public final RelativeLayout rlPlaylistSongList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            rlCategeory = itemView.findViewById(R.id.rl_category);
            rlPlaylistSongList = itemView.findViewById(R.id.rl_search_category_list);
        }

    }

    /**
     * Replaces the reference only. A null list is allowed, because getItemCount treats it as
     * empty.
     */
    public void changeData(ArrayList<String> list) {
        itemResponses = list;
    }

    public interface OnCategoryListItemClickListener {
        void onCategoryItemClicked(String categoryPosition);
    }

    /**
     * Does not redraw anything by itself. Rows already bound keep their old selection style until
     * they are rebound.
     */
    public void setSelectedCat(String selectedCat) {
        this.selectedCat = selectedCat;
    }
}
