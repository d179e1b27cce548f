/*
 * Suspending MainMusicFragment extension whose whole body is one call to fileOfflineEvents.
 */
package com.ellavik.myplexmusic.dev.ui.main

suspend fun MainMusicFragment.setupNetworkListener() {
    fileOfflineEvents()
}
