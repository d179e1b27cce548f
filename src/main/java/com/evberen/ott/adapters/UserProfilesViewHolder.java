/*
 * Binds one row of a profile list: the constructor looks up the row's image and text views once
 * and keeps them in public fields for an adapter to fill. A click anywhere on the row reports the
 * adapter position and the UserProfile at that position to the given ItemClickListener.
 */
package com.evberen.ott.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserProfilesViewHolder extends RecyclerView.ViewHolder {

    public AppCompatImageView profileIcon;
    public AppCompatImageView addProfileIcon;
    public AppCompatTextView addProfileText;
    public View gradient;
    public AppCompatImageView profileLock;
    public AppCompatTextView profileName;
    public AppCompatTextView profileKids;

    /**
     * The constructor replaces this with its list argument, and the click handler reads from that
     * argument directly rather than from this field.
     */
    public List<UserProfile> userProfilesList = new ArrayList<>();

    public UserProfilesViewHolder(View view, ItemClickListener onItemClickListener, List<UserProfile> list) {
        super(view);

        profileIcon = (AppCompatImageView) view.findViewById(R.id.profile_icon);
        addProfileIcon = (AppCompatImageView) view.findViewById(R.id.add_profile_icon);
        addProfileText = (AppCompatTextView) view.findViewById(R.id.add_profile_text);
        gradient = view.findViewById(R.id.gradient_view);
        profileLock = (AppCompatImageView) view.findViewById(R.id.profile_lock);
        profileName = (AppCompatTextView) view.findViewById(R.id.profile_name);
        profileKids = (AppCompatTextView) view.findViewById(R.id.profile_kids);

        userProfilesList = list;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the holder
                    // is not bound to an adapter item, so taps in that state are dropped instead
                    // of indexing the list with -1.
                    if(getAdapterPosition()>=0) {
                        onItemClickListener.onClick(getAdapterPosition(), list.get(getAdapterPosition()));
                    }
                }
            }
        });
    }
}
