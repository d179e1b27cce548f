package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

/**
 * Callback for fetchPurchasedSongs in initUser2; both outcomes end here with no further action.
 */
class AppManager$12 implements AppBaselineCallback {
    public AppManager$12() {
    }

    public void success(Object object) {
        ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) object;
    }

    public void failure(String failureMessage) {
    }
}
