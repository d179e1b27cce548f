/*
 * Click callback that receives a single CommonContent item, without its view.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.CommonContent

interface CommonContentClickListener {
    fun onClick(content: CommonContent)
}
