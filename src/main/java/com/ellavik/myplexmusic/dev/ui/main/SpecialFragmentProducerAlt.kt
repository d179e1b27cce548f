/*
 * Function object returning the fragment passed at construction, unchanged on every call.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.fragment.app.Fragment

class SpecialFragmentProducerAlt(val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
