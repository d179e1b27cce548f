/*
 * Hilt entry point in the fragment component; the component uses injectPaymentBaseFragment to set
 * the injected dependencies of a PaymentBaseFragment.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PaymentBaseFragment.class
)
@GeneratedEntryPoint
public interface PaymentBaseFragment_GeneratedInjector {
  void injectPaymentBaseFragment(PaymentBaseFragment paymentBaseFragment);
}
