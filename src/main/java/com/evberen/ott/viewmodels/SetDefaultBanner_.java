/*
 * Extends SetDefaultBanner with four optional Epoxy listeners for bound, unbound and two kinds of
 * visibility change, each called only when set. It gives the model value equality over its
 * attributes so Epoxy can diff models. Debug validation on add and around each bind detects a
 * model changed after it was added. Each listener call is made next to the matching superclass
 * call, in the order shown.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SetDefaultBanner_ extends SetDefaultBanner
    implements SetDefaultBannerBuilder, GeneratedModel<SetDefaultBanner.SetDefaultHolder> {
  /**
   * The listener fields are private, and each callback below checks its field for null before
   * calling it.
   */
  private OnModelBoundListener<SetDefaultBanner_, SetDefaultBanner.SetDefaultHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SetDefaultBanner_, SetDefaultBanner.SetDefaultHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SetDefaultBanner_, SetDefaultBanner.SetDefaultHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SetDefaultBanner_, SetDefaultBanner.SetDefaultHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo and records the model's state, so the validation calls in
    // handlePreBind and handlePostBind can report a change made later.
    addWithDebugValidation(controller);
  }

  /**
   * Listeners are compared only by whether they are set, so two models with different non-null
   * lambdas still count as equal. parentViewType and data are compared by value, and data relies
   * on Card.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SetDefaultBanner_)) return false;
    if (!super.equals(o)) return false;
    SetDefaultBanner_ that = (SetDefaultBanner_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals: each listener adds 1 if set and 0 if not, and a null card adds 0. For
    // example, with no listeners, parentViewType 3 and a null card, the last two steps are 31·r+3
    // and then 31·(that)+0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SetDefaultBanner_{"
        + "parentViewType=" + parentViewType
        + ", data=" + data
        + "}" + super.toString();
  }

  @Override
  public void unbind(SetDefaultBanner.SetDefaultHolder object) {
    // super.unbind detaches the checkbox listener before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SetDefaultBanner_ id(long p0) {
    // Overridden only to return SetDefaultBanner_ so calls can be chained on the subclass type.
    super.id(p0);
    return this;
  }

  @Override
  public SetDefaultBanner_ id(@Nullable CharSequence p0, long p1) {
    super.id(p0, p1);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SetDefaultBanner.SetDefaultHolder object,
      final int position) {
    // Fails in debug validation if an attribute changed between adding the model to a controller
    // and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final SetDefaultBanner.SetDefaultHolder object, final int position) {
    // The bound listener runs before the second validation, so a listener that changes the model
    // during binding is also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, SetDefaultBanner.SetDefaultHolder object) {
    // The registered listener is called before the superclass handler for both visibility
    // callbacks.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SetDefaultBanner.SetDefaultHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }
}
