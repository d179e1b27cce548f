package com.evberen.ott.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot hands back the stored RelativeLayout field without any wrapping.
 */
public final class AttachmentFullScreenBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
