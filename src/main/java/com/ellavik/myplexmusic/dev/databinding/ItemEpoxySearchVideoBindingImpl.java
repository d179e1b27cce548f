/*
 * Binds a search video row. It fills the image as a background through loadBgImage, fills the
 * title and subtitle from the model, and sends a tap on the row to the item listener together with
 * the current model. Only setModel and setListener mark dirty bits and request a rebind; the
 * delete, index and more setters just store the value. executeBindings snapshots and clears the
 * bits under the lock, refreshes content when the model bit or the full-rebind bit is set, and
 * wires the single click callback only on a full rebind.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxySearchVideoBindingImpl extends ItemEpoxySearchVideoBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // card is exposed without any binding expression, so it is found by id and placed in slot
        // 4 of the five slots that mapBindings fills.
        sViewsWithIds.put(R.id.card, 4);
    }
    /**
     * Bits are 0x1 model, 0x4 listener and 0x20 full rebind. The field starts with all bits set
     * until invalidateAll in the constructor sets it to 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ItemEpoxySearchVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEpoxySearchVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, and slots 1 to 3 are the image and the two texts.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Passing a delete listener, index or more listener through here stores the value and
        // returns true, even though no view uses it.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.CommonContent) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener) variable);
        }
        else if (BR.deleteListener == variableId) {
            setDeleteListener((com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener) variable);
        }
        else if (BR.moreListener == variableId) {
            setMoreListener((com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener) variable);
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
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No view depends on this bit: the callback reads mListener at tap time, so the bit
            // only makes hasPendingBindings true and triggers a bind pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        java.lang.String modelSubtitle = null;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;

        // For example, setModel(x) yields flags 0x1; 0x1 & 0x21 is nonzero, so the image and texts
        // are reloaded, while 0x1 & 0x20 is zero, so the click listener is left as is. A null
        // model passes null for all three values.
        if ((dirtyFlags & 0x21L) != 0) {



                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.subtitle
                    modelSubtitle = model.getSubtitle();
                }
        }
        // This check matches the one above, so the values read from the model are applied in the
        // same pass.
        if ((dirtyFlags & 0x21L) != 0) {

            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadBgImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, modelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
        // The listener need not be reattached when mListener changes, since the callback looks it
        // up on each tap.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is ignored, so every tap goes to the item listener; with no listener set, the
        // tap is dropped.
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener listener = mListener;



        // listener != null
        boolean listenerJavaLangObjectNull = false;
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onClick(callbackArg_0, model);
        }
    }

    // The following variables are not used by this layout and are only stored.
    public void setDeleteListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener DeleteListener) {
        this.mDeleteListener = DeleteListener;
    }
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
    }
    public void setMoreListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener MoreListener) {
        this.mMoreListener = MoreListener;
    }
}
