/*
 * Binds a list of downloaded tracks into RecyclerView rows. Each row shows a lowercased title, an
 * artist line, Base64-decoded artwork, a now-playing indicator and a download-state icon. Each
 * bind stores the row position as the tag of the clickable views. The click handlers read that tag
 * back and pass it, as a decimal string, to one of three listener interfaces supplied by the
 * owner. The owner keeps the list, the playing content id and the player state current through
 * changeData, setCurrentPlaying and setCurrentPlayerState, and must then trigger a rebind, because
 * none of these notify the RecyclerView.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.offlinedl.OfflineDLPojo;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;

import java.util.List;
import java.util.Locale;

public class MyDownloadsSongsListAdapter extends RecyclerView.Adapter<MyDownloadsSongsListAdapter.MyViewHolder> {
    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private List<OfflineDLPojo> songLists;
    private Context mContext;
    private Typeface tf;
    /**
     * Content id of the track the player currently holds; when it is 0 the now-playing indicator
     * is hidden on every row.
     */
    private long currentPlayingContentId;
    /**
     * Only MUSIC_START shows the now-playing indicator on the matching row.
     */
    private MusicPlayerConstants.CurrentPlayerState playerState;
    private OnArtWorkClickListener onArtWorkClickListener;
    public MyDownloadsSongsListAdapter(List<OfflineDLPojo> songLists, Context mContext, OnSongListItemClickListener onSongListItemClickListener,
                                       OnMenuItemClickListener onMenuItemClickListener, long currentPlayingContentId,
                                       OnArtWorkClickListener onArtWorkClickListener, MusicPlayerConstants.CurrentPlayerState playerState) {
        this.songLists = songLists;
        this.mContext = mContext;
        this.onSongListItemClickListener = onSongListItemClickListener;
        this.onMenuItemClickListener = onMenuItemClickListener;
        this.currentPlayingContentId = currentPlayingContentId;
        this.onArtWorkClickListener = onArtWorkClickListener;
        this.playerState = playerState;
    }
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against parent with attachToRoot false, so the RecyclerView attaches the row
        // itself while the parent's layout params still apply.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.lg_list_songs_download, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        String artistNames = "";
        // Holders are recycled across positions, so views are reset on each bind; for example, the
        // title falls back to empty text so a reused row never shows the previous track's title.
        OfflineDLPojo offlineDLPojo = songLists.get(position);
        if (!TextUtils.isEmpty(offlineDLPojo.getTrackTitle())) {
            // Locale.ROOT keeps lowercasing independent of the device language, so "Hello" becomes
            // "hello" under any locale.
            holder.header.setText(offlineDLPojo.getTrackTitle().toLowerCase(Locale.ROOT));
        } else {
            holder.header.setText("");
        }
        if (!TextUtils.isEmpty(offlineDLPojo.getTrackSubTitle())) {
            artistNames = offlineDLPojo.getTrackSubTitle();
            // Adds a space after each comma in the artist list, so "A,B,C" becomes "A, B, C"; a
            // subtitle without commas is shown unchanged.
            if(artistNames.contains(",")) {
                artistNames = artistNames.replace(",",", ");
            }
        }
        holder.desc.setText(artistNames);
        // These position tags are what the click handlers later hand to the listeners, so each
        // bind must refresh them for the holder's new position.
        holder.header.setTag(position);
        holder.ivDelete.setTag(position);
        holder.imageView.setTag(position);
        if (tf != null) {
            holder.header.setTypeface(tf);
            holder.desc.setTypeface(tf);
        }
        holder.containerLayout.setTag(position);

        // The placeholder is loaded first so that a recycled row drops the previous track's
        // artwork even when this track's image cannot be decoded.
        GlideApp.instance(mContext).load(R.drawable.lg_ic_default_placeholder_poster).into(holder.imageView);

        // Artwork of downloaded tracks is stored as a Base64 string
        Bitmap bitmap = MusicPlayerHelperUtil.convertBase64ToBitmap(offlineDLPojo.getTrackImg());
        // Crops the image to fill the view, then rounds its corners with a 12 pixel radius.
        MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(12));
        final RequestOptions requestOptions = new RequestOptions().transform(multi);
        // The decoded bitmap replaces the placeholder only when decoding returned a bitmap and the
        // stored string is non-empty.
        if (bitmap != null && !TextUtils.isEmpty(offlineDLPojo.getTrackImg())) {
            GlideApp.instance(mContext).load(bitmap).
                    placeholder(R.drawable.lg_ic_default_placeholder_poster).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions).into(holder.imageView);
        }


        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row position string from the tag set during the last bind, for
                // example "2" for the third row.
                onSongListItemClickListener.onSongFavouriteItemClicked(holder.containerLayout.getTag().toString());
            }
        });
        holder.dotMenu.setTag(position);
        holder.dotMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuItemClickListener.onMenuItemClicked(holder.dotMenu.getTag().toString());
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag here is read from the clicked view itself, which is ivDelete and holds
                // the same position.
                onSongListItemClickListener.onSongDeleteItemClicked(view.getTag().toString());
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An artwork tap fires the artwork listener first, then the same row-click
                // callback the container uses.
                onArtWorkClickListener.onArtWorkTapped(holder.imageView.getTag().toString());
                onSongListItemClickListener.onSongFavouriteItemClicked(holder.containerLayout.getTag().toString());
            }
        });
        // The animated indicator is loaded on every bind; the visibility set below decides whether
        // it shows.
        GlideApp.instance(mContext)
                .load(R.drawable.lg_ic_now_playing_gif).into(holder.ivNowPlaying);
        if (songLists != null && currentPlayingContentId != 0) {
            // trackId must parse as a decimal long, or Long.parseLong throws and binding fails.
            // For example, trackId "42" shows the indicator only when currentPlayingContentId is
            // 42 and the state is MUSIC_START.
            if (currentPlayingContentId == (Long.parseLong(songLists.get(position).getTrackId()))
                     && playerState == MusicPlayerConstants.CurrentPlayerState.MUSIC_START) {
                holder.ivNowPlaying.setVisibility(View.VISIBLE);
            } else {
                holder.ivNowPlaying.setVisibility(View.GONE);
            }
        } else {
            holder.ivNowPlaying.setVisibility(View.GONE);
        }
        // STARTED shows the progress bar in place of the action icon, while IN_QUEUE and COMPLETED
        // show the icon with a queued or delete drawable. getDlState must be non-null, or
        // equalsIgnoreCase throws.
        if (songLists!= null && songLists.get(position).getDlState().equalsIgnoreCase("STARTED")) {
            holder.pbDownloadProgress.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
        } else if(songLists!= null && songLists.get(position).getDlState().equalsIgnoreCase("IN_QUEUE")){
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.pbDownloadProgress.setVisibility(View.GONE);
            holder.ivDelete.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.lg_ic_download_in_queue));

        } else if(songLists!= null && songLists.get(position).getDlState().equalsIgnoreCase("COMPLETED")){
            holder.pbDownloadProgress.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.lg_ic_delete));

        }
    }

    @Override
    public int getItemCount() {
        // songLists must be non-null here, since its size is read directly.
        return songLists.size();
    }

    /**
     * Swaps the backing list only; the caller must call a notify method afterwards for the rows to
     * rebind.
     */
    public void changeData(List<OfflineDLPojo> lst) {
        this.songLists = lst;
    }

    /**
     * Rows pick up the new state only when they are rebound.
     */
    public void setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse the same references.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView header;
        private TextView desc;
        private ImageView imageView;
        public final LinearLayout containerLayout;
        private ImageView dotMenu;
        private ImageView ivDelete, ivNowPlaying;
        private ProgressBar pbDownloadProgress;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.songs_header);
            desc = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.image);
            ivDelete = itemView.findViewById(R.id.iv_download_song_delete);
            dotMenu = itemView.findViewById(R.id.songs_more_vert);
            containerLayout = itemView.findViewById(R.id.song_favLayout);
            ivNowPlaying = itemView.findViewById(R.id.iv_songs_tab_now_playing);
            pbDownloadProgress= itemView.findViewById(R.id.pb_download_song_progress);
        }
    }

    public void setCurrentPlaying(long currentPlayingContentId) {
        this.currentPlayingContentId = currentPlayingContentId;
    }

    /**
     * The adapter calls both methods with the row position as a string, taken from the view tags.
     */
    public interface OnSongListItemClickListener {
        void onSongFavouriteItemClicked(String trackId);

        void onSongDeleteItemClicked(String trackId);
    }

    /**
     * Receives the row position string from the dot-menu tag.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClicked(String trackId);
    }

    /**
     * Receives the row position string from the artwork tag, just before the row-click callback
     * fires for the same row.
     */
    public interface OnArtWorkClickListener {
        void onArtWorkTapped(String trackId);
    }
}
