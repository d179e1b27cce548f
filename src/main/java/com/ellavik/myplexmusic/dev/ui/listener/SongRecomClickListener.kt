/*
 * Click callback that receives a recommended listing content item, the same shape as
 * RecomBoxClickListener.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse

interface SongRecomClickListener {
    fun onClick(content: RecommendedListingResponse.Bucket.Content)
}
