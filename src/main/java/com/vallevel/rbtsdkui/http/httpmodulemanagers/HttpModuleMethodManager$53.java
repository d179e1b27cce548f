package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps a caller's callback for the user shuffle playlist update. It keeps the original arguments
 * so the same request can be issued again.
 */
class HttpModuleMethodManager$53 implements BaselineCallback<UserDefinedPlaylistDTO> {
    public final BaselineCallback val$callback;
    public final String val$circleId;
    public final String val$playlistId;
    public final String val$songIds;

    public HttpModuleMethodManager$53(BaselineCallback baselineCallback, String str, String str2, String str3) {
        this.val$callback = baselineCallback;
        this.val$circleId = str;
        this.val$playlistId = str2;
        this.val$songIds = str3;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(UserDefinedPlaylistDTO dto) {
        this.val$callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error reissues the update with the same callback and arguments instead of
        // reporting failure. Every other error goes straight to the caller.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.updateUserShufflePlaylist(this.val$callback, this.val$circleId, this.val$playlistId, this.val$songIds);
        } else {
            this.val$callback.onError(errorResponse);
        }
    }
}
