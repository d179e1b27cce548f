/*
 * Handles a step-sync response by reporting success to the activity, whatever the response is,
 * even null. If that report throws, it reports a Google Fit error and shows a failure toast.
 */
package com.elmelix.vifitsdk.ui.webview

import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse

internal class StepSyncObserver(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<CommonApiResponse?, Unit> {

    override fun invoke(widgetsModel: CommonApiResponse?) {
        try {
            activity.notifyPushStepSuccess()
        } catch (ex: java.lang.Exception) {
            activity.notifyGoogleFitError()
            activity.showToast("Data Sync Failure")
        }
    }
}
