/*
 * Wraps SearchPosterModel in Epoxy's model contract: optional bound, unbound and visibility
 * listeners, equals and hashCode over the poster's attributes, and checks that the model is not
 * changed once it is added. A controller calls addTo, which records the model's state.
 * handlePreBind and handlePostBind compare against that record around each bind. Visibility and
 * unbind callbacks reach the parent class and, when set, the matching listener. The id overloads
 * return this type so calls can be chained.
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

public class SearchPosterModel_ extends SearchPosterModel
    implements GeneratedModel<SearchPosterModel.PinupPosterHolder>, SearchPosterModelBuilder {
  /**
   * Optional hooks tied to this model and its PinupPosterHolder. Each is called only when
   * non-null, and equals and hashCode count only whether it is set, not which object it is.
   */
  private OnModelBoundListener<SearchPosterModel_, PinupPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SearchPosterModel_, PinupPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SearchPosterModel_, PinupPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SearchPosterModel_, PinupPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's hashCode after it joins the controller, so any hashed attribute changed
    // later makes the validate calls in the bind hooks report it.
    addWithDebugValidation(controller);
  }

  /**
   * Epoxy diffs models with equals to decide which items to rebind. Listener fields and
   * clickListener are compared only by presence, so two models with different click listener
   * objects but the same data count as equal and are not rebound.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchPosterModel_)) return false;
    if (!super.equals(o)) return false;
    SearchPosterModel_ that = (SearchPosterModel_) o;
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
    // Object attributes use their own equals behind a null check, so two nulls match and a null
    // never matches a non-null value.
    if (data != null ? !data.equals(that.data) : that.data != null) return false;
    if (this.parentViewType != that.parentViewType) return false;
    if (this.position != that.position) return false;
    if (targetPath != null ? !targetPath.equals(that.targetPath) : that.targetPath != null) return false;
    if (this.carouselPosition != that.carouselPosition) return false;
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) return false;
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) return false;
    if (showCardTitle != that.showCardTitle) return false;
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds each field in as result = 31 * result + fieldHash, in the same field order as equals,
    // so models that are equal get the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (targetPath != null ? targetPath.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    // A set clickListener adds 1 at this last step, so two otherwise identical models with and
    // without a listener differ in hash by exactly 1.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The parent's toString comes after the closing brace, so its output follows this model's
    // attributes.
    return "SearchPosterModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", targetPath=" + targetPath
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", callBacks=" + callBacks
        + ", showCardTitle=" + showCardTitle
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final PinupPosterHolder object, int index) {
    // The listener runs before the check, so if it changes a hashed attribute the check reports a
    // change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PinupPosterHolder object,
      final int position) {
    // Runs before bind and compares against the state recorded in addTo, catching edits made
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SearchPosterModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchPosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PinupPosterHolder object) {
    // The listener fires before the parent's handling. unbind below uses the opposite order:
    // parent first, then listener.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PinupPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(PinupPosterHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
