/*
 * Callback interface that receives the language the user picked, as a string.
 */
package com.vallevel.rbtsdkui.listener;

public interface AppLanguageSelectionListener {
    void onLanguageSelected(String language);
}
