/*
 * Base for the song-style lists. It binds each item into the lg_playlist_song_list_item row with
 * rounded art, title and subtitle, a now-playing or marked icon, and the offline download state.
 * Subclasses supply the item's id, texts and image and handle row taps; onArt falls back to onRow,
 * and onMore does nothing unless overridden. The now-playing mark depends on two values set from
 * outside, the playing id and the player state. Only setCurrentPlayerState and addDataToList
 * refresh the rows themselves, so changeData and setCurrentPlaying need a later notify.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list of songs (or episodes, artists): art, title, subtitle, the menu, the
 * now-playing mark and the download state. A subclass says what each item shows and what a tap
 * on the row, its art and its menu does; positions are passed on as decimal strings.
 */
public abstract class SongRowAdapter<T> extends RecyclerView.Adapter<SongRowAdapter.Holder> {

    protected final Context context;
    /**
     * Kept non-null by the constructor and changeData. It is the same object they were given, and
     * the one getData returns.
     */
    protected List<T> items;
    /**
     * Empty means nothing is playing; otherwise it is compared with id(item) by equals.
     */
    protected String currentPlayingId = "";
    /**
     * Starts stopped, so no row is marked as playing before the state is set.
     */
    protected MusicPlayerConstants.CurrentPlayerState playerState = MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP;

    protected SongRowAdapter(List<T> items, Context context) {
        this.items = items == null ? new ArrayList<>() : items;
        this.context = context;
    }

    /**
     * Must give the same string form that setCurrentPlaying stores, and is also the key passed to
     * the offline download lookup.
     */
    protected abstract String id(T item);

    protected abstract String title(T item);

    protected abstract String subtitle(T item);

    protected abstract String image(T item);

    protected abstract void onRow(int position);

    protected void onArt(int position) {
        onRow(position);
    }

    protected void onMore(int position) {
    }

    /** Whether the row shows its download state; lists of artists don't. */
    protected boolean showsDownload() {
        return true;
    }

    /** A mark on the row, such as "already in the playlist"; none by default. */
    protected boolean marked(T item) {
        return false;
    }

    public void changeData(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    /**
     * Appends into the current list object, so that list must accept addAll. The whole list is
     * redrawn even when more is null.
     */
    public void addDataToList(List<T> more) {
        if (more != null) items.addAll(more);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    /**
     * For example, 42 becomes "42". Neither setter redraws the rows.
     */
    public void setCurrentPlaying(long id) {
        currentPlayingId = String.valueOf(id);
    }

    public void setCurrentPlaying(String id) {
        // Null is stored as the empty string, meaning nothing is playing.
        currentPlayingId = id == null ? "" : id;
    }

    public void setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState state) {
        playerState = state;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_playlist_song_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, holder.title);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, holder.subtitle);
        holder.title.setText(title(item));
        holder.subtitle.setText(subtitle(item));
        String image = image(item);
        RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)));
        GlideApp.instance(context).load(TextUtils.isEmpty(image) ? (Object) R.drawable.lg_ic_default_placeholder_poster : image)
                .placeholder(R.drawable.lg_ic_default_placeholder_poster).apply(options).into(holder.poster);
        // Playing needs a non-empty id equal to the row's id and the MUSIC_START state; any other
        // state leaves the row unmarked as playing.
        boolean playing = !TextUtils.isEmpty(currentPlayingId) && currentPlayingId.equals(id(item))
                && playerState == MusicPlayerConstants.CurrentPlayerState.MUSIC_START;
        holder.nowPlaying.setVisibility(playing || marked(item) ? View.VISIBLE : View.GONE);
        // A playing row gets the animated icon even if it is marked. A marked row that is not
        // playing gets the completed icon. Otherwise the animated icon is loaded into a hidden
        // view.
        GlideApp.instance(context).load(marked(item) && !playing ? R.drawable.lg_ic_download_completed : R.drawable.lg_ic_now_playing_gif).into(holder.nowPlaying);
        bindDownload(holder, item);
        // Taps read the position when they happen and drop NO_POSITION, so a row with no current
        // position calls nothing.
        holder.row.setOnClickListener(v -> { int p = holder.getAdapterPosition(); if (p != RecyclerView.NO_POSITION) onRow(p); });
        holder.poster.setOnClickListener(v -> { int p = holder.getAdapterPosition(); if (p != RecyclerView.NO_POSITION) onArt(p); });
        holder.more.setOnClickListener(v -> { int p = holder.getAdapterPosition(); if (p != RecyclerView.NO_POSITION) onMore(p); });
    }

    private void bindDownload(Holder holder, T item) {
        // Hidden first because a recycled holder may still show the progress bar from its previous
        // item.
        holder.progress.setVisibility(View.GONE);
        // Rows that do not show downloads, and every row when downloads are unsupported, hide the
        // icon and stop here.
        if (!showsDownload() || !MusicPlayerUtility.isDownloadSupported()) {
            holder.download.setVisibility(View.GONE);
            return;
        }
        com.android.player.offlinedl.OfflineDLPojo row = MusicPlayerHelperUtil.getOfflineDLContentDetails(context, id(item));
        // No stored row gives a null state, which shows the plain download icon.
        String state = row == null ? null : row.getDlState();
        holder.download.setVisibility(View.VISIBLE);
        if ("IN_PROGRESS".equalsIgnoreCase(state)) {
            // INVISIBLE keeps the icon's space in the layout while the progress bar shows.
            holder.download.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            // States match ignoring case: COMPLETED gives the completed icon, IN_QUEUE the queued
            // one, and anything else the plain download icon.
            int icon = "COMPLETED".equalsIgnoreCase(state) ? R.drawable.lg_ic_download_completed
                    : "IN_QUEUE".equalsIgnoreCase(state) ? R.drawable.lg_ic_download_in_queue : R.drawable.lg_ic_download;
            holder.download.setImageDrawable(ContextCompat.getDrawable(context, icon));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;
        final TextView subtitle;
        final ImageView more;
        final ImageView nowPlaying;
        final ImageView download;
        final ProgressBar progress;
        final RelativeLayout row;

        Holder(View view) {
            super(view);
            poster = view.findViewById(R.id.iv_playlist_poster);
            title = view.findViewById(R.id.tv_playlist_song_title);
            subtitle = view.findViewById(R.id.tv_playlist_song_desc);
            more = view.findViewById(R.id.iv_playlist_more_vert);
            nowPlaying = view.findViewById(R.id.iv_playlist_now_playing);
            download = view.findViewById(R.id.iv_song_download);
            progress = view.findViewById(R.id.pb_download_song_progress);
            row = view.findViewById(R.id.rl_playlist_song_list);
        }
    }
}
