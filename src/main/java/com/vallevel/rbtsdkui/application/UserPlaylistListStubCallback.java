package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Network callback whose success expects a ListOfUserDefinedPlaylistDTO response.
 */
class UserPlaylistListStubCallback implements BaselineCallback {

    @Override
    public final void onError(ErrorResponse apiError) {
        throw null;
    }

    @Override
    public final void success(Object response) {
        // A non-null response of any other type fails this cast with ClassCastException.
        ListOfUserDefinedPlaylistDTO uidResponseObject = (ListOfUserDefinedPlaylistDTO) response;
        throw null;
    }
}
