/*
 * Renders a RecyclerView list of Track entries in which each entry is either a song row or an ad
 * row, chosen per position by the entry's isAdTrack flag. For ad rows, an ad view is created once
 * and stored on the Track itself, so a recycled row re-attaches the same view rather than building
 * a new one. Song rows show title, singers, Glide-loaded artwork, a download-state icon and a
 * now-playing indicator. Each click reports the row's position as a string that is read back from
 * view tags. Playback state is held in currentPlayingContentId and playerState; it only affects
 * rows when they are bound again.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obtevik.playerui.model.Track;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.ZaltetraCommonUtils;

import java.util.ArrayList;

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener;
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener;
import zaltetra.android.sdk.SDK.ZaltetraAd;

/**
 * View Adapter class is responsible for displaying the tracks of a playlist or album
 * with title, singers and poster image, and ad rows in between.
 */
public class PlaylistAndAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds both song and ad entries, and adapter positions index straight into it. getItemCount
     * and getItemViewType read it without a null check, so it must be non-null whenever the
     * RecyclerView lays out.
     */
    private ArrayList<Track> songLists;
    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnSongPlayingFromListListener onSongPlayingFromListListener;
    private Context context;
    private final OnMoreButtonClickListener onMoreButtonClickListener;
    /**
     * Zero means nothing is playing; handleTrack never marks a row as playing while this is 0.
     */
    private long currentPlayingContentId;
    private String typeId;
    private final OnDownloadButtonClickListener onDownloadButtonClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;
    /**
     * The now-playing indicator is shown only when this equals MUSIC_START.
     */
    private MusicPlayerConstants.CurrentPlayerState playerState;
    /**
     * These values are returned by getItemViewType and tested in onCreateViewHolder, so the two
     * must stay in step.
     */
    private final int TYPE_VIEW_TRACK = 1;
    private final int TYPE_VIEW_AD = 2;

    public PlaylistAndAlbumListAdapter(ArrayList<Track> songLists, OnSongListItemClickListener onSongListItemClickListener,
                                       OnSongPlayingFromListListener onSongPlayingFromListListener,
                                       Context context, OnMoreButtonClickListener onMoreButtonClickListener,
                                       long currentPlayingContentId, String typeId, OnDownloadButtonClickListener onDownloadButtonClickListener,
                                       OnArtWorkClickListener onArtWorkClickListener, MusicPlayerConstants.CurrentPlayerState playerState) {
        this.songLists = songLists;
        this.onSongListItemClickListener = onSongListItemClickListener;
        this.onSongPlayingFromListListener = onSongPlayingFromListListener;
        this.context = context;
        this.onMoreButtonClickListener = onMoreButtonClickListener;
        this.currentPlayingContentId = currentPlayingContentId;
        this.typeId = typeId;
        this.onDownloadButtonClickListener = onDownloadButtonClickListener;
        this.onArtWorkClickListener = onArtWorkClickListener;
        this.playerState = playerState;
    }


    /**
     * Builds the ad view, then registers a listener whose only non-empty callback sets the track's
     * adLoaded flag. It then requests the ad with a unit name chosen by the staging flag, with the
     * capped index appended. Example: an index of 8 gives suffix 5, while 3 stays 3.
     */
    private ZaltetraAd getZalteTraObject(Track track, int adIndex) {
        ZaltetraAd zaltetra = new ZaltetraAd(context);
        if (adIndex > 5) {
            adIndex = 5;
        }
        zaltetra.setZaltetraAdListener(new ZaltetraAdListener() {
            @Override
            public void onZaltetraAdLoaded() {
                // Once this is set, handleAds skips loadAd on later binds, so a row scrolled back
                // into view keeps its loaded ad. A failure leaves the flag false, so the next bind
                // asks again.
                track.setAdLoaded(true);
            }

            @Override
            public void onZaltetraAdFailed(@NonNull String error) {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void setVideoMuteUnMute(@NonNull VideoMuteListener videoMuteListener) {

            }

            @Override
            public void onVideoMuteUnMute(boolean mute) {

            }
        });
        ZaltetraCommonUtils.Companion.zaltetraAdCall(context, zaltetra, ObtevikMusicConfig.INSTANCE.getSTAGING_ADS() ? "Staging_HungmaMusic_Vi_Playlist_Detail_320x50_Ad" + adIndex : "HungmaMusic_Vi_Playlist_Detail_320x50_Ad" + adIndex, false, false);
        return zaltetra;
    }

    /**
     * Creates the ad view lazily and caches it on the Track, so one ad view belongs to one list
     * entry for as long as the entry lives, whichever holder currently shows it.
     */
    private void handleAds(AdViewHolder myViewHolder, int pos) {
        new StringBuilder().append("handleAds called for pos:").append(pos);
        Track track = songLists.get(pos);
        int adPostFixIndex = songLists.get(pos).getAdPostfixIndex();
        if (track.getZaltetra() == null) {
            track.setZaltetra(getZalteTraObject(track, adPostFixIndex));
        }
        // The container is emptied first so that a recycled holder does not keep another entry's
        // ad view next to this one.
        myViewHolder.zaltetraHolder.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An Android view can have only one parent, and the cached view may still sit in a
        // different recycled holder; without this detach, addView would throw
        // IllegalStateException.
        if (track.getZaltetra() != null && track.getZaltetra().getParent() != null) {
            ((ViewGroup) track.getZaltetra().getParent()).removeView(track.getZaltetra());
        }
        myViewHolder.zaltetraHolder.addView(track.getZaltetra(), layoutParams);
        if (!track.isAdLoaded()) {
            track.getZaltetra().loadAd();
        }
    }


    /**
     * Fills a song row and wires its click listeners. If the entry at the position is null, or the
     * list is empty, the holder keeps whatever a previous bind left in it.
     */
    private void handleTrack(@NonNull final ViewHolder holder, int position) {

        // Applies weight 700 to the title and 400 to the singers line on every bind.
        setFontsType(holder);
        if (songLists != null && songLists.size() > 0 && songLists.get(position) != null) {
            Track song = songLists.get(position);
            holder.songTitle.setText(song.getTitle());
            holder.songTitle.setTag(position);
            String singers = "";
            if (!TextUtils.isEmpty(song.getSingers())) {
                singers = song.getSingers();
                // Adds a space after each comma; for example "A,B" becomes "A, B".
                if (singers.contains(",")) {
                    singers = singers.replace(",", ", ");
                }
            }
            holder.songDesc.setText(singers);
            // Positions are stored in tags, and the click handlers read them at click time instead
            // of capturing the position parameter.
            holder.rlPlaylistSongList.setTag(position);
            holder.ivSongDownload.setTag(position);
            holder.songImageView.setTag(position);
            configureDownloadIcon(holder.ivSongDownload);
            // The state is compared case-insensitively. STARTED swaps the icon for the progress
            // bar. IN_QUEUE and COMPLETED get their own icons, and a null or any other state falls
            // through to the plain download icon.
            if (song.getDownloadState() != null && song.getDownloadState().equalsIgnoreCase("STARTED")) {
                holder.ivSongDownload.setVisibility(View.INVISIBLE);
                holder.downloadProgress.setVisibility(View.VISIBLE);
            } else if (song.getDownloadState() != null && song.getDownloadState().equalsIgnoreCase("IN_QUEUE")) {
                holder.ivSongDownload.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_in_queue));
            } else if (song.getDownloadState() != null && song.getDownloadState() != null && song.getDownloadState().equalsIgnoreCase("COMPLETED")) {
                holder.ivSongDownload.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_completed));
            } else {
                holder.ivSongDownload.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download));
            }
            // This runs after the state branches, so when downloads are unsupported the icon is
            // hidden whatever the state. configureDownloadIcon above only ever makes it visible.
            if (!MusicPlayerUtility.isDownloadSupported()) {
                holder.ivSongDownload.setVisibility(View.GONE);
            }


            int placeholder_image = R.drawable.lg_ic_default_placeholder_poster;

            // Loading the placeholder first stops a recycled row from showing the previous track's
            // artwork; it stays if the track has no 100-size image.
            GlideApp.instance(context)
                    .load(placeholder_image).into(holder.songImageView);


            MultiTransformation multi;
            // Crops to fill the view, then rounds the corners with a radius of 12 pixels.
            multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(12));
            RequestOptions glideRequestOptions;
            glideRequestOptions = new RequestOptions().transform(multi);


            if (song.getImages() != null && !TextUtils.isEmpty(song.getImage100())) {
                GlideApp.instance(context)
                        .load(songLists.get(position).getImage100())
                        .placeholder(placeholder_image)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(glideRequestOptions)
                        .into(holder.songImageView);
            }

            // The row click passes the stored position as a string; the listener has to parse it
            // back.
            holder.rlPlaylistSongList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //notify on click listener on the position of list
                    onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());
                }
            });


            holder.ivMenuImage.setTag(position);
            holder.ivMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //notify on click listener on the position of list
                    onMoreButtonClickListener.onMoreButtonItemClicked(holder.ivMenuImage.getTag().toString());
                }
            });

            // The animated drawable is loaded on every bind, and only its visibility changes per
            // row.
            GlideApp.instance(context).load(R.drawable.lg_ic_now_playing_gif).into(holder.ivNowPlaying);
            // The row counts as playing only if the id is non-zero, matches the entry's content
            // id, and the state is MUSIC_START. The callback fires on each such bind and is never
            // called with false from here.
            if (songLists != null && currentPlayingContentId != 0 && currentPlayingContentId == songLists.get(position).getContentId()
                    && playerState == MusicPlayerConstants.CurrentPlayerState.MUSIC_START) {
                holder.ivNowPlaying.setVisibility(View.VISIBLE);
                onSongPlayingFromListListener.onSongPlayingFromList(true);
            } else {
                holder.ivNowPlaying.setVisibility(View.GONE);
            }

            holder.ivSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the content id from the position in the tag at click time and
                    // notifies the listener only when the song is not already downloaded.
                    String contentId = String.valueOf(songLists.get(Integer.parseInt(holder.ivSongDownload.getTag().toString())).getContentId());
                    boolean isDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
                    if (!isDownloaded) {
                        onDownloadButtonClickListener.onDownloadButtonItemClicked(holder.ivSongDownload.getTag().toString());
                    }
                }
            });

            // An artwork tap fires two callbacks in order: the artwork callback with the whole
            // list, then the same item click as tapping the row.
            holder.songImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onArtWorkClickListener.onArtWorkTapped(holder.songImageView.getTag().toString(), songLists);
                    onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_VIEW_AD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_zaltetra_list_ad, parent, false);
            return new AdViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_playlist_song_list_item, parent, false);
            return new ViewHolder(view);
        }
    }


    /**
     * Only swaps the list reference and calls no notify method, so rows refresh only when the
     * caller notifies.
     */
    public void changeData(ArrayList<Track> songLists) {
        this.songLists = songLists;
    }

    /**
     * The holder's class follows the type from getItemViewType, so ad entries reach handleAds and
     * all others reach handleTrack.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            handleAds((AdViewHolder) holder, position);
        } else {
            handleTrack((ViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return songLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(songLists.get(position).isAdTrack()){
            return TYPE_VIEW_AD;
        }
        return TYPE_VIEW_TRACK;
    }

    private void setFontsType(ViewHolder holder) {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, holder.songTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, holder.songDesc);
    }

    /**
     * Only ever sets the view visible and never hides it; a null view or unsupported downloads
     * leave it unchanged.
     */
    public void configureDownloadIcon(ImageView ivDownload) {
        if (MusicPlayerUtility.isDownloadSupported() && ivDownload != null) {
            ivDownload.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Wraps the layout whose LinearLayout receives the cached ad view on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout zaltetraHolder;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            zaltetraHolder = itemView.findViewById(R.id.zaltetraHolder);
        }
    }
    /**
     * Looks up every child view once at creation, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView songTitle;
        public final TextView songDesc;
        public final ImageView songImageView;
        public final ImageView ivMenuImage;
        public final ImageView ivNowPlaying;
        public final ImageView ivSongDownload;
        public final ProgressBar downloadProgress;
        public final RelativeLayout rlPlaylistSongList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            songImageView = itemView.findViewById(R.id.iv_playlist_poster);
            songTitle = itemView.findViewById(R.id.tv_playlist_song_title);
            songDesc = itemView.findViewById(R.id.tv_playlist_song_desc);
            ivMenuImage = itemView.findViewById(R.id.iv_playlist_more_vert);
            ivNowPlaying = itemView.findViewById(R.id.iv_playlist_now_playing);
            ivSongDownload = itemView.findViewById(R.id.iv_song_download);
            downloadProgress = itemView.findViewById(R.id.pb_download_song_progress);
            rlPlaylistSongList = itemView.findViewById(R.id.rl_playlist_song_list);
        }
    }


    /**
     * Like setCurrentPlaying, this only stores the value; rows show it once they are bound again.
     */
    public void setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState state) {
        playerState = state;
    }

    public void setCurrentPlaying(long contentId) {
        currentPlayingContentId = contentId;
    }

    /**
     * Positions reach listeners as strings taken from view tags.
     */
    public interface OnSongListItemClickListener {
        public void onSongItemClicked(String position);
    }

    public interface OnSongPlayingFromListListener {
        public void onSongPlayingFromList(Boolean isSongPlaying);
    }

    public interface OnMoreButtonClickListener {
        public void onMoreButtonItemClicked(String position);
    }

    public interface OnDownloadButtonClickListener {
        public void onDownloadButtonItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        public void onArtWorkTapped(String songPosition, ArrayList<Track> songList);

    }
}
