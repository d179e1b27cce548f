/*
 * Binds the recent-search heading row, whose only variable is a clear-all click listener. The
 * constructor's invalidateAll sets the full-invalidation bit 0x2, and the pass it starts attaches
 * a click listener to tvClearAll. setListener only records the new listener and sets bit 0x1,
 * because _internalCallbackOnClick reads the listener when the tap arrives and passes it the
 * tapped view. The dirty bits are guarded by synchronized(this).
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxyHeaderRecentSearchBindingImpl extends ItemEpoxyHeaderRecentSearchBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvTitle has an id but no binding expression, so it is found by id into slot 2.
        // tvClearAll is found by its binding tag as slot 1.
        sViewsWithIds.put(R.id.tvTitle, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemEpoxyHeaderRecentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyHeaderRecentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both slots hold the same view type, so a swap here would pass the casts silently; slot 1
        // must stay the clear-all view.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and tvClearAll carry binding tags to clear; tvTitle was found by id.
        this.tvClearAll.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so only a full invalidation attaches
                // the clear-all listener.
                mDirtyFlags = 0x2L;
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
        // Only the listener id is accepted. Any other id returns false and stores nothing.
        if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 leads to a pass that changes no view, since executeBindings tests only 0x2.
            // The new listener takes effect on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setListener during binding sets its bit again
            // instead of being dropped.
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.tvClearAll.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // Checked at tap time: with no listener the tap does nothing. sourceId is ignored because
        // only callback 1 exists.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {

            // Unlike the recommendation tiles, this listener receives the tapped view, not a
            // model.
            listener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
