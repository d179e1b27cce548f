package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener;

/**
 * A music video of a listing with its more button, in its plainest form: shown as the full-width
 * video row; the more button's listener is kept for the card's layout.
 */
public class VideoCardBindingModel_ extends VideoFullBindingModel_ {
  private VideoMoreOptionsClickListener moreListener;

  public VideoCardBindingModel_ moreListener(VideoMoreOptionsClickListener moreListener) {
    onMutation();
    this.moreListener = moreListener;
    return this;
  }

  @Override
  public VideoCardBindingModel_ listener(PlayListClickListener listener) {
    super.listener(listener);
    return this;
  }

  @Override
  public VideoCardBindingModel_ position(Integer position) {
    super.position(position);
    return this;
  }

  @Override
  public VideoCardBindingModel_ bucketPosition(Integer bucketPosition) {
    super.bucketPosition(bucketPosition);
    return this;
  }

  @Override
  public VideoCardBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
}
