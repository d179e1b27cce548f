/*
 * Returns the host activity's ViewModelStore, looked up on each call, so the fragment must be
 * attached by then.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SpecialActivityStoreProducer(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
