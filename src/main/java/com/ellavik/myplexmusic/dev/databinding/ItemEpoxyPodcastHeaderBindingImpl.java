/*
 * Binds a podcast header row: the title view shows the CommonBucket model's name, and the "more"
 * icon passes clicks to a CommonBucketClickListener along with the current model. Each setter
 * stores its variable, sets its dirty bit and requests a rebind. executeBindings then takes the
 * collected bits under the instance lock and updates only the views those bits affect. Clicks go
 * through one OnClickListener callback into _internalCallbackOnClick, which reads the model and
 * listener at the moment of the click.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyPodcastHeaderBindingImpl extends ItemEpoxyPodcastHeaderBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener moreClickCallback;

    public ItemEpoxyPodcastHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots, cast by the private constructor as 0 root layout, 1 title
        // and 2 more icon; with both static tables null, nothing is found by id or include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyPodcastHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        this.ivMore.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Id 1 is the only callback source, which is why _internalCallbackOnClick never looks at
        // sourceId.
        moreClickCallback = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, but it matches both masks in executeBindings: 0x4 & 0x5
                // rereads the title and 0x4 & 0x4 reattaches the click callback. In the
                // constructor this also replaces the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from setListener, which changes no
            // view.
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
            setModel((com.ellavik.myplexmusic.dev.data.model.CommonBucket) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.CommonBucket Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 matches mask 0x5 only, so the title refreshes and the click callback is left
            // in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 matches neither mask, so no view changes; the new listener takes effect
            // because clicks read mListener when they happen.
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
            // The bits are copied and cleared under the lock, so a setter that runs during the
            // bind leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.CommonBucket model = mModel;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x5L) != 0) {
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivMore.setOnClickListener(moreClickCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelName);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // model
        com.ellavik.myplexmusic.dev.data.model.CommonBucket model = mModel;
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener listener = mListener;

        boolean listenerJavaLangObjectNull = false;

        // With no listener the click does nothing; the model passed on may be null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onClick(callbackArg_0, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
