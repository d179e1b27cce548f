/*
 * Shows one video in search's row of videos. Chained setters store a content item, a click
 * listener and a corner radius, and each bind copies them into the layout's variables of the same
 * names. The first bind sets all three and throws if the layout lacks any of them; a rebind
 * against an earlier model of this type resets only what changed. The listener counts toward
 * equality only by presence, while radius and content are compared by value.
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
import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;

/**
 * Epoxy model for item_epoxy_video_all (a video in search's row of videos). It binds listener,
 * radius and model as layout variables.
 */
public class VideoAllBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  private SearchItemClickListener listener;
  /**
   * The radius is boxed, so it may be null. A null radius is bound as null and equals another null
   * radius.
   */
  private Integer radius;
  private CommonContent model;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VideoAllBindingModel_)) return false;
    if (!super.equals(o)) return false;
    VideoAllBindingModel_ that = (VideoAllBindingModel_) o;
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    // Integer.equals compares values, so radii of 8 and 8 match even as separate Integer objects,
    // while 8 and null differ.
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      return false;
    }
    // The last field is folded into the return: null content equals only null content.
    return model != null ? model.equals(that.model) : that.model == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (radius != null ? radius.hashCode() : 0);
    // Example: with super hash h, a listener set, radius 8 and null content, (31h+1)*31+8 =
    // 961h+39. Multiplying by 31 and adding 0 then gives 29791h+1209.
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    // setVariable returns false when the layout has no such variable. The throw then stops the
    // bind before model is set.
    if(!binding.setVariable(BR.radius, radius)) {
       throw new IllegalStateException("The attribute radius was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof VideoAllBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    VideoAllBindingModel_ that = (VideoAllBindingModel_) previousModel;
    // The listener is reset only when its nullness changes. A new non-null listener leaves the
    // bound one in place.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      binding.setVariable(BR.radius, radius);
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_video_all;
  }

  public VideoAllBindingModel_ listener(SearchItemClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public VideoAllBindingModel_ radius(Integer radius) {
    // Like the other setters, this calls onMutation() first so that Epoxy can refuse a change to a
    // model already added.
    onMutation();
    this.radius = radius;
    return this;
  }

  public VideoAllBindingModel_ model(CommonContent model) {
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public VideoAllBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VideoAllBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "VideoAllBindingModel_{listener=" + listener + ", radius=" + radius + ", model=" + model + "}" + super.toString();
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
