/*
 * Hilt entry point, installed in the fragment component, through which a WebPageFragment receives
 * its injected members.
 */
package com.ellavik.myplexmusic.dev.ui.webpages;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = WebPageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebPageFragment_GeneratedInjector {
  void injectWebPageFragment(WebPageFragment webPageFragment);
}
