/*
 * Click callback with a Content item, its position and a bucket position.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.Content

interface PlayListClickListener {
    fun onClick(content: Content, position: Int, bucketPosition: Int)
}
