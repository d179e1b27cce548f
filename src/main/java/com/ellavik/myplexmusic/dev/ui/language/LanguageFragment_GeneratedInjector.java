package com.ellavik.myplexmusic.dev.ui.language;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = LanguageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LanguageFragment_GeneratedInjector {
  /**
   * The fragment component implements this method; calling it sets every injected field of the
   * language fragment.
   */
  void injectLanguageFragment(LanguageFragment languageFragment);
}
