/*
 * Base for grid adapters that show each item as a rounded art tile with a title below, using the
 * lg_playlist_grid_item layout. A subclass supplies the title, the image address and what a tap on
 * a tile's image does. getView reuses a recycled view when one is passed in, then binds the item
 * at that position. changeData swaps the list, and getData hands back that same object.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

/** Tiles of a grid (podcasts, downloaded albums ...): art and title; a tap passes the position. */
public abstract class GridTileAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Kept non-null by the constructor and changeData.
     */
    protected List<T> items;

    protected GridTileAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    protected abstract String title(T item);

    protected abstract String image(T item);

    protected abstract void onTile(int position);

    /**
     * Does not notify the view; the caller calls notifyDataSetChanged for the grid to show the new
     * list.
     */
    public void changeData(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lg_playlist_grid_item, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        TextView textView = convertView.findViewById(R.id.grid_text);
        T item = items.get(position);
        textView.setText(title(item));
        String image = image(item);
        // A null or empty address loads the placeholder drawable; the Object cast gives both
        // branches of the conditional one type.
        GlideApp.instance(context).load(TextUtils.isEmpty(image) ? (Object) R.drawable.lg_ic_default_placeholder_poster : image)
                .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12))))
                .into(imageView);
        imageView.setOnClickListener(v -> onTile(position));
        return convertView;
    }
}
