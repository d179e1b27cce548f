/*
 * Shows one similar-video card. Three chained setters store a content item and two click
 * listeners, and each bind copies them into the layout's variables of the same names. A full bind
 * sets all three and throws if the layout lacks one; a rebind against an earlier card of this type
 * sets only the ones that changed. Listeners count toward equality only by being null or not,
 * while the content is compared with its own equals.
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
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse;
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener;

/**
 * Epoxy model for item_epoxy_small_video_card (a video like the one playing). It binds listener, moreListener and model as layout variables.
 */
public class SmallVideoCardBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  private SimilarVideoClickListener listener;
  private SimilarVideoMoreOptionsClickListener moreListener;
  private SimilarVideoResponse.Response.Content model;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers with the controller first, then lets Epoxy note the model's state for the
    // bind-time checks. After this point, onMutation() lets Epoxy reject any setter call on this
    // model.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SmallVideoCardBindingModel_)) return false;
    if (!super.equals(o)) return false;
    SmallVideoCardBindingModel_ that = (SmallVideoCardBindingModel_) o;
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if ((moreListener == null) != (that.moreListener == null)) {
      return false;
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (moreListener != null ? 1 : 0);
    // Example: with super hash h, a listener set, no more listener and no content, this gives
    // ((31h+1)*31+0)*31+0 = 29791h+961. A second non-null listener of another kind would give the
    // same value, so only the content's own hash tells two otherwise alike cards apart.
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.moreListener, moreListener)) {
       throw new IllegalStateException("The attribute moreListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // Any other kind of previous model fails instanceof, and so does null. Either case leads to a
    // full bind of all three variables.
    if (!(previousModel instanceof SmallVideoCardBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    SmallVideoCardBindingModel_ that = (SmallVideoCardBindingModel_) previousModel;
    if ((listener == null) != (that.listener == null)) {
      // The listener is set again only when it went from null to non-null or back. A different
      // non-null listener leaves the one already bound in place.
      binding.setVariable(BR.listener, listener);
    }
    if ((moreListener == null) != (that.moreListener == null)) {
      binding.setVariable(BR.moreListener, moreListener);
    }
    // Content is rebound when equals reports a change; two null contents count as unchanged and
    // leave the view alone.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_small_video_card;
  }

  public SmallVideoCardBindingModel_ listener(SimilarVideoClickListener listener) {
    // Called before the field changes, as in each setter, so that Epoxy can refuse an edit to a
    // model it has already added.
    onMutation();
    this.listener = listener;
    return this;
  }

  public SmallVideoCardBindingModel_ moreListener(SimilarVideoMoreOptionsClickListener moreListener) {
    onMutation();
    this.moreListener = moreListener;
    return this;
  }

  public SmallVideoCardBindingModel_ model(SimilarVideoResponse.Response.Content model) {
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public SmallVideoCardBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SmallVideoCardBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "SmallVideoCardBindingModel_{listener=" + listener + ", moreListener=" + moreListener + ", model=" + model + "}" + super.toString();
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
