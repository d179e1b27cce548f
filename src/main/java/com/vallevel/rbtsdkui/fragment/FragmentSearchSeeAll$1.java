package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;

/**
 * Given to the adapter as its preview listener; previews are ignored on this screen.
 */
class FragmentSearchSeeAll$1 implements OnPreviewClickListener<RingBackToneDTO> {
    public FragmentSearchSeeAll$1() {
    }

    @Override
    public final void onPreviewClick(RingBackToneDTO item, Bundle bundle) {
        // Preview clicks are not handled on this screen
    }
}
