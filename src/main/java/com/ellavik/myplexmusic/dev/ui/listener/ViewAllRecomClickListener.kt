/*
 * Callback receiving the clicked view and a whole recommended-listing bucket.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse

interface ViewAllRecomClickListener {
    fun onClick(v: View, bucket: RecommendedListingResponse.Bucket)
}
