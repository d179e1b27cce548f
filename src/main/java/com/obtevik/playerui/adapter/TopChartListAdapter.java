/*
 * Shows a chart's tracks in a RecyclerView, mixing song rows with banner-ad rows chosen per item
 * by isAdTrack. getItemViewType picks the type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sends ad rows to handleAds and song rows to handleViewHolder. Song rows
 * store their position in view tags, and the click handlers read those tags when tapped, passing
 * position strings to the listeners given to the constructor. The now-playing indicator depends on
 * currentPlayingContentId and playerState; the setters change these, but rows show the change only
 * when they are bound again.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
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
import com.obtevik.playerui.model.topchart.ChartSinger;
import com.obtevik.playerui.model.topchart.ChartTrack;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants.CurrentPlayerState;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.ZaltetraCommonUtils;

import java.util.ArrayList;
import java.util.List;

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener;
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener;
import zaltetra.android.sdk.SDK.ZaltetraAd;

public class TopChartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backs every row: get(position) decides the view type, the text and the ad unit, so it must
     * match what the RecyclerView was last told about.
     */
    private ArrayList<ChartTrack> songLists;
    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnSongPlayingFromListListener onSongPlayingFromListListener;

    private Context context;
    private OnMoreButtonClickListener onMoreButtonClickListener;
    /**
     * Content id of the playing track; while it is 0, no row shows the now-playing indicator.
     */
    private long currentPlayingContentId;
    private final OnDownloadButtonClickListener onDownloadButtonClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;
    private CurrentPlayerState playerState;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_VIEW_TRACK = 1;
    private final int TYPE_VIEW_AD = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad rows get a layout with an empty container that handleAds fills; every other type uses
        // the song row layout.
        if(viewType== TYPE_VIEW_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_zaltetra_list_ad,parent,false);
            return new AdViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_playlist_song_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Builds a ZaltetraAd for one ad track and requests its ad unit. Of the listener callbacks,
     * only onZaltetraAdLoaded does anything: it marks the track so that handleAds stops calling
     * loadAd for it.
     */
    private ZaltetraAd getZalteTraObject(ChartTrack track, int postFix) {
        ZaltetraAd zaltetraAd = new ZaltetraAd(context);
        zaltetraAd.setZaltetraAdListener(new ZaltetraAdListener() {
            @Override
            public void onZaltetraAdLoaded() {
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
        // Ad unit postfix is capped at 5
        if(postFix>5) {
            postFix=5;
        }
        // The unit name is a prefix chosen by the staging-ads switch plus the capped postfix; for
        // example, a postfix index of 7 is sent as the prefix followed by 5.
        ZaltetraCommonUtils.Companion.zaltetraAdCall(context, zaltetraAd, (ObtevikMusicConfig.INSTANCE.getSTAGING_ADS() ? "Staging_HungmaMusic_Vi_Chart_Detail_320x50_Ad": "HungmaMusic_Vi_Chart_Detail_320x50_Ad") + postFix, false, false);
        return zaltetraAd;
    }


    /**
     * Binds an ad row. The ZaltetraAd is created once per track and reused on every later bind, so
     * scrolling back shows the same ad view instead of creating another.
     */
    private void handleAds(AdViewHolder viewHolder, int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("handleAds called for pos:");
        builder.append(position);
        ChartTrack currentTrack = songLists.get(position);
        int postfix = songLists.get(position).getAdPostfixIndex();
        if(currentTrack.getZaltetra()==null) {
            currentTrack.setZaltetra(getZalteTraObject(currentTrack, postfix));
        }
        // Clears the ad a recycled holder showed before, so the container holds only this track's
        // ad.
        viewHolder.zaltetraHolder.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An Android view can have only one parent, and addView throws if the child already has
        // one, so the reused ad is first detached from the holder it was last bound to.
        if(currentTrack.getZaltetra()!=null&&currentTrack.getZaltetra().getParent()!=null) {
            ViewGroup oldView = (ViewGroup) currentTrack.getZaltetra().getParent();
            oldView.removeView(currentTrack.getZaltetra());
        }
        viewHolder.zaltetraHolder.addView(currentTrack.getZaltetra(),params);

        // The loaded flag is set only by onZaltetraAdLoaded. Until that fires, including after a
        // failure, every bind calls loadAd again.
        if(!currentTrack.isAdLoaded()) {
            currentTrack.getZaltetra().loadAd();
        }
    }

    private void handleViewHolder(@NonNull ViewHolder holder, int position) {

        // Titles use weight 700 and singer lines use weight 400, applied on every bind.
        setFontsType(holder);

        final ChartTrack playlistSong = songLists.get(position);
        holder.songTitle.setText(playlistSong.getTitle());
        // Positions are stored in tags so that the click handlers set below read the position from
        // the latest bind rather than a captured value.
        holder.songTitle.setTag(position);

        String singersList = "";
        // Joins singer titles, each followed by a comma and space, then trims the last two
        // characters; for singers A and B this builds "A, B, " and leaves "A, B". A null or empty
        // list leaves the text empty.
        if (playlistSong.getSingersList() != null && playlistSong.getSingersList().size() > 0) {

            List<ChartSinger> mSinger = playlistSong.getSingersList();
            for (ChartSinger chartSinger : mSinger) {
                singersList = singersList.concat(chartSinger.getTitle() + ", ");
            }
            singersList = singersList.substring(0, singersList.length() - 2);

        }
        holder.songDesc.setText(singersList);

        holder.rlPlaylistSongList.setTag(position);
        holder.ivMenuImage.setTag(position);
        holder.ivSongDownload.setTag(position);
        holder.songImageView.setTag(position);

        configureDownloadIcon(holder.ivSongDownload);
        // States are matched case-insensitively. STARTED hides the icon with INVISIBLE, keeping
        // its space, and shows the progress bar. IN_QUEUE and COMPLETED show their own icons. Null
        // or any other value shows the plain download icon.
        if(playlistSong.getDownloadState()!=null && playlistSong.getDownloadState().equalsIgnoreCase("STARTED"))
        {
            holder.ivSongDownload.setVisibility(View.INVISIBLE);
            holder.downloadProgress.setVisibility(View.VISIBLE);

        }else if(playlistSong.getDownloadState()!=null && playlistSong.getDownloadState().equalsIgnoreCase("IN_QUEUE"))
        {
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_in_queue));

        }else if(playlistSong.getDownloadState()!=null && playlistSong.getDownloadState()!=null && playlistSong.getDownloadState().equalsIgnoreCase("COMPLETED"))
        {
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download_completed));

        } else{
            holder.ivSongDownload.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.ivSongDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lg_ic_download));
        }
        // This check runs after the state branches, so it hides the icon whichever branch ran.
        if (!MusicPlayerUtility.isDownloadSupported()) {
            holder.ivSongDownload.setVisibility(View.GONE);
        }

        // Center-crop runs before rounding, so the 12-pixel corners are cut on the cropped image;
        // the placeholder shows until the image100 URL loads.
        MultiTransformation multiTransformationCache = new MultiTransformation(new CenterCrop(), new RoundedCorners(12));
        RequestOptions requestOptions = new RequestOptions().transform(multiTransformationCache);

        GlideApp.instance(context).load(this.songLists.get(position).getImage100()).placeholder(R.drawable.lg_ic_default_placeholder_poster)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                .into(holder.songImageView);

        holder.rlPlaylistSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());
            }
        });
        holder.ivMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreButtonClickListener.onMoreButtonItemClicked(holder.ivMenuImage.getTag().toString());
            }
        });
        // The animated indicator is loaded on every bind and then shown or hidden below.
        GlideApp.instance(context).load(R.drawable.lg_ic_now_playing_gif).into(holder.ivNowPlaying);

        // The indicator shows only when this row's content id equals the current one and the state
        // is MUSIC_START. In that case the playing-from-list listener is told true on each such
        // bind.
        if ((songLists != null) && (currentPlayingContentId != 0)) {

            if ((currentPlayingContentId == songLists.get(position).getContentId()) && playerState == CurrentPlayerState.MUSIC_START) {
                holder.ivNowPlaying.setVisibility(View.VISIBLE);
                onSongPlayingFromListListener.onSongPlayingFromList(true);
            } else {
                holder.ivNowPlaying.setVisibility(View.GONE);
            }

        } else {
            holder.ivNowPlaying.setVisibility(View.GONE);
        }

        holder.ivSongDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Reads the row position from the tag and looks up that track's content id. The
                 // position string is passed on only if that song is not yet downloaded.
                 if (!MusicPlayerHelperUtil.isSongDownloaded(context,String.valueOf(songLists.get(Integer.parseInt(holder.ivSongDownload.getTag().toString())).getContentId()))) {
                    onDownloadButtonClickListener.onDownloadButtonItemClicked(holder.ivSongDownload.getTag().toString());
                }
            }
        });

        // An artwork tap notifies the artwork listener first and then fires the same item click as
        // tapping the row.
        holder.songImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                onArtWorkClickListener.OnArtWorkClickListener(holder.songImageView.getTag().toString());
                onSongListItemClickListener.onSongItemClicked(holder.rlPlaylistSongList.getTag().toString());

            }
        });


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which follows from the view type chosen in
        // getItemViewType.
        if(holder instanceof AdViewHolder) {
            handleAds((AdViewHolder)holder,position);
        } else {
            handleViewHolder((ViewHolder)holder,position);
        }
    }

    private void setFontsType(ViewHolder holder) {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, holder.songTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, holder.songDesc);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout zaltetraHolder;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            zaltetraHolder = itemView.findViewById(R.id.zaltetraHolder);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView songImageView;
        public final TextView songTitle;
        public final TextView songDesc;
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
     * Can only make the icon visible, and does so only when downloads are supported; a null icon
     * is ignored.
     */
    public void configureDownloadIcon(ImageView downloadIcon) {
        if (MusicPlayerUtility.isDownloadSupported()) {
            if (downloadIcon != null) {
                downloadIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public TopChartListAdapter(ArrayList<ChartTrack> songLists, OnSongListItemClickListener onSongListItemClickListener,
                               OnSongPlayingFromListListener onSongPlayingFromListListener,
                               Context context, OnMoreButtonClickListener onMoreButtonClickListener,
                               long currentPlayingContentId, OnDownloadButtonClickListener onDownloadButtonClickListener,
                               OnArtWorkClickListener onArtWorkClickListener, CurrentPlayerState playerState) {
        this.songLists = songLists;
        this.onSongListItemClickListener = onSongListItemClickListener;
        this.onSongPlayingFromListListener = onSongPlayingFromListListener;
        this.context = context;
        this.onMoreButtonClickListener = onMoreButtonClickListener;
        this.currentPlayingContentId = currentPlayingContentId;
        this.onDownloadButtonClickListener = onDownloadButtonClickListener;
        this.onArtWorkClickListener = onArtWorkClickListener;
        this.playerState = playerState;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller has to issue the
     * notify call for rows to redraw.
     */
    public void changeData(ArrayList<ChartTrack> songLists) {
        this.songLists = songLists;

    }


    @Override
    public int getItemCount() {
        // The count includes ad rows, because they are entries in the same list.
        return songLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(songLists.get(position).isAdTrack()) {
            return TYPE_VIEW_AD;
        }
        return TYPE_VIEW_TRACK;
    }
    public interface OnSongListItemClickListener {
        void onSongItemClicked(String contentId);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String contentId);
    }

    public interface OnSongPlayingFromListListener {
        void onSongPlayingFromList(Boolean isSongPlayingFromChartList);
    }

    public interface OnDownloadButtonClickListener {
        void onDownloadButtonItemClicked(String contentId);
    }

    public interface OnArtWorkClickListener {
        void OnArtWorkClickListener(String contentId);
    }


    /**
     * Like setCurrentPlaying, this reaches the rows only when they are next bound.
     */
    public void setCurrentPlayerState(CurrentPlayerState playerState) {
        this.playerState = playerState;
    }

    public void setCurrentPlaying(long currentPlayingContentId) {
        this.currentPlayingContentId = currentPlayingContentId;
    }

}
