/*
 * Binds a recommended video card: a LinearLayout row holding a MaterialCardView, a title from a
 * content model, two image views that are found by id but given no values here, and a whole-row
 * click for a listener. Typed setters store model, listener or radius, set one dirty bit and
 * request a rebind. executeBindings takes and clears the bits under the lock, then sets the title
 * for a model change, the card's corner radius for a radius change, and the row click on a full
 * rebind.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxyVideoRecomBindingImpl extends ItemEpoxyVideoRecomBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that take no bound values get their slots from this id table: mapBindings stores
        // ivImage at slot 3 and ivPlayVideo at slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 3);
        sViewsWithIds.put(R.id.ivPlayVideo, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemEpoxyVideoRecomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the root row, 1 the card, 2 the title, and 3 and 4 the two images from the
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyVideoRecomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only views that take bound values have their tags cleared; the two id-mapped images are
        // not touched here.
        this.card.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0xf sets the model, listener, radius and full-rebind bits together; since every
                // mask below includes 0x8, the first pass runs every block either way.
                mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Delegates to the typed setters; an unknown id returns false without a rebind.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener) variable);
        }
        else if (BR.radius == variableId) {
            setRadius((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener bit is in no mask in executeBindings, because the click callback reads
            // mListener when the row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setRadius(@Nullable java.lang.Integer Radius) {
        this.mRadius = Radius;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.radius);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model = mModel;
        com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener listener = mListener;
        java.lang.Integer radius = mRadius;
        java.lang.String modelContent_title = null;

        // 0x9 is model (0x1) plus full rebind (0x8); a null model leaves the title null.
        if ((dirtyFlags & 0x9L) != 0) {
                if (model != null) {
                    // read model.Content_title
                    modelContent_title = model.getContent_title();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelContent_title);
        }
        // 0xc is radius (0x4) plus full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(radius)
            int radiusInt = androidx.databinding.ViewDataBinding.safeUnbox(radius);

            // The radius is scaled by screen density to pixels: radius 8 at density 2.0 gives a 16
            // px corner, and a null radius unboxes to 0, which gives square corners.
            this.card.setRadius(radiusInt * this.card.getResources().getDisplayMetrics().density);
        }
        // Only a full rebind attaches the row click callback.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model = mModel;
        com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener listener = mListener;
        java.lang.Integer radius = mRadius;
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        // With no listener the click is dropped; otherwise the listener gets the clicked view and
        // the model bound at that moment, which may be null.
        if (listenerJavaLangObjectNull) {

            listener.onClick(callbackArg_0, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): radius
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
