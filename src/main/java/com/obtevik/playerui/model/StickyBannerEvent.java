package com.obtevik.playerui.model;

/** Shows or hides the sticky ad banner. */
public class StickyBannerEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }
    public void setShow(boolean show) {
        this.show = show;
    }

    public StickyBannerEvent(boolean show) { this.show = show; }

}
