/*
 * Supplies the host activity's ViewModelStore, so ViewModels kept there are shared by that
 * activity's fragments; throws when the fragment is unattached.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val activity: ComponentActivity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
