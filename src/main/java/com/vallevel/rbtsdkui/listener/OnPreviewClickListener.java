package com.vallevel.rbtsdkui.listener;

import android.os.Bundle;

public interface OnPreviewClickListener<T> {
    /**
     * item is an untyped Object, not T, so implementations cast it.
     */
    void onPreviewClick(Object item, Bundle bundle);
}
