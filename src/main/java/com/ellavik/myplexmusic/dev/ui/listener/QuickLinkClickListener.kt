/*
 * Click callback that carries only the clicked view.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View

interface QuickLinkClickListener {
    fun onClick(view: View)
}
