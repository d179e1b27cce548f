package com.elmelix.vifitsdk.ui.webview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class StartObserverForDeviceStatusLoad(private val recording: CommonWebviewActivityNewRecording) {
    /**
     * Returns once the load is started. viewModelScope dispatches on the main thread by default,
     * so the caller's dispatcher does not carry into the launched block.
     */
    suspend operator fun invoke() {
        with(recording) {
            val fitnessViewModel = fitnessViewModel
            val database = database
            // Loads the pedometer steps in the view model's scope; the load is not waited for.
            fitnessViewModel.viewModelScope.launch {
                fitnessViewModel.getStepsDataFromGivenTimePeriodPedometer(
                    recording,
                    recording,
                    database
                )
            }
        }
    }
}
