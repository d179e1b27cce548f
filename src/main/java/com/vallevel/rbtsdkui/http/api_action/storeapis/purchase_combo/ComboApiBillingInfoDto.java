package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * How a purchase is billed: the user's network type and whether the plan renews.
 */
public class ComboApiBillingInfoDto implements Serializable {
    private String networkType;
    private String autoRenew;

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }
}
