package com.ellavik.myplexmusic.dev.ui.search;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SearchFragment: its base SearchBase is an entry point already, so this only injects
 * SearchFragment itself with the fragment component that SearchBase's base builds.
 */
public abstract class Hilt_SearchFragment extends SearchBase {
  private boolean injected = false;

  Hilt_SearchFragment(int layoutRes) {
    super(layoutRes);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SearchFragment_GeneratedInjector) this.generatedComponent()).injectSearchFragment(UnsafeCasts.<SearchFragment>unsafeCast(this));
    }
  }
}
