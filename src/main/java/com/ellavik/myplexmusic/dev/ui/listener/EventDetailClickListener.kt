/*
 * Click callback that receives one Event, with the same signature as EventContentClickListener.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.Event

interface EventDetailClickListener {
    fun onClick(content: Event)
}
