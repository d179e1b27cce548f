/*
 * Describes the heading row of a recent-search list for Epoxy: it inflates
 * item_epoxy_header_recent_search and passes one clear-all click listener into the layout's
 * listener variable. The listener is the only field, and it counts for equality and hashing only
 * by whether it is set. A rebind from an earlier model of this class pushes the listener only when
 * it appears or disappears. The pre- and post-bind hooks check that the model was not changed
 * after being added.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener;

/**
 * Epoxy model for item_epoxy_header_recent_search (the recent searches' heading). It binds the
 * clear-all listener as a layout variable.
 */
public class HeaderRecentSearchBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  private ClearAllClickListener listener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderRecentSearchBindingModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderRecentSearchBindingModel_ that = (HeaderRecentSearchBindingModel_) o;
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: a superclass hash of 4 gives 124 without a listener and 125 with one.
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // Fails fast when the layout has no listener variable, since setVariable returns false in that
    // case.
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof HeaderRecentSearchBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    HeaderRecentSearchBindingModel_ that = (HeaderRecentSearchBindingModel_) previousModel;
    // Example: the previous model had a listener and this one has none, so null is pushed. Two
    // different non-null listeners leave the binding untouched.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_header_recent_search;
  }

  public HeaderRecentSearchBindingModel_ listener(ClearAllClickListener listener) {
    // onMutation runs before the write so Epoxy can reject changes to a model already added to a
    // controller.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public HeaderRecentSearchBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderRecentSearchBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "HeaderRecentSearchBindingModel_{listener=" + listener + "}" + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
