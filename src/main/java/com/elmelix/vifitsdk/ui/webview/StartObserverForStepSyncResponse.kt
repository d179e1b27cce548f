package com.elmelix.vifitsdk.ui.webview

import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse

/** A steps upload answered: the page hears of the success. */
internal class StartObserverForStepSyncResponse(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        StepSyncObserver(activity).invoke(value as CommonApiResponse?)
    }
}
