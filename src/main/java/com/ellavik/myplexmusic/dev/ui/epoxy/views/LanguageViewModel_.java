/*
 * Describes one full-width LanguageView item in an Epoxy list, fed by a required language list and
 * an optional LanguageUpdateClickListener set through chained builder calls. addTo adds the model
 * to a controller and then rejects it if no list was given. Binding copies both values onto the
 * view, and rebinding against an earlier model of this class updates only the fields that differ.
 * Unbinding detaches the listener. equals and hashCode, which decide whether a rebind happens,
 * compare the list by value but each listener only by null versus non-null.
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
import com.ellavik.myplexmusic.dev.ui.listener.LanguageUpdateClickListener;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LanguageViewModel_ extends EpoxyModel<LanguageView> implements GeneratedModel<LanguageView>, LanguageViewModelBuilder {
  /**
   * list(...) sets bit 0; addTo checks that bit to tell whether the required list was supplied.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private OnModelBoundListener<LanguageViewModel_, LanguageView> onModelBoundListener;

  private OnModelUnboundListener<LanguageViewModel_, LanguageView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<LanguageViewModel_, LanguageView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<LanguageViewModel_, LanguageView> onModelVisibilityChangedListener;

  @NonNull
  private List<LanguageListResponse.Language> list;

  @Nullable
  private LanguageUpdateClickListener listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // super.addTo has already run, so the IllegalStateException surfaces while the controller
    // builds its models, not at bind time.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for list");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LanguageViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LanguageViewModel_ that = (LanguageViewModel_) o;
    // Listener fields are compared only by being set or not. A model whose non-null listener was
    // replaced by another non-null one still equals its predecessor, so no rebind is triggered for
    // that change alone.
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
    // A set listener contributes 1 and a null one 0, matching equals; the list alone adds its
    // content-based hashCode.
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
    return "LanguageViewModel_{"
        + "list_List=" + list
        + ", listener_LanguageUpdateClickListener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  public LanguageView buildView(ViewGroup parent) {
    LanguageView v = new LanguageView(parent.getContext());
    // Matches the parent's width, with height wrapping the content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePostBind(final LanguageView object, final int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // Checked after the bound callback, so a change the callback makes to this model is caught
    // here with the position attached.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.useProp();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LanguageView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LanguageViewModelBuilder id_3(@androidx.annotation.Nullable CharSequence id) {
    // Forwards to id_4, which passes the id to the base class and returns this model.
    return id_4(id);
  }

  @Override
  public LanguageViewModel_ list(@NonNull List<LanguageListResponse.Language> list) {
    // A null argument throws before bit 0 is set, leaving addTo to fail later if no valid list
    // ever arrives.
    if (list == null) {
      throw new IllegalArgumentException("list cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation is called before the assignment so the base class can react while the field still
    // holds its earlier value.
    onMutation();
    this.list = list;
    return this;
  }

  @Override
  public LanguageViewModel_ listener(@Nullable LanguageUpdateClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LanguageView view) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LanguageView view) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void unbind(LanguageView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Setting the listener to null keeps a recycled view from invoking the listener of the item it
    // showed before.
    object.setListener(null);
  }

  @Override
  public void bind(LanguageView object) {
    super.bind(object);
    object.setListener(listener);
    // Stores the caller's List reference itself, so edits made later to that same list are seen by
    // the view.
    object.list = list;
  }

  @Override
  public LanguageViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  public LanguageViewModel_ id_4(@androidx.annotation.Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public void bind(LanguageView object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to diff against, so everything is
    // bound.
    if (!(previousModel instanceof LanguageViewModel_)) {
      bind(object);
      return;
    }
    LanguageViewModel_ that = (LanguageViewModel_) previousModel;
    super.bind(object);
    // Pushes the listener only when its presence changed. Old listener A and new listener B, both
    // non-null, compare as unchanged here, so the view keeps A.
    if ((listener == null) != (that.listener == null)) {
      object.setListener(listener);
    }
    // Reassigns the list only when it is not equal to the previous model's list.
    if (list != null ? !list.equals(that.list) : that.list != null) {
      object.list = list;
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // buildView creates the view in code, so no layout resource exists to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Claiming all spans places the item alone on its own row in a grid layout.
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
