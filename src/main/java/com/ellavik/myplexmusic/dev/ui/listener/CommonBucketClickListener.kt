/*
 * Click callback that receives a view and a CommonBucket.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.CommonBucket

interface CommonBucketClickListener {
    fun onClick(view: View, bucket: CommonBucket)
}
