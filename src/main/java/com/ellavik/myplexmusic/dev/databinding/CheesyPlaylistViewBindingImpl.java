/*
 * Implements the playlist row binding with a dirty-bit scheme: setters store a variable, set its
 * bit and request a rebind, and executeBindings later applies only the changed parts. Bit 0x1
 * marks the model, 0x2 the listener and 0x4 a full refresh. The title text follows the model's
 * name. The row click is wired once and reads the current model and listener only when tapped, so
 * a listener change needs no view work.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class CheesyPlaylistViewBindingImpl extends CheesyPlaylistViewBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tvSongs is found by id, at index 2 of the bindings array; the root and tvTitle fill
        // indexes 0 and 1.
        sViewsWithIds.put(R.id.tvSongs, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;

    public CheesyPlaylistViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, matching the three indexed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheesyPlaylistViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the lookup tags once the views are mapped.
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Overwrites the all-ones starting value with only the full-refresh bit, so the first
        // executeBindings sets both the click listener and the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.Content) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.Content Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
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
            // Taking and zeroing the flags under the lock means a setter that runs during the pass
            // marks work for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelName = null;
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;

        // 0x5 combines the model bit with the full-refresh bit. For example, after only setModel
        // the flags are 0x1: 0x1 & 0x5 is nonzero, so the title updates, while 0x1 & 0x4 is zero,
        // so the click listener is left as is. A null model leaves modelName null, which empties
        // the title.
        if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback37);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // The listener is read at click time, so a null one makes the click do nothing; the model
        // may still be null and is passed as it is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {

            listener.onClick(model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
    flag mapping end*/
}
