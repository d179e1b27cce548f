/*
 * Click callback that receives a view and a CommonContent item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.CommonContent

interface SearchItemClickListener {
    fun onClick(view: View, content: CommonContent)
}
