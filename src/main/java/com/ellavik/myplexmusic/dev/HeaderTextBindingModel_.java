/*
 * Describes a plain text heading row for Epoxy: it inflates item_epoxy_header_text and binds one
 * String into the layout's header variable. The String takes part in equals and hashCode by value,
 * so rebuilding with the same text is no change to Epoxy's diff. A rebind from an earlier model of
 * this class pushes the text only when it differs. Any other previous model gets the full bind,
 * which throws if the layout lacks a header variable.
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

/**
 * Epoxy model for item_epoxy_header_text (a list's heading). It binds header as a layout variable.
 */
public class HeaderTextBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Null is allowed: equality treats two null headers as equal, and hashCode counts null as 0.
   */
  private String header;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderTextBindingModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderTextBindingModel_ that = (HeaderTextBindingModel_) o;
    if (header != null ? !header.equals(that.header) : that.header != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: a superclass hash of 2 and a null header give 62.
    result = 31 * result + (header != null ? header.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    if(!binding.setVariable(BR.header, header)) {
       throw new IllegalStateException("The attribute header was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof HeaderTextBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    HeaderTextBindingModel_ that = (HeaderTextBindingModel_) previousModel;
    // Example: "Top" after "Top" pushes nothing, while "Top" after null pushes the new text.
    if (header != null ? !header.equals(that.header) : that.header != null) {
      binding.setVariable(BR.header, header);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_header_text;
  }

  public HeaderTextBindingModel_ header(String header) {
    // onMutation comes before the write so that Epoxy catches a change made after the model joins
    // a controller.
    onMutation();
    this.header = header;
    return this;
  }

  @Override
  public HeaderTextBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderTextBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "HeaderTextBindingModel_{header=" + header + "}" + super.toString();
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
