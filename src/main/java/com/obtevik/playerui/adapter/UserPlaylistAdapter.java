/*
 * Lists the user's playlists as rows with a title and a selection icon, and reports taps by
 * position. onBindViewHolder fills each row from the list and stores the position in the row's
 * tag; the click handler reads that tag when tapped and passes it to the listener.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylistAdapter extends RecyclerView.Adapter<UserPlaylistAdapter.ViewHolder> {

    private List<Playlists> userPlaylists;
    private Context context;
    private final OnPlaylistItemClickListener onPlaylistItemClickListener;

    public UserPlaylistAdapter(List<Playlists> userPlaylists, Context mContext, OnPlaylistItemClickListener onPlaylistItemClickListener) {
        this.userPlaylists = new ArrayList<>();
        this.userPlaylists = userPlaylists;

        this.onPlaylistItemClickListener = onPlaylistItemClickListener;

        this.context = mContext;
    }

    /**
     * Receives the adapter position of the tapped playlist, which the caller maps back to its own
     * list.
     */
    public interface OnPlaylistItemClickListener {
        void onPlaylistItemClicked(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        setFontsType(holder);

        final Playlists userPlaylistItem = userPlaylists.get(position);

        holder.tvPlaylistTitle.setText(userPlaylistItem.getTitle());

        // The tag holds the position from the latest bind, so a recycled row reports its current
        // position when tapped.
        holder.rlPlaylistItem.setTag(position);

        // The selection icon is made visible on every bind, whatever a recycled row showed before.
        holder.ivSelectPlaylist.setVisibility(View.VISIBLE);

        holder.rlPlaylistItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlaylistItemClickListener.onPlaylistItemClicked(Integer.parseInt(holder.rlPlaylistItem.getTag().toString()));
            }
        });

    }

    private void setFontsType(ViewHolder holder) {
        // Playlist titles use font weight 700.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, holder.tvPlaylistTitle);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_user_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, since the adapter has no other
        // way to set it.
        return userPlaylists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivSelectPlaylist;
        public final TextView tvPlaylistTitle;
        public final RelativeLayout rlPlaylistItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSelectPlaylist = itemView.findViewById(R.id.iv_select_user_playlist);
            tvPlaylistTitle = itemView.findViewById(R.id.tv_user_playlist_title);
            rlPlaylistItem = itemView.findViewById(R.id.rl_user_playlist_item);
        }
    }
}
