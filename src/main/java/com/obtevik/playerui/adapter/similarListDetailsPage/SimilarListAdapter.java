/*
 * Binds a list of Content items to rows whose single layout holds both an artist block and a
 * playlist block. The item's type id decides which block is shown, and the other block is hidden.
 * Titles are lowercased and images load through Glide with a shared placeholder. A tap on the
 * visible block reports the Content at the holder's current position to the
 * OnGridItemClickListener given to the constructor.
 */
package com.obtevik.playerui.adapter.similarListDetailsPage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.utils.GlideApp;

import java.util.List;
import java.util.Locale;

public class SimilarListAdapter extends RecyclerView.Adapter<SimilarListAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Backing list read by getItemCount, by binding and by click handling; the constructor stores
     * the caller's list reference as given.
     */
    private List<Content> contentList;

    /**
     * Receives taps from both the artist block and the playlist image.
     */
    private OnGridItemClickListener onGridItemClickListener;

    public SimilarListAdapter(Context mContext, List<Content> playList, OnGridItemClickListener onGridItemClickListener) {
        this.mContext = mContext;
        this.contentList = playList;
        this.onGridItemClickListener = onGridItemClickListener;

    }

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the playlist block. The same holder also keeps the artist block's views below,
         * because one layout carries both and binding toggles their visibility.
         */
        private  TextView playlistText;
        private ImageView playlistImage;
        private LinearLayout gridPlaylist;

        private MaterialTextView tvArtistTitle;
        private ImageView artistImage;
        private LinearLayout gridArtist;

        /**
         * Looks up every view once per inflated row, so binding never searches the view tree
         * again.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            playlistImage = itemView.findViewById(R.id.playlist_image);
            playlistText = itemView.findViewById(R.id.playlist_text);
            gridPlaylist = itemView.findViewById(R.id.gridPlaylist);

            artistImage = itemView.findViewById(R.id.ivArtistImage);
            gridArtist = itemView.findViewById(R.id.grid_artist);
            tvArtistTitle = (MaterialTextView) itemView.findViewById(R.id.tvArtistTitle);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because the RecyclerView adds the view itself; parent is still
        // passed so the layout params from the XML apply.
        view = LayoutInflater.from(mContext).inflate(R.layout.lg_similar_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * On binding data
     * Binding values of playlist and displaying values in view
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Content content = contentList.get(position);

        // A null item, or one with a null type id, returns before any view is touched.
        if (content == null) {
            return;
        }
        if (content.getTypeId() == null) {
            return;
        }
        // A type id of "artist_detail" or "0" selects the artist block; any other non-null id
        // falls through to the playlist block.
        if (content.getTypeId().contentEquals("artist_detail") || content.getTypeId().contentEquals("0")) {
            if (content.getTitle() != null && !TextUtils.isEmpty(content.getTitle())) {
                holder.tvArtistTitle.setText(content.getTitle().toLowerCase(Locale.ROOT));
            } else {
                holder.tvArtistTitle.setText("");
            }
            holder.gridPlaylist.setVisibility(View.GONE);
            holder.gridArtist.setVisibility(View.VISIBLE);

            // The artist image uses only getImage500. An empty or null URL loads the placeholder
            // drawable instead, so a reused row does not keep an earlier artist's picture.
            if (!TextUtils.isEmpty(content.getImage500())) {

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                GlideApp.instance(mContext)
                        .load(content.getImage500())
                        .apply(requestOptions)
                        .into(holder.artistImage);

            } else {
                GlideApp.instance(mContext)
                        .load(R.drawable.lg_ic_default_placeholder_poster)
                        .into(holder.artistImage);
            }
            // The position is read at tap time rather than taken from the bind argument, so the
            // reported item matches the list after later inserts or removals. NO_POSITION means
            // the row is leaving the adapter, and the tap is dropped.
            holder.gridArtist.setOnClickListener(v -> {
                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                onGridItemClickListener.OnGridItemClicked(contentList.get(holder.getAbsoluteAdapterPosition()));
            });
        } else {
            holder.gridPlaylist.setVisibility(View.VISIBLE);
            holder.gridArtist.setVisibility(View.GONE);
            if (content.getTitle() != null && !TextUtils.isEmpty(content.getTitle())) {
                holder.playlistText.setText(content.getTitle().toLowerCase(Locale.ROOT));
            } else {
                holder.playlistText.setText("");
            }
            // The placeholder loads first, so a reused row drops its previous picture even when no
            // URL load follows below.
            GlideApp.instance(mContext)
                    .load(R.drawable.lg_ic_default_placeholder_poster)
                    .into(holder.playlistImage);

            // A URL is tried only when getImages() is non-null. getImage500 is preferred over
            // getImage100, and if both are empty the placeholder just set stays.
            if (null != content.getImages()) {
                // CenterCrop runs before the 25-pixel corner rounding, so the corners are cut on
                // the already cropped, view-sized bitmap.
                MultiTransformation multi = new MultiTransformation(new CenterCrop()
                        , new RoundedCorners(25));

                RequestOptions cropOptions = new RequestOptions().transform(multi);
                if (!TextUtils.isEmpty(content.getImage500())) {
                    GlideApp.instance(mContext)
                            .load(content.getImage500())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(cropOptions)
                            .into(holder.playlistImage);
                } else if (!TextUtils.isEmpty(content.getImage100())) {
                    GlideApp.instance(mContext)
                            .load(content.getImage100())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(cropOptions)
                            .into(holder.playlistImage);
                }

            }
            // Only the image is tappable here, not the whole block; the same position guard
            // applies as in the artist branch.
            holder.playlistImage.setOnClickListener(v -> {
                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                onGridItemClickListener.OnGridItemClicked(contentList.get(holder.getAbsoluteAdapterPosition()));
            });

        }
    }
    /**
     * Callback the host implements to receive the tapped Content.
     */
    public interface OnGridItemClickListener{
        void OnGridItemClicked(Content content);
    }

    @Override
    public int getItemCount() {
        // The count includes null or type-less items; each takes a slot but its views are left
        // unbound.
        return contentList.size();
    }
}
