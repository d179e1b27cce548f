/*
 * Yields the host activity's ViewModelStore, so view models kept there are shared with the
 * activity and outlive the fragment.
 */
package com.ellavik.myplexmusic.dev.ui.home

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class MusicHomeActivityStoreLambda(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val storeOwner: ComponentActivity = fragment.requireActivity()
        return storeOwner.viewModelStore
    }
}
