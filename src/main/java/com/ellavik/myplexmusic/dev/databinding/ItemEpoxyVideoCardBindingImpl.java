/*
 * Binds a Content model and two click listeners to the video card views. Each setter stores its
 * variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings later snapshots and
 * clears those bits, reads title, name, image, duration and play count from the model, and writes
 * them into the views. Four click sources share one entry point, _internalCallbackOnClick, which
 * reads the listener, model and position fields as they are when the click happens. Setters and
 * the binding pass touch mDirtyFlags only inside synchronized(this).
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

/**
 * The class is also the target of four OnClickListener callbacks, each created with its own source
 * id so that one method can tell which view was clicked.
 */
public class ItemEpoxyVideoCardBindingImpl extends ItemEpoxyVideoCardBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ivPlayVideo is found by resource id into slot 8, which is why it is the one view below
        // whose tag is not cleared.
        sViewsWithIds.put(R.id.ivPlayVideo, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    public ItemEpoxyVideoCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the size of the bindings array: slots 0 to 8, with slot 0 the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyVideoCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to views by index, not by argument order: slot 7 is ivMoreOptions and slot 3
        // is tvViewCount. The local field count of 0 means no observable fields are tracked, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // The tags used to locate the views are cleared once the views are held in fields;
        // setRootTag records this binding on the root view.
        this.card.setTag(null);
        this.ivImage.setTag(null);
        this.ivMoreOptions.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDuration.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvViewCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 3);
        mCallback42 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        mCallback44 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 4);
        mCallback41 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with the invalidate-all bit 0x20 and schedules the
        // first pass, which both attaches the click listeners and reads the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough for a full pass because every check in executeBindings
                // masks with 0x20 or 0x21.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the bits for position, listener,
            // bucketPosition and moreListener, which executeBindings does not test.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the value
        // was ignored; a value of the wrong type for a known id fails with ClassCastException at
        // the cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.Content) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener) variable);
        }
        else if (BR.bucketPosition == variableId) {
            setBucketPosition((java.lang.Integer) variable);
        }
        else if (BR.moreListener == variableId) {
            setMoreListener((com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.Content Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is the only variable bit that executeBindings tests, so of all the setters
            // only setModel leads to refreshed views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener is read only at click time, so a new one takes effect on the next tap;
            // this bit changes no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setMoreListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener MoreListener) {
        this.mMoreListener = MoreListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.moreListener);
        super.requestRebind();
    }

    /**
     * The position only matters at click time, where it is the second argument of
     * PlayListClickListener.onClick.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setBucketPosition(@Nullable java.lang.Integer BucketPosition) {
        this.mBucketPosition = BucketPosition;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bucketPosition);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and then clearing under the lock means a setter that runs during this
            // pass sets fresh bits and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelPlaycountVisibility = 0;
        java.lang.String modelDurationToPrettyTime = null;
        long modelPlaycount = 0;
        java.lang.Long modelPlaycountJavaLangObjectNull = null;
        // The model is read once into a local, so the whole pass uses one object even if setModel
        // runs at the same time.
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        java.lang.String modelHighQualityImage = null;
        java.lang.String modelContentTitle = null;
        java.lang.String modelPName = null;
        java.lang.String modelPlaycountPrettyCount = null;
        boolean modelPlaycountIsZero = false;
        int modelDuration = 0;
        java.lang.Integer modelDurationJavaLangObjectNull = null;

        // Runs on a model change or a full invalidate; with a null model every read below stays
        // null.
        if ((dirtyFlags & 0x21L) != 0) {



                // With a null model the boxed duration and play count stay null and safeUnbox
                // turns them into 0, so the card still shows toPrettyTime(0) and prettyCount(0,
                // true).
                if (model != null) {
                    // read model.duration
                    modelDurationJavaLangObjectNull = model.getDuration();
                    // read model.highQualityImage
                    modelHighQualityImage = model.getHighQualityImage();
                    // read model.playcount
                    modelPlaycountJavaLangObjectNull = model.getPlaycount();
                    // read model.content_title
                    modelContentTitle = model.getContent_title();
                    // read model.p_name
                    modelPName = model.getP_name();
                }


                // read safeUnbox(model.duration)
                modelDuration = androidx.databinding.ViewDataBinding.safeUnbox(modelDurationJavaLangObjectNull);
                // read safeUnbox(model.playcount)
                modelPlaycount = androidx.databinding.ViewDataBinding.safeUnbox(modelPlaycountJavaLangObjectNull);


                // read ViewUtilsKt.toPrettyTime(safeUnbox(model.duration))
                modelDurationToPrettyTime = com.ellavik.myplexmusic.dev.util.ViewUtilsKt.toPrettyTime(modelDuration);
                // read ViewUtilsKt.prettyCount(safeUnbox(model.playcount), true)
                modelPlaycountPrettyCount = com.ellavik.myplexmusic.dev.util.ViewUtilsKt.prettyCount(modelPlaycount, true);
                // read safeUnbox(model.playcount) == 0
                modelPlaycountIsZero = (modelPlaycount) == (0);
            // Records which play-count branch was taken in the local copy of the flags: 0x80 for a
            // zero count, 0x40 otherwise.
            if((dirtyFlags & 0x21L) != 0) {
                if(modelPlaycountIsZero) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read safeUnbox(model.playcount) == 0 ? View.INVISIBLE : View.VISIBLE
                modelPlaycountVisibility = ((modelPlaycountIsZero) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Listeners are attached only on a full invalidate, because the callback objects are final
        // and never change after construction.
        if ((dirtyFlags & 0x20L) != 0) {

            this.card.setOnClickListener(mCallback41);
            this.ivMoreOptions.setOnClickListener(mCallback44);
            this.tvSubTitle.setOnClickListener(mCallback43);
            this.tvTitle.setOnClickListener(mCallback42);
        }
        // Example: a play count of 0 or null makes tvViewCount INVISIBLE, so it keeps its layout
        // space, and its text is still set from prettyCount(0, true).
        if ((dirtyFlags & 0x21L) != 0) {

            // ivImage gets the model's highQualityImage string, which is null when the model is
            // null.
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadBgImage(this.ivImage, modelHighQualityImage, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, modelDurationToPrettyTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, modelPName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelContentTitle);
            this.tvViewCount.setVisibility(modelPlaycountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvViewCount, modelPlaycountPrettyCount);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener listener = mListener;
        // position
        java.lang.Integer position = mPosition;
        // model
        com.ellavik.myplexmusic.dev.data.model.Content model = mModel;
        // moreListener
        com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener moreListener = mMoreListener;
        // moreListener != null
        boolean moreListenerJavaLangObjectNull = false;
        // bucketPosition
        java.lang.Integer bucketPosition = mBucketPosition;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Ids 1, 2 and 3 (card, title, subtitle) all make the same PlayListClickListener call with
        // model, position and bucketPosition. Id 4 (the more-options icon) calls
        // VideoMoreOptionsClickListener instead, and any other id does nothing.
        switch(sourceId) {
            case 2: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                // A null listener turns the tap into a no-op; the model and both positions may
                // still be null when they are passed on.
                if (listenerJavaLangObjectNull) {




                    listener.onClick(model, position, bucketPosition);
                }
                break;
            }
            case 4: {
                // moreListener != null
                moreListenerJavaLangObjectNull = (moreListener) != (null);
                if (moreListenerJavaLangObjectNull) {




                    // callbackArg_0 is the view that was clicked, passed ahead of the model.
                    moreListener.onClick(callbackArg_0, model);
                }
                break;
            }
            case 3: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(model, position, bucketPosition);
                }
                break;
            }
            case 1: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(model, position, bucketPosition);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): position
        flag 2 (0x4L): listener
        flag 3 (0x8L): bucketPosition
        flag 4 (0x10L): moreListener
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): safeUnbox(model.playcount) == 0 is false
        flag 7 (0x80L): safeUnbox(model.playcount) == 0 is true
    flag mapping end*/
}
