package com.evberen.ott.interfaces;

import android.widget.RelativeLayout;

/**
 * Answer of the adult-content ("after dark") prompt: agreed, with the prompt's layout, or cancelled.
 */
public interface AfterDarkCallback {
    void onAgree(RelativeLayout errorLayout);

    void onCanceled();
}
