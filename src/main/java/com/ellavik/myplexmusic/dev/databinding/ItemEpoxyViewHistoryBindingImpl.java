/*
 * Binds the ticket history entry row: its only bound view is the root LinearLayout, whose click is
 * routed through an OnClickListener callback to a HistoryClickListener. setListener stores the
 * listener, sets bit 0x1 and requests a rebind. executeBindings acts only on the full-rebind bit
 * 0x2 that invalidateAll sets, and the constructor triggers that once.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener;

/** Binds the ticket history row: a click on the whole row tells the listener. */
public class ItemEpoxyViewHistoryBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyViewHistoryBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;

    public ItemEpoxyViewHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root row at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyViewHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The base class has no view fields, so the root is cast and kept here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback61 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // The callback just created carries source id 1, which _internalCallbackOnClick ignores
        // because the row has one click target; invalidateAll then marks a full rebind so the
        // first pass attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every pending bit, including a set listener's 0x1, with 0x2 alone;
                // nothing is lost, as no view depends on 0x1.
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
        // Only the listener id is accepted; any other id returns false and leaves the flags as
        // they are.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((HistoryClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable HistoryClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property change is reported even though the next pass draws nothing for bit 0x1.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are cleared under the lock before any view is touched, so a setter running
            // during the pass sets bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is read at the click, so only a full rebind attaches the callback.
            this.mboundView0.setOnClickListener(mCallback61);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Listener
        HistoryClickListener Listener = mListener;
        // Without a listener the click does nothing.
        if ((Listener) != (null)) {
            // The listener's onClick takes no arguments, so neither the clicked view nor any model
            // is passed on.
            Listener.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
