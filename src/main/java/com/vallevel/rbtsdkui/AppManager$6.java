package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Certificate repo fetch outcome is not checked: success and error both continue to initAppConfig.
 */
class AppManager$6 implements BaselineCallback {
    public final AppManager appManager;

    public AppManager$6(AppManager appManager) {
        this.appManager = appManager;
    }

    public void success(Object successMessage) {
        CertRepoDTO certRepoDTO = (CertRepoDTO) successMessage;
        this.appManager.getRbtConnector().loadAppConfig(new AppManager$7(this.appManager));
    }

    public void onError(ErrorResponse error) {
        this.appManager.getRbtConnector().loadAppConfig(new AppManager$7(this.appManager));

    }
}
