/*
 * Describes one recommendation item bound into item_epoxy_circle_recom. It has the same model and
 * listener field types as BoxRecomBindingModel_ but its own layout. Chained setters fill the
 * fields, and Epoxy calls setDataBindingVariables after inflating. The two-argument form rewrites
 * only changed fields when the view last showed another CircleRecomBindingModel_. Epoxy checks the
 * state recorded at add time again before and after binding.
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
 * Epoxy model for item_epoxy_circle_recom (a recommended artist). It binds model, listener as layout variables.
 */
public class CircleRecomBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Equality and hashing use the model's own equals and hashCode, so what counts as a changed item
   * is decided by the Content type.
   */
  private com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model;

  private com.ellavik.myplexmusic.dev.ui.listener.RecomBoxClickListener listener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CircleRecomBindingModel_)) return false;
    if (!super.equals(o)) return false;
    CircleRecomBindingModel_ that = (CircleRecomBindingModel_) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    // Listeners are compared by presence only, so two models holding different non-null listeners
    // count as equal.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (model != null ? model.hashCode() : 0);
    // Example: with a super hash of 5, a null model and a listener set, the result is
    // 31*(31*5+0)+1 = 4806.
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // Fails at once with IllegalStateException if item_epoxy_circle_recom declares no model or no
    // listener variable.
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A different or null previous model gives nothing to diff against, so both variables are set
    // through the full bind.
    if (!(previousModel instanceof CircleRecomBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    CircleRecomBindingModel_ that = (CircleRecomBindingModel_) previousModel;
    // Only fields that differ from the previous model are written, and setVariable results are
    // ignored here.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_circle_recom;
  }

  public CircleRecomBindingModel_ model(com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model) {
    // Every setter calls onMutation before writing and returns this. Calls can be chained, while
    // Epoxy checks that the model is not altered after being added.
    onMutation();
    this.model = model;
    return this;
  }

  public CircleRecomBindingModel_ listener(com.ellavik.myplexmusic.dev.ui.listener.RecomBoxClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public CircleRecomBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CircleRecomBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "CircleRecomBindingModel_{" + "model=" + model + ", " + "listener=" + listener + "}" + super.toString();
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
