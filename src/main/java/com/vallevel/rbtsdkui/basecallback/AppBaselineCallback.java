/*
 * Generic async callback: success with the typed result, failure with a message.
 */
package com.vallevel.rbtsdkui.basecallback;

public interface AppBaselineCallback<Type>{
    void success(Type result);
    void failure(String message);
}
