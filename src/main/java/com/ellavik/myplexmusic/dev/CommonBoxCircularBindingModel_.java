package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;

/** An artist's radio: the podcast box's variables, bound into item_epoxy_common_box_circular (round art). */
public class CommonBoxCircularBindingModel_ extends PodcastBoxBindingModel_ {
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_common_box_circular;
  }
}
