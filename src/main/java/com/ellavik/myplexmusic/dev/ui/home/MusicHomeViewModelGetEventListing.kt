/*
 * Forwards to safeEventListingCall with the same config and section, adding nothing.
 */
package com.ellavik.myplexmusic.dev.ui.home

import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig

internal suspend fun MusicHomeViewModel.runSafeEventListing(
    config: ObtevikConfig,
    section: String
) {
    safeEventListingCall(config, section)
}
