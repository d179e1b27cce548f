package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;

/** A listing rail's header without a more button: the podcast header's variables, bound into item_epoxy_common_only_header. */
public class CommonOnlyHeaderBindingModel_ extends PodcastHeaderBindingModel_ {
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_common_only_header;
  }
}
