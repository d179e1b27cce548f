/*
 * Describes one full-width LanguageBoxView item in an Epoxy list. Callers set a required language
 * list and an optional LanguageClickListener through chained setters, then addTo registers the
 * model with a controller. On a full bind the model hands the listener to the view and stores the
 * list in the view's list field. When rebinding against an earlier model of this class, it pushes
 * only what changed. On unbind it clears the view's listener. Equality and hashing decide when a
 * rebind happens: they compare the list by value and each listener only by whether it is null.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse;
import com.ellavik.myplexmusic.dev.ui.listener.LanguageClickListener;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LanguageBoxViewModel_ extends EpoxyModel<LanguageBoxView> implements GeneratedModel<LanguageBoxView>, LanguageBoxViewModelBuilder {
  /**
   * Bit 0 is set by list(...) and read by addTo, which refuses a model that never received a list.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private OnModelBoundListener<LanguageBoxViewModel_, LanguageBoxView> onModelBoundListener;

  private OnModelUnboundListener<LanguageBoxViewModel_, LanguageBoxView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<LanguageBoxViewModel_, LanguageBoxView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<LanguageBoxViewModel_, LanguageBoxView> onModelVisibilityChangedListener;

  @NonNull
  private List<LanguageListResponse.Language> list;

  @Nullable
  private LanguageClickListener listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check comes after super.addTo, so a model without a list fails the controller's build
    // with IllegalStateException instead of reaching bind with a null list.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for list");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LanguageBoxViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LanguageBoxViewModel_ that = (LanguageBoxViewModel_) o;
    // Listeners count only by presence. Two models holding different non-null listeners compare
    // equal, so swapping one listener for another does not by itself mark the item as changed.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (list != null ? !list.equals(that.list) : that.list != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 1 when set and 0 when null, in step with equals, so models equal there
    // also hash alike; only the list adds its own hashCode.
    _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (list != null ? list.hashCode() : 0);
    _result = 31 * _result + (listener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "LanguageBoxViewModel_{"
        + "list_List=" + list
        + ", listener_LanguageClickListener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  public LanguageBoxView buildView(ViewGroup parent) {
    LanguageBoxView v = new LanguageBoxView(parent.getContext());
    // Fills the parent's width and is as tall as its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePostBind(final LanguageBoxView object, final int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // Runs after the optional bound callback, so a callback that changes this model is reported
    // along with the item's position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.useProp();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LanguageBoxView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LanguageBoxViewModelBuilder id_3(@androidx.annotation.Nullable CharSequence id) {
    // Delegates to id_4, which sets the id through the base class and returns this model.
    return id_4(id);
  }

  @Override
  public LanguageBoxViewModel_ list(@NonNull List<LanguageListResponse.Language> list) {
    // Only a non-null list sets bit 0, so if this throws and no later call succeeds, addTo still
    // fails.
    if (list == null) {
      throw new IllegalArgumentException("list cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation is called before the field changes, so the base class sees the change while the
    // old value is still in place.
    onMutation();
    this.list = list;
    return this;
  }

  @Override
  public LanguageBoxViewModel_ listener(@Nullable LanguageClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LanguageBoxView view) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LanguageBoxView view) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void unbind(LanguageBoxView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clears the view's listener so a recycled view does not keep calling the previous item's
    // listener.
    object.setListener(null);
  }

  @Override
  public void bind(LanguageBoxView object) {
    super.bind(object);
    object.setListener(listener);
    // Assigns the reference without copying, so later changes to the same List object appear in
    // the view.
    object.list = list;
  }

  @Override
  public LanguageBoxViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  public LanguageBoxViewModel_ id_4(@androidx.annotation.Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public void bind(LanguageBoxView object, EpoxyModel previousModel) {
    // With no earlier model of this class to compare against, a full bind is done instead.
    if (!(previousModel instanceof LanguageBoxViewModel_)) {
      bind(object);
      return;
    }
    LanguageBoxViewModel_ that = (LanguageBoxViewModel_) previousModel;
    super.bind(object);
    // The same presence-only test as equals: the listener is pushed only when one side is null and
    // the other is not. For example, previous listener A and new listener B, both non-null, leave
    // A on the view.
    if ((listener == null) != (that.listener == null)) {
      object.setListener(listener);
    }
    // The list is reassigned only when it differs by equals from the previous model's list.
    if (list != null ? !list.equals(that.list) : that.list != null) {
      object.list = list;
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The view is built in code by buildView, so there is no layout resource to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning every span makes the item take a whole row in a grid layout.
    return totalSpanCount;
  }

  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public int getViewType() {
    return 0;
  }
}
