/*
 * Click callback that receives a view and a Content item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.Content

interface VideoMoreOptionsClickListener {
    fun onClick(view: View, content: Content)
}
