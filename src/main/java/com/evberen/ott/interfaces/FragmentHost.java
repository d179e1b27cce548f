/*
 * Host-side callbacks that fragments call to set the title, change the video layout state, and
 * update the toolbar, bottom bar, header and menu.
 */
package com.evberen.ott.interfaces;

public interface FragmentHost {
    void setTitle(String title);

    void onVideoFullscreen(boolean landscape);

    void onVideoCollapse();

    void exitMiniPlayer();

    void expandToolBar(boolean expand);

    void showBottomBar(boolean visibility);

    void updateDetailHeader(Object item, int position);

    void updateSliderMenu();
}
