/*
 * Only the model drives what is drawn: setModel sets dirty bit 0x1 and asks for a rebind, and
 * executeBindings then loads the image and sets both texts. Position, bucket position and the
 * listener are only stored, because _internalCallbackOnClick reads them when the box is tapped.
 * Bit 0x10, set by invalidateAll, makes the first pass attach the click callback and draw the
 * model.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

/**
 * Binds a Content to a large box: its art, title and subtitle; a tap on the box reports the model
 * with its position and its rail's position to the playListClick listener.
 */
public class ItemEpoxyBoxLargeBindingImpl extends ItemEpoxyBoxLargeBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no views listed by id, mapBindings finds all four through their binding tags: the
        // root in slot 0, the image in 1, the title in 2 and the subtitle in 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemEpoxyBoxLargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyBoxLargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // ivImage is a bound view here, unlike in the small box, so its tag is cleared along with
        // the others.
        this.ivImage.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        mCallback1 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the first-pass bit; with mask 0x11 it makes the first executeBindings
                // draw the model and attach the click listener.
                mDirtyFlags = 0x10L;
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
        // Returns true for the four variables this layout declares and false for any other id.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.Content) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.bucketPosition == variableId) {
            setBucketPosition((java.lang.Integer) variable);
        }
        else if (BR.playListClick == variableId) {
            setPlayListClick((com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.Content Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPosition(@Nullable java.lang.Integer Position) {
        // Only stores the value, with no dirty bit and no rebind, since it matters only when a tap
        // reads it.
        this.mPosition = Position;
    }

    public void setBucketPosition(@Nullable java.lang.Integer BucketPosition) {
        this.mBucketPosition = BucketPosition;
    }

    public void setPlayListClick(@Nullable com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener PlayListClick) {
        this.mPlayListClick = PlayListClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a setModel during this pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        java.lang.String modelTitle = null;
        java.lang.String modelSubtitle = null;
        java.lang.String modelImage = null;

        // Mask 0x11 means the model bit or the first-pass bit. setModel alone leaves 0x1, so the
        // texts and image refresh, but 0x1 & 0x10 is zero, so the click listener is not set again.
        if ((dirtyFlags & 0x11L) != 0) {
                if (model != null) {
                    modelTitle = model.getTitle();
                    modelSubtitle = model.getSubtitle();
                    modelImage = model.getImage();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // A null model passes null for the image as well as for both texts.
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadBgImage(this.ivImage, modelImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, modelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener playListClick = mPlayListClick;
        if (playListClick != null) {
            // Each argument may be null and is passed as it stands; only a null listener drops the
            // tap.
            playListClick.onClick(mModel, mPosition, mBucketPosition);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
