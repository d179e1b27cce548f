/*
 * RecyclerView adapter for UdpAssetDTO entries with two row kinds: an asset row from
 * layout_add_to_udp_item and a progress row from layout_progress_loading_item. onCreateViewHolder
 * picks the row kind from the view type. Each holder then goes through the RootViewHolder hooks.
 * The asset holder looks up its views in bindViews and fills them from a UdpAssetDTO in bindData.
 * Add2UdpScrollListener calls the static notifyScrolledDown when the list scrolls down.
 */
package com.vallevel.rbtsdkui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;

public class Add2UdpRecyclerAdapter extends RecyclerView.Adapter<RootViewHolder> {

    /**
     * View type that selects the asset row; every other view type value gets the progress row.
     */
    private static final int HOLDER_ITEM = 1;

    public LayoutInflater inflater;

    @NonNull
    @Override
    public RootViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder. The field is public, so an inflater set from outside is kept.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Only HOLDER_ITEM (1) yields ViewHolder; for example, view type 0 or 2 both inflate the
        // progress layout.
        return viewType == HOLDER_ITEM ? new ViewHolder(inflater.inflate(R.layout.layout_add_to_udp_item, parent, false))
                : new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RootViewHolder holder, int position) {
        throw null;
    }

    public static void notifyScrolledDown() {
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout layout;

        public AppCompatImageView previewImage;

        public AppCompatTextView moodTitle;

        public AppCompatTextView trackTitle;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            layout = view.findViewById(R.id.layout_music_shuffle_item_child);
            previewImage = view.findViewById(R.id.iv_preview_music_shuffle_item_child);
            moodTitle = view.findViewById(R.id.tv_mood_title_music_shuffle_item_child);
            trackTitle = view.findViewById(R.id.tv_track_title_music_shuffle_item_child);

            // The whole row container is the click target, and onClick receives it as its view
            // argument.
            layout.setOnClickListener(this);
        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(@NonNull Object data, int position) {
            // The cast requires data to be a UdpAssetDTO; any other type throws ClassCastException
            // here.
            UdpAssetDTO item = (UdpAssetDTO) data;

            // The mood title is always hidden in this row, so only the track title and preview
            // image are shown.
            moodTitle.setVisibility(View.GONE);

            trackTitle.setText(item.getName());

            // The image comes from the asset's extra_info value, which is passed with 32 to the
            // shared loadAlbumArt extension.
            AppExtensionsKt.loadAlbumArt(previewImage, item.getExtra_info(), 32);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {

        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(@NonNull Object data, int position) {

        }

        @Override
        public void onClick(View view) {

        }
    }
}
