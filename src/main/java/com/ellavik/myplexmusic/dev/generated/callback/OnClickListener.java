/*
 * Turns a view click into a call on a shared Listener, passing a fixed integer source id along
 * with the view so that one listener can tell apart the many views it handles.
 */
package com.ellavik.myplexmusic.dev.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {

    public final Listener mListener;

    public final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {

        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
