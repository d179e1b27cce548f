/*
 * Declares onFinishedCallback, a no-argument interface for signalling that an operation has
 * finished.
 */
package com.vallevel.rbtsdkui.http;

public class URlParamManagerClass {

    public interface onFinishedCallback {
        void onFinished();
    }
}
