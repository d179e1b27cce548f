package com.elmelix.vifitsdk.ui.webview

/**
 * Runs the pedometer connect step on the given recording and keeps no state of its own.
 */
class StepsSyncExistingUserPedometerTask (private val recording : CommonWebviewActivityNewRecording) {

    fun run() {
        recording.apply {
            // pedometerConnectOnConnected blocks on its own coroutine until it is done
            pedometerConnectOnConnected()
        }
    }

}
