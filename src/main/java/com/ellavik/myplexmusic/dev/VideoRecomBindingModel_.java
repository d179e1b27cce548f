/*
 * Holds one recommendation bucket's content item with a click listener and a boxed radius. Each
 * bind copies them into the layout: all of them when the earlier model is of another type, and
 * only the changed ones otherwise. Content and radius count toward equality by value, and the
 * listener only by being null or not. Replacing one non-null listener with another therefore
 * neither changes the hash nor rebinds the listener. A failed variable lookup on a full bind
 * throws.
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
 * Epoxy model for item_epoxy_video_recom (a recommended music video). It binds model, listener, radius as layout variables.
 */
public class VideoRecomBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Compared with the content class's own equals and hashCode, so those decide when the row
   * rebinds its model.
   */
  private com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model;

  private com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener listener;

  private java.lang.Integer radius;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After registering, Epoxy notes the model's state so that the checks in handlePreBind and
    // handlePostBind can detect a later mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VideoRecomBindingModel_)) return false;
    if (!super.equals(o)) return false;
    VideoRecomBindingModel_ that = (VideoRecomBindingModel_) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    // Two null radii count as equal, and 12 matches 12 by value.
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    // Example: with super hash h, content hash c, a listener set and radius 12,
    // ((31h+c)*31+1)*31+12 = 29791h+961c+43.
    result = 31 * result + (radius != null ? radius.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // Each variable must exist in the layout, because setVariable returns false otherwise. The
    // throw stops the bind before the later variables are set.
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.radius, radius)) {
       throw new IllegalStateException("The attribute radius was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // instanceof also fails for null, so a first bind with no previous model takes the full path.
    if (!(previousModel instanceof VideoRecomBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    VideoRecomBindingModel_ that = (VideoRecomBindingModel_) previousModel;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
    // Only a change between null and non-null reaches the binding.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      binding.setVariable(BR.radius, radius);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_video_recom;
  }

  public VideoRecomBindingModel_ model(com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content model) {
    // onMutation() runs before the assignment, as in each setter, so a change to an added model
    // can be refused.
    onMutation();
    this.model = model;
    return this;
  }

  public VideoRecomBindingModel_ listener(com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public VideoRecomBindingModel_ radius(java.lang.Integer radius) {
    onMutation();
    this.radius = radius;
    return this;
  }

  @Override
  public VideoRecomBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VideoRecomBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "VideoRecomBindingModel_{" + "model=" + model + ", " + "listener=" + listener + ", " + "radius=" + radius + "}" + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    // Runs after the variables are set. A model that was changed while binding fails this check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
