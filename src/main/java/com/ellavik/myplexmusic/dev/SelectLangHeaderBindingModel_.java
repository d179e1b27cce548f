/*
 * Supplies a header row with no data of its own. It binds no layout variables, so equals and
 * hashCode rest only on the base model's fields, such as id and layout. Before and after each
 * bind, its hooks check that the model was not changed after it was added to a controller.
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

/** Epoxy model for item_epoxy_select_lang_header: the header over the home's language rail. */
public class SelectLangHeaderBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base registers the model. It lets Epoxy record the model's state so that
    // handlePreBind and handlePostBind can detect a later mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    return o == this || (o instanceof SelectLangHeaderBindingModel_ && super.equals(o));
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  /**
   * There is nothing to set here: with no fields, both bind paths leave the binding untouched.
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
    return R.layout.item_epoxy_select_lang_header;
  }

  @Override
  public SelectLangHeaderBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectLangHeaderBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "SelectLangHeaderBindingModel_{}" + super.toString();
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
