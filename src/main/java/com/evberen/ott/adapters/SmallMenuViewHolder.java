/*
 * Binds one row of a small menu list and forwards taps on it. The constructor looks up the row's
 * views once, then installs a click listener. That listener tags subscribe-banner taps for
 * analytics before passing the row's position, its string from the label array, the submenu flag
 * and the menu list to the activity's callback.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ottsdk.model.Menu;

import java.util.List;

public class SmallMenuViewHolder extends RecyclerView.ViewHolder
{
    public TextView title;
    public TextView subTitle;
    public AppCompatImageView arrow;
    public TextView upgradePlanTV;
    public RelativeLayout hMenuItems;
    public AppCompatImageView subscriptionBanner;

    /**
     * The label array, flag and menu list are captured by the listener, so every tap reports the
     * values this holder was built with, not values looked up at click time.
     */
    public SmallMenuViewHolder(final View view, final FusionViliteMainActivity.ItemClickListener itemClickListener, final String[] array, final int flagSub, final List<Menu> list)
    {
        super(view);
        title = (TextView) view.findViewById(R.id.titleTV);
        subTitle = (TextView) view.findViewById(R.id.subTitleTV);
        hMenuItems = (RelativeLayout) view.findViewById(R.id.hMenu_items);
        arrow = view.findViewById(R.id.imageView2);
        subscriptionBanner = view.findViewById(R.id.subscription_banner);
        upgradePlanTV = (TextView) view.findViewById(R.id.upgrade_plan);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible subscription banner marks this row as the subscribe entry. The tag set
                // on the view lets later handlers tell a subscribe tap from an ordinary menu tap,
                // and the shared item is cleared.
                if (subscriptionBanner.getVisibility() == View.VISIBLE) {
                    CleverTap.moviesEventClicked("thumbnail", "hamburger menu subscribe");
                    v.setTag(R.string.sourceTag, "hamburger menu subscribe");
                    OTTApplication.item = null;
                }

                // The adapter position is -1 (RecyclerView.NO_POSITION) while the row is detached
                // or mid-update. In that case, or when the array or list is null or empty, the tap
                // is dropped silently.
                int position = SmallMenuViewHolder.this.getAdapterPosition();
                if (position > -1 && array != null && array.length > 0  && list != null && list.size() > 0) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v, position, array[position], flagSub, list);
                    }
                }
            }
        });
    }
}
