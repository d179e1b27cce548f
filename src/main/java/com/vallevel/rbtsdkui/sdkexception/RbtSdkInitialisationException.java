package com.vallevel.rbtsdkui.sdkexception;

import android.content.Context;

/**
 * Thrown by RbtSdkClient.Builder.build when the client can't be built; the code tells why (1
 * context, 2 number, 3 operator missing, 5 operator not supported, 6 data and listener, 7 number
 * list without its listener).
 */
public class RbtSdkInitialisationException extends com.vallevel.rbtsdk.exception.RbtSdkInitialisationException {

    public RbtSdkInitialisationException(Context context, String message, int errorCode) {
        super(message, errorCode);
    }
}
