/*
 * Binds a search result row. It shows a content item's image, title and subtitle, shows the delete
 * icon only when a delete listener is set, and forwards taps on the row, the delete icon and the
 * more icon to the matching listener. Each setter stores its variable, sets that variable's bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bits are set. Three OnClickListener objects carry
 * ids 1 to 3 and all call back into _internalCallbackOnClick, which reads the current variables at
 * the moment of the tap.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxySearchBindingImpl extends ItemEpoxySearchBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // cardImage has no binding expression but is still exposed, so it is registered by id and
        // lands in slot 6 of the seven slots that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardImage, 6);
    }
    /**
     * Bits are 0x1 model, 0x2 listener, 0x4 index, 0x8 deleteListener, 0x10 moreListener and 0x20
     * full rebind. The field starts with every bit set, but the constructor's invalidateAll
     * replaces that with 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public ItemEpoxySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemEpoxySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 5 hold the child views and slot 0 holds the root RelativeLayout; if a cast
        // does not match the layout, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        // mapBindings has already located these views, so their tags are reset here.
        this.ivDelete.setTag(null);
        this.ivImage.setTag(null);
        this.ivMore.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvArtist.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        // Leaves only the full-rebind bit set, so the first executeBindings wires the click
        // listeners, sets the delete visibility and loads the model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, because 0x20 alone already selects
                // every view update in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a setter whose variable no view
            // reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, telling the caller the variable does not belong to this
        // layout; a value of the wrong type for a known id throws ClassCastException from the
        // cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.CommonContent) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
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
            // The bit is set under the same lock that executeBindings uses to snapshot and clear
            // the flags, so a change made during a bind pass is kept for the next pass instead of
            // being wiped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No view is refreshed from this bit alone: the row callback reads mListener when
            // tapped, so a new listener takes effect on the next tap.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Index is likewise read only at tap time, by the delete callback.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    public void setDeleteListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener DeleteListener) {
        this.mDeleteListener = DeleteListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.deleteListener);
        super.requestRebind();
    }
    public void setMoreListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener MoreListener) {
        this.mMoreListener = MoreListener;
        synchronized(this) {
            // As with the other listeners, the more callback reads this field when tapped, so no
            // view update depends on the bit.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.moreListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable, so there is never a field change to react to and the result
        // is always false.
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
        // With a null model the three strings stay null and are still handed to the image and text
        // adapters, which blanks those views.
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener deleteListener = mDeleteListener;
        java.lang.String modelSubtitle = null;
        int deleteListenerNullViewGONEViewVISIBLE = 0;
        java.lang.String modelImage = null;
        boolean deleteListenerNull = false;
        java.lang.String modelTitle = null;

        // 0x21 means the model bit or a full rebind. For example, setModel alone leaves flags at
        // 0x1; 0x1 & 0x21 is nonzero, so the image and texts update, while 0x1 & 0x28 and 0x1 &
        // 0x20 are zero, so the delete visibility and the click wiring are left alone.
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
        // 0x28 means the deleteListener bit or a full rebind. For example, setDeleteListener(null)
        // gives 0x8, so the icon becomes GONE; any non-null listener makes it VISIBLE.
        if ((dirtyFlags & 0x28L) != 0) {



                // read deleteListener == null
                deleteListenerNull = (deleteListener) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(deleteListenerNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read deleteListener == null ? View.GONE : View.VISIBLE
                deleteListenerNullViewGONEViewVISIBLE = ((deleteListenerNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.ivDelete.setVisibility(deleteListenerNullViewGONEViewVISIBLE);
        }
        // Click listeners are attached only on a full rebind. They never need reattaching, because
        // each callback looks up the current listener when tapped.
        if ((dirtyFlags & 0x20L) != 0) {

            this.ivDelete.setOnClickListener(mCallback9);
            this.ivMore.setOnClickListener(mCallback10);
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtist, modelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor.
        switch(sourceId) {
            case 1: {
                // The fields are read at tap time, so the newest model and listener are used even
                // if no rebind has run since they were set.
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener listener = mListener;



                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // With no listener set, the tap is dropped.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0, model);
                }
                break;
            }
            case 2: {
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener deleteListener = mDeleteListener;
                // index is passed on as it is and is null if setIndex was never called.
                java.lang.Integer index = mIndex;



                // deleteListener != null
                boolean deleteListenerJavaLangObjectNull = false;
                deleteListenerJavaLangObjectNull = (deleteListener) != (null);
                if (deleteListenerJavaLangObjectNull) {



                    deleteListener.onClick(callbackArg_0, model, index);
                }
                break;
            }
            case 3: {
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener moreListener = mMoreListener;



                // moreListener != null
                boolean moreListenerJavaLangObjectNull = false;
                // With no more listener the more icon still shows, since its visibility is not
                // bound, but tapping it does nothing.
                moreListenerJavaLangObjectNull = (moreListener) != (null);
                if (moreListenerJavaLangObjectNull) {



                    moreListener.onClick(callbackArg_0, model);
                }
                break;
            }
        }
    }
}
