/*
 * A ViewBinding whose root is itself a RadioButton, a single widget rather than a container.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomRadioButtonBinding implements ViewBinding {

    @NonNull
    private final RadioButton rootView;

    private BottomRadioButtonBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomRadioButtonBinding bind(@NonNull View rootView) {
        // A container holding a RadioButton is not accepted; only a view that is a RadioButton
        // passes this cast without ClassCastException.
        return new BottomRadioButtonBinding((RadioButton) rootView);
    }
}
