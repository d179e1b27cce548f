package com.vallevel.rbtsdkui;

import android.content.Intent;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

class AppManager$13 implements AppBaselineCallback {
    public final AppManager appManager;
    public final Intent intent;

    public void failure(String str) {

    }

    public AppManager$13(AppManager appManager2, Intent intent2) {
        this.appManager = appManager2;
        this.intent = intent2;
    }

    /**
     * A null chart does nothing. Otherwise the chart is attached as "key:data-item" and the intent
     * is redirected. failure is also a no-op.
     */
    public void success(Object output) {
        ChartItemDTO itemDTO = (ChartItemDTO) output;
        if (itemDTO != null) {
            itemDTO.getRingBackToneDTOS().size();
            this.intent.putExtra("key:data-item", itemDTO);
            FlowManager.handleRedirectIntent(this.intent, this.appManager.context);
        }
    }
}
