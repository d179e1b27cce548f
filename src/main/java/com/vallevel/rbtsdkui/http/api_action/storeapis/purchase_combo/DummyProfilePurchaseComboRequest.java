/*
 * Purchases a combo with a profile-style play-range schedule, built without billing info, on top
 * of PurchaseDummyComboRequest. It overrides only how the schedule is created; billing details and
 * callback handling come from the parent.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

public class DummyProfilePurchaseComboRequest extends PurchaseDummyComboRequest {

    public DummyProfilePurchaseComboRequest(ComboApiBillingInfoDto comboApiBillingInfoDto, PurchaseComboRequestParameters requestParams, BaselineCallback callback) {
        super(comboApiBillingInfoDto, requestParams, callback);
    }

    @Override
    public final ScheduleDTO createSchedule() {
        // The schedule is a play range using the configured schedule type and id; its play
        // duration comes from the request parameters.
        ScheduleDTO scheduleDTO = new ScheduleDTO(APIRequestParameters.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        scheduleDTO.setId(String.valueOf(Configuration.scheduleID));
        scheduleDTO.setPlayDuration(requestParams.duration);
        return scheduleDTO;
    }
}
