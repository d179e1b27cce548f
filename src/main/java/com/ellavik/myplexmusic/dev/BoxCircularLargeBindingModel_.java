package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;

/** The large box's model for an artist: the same variables, bound into item_epoxy_box_circular_large. */
public class BoxCircularLargeBindingModel_ extends BoxLargeBindingModel_ {
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_box_circular_large;
  }
}
