/*
 * Shows one image tile of a fixed-size grid. bind loads the image with Glide, falling back to a
 * launcher drawable on error, and on the last visible tile overlays a "+N" count of the images
 * that did not fit. Tapping a tile opens the full-screen screen through NavigationUtils, with the
 * tapped position and the holder's image list in a Bundle.
 */
package com.evberen.ott.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.models.ItemImage;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

class ViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mImageView;
    /**
     * Sent as the full-screen image list on every tap, while bind loads from its own list
     * argument.
     */
    private List<ItemImage> items;
    private RelativeLayout rlImages;
    private FragmentActivity context;
    private final TextView textView;

    public ViewHolder(FragmentActivity context, ViewGroup parent, int layoutId, List<ItemImage> items) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false));
        this.context = context;
        rlImages = (RelativeLayout) itemView.findViewById(R.id.rlImages);
        mImageView = (ImageView) itemView.findViewById(R.id.mImageView);
        textView = (TextView) itemView.findViewById(R.id.tvCount);
        this.items = items;
    }

    public void bind(List<ItemImage> items, int position, int desiredSize, int actual) {
        Glide.with(context.getApplicationContext()).load(APIUtils.getAbsoluteImagePath(context.getApplicationContext(), String.valueOf(items.get(position).getImagePath()))).error(R.drawable.ic_launcher_vimtv).into(mImageView);
        // The view id stores the position, and the click listener reads it back through
        // view.getId().
        mImageView.setId(position);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putInt(NavigationConstants.POSITION, view.getId());
                // The list must be an ArrayList of Parcelable items, otherwise this cast throws
                // ClassCastException.
                mBundle.putParcelableArrayList(NavigationConstants.LIST_IMAGES, (ArrayList<? extends Parcelable>) ViewHolder.this.items);
                NavigationUtils.onBoardNavigation(context, ScreenType.FULL_SCREEN, mBundle);
            }
        });
        // Example: desiredSize 4 and actual 7 give "+3". The text is set on every tile but shown
        // only on position 3.
        textView.setText("+" + (actual - desiredSize));
        if (actual > desiredSize) {
            if (position == desiredSize - 1) {
                textView.setVisibility(View.VISIBLE);
                // Both branches set visibility and alpha because a recycled holder keeps the
                // values from its previous binding. An alpha of 72 out of 255 dims the image
                // behind the count.
                mImageView.setAlpha(72);
            } else {
                textView.setVisibility(View.INVISIBLE);
                mImageView.setAlpha(255);
            }
        } else {
            //No need to add the plus anything because of the fact everything fits the grid;
            mImageView.setAlpha(255);
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
