/*
 * Turns View.OnClickListener.onClick into onNavClick, so implementers need override only
 * onNavClick.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View

interface NavClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        onNavClick(v)
    }

    fun onNavClick(v: View?)
}
