/*
 * Describes one list row for the event detail header: it holds a single title, binds it into the
 * layout's title variable, and lets the Epoxy controller diff rows through equals and hashCode. A
 * caller sets the title and an id through the chained builder methods and then adds the model to a
 * controller. From then on the model must not change, which onMutation, addTo and the pre-bind and
 * post-bind checks enforce together. On a rebind, the two-argument setDataBindingVariables pushes
 * the title only if it differs from the previous model's title.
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

public class EventDetailHeaderBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>,
        EventDetailHeaderBindingModelBuilder {
  /**
   * Optional bound, unbound and visibility callbacks, each invoked only when non-null; equals and
   * hashCode look only at whether each one is set, not at which instance it is.
   */
  private OnModelBoundListener<EventDetailHeaderBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EventDetailHeaderBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EventDetailHeaderBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EventDetailHeaderBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Text pushed into the layout's title variable; null is allowed and compares equal only to
   * another null title.
   */
  private String title;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's current state hash so handlePreBind and handlePostBind can detect a
    // change made after this point.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EventDetailHeaderBindingModel_)) return false;
    // The base model's own state must match before the fields declared here are compared.
    if (!super.equals(o)) return false;
    EventDetailHeaderBindingModel_ that = (EventDetailHeaderBindingModel_) o;
    // A listener counts only by presence, so two models holding different non-null callback
    // instances still compare equal and do not force a rebind.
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
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0 and the title adds its own hash. With every
    // listener null and a title of "A" (hash 65), a base hash h becomes 31^5·h + 65, wrapping on
    // int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout has no variable with this id, so a layout without
    // a title variable fails the bind loudly instead of leaving the view blank.
    if (!binding.setVariable(BR.title, title)) {
      throw new IllegalStateException("The attribute title was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public String toString() {
    return "EventDetailHeaderBindingModel_{"
        + "title=" + title
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, final int position) {
    // The bound listener runs before the check, so a listener that changes the model during the
    // callback is caught by the validation below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DataBindingHolder dataBinding,
      final int position) {
    // Fails if the model was changed after addTo recorded its state but before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public EventDetailHeaderBindingModel_ title(String title) {
    // Throws once the model has been added to a controller, so the title can only be set while the
    // model is still being built.
    onMutation();
    this.title = title;
    return this;
  }

  @Override
  public EventDetailHeaderBindingModelBuilder id_3(@Nullable CharSequence key) {
    // Forwards to id_4, which sets the base id from a char-sequence key and returns this concrete
    // type.
    return id_4(key);
  }

  @Override
  public EventDetailHeaderBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  public EventDetailHeaderBindingModel_ id_4(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventDetailHeaderBindingModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The binding for this layout must declare a title variable, as setDataBindingVariables
    // requires.
    return R.layout.item_epoxy_event_detail_header;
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
    // Without a previous model of this same type there is nothing to diff against, so the title is
    // set and checked as on a first bind.
    if (!(previousModel instanceof EventDetailHeaderBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    EventDetailHeaderBindingModel_ that = (EventDetailHeaderBindingModel_) previousModel;
    // Uses the same null-aware comparison as equals; an unchanged title skips the call, and the
    // setVariable result is not checked on this path.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      binding.setVariable(BR.title, title);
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
