/*
 * Reads each WorkManager WorkInfo's state as text for the given list and keeps no result.
 */
package com.elmelix.vifitsdk.ui.webview

import androidx.work.WorkInfo

internal object AutoSyncFirstTimeObserver : (List<WorkInfo>) -> Unit {
    override fun invoke(workInfos: List<WorkInfo>) {
        workInfos.forEach {
            it.state.toString()
        }
    }
}
