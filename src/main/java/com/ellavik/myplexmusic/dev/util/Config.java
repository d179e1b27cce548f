/*
 * Tells Epoxy to generate data-binding models for "hm" layouts.
 */
package com.ellavik.myplexmusic.dev.util;

import com.airbnb.epoxy.EpoxyDataBindingPattern;
import com.ellavik.myplexmusic.dev.R;

@EpoxyDataBindingPattern(rClass = R.class, layoutPrefix = "hm")
interface Config {
}
