/*
 * Profile variant of the combo purchase that carries a billing info map to PurchaseComboRequest.
 * It changes only the schedule, which becomes a play range. The schedule id and type come from
 * Configuration, and the duration comes from the request parameters.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.Map;

public class ProfilePurchaseComboRequest extends PurchaseComboRequest{

    public ProfilePurchaseComboRequest(ComboApiBillingInfoDto comboApiBillingInfoDto, PurchaseComboRequestParameters requestParams, BaselineCallback callback, Map billingInfoMap) {
        super(comboApiBillingInfoDto, requestParams, callback,billingInfoMap);
    }

    @Override
    public final ScheduleDTO buildSchedule() {
        // Uses the same play-range schedule as the dummy profile purchase, but reads the duration
        // from the parent's parameters field rather than requestParams.
        ScheduleDTO scheduleDTO = new ScheduleDTO(APIRequestParameters.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        scheduleDTO.setId(String.valueOf(Configuration.scheduleID));
        scheduleDTO.setPlayDuration(parameters.duration);
        return scheduleDTO;
    }
}
