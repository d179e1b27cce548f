/*
 * Shows shuffle cards in a RecyclerView, with a null entry in the item list standing for a loading
 * row at the end. A scroll listener asks the caller for the next page when a downward scroll nears
 * the last item, and the shared loadingMore flag blocks repeat requests. Tapping a card or its set
 * button builds a SetShuffleMainBSFragment from the item and shows it through the given
 * FragmentManager. A tap without a loaded item list or remaining count shows a snackbar instead.
 * registerEventBus and unregisterEventBus add and remove the adapter as an EventBus subscriber.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.store.NewStoreActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.event.ContentCountChangeEvent;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicShuffleRecyclerAdapter extends SimpleRecyclerAdapter {

    /**
     * Used only to show the set-shuffle bottom sheet from a card click.
     */
    public final FragmentManager fragmentManager;
    public final AdapterInternalCallback internalCallback;

    /**
     * The list goes to the base adapter as its items, so any null entry in it becomes a loading
     * row.
     */
    public MusicShuffleRecyclerAdapter(FragmentManager fragmentManager, @NonNull ArrayList datas, AdapterInternalCallback internalCallback) {
        super(datas, null);
        this.fragmentManager = fragmentManager;
        this.internalCallback = internalCallback;
    }

    @Override
    public final int getItemViewType(int position) {
        // A null entry maps to type 0 (loading row) and any other entry to type 1 (card); for
        // items [dto, dto, null] the types are 1, 1, 0.
        return this.items.get(position) != null ? 1 : 0;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Every holder this adapter creates is a RootViewHolder, so the cast holds for its own
        // holders.
        super.onViewAttachedToWindow((RootViewHolder) holder);
    }

    @Override
    public final RootViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the card layout; any other type, in practice 0, gets the loading layout.
        if (viewType == 1) {
            return new ViewHolder(layoutInflater.inflate(R.layout.layout_shuffle_item, parent, false));
        } else {
            return new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }

    public final void registerEventBus() {
        // The check avoids EventBus throwing on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void bindItemViewHolder(@NonNull RootViewHolder holder, int position) {
        // A loading row's bindData ignores its argument, so a null entry binds with no effect.
        holder.bindData(items.get(position), position);
    }

    public OnLoadMoreListener loadMoreListener;

    /**
     * Each call adds the same scroll listener again, so two calls on one RecyclerView give two
     * onScrolled callbacks per scroll.
     */
    public final void setOnLoadMoreListener(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(scrollListener);
    }

    // Requests the next page once the user scrolls down to within two items of the end.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls (dy > 0) can request a page; upward scrolls and zero moves are
            // ignored.
            if (dy <= 0)
                return;
            if (loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = 0;
                    boolean isScrollable = false;

                    // GridLayoutManager is tested first because it extends LinearLayoutManager; a
                    // grid counts only completely visible items, a list counts partly visible ones
                    // too.
                    if (layoutManager instanceof GridLayoutManager) {
                        isScrollable = true;
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        isScrollable = true;
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // With any other layout manager isScrollable stays false and no page is ever
                    // requested.
                    if (isScrollable) {
                        // With 20 items, a last visible position of 18 gives 20 <= 20 and requests
                        // a page, while 17 gives 20 <= 19 and does not; a position of -1 (nothing
                        // visible) triggers only when there is at most one item.
                        if (!loadingMore && totalItemCount <= (lastVisibleItemPosition + 2)) {
                            loadMoreListener.onLoadMore();
                            // Set after the request so further scrolls skip it until the flag is
                            // cleared.
                            loadingMore = true;
                        }
                    }
                }
            }
        }
    };

    /**
     * Nothing in this class sets it back to false; it must be cleared from outside before another
     * page can be requested.
     */
    public boolean loadingMore;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(ContentCountChangeEvent event) {
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holder for the loading row; its bindings and click handler do nothing.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View itemView) {

        }

        @Override
        public final void prepareView() {

        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void bindData(Object data, int position) {

        }

        @Override
        public final void onClick(View v) {

        }
    }

    /**
     * Holder for one shuffle card; it handles its own clicks on the row and the set button.
     */
    public class ViewHolder extends RootViewHolder<Object> implements View.OnClickListener {

        public LinearLayout layoutItem;
        public AppCompatImageView previewImage;
        public AppCompatImageView storeImage;
        public AppCompatTextView moodTitle, trackTitle;
        public AppCompatTextView setButton;
        public AppCompatImageView selectedIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * storeImage is null-checked in bindData, since findViewById returns null when the layout
         * has no view with that id.
         */
        @Override
        public final void bindViews(View itemView) {
            layoutItem = itemView.findViewById(R.id.layout_music_shuffle_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_music_shuffle_item_child);
            storeImage = itemView.findViewById(R.id.iv_preview_store_item_child1);
            moodTitle = itemView.findViewById(R.id.tv_mood_title_music_shuffle_item_child);
            trackTitle = itemView.findViewById(R.id.tv_track_title_music_shuffle_item_child);
            setButton = itemView.findViewById(R.id.tv_set_music_shuffle_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
        }

        @Override
        public final void prepareView() {
        }

        @Override
        public final void onViewsBound() {
        }

        @Override
        public final void onClick(View v) {
            // A negative position (no position, e.g. while the row is being removed) would make
            // items.get throw, so the click is dropped.
            if (getAdapterPosition() < 0) return;

            // A listener set on the base adapter takes over the click entirely; the bottom-sheet
            // logic below runs only when none is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
            } else {
                int vId = v.getId();
                Object data = items.get(getAdapterPosition());
                // Null entries are loading rows, which have nothing to open.
                if (data == null) {
                    return;
                }
                // Both the set button and the whole row open the same sheet.
                if (vId == R.id.tv_set_music_shuffle_item_child
                        || vId == R.id.layout_music_shuffle_item_child) {
                    SetShuffleMainBSFragment fragmentSetShuffle = null;

                    if (data instanceof RingBackToneDTO) {
                        RingBackToneDTO shuffleDto = (RingBackToneDTO) data;
                        // A shuffle with a null or empty item list leaves the fragment null, which
                        // leads to the "something went wrong" snackbar.
                        if (shuffleDto.getItems() != null && shuffleDto.getItems().size() > 0) {
                            fragmentSetShuffle = WidgetUtils.newShuffleFragment(shuffleDto, "Shuffle card");
                        }

                    } else if (data instanceof UdpAssetDTO) {
                        UdpAssetDTO udpAssetDTO = (UdpAssetDTO) data;
                        // The count arrives as a String; 0 or less shows a snackbar whose action
                        // opens the store, and a non-numeric value throws NumberFormatException.
                        if (Integer.parseInt(udpAssetDTO.getCount()) <= 0) {
                            if (context != null)
                                ((BaseActivity) context).showSnackBarWithAction(context.getString(R.string.error_msg_set_shuffle_count),
                                        context.getString(R.string.shuffle_add_label),
                                        view -> {
                                            ((BaseActivity) context).startTargetActivity(NewStoreActivity.class, null, false, false);
                                        });
                            return;
                        }
                        RingBackToneDTO dto = udpAssetDTO.convert();
                        fragmentSetShuffle = new SetShuffleMainBSFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("key:intent-caller-source", "Shuffle card");
                        RingBackToneDTO vo = null;
                        // convert() is typed as RingBackToneDTO, so a non-null result always takes
                        // this branch; a null result matches neither branch and null is stored as
                        // the data item.
                        if (dto instanceof RingBackToneDTO) {
                            vo = dto;
                        } else if ((Object) dto instanceof ChartItemDTO) {
                            ChartItemDTO chartItem = (ChartItemDTO) (Object) dto;
                            arguments.putSerializable("key:data-item-chart", chartItem);
                            vo = chartItem.convert();
                        }
                        arguments.putSerializable("key:data-item", vo);
                        // Marks the sheet as a user (not system) shuffle that cannot be edited.
                        arguments.putBoolean("key:is-system-shuffle", false);
                        arguments.putBoolean("key:is-shuffle-editable", false);
                        fragmentSetShuffle.setArguments(arguments);
                    }

                    if (fragmentSetShuffle != null) {
                        // Both close callbacks act only on cancellation, sending the user to
                        // HomeActivity; a non-cancelled close does nothing here.
                        fragmentSetShuffle.changeListener = new OnBottomSheetChangeListener() {
                            @Override
                            public final void onSheetClosed(DialogInterface hintDialog, boolean isCancelled, String caller) {
                                if (isCancelled) {
                                    if (MusicShuffleRecyclerAdapter.this.context != null) {
                                        ((BaseActivity) MusicShuffleRecyclerAdapter.this.context).startTargetActivity(HomeActivity.class, null, true, true);
                                    }
                                    return;
                                }
                            }

                            @Override
                            public final void onShow(DialogInterface hintDialog) {

                            }

                            @Override
                            public final void onSheetClosedWithCode(DialogInterface hintDialog, boolean isCancelled, String caller, Integer isSuccess) {
                                if (isCancelled) {
                                    if (MusicShuffleRecyclerAdapter.this.context != null) {
                                        ((BaseActivity) MusicShuffleRecyclerAdapter.this.context).startTargetActivity(HomeActivity.class, null, true, true);
                                    }
                                    return;
                                }
                            }
                        };
                        // getTag returns null for a fragment not yet added, so the sheet is shown
                        // without a tag.
                        fragmentSetShuffle.show(fragmentManager, fragmentSetShuffle.getTag());
                    } else {
                        // Something went wrong
                        if (context != null)
                            ((BaseActivity) context).showSnackBarMessage(context.getString(R.string.something_went_wrong));
                    }
                }
            }
        }

        @Override
        public final void bindData(@NonNull Object data, int position) {
            // Only RingBackToneDTO items update the views; any other type leaves them as they
            // were.
            if (data instanceof RingBackToneDTO) {
                RingBackToneDTO shuffle = (RingBackToneDTO) data;

                moodTitle.setText(shuffle.getCaption());
                // A shuffle with 5 tracks shows "5 Tones"; with no tracks the album name is shown.
                if (shuffle.getItems() != null && shuffle.getItems().size() > 0) {
                    trackTitle.setText(shuffle.getItems().size() + " Tones");
                } else {
                    trackTitle.setText(shuffle.getAlbumName());
                }

                String id = shuffle.getId();
                // With an empty id the click listeners are cleared and the set button is
                // disabled.
                if (!TextUtils.isEmpty(id)) {
                    // The tick is shown only when the connector reports this id as downloaded.
                    selectedIcon.setVisibility((AppManager.getInstance().getRbtConnector().isDownloaded(id))
                            ? View.VISIBLE
                            : View.GONE);

                    layoutItem.setOnClickListener(this);
                    setButton.setOnClickListener(this);
                    setButton.setEnabled(true);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                    layoutItem.setOnClickListener(null);
                    setButton.setOnClickListener(null);
                    setButton.setEnabled(false);
                }

                AppExtensionsKt.loadAlbumArt(previewImage, shuffle.getPrimaryImage(), 32);
                // Cleared first so a recycled card does not keep the previous item's store image.
                if (storeImage != null) storeImage.setImageDrawable(null);
                try {
                    // The second track supplies the store image. A list with fewer than two
                    // tracks, or a null list, throws, and storeImage stays cleared.
                    if (storeImage != null && shuffle.getItems().get(1) != null && shuffle.getItems().get(1).getPrimaryImage() != null) {
                        String imgId = shuffle.getItems().get(1).getPrimaryImage();
                        AppExtensionsKt.loadAlbumArt(storeImage, imgId, 32);
                    }
                } catch (Exception e) {
                }

            }
        }
    }

}
