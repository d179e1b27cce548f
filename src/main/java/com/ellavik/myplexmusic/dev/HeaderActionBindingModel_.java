/*
 * Describes one Epoxy list row that inflates item_epoxy_header_action and hands a single
 * quick-link click listener to its layout through data binding. The controller adds the model, and
 * Epoxy compares it with the previous build through equals and hashCode before it decides to bind.
 * On bind the listener is pushed into the binding. Setters call onMutation so that changes after
 * the model is added are caught, and the pre- and post-bind hooks check again that its state did
 * not shift.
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
import com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener;

/** Epoxy model for item_epoxy_header_action: the home's quick links, with the variable quickLinkListener. */
public class HeaderActionBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, HeaderActionBindingModelBuilder {
  /**
   * Held by reference only. Equality and hashing see just whether it is set, so two models with
   * different non-null listeners look the same to the diff.
   */
  private QuickLinkClickListener quickLinkListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderActionBindingModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderActionBindingModel_ that = (HeaderActionBindingModel_) o;
    return (quickLinkListener == null) == (that.quickLinkListener == null);
  }

  @Override
  public int hashCode() {
    // Example: if the superclass hash is 7, the result is 217 with no listener and 218 with one.
    return 31 * super.hashCode() + (quickLinkListener != null ? 1 : 0);
  }

  public HeaderActionBindingModel_ quickLinkListener(QuickLinkClickListener quickLinkListener) {
    onMutation();
    this.quickLinkListener = quickLinkListener;
    return this;
  }

  public QuickLinkClickListener quickLinkListener() {
    return quickLinkListener;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no quickLinkListener variable, so a
    // mismatch between layout and model fails at once with this exception.
    if (!binding.setVariable(BR.quickLinkListener, quickLinkListener)) {
      throw new IllegalStateException("The attribute quickLinkListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // Ignores previousModel and rebinds the one variable on every bind.
    setDataBindingVariables(binding);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_header_action;
  }

  @Override
  public HeaderActionBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderActionBindingModel_ id_3(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public String toString() {
    return "HeaderActionBindingModel_{quickLinkListener=" + quickLinkListener + "}" + super.toString();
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
