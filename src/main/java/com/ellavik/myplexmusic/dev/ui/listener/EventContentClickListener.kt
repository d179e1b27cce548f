/*
 * Click callback that receives one Event, with no view or position.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.Event

interface EventContentClickListener {
    fun onClick(content: Event)
}
