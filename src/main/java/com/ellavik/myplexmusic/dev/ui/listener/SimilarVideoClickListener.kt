/*
 * Click callback that receives a view and one similar-video response content item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse

interface SimilarVideoClickListener {
    fun onClick(view: View, content: SimilarVideoResponse.Response.Content)
}
