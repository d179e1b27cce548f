/*
 * Runs the on-connect handling synchronously and blocks the calling thread until its suspend call
 * returns.
 */
package com.elmelix.vifitsdk.ui.webview

import kotlinx.coroutines.runBlocking

internal class PedometerConnectionRequest(private val recording: CommonWebviewActivityNewRecording) {
    operator fun invoke() {
        runBlocking { PedometerConnectOnConnected(recording).invoke() }
    }
}
