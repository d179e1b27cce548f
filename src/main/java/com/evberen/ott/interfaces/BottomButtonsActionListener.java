package com.evberen.ott.interfaces;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

/**
 * The buttons of a bottom sheet: which one was clicked, with the sheet's item, and its dismissal.
 */
public interface BottomButtonsActionListener {
    void onButtonClicked(AppCompatButton button, Object item, ButtonType buttonType);

    void onDismiss();
}
