/*
 * Switches to Dispatchers.IO to start the device-status step load for the recording activity, then
 * resumes the caller.
 */
package com.elmelix.vifitsdk.ui.webview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartObserverForDeviceStatus(private val recording: CommonWebviewActivityNewRecording) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            StartObserverForDeviceStatusLoad(recording).invoke()
        }
    }
}
