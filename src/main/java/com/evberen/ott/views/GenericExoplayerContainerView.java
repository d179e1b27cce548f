package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The place of an inline preview player in a card: it holds at most one PlayerView, at index 0,
 * filling the container.
 */
public class GenericExoplayerContainerView extends FrameLayout {

    public GenericExoplayerContainerView(Context context) {
        super(context);
    }

    public GenericExoplayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericExoplayerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the player view that the container holds, if any, by the given one. */
    public void addExoplayerView(PlayerView playerView) {
        removeExoplayerView();
        addView(playerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the player view out, releasing its hold on the player. */
    public void removeExoplayerView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof PlayerView) {
                ((PlayerView) getChildAt(i)).setPlayer(null);
                removeViewAt(i);
            }
        }
    }
}
