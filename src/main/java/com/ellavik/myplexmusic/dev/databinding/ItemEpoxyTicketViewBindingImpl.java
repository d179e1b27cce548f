/*
 * Binds a ticket history row: the title, date and transaction id come from a ticket model, and the
 * fourth text view shows a separate mobile string. setModel and setMobile each store their value,
 * set one dirty bit and request a rebind. executeBindings takes and clears the bits under the lock
 * and updates only the views those bits cover. Flag 2 stands for a full rebind and is the only bit
 * invalidateAll sets; the constructor calls it so the first pass fills all four views.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse;

/** Binds a ticket row: the event's name, its date and the order from the model, and the number. */
public class ItemEpoxyTicketViewBindingImpl extends com.ellavik.myplexmusic.dev.databinding.ItemEpoxyTicketViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemEpoxyTicketViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, then 1 title, 2 date, 3 transaction id and 4
        // mobile, as the constructor below casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyTicketViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvMobile.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTransactionId.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Delegates to the typed setters, so both paths set the same bits and notify the same
        // property ids; an unknown id returns false with no rebind.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((TicketHistoryResponse.Response.Ticket) variable);
        }
        else if (BR.mobile == variableId) {
            setMobile((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable TicketHistoryResponse.Response.Ticket Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 reaches the title, date and transaction views through the 0x5 mask and never
            // touches the mobile view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setMobile(@Nullable java.lang.String Mobile) {
        this.mMobile = Mobile;
        synchronized(this) {
            // Bit 0x2 reaches only the mobile view, through the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mobile);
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
        // Fields are copied to locals after the flags are taken, so the whole pass works on one
        // snapshot of model and mobile.
        TicketHistoryResponse.Response.Ticket model = mModel;
        java.lang.String mobile = mMobile;
        java.lang.String modelContentTitle = null;
        java.lang.String modelDate = null;
        java.lang.String modelTransactionId = null;

        // 0x5 is model (0x1) plus full rebind (0x4); for example, setMobile alone leaves
        // dirtyFlags at 0x2, so this block and the three text updates are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null model the three texts are cleared.
                if (model != null) {
                    // read model.content_title
                    modelContentTitle = model.getContent_title();
                    // read model.date
                    modelDate = model.getDate();
                    // read model.transaction_id
                    modelTransactionId = model.getTransaction_id();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, modelDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelContentTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTransactionId, modelTransactionId);
        }
        // 0x6 is mobile (0x2) plus full rebind (0x4); a null mobile is handed to the adapter as
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, mobile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): mobile
        flag 2 (0x4L): null
    flag mapping end*/
}
