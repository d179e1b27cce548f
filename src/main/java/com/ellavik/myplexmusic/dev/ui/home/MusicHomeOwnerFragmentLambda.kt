/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.ellavik.myplexmusic.dev.ui.home

import androidx.fragment.app.Fragment

class MusicHomeOwnerFragmentLambda(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
