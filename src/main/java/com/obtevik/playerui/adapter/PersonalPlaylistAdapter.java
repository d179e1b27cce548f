/*
 * Shows a user's playlist tracks as RecyclerView rows with title, artwork, a download icon or
 * progress bar, and a now-playing indicator, and passes taps to three listener interfaces. The
 * track list, the current playing id and the player state live in fields set by the constructor
 * and setters, and are read only when a row is bound. Each bind stores the row position as a tag
 * on its clickable views, and the click handlers send that tag to the listeners as a string.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

public class PersonalPlaylistAdapter extends RecyclerView.Adapter<PersonalPlaylistAdapter.ViewHolder> {

    /**
     * Stores the caller's list reference; it must be non-null whenever the RecyclerView asks for
     * the item count.
     */
    private ArrayList<UserPlaylistResponse.Tracks> songLists;
    private final OnSongListItemClickListener onSongListItemClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;
    private Context context;
    /**
     * Compared with each track's id in onBindViewHolder; together with playerState it decides
     * whether a row shows the now-playing indicator.
     */
    private String currentPlayingId;
    private MusicPlayerConstants.CurrentPlayerState playerState;
    private OnArtWorkClickListener onArtWorkClickListener;

    /**
     * Does not notify the adapter, so the new state appears only on rows bound after this call.
     */
    public void setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState state) {
        this.playerState = state;
    }

    /**
     * Like setCurrentPlayerState, this only changes what later binds show; rows already on screen
     * keep their indicator until rebound.
     */
    public void setCurrentPlaying(String id) {
        this.currentPlayingId = id;
    }

    /**
     * Keeps the given list by reference, so changes the caller makes to it are seen on the next
     * bind or count.
     */
    public PersonalPlaylistAdapter (ArrayList<UserPlaylistResponse.Tracks> list, OnSongListItemClickListener songListItemClickListener, OnMoreButtonClickListener moreButtonListener,
                                    Context ctx,  String playingId, OnArtWorkClickListener onArtWorkClickListener, MusicPlayerConstants.CurrentPlayerState state) {
        songLists = list;
        onSongListItemClickListener = songListItemClickListener;
        context = ctx;
        onMoreButtonClickListener = moreButtonListener;
        currentPlayingId = playingId;
        this.onArtWorkClickListener = onArtWorkClickListener;
        this.playerState = state;
    }

    /**
     * Looks up each child view once per inflated row, so binds that reuse the holder skip the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView songTitle;
        public final TextView songDesc;
        public final ImageView ivMenuImage;      public final ImageView ivNowPlaying;
        public final ImageView ivSongDownload;
        public final ProgressBar downloadProgress;
        public final RelativeLayout rlPlaylistSongList;
        public final ImageView songImageView;

        public ViewHolder (@NonNull View view) {
            super(view);
            songImageView = view.findViewById(R.id.iv_personal_playlist_poster);
            songTitle = view.findViewById(R.id.tv_personal_playlist_song_title);
            songDesc = view.findViewById(R.id.tv_personal_playlist_song_desc);
            ivMenuImage = view.findViewById(R.id.iv_personal_playlist_more_vert);
            ivNowPlaying = view.findViewById(R.id.iv_personal_playlist_now_playing);
            ivSongDownload = view.findViewById(R.id.iv_personal_playlist_song_download);
            downloadProgress = view.findViewById(R.id.pb_personal_playlist_download_song_progress);
            rlPlaylistSongList = view.findViewById(R.id.rl_personal_playlist_song_list);
        }
    }

    @NonNull
    @Override
    public PersonalPlaylistAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lg_personal_playlist_song_list_item, parent, false);
        return new PersonalPlaylistAdapter.ViewHolder(view);
    }

    /**
     * Swaps the list reference without notifying the adapter, so rows refresh only once the
     * RecyclerView rebinds them.
     */
    public void changeData(ArrayList<UserPlaylistResponse.Tracks> list){
        songLists = list;
    }

    private void setFontsType(ViewHolder holder) {
        // Weight 700 is used for the title and 400 for the description.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, holder.songTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, holder.songDesc);
    }

    /**
     * Only ever makes the icon visible and never hides it; onBindViewHolder hides the icon later
     * when downloads are unsupported.
     */
    public void configureDownloadIcon(ImageView icon) {
        boolean showDownloadIcon = MusicPlayerUtility.isDownloadSupported();
        if (showDownloadIcon && icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        setFontsType(holder);
        UserPlaylistResponse.Tracks model = songLists.get(position);
        holder.songTitle.setText(model.getName());
        // The click handlers read these tags rather than the position argument, so each handler
        // reports the position from the row's latest bind.
        holder.songTitle.setTag(position);
        holder.ivSongDownload.setTag(position);
        // The description is cleared on every bind, so a recycled row never keeps text from
        // another track.
        holder.songDesc.setText("");
        holder.rlPlaylistSongList.setTag(position);
        holder.songImageView.setTag(position);

        configureDownloadIcon(holder.ivSongDownload);
        // Loading the placeholder first means a recycled row whose track has no usable image URL
        // shows the default poster instead of the previous track's artwork.
        GlideApp.instance(context).load(R.drawable.lg_ic_default_placeholder_poster).into(holder.songImageView);

        // Crops first and then rounds the corners by 12, so the rounding falls on the edges of the
        // cropped image.
        MultiTransformation multi = new MultiTransformation<>(
                new CenterCrop(),new RoundedCorners(12));
        RequestOptions options  = new RequestOptions().transform(multi);

        // The comparisons ignore case. STARTED uses INVISIBLE so the icon keeps its layout space
        // while the progress bar shows. IN_QUEUE and COMPLETED set their own drawables, and null
        // or any other state falls back to the plain download icon.
        if (model.getDownloadState() != null && model.getDownloadState().equalsIgnoreCase("STARTED")) {
            holder.ivSongDownload.setVisibility(View.INVISIBLE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
        } else if (model.getDownloadState() != null && model.getDownloadState().equalsIgnoreCase("IN_QUEUE")) {
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_in_queue));
        } else if (model.getDownloadState() != null && model.getDownloadState().equalsIgnoreCase("COMPLETED")) {
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_completed));
        } else {
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download));
        }
        // Runs after the state chain, so an unsupported device hides the icon whatever the
        // download state.
        if (!MusicPlayerUtility.isDownloadSupported()) {
            holder.ivSongDownload.setVisibility(View.GONE);
        }


        // The 200 image is tried before the 500 one. If getImages is null or both URLs are empty,
        // the placeholder loaded above stays.
        if (model.getImages() != null) {
            if (!TextUtils.isEmpty(model.getImage200())) {
                GlideApp.instance(context)
                        .load(model.getImage200())
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(options)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .into(holder.songImageView);
            } else if (!TextUtils.isEmpty(model.getImage500())) {
                GlideApp.instance(context)
                        .load(model.getImage500())
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(options)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .into(holder.songImageView);
            }
        }

        // Sends the tagged position of this row to the song-item listener.
        holder.rlPlaylistSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());
            }
        });

        // The menu tag is set here, after the other tags, but it holds the same bound position.
        holder.ivMenuImage.setTag(position);
        holder.ivMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreButtonClickListener.onMoreButtonItemClicked(holder.ivMenuImage.getTag().toString());
            }
        });

        // The animation is loaded on every bind even when the visibility checks below then hide
        // the indicator.
        GlideApp.instance(context).load(R.drawable.lg_ic_now_playing_gif).into(holder.ivNowPlaying);
        // Example: with currentPlayingId "42", a track id of "42" and state MUSIC_START, the
        // indicator is visible. The same id in any other state, or an empty id, leaves it GONE.
        if (songLists != null && !TextUtils.isEmpty(currentPlayingId)) {
            if (currentPlayingId.equals(songLists.get(position).getId())
                    && playerState == MusicPlayerConstants.CurrentPlayerState.MUSIC_START) {
                holder.ivNowPlaying.setVisibility(View.VISIBLE);
            } else {
                holder.ivNowPlaying.setVisibility(View.GONE);
            }
        } else {
            holder.ivNowPlaying.setVisibility(View.GONE);
        }

        holder.ivSongDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the tag back into an index to look up the track id, and calls
                // onDownloadItemClicked only when the helper reports the song as not yet
                // downloaded.
                if (!MusicPlayerHelperUtil.isSongDownloaded(context, String.valueOf(songLists.get(Integer.parseInt(holder.ivSongDownload.getTag().toString())).getId()))) {
                    onSongListItemClickListener.onDownloadItemClicked(holder.ivSongDownload.getTag().toString());
                }
                if (songLists != null) {
                    TextUtils.isEmpty("" + songLists.get(Integer.parseInt(holder.ivSongDownload.getTag().toString())).getId());
                }
            }
        });
        // An artwork tap calls both listeners, first the artwork listener and then the song-item
        // listener, so it also counts as a row tap.
        holder.songImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onArtWorkClickListener.onArtWorkClickListener(holder.songImageView.getTag().toString());
                onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the current list's size, so it changes as soon as the list changes,
        // before any rebind.
        return songLists.size();
    }

    /**
     * Each callback gets the adapter position as a decimal string taken from a view tag, which the
     * receiver has to parse back to an index.
     */
    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);

        void onDownloadItemClicked(String position);
    }

    public interface  OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String position);
    }
    public interface OnArtWorkClickListener{
        void onArtWorkClickListener (String position);
    }
}
