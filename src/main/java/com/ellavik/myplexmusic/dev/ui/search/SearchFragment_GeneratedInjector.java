/*
 * Hilt entry point in the fragment component through which that component injects a
 * SearchFragment.
 */
package com.ellavik.myplexmusic.dev.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = SearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchFragment_GeneratedInjector {
  /**
   * The fragment component implements this to fill the fragment's injected fields.
   */
  void injectSearchFragment(SearchFragment searchFragment);
}
