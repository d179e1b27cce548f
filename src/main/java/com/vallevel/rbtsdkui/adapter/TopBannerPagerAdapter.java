/*
 * Serves one FragmentStoreTrendingStack page per ring-back tone in the list it is given. Each page
 * gets its tone as a serializable argument under "key:data-item" and its position as a field. Page
 * clicks go through a forwarding listener to the listener given to the constructor. The page count
 * follows the size of that list.
 */
package com.vallevel.rbtsdkui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallevel.rbtsdkui.fragment.FragmentStoreTrendingStack;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;

import java.util.List;

public class TopBannerPagerAdapter extends FragmentStatePagerAdapter {

    public final List<RingBackToneDTO> items;
    public OnItemClickListener clickListener;
    /**
     * Passes only view, item and position on, dropping any extras, and reads clickListener at
     * click time, so reassigning the field redirects clicks from pages already created.
     */
    public final OnItemClickListener<RingBackToneDTO> forwardingClickListener = new OnItemClickListener<RingBackToneDTO>() {
        @Override
        @SafeVarargs
        public final void onItemClick(View view, RingBackToneDTO item, int position, Pair<View, String>... extras) {
            clickListener.onItemClick(view, item, position);
        }
    };

    public TopBannerPagerAdapter(FragmentManager fm, List<RingBackToneDTO> items, OnItemClickListener clickListener) {
        // With this behavior, only the page currently shown is moved to the resumed state; pages
        // beside it stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public final Fragment getItem(int position) {
        RingBackToneDTO item = items.get(position);
        FragmentStoreTrendingStack fragment = new FragmentStoreTrendingStack();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key:data-item", item);
        fragment.setArguments(bundle);
        fragment.position = position;
        fragment.itemClickListener = forwardingClickListener;
        return fragment;
    }

    @Override
    public final int getCount() {
        return items.size();
    }
}
