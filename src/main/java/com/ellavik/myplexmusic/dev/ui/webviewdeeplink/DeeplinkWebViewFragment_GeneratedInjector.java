/*
 * Hilt entry point, installed in the fragment component, through which a DeeplinkWebViewFragment
 * receives its injected members at creation.
 */
package com.ellavik.myplexmusic.dev.ui.webviewdeeplink;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = DeeplinkWebViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeeplinkWebViewFragment_GeneratedInjector {
  void injectDeeplinkWebViewFragment(DeeplinkWebViewFragment deeplinkWebViewFragment);
}
