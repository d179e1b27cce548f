/*
 * Declares the heading's text view and its header variable. setHeader is left to the concrete
 * binding. getHeader returns the stored value, even before a binding pass has shown it.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** A list's heading: one text, bound from the header variable. */
public abstract class ItemEpoxyHeaderTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHeader;

  @Bindable
  protected String mHeader;

  protected ItemEpoxyHeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
  }

  /**
   * Implementations store the string and request a rebind; they do not write the view at once.
   */
  public abstract void setHeader(@Nullable String header);

  @Nullable
  public String getHeader() {
    return mHeader;
  }
}
