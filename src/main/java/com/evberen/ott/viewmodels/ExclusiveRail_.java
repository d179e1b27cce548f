/*
 * Adds value equality, hashing, debug checks and optional lifecycle listeners to the ExclusiveRail
 * Epoxy model. Equality and hashCode cover the rail's data, positions, title, callbacks and
 * card-title flag. The four listeners and clickListener count only by whether they are null. Epoxy
 * calls addTo when the model joins a controller, handlePreBind and handlePostBind around each
 * bind, and the visibility and unbind hooks later. Each hook forwards to its listener when one is
 * set, and both bind hooks recheck that the model has not changed since it was added.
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

public class ExclusiveRail_ extends ExclusiveRail implements GeneratedModel<ExclusiveRail.ExclusiveRailHolder>, ExclusiveRailBuilder {
    /**
     * Optional lifecycle listeners. Each hook below calls its listener only when the field is
     * non-null, and equality sees only whether each one is set.
     */
    private OnModelBoundListener<ExclusiveRail_, ExclusiveRail.ExclusiveRailHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ExclusiveRail_, ExclusiveRail.ExclusiveRailHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ExclusiveRail_, ExclusiveRail.ExclusiveRailHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ExclusiveRail_, ExclusiveRail.ExclusiveRailHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Delegates the add to the base model first. Epoxy then records the model's current hashCode
     * so the bind hooks can detect a model that was changed after being added.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Two models are equal when their content fields match. Listener fields and clickListener
     * count only as null or set, so swapping one listener for another does not make the models
     * differ. The fields match those in hashCode, so equal models always have equal hashes.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExclusiveRail_)) return false;
        if (!super.equals(o)) return false;
        ExclusiveRail_ that = (ExclusiveRail_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Null-safe comparison: two nulls match, and a null on only one side counts as a
        // difference.
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        if (parentViewType != that.parentViewType) return false;
        if (position != that.position) return false;
        if (carouselPosition != that.carouselPosition) return false;
        if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) return false;
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) return false;
        if (showCardTitle != that.showCardTitle) return false;
        if ((clickListener == null) != (that.clickListener == null)) return false;
        return true;
    }

    /**
     * Folds each field into the running value with multiplier 31, and int overflow wraps silently.
     * For example, if super.hashCode() is 1 and no listeners are set, the first four steps give
     * 31, 961, 29791 and 923521, because each step adds 0.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (data != null ? data.hashCode() : 0);
        _result = 31 * _result + parentViewType;
        _result = 31 * _result + position;
        _result = 31 * _result + carouselPosition;
        _result = 31 * _result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
        _result = 31 * _result + (callBacks != null ? callBacks.hashCode() : 0);
        // A boolean adds 1 or 0, so toggling showCardTitle after the model is added changes the
        // hash, and the bind checks catch it.
        _result = 31 * _result + (showCardTitle ? 1 : 0);
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        return _result;
    }

    /**
     * Prints the content fields, then the base model's text after the closing brace. The listener
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ExclusiveRail_{" +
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
     * The bound listener runs before the check. If the listener changes the model here, validation
     * fails with the during-bind message.
     */
    @Override
    public void handlePostBind(final ExclusiveRail.ExclusiveRailHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before the view is bound, catching any change made between addTo and binding.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final ExclusiveRail.ExclusiveRailHolder object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Returns this class rather than the base type, so builder-style calls can keep chaining.
     */
    @Override
    public ExclusiveRail_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The listener is told before the base model handles the visibility change.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ExclusiveRail.ExclusiveRailHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ExclusiveRail.ExclusiveRailHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * The order is the reverse of binding: the base model releases the holder first, then the
     * unbound listener is told.
     */
    @Override
    public void unbind(ExclusiveRail.ExclusiveRailHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Narrows the return type in the same way as id(long).
     */
    @Override
    public ExclusiveRail_ id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }
}
