/*
 * Adds Epoxy's generated behaviour to PinupPosterModel: value equality and hashing over the
 * attributes, optional bound, unbound and visibility listeners, and checks that the model is not
 * changed after it is added. Epoxy's diffing compares models with equals and hashCode, so these
 * two methods decide whether a tile is rebound. handlePreBind and handlePostBind wrap each bind
 * with the mutation check. The visibility and unbind overrides combine any set listener with the
 * base class behaviour.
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

public class PinupPosterModel_ extends PinupPosterModel
        implements GeneratedModel<PinupPosterModel.PinupPosterHolder>, PinupPosterModelBuilder {
    /**
     * Optional callbacks; equals and hashCode look only at whether each one is set, not at which
     * instance it is.
     */
    private OnModelBoundListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * After adding, Epoxy's debug validation runs on the model as added to the controller.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Compares model attributes. Listener fields count only as set or unset; data, carouselTitle
     * and callBacks use their own equals; primitives are compared by value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PinupPosterModel_)) return false;
        if (!super.equals(o)) return false;
        PinupPosterModel_ that = (PinupPosterModel_) o;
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
        // Null-safe: two null cards are equal, and a null card never equals a non-null one.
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
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
            return false;
        }
        if (showCardTitle != that.showCardTitle) {
            return false;
        }
        // Two models with different clickListener instances are still equal, so swapping only the
        // listener does not cause a rebind.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals, so equal models hash the same. Each step is 31 * result plus
     * the next field. For example, with super.hashCode() = 7 and no bound listener, the first step
     * gives 31 * 7 + 0 = 217.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners add 1 when set and 0 when null, matching how equals treats them.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + parentViewType;
        result = 31 * result + position;
        result = 31 * result + carouselPosition;
        result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
        result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
        result = 31 * result + (showCardTitle ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PinupPosterModel_{" +
                "data=" + data +
                ", parentViewType=" + parentViewType +
                ", position=" + position +
                ", carouselPosition=" + carouselPosition +
                ", carouselTitle=" + carouselTitle +
                ", callBacks=" + callBacks +
                ", showCardTitle=" + showCardTitle +
                ", clickListener=" + clickListener +
                "}" + super.toString();
    }

    /**
     * The bound listener runs before the check, so a listener that changes an attribute also trips
     * "The model was changed during the bind call."
     */
    @Override
    public void handlePostBind(final PinupPosterHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
                              final PinupPosterHolder object, final int position) {
        // Fails if any attribute changed between addTo and this bind, because Epoxy treats added
        // models as immutable.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Returns this model type so builder-style calls can be chained.
     */
    @Override
    public PinupPosterModel_ id(long id) {
        super.id(id);
        return this;
    }


    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth,
                                    PinupPosterHolder object) {
        // The listener gets the visibility values before the base class handles them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
                                         PinupPosterHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(PinupPosterHolder holder) {
        // The model's own unbind runs first, so the click handler is already removed when the
        // unbound listener is called.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public PinupPosterModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

}
