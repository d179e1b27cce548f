package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;

/** A radio of a listing's rail: the podcast box's variables, bound into item_epoxy_common_box. */
public class CommonBoxBindingModel_ extends PodcastBoxBindingModel_ {
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_common_box;
  }
}
