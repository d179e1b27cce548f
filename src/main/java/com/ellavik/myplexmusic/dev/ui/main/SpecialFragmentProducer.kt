/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.fragment.app.Fragment

class SpecialFragmentProducer(val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
