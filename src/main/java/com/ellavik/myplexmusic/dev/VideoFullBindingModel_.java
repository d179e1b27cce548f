/*
 * Shows a full-width video row by reusing the large box model's fields and bind logic under its
 * own layout. Its listener setter passes the click listener to the base's playListClick.
 * listenerVariable() answers with BR.listener. An optional visibility-state listener added here
 * hears of each change before the base does.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;

/**
 * Epoxy model for item_epoxy_video_full (a music video of a listing, full width): the large box's
 * variables, with the click listener bound as "listener".
 */
public class VideoFullBindingModel_ extends BoxLargeBindingModel_ {
  private OnModelVisibilityStateChangedListener<VideoFullBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Returns the id of this layout's listener variable, in place of whatever the base returns.
   */
  @Override
  protected int listenerVariable() {
    return BR.listener;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_video_full;
  }

  public VideoFullBindingModel_ listener(PlayListClickListener listener) {
    // Delegates to the base's playListClick and returns this class, so chained calls keep its
    // type.
    super.playListClick(listener);
    return this;
  }

  @Override
  public VideoFullBindingModel_ model(Content model) {
    super.model(model);
    return this;
  }

  @Override
  public VideoFullBindingModel_ position(Integer position) {
    super.position(position);
    return this;
  }

  @Override
  public VideoFullBindingModel_ bucketPosition(Integer bucketPosition) {
    super.bucketPosition(bucketPosition);
    return this;
  }

  @Override
  public VideoFullBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /** Called with this model, its holder and the new state on each visibility change. */
  public VideoFullBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VideoFullBindingModel_, DataBindingHolder> listener) {
    // onMutation() comes first so that Epoxy can refuse the change once the model has been added.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }
}
