/*
 * Binds a Content model's image and title to the full video item and routes a click on the root
 * layout to PlayListClickListener. Setters for the model, the positions and the listener store the
 * value, set a dirty bit and request a rebind; setRadius only stores its value. executeBindings
 * snapshots and clears the bits under the lock, reads the model only when bit 0x1 or the
 * invalidate-all bit 0x20 is set, and attaches the single click callback on a full invalidate. The
 * click handler reads the current listener, model and positions when it fires.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxyVideoFullBindingImpl extends ItemEpoxyVideoFullBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // card and ivPlayVideo are found by resource id into slots 3 and 4, so unlike ivImage and
        // tvTitle their tags are not cleared.
        sViewsWithIds.put(R.id.card, 3);
        sViewsWithIds.put(R.id.ivPlayVideo, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback55;

    public ItemEpoxyVideoFullBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 is ivImage, 2 is tvTitle, 3 is card and 4 is
        // ivPlayVideo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyVideoFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.ivImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial flags with 0x20, which satisfies both the 0x21
                // and 0x20 checks in executeBindings.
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
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.Content) variable);
        }
        else if (BR.bucketPosition == variableId) {
            setBucketPosition((java.lang.Integer) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener) variable);
        }
        else if (BR.radius == variableId) {
            setRadius((java.lang.Integer) variable);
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

    public void setRadius(@Nullable java.lang.Integer Radius) {
        // No dirty bit, notification or rebind request follows, so setting the radius leaves the
        // views as they are.
        this.mRadius = Radius;
    }

    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The flag layout differs from the card binding: here bucketPosition is 0x2, position
            // is 0x4 and listener is 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setBucketPosition(@Nullable java.lang.Integer BucketPosition) {
        this.mBucketPosition = BucketPosition;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bucketPosition);
        super.requestRebind();
    }

    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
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
            mDirtyFlags = 0;
        }
        java.lang.String modelContentTitle = null;
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        java.lang.String modelHighQualityImage = null;

        // Only a model change or a full invalidate reaches this point; a null model leaves the
        // image and title strings null.
        if ((dirtyFlags & 0x21L) != 0) {



                if (model != null) {
                    // read model.highQualityImage
                    modelHighQualityImage = model.getHighQualityImage();
                    // read model.content_title
                    modelContentTitle = model.getContent_title();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The click target is the root LinearLayout, not card, so a tap anywhere in the item
            // fires callback id 1.
            this.mboundView0.setOnClickListener(mCallback55);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadBgImage(this.ivImage, modelHighQualityImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelContentTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener listener = mListener;
        // model
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        // position
        java.lang.Integer position = mPosition;
        // bucketPosition
        java.lang.Integer bucketPosition = mBucketPosition;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // listener != null
        listenerJavaLangObjectNull = (listener) != (null);
        // A null listener makes the tap a no-op; model, position and bucketPosition may each be
        // null when passed.
        if (listenerJavaLangObjectNull) {




            listener.onClick(model, position, bucketPosition);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): bucketPosition
        flag 2 (0x4L): position
        flag 3 (0x8L): listener
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
