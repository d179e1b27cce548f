package com.vallevel.rbtsdkui.holder;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;

class StoreTrendingViewHolder$1 implements OnItemClickListener<RingBackToneDTO> {
    @SafeVarargs
    @Override
    public final void onItemClick(final View view, final RingBackToneDTO item, final int position, final Pair<View, String>... sharedElements) {
        // A tap on the set control is told apart by view id before the general bundle path.
        if (view.getId() == R.id.tv_set_store_item_child) {
            throw null;
        }
        final Bundle bundle = new Bundle();
        throw null;
    }
}
