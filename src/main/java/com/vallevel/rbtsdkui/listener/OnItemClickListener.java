/*
 * Callback for a tapped list item, given its view, model, position and any shared-element
 * transition pairs.
 */
package com.vallevel.rbtsdkui.listener;

import android.view.View;

import androidx.core.util.Pair;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T model, int position, Pair<View, String>... transitionPair);
}
