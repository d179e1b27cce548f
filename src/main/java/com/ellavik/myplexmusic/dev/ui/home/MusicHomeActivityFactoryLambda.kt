/*
 * Supplies, on each call, the default view model factory of the fragment's host activity.
 */
package com.ellavik.myplexmusic.dev.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MusicHomeActivityFactoryLambda(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
