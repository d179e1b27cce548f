/*
 * Turns each WorkInfo's state, and the WorkInfo itself, into text and keeps neither result.
 */
package com.elmelix.vifitsdk.ui.webview

import androidx.work.WorkInfo

internal object StartObserverForRegistrationObserver : (List<WorkInfo>) -> Unit {
    override fun invoke(workInfos: List<WorkInfo>) {
        workInfos.forEach {
            it.state.toString()
            it.toString()
        }
    }
}
