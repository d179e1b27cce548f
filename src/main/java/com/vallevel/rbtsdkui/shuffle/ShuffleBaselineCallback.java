/*
 * Implements AppBaselineCallback for shuffle requests: success receives its result and casts it to
 * a String response, and failure receives only a message.
 */
package com.vallevel.rbtsdkui.shuffle;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

class ShuffleBaselineCallback implements AppBaselineCallback {
    @Override
    public final void success(Object object) {
        String response = (String) object;
        throw null;
    }

    public ShuffleBaselineCallback() {
        throw null;
    }

    @Override
    public final void failure(String message) {
        throw null;
    }
}
