/*
 * Declares the data-binding holder for the item_language_box card: typed references to its four
 * views plus a bindable model whose language and native text fill the two text views. Callers
 * inflate it through the static methods and then call setModel. The concrete subclass supplies
 * setModel and the rebinding that pushes the model into the views.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse;

/**
 * A content language's card: its radio button, its name and its name in its own script, bound to
 * a LanguageListResponse.Language.
 */
public abstract class ItemLanguageBoxBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivRadioButton;

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Null until setModel runs; while it is null the two text views are given no text.
     */
    @Bindable
    protected LanguageListResponse.Language mModel;

    protected ItemLanguageBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivRadioButton
        , CardView rootCard
        , TextView tvSubTitle
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRadioButton = ivRadioButton;
        this.rootCard = rootCard;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Implementations store the model and schedule a rebind rather than writing the views at once.
     */
    public abstract void setModel(@Nullable LanguageListResponse.Language model);

    @Nullable
    public LanguageListResponse.Language getModel() {
        return mModel;
    }

    @NonNull
    public static ItemLanguageBoxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component; the four-argument overload takes an
        // explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemLanguageBoxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_language_box and returns the binding registered for that
        // layout, typed here as ItemLanguageBoxBinding; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<ItemLanguageBoxBinding>inflateInternal(inflater, R.layout.item_language_box, root, attachToRoot, component);
    }
}
