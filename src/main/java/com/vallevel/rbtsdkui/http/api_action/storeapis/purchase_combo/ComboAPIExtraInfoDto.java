/*
 * Write-only extra charge details attached to ComboApiPurchaseDto through setComboApiExtraInfoDto.
 * Every field is a string with a setter and no getter, so even the isCocp flag is held as text.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * Extra details of a purchase's charge.
 */
public class ComboAPIExtraInfoDto implements Serializable {
    private String purchase_mode;
    private String udsOption;
    private String otpId;
    private String storeid;
    private String isCocp;

    public void setPurchase_mode(String purchase_mode) {
        this.purchase_mode = purchase_mode;
    }

    public void setUdsOption(String udsOption) {
        this.udsOption = udsOption;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setIsCocp(String isCocp) {
        this.isCocp = isCocp;
    }
}
