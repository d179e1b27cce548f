/*
 * Extends PaymentCardModel with optional bound, unbound and visibility listeners, value equality,
 * and checks that the model is not changed after being added. equals and hashCode compare every
 * attribute. For the view pool, the click listener and the four listeners they compare only
 * whether each is set, so replacing one instance with another does not count as a change. Epoxy
 * uses this equality when diffing to decide whether a card needs rebinding. handlePreBind and
 * handlePostBind check the model against the state recorded by addTo.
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

public class PaymentCardModel_ extends PaymentCardModel implements GeneratedModel<PaymentCardModel.PaymentCardHolder>, PaymentCardModelBuilder {
  /**
   * Each of the four listener fields is optional and is called only when non-null.
   */
  private OnModelBoundListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, which the checks in handlePreBind and handlePostBind
    // later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaymentCardModel_)) return false;
    // Base model state is compared first, before any PaymentCardModel attribute.
    if (!super.equals(o)) return false;
    PaymentCardModel_ that = (PaymentCardModel_) o;
    // Listeners count only as set or unset, so a new listener instance on each rebuild does not by
    // itself make the model unequal.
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
    // Card equality is whatever Card.equals defines, and two null values count as equal.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    if (packTitle != null ? !packTitle.equals(that.packTitle) : that.packTitle != null) {
      return false;
    }
    if (packSubTitle != null ? !packSubTitle.equals(that.packSubTitle) : that.packSubTitle != null) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (packagePosition != that.packagePosition) {
      return false;
    }
    if (isSubscribed != that.isSubscribed) {
      return false;
    }
    // The pool is compared only by presence, so two different pools are treated as the same.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    // Callbacks use equals, so a different AdapterCallbacks instance makes the models unequal
    // unless that class defines equality otherwise.
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // clickListener has a default value, so it is normally set on both sides and this check rarely
    // differs.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals step by step, with presence-only fields adding 1 or 0. Example: if only
    // isSubscribed differs, three more steps follow it, so the results differ by 31^3 = 29791,
    // with int overflow wrapping silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (packTitle != null ? packTitle.hashCode() : 0);
    result = 31 * result + (packSubTitle != null ? packSubTitle.hashCode() : 0);
    result = 31 * result + position;
    result = 31 * result + packagePosition;
    result = 31 * result + (isSubscribed ? 1 : 0);
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every attribute, including whole models and rawData lists, followed by the base
    // model's string.
    return "PaymentCardModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", models=" + models
        + ", rawData=" + rawData
        + ", itemType=" + itemType
        + ", packTitle=" + packTitle
        + ", packSubTitle=" + packSubTitle
        + ", position=" + position
        + ", packagePosition=" + packagePosition
        + ", isSubscribed=" + isSubscribed
        + ", recycledViewPool=" + recycledViewPool
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(PaymentCardModel.PaymentCardHolder object, int position) {
    // The bound listener runs before the check, so an attribute it changes makes validation fail
    // with this message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PaymentCardModel.PaymentCardHolder object, final int position) {
    // Catches changes made to the model after addTo but before Epoxy binds it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PaymentCardModel_ id(long id) {
    // Overrides only narrow the return type to this class so calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PaymentCardModel.PaymentCardHolder object) {
    // The external listener is called before the base handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PaymentCardModel.PaymentCardHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(PaymentCardModel.PaymentCardHolder object) {
    // The base unbind, which clears the card's click listener, runs before the unbound listener is
    // notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PaymentCardModel_ id(@Nullable CharSequence key, long secondaryKey) {
    // Keyed id variant that also returns this class for chaining.
    super.id(key, secondaryKey);
    return this;
  }
}
