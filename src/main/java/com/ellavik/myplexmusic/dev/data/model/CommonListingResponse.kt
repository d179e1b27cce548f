package com.ellavik.myplexmusic.dev.data.model

/** The podcast and radio listings: a page of rails and how many pages there are. */
data class CommonListingResponse(val buckets: MutableList<CommonBucket>?, val total_page: Int?)
