package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;

/**
 * The video listing's nudge towards the pro plan, in its plainest form: the nudge's content shown
 * as a full-width video row whose tap goes to contentListener.
 */
public class SoftNudgeBindingModel_ extends VideoFullBindingModel_ {

  public SoftNudgeBindingModel_ contentModel(Content contentModel) {
    super.model(contentModel);
    return this;
  }

  public SoftNudgeBindingModel_ contentListener(PlayListClickListener contentListener) {
    super.listener(contentListener);
    return this;
  }

  @Override
  public SoftNudgeBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
}
