/*
 * Binds a mood item, a MaterialCardView holding one MaterialTextView, to a CommonContent model, a
 * click listener and two color strings. Each setter stores its value, ORs one bit into mDirtyFlags
 * and calls requestRebind. executeBindings later takes and clears those bits under the object lock
 * and pushes only the affected values into the views. A card click goes through mCallback38 into
 * _internalCallbackOnClick, which reads the model and listener current at that moment. The
 * constructor ends with invalidateAll, so the first pass attaches the click handler and applies
 * every value.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyMoodBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyMoodBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Click handler for the card, created once in the constructor with source id 1. It is attached
     * only on a pass where flag 0x10 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback38;

    public ItemEpoxyMoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the bound views under root into an array of two: index 0 is the
        // card and index 1 is the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyMoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        // this.root is the card field, while setRootTag below receives the constructor's View
        // parameter. The tags that mapBindings used to find these views are cleared here.
        this.root.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Overrides the all-ones initial value of mDirtyFlags with just 0x10, so the first
        // executeBindings runs every step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x10 on its own matches every mask in executeBindings
        // (0x11, 0x10, 0x14, 0x18). Every view is refreshed and the click handler is re-attached.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is still waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a BR id to its typed setter. An unknown id changes nothing and returns false, and
        // a value of the wrong type fails its cast with ClassCastException.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.CommonContent) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener) variable);
        }
        else if (BR.cardColor == variableId) {
            setCardColor((java.lang.String) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((java.lang.String) variable);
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
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener Listener) {
        // No step in executeBindings tests 0x2, so a new listener changes no view. It takes effect
        // because the click callback reads mListener at click time.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setCardColor(@Nullable java.lang.String CardColor) {
        this.mCardColor = CardColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.cardColor);
        super.requestRebind();
    }
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and there is never a
        // change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A setter called during this pass sets a
        // fresh bit for the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.CommonContent model = mModel;
        java.lang.String cardColor = mCardColor;
        java.lang.String textColor = mTextColor;
        java.lang.String modelTitle = null;

        // Example: after setModel only 0x1 is set. 0x1 & 0x11 is nonzero, so the title is read and
        // set, while the 0x14 and 0x18 color steps are skipped. A null model leaves modelTitle
        // null, and that null goes to setText.
        if ((dirtyFlags & 0x11L) != 0) {



                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.root.setOnClickListener(mCallback38);
        }
        // Runs when cardColor changed (0x4) or on a full pass (0x10). A null cardColor is passed
        // to the adapter as is.
        if ((dirtyFlags & 0x14L) != 0) {
            com.ellavik.myplexmusic.dev.util.CardBackgroundBindingAdapter.setCardBackgroundColor(this.root, cardColor, 0);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
        // Runs when textColor changed (0x8) or on a full pass. The text color goes to tvTitle, not
        // to the card.
        if ((dirtyFlags & 0x18L) != 0) {
            com.ellavik.myplexmusic.dev.util.CardBackgroundBindingAdapter.setCardTextColor(this.tvTitle, textColor, 0);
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
        com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener Listener = mListener;



        // The model may be null and is passed through. A null listener makes the click do nothing.
        // sourceId is not checked because only one callback exists.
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
        flag 2 (0x4L): cardColor
        flag 3 (0x8L): textColor
        flag 4 (0x10L): null
    flag mapping end*/
}
