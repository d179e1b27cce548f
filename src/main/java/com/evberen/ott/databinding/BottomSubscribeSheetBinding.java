package com.evberen.ott.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot hands back the stored LinearLayout field without any wrapping.
 */
public final class BottomSubscribeSheetBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
