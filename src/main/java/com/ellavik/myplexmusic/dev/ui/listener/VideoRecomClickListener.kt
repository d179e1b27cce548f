/*
 * Callback receiving the clicked view and the clicked recommended bucket content item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse

interface VideoRecomClickListener {
    fun onClick(v: View, content: RecommendedListingResponse.Bucket.Content)
}
