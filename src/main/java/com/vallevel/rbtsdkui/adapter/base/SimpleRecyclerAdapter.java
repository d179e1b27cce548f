package com.vallevel.rbtsdkui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;

import java.util.List;

/**
 * This is a common adapter class for recycler view.
 *
 * @param <T> extends {@link RootViewHolder}
 * @param <D> type of the data items
 */
public abstract class SimpleRecyclerAdapter<T extends RootViewHolder, D> extends RecyclerView.Adapter {
    public LayoutInflater layoutInflater;
    /**
     * The caller's list is kept by reference, not copied. Changes to it appear here and need a
     * matching notify call.
     */
    public final List<D> items;
    public Context context;
    public OnItemClickListener<D> itemClickListener;

    /**
     * Set the list of data for the recycler view adapter
     *
     * @param items           will return list of data
     * @param itemClickListener interface for item click
     */
    public SimpleRecyclerAdapter(@NonNull List<D> items, OnItemClickListener<D> itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast assumes createItemViewHolder returns the holder type
        // bindItemViewHolder expects.
        bindItemViewHolder((T) holder, position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater and context come from the first parent only. getContext() stays null until
        // the first onCreateViewHolder call unless the field is set directly.
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return createItemViewHolder(parent, viewType);
    }

    /**
     * This method will return the context available to the adapter (use this if required)
     *
     * @return {@link Context}
     */
    public final Context getContext() {
        return context;
    }

    /**
     * This method will be called when new view holder instance is created i.e. Always
     * <p>
     * Each view holder {@link T} are uniquely identifiable based on their view types {@link #getItemViewType(int)}.
     *
     * @param parent   {@link ViewGroup}
     * @param viewType {@link Integer}
     * @return {@link T}
     */
    public abstract T createItemViewHolder(@NonNull final ViewGroup parent, final int viewType);

    /**
     * This method will be called to bind the element
     *
     * @param holder   {@link T}
     * @param position {@link Integer}
     */
    public abstract void bindItemViewHolder(@NonNull final T holder, final int position);

    /**
     * Retrieve the list of data passed in constructor
     *
     * @return {@link List<D>}
     */
    public final List<D> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // This returns 0 when items is null, even though the constructor marks it @NonNull.
        return items == null ? 0 : items.size();
    }

    /**
     * Internal callback for adapter.
     */
    public interface AdapterInternalCallback<T, D> {
    }
}
