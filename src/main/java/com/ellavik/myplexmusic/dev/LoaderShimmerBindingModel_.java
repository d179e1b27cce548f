/*
 * Describes a loading placeholder row for Epoxy that inflates item_epoxy_loader_shimmer and binds
 * no data. With no fields of its own, its equality and hashing fall back to the superclass, so two
 * placeholders differ only in superclass state such as their id.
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

/** Epoxy model for item_epoxy_loader_shimmer: the placeholder of a list that still loads. */
public class LoaderShimmerBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    // A subclass instance also passes the instanceof test, so it can equal a plain placeholder
    // whenever the superclass agrees.
    return o == this || (o instanceof LoaderShimmerBindingModel_ && super.equals(o));
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  /**
   * Empty: the model sets no layout variables in either the full or the partial bind.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_loader_shimmer;
  }

  @Override
  public LoaderShimmerBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LoaderShimmerBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "LoaderShimmerBindingModel_{}" + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    // The state check still runs with no fields here, so it covers the id or other superclass
    // state changed during the bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
