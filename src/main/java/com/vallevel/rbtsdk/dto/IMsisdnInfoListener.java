/*
 * Single-method callback that hands an MSISDNDetail to its implementer.
 */
package com.vallevel.rbtsdk.dto;

public interface IMsisdnInfoListener {
    void onMSISDNChange(MSISDNDetail msisdnDetail);
}
