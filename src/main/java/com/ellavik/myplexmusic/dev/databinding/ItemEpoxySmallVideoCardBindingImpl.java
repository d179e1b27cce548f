/*
 * Binds a small video card inside a FrameLayout: the card shows a rounded image, a title, an
 * artist line and a duration from a similar-video item, and two click targets report that item to
 * one of two listeners. setVariable stores model, listener or moreListener and sets that
 * variable's dirty bit. executeBindings later takes and clears the bits under the lock and redraws
 * only the views the set bits affect. Clicks pass through two OnClickListener callbacks, numbered
 * 1 and 2, into _internalCallbackOnClick, which reads the listeners at click time.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxySmallVideoCardBindingImpl extends ItemEpoxySmallVideoCardBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemEpoxySmallVideoCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for eight slots; the constructor below casts slot 0 to the root FrameLayout and
        // slots 1 to 7 to the card, the image, the more-options icon and four text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemEpoxySmallVideoCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            );
        // The root has no field in the base class, so it is kept here, and here its only use is to
        // have its tag cleared.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.card.setTag(null);
        this.ivImage.setTag(null);
        this.ivMoreOptions.setTag(null);
        this.tvDuration.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvViewCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Each callback carries a source id that _internalCallbackOnClick uses to pick the
        // listener: 1, created just above, for the card and 2 for the more-options icon.
        mCallback2 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3, the full-rebind bit; executeBindings then attaches both click
                // callbacks and, because 0x9 includes this bit, redraws the model views too.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than model, listener or moreListener leaves state untouched and returns
        // false, so no rebind is requested.
        boolean variableSet = true;
        if (BR.model == variableId) {
            this.mModel = (com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse.Response.Content) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        }
        else if (BR.listener == variableId) {
            this.mListener = (com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        }
        else if (BR.moreListener == variableId) {
            this.mMoreListener = (com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        }
        else {
            variableSet = false;
        }
        if (variableSet) {
            notifyPropertyChanged(variableId);
            super.requestRebind();
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse.Response.Content model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;
        java.lang.String modelArtist = null;
        java.lang.String modelDuration = null;

        // 0x9 is model (0x1) plus full rebind (0x8); a change to only listener (0x2) or
        // moreListener (0x4) skips every view update.
        if ((dirtyFlags & 0x9L) != 0) {
                // With a null model, image, title and duration stay null and are passed on as
                // null, while toArtistName is still called, with null as its argument.
                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.duration
                    modelDuration = model.getDuration();
                }
                // read ExtensionUtilKt.toArtistName(model.artist)
                modelArtist = com.ellavik.myplexmusic.dev.util.ExtensionUtilKt.toArtistName(model != null ? model.getArtist() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Callbacks are attached once per full rebind, not per model change, because they read
            // the current model and listeners when the click happens.
            this.card.setOnClickListener(mCallback1);
            this.ivMoreOptions.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The radius argument here is the constant 8 whatever model is bound.
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadRoundedBgImage(this.ivImage, modelImage, 8, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, modelArtist);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, modelDuration);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse.Response.Content model = mModel;
        // Source 1 is the card; any other id, which in this class can only be 2 for the
        // more-options icon, goes to moreListener. Either listener gets the clicked view and the
        // model bound at click time, which may be null.
        if (sourceId == 1) {
            com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener listener = mListener;
            if (listener != null) {
                listener.onClick(callbackArg_0, model);
            }
        } else {
            com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener moreListener = mMoreListener;
            if (moreListener != null) {
                moreListener.onClick(callbackArg_0, model);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): moreListener
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
