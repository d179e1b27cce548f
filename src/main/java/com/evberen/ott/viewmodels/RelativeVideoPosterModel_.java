/*
 * Lets the poster model take part in Epoxy's diffing and bind checks. Its equals and hashCode
 * compare the poster's display fields by value, but compare every listener and callback field only
 * by whether it is set. addTo hands the model to the controller and records that hash, and
 * handlePreBind and handlePostBind check it again around each bind. Unbind and visibility events
 * reach the base model and any optional listener held here. The id overloads return the subclass
 * type so building calls can chain.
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

/**
 * Generated subclass that adds lifecycle listeners and the equality Epoxy uses to decide whether a
 * bound view must be refreshed.
 */
public class RelativeVideoPosterModel_ extends RelativeVideoPosterModel
    implements RelativeVideoPosterModelBuilder, GeneratedModel<RelativeVideoPosterModel.RelativeVideoPosterHolder> {
  /**
   * Optional listener run after each bind. Like the other three listener fields, it enters equals
   * and hashCode only as set or unset.
   */
  private OnModelBoundListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo. It adds the model to the controller and records the hash that
    // both bind-time checks below compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The type check also rejects null, so a model of an unrelated poster class never equals this
    // one, even when its fields match.
    if (!(o instanceof RelativeVideoPosterModel_)) return false;
    // Base fields such as the id are compared first, and any difference there ends the check
    // early.
    if (!super.equals(o)) return false;
    RelativeVideoPosterModel_ that = (RelativeVideoPosterModel_) o;
    // Listeners count only by presence. Two models holding different listener objects are still
    // equal, so a listener recreated on each build does not by itself force a rebind.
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
    // Null-safe value comparison: both null counts as equal, one null does not, and otherwise
    // data's own equals decides.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    // callBacks, and clickListener further down, follow the listener rule and are compared by
    // presence only.
    if ((callBacks == null) != (that.callBacks == null)) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (sourceForAnalytics != null ? !sourceForAnalytics.equals(that.sourceForAnalytics) : that.sourceForAnalytics != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Fields are folded in with the factor 31, in the same order as equals. A set listener adds 1
    // and an unset one adds 0. If super gives 0 and only the bound listener is set, the four
    // listener steps yield 1, 31, 961, 29791.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // parentViewType and carouselPosition enter as raw ints, and overflow simply wraps.
    result = 31 * result + parentViewType;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (callBacks != null ? 1 : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (sourceForAnalytics != null ? sourceForAnalytics.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listeners are left out of the text, and the base model's own string follows the closing
    // brace.
    return "RelativeVideoPosterModel_{"
        + "parentViewType=" + parentViewType
        + ", data=" + data
        + ", callBacks=" + callBacks
        + ", showCardTitle=" + showCardTitle
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", sourceForAnalytics=" + sourceForAnalytics
        + ", clickListener=" + clickListener
        + "}" + super.toString();
  }

  @Override
  public void unbind(RelativeVideoPosterModel.RelativeVideoPosterHolder object) {
    // The unbound listener is called only after the base unbind has run.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public RelativeVideoPosterModel_ id(long p0) {
    // Calls the base id and returns this typed as the subclass, so chained calls keep the subclass
    // methods.
    super.id(p0);
    return this;
  }

  @Override
  public RelativeVideoPosterModel_ id(@Nullable CharSequence p0, long p1) {
    super.id(p0, p1);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final RelativeVideoPosterModel.RelativeVideoPosterHolder object,
      final int position) {
    // Compares the current hash with the one recorded at add time. A mismatch means a field
    // changed between add and bind, and it is reported with this message and the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RelativeVideoPosterModel.RelativeVideoPosterHolder object, final int position) {
    // The bound listener fires before the second check, so a listener that edits the model is also
    // caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, RelativeVideoPosterModel.RelativeVideoPosterHolder object) {
    // The visibility listener runs before the base method, the reverse of the unbind order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RelativeVideoPosterModel.RelativeVideoPosterHolder object) {
    // Same order for visibility state changes: the listener gets the raw state value first, then
    // the base model.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }
}
