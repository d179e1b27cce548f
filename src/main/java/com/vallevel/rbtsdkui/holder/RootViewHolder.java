/*
 * Base row holder whose constructor runs prepareView, bindViews and onViewsBound in that order,
 * before any subclass field initializer or constructor body, so those hooks should use only the
 * given view.
 */
package com.vallevel.rbtsdkui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RootViewHolder<T> extends RecyclerView.ViewHolder {
    public RootViewHolder(View itemView) {
        super(itemView);
        prepareView();
        bindViews(itemView);
        onViewsBound();
    }

    public abstract void prepareView();

    public abstract void bindViews(View itemView);

    public abstract void bindData(T data, int position);

    public abstract void onViewsBound();
}
