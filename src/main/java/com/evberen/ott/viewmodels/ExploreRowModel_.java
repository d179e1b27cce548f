/*
 * Adds value equality, hashing, debug checks and optional lifecycle listeners to the
 * ExploreRowModel Epoxy model, whose holder is ColorHolder. Equality and hashCode cover view type,
 * positions, title, raw list data, item type, header item, callbacks and tab. The recycled view
 * pool, clickListener and the four listeners count only by whether they are null. When the model
 * is added to a controller, addTo records its state, and the pre-bind and post-bind hooks verify
 * that this state is unchanged. The bind, visibility and unbind hooks forward to any listener that
 * is set.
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
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

public class ExploreRowModel_ extends ExploreRowModel implements GeneratedModel<ExploreRowModel.ColorHolder>, ExploreRowModelBuilder {
    /**
     * Optional lifecycle listeners. Each is null-checked before use, and equality compares only
     * whether each one is set.
     */
    private OnModelBoundListener<ExploreRowModel_, ExploreRowModel.ColorHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ExploreRowModel_, ExploreRowModel.ColorHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ExploreRowModel_, ExploreRowModel.ColorHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ExploreRowModel_, ExploreRowModel.ColorHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * The base add runs first, then Epoxy captures the model's hashCode for the later bind-time
     * checks.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Content fields are compared by value. The listeners, recycledViewPool and clickListener are
     * compared only by nullness, so models holding different instances of these still compare
     * equal.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExploreRowModel_)) return false;
        if (!super.equals(o)) return false;
        ExploreRowModel_ that = (ExploreRowModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (parentViewType != that.parentViewType) return false;
        if (carouselPosition != that.carouselPosition) return false;
        if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null)
            return false;
        if (position != that.position) return false;
        // Two different pools do not make the models differ; only a set pool against an unset one
        // does.
        if ((recycledViewPool == null) != (that.recycledViewPool == null)) return false;
        // The locals hold the same values as the fields. Two nulls match, and lists compared with
        // List.equals match element by element, in order.
        List rawData = this.rawData;
        if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) return false;
        if (itemType != that.itemType) return false;
        HeaderItemWithControls headerItem = this.headerItem;
        if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null)
            return false;
        AdapterCallbacks callBacks = this.callBacks;
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null)
            return false;
        // Null-safe comparison, like the fields above it.
        if (tab != null ? !tab.equals(that.tab) : that.tab != null) return false;
        if ((clickListener == null) != (that.clickListener == null)) return false;
        return true;
    }

    /**
     * Mixes the fields in the same order as equals, with multiplier 31. For example, if
     * super.hashCode() is 0, no listeners are set and parentViewType is 2, that step yields 2. If
     * carouselPosition is then 3, the next step yields 31*2+3 = 65.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + parentViewType;
        _result = 31 * _result + carouselPosition;
        _result = 31 * _result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
        _result = 31 * _result + position;
        // Adds 1 or 0 for the pool, in line with equals, which checks only whether the pool is
        // set.
        _result = 31 * _result + (recycledViewPool != null ? 1 : 0);
        _result = 31 * _result + (rawData != null ? rawData.hashCode() : 0);
        _result = 31 * _result + itemType;
        _result = 31 * _result + (headerItem != null ? headerItem.hashCode() : 0);
        _result = 31 * _result + (callBacks != null ? callBacks.hashCode() : 0);
        _result = 31 * _result + (tab != null ? tab.hashCode() : 0);
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        return _result;
    }

    /**
     * Prints the content fields, including the pool and clickListener, then the base model's text.
     * The four lifecycle listeners are left out.
     */
    @Override
    public String toString() {
        return "ExploreRowModel_{" +
                "parentViewType=" + parentViewType +
                ", carouselPosition=" + carouselPosition +
                ", carouselTitle=" + carouselTitle +
                ", position=" + position +
                ", recycledViewPool=" + recycledViewPool +
                ", rawData=" + rawData +
                ", itemType=" + itemType +
                ", headerItem=" + headerItem +
                ", callBacks=" + callBacks +
                ", tab=" + tab +
                ", clickListener=" + clickListener +
                "}" + super.toString();
    }

    /**
     * The bound listener runs first, so any change it makes to the model is caught by the check
     * after it.
     */
    @Override
    public void handlePostBind(final ExploreRowModel.ColorHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Rejects changes made between addTo and this bind, before any view work happens.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final ExploreRowModel.ColorHolder object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Returns this class so chained builder calls keep the concrete type.
     */
    @Override
    public ExploreRowModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The listener receives the same four measurements before the base model handles them.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ExploreRowModel.ColorHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * visibilityState is passed unchanged to the listener first, then to the base model.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, ExploreRowModel.ColorHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * The base unbind runs before the listener, so the listener sees the holder after the base
     * model has released it.
     */
    @Override
    public void unbind(ExploreRowModel.ColorHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Narrows the return type in the same way as id(long).
     */
    @Override
    public ExploreRowModel_ id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }
}
