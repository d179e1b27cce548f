/*
 * Empty Epoxy build-scope marker implemented by SelectedPacksCardModel_; it declares no builder
 * methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SelectedPacksCardModelBuilder {
    }
