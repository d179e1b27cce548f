package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;

/** A listing rail's header with its more (view all) button: the podcast header's variables, bound into item_epoxy_common_header. */
public class CommonHeaderBindingModel_ extends PodcastHeaderBindingModel_ {
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_common_header;
  }
}
