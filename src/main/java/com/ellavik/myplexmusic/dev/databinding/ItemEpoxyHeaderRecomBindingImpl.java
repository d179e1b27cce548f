/*
 * Shows a recommendation bucket's name in tvTitle. setModel stores the bucket, sets dirty bit 0x1
 * and requests a rebind. executeBindings reads getName only when bit 0x1 or the full-invalidation
 * bit 0x2 is set. This row has no click handling.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxyHeaderRecomBindingImpl extends ItemEpoxyHeaderRecomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id; the root and title are both found by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemEpoxyHeaderRecomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout at 0 and the title at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyHeaderRecomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags used to find the root and title.
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets both dirty bits so the first pass writes the title even if setModel is never
        // called; in that case the title is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x3L;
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
        boolean variableSet = true;
        // Other ids return false, so setting an undeclared variable by id is reported rather than
        // silently stored.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is enough for executeBindings to reread the name, because the 0x3 mask
            // covers it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and clear under the lock: a setModel that lands during binding sets bit 0x1
            // again and gets its own pass.
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket model = mModel;
        java.lang.String modelName = null;

        // Both bits lead to the same update, for example flags 0x2 from the first pass or 0x1
        // after setModel. With a null bucket the name stays null and the title is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.Name
                    modelName = model.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
