/*
 * Shows a list of images as full-screen ViewPager pages, working from its own copy of the list so
 * the page count stays fixed. For each page it inflates the full-screen layout and loads the image
 * through Glide from a path built by APIUtils. The close button leaves the viewer, and the
 * inflated root view serves as the page key for both isViewFromObject and destroyItem.
 */
package com.evberen.ott.Assymetric;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.models.ItemImage;
import com.evberen.ott.utils.APIUtils;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageAdapter  extends PagerAdapter {

    private Activity _activity;
    private List<ItemImage> item;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<ItemImage> item) {
        // Copying into a new list means later changes to the caller's list do not alter getCount;
        // a null list throws in addAll.
        this.item= new ArrayList<>();
        this._activity = activity;
        this.item.addAll(item);
    }

    @Override
    public int getCount() {
        return this.item.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the root that instantiateItem returned, so a page matches only its own view;
        // the cast requires the layout root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgDisplay;
        ImageView btnClose;

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false makes inflate return the layout root rather than the container, which is
        // what the page key must be; the addView call below does the attaching.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (ImageView) viewLayout.findViewById(R.id.btnClose);

        bindDataWithUi(imgDisplay, position);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the activity's normal back handling instead of changing
                // pages.
                _activity.onBackPressed();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
    /**
     * String.valueOf turns a null image path into the text "null" instead of throwing, and the
     * launcher drawable is shown if the load fails.
     */
    private void bindDataWithUi(ImageView imgDisplay, int position) {
        Glide.with(_activity.getApplicationContext())
                .load(APIUtils.getAbsoluteImagePath(_activity,String.valueOf(item.get(position).getImagePath())))
                .error(R.drawable.ic_launcher_vimtv).into(imgDisplay);
    }
}
