/*
 * Wraps BiggerRollerPosterModel with optional listener hooks and state checks for use in an Epoxy
 * controller. Four listener fields are called at bind, unbind and visibility events, each at a
 * fixed point relative to the parent's own handling. equals and hashCode compare the card data,
 * positions, titles, flags and callbacks by value, but compare the hook listeners and the click
 * listener only by whether they are set. As a result, two models holding different listener
 * instances can still compare equal. The bind hooks check that the model's state has not changed
 * since it was added to the controller.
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
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.Card;

public class BiggerRollerPosterModel_ extends BiggerRollerPosterModel
    implements GeneratedModel<BiggerRollerPosterModel.BiggerRollerPosterHolder>, BiggerRollerPosterModelBuilder {
  /**
   * Called from handlePostBind with this model, the holder and the adapter position; null skips
   * the call.
   */
  private OnModelBoundListener<BiggerRollerPosterModel_, BiggerRollerPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind once the parent's unbind has run; null skips the call.
   */
  private OnModelUnboundListener<BiggerRollerPosterModel_, BiggerRollerPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Receives the visibility state code before the parent handles it; null skips the call.
   */
  private OnModelVisibilityStateChangedListener<BiggerRollerPosterModel_, BiggerRollerPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible percentages and pixel sizes before the parent handles them; null skips the
   * call.
   */
  private OnModelVisibilityChangedListener<BiggerRollerPosterModel_, BiggerRollerPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent registers the model first, and the debug validation then gives the bind-time
    // checks below a baseline to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BiggerRollerPosterModel_)) return false;
    // Base-model state is compared first, and any mismatch there ends the check early.
    if (!super.equals(o)) return false;
    BiggerRollerPosterModel_ that = (BiggerRollerPosterModel_) o;
    // Listeners count only by presence, so two models holding different non-null bound listeners
    // still pass this check. Replacing a listener alone does not make the models unequal.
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
    // The local copy lets the null-safe comparison read one value; null equals only null.
    Card data = this.data;
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    String carouselTitle = this.carouselTitle;
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    String sourceForAnalytics = this.sourceForAnalytics;
    if (sourceForAnalytics != null ? !sourceForAnalytics.equals(that.sourceForAnalytics) : that.sourceForAnalytics != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    AdapterCallbacks callBacks = this.callBacks;
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // The click listener, like the hook listeners, is compared only by whether it is set.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each term mirrors one check in equals, so equal models always hash alike; listeners add 1
    // when set and 0 when not. Example: two models that differ only in which non-null bound
    // listener they hold get the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (sourceForAnalytics != null ? sourceForAnalytics.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The hook listeners are left out of this text, and the parent's own string is appended after
    // the closing brace.
    return "BiggerRollerPosterModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", sourceForAnalytics=" + sourceForAnalytics
        + ", showCardTitle=" + showCardTitle
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final BiggerRollerPosterHolder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught by
    // the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BiggerRollerPosterHolder object, int position) {
    // Catches edits made after the model was added but before the adapter binds it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BiggerRollerPosterModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BiggerRollerPosterHolder object) {
    // The external listener sees the change before the parent's own handling runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BiggerRollerPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(BiggerRollerPosterHolder object) {
    // Order is the reverse of binding: the parent's cleanup completes before the unbound listener
    // is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BiggerRollerPosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }
}
