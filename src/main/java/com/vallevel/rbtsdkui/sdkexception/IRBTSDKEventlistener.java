package com.vallevel.rbtsdkui.sdkexception;

import android.os.Bundle;

/**
 * What the host app hears of the SDK: it started (its config and user are ready), it was left, or
 * it failed with a code (901 config or user, 920 discovery, ...).
 */
public interface IRBTSDKEventlistener {
    void onStart(Bundle params);

    void onExitSDK(Bundle params);

    void onFailed(int errorCode, String errorMessage);
}
