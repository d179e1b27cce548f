package com.evberen.ott;

import android.view.View;

import com.evberen.ottsdk.model.Menu;
import com.google.android.material.tabs.TabLayout;

/**
 * Adds one bottom tab for a menu: the tab shows the given view and carries the menu's code as its
 * tag, which the tab listener routes on.
 */
final class MenuTabHelper {
    private MenuTabHelper() {
    }

    static void setupTab(Menu menu, TabLayout.Tab tab, View tabItemView, TabLayout tabLayout) {
        tab.setCustomView(tabItemView);
        tab.setTag(menu.getCode());
        tabLayout.addTab(tab);
    }
}
