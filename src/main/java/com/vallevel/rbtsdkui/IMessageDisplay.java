package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.widget.AppSnackBar;

/**
 * A screen part that can show the user a message.
 */
public interface IMessageDisplay {
    void showSnackBar(AppSnackBar.Type type, String message);
}
