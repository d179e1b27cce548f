package com.evberen.ott.interfaces;

import java.util.HashMap;

/**
 * The answer of an app dialog: whether it was confirmed, the dialog's or item's id, and either a
 * second number or the values that the dialog collected.
 */
public interface DialogListener {
    void itemClicked(boolean isConfirmed, int id, int value);

    void itemClicked(boolean isConfirmed, int id, HashMap<String, String> values);
}
