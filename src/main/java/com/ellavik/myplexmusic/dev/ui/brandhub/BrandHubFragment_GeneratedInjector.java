/*
 * Hilt entry point installed in the fragment component. Its single method, called on that
 * component, fills the injected members of a BrandHubFragment.
 */
package com.ellavik.myplexmusic.dev.ui.brandhub;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrandHubFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BrandHubFragment_GeneratedInjector {
  void injectBrandHubFragment(BrandHubFragment brandHubFragment);
}
