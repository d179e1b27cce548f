/*
 * Decides whether to block each screened call. It takes the number from the call handle and asks
 * SpamCheck two things: is that number on the stored block list, and is blocking switched on? The
 * call is blocked only when both are true.
 */
package com.alnoto.selfcare.activity.callblocking.spam_blocker;

import android.telecom.Call;
import android.telecom.CallScreeningService;

public class SpamCallScreeningService extends CallScreeningService {

    /**
     * Each helper builds a new SpamCheck, so every query opens the database again.
     */
    private boolean checkCallBlockingIsEnabled() {
        return new SpamCheck(getApplicationContext()).isCallBlockingEnable();
    }

    private boolean checkSpamDatabase(String recipient) {
        return new SpamCheck(getApplicationContext()).isSpamNumber(recipient);
    }

    @Override
    public void onScreenCall(Call.Details details) {
        android.net.Uri handle = details.getHandle();
        // With no handle, the number stays null and the block-list lookup is skipped, so the call
        // is allowed.
        String recipient = handle != null ? handle.getSchemeSpecificPart() : null;
        boolean isRecipientSpamCall = recipient != null && checkSpamDatabase(recipient);
        boolean isCallBlockingEnable = checkCallBlockingIsEnabled();
        boolean isCallBlock = isRecipientSpamCall && isCallBlockingEnable;

        CallResponse.Builder builder = new CallResponse.Builder();
        // One flag drives all three settings. A flagged call is disallowed, rejected and kept out
        // of notifications; any other call passes unchanged.
        builder.setDisallowCall(isCallBlock).setRejectCall(isCallBlock).setSkipNotification(isCallBlock);
        CallResponse response = builder.build();
        respondToCall(details, response);
    }

}
