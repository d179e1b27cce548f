/*
 * Shows profile tunes in a RecyclerView, drawing each null entry in tunes as a progress row and
 * every other entry through a ViewHolder that picks a label and loads album art. bindViews wires
 * both the row and its set-tune text to report clicks to the item click listener, with the tune at
 * the holder's current adapter position. Paging starts with attachLoadMore: scrolling down near
 * the end calls onLoadMore once, and loadingMore blocks further calls until clearLoadingMore
 * resets it.
 */
package com.vallevel.rbtsdkui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public class ProfileTunesAdapter extends RecyclerView.Adapter {

    public final List<RingBackToneDTO> tunes;
    public final OnItemClickListener<RingBackToneDTO> itemClickListener;
    public OnLoadMoreListener loadMoreListener;
    public boolean loadingMore;
    /**
     * Created lazily from the parent's context on the first onCreateViewHolder call, since the
     * constructor receives no context.
     */
    public LayoutInflater inflater;

    public ProfileTunesAdapter(@NonNull ArrayList tonesList, OnItemClickListener itemClickListener) {
        tunes = tonesList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every holder here is a RootViewHolder; progress rows receive null and ignore it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RootViewHolder) holder).bindData(tunes.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        //if content page then view type is 1 otherwise, during load more it will be 0
        return tunes.get(position) != null ? 1 : 0;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_profile_tune_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_progress_loading_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }


    public final void attachLoadMore(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(scrollListener);
    }


    public final void clearLoadingMore() {
        loadingMore = false;
    }


    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (loadMoreListener != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = 0;
                        boolean isSupported = false;
                        // GridLayoutManager extends LinearLayoutManager, so it is tested first.
                        // Both branches use the last partly visible position.
                        if (layoutManager instanceof GridLayoutManager) {
                            isSupported = true;
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            isSupported = true;
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        }
                        if (isSupported && !loadingMore) {
                            // Example: with 30 items and last visible position 28, 30 <= 28 + 2
                            // holds, so onLoadMore runs when at most one row remains past the last
                            // visible one.
                            if (totalItemCount <= (lastVisibleItemPosition + 2)) {
                                loadMoreListener.onLoadMore();
                                loadingMore = true;
                            }
                        }
                    }
                }
            }
        }
    };


    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows nothing instead of failing.
        return tunes == null ? 0 : tunes.size();
    }


    public class ProgressViewHolder extends RootViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindData(Object object, int position) {

        }

        @Override
        public final void bindViews(View view) {

        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void prepareView() {

        }
    }


    public class ViewHolder extends RootViewHolder implements View.OnClickListener {
        public ViewGroup rootLayout;
        public TextView infoText;
        public ShapeableImageView tuneImage;
        public AppCompatTextView setTuneText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The label falls back in this order: a non-empty name, then a non-empty caption, then the
         * chart name as is. For example, a tune with an empty name and caption "X" shows "X".
         */
        @Override
        public final void bindData(@NonNull Object object, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) object;
            if (dto.getName() != null && !dto.getName().isEmpty()) {
                infoText.setText(dto.getName());
            } else if (dto.getCaption() != null && !dto.getCaption().isEmpty()) {
                infoText.setText(dto.getCaption());
            } else {
                infoText.setText(dto.getChartName());
            }
            AppExtensionsKt.loadAlbumArt(tuneImage, dto.getPrimaryImage(), 32);
        }

        @Override
        public final void bindViews(View view) {
            rootLayout = view.findViewById(R.id.rl_root_profile_tune);
            TextView titleText = view.findViewById(R.id.profile_tune_info1);
            infoText = view.findViewById(R.id.profile_tune_info2);
            tuneImage = view.findViewById(R.id.iv_profile_tune);
            setTuneText = view.findViewById(R.id.tv_set_profile_tune);

            // The root layout and the set-tune text both route to onClick, so either tap makes the
            // same listener call; the listener can tell them apart by the view passed.
            rootLayout.setOnClickListener(this);
            setTuneText.setOnClickListener(this);
        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void prepareView() {

        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or before
            // layout, so such clicks are dropped instead of indexing tunes with -1.
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, tunes.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
