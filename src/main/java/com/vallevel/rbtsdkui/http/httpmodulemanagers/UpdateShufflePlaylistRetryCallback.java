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
    public final String playlistId;
    public final String title;
    public final String description;

    public UpdateShufflePlaylistRetryCallback(BaselineCallback callback, String playlistId, String title, String description) {
        this.callback = callback;
        this.playlistId = playlistId;
        this.title = title;
        this.description = description;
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
            HttpModuleMethodManager.updateUserShufflePlaylist(this.callback, this.playlistId, this.title, this.description);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
