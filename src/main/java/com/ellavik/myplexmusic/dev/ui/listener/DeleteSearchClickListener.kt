/*
 * Click callback that passes the view, a CommonContent and an integer index.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.CommonContent

interface DeleteSearchClickListener {
    fun onClick(view: View, content: CommonContent, index: Int)
}
