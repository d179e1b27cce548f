/*
 * Lists debug settings entries and calls the listener with the tapped row's position and its
 * DebugSettings item. The adapter keeps the list reference it is given. Each holder's setData
 * fills in the row, and every holder also receives the listener when it is created.
 */
package com.evberen.ott.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.DebugSettings;

import java.util.List;

public class DebugSettingsAdapter extends RecyclerView.Adapter<DebugSettingsViewHolder> {

    private List<DebugSettings> mItemList;
    private FragmentActivity mCon;
    private ItemClickListener listener;

    public DebugSettingsAdapter(FragmentActivity con, List<DebugSettings> itemList, ItemClickListener listener) {
        mCon = con;
        mItemList = itemList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DebugSettingsViewHolder holder, int position) {
        final DebugSettings item = mItemList.get(position);
        // The lambda captures this bind's position and item, so only a rebind updates them after
        // the list changes.
        holder.rootView.setOnClickListener(view -> listener.onClick(position, item));
        holder.setData(item);
    }

    @Override
    public DebugSettingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_debug, viewGroup, false);
        return new DebugSettingsViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }
}
