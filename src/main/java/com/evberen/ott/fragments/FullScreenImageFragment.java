/*
 * Inflates a layout holding a ViewPager and fills it from the fragment's arguments. The image list
 * goes to a FullScreenImageAdapter built with the host activity, and the pager then moves to the
 * stored position.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.Assymetric.FullScreenImageAdapter;
import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;

import java.util.ArrayList;

/**
 * Full-screen pager over the images passed under NavigationConstants.LIST_IMAGES, opened at
 * NavigationConstants.POSITION.
 */
public class FullScreenImageFragment extends Fragment {

    public FullScreenImageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);
        ViewPager pager = view.findViewById(R.id.pager);
        // This is a raw ArrayList, handed unchanged to the adapter; the arguments must be set
        // before the view is created.
        ArrayList images = getArguments().getParcelableArrayList(NavigationConstants.LIST_IMAGES);
        pager.setAdapter(new FullScreenImageAdapter(getActivity(), images));
        // This runs after the adapter is set, so there are pages to move to; a missing POSITION
        // reads as 0.
        pager.setCurrentItem(getArguments().getInt(NavigationConstants.POSITION));
        return view;
    }
}
