package com.vallevel.rbtsdkui.activities.base;

import android.text.Editable;
import android.text.TextWatcher;

class BaseActivity$5 implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
        throw null;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null) {
            s.toString();
        }
        throw null;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            s.toString();
        }
        throw null;
    }
}
