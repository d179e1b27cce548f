/*
 * Binds a list of Song objects into queue rows that show a title, a subtitle and rounded artwork.
 * Taps on a row go to a listener that the caller supplies. Taps on a row's delete icon go straight
 * to the player SDK. The adapter keeps the list reference it was given and reads that same list
 * for the item count, for binding and for delete lookups, so the list must stay in step with what
 * the RecyclerView was last told.
 */
package com.obtevik.playerui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;

import java.util.List;

public class QueueListAdapter extends RecyclerView.Adapter<QueueListAdapter.ViewHolder> {
    private Context context;
    /**
     * Receives row taps. It gets the row position as a string, not a song id.
     */
    private final OnSongListItemClickListener onSongListItemClickListener;
    /**
     * Written only by setCurrentPlaying.
     */
    private long currentPlayingContentId = 0;
    private List<Song> songsQueueList;

    public QueueListAdapter(Context context, List<Song> songsQueueList, OnSongListItemClickListener onSongListItemClickListener) {
        this.context = context;
        this.songsQueueList = songsQueueList;
        this.onSongListItemClickListener = onSongListItemClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each item is read by the position the RecyclerView passes in, so the list must hold at
        // least getItemCount() entries at bind time.
        Song song = songsQueueList.get(position);
        holder.queueTitle.setText(song.getTitle());
        // The position is kept as a tag. The row click handler below reads it from
        // containerLayout, not from this tag.
        holder.queueTitle.setTag(position);
        // With a null or empty subtitle, the view's text is cleared.
        if (!TextUtils.isEmpty(song.getSubTitle())) {
            holder.queueSubTitle.setText(song.getSubTitle());
        } else {
            holder.queueSubTitle.setText("");
        }
        holder.containerLayout.setTag(position);
        // The image is cropped to the view's bounds first, and then its corners are rounded with a
        // 12-pixel radius. Doing it in this order keeps the rounded corners on the visible edges.
        // The transformation is rebuilt on every bind.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12));
        RequestOptions options = new RequestOptions().transform(multi);
        // The numeric song id is converted to a String for the download lookup. For example, 1042
        // becomes "1042".
        boolean isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, String.valueOf(song.getSongId()));
        if (isSongDownloaded) {
            // Downloaded songs keep their artwork as Base64 data
            Bitmap bitmap = MusicPlayerHelperUtil.convertBase64ToBitmap(song.getClipArt500());
            // If decoding gives no bitmap, the same clipArt500 string is handed to Glide as an
            // ordinary model instead. The placeholder shows while it loads, or if it fails.
            if (bitmap != null) {
                GlideApp.
                    instance(context).
                    load(bitmap).placeholder(R.drawable.lg_ic_default_placeholder_poster).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(options).
                        into(holder.queueImage);
            } else {
                GlideApp.
                    instance(context).
                    load(song.getClipArt500()).placeholder(R.drawable.lg_ic_default_placeholder_poster).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(options).
                        into(holder.queueImage);
            }
        } else {
            // Songs that are not downloaded always load clipArt500 directly, with the same
            // placeholder and transformation.
            GlideApp.
                instance(context).
                load(song.getClipArt500()).
                    placeholder(R.drawable.lg_ic_default_placeholder_poster).
                    diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(options).
                    into(holder.queueImage);
        }
        holder.deleteQueuedSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is resolved when the click happens, not at bind time. A row that
                // has shifted since binding still deletes the song it currently shows.
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                // NO_POSITION is returned while the holder is being removed or its position is
                // unknown. Such taps are ignored so that get() is never called with -1.
                if (clickedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().deleteFromCurrentQueue(songsQueueList.get(clickedPosition));
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getCurrentQueue();
            }
        });
        holder.moveQueueSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position stored at bind time as text. For example, the row bound at
                // position 3 reports "3".
                onSongListItemClickListener.onSongItemClicked(holder.containerLayout.getTag().toString());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_queue_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return songsQueueList.size();
    }

    /**
     * Looks up each child view once, when a row is inflated, so binding does not repeat
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView queueImage;
        public final TextView queueTitle;
        public final TextView queueSubTitle;
        public final RelativeLayout containerLayout;
        private ImageView deleteQueuedSong;
        private ImageView moveQueueSong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            queueImage = itemView.findViewById(R.id.iv_queue_img);
            queueTitle = itemView.findViewById(R.id.tv_queue_title);
            queueSubTitle = itemView.findViewById(R.id.tv_queue_subtitle);
            containerLayout = itemView.findViewById(R.id.queue_container);
            deleteQueuedSong=itemView.findViewById(R.id.iv_delete_icon);
            this.moveQueueSong=itemView.findViewById(R.id.iv_move);
        }
    }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String id);
    }

    /**
     * Only records the id. No notify call is made here, so rows already on screen are not redrawn
     * by this call.
     */
    public void setCurrentPlaying(long currentPlayingContentId) {
        this.currentPlayingContentId = currentPlayingContentId;
    }
}
