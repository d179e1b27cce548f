/*
 * Click callback that receives a whole chart bucket, not one item.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.ChartResponse

interface ChartViewAllClickListener {
    fun onClick(bucket: ChartResponse.Response.Bucket)
}
