/*
 * Binds a recently-played item: the image view loads the Content model's image through
 * LoadImageBindingAdapter, the title shows its content_title, and a click anywhere on the root
 * LinearLayout passes the current model to a ContentClickListener. Setters record dirty bits and
 * request a rebind, and executeBindings applies the bits it finds. The single click callback
 * routes into _internalCallbackOnClick, which reads the listener and model when the click happens.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyRecentlyPlayedBindingImpl extends ItemEpoxyRecentlyPlayedBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener rootClickCallback;

    public ItemEpoxyRecentlyPlayedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, cast by the private constructor as 0 root LinearLayout, 1 image and 2
        // title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyRecentlyPlayedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The callback is attached to the root layout, so the whole row is clickable; id 1 is its
        // only source.
        rootClickCallback = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks in executeBindings, so a full invalidate reloads the
                // image, resets the title and reattaches the root click callback.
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
            setListener((com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.Content Model) {
        this.mModel = Model;
        synchronized(this) {
            // With bit 0x1 only mask 0x5 matches: the image and title refresh, and the click
            // callback stays as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 drives no view update; the new listener is used from the next click on.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means setters that run during the bind leave their bits for
            // the next pass.
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelContentTitle = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // For a null model both strings stay null and are passed as null to the image
                // loader and the title.
                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.content_title
                    modelContentTitle = model.getContent_title();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(rootClickCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Image and title share one mask, so any model change refreshes both.
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelContentTitle);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // model
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener listener = mListener;

        boolean listenerJavaLangObjectNull = false;

        // Without a listener the click is dropped; the listener gets only the model, not the
        // clicked view.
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
        flag 2 (0x4L): null
    flag mapping end*/
}
