/*
 * Empty Epoxy build-scope marker interface that PaymentCardModel_ implements.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface PaymentCardModelBuilder {
}
