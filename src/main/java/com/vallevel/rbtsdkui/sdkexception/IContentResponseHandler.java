package com.vallevel.rbtsdkui.sdkexception;

/**
 * The answer to a content request of the host app: the content, or a message and code.
 */
public interface IContentResponseHandler<T> {
    void onResponseSuccess(T response);

    void onResponseError(String errorMessage, int errorCode);
}
