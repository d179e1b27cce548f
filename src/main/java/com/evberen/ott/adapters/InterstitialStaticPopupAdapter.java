/*
 * Shows the buttons of an interstitial popup as list rows, each with a title, colours and an image
 * taken from a Button model. Tapping a row that has a target path sets the shared static flag
 * isonbackpressed and opens the path, either through an ACTION_VIEW intent or in the app's own web
 * view screen. The popup is then closed through the main activity. Tapping a row without a target
 * path only closes the popup.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.models.Button;
import com.evberen.ott.utils.NavigationUtils;

import java.util.List;

public class InterstitialStaticPopupAdapter extends RecyclerView.Adapter<InterstitialStaticPopupAdapter.ViewHolder> {
    private List<Button> listdata;
    /**
     * Static, so it is shared by every instance. It is set true when a row with a target path is
     * tapped, and nothing in this adapter sets it back to false.
     */
    public static boolean isonbackpressed=false;
    /**
     * Must be a FragmentActivity for the in-app web view path, and a FusionViliteMainActivity for
     * the popup to be dismissed.
     */
    public Context mContext;
    public InterstitialStaticPopupAdapter(Context mContext,List<Button> listdata) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.interstitialpopuplistitem, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Button myListData = listdata.get(position);
        // A row without a target path gets no title here and keeps whatever text its button
        // already has.
        if(myListData.getTargetPath()!=null){
            holder.button.setText(myListData.getTitle());
        }
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // text it cannot parse. For example, #FF0000 gives red.
        if(myListData.getBackgroundColor()!=null)
        holder.button.setBackgroundColor(Color.parseColor(myListData.getBackgroundColor()));
        if(myListData.getTitleColor()!=null)
        holder.button.setTextColor(Color.parseColor(myListData.getTitleColor()));
        holder.button.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myListData.getTargetPath()!=null) {
                    isonbackpressed = true;
                    // Only the text false, in any letter case, opens the path through an
                    // ACTION_VIEW intent. Any other value opens it in the in-app web view titled
                    // Follow Us.
                    if (myListData.getIsInternal().equalsIgnoreCase("false")) {
                        Uri webAddress = Uri.parse(myListData.getTargetPath());
                        Intent gotoWebPage = new Intent(Intent.ACTION_VIEW, webAddress);
                        mContext.startActivity(gotoWebPage);
                    } else {
                        NavigationUtils.onBoardWebViewNavigation(((FragmentActivity) mContext), "", myListData.getTargetPath(), "Follow Us");
                    }
                }
                // Dismissal runs after any navigation, and also for rows that have no target path.
                if(mContext!=null && mContext instanceof  FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) mContext).dismissInterstitialDialog();
                }
            }
        });
        if(myListData.getImagePath()!=null) {
            // Glide is given the application context, and the loaded bitmap is centre-cropped and
            // set as the image view's background rather than its image.
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(myListData.getImagePath())
                    .centerCrop()

                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), resource));
                        }
                    });
        }
    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the logo, button and layout views once, so binding does not search the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public android.widget.Button button;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.logo);
            this.button = itemView.findViewById(R.id.button);
            this.relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }
}
