/*
 * Function object that always returns the fragment it was built with.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
