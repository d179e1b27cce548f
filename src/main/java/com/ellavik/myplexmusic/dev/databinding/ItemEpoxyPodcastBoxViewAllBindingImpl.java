/*
 * Binds the podcast box view-all item, a LinearLayout with an image and a title, to a
 * PodcastCommonContent model and a click listener. Each setter marks a bit in mDirtyFlags and
 * requests a rebind. executeBindings clears the bits under the object lock, pushes the model's
 * image and title into the views, and on a full pass attaches the click handler. Clicks on the
 * layout flow through mCallback5 into _internalCallbackOnClick, which passes the model current at
 * that moment to the listener current at that moment.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener;

public class ItemEpoxyPodcastBoxViewAllBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyPodcastBoxViewAllBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Click handler with source id 1, set on the root layout only on a pass with flag 0x4.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ItemEpoxyPodcastBoxViewAllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views come back from mapBindings: index 0 is the root LinearLayout, index 1 is the
        // image and index 2 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyPodcastBoxViewAllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivImage.setTag(null);
        // The root layout has no field in the base class, so this class keeps it in order to
        // attach the click handler.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones field value with 0x4 alone, which still drives every step of the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because 0x4 falls inside both the 0x5 and 0x4 masks, this single bit reloads
                // image and title and re-attaches the click handler.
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
        // Accepts only model and listener ids. Other ids return false, and mistyped values fail at
        // the cast.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent) variable);
        }
        else if (BR.listener == variableId) {
            setListener((PodcastCommonContentClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * Flag 0x2 is tested by no step in executeBindings. The listener is used only through
     * mListener when a click arrives.
     */
    public void setListener(@Nullable PodcastCommonContentClickListener Listener) {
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
        // Copying and zeroing the flags inside the lock keeps a concurrent setter's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;

        // Example: on the first pass the flags are 0x4, and 0x4 & 0x5 is nonzero, so image and
        // title are read even though no setter ran. With a null model both stay null and are still
        // passed on.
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
        // Runs only on a full pass. Later setModel or setListener calls leave the attached handler
        // alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback5);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Model
        com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent Model = mModel;
        // Listener != null
        boolean androidXBindingxAdapterxSafeUnboxListenerJavaLangObjectNull = false;
        // Listener
        PodcastCommonContentClickListener Listener = mListener;



        // The model is passed even when null. A null listener means the click is dropped.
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
