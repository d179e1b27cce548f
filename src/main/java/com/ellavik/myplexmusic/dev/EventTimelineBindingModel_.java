/*
 * Describes one timeline row for an event: it carries the event, an Integer radius and two click
 * listeners, and binds all four into same-named variables of the timeline layout. Callers fill it
 * through the chained setters of EventTimelineBindingModelBuilder, give it an id and add it to an
 * Epoxy controller. After that, onMutation and the pre-bind and post-bind checks reject any
 * further change. The controller diffs rows with equals and hashCode, where the event and radius
 * count by value and every listener counts only by whether it is set. The two-argument
 * setDataBindingVariables follows the same rules and pushes only the variables that differ from
 * the previous model.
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
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Event;
import com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener;

public class EventTimelineBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, EventTimelineBindingModelBuilder {
  /**
   * Optional lifecycle and visibility callbacks, each invoked only when non-null.
   */
  private OnModelBoundListener<EventTimelineBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EventTimelineBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EventTimelineBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EventTimelineBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Click listeners passed into the layout; like the callbacks above, they count only by presence
   * in equals, hashCode and partial rebinds.
   */
  private EventDetailClickListener listener;
  private EventContentClickListener listenerCTA;
  /**
   * The event shown by the row, compared with Event.equals, so two distinct but equal events cause
   * no rebind.
   */
  private Event model;
  /**
   * Boxed, so it may be null; null equals only null, and the layout receives whatever value is
   * held, null included.
   */
  private Integer radius;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the state hash that handlePreBind and handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EventTimelineBindingModel_)) return false;
    if (!super.equals(o)) return false;
    EventTimelineBindingModel_ that = (EventTimelineBindingModel_) o;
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
    // A new listener object alone never makes two rows unequal; only set versus unset matters.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if ((listenerCTA == null) != (that.listenerCTA == null)) {
      return false;
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. With everything else null and a radius of 8, a base hash h becomes 31^8·h +
    // 8, since an Integer's hash is its own value.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (listenerCTA != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (radius != null ? radius.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // All four variables must exist in the layout; the first missing one stops the bind with an
    // IllegalStateException, and the variables after it are left unset.
    if (!binding.setVariable(BR.listener, listener)) {
      throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.listenerCTA, listenerCTA)) {
      throw new IllegalStateException("The attribute listenerCTA was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.model, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.radius, radius)) {
      throw new IllegalStateException("The attribute radius was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public String toString() {
    return "EventTimelineBindingModel_{"
        + "listener=" + listener
        + ", listenerCTA=" + listenerCTA
        + ", model=" + model
        + ", radius=" + radius
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, final int position) {
    // The listener runs first and the check second, so a change made inside the listener is
    // reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBinding,
      final int position) {
    // Catches changes made between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public EventTimelineBindingModel_ listener(EventDetailClickListener listener) {
    // Rejects the change once the model has been added to a controller; the same guard opens each
    // setter below.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public EventTimelineBindingModel_ listenerCTA(EventContentClickListener listenerCTA) {
    onMutation();
    this.listenerCTA = listenerCTA;
    return this;
  }

  @Override
  public EventTimelineBindingModel_ model(Event model) {
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public EventTimelineBindingModel_ radius(Integer radius) {
    // A null radius is stored as is, with no default substituted.
    onMutation();
    this.radius = radius;
    return this;
  }

  @Override
  public EventTimelineBindingModelBuilder id_3(@Nullable CharSequence key) {
    // Satisfies the builder interface by delegating to id_4, which returns the concrete class so
    // the model's own setters stay chainable.
    return id_4(key);
  }

  @Override
  public EventTimelineBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public EventTimelineBindingModel_ id_4(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventTimelineBindingModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The binding for this layout must declare listener, listenerCTA, model and radius variables,
    // or the full bind throws.
    return R.layout.item_epoxy_event_timeline;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingHolder dataBinding) {
    // The model's own listener sees the event before the base model handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBinding, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBinding);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder dataBinding) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBinding, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBinding);
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A different or missing previous model leaves nothing to compare, so all four variables are
    // bound and checked as on a first bind.
    if (!(previousModel instanceof EventTimelineBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    EventTimelineBindingModel_ that = (EventTimelineBindingModel_) previousModel;
    // Listeners are set again only when one side is null and the other is not, matching equals;
    // setVariable results are not checked on this path.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
    if ((listenerCTA == null) != (that.listenerCTA == null)) {
      binding.setVariable(BR.listenerCTA, listenerCTA);
    }
    // The event and radius are set again only when their values differ by equals, so an unchanged
    // row does no binding work here.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
    if (radius != null ? !radius.equals(that.radius) : that.radius != null) {
      binding.setVariable(BR.radius, radius);
    }
  }

  @Override
  public void unbind(DataBindingHolder holder) {
    // Base unbinding finishes before the unbound listener is notified.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }
}
