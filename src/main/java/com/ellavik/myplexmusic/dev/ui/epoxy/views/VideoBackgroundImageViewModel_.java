/*
 * An Epoxy model that carries a content list, a poster URL and an optional click listener into a
 * VideoBackgroundImageView built in code. Callers set values through chained setters, and each
 * setter calls onMutation before storing. The two required setters also mark a bit in
 * assignedAttributes, and addTo refuses the model unless both bits are set. A full bind copies
 * every value onto the view, while a rebind against a previous model of this class copies only the
 * values that differ. equals and hashCode compare the list and URL by value but compare listeners
 * only by whether they are null.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class VideoBackgroundImageViewModel_ extends EpoxyModel<VideoBackgroundImageView>
    implements GeneratedModel<VideoBackgroundImageView>, VideoBackgroundImageViewModelBuilder {
  private OnModelBoundListener<VideoBackgroundImageViewModel_, VideoBackgroundImageView> onModelBoundListener;
  private OnModelUnboundListener<VideoBackgroundImageViewModel_, VideoBackgroundImageView> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<VideoBackgroundImageViewModel_, VideoBackgroundImageView> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<VideoBackgroundImageViewModel_, VideoBackgroundImageView> onModelVisibilityChangedListener;
  /**
   * Bit 0 records that list was set and bit 1 that posterUrl was set. listener has no bit because
   * it may stay null.
   */
  private final BitSet assignedAttributes = new BitSet(3);


  @NonNull
  private List<Content> list;

  @NonNull
  private String posterUrl;

  @Nullable
  private BrandHubContentClickListener listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-value checks come after the base class has handled the controller, so a missing
    // posterUrl (bit 1) or list (bit 0) makes addTo itself throw. posterUrl is checked first.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for posterUrl");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for list");
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsWhichDoesntCheckParameterClass"})
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VideoBackgroundImageViewModel_)) return false;
    if (!super.equals(o)) return false;
    VideoBackgroundImageViewModel_ that = (VideoBackgroundImageViewModel_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // list and posterUrl use their own equals, so a model rebuilt with an equal list and URL
    // compares as unchanged.
    if (list != null ? !list.equals(that.list) : that.list != null) {
      return false;
    }
    if (posterUrl != null ? !posterUrl.equals(that.posterUrl) : that.posterUrl != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0, matching the nullness test in equals. For example, two
    // models that differ only in which non-null listener they hold get the same hash.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (list != null ? list.hashCode() : 0);
    result = 31 * result + (posterUrl != null ? posterUrl.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoBackgroundImageViewModel_{"
        + "list_List=" + list
        + ", posterUrl_String=" + posterUrl
        + ", listener_BrandHubContentClickListener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  public VideoBackgroundImageView buildView(ViewGroup parent) {
    VideoBackgroundImageView v = new VideoBackgroundImageView(parent.getContext());
    // Fills the parent's width and wraps its height. No layout resource is involved; see
    // getDefaultLayout.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @SuppressWarnings({"unchecked", "NullableProblems"})
  public void handlePostBind(final VideoBackgroundImageView object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so a change made to the model inside that callback is checked
    // here before useProp is called.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.useProp();
  }

  @Override
  @SuppressWarnings({"unchecked", "NullableProblems"})
  public void handlePreBind(final EpoxyViewHolder holder, final VideoBackgroundImageView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the " + "controller and being bound.", position);
  }

  @Override
  public VideoBackgroundImageViewModelBuilder id_3(@androidx.annotation.Nullable CharSequence key) {
    // Delegates to id_4, which passes the key to the base id(CharSequence) and returns the
    // concrete model type.
    return id_4(key);
  }

  @Override
  public VideoBackgroundImageViewModel_ list(@NonNull List<Content> list) {
    // Null is rejected at runtime despite the NonNull annotation. The check happens before bit 0
    // is set, so a failed call leaves list unassigned.
    if (list == null) {
      throw new IllegalArgumentException("list cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation is called before the field changes, so the base class sees each edit.
    onMutation();
    this.list = list;
    return this;
  }

  @Override
  public VideoBackgroundImageViewModel_ posterUrl(@NonNull String posterUrl) {
    if (posterUrl == null) {
      throw new IllegalArgumentException("posterUrl cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.posterUrl = posterUrl;
    return this;
  }

  @Override
  public VideoBackgroundImageViewModel_ listener(
      @Nullable BrandHubContentClickListener listener) {
    // There is no null check and no attribute bit, because listener is optional.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, VideoBackgroundImageView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, VideoBackgroundImageView object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(VideoBackgroundImageView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clears the view's listener on unbind so the recycled view no longer holds this model's
    // listener.
    object.setListener(null);
  }

  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public void bind(VideoBackgroundImageView object) {
    super.bind(object);
    // A full bind writes all three values on every call, whatever the view held before.
    object.posterUrl = posterUrl;
    object.setListener(listener);
    object.list = list;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void bind(VideoBackgroundImageView object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare against, so this falls back to
    // the full bind.
    if (!(previousModel instanceof VideoBackgroundImageViewModel_)) {
      bind(object);
      return;
    }
    VideoBackgroundImageViewModel_ that = (VideoBackgroundImageViewModel_) previousModel;
    super.bind(object);
    // Only changed values are written. For example, if only posterUrl differs, the view's list and
    // listener are left untouched.
    if ((posterUrl != null ? !posterUrl.equals(that.posterUrl) : that.posterUrl != null)) {
      object.posterUrl = posterUrl;
    }
    // setListener runs only when one side's listener is null and the other's is not. A switch
    // between two non-null listeners does not call it.
    if ((listener == null) != (that.listener == null)) {
      object.setListener(listener);
    }
    if (list != null ? !list.equals(that.list) : that.list != null) {
      object.list = list;
    }
  }

  @Override
  public VideoBackgroundImageViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  public VideoBackgroundImageViewModel_ id_4(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Always throws, because the view comes from buildView and there is no layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the whole span count makes the item fill a full grid row, for example 3 of 3
    // spans.
    return totalSpanCount;
  }

  @Override
  public int getViewType() {
    return 0;
  }
}
