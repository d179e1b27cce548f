package com.evberen.ott.databinding;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a single RadioButton, so getRoot returns that button.
 */
public final class BottomRadioButtonBinding implements ViewBinding {

    @NonNull
    private RadioButton rootView;

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }
}
