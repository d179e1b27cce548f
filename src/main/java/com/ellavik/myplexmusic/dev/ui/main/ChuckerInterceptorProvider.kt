package com.ellavik.myplexmusic.dev.ui.main

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.music.analytics.ObtevikEvent

/**
 * Reads ObtevikEvent.chuckerContext on every call, not once at object creation.
 */
object ChuckerInterceptorProvider : () -> ChuckerInterceptor {
    override fun invoke(): ChuckerInterceptor {
        return MainMusicFragment.getChucker(ObtevikEvent.chuckerContext)
    }
}
