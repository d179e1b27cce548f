/*
 * Activation and deactivation callbacks, each given a page int, a URL and an OnResult for the
 * outcome.
 */
package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.sdkexception.ActivationDTO;

public interface OnPurchaseListenar {
    void onActivation(int pageName, String url, ActivationDTO activationDTO, OnResult result);
    void onDeactivation(int pageName, String url, OnResult result);
}
