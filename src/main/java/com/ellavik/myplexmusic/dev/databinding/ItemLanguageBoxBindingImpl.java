/*
 * Concrete binding that keeps the model's language in tvTitle and its native text in tvSubTitle. A
 * two-bit dirty mask records what changed: setModel sets 0x1, invalidateAll sets 0x2, and either
 * one schedules a rebind. executeBindings later takes and clears the mask under the lock and
 * rewrites both texts when either bit is set. Setters and the binding pass share the mask, so
 * every access to it is synchronized on this.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemLanguageBoxBindingImpl extends ItemLanguageBoxBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the radio button's id to slot 3 of the bindings array; the constructor reads the
        // card, subtitle and title from slots 0, 2 and 1.
        sViewsWithIds.put(R.id.ivRadioButton, 3);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemLanguageBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLanguageBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootCard.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the initial all-ones value. 0x2 alone
                // still passes the 0x3 test in executeBindings, so the first pass writes both
                // texts, null while no model is set.
                mDirtyFlags = 0x2L;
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
        // Any other variable id is ignored and reported back as false.
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.LanguageListResponse.Language) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.LanguageListResponse.Language Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as changed; notifyPropertyChanged informs observers of this
            // binding, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one locked block means a setModel arriving during this
        // pass sets a fresh bit and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellavik.myplexmusic.dev.data.model.LanguageListResponse.Language model = mModel;
        java.lang.String modelLanguage = null;
        java.lang.String modelNativeText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves both strings null, which blanks the two text views.
                if (model != null) {
                    // read model.language
                    modelLanguage = model.getLanguage();
                    // read model.nativeText
                    modelNativeText = model.getNativeText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, modelNativeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelLanguage);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
