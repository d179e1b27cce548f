/*
 * Click callback that receives a single Content item, without its view.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.Content

interface BrandHubContentClickListener {
    fun onClick(content: Content)
}
