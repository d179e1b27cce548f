/*
 * A package-private TextWatcher whose callbacks are all final, so subclasses cannot replace them;
 * the before- and after-change callbacks are empty.
 */
package com.vallevel.rbtsdkui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class AppDialogTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        throw null;
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
