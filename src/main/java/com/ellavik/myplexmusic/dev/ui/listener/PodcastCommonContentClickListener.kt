/*
 * Click callback that receives a single PodcastCommonContent item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent

interface PodcastCommonContentClickListener {
    fun onClick(content: PodcastCommonContent)
}
