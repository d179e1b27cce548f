/*
 * Shows radio stations as rows, each with a bold title and artwork loaded through Glide. Tapping
 * the row or the artwork reports the row's bound position, as text, to
 * OnSimilarRadioListItemClickListener. An artwork tap first checks that the item has an id and a
 * title, and sends an artwork-tapped analytics event before making that callback. changeData swaps
 * the backing list without notifying the RecyclerView, so the caller must trigger the refresh
 * itself.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.model.radio.RadioModel;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * this class is adapter for player UI.......
 *
 */

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {

    private ArrayList<RadioModel.Response.Data> songLists;
    private final OnSimilarRadioListItemClickListener onSimilarRadioListItemClickListener;
    private Context context;
    private final OnArtWorkClickListener onArtWorkClickListener;

    public RadioAdapter(ArrayList<RadioModel.Response.Data> songList, OnSimilarRadioListItemClickListener onSimilarRadioListItemClickListener, Context context, OnArtWorkClickListener onArtWorkClickListener) {
        this.songLists = songList;
        this.onSimilarRadioListItemClickListener = onSimilarRadioListItemClickListener;
        this.context = context;
        this.onArtWorkClickListener = onArtWorkClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The weight-700 font is applied on every bind. A recycled holder therefore always ends up
        // with the title font, whatever it was set to before.
        setFontsType(holder);
        RadioModel.Response.Data content = songLists.get(position);
        holder.title.setText(content.getContentTitle());
        // Both click handlers read this tag. It holds the position from the last bind, stored as
        // an Integer.
        holder.similarRadio.setTag(position);
        holder.imageView.setTag(position);

        // A null image is passed straight to Glide, which then shows the placeholder. thumbnail(0.1f)
        // first shows a copy at a tenth of the size while the full image loads.
        GlideApp
                .instance(context)
                .load(songLists.get(position).getImage())
                .placeholder(R.drawable.lg_ic_default_placeholder_poster).thumbnail(0.1f)
                .into(holder.imageView);

        holder.similarRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bound position as text. For example, position 2 is sent as "2".
                onSimilarRadioListItemClickListener.onSimilarRadioItemClicked(holder.similarRadio.getTag().toString());
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: the list must exist, the
                // holder must have a valid position, and the item must have a non-empty id and
                // title. Because of this order, get() only runs with a valid index. If any check
                // fails, the tap does nothing: no event is sent and no callback is made.
                if(songLists != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && !TextUtils.isEmpty(songLists.get(holder.getAdapterPosition()).getId()) && !TextUtils.isEmpty(songLists.get(holder.getAdapterPosition()).getContentTitle())){
                    // Builds the event values from the tapped item, labelled "radio", before
                    // passing them to the analytics call.
                    HashMap<String, Object> musicArtworkTappedEventValues = MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.radioPlayerArtWorkEvent(songLists.get(holder.getAdapterPosition()), "radio"));
                    ObtevikEvent.Companion.musicArtworkTapped(musicArtworkTappedEventValues);

                    // The callback uses the similarRadio tag, which is the bind-time position,
                    // rather than the position just checked.
                    onSimilarRadioListItemClickListener.onSimilarRadioItemClicked(holder.similarRadio.getTag().toString());

                }

            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_item_radio, parent, false);
        return new ViewHolder(view);
    }

    private void setFontsType(ViewHolder viewHolder) {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, viewHolder.title);
    }


    @Override
    public int getItemCount() {
        // The count comes from whichever list was last passed to the constructor or to changeData.
        return songLists.size();
    }


    /**
     * Only replaces the reference. The caller must notify the adapter, or rows and the item count
     * will stay out of step.
     */
    public void changeData(ArrayList<RadioModel.Response.Data> songList) {
        songLists = songList;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView imageView;
        private RelativeLayout similarRadio;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvName);
            imageView = itemView.findViewById(R.id.ivSong);
            similarRadio = itemView.findViewById(R.id.rlHome);
        }
    }

    public interface OnSimilarRadioListItemClickListener {
        /**
         * Receives a row position written as a decimal string.
         */
        void onSimilarRadioItemClicked(String contentId);
    }

    public interface OnArtWorkClickListener {
    }
}
