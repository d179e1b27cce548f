/*
 * Supplies the host activity's default ViewModel factory, looked up on each call, so the fragment
 * must be attached when this is invoked.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SpecialActivityFactoryProducer(
    val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
