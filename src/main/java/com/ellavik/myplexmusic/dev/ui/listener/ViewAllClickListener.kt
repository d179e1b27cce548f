/*
 * Callback receiving the clicked view and the whole Bucket it targets.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import android.view.View
import com.ellavik.myplexmusic.dev.data.model.Bucket

interface ViewAllClickListener {
    fun onClick(v: View, bucket: Bucket)
}
