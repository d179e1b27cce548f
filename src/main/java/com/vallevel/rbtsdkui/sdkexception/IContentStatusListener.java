package com.vallevel.rbtsdkui.sdkexception;

/**
 * The outcome of opening a tune's pre-buy screen for the host: it opened, or why not (902 not
 * found, 910 expired, 911 blocked).
 */
public interface IContentStatusListener {
    void onSuccess();

    void onFailed(int errorCode, String errorMessage);
}
