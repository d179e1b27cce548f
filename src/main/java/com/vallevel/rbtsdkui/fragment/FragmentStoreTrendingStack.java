/*
 * Shows one ring-back tone as a card with artist, track, album art requested at size 144, and a
 * marker icon visible only when the connector reports the tone as downloaded. The tone comes from
 * the "key:data-item" argument. position and itemClickListener are public fields the host sets
 * directly, and they are read at click time. Taps on the card or on its set label both forward the
 * tone and position to the listener. setupViews dereferences item, so the arguments must carry it.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;

public class FragmentStoreTrendingStack extends BaseFragment {

    public ShapeableImageView imageView;
    public AppCompatTextView artistText, trackText, setText;
    public ViewGroup itemContainer;
    public AppCompatImageView selectedIcon;
    public RingBackToneDTO item;
    public int position;
    /**
     * When null, taps are ignored.
     */
    public OnItemClickListener<RingBackToneDTO> itemClickListener;

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentStoreTrendingStack";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_store_recommendation_child_item;
    }

    @Override
    public final void initViews(View view) {
        imageView = view.findViewById(R.id.iv_preview_store_item_child);
        itemContainer = view.findViewById(R.id.layout_store_item_child);
        artistText = view.findViewById(R.id.tv_artist_store_item_child);
        trackText = view.findViewById(R.id.tv_track_store_item_child);
        setText = view.findViewById(R.id.tv_set_store_item_child);
        selectedIcon = view.findViewById(R.id.iv_rbt_selected_store_item_child);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void handleArguments(Bundle args) {
        if(args!=null){
            // Without arguments item stays null.
            item = (RingBackToneDTO)args.getSerializable("key:data-item");
        }
    }

    @Override
    public final void setupViews(View view) {
        artistText.setText(item.getPrimaryArtistName());
        trackText.setText(item.getTrackName());
        AppExtensionsKt.loadAlbumArt(
            imageView,
            item.getPrimaryImage(),
            144
        );

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null) itemClickListener.onItemClick(view, item, position);
            }
        });

        setText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null) itemClickListener.onItemClick(view, item, position);
            }
        });

        // Looked up by tone id each time setupViews runs.
        final boolean isDownloaded = AppManager.getInstance().getRbtConnector().isDownloaded(item.getId());
        selectedIcon.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
    }
}
