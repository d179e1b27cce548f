/*
 * Binds a podcast box, a LinearLayout holding an image and a title, to a CommonContent model and a
 * click listener. setModel and setListener each set one bit in mDirtyFlags and request a rebind.
 * executeBindings consumes the bits under the object lock, loads the image and title from the
 * model, and on a full pass attaches the click handler. A click on the layout runs
 * _internalCallbackOnClick through mCallback53, which hands the current model to the current
 * listener.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener;

public class ItemEpoxyPodcastBoxBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Click handler with source id 1, attached to the root LinearLayout only when flag 0x4 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback53;

    public ItemEpoxyPodcastBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: index 0 is the root LinearLayout, index 1 is the image
        // and index 2 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyPodcastBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivImage.setTag(null);
        // The base class has no field for the root layout, so it is kept here so the click handler
        // can be attached to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback53 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Leaves only 0x4 set, replacing the all-ones initial value, so the first pass loads the
        // model and wires the click.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches both the 0x5 and 0x4 masks, so a full pass refreshes the image
                // and title and re-attaches the click handler.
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
        // Only model and listener are accepted. Any other id returns false, and a value of the
        // wrong type fails its cast.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.CommonContent) variable);
        }
        else if (BR.listener == variableId) {
            setListener((CommonContentClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.CommonContent Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * No mask in executeBindings includes 0x2, so a new listener updates no view. Clicks pick it
     * up because mListener is read when a click happens.
     */
    public void setListener(@Nullable CommonContentClickListener Listener) {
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
        // The flags are captured and reset under the lock, so a setter called mid-pass marks its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;

        // Example: setModel sets 0x1 and 0x1 & 0x5 is nonzero, so image and title are read. A null
        // model leaves both as null, and those nulls still reach loadImage and setText.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
        // Only a full pass (0x4) attaches the handler. Model or listener changes never re-attach
        // it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback53);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Model
        com.ellavik.myplexmusic.dev.data.model.CommonContent Model = mModel;
        // Listener != null
        boolean androidXBindingxAdapterxSafeUnboxListenerJavaLangObjectNull = false;
        // Listener
        CommonContentClickListener Listener = mListener;



        // Model and listener are read at click time. A null model is passed through, while a null
        // listener makes the click do nothing.
        androidXBindingxAdapterxSafeUnboxListenerJavaLangObjectNull = (Listener) != (null);
        if (androidXBindingxAdapterxSafeUnboxListenerJavaLangObjectNull) {


            Listener.onClick(Model);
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
