/*
 * Gives typed access to the views of an event list screen: a RecyclerView, a paging loader,
 * loading, empty-result and error layouts, and a payment container. Instances come only from bind,
 * which takes an inflated root, checks each required child by id and wraps each included layout in
 * its own binding. The root is a ConstraintLayout and is exposed twice: as rootView through
 * getRoot and as the public frameLayout field.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class FragmentEventBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout frameLayout;

    /**
     * Binding for the included empty-result layout, built from the child found under the
     * layoutEmptyResult id.
     */
    @NonNull
    public final LayoutEmptyResultBinding layoutEmptyResult;

    @NonNull
    public final LayoutTechErrorBinding layoutError;

    @NonNull
    public final ObtevikLayoutLoadingBinding myplexloading;

    /**
     * Binding for the included bottom loader; its view is found under the pagingLoader id.
     */
    @NonNull
    public final BottomLoaderBinding pagingLoader;

    @NonNull
    public final FrameLayout paymentFrameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so an instance exists only after bind has found every child.
     */
    private FragmentEventBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout frameLayout, @NonNull LayoutEmptyResultBinding layoutEmptyResult,
            @NonNull LayoutTechErrorBinding layoutError,
            @NonNull ObtevikLayoutLoadingBinding myplexloading,
            @NonNull BottomLoaderBinding pagingLoader,
            @NonNull FrameLayout paymentFrameLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.layoutEmptyResult = layoutEmptyResult;
        this.layoutError = layoutError;
        this.myplexloading = myplexloading;
        this.pagingLoader = pagingLoader;
        this.paymentFrameLayout = paymentFrameLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id, which is reported in the exception.
        int id;
        missingId: {
            // The cast runs first here, so a root of any other type fails with ClassCastException
            // before any child is looked up.
            ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.layoutEmptyResult;
            View layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyResult == null) {
                break missingId;
            }
            // The nested bind resolves the included layout's own children and may throw for one of
            // them.
            LayoutEmptyResultBinding binding_layoutEmptyResult = LayoutEmptyResultBinding.bind(layoutEmptyResult);

            id = R.id.layoutError;
            View layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }
            LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

            id = R.id.myplexloading;
            View myplexloading = ViewBindings.findChildViewById(rootView, id);
            if (myplexloading == null) {
                break missingId;
            }
            ObtevikLayoutLoadingBinding binding_myplexloading = ObtevikLayoutLoadingBinding.bind(myplexloading);

            id = R.id.pagingLoader;
            View pagingLoader = ViewBindings.findChildViewById(rootView, id);
            if (pagingLoader == null) {
                break missingId;
            }
            BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

            id = R.id.paymentFrameLayout;
            FrameLayout paymentFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentFrameLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // The generic lookup result is cast to the declared type on assignment, so a view of
            // another class under this id fails with ClassCastException rather than a missing-view
            // error.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentEventBinding((ConstraintLayout) rootView, frameLayout,
                    binding_layoutEmptyResult, binding_layoutError, binding_myplexloading,
                    binding_pagingLoader, paymentFrameLayout, recyclerView);
        }
        // Reached only through a break; id still holds the last id assigned, which is the view
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
