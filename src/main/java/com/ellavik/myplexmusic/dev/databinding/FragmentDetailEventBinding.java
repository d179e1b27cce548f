/*
 * Gives typed access to the views of an event detail screen: a book button, a toolbar, a bottom
 * bar, an error layout, two loading overlays, a payment container and an Epoxy list. Instances
 * come only from bind, which takes an already inflated root, finds each required child by id and
 * wraps each included layout in its own binding class. The root must be a ConstraintLayout, and it
 * is stored both as rootView and as frameLayout. Once built, the object only holds references, so
 * its fields stay valid for as long as that view tree is used.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ellavik.myplexmusic.dev.R;

public final class FragmentDetailEventBinding implements ViewBinding {
    /**
     * Same object as frameLayout; getRoot returns it so the caller can attach or display the whole
     * tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnBook;

    /**
     * Wraps the included toolbar layout; by the time this field is set, that binding's own bind
     * call has already resolved the toolbar's children.
     */
    @NonNull
    public final ToolbarVideoPlayerBinding fragToolbar;

    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LayoutTechErrorBinding layoutError;

    /**
     * loading and myplexloading are separate instances of the same loading layout, found under
     * different ids, so each can be shown or hidden on its own.
     */
    @NonNull
    public final ObtevikLayoutLoadingBinding loading;

    @NonNull
    public final ObtevikLayoutLoadingBinding myplexloading;

    @NonNull
    public final FrameLayout paymentFrameLayout;

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, after every child has been checked to be
     * non-null.
     */
    private FragmentDetailEventBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnBook, @NonNull ToolbarVideoPlayerBinding fragToolbar,
            @NonNull ConstraintLayout frameLayout, @NonNull LinearLayout layoutBottom,
            @NonNull LayoutTechErrorBinding layoutError,
            @NonNull ObtevikLayoutLoadingBinding loading,
            @NonNull ObtevikLayoutLoadingBinding myplexloading,
            @NonNull FrameLayout paymentFrameLayout, @NonNull EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnBook = btnBook;
        this.fragToolbar = fragToolbar;
        this.frameLayout = frameLayout;
        this.layoutBottom = layoutBottom;
        this.layoutError = layoutError;
        this.loading = loading;
        this.myplexloading = myplexloading;
        this.paymentFrameLayout = paymentFrameLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * id is assigned before each lookup so that the exit names exactly the view that failed. For
     * example, if btnBook and frag_toolbar are found but layoutBottom is not, id still holds
     * R.id.layoutBottom when the message is built.
     */
    @NonNull
    public static FragmentDetailEventBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id, which is reported in the exception.
        int id;
        missingId: {
            id = R.id.btnBook;
            AppCompatButton btnBook = ViewBindings.findChildViewById(rootView, id);
            if (btnBook == null) {
                break missingId;
            }

            id = R.id.frag_toolbar;
            View fragToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragToolbar == null) {
                break missingId;
            }
            // Delegates to the nested binding, which checks the toolbar's own children and can
            // throw by itself if one of them is missing.
            ToolbarVideoPlayerBinding binding_fragToolbar = ToolbarVideoPlayerBinding.bind(fragToolbar);

            // Takes the root itself, so no lookup is needed. The cast throws ClassCastException if
            // the root is not a ConstraintLayout, before any of the later children are checked.
            ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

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

            id = R.id.myplexloading;
            View myplexloading = ViewBindings.findChildViewById(rootView, id);
            if (myplexloading == null) {
                break missingId;
            }
            ObtevikLayoutLoadingBinding binding_myplexloading = ObtevikLayoutLoadingBinding.bind(myplexloading);

            id = R.id.paymentFrameLayout;
            FrameLayout paymentFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentFrameLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast again to fill the
            // rootView field.
            return new FragmentDetailEventBinding((ConstraintLayout) rootView, btnBook,
                    binding_fragToolbar, frameLayout, layoutBottom, binding_layoutError,
                    binding_loading, binding_myplexloading, paymentFrameLayout, recyclerView);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
