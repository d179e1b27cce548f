package com.vallevel.rbtsdkui.sdkexception;

/**
 * The answer to a content or plan request where the user's plan may block it: the result, a
 * failure message, or the message of the block.
 */
public interface AppBaselineContentPlanCallback<Type> {
    void success(Type result);

    void failure(String message);

    void blocked(String message);
}
