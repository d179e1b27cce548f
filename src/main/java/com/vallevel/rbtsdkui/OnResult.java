/*
 * Four outcome callbacks, each carrying only an int status code.
 */
package com.vallevel.rbtsdkui;

public interface OnResult {
    void onSuccess(int status);
    void onFailed(int status);

    void onCancel(int status);

    void onDoNothing(int status);
}
