/*
 * Callback for a preview tap on an item, with a Bundle of extras.
 */
package com.vallevel.rbtsdkui.listener;

import android.os.Bundle;

public interface OnPreviewClickListener<T> {
    void onPreviewClick(T item, Bundle bundle);
}
