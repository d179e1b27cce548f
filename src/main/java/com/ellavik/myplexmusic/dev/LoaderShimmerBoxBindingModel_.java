package com.ellavik.myplexmusic.dev;

/** The placeholder of one box of a grid that still loads: the list's shimmer, in its plainest form. */
public class LoaderShimmerBoxBindingModel_ extends LoaderShimmerBindingModel_ {
}
