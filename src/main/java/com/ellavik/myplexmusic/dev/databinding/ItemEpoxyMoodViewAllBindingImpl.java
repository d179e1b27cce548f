/*
 * Binds the mood view-all item, a card named root holding tvTitle, to a PodcastCommonContent
 * model, a PodcastCommonContentClickListener and two color strings. Setters record a bit in
 * mDirtyFlags and request a rebind. executeBindings consumes those bits under the object lock and
 * touches only the views tied to them. Clicks on the card reach _internalCallbackOnClick through
 * mCallback56, which reads the model and listener as they are at click time. invalidateAll at the
 * end of the constructor makes the first pass apply everything, including attaching the click
 * handler.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyMoodViewAllBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyMoodViewAllBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Single click handler with source id 1, built in the constructor and attached to the card
     * only on a pass with flag 0x10.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback56;

    public ItemEpoxyMoodViewAllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns two views: index 0 is the card and index 1 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyMoodViewAllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        // this.root names the card field, whereas setRootTag gets the View parameter. The lookup
        // tags left by mapBindings are cleared on both bound views.
        this.root.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones field initializer with 0x10 alone, which still triggers every
        // binding step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 instead of ORing it, because that single bit is part of every mask
                // in executeBindings, so one full refresh covers the click handler, both colors
                // and the title.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports work left for executeBindings whenever any flag bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the BR id against the four variables. Any other id returns false untouched. A
        // value of the wrong type throws ClassCastException at the cast.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener) variable);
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

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener Listener) {
        // Flag 0x2 appears in no mask of executeBindings, so no view is updated. The new listener
        // is used because the click callback reads mListener when a click arrives.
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
        // No observable fields are registered (count 0), so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside the lock means a setter running concurrently marks
        // its bit for the next pass, not this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent model = mModel;
        java.lang.String cardColor = mCardColor;
        java.lang.String textColor = mTextColor;
        java.lang.String modelTitle = null;

        // Example: setTextColor alone leaves 0x8. 0x8 & 0x11 is 0, so the title is neither read
        // nor set. 0x8 & 0x18 is nonzero, so only the text color step runs.
        if ((dirtyFlags & 0x11L) != 0) {



                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.root.setOnClickListener(mCallback56);
        }
        // Applies the card background for a cardColor change (0x4) or a full pass. A null color
        // string goes to the adapter unchanged.
        if ((dirtyFlags & 0x14L) != 0) {
            com.ellavik.myplexmusic.dev.util.CardBackgroundBindingAdapter.setCardBackgroundColor(this.root, cardColor, 0);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // A null model leaves modelTitle null, and that null is what setText receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.ellavik.myplexmusic.dev.util.CardBackgroundBindingAdapter.setCardTextColor(this.tvTitle, textColor, 0);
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
        com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener Listener = mListener;



        // The model may be null and is passed to onClick as is. A null listener turns the click
        // into a no-op. sourceId is ignored since only source 1 exists.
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
