package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;

/**
 * App-level callback whose success expects a UserDefinedPlaylistDTO. Any other non-null type fails
 * the cast.
 */
class UserPlaylistAppStubCallback implements AppBaselineCallback {

    @Override
    public final void success(Object response) {
        UserDefinedPlaylistDTO pubPlaylistDTO = (UserDefinedPlaylistDTO) response;
        throw null;
    }

    public UserPlaylistAppStubCallback() {
        throw null;
    }

    @Override
    public final void failure(String errorMessage) {
        throw null;
    }
}
