/*
 * Gives typed access to the views of a music home screen: a custom toolbar, a RecyclerView with a
 * paging loader, loading and error layouts, and a RelativeLayout under the root. bind takes an
 * inflated ConstraintLayout root and resolves the children in a fixed order. It builds the object
 * only when all of them are present; otherwise it throws, naming the first id that is missing.
 * frameLayout and rootView refer to the same root view.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class FragmentHomeMusicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ToolbarCustomBinding fragToolbar;

    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final LayoutTechErrorBinding layoutError;

    @NonNull
    public final ObtevikLayoutLoadingBinding loading;

    @NonNull
    public final BottomLoaderBinding pagingLoader;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A required child found under the rlRoot id; getRoot returns rootView, not this layout.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    /**
     * Private, so an instance exists only after bind has found every child.
     */
    private FragmentHomeMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
            @NonNull LayoutTechErrorBinding layoutError,
            @NonNull ObtevikLayoutLoadingBinding loading,
            @NonNull BottomLoaderBinding pagingLoader, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout rlRoot) {
        this.rootView = rootView;
        this.fragToolbar = fragToolbar;
        this.frameLayout = frameLayout;
        this.layoutError = layoutError;
        this.loading = loading;
        this.pagingLoader = pagingLoader;
        this.recyclerView = recyclerView;
        this.rlRoot = rlRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeMusicBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id, which is reported in the exception.
        int id;
        missingId: {
            // Lookups run in this order, so when several views are missing, the exception names
            // frag_toolbar before any later one.
            id = R.id.frag_toolbar;
            View fragToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragToolbar == null) {
                break missingId;
            }
            ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

            // Takes the root itself; the cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.layoutError;
            View layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }
            LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

            id = R.id.pagingLoader;
            View pagingLoader = ViewBindings.findChildViewById(rootView, id);
            if (pagingLoader == null) {
                break missingId;
            }
            BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rlRoot;
            RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
            if (rlRoot == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new FragmentHomeMusicBinding((ConstraintLayout) rootView, binding_fragToolbar,
                    frameLayout, binding_layoutError, binding_loading, binding_pagingLoader,
                    recyclerView, rlRoot);
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
