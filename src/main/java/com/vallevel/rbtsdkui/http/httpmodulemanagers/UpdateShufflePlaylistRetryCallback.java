package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps a caller's callback for the user shuffle playlist update. It keeps the original arguments
 * so the same request can be issued again.
 */
class UpdateShufflePlaylistRetryCallback implements BaselineCallback<UserDefinedPlaylistDTO> {
    public final BaselineCallback callback;
    public final String circleId;
    public final String playlistId;
    public final String songIds;

    public UpdateShufflePlaylistRetryCallback(BaselineCallback callback, String circleId, String playlistId, String songIds) {
        this.callback = callback;
        this.circleId = circleId;
        this.playlistId = playlistId;
        this.songIds = songIds;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(UserDefinedPlaylistDTO dto) {
        this.callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error reissues the update with the same callback and arguments instead of
        // reporting failure. Every other error goes straight to the caller.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.updateUserShufflePlaylist(this.callback, this.circleId, this.playlistId, this.songIds);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
