/*
 * Lists recently played content as rows, each with a lower-cased name and rounded artwork. Tapping
 * a row reports its bound position, as an int, to OnItemClickListener. Every bind first clears any
 * earlier Glide request on the recycled image view and resets the placeholder, and only then loads
 * new artwork. As a result, a row whose item has no usable image never shows the previous item's
 * picture.
 */
package com.obtevik.playerui.adapter;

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
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.RecentlyPlayedResponse;
import com.obtevik.playerui.utils.GlideApp;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The adapter stores the list reference it receives. The item count and every lookup read that
 * list directly.
 */
public class RecentlyPlayedAdapter extends RecyclerView.Adapter<RecentlyPlayedAdapter.MyViewHolder> {
    private Context mContext;
    private List<RecentlyPlayedResponse.Response.Content> contentList;
    private OnItemClickListener onItemClickListener;

    public RecentlyPlayedAdapter(Context context, List<RecentlyPlayedResponse.Response.Content> contentList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.contentList = contentList;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAlbumBanner;
        private TextView tvAlbumName;
        private LinearLayout llAlbum;

        public MyViewHolder(@NonNull View view) {
            super(view);
            ivAlbumBanner = view.findViewById(R.id.iv_album_banner);
            tvAlbumName = view.findViewById(R.id.tv_album_name);
            llAlbum = view.findViewById(R.id.artistlist_fragLayout);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.lg_recently_played_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The item is looked up by the holder's adapter position rather than by the position
        // parameter. During a normal bind, the two are the same.
        RecentlyPlayedResponse.Response.Content content = contentList.get(holder.getAdapterPosition());
        // Lower-casing uses Locale.ROOT so the result does not depend on the device language; a
        // Turkish locale, for instance, would map "I" to a dotless i. A null or empty name clears
        // the text.
        if (content.getCNAME() != null && !TextUtils.isEmpty(content.getCNAME())) {
            holder.tvAlbumName.setText(content.getCNAME().toLowerCase(Locale.ROOT));
        } else {
            holder.tvAlbumName.setText("");
        }
        // The row position is stored as an Integer, so the click handler can turn it back into an
        // int.
        holder.llAlbum.setTag(position);
        // Cancels or clears any load still attached to this recycled view. Without this, a slow
        // request from an earlier bind could finish after the new one and overwrite it.
        GlideApp.instance(mContext).clear(holder.ivAlbumBanner);
        // Stays as the final image when CIMAGE is null, or when both size lists start with an
        // empty URL.
        holder.ivAlbumBanner.setImageResource(R.drawable.lg_ic_default_placeholder_poster);
        if (content.getCIMAGE() != null) {
            RequestOptions req;
            // Crops to the view first, and then rounds the corners with a 25-pixel radius, which
            // is larger than the queue rows use.
            MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(25));
            req = new RequestOptions().transform(multi);
            // Prefer the large artwork, fall back to the small one
            if (!TextUtils.isEmpty(content.getCIMAGE().getImage_500x500().get(0))) {
                GlideApp.
                        instance(mContext).
                        load(Objects.requireNonNull(content.getCIMAGE().getImage_500x500().get(0))).placeholder(R.drawable.lg_ic_default_placeholder_poster).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(req).
                        into(holder.ivAlbumBanner);
            } else if (!TextUtils.isEmpty(content.getCIMAGE().getImage_100x100().get(0))) {
                GlideApp.
                        instance(mContext).
                        load(Objects.requireNonNull(content.getCIMAGE().getImage_100x100().get(0))).placeholder(R.drawable.lg_ic_default_placeholder_poster).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(req).
                        into(holder.ivAlbumBanner);
            }
        }
        holder.llAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag goes from Integer to String and back to int. For example, 4 becomes "4"
                // and then 4 again, and that value is passed to the listener.
                onItemClickListener.onItemClick(Integer.parseInt(view.getTag().toString()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }
}
