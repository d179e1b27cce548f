package com.vallevel.rbtsdkui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * The top tunes row of the store: every tune drawn as a track card, whatever display type it
 * came with.
 */
public class StoreChildTopTunesItemRecyclerAdapter extends StoreChildItemRecyclerAdapter {

    public StoreChildTopTunesItemRecyclerAdapter(String callerSource, FragmentManager fragmentManager,
                                                 @NonNull ArrayList items, OnItemClickListener itemClickListener) {
        super(callerSource, fragmentManager, items, itemClickListener, 1);
    }

    public final void init() {
        displayType = DisplayType.DEFAULT;
    }
}
