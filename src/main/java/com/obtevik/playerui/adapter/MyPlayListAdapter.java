/*
 * Shows playlists as art tiles with lowercase titles in a RecyclerView, using the same
 * lg_playlist_grid_item layout as the grid adapters. Each bind picks the larger non-empty image
 * address and loads it rounded and center-cropped, or loads the bare placeholder when there is
 * none. It also hooks the image so that a tap sends the tile's current position to the listener.
 * The list given at construction is used as is, and getData hands that same list back.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.List;
import java.util.Locale;

/** The row of the user's playlists and favourite playlists on My Music. */
public class MyPlayListAdapter extends RecyclerView.Adapter<MyPlayListAdapter.ViewHolder> {

    private final Context context;
    private List<Content> playLists;
    private final OnGridItemClickListener onGridItemClickListener;

    public MyPlayListAdapter(Context context, List<Content> playLists, OnGridItemClickListener onGridItemClickListener) {
        this.context = context;
        this.playLists = playLists;
        this.onGridItemClickListener = onGridItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_playlist_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Content playList = playLists.get(position);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, holder.textView);
        // A null title shows as empty. Other titles are lowercased with the root locale, so the
        // result does not depend on the device language; for example, "Road Trip" becomes "road
        // trip".
        holder.textView.setText(playList.getTitle() == null ? "" : playList.getTitle().toLowerCase(Locale.ROOT));
        RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)));
        // getImage500 is used unless it is null or empty; otherwise getImage200 is used.
        String image = !TextUtils.isEmpty(playList.getImage500()) ? playList.getImage500() : playList.getImage200();
        if (TextUtils.isEmpty(image)) {
            // Without an address, the placeholder is loaded without the rounding options.
            GlideApp.instance(context).load(R.drawable.lg_ic_default_placeholder_poster).into(holder.imageView);
        } else {
            GlideApp.instance(context).load(image).placeholder(R.drawable.lg_ic_default_placeholder_poster).apply(options).into(holder.imageView);
        }
        // A tap that comes while getAdapterPosition returns NO_POSITION, such as during removal,
        // is dropped.
        holder.imageView.setOnClickListener(v -> { int p = holder.getAdapterPosition(); if (p != RecyclerView.NO_POSITION) onGridItemClickListener.OnGridItemClicked(p); });
    }

    @Override
    public int getItemCount() {
        return playLists.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Content> getData() {
        return playLists;
    }

    public interface OnGridItemClickListener {
        void OnGridItemClicked(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_image);
            textView = itemView.findViewById(R.id.grid_text);
        }
    }
}
