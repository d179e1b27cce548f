package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.ArrayList;

/**
 * Runs after the certificate repo fetch. Success and error both continue to the ISRC lookup, so a
 * failed fetch never stops it.
 */
class AppManager$3 implements BaselineCallback {
    public final ArrayList songList;
    public final AppManager appManager;

    public AppManager$3(AppManager appManager, ArrayList songList) {
        this.appManager = appManager;
        this.songList = songList;
    }

    public void success(Object successMessage) {
        CertRepoDTO certRepoDTO = (CertRepoDTO) successMessage;
        this.appManager.getRbtConnector().fetchIsrcContent(this.songList, new AppManager$4(this.appManager));
    }

    public void onError(ErrorResponse error) {
        this.appManager.getRbtConnector().fetchIsrcContent(this.songList, new AppManager$4(this.appManager));
    }
}
