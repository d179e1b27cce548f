/*
 * Click callback that receives one content item of a chart bucket.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.ChartResponse

interface ChartClickListener {
    fun onClick(content: ChartResponse.Response.Bucket.Content)
}
