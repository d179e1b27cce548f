package com.vallevel.rbtsdkui;

import android.widget.Toast;

import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Discovery callback for app config start: on success it goes through the certificate repo fetch
 * when that is enabled and the stored status is not 1, then initAppConfig.
 */
class AppManager$5 implements BaselineCallback {
    public final AppManager appManager;

    public AppManager$5(AppManager appManager) {
        this.appManager = appManager;
    }

    public void success(Object successMessage) {
        String message = (String) successMessage;
        if (AppConfigurationValues.isCertRepoEnabled() && SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
            CertificateProviderClass.getInstance()
                .fetchCertRepo(this.appManager.context, Configuration.getSslDomainName(), new AppManager$6(this.appManager));
        } else {
            this.appManager.getRbtConnector().loadAppConfig(new AppManager$7(this.appManager));
        }
    }

    /**
     * Only DISCOVERY_ERROR reaches sdkEventListener, as 920 plus a toast. Other codes end the flow
     * with no callback.
     */
    public void onError(ErrorResponse error) {
        if (error.getCode() == ErrorCode.DISCOVERY_ERROR) {
            Toast.makeText(this.appManager.context, error.getDescription(), Toast.LENGTH_LONG).show();
            if (this.appManager.sdkEventListener != null) {
                this.appManager.sdkEventListener.onFailed(920, error.getDescription());
            }
        }
    }
}
