package com.vallevel.rbtsdkui.listener;

import android.view.View;

import com.vallevel.rbtsdkui.model.UserActivityRbtDTO;

/**
 * A click on an entry of the user's tunes (its row, overflow or switch).
 */
public interface OnActivityRbtItemClickListener {
    void onItemClick(View view, UserActivityRbtDTO item, int position);
}
