/*
 * Binds a search video item: a LinearLayout row with a rounded image and a title from a content
 * model, and a whole-row click that reports the model to a listener. setVariable stores model,
 * listener or radius, sets that value's dirty bit and asks for a rebind. executeBindings takes and
 * clears the bits under the lock and redraws the image and title when the model, the radius or a
 * full rebind is pending. The click callback reads the listener and model at the moment of the
 * click.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyVideoAllBindingImpl extends ItemEpoxyVideoAllBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemEpoxyVideoAllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root row, 1 the image and 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyVideoAllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivImage.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 alone marks a full rebind; it makes executeBindings both attach the row
                // click and, through the 0xd mask, load the image and title.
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
        boolean variableSet = true;
        if (BR.model == variableId) {
            this.mModel = (com.ellavik.myplexmusic.dev.data.model.CommonContent) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        }
        else if (BR.listener == variableId) {
            this.mListener = (com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        }
        else if (BR.radius == variableId) {
            this.mRadius = (java.lang.Integer) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        }
        else {
            // An unknown id returns false and neither notifies nor rebinds.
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
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;
        // safeUnbox turns a null radius into 0, so with no radius set the image is loaded with a
        // radius of 0.
        int radius = androidx.databinding.ViewDataBinding.safeUnbox(mRadius);

        // 0xd is model (0x1), radius (0x4) and full rebind (0x8); a radius change alone also
        // reloads the image and resets the title, while a listener change (0x2) updates nothing.
        if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // The row click is attached only on a full rebind; the listener itself is looked up at
            // click time.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadRoundedBgImage(this.ivImage, modelImage, radius, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener listener = mListener;
        // The model passed on is the one bound at click time and may be null; with no listener the
        // click is dropped.
        if (listener != null) {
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
