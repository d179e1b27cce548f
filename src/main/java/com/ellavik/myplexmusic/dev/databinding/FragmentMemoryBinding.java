/*
 * Gives typed access to a screen with a custom toolbar, a seek bar and three text views labelled
 * title, max limit and selected limit. bind finds each child under an inflated LinearLayout root
 * and returns a binding only when all five are present; otherwise it throws, naming the first
 * missing id. The root is reachable only through getRoot, with no second field for it.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class FragmentMemoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarCustomBinding fragToolbar;

    @NonNull
    public final AppCompatSeekBar seekbar;

    @NonNull
    public final TextView tvMaxLimit;

    @NonNull
    public final TextView tvSelectedLimit;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, after all five children have been found.
     */
    private FragmentMemoryBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarCustomBinding fragToolbar, @NonNull AppCompatSeekBar seekbar,
            @NonNull TextView tvMaxLimit, @NonNull TextView tvSelectedLimit,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.fragToolbar = fragToolbar;
        this.seekbar = seekbar;
        this.tvMaxLimit = tvMaxLimit;
        this.tvSelectedLimit = tvSelectedLimit;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMemoryBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id, which is reported in the exception.
        int id;
        missingId: {
            // Children are checked in this order, so the toolbar is reported first if several
            // views are absent.
            id = R.id.frag_toolbar;
            View fragToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragToolbar == null) {
                break missingId;
            }
            ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

            id = R.id.seekbar;
            // The lookup's generic result is cast to AppCompatSeekBar on assignment, so a
            // different view class under this id throws ClassCastException.
            AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.tvMaxLimit;
            TextView tvMaxLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxLimit == null) {
                break missingId;
            }

            id = R.id.tvSelectedLimit;
            TextView tvSelectedLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedLimit == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found, so a root that is not a
            // LinearLayout fails with ClassCastException at this point.
            return new FragmentMemoryBinding((LinearLayout) rootView, binding_fragToolbar, seekbar,
                    tvMaxLimit, tvSelectedLimit, tvTitle);
        }
        // Reached only through a break, with id holding the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
