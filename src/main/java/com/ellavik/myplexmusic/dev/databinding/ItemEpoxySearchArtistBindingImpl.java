/*
 * Binds a search result row to a CommonContent model: the image view loads model.image, tvTitle
 * shows model.title and tvArtist shows model.subtitle. The delete icon is visible only while a
 * delete listener is set. Three click callbacks, on the root layout, the delete icon and the more
 * icon, all lead into _internalCallbackOnClick, which picks a listener by source id and reads the
 * model, the listeners and the index when the click happens. Each setter sets one dirty bit and
 * requests a rebind, and executeBindings applies the view updates for the bits it finds.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxySearchArtistBindingImpl extends ItemEpoxySearchArtistBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // cardImage is found by its R.id.cardImage id and placed in slot 6 of the mapped array; it
        // is never tagged or updated after that.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardImage, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener deleteClickCallback;
    @Nullable
    private final android.view.View.OnClickListener moreOptionsClickCallback;
    @Nullable
    private final android.view.View.OnClickListener itemClickCallback;

    public ItemEpoxySearchArtistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 image, 2 title, 3 artist text, 4 delete icon, 5 more icon, 6
        // card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemEpoxySearchArtistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivDelete.setTag(null);
        this.ivImage.setTag(null);
        this.ivMore.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArtist.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Source ids: 1 is the row click, 2 the delete icon and 3 the more icon;
        // _internalCallbackOnClick switches on these exact numbers.
        deleteClickCallback = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        moreOptionsClickCallback = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 3);
        itemClickCallback = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 passes all three masks (0x21, 0x28 and 0x20), so a full invalidate reloads
                // the image and texts, works out the delete visibility again and reattaches all
                // three click callbacks.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2, 0x4 and 0x10, which change no view on
            // their own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, which tells the caller this layout has no such variable.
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
            // 0x1 matches only mask 0x21, so the image, title and artist text refresh while
            // visibility and click wiring stay as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            // The index is read only when the delete icon is clicked, so this bit drives no view
            // update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    public void setDeleteListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener DeleteListener) {
        this.mDeleteListener = DeleteListener;
        synchronized(this) {
            // 0x8 matches mask 0x28, so changing the delete listener works out the delete icon's
            // visibility again without touching the texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.deleteListener);
        super.requestRebind();
    }
    public void setMoreListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener MoreListener) {
        this.mMoreListener = MoreListener;
        synchronized(this) {
            // Like the item listener, the more listener is read only when a click arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.moreListener);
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
            // Copying and clearing under the lock keeps bits set during the bind for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        java.lang.String modelImage = null;
        java.lang.String modelTitle = null;
        java.lang.String modelSubtitle = null;
        com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener deleteListener = mDeleteListener;
        // Starts at 0, which equals View.VISIBLE, but it is applied only when mask 0x28 matched
        // and the value has been computed.
        int deleteVisibility = 0;
        boolean deleteListenerJavaLangObjectNull = false;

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
        // Example: after setDeleteListener(null) the bits are 0x8; 0x8 & 0x28 is nonzero, the null
        // check is true and ivDelete becomes GONE. Passing a listener instead makes the icon
        // VISIBLE.
        if ((dirtyFlags & 0x28L) != 0) {

                // read deleteListener == null
                deleteListenerJavaLangObjectNull = (deleteListener) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(deleteListenerJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

                // read deleteListener == null ? View.GONE : View.VISIBLE
                deleteVisibility = ((deleteListenerJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // These run only on the invalidate bit because the callbacks never change; the
            // listeners behind them are looked up on each click.
            this.ivDelete.setOnClickListener(deleteClickCallback);
            this.ivMore.setOnClickListener(moreOptionsClickCallback);
            this.rootLayout.setOnClickListener(itemClickCallback);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The subtitle feeds tvArtist and the title feeds tvTitle; a null model passes null to
            // all three.
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArtist, modelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.ivDelete.setVisibility(deleteVisibility);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Row click: the listener receives the clicked view and the model, which may be null.
            case 1: {
                // model
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                // listener
                com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener listener = mListener;

                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(callbackArg_0, model);
                }
                break;
            }
            // Delete click: the index is passed as stored, so it is null if setIndex never
            // received a value.
            case 2: {
                // model
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                // deleteListener
                com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener deleteListener = mDeleteListener;
                // index
                java.lang.Integer index = mIndex;

                boolean deleteListenerJavaLangObjectNull = false;

                // The icon is hidden once a null delete listener is bound, but a click can still
                // arrive before that rebind runs, and it is ignored here.
                deleteListenerJavaLangObjectNull = (deleteListener) != (null);
                if (deleteListenerJavaLangObjectNull) {
                    deleteListener.onClick(callbackArg_0, model, index);
                }
                break;
            }
            // More click: same shape as the row click, using the more listener.
            case 3: {
                // model
                com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
                // moreListener
                com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener moreListener = mMoreListener;

                boolean moreListenerJavaLangObjectNull = false;

                moreListenerJavaLangObjectNull = (moreListener) != (null);
                if (moreListenerJavaLangObjectNull) {
                    moreListener.onClick(callbackArg_0, model);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): index
        flag 3 (0x8L): deleteListener
        flag 4 (0x10L): moreListener
        flag 5 (0x20L): null
        flag 6 (0x40L): deleteListener == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): deleteListener == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
