package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Callback wrapper for the certificate fetch. It holds the url so a retry uses the same
 * argument.
 */
class CertificateRetryCallback implements BaselineCallback<CertRepoDTO> {
    public final BaselineCallback callback;
    public final String url;

    public CertificateRetryCallback(BaselineCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(CertRepoDTO dto) {
        this.callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error triggers fetchCertificate again with the original callback. Any other error
        // code is passed through unchanged.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchCertificate(this.callback, this.url);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
