package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback wrapper for the certificate fetch. It holds the pack name so a retry uses the same
 * argument.
 */
class HttpModuleMethodManager$59 implements BaselineCallback<CertRepoDTO> {
    public final BaselineCallback val$callback;
    public final String val$digitalPackName;

    public HttpModuleMethodManager$59(BaselineCallback baselineCallback, String str) {
        this.val$callback = baselineCallback;
        this.val$digitalPackName = str;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(CertRepoDTO dto) {
        this.val$callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error triggers fetchCertificate again with the original callback. Any other error
        // code is passed through unchanged.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchCertificate(this.val$callback, this.val$digitalPackName);
        } else {
            this.val$callback.onError(errorResponse);
        }
    }
}
