/*
 * On connect, calls postDeviceConnect with 1 and then observes the view model's API response and
 * message LiveData, with the activity as lifecycle owner.
 */
package com.elmelix.vifitsdk.ui.webview

internal class PedometerConnectOnConnected(private val activity: CommonWebviewActivityNewRecording) {
    suspend operator fun invoke() {
        activity.postDeviceConnect(1)
        activity.fitnessViewModel.apiResponseLiveData.observe(
            activity,
            FunctionObserver(StartObserverForStepSyncResponse(activity))
        )
        activity.fitnessViewModel.messageLiveData.observe(
            activity,
            FunctionObserver(StartObserverForStepSyncFailure(activity))
        )
    }
}
