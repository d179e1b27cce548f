/*
 * Handles the label-click and switch-change events that a LabeledView reports through its
 * OnLabeledListener interface; a label click has no effect.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.widget.LabeledView;

class NameTuneCallerSwitchListener implements LabeledView.OnLabeledListener {

    public NameTuneCallerSwitchListener() {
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
