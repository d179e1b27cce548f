/*
 * Fills a grid cell for each Content playlist, reusing recycled cell views. Each cell shows the
 * title in lower case and artwork loaded through Glide, with the 500-size image preferred over the
 * 200-size one. A tap on the image reports the cell's integer position to the listener. The list
 * is held by reference; changeData and getData swap or expose that same list.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.List;
import java.util.Locale;

public class PlaylistGridAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Stored as passed in, so changes the caller makes to this list show up on the next getView.
     */
    private List<Content> favouritePlayLists;
    private final OnGridItemClickListener onGridItemClickListener;


    public PlaylistGridAdapter(Context context, List<Content> playLists, OnGridItemClickListener onGridItemClickListener) {
        this.context = context;
        favouritePlayLists = playLists;
        this.onGridItemClickListener = onGridItemClickListener;
    }

    @Override
    public int getCount() {
        return favouritePlayLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the system service on the first getView call and cached in
        // the public field after that.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A recycled cell view is reused as is; only a fresh call inflates the grid item layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lg_playlist_grid_item, null);
        }

        ImageView imageView = convertView.findViewById(R.id.grid_image);
        TextView textView = convertView.findViewById(R.id.grid_text);
        // Applies font weight 500 to the title on every call.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, textView);
        // Skips filling the cell when the position is outside the list. The click listener below
        // is still attached.
        if (favouritePlayLists.size() > 0 && position < favouritePlayLists.size()) {
            Content mPlayList = favouritePlayLists.get(position);
            String title = mPlayList.getTitle();
            // Root locale keeps the lowering independent of the device language; for example "Top
            // Hits" becomes "top hits".
            textView.setText(title.toLowerCase(Locale.ROOT));

            // The placeholder goes in first so a recycled cell never shows a previous playlist's
            // image, and it stays when neither image size is available.
            int placeholder_image = R.drawable.lg_ic_default_placeholder_poster;

            GlideApp.instance(context)
                    .load(placeholder_image).into(imageView);


            MultiTransformation multi;
            multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(12));
            RequestOptions glideRequestOptions;
            glideRequestOptions = new RequestOptions().transform(multi);


            // Tries image500 first and falls back to image200; both use the same center-crop and
            // 12-pixel rounded corners.
            if (mPlayList.getImages() != null) {
                if (!TextUtils.isEmpty(mPlayList.getImage500())) {
                    GlideApp.instance(context).load(mPlayList.getImage500()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(glideRequestOptions).into(imageView);
                } else if (!TextUtils.isEmpty(mPlayList.getImage200())) {
                    GlideApp.instance(context).load(mPlayList.getImage200()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(glideRequestOptions).into(imageView);
                }
            }
        }
        // The listener is replaced on every call and captures this call's position, so a recycled
        // cell reports its current position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //notify on click listener on the position of list
                onGridItemClickListener.OnGridItemClicked(position);
            }
        });
        return convertView;
    }

    public List<Content> getData() {
        return this.favouritePlayLists;
    }

    /**
     * Only replaces the reference and calls no notify method, so the grid changes only after the
     * caller notifies.
     */
    public void changeData(List<Content> playlist) {
        favouritePlayLists = playlist;
    }

    public interface OnGridItemClickListener {
        public void OnGridItemClicked(int position);
    }
}
