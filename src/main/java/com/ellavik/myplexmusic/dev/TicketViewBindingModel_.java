/*
 * Shows one ticket from the user's ticket history together with a mobile string. Those two are the
 * layout's only bound variables: they are set in full on a first bind and only where changed on a
 * rebind. Four optional listener fields feed the hooks below: one after each bind, one after the
 * base unbinds, and two for visibility, each called before the base's own handling. The listeners
 * count toward equals and hashCode only by being null or not, while the ticket and the mobile
 * string are compared by value.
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
import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse;

/**
 * Binds model, mobile into R.layout.item_epoxy_ticket_view through the data binding variables of the same names.
 */
public class TicketViewBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Each listener is optional: its hook checks for null and skips the call when none is set.
   */
  private OnModelBoundListener<TicketViewBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TicketViewBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TicketViewBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TicketViewBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private TicketHistoryResponse.Response.Ticket model;
  private String mobile;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TicketViewBindingModel_)) return false;
    if (!super.equals(o)) return false;
    TicketViewBindingModel_ that = (TicketViewBindingModel_) o;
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
    // The ticket is compared with its own equals. Mobile strings compare by content, so two
    // separate String objects with the same digits match.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    // Example: with super hash h, no listeners, a null ticket and a null mobile, every step adds
    // 0. The result is 31^6·h = 887503681h, which wraps around in int arithmetic.
    result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
    return result;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_ticket_view;
  }

  public TicketViewBindingModel_ model(TicketHistoryResponse.Response.Ticket model) {
    onMutation();
    this.model = model;
    return this;
  }

  public TicketViewBindingModel_ mobile(String mobile) {
    onMutation();
    this.mobile = mobile;
    return this;
  }

  public TicketViewBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketViewBindingModel_, DataBindingHolder> listener) {
    // Stores the listener that onVisibilityStateChanged(int, holder) calls. onMutation() runs
    // first so that Epoxy can refuse the change once the model is in a controller.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable of that name, and that
    // becomes this exception. Renaming model or mobile in the layout alone would therefore fail
    // every first bind.
    if (!binding.setVariable(BR.model, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.mobile, mobile)) {
      throw new IllegalStateException("The attribute mobile was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A previous model of another type, or none at all, forces the full bind above.
    if (!(previousModel instanceof TicketViewBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    TicketViewBindingModel_ that = (TicketViewBindingModel_) previousModel;
    // Only changed values are pushed to the binding; an equal ticket or mobile leaves the view as
    // it was.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
    if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) {
      binding.setVariable(BR.mobile, mobile);
    }
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Checked before binding: the model's current state must match the state recorded when it was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder holder, int position) {
    // The bound listener runs first, and then comes the check that nothing changed during the
    // bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(DataBindingHolder holder) {
    // The base's unbind runs before the unbound listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    // The listener sees the new state before the base handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The visible percentages and pixel sizes pass to the listener unchanged, and then on to the
      // base.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TicketViewBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketViewBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Covariant overrides like this one keep a chain of setter calls typed as this class.
   */
  @Override
  public TicketViewBindingModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TicketViewBindingModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public String toString() {
    // Listeners are left out; only the ticket and the mobile are printed, followed by the base's
    // text.
    return "TicketViewBindingModel_{"
        + "model=" + model
        + ", mobile=" + mobile
        + "}" + super.toString();
  }
}
