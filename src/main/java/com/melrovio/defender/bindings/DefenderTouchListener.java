/*
 * Reports whether the window received the touch while covered by another window. Returning true
 * consumes the event, so obscured touches never reach the view's own touch handling.
 */
package com.melrovio.defender.bindings;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class DefenderTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int flags = motionEvent.getFlags();

        boolean obscured = false;

        // From API 29 the partially-obscured flag is tested first. If it is absent, or on older
        // APIs, the fully-obscured flag decides.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            (flags & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0) {
            obscured = true;
        }
        else {
            if ((flags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0)
                obscured = true;
        }

        return obscured;
    }
}
