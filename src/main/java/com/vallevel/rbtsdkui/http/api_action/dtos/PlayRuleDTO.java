/*
 * Holds one play rule as read-only values: its id and status, the asset it plays, the calling
 * party it applies to, its schedule and sub type, and a nested PlayRuleInfo with the time it was
 * set. Every value comes from whatever builds the object, such as deserialization, and any part
 * missing from the reply stays null.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;

/**
 * A play rule of the user: which asset plays to which callers, on what schedule, in what state.
 */
public class PlayRuleDTO implements Serializable {
    private String id;
    private String status;
    private ComboApiAssetDto asset;
    private CallingParty callingparty;
    private ScheduleDTO schedule;
    /**
     * subtype is an EModeSubType enum, while status stays a plain String, so any status text
     * passes through unchanged.
     */
    private APIRequestParameters.EModeSubType subtype;
    private PlayRuleInfo playRuleInfo;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public ComboApiAssetDto getAsset() {
        return asset;
    }

    public CallingParty getCallingparty() {
        return callingparty;
    }

    public ScheduleDTO getSchedule() {
        return schedule;
    }

    public APIRequestParameters.EModeSubType getSubtype() {
        return subtype;
    }

    public PlayRuleInfo getPlayRuleInfo() {
        return playRuleInfo;
    }

    /**
     * When the play rule was set.
     */
    public static class PlayRuleInfo implements Serializable {
        /**
         * setTime is a String, and no date parsing happens here.
         */
        private String setTime;

        public String getSetTime() {
            return setTime;
        }
    }
}
