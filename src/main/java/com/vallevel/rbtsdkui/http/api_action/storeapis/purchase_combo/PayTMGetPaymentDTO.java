package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * The wallet's answer to a payment request.
 */
public class PayTMGetPaymentDTO implements Serializable {
}
