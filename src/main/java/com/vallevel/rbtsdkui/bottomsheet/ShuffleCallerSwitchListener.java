/*
 * Receives label-click and switch-change callbacks from a LabeledView; a label click is ignored,
 * leaving state and views as they are.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.widget.LabeledView;

class ShuffleCallerSwitchListener implements LabeledView.OnLabeledListener {
    public ShuffleCallerSwitchListener() {
        throw null;
    }

    @Override
    public final void onLabelClicked(LabeledView labeledView) {
    }

    @Override
    public final void onSwitchChanged(LabeledView labeledView, boolean checked) {
        throw null;
    }
}
