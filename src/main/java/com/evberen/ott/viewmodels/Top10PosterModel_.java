/*
 * Extends Top10PosterModel with optional bound, unbound and visibility listeners, value-based
 * equality and hashing, and state checks around binding. Epoxy's diffing relies on equals and
 * hashCode. Two models are equal when they hold the same card, positions, title, flag and
 * callbacks and have the same listener slots filled. handlePreBind and handlePostBind check that
 * the model's state matches the state it had when added to the controller. The id overloads return
 * this type so calls can be chained.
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

public class Top10PosterModel_ extends Top10PosterModel implements GeneratedModel<Top10PosterModel.Top10PosterHolder>,
        Top10PosterModelBuilder {
    /**
     * Each listener slot is optional; equality and hashing look only at whether a slot is filled,
     * not at which listener fills it.
     */
    private OnModelBoundListener<Top10PosterModel_, Top10PosterModel.Top10PosterHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<Top10PosterModel_, Top10PosterModel.Top10PosterHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<Top10PosterModel_, Top10PosterModel.Top10PosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<Top10PosterModel_, Top10PosterModel.Top10PosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Adds the model first, then runs Epoxy's debug validation against the controller.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Checks identity, type and the parent's state first, then listener presence, then each
     * attribute. callBacks is compared through its own equals method.
     */
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "IfCanBeSwitch"})
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Top10PosterModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        Top10PosterModel_ that = (Top10PosterModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe: a null card matches only another null card.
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
        if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
            return false;
        }
        if (showCardTitle != that.showCardTitle) {
            return false;
        }
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals field for field. Each filled listener slot adds 1 and each empty one adds 0,
     * and every value is folded in with the factor 31. For example, a result r followed by a
     * filled slot becomes 31*r+1.
     */
    @Override
    public int hashCode() {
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
        result = 31 * result + (showCardTitle ? 1 : 0);
        result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
        return result;
    }

    /**
     * Lists every attribute but no listener, then appends the parent's string.
     */
    @Override
    public String toString() {
        return "Top10PosterModel_{" +
                "data=" + data +
                ", parentViewType=" + parentViewType +
                ", position=" + position +
                ", carouselPosition=" + carouselPosition +
                ", carouselTitle=" + carouselTitle +
                ", showCardTitle=" + showCardTitle +
                ", callBacks=" + callBacks +
                "}" + super.toString();
    }

    /**
     * The bound listener runs before the check, so a listener that alters the model during binding
     * trips the "changed during the bind call" validation.
     */
    @Override
    public void handlePostBind(final Top10PosterModel.Top10PosterHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before bind and fails if the model was altered after it was added to the controller.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final Top10PosterModel.Top10PosterHolder object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public Top10PosterModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The model's own listener hears the change before the parent's handling runs.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, Top10PosterModel.Top10PosterHolder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, Top10PosterModel.Top10PosterHolder holder) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    /**
     * The parent unbind clears the click listeners before the unbound listener is notified.
     */
    @Override
    public void unbind(Top10PosterModel.Top10PosterHolder holder) {
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    /**
     * Same as the parent overload, but returns this type for chaining.
     */
    @Override
    public Top10PosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }
}
