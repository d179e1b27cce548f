/*
 * Network callback expecting a UserDefinedPlaylistDTO result; its constructor, success and onError
 * each end in throw null, which raises NullPointerException, so no instance can be built and
 * neither handler returns normally.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class UserPlaylistStubCallback implements BaselineCallback {
    public UserPlaylistStubCallback() {
        throw null;
    }

    @Override
    public final void success(Object response) {
        // The result must be a UserDefinedPlaylistDTO. Any other type throws ClassCastException at
        // this cast.
        UserDefinedPlaylistDTO userDefinedPlaylistDTO = (UserDefinedPlaylistDTO) response;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
