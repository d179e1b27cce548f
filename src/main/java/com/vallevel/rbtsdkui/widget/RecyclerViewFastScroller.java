package com.vallevel.rbtsdkui.widget;

/**
 * The fast scroller of a long list shows a bubble with the text of the row it is at.
 */
public class RecyclerViewFastScroller {

    /** Gives the bubble text of a row (e.g. a contact's first letter). */
    public interface BubbleTextGetter {
        String getBubbleText(int position);
    }
}
