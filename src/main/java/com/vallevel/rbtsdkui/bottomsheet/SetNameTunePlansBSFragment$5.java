package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.widget.LabeledView;

class SetNameTunePlansBSFragment$5 implements LabeledView.OnLabeledListener {

    /**
     * The constructor always throws a NullPointerException, so no instance can exist.
     */
    public SetNameTunePlansBSFragment$5() {
        throw null;
    }

    @Override
    public final void onLabelClicked(LabeledView labeledView) {
    }

    @Override
    public final void onSwitchChanged(LabeledView labeledView, boolean isChecked) {
        throw null;
    }
}
