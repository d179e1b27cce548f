package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.activities.base.BaseActivity;

class FlowManager$1 implements BaseActivity.IHandlePermissionCallback {
    /**
     * Always throws, so no instance is created through this constructor.
     */
    public FlowManager$1() {
        throw null;
    }

    /**
     * Granted and denied take the same path.
     */
    @Override
    public final void onPermissionGranted() {
        FlowManager.startActivity(null, null, null, false, false);
    }

    @Override
    public final void onPermissionDenied() {
        FlowManager.startActivity(null, null, null, false, false);
    }
}
