/*
 * Click callback with the view, a string key and a position.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View

interface CategoryClickListener {
    fun onClick(view: View, key: String, position: Int)
}
