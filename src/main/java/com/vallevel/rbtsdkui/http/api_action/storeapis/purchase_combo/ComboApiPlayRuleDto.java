package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * The play rule a purchase creates: which asset, for which callers, on what schedule.
 */
public class ComboApiPlayRuleDto implements Serializable {
    private ComboApiAssetDto asset;
    private CallingParty callingparty;
    private boolean reverse;
    private ScheduleDTO schedule;

    public void setAsset(ComboApiAssetDto asset) {
        this.asset = asset;
    }

    public void setCallingparty(CallingParty callingparty) {
        this.callingparty = callingparty;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setSchedule(ScheduleDTO schedule) {
        this.schedule = schedule;
    }
}
