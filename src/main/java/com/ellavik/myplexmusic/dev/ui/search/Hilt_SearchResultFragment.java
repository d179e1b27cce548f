package com.ellavik.myplexmusic.dev.ui.search;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SearchResultFragment: its base SearchBase is an entry point already, so this only injects
 * SearchResultFragment itself with the fragment component that SearchBase's base builds.
 */
public abstract class Hilt_SearchResultFragment extends SearchBase {
  private boolean injected = false;

  Hilt_SearchResultFragment(int layoutRes) {
    super(layoutRes);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SearchResultFragment_GeneratedInjector) this.generatedComponent()).injectSearchResultFragment(UnsafeCasts.<SearchResultFragment>unsafeCast(this));
    }
  }
}
