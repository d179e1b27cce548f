/*
 * Concrete model that Epoxy controllers add to lists; it adds optional bound, unbound and
 * visibility listeners plus state checks on top of ContentPosterModel. equals and hashCode compare
 * the Epoxy attributes, but they compare each listener only by whether it is set, so replacing one
 * listener with another is not a change. addTo records the model's state, and handlePreBind and
 * handlePostBind check that the attributes have not changed since then. The id overloads return
 * this subtype so that calls can be chained.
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

public class ContentPosterModel_ extends ContentPosterModel implements GeneratedModel<ContentPosterModel.ContentPosterHolder>, ContentPosterModelBuilder {
    private OnModelBoundListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * After the normal add, records the model's current state so the later
     * validateStateHasNotChangedSinceAdded calls can detect changes.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Checks run in this order: identity, type, base-class equality, listener presence, then each
     * attribute; Card and AdapterCallbacks are compared with their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentPosterModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ContentPosterModel_ that = (ContentPosterModel_) o;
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
        Card data = this.data;
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }
        if (carouselPosition != that.carouselPosition) {
            return false;
        }
        String carouselTitle = this.carouselTitle;
        if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
            return false;
        }
        if (showCardTitle != that.showCardTitle) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        AdapterCallbacks callBacks = this.callBacks;
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
            return false;
        }
        // Only presence counts, so a new click listener instance with the same nullness does not
        // make the models unequal.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields as equals, in the same order, with multiplier 31, so equal models hash
     * alike; each listener adds 1 when set and 0 otherwise. For example, two models that differ
     * only in carouselPosition, 2 versus 3, differ by 31 to the fifth power (wrapping on int
     * overflow), because five more terms follow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + carouselPosition;
        result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
        result = 31 * result + (showCardTitle ? 1 : 0);
        result = 31 * result + position;
        result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Prints the attributes and then the base description; the listeners are left out.
     */
    @Override
    public String toString() {
        return "ContentPosterModel_{" +
                "data=" + data +
                ", carouselPosition=" + carouselPosition +
                ", carouselTitle=" + carouselTitle +
                ", showCardTitle=" + showCardTitle +
                ", position=" + position +
                ", callBacks=" + callBacks +
                ", clickListener=" + clickListener +
                "}" + super.toString();
    }

    /**
     * Runs after bind: it notifies the bound listener first, then checks that neither bind nor the
     * listener changed the model's state.
     */
    @Override
    public void handlePostBind(final ContentPosterModel.ContentPosterHolder holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Before binding, checks that nothing changed the model between addTo and this bind.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final ContentPosterModel.ContentPosterHolder object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Returns this subtype so builder calls can be chained.
     */
    @Override
    public ContentPosterModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The model's own listener hears about the change before the base class handles it.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, ContentPosterModel.ContentPosterHolder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, holder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ContentPosterModel.ContentPosterHolder holder) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    /**
     * The base unbind runs first and clears the card's click listener; the unbound listener is
     * told afterwards.
     */
    @Override
    public void unbind(ContentPosterModel.ContentPosterHolder holder) {
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }

    }

    /**
     * Sets the id from a text key plus a secondary key, and returns this so calls can be chained.
     */
    @Override
    public ContentPosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

}
