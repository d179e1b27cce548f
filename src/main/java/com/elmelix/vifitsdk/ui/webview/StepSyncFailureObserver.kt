/*
 * Reports a failed step sync to the activity as a Google Fit error and shows a retry toast.
 */
package com.elmelix.vifitsdk.ui.webview

internal class StepSyncFailureObserver(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<String?, Unit> {

    override fun invoke(widgetsModel: String?) {
        activity.notifyGoogleFitError()
        activity.showToast("Something went wrong! Please retry")
    }
}
