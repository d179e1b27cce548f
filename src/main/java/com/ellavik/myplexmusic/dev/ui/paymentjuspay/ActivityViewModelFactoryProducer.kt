/*
 * Supplies the default ViewModel factory of the fragment's host activity, read on each call;
 * requireActivity throws if the fragment is not attached yet.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val activity: ComponentActivity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
