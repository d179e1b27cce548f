package com.elmelix.vifitsdk.ui.webview

/** A steps upload or connect failed: the page hears of the error and the user is asked to retry. */
internal class StartObserverForStepSyncFailure(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        StepSyncFailureObserver(activity).invoke(value as String?)
    }
}
