/*
 * Fragment for one card of a pre-buy audio view that shows a ring back tone's artwork. The tone
 * arrives in the arguments under "key:data-item". handleArguments reads the tone and initViews
 * binds the artwork, selection-icon and download-count views. setupViews then loads the artwork
 * and hides the download-count views and the selection icon. setupViews depends on both earlier
 * steps, since it uses the tone and the bound views.
 */
package com.vallevel.rbtsdkui.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.WidgetUtils;

public class FragmentPreBuyAudioCard extends BaseFragment {

    public ShapeableImageView artworkView;
    public AppCompatTextView downloadCountView;
    public ViewGroup downloadCountLayout;

    /**
     * Selection Icon
     */
    public AppCompatImageView selectedIcon;

    /**
     * The ring back tone shown in this card.
     */
    public RingBackToneDTO ringBackTone;

    /**
     * Reads the ring back tone from the arguments bundle.
     */
    @Override
    public final void handleArguments(Bundle byArguments) {
        if (byArguments != null) {
            // The cast throws if another Serializable type is stored under this key. A missing key
            // leaves the tone null, and setupViews then changes nothing.
            ringBackTone = (RingBackToneDTO) byArguments.getSerializable("key:data-item");
        }
    }

    /**
     * Binds the views of the layout using {@link View#findViewById(int)}.
     */
    @Override
    public final void initViews(View rootView) {
        artworkView = rootView.findViewById(R.id.iv_preview_pre_buy_aud_card_item);
        selectedIcon = rootView.findViewById(R.id.iv_rbt_selected_pre_buy_aud_card_item);
        downloadCountLayout = rootView.findViewById(R.id.layout_download_count);
        downloadCountView = rootView.findViewById(R.id.tv_download_count);
    }

    /**
     * Fills the views with the artwork and download count of the ring back tone.
     */
    @Override
    public final void setupViews(View rootView) {
        if (ringBackTone != null) {
            // Loads the tone's primary image into the artwork view with a size argument of 144.
            AppExtensionsKt.loadAlbumArt(artworkView, ringBackTone.getPrimaryImage(), 3 * 48);

            // Download Count
            ViewGroup downloadLayout = downloadCountLayout;
            AppCompatTextView downloadView = downloadCountView;
            ringBackTone.getDisplayDownloadCount();
            // Both download-count views are passed to WidgetUtils.hideView whatever the count is.
            WidgetUtils.hideView(downloadLayout, downloadView);

            // Hide Selection Icon
            if (selectedIcon != null && isAdded()) {
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void initData() {

    }

    /**
     * Returns the layout resource ID.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_prebuy_audio_card_item;
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentPreBuyAudioCard";
    }


    /**
     * Returns the tone read from the arguments, or null if none was given.
     */
    public final RingBackToneDTO getRingBackTone() {
        return ringBackTone;
    }

    /**
     * A shared-element transition to another screen must use the same name, "transitionImage", for
     * the artwork to animate between them.
     */
    public final void setArtworkTransitionName() {
        ViewCompat.setTransitionName(artworkView, "transitionImage");
    }
}
