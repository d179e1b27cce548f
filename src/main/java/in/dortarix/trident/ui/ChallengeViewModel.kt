package `in`.dortarix.trident.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import `in`.dortarix.trident.core.AcsResponse
import `in`.dortarix.trident.core.AcsUiType
import `in`.dortarix.trident.core.TridentSdk
import `in`.dortarix.trident.customization.UiCustomization
import org.json.JSONObject

/**
 * The challenge screen's state: the transaction in its challenge (the core's), what the ACS asks
 * now, and the cardholder's answers going back. Screens and dialogs of the challenge share it.
 */
class ChallengeViewModel : ViewModel() {

    private val transaction = TridentSdk.transaction

    val uiCustomization: UiCustomization = TridentSdk.uiCustomization
    val customization: UiCustomization get() = uiCustomization
    val defaultCustomization = UiCustomization()

    val analytics = Analytics()
    val analyticsManager: Analytics get() = analytics

    val acsResponse = MutableLiveData<AcsResponse?>()
    val responseData: LiveData<AcsResponse?> get() = acsResponse
    val acsHtml = MutableLiveData<String?>()
    /** true shows the native challenge, false the ACS's HTML. */
    val webChallenge = MutableLiveData(true)
    val addInfoVisible = MutableLiveData(false)
    val exitEvent = MutableLiveData(false)
    val loaderEvent = MutableLiveData(false)

    /** The whitelisting switch. */
    var checkedState = false

    var webMode = true
        set(value) {
            field = value
            webChallenge.value = value
        }

    private var resumes = 0

    private val events = Observer<UiEvent> { event ->
        when (event) {
            is UiEvent.UpdateCRes -> {
                addInfoVisible.value = false
                resumes = 0
                acsHtml.value = event.cRes.acsHtml
                acsResponse.value = event.cRes
            }
            is UiEvent.UpdateAcsHTML -> acsHtml.value = event.acsHTML
            is UiEvent.UpdateAcsHTMLRefresh -> acsHtml.value = event.acsHTMLRefresh
            is UiEvent.UpdateLoading -> loaderEvent.value = event.isLoading
            UiEvent.OnChallengeCompleted -> exitEvent.value = true
        }
    }

    init {
        // Without a transaction in its challenge there is nothing to show.
        transaction?.uiEvents?.observeForever(events) ?: run { exitEvent.value = true }
    }

    override fun onCleared() {
        transaction?.uiEvents?.removeObserver(events)
    }

    /** The whitelisting answer, when the ACS offered it. */
    private val whitelisting: Boolean?
        get() = if (acsResponse.value?.whitelistingInfoText != null) checkedState else null

    /** Sends a typed entry (an OTP) or, for a select challenge, the chosen keys joined by commas. */
    fun texFieldSubmit(entry: String, type: AcsUiType) {
        analytics.log("user", "info", "challenge_submit", JSONObject().put("acs_ui_type", type))
        transaction?.sendChallengeData(entry, whitelisting)
    }

    fun oobContinue() {
        analytics.log("user", "info", "challenge_submit", JSONObject().put("acs_ui_type", AcsUiType.OOB))
        transaction?.sendOobContinue(whitelisting)
    }

    fun htmlSubmit(data: String) {
        transaction?.sendHtmlData(data)
    }

    fun resendOtp() {
        transaction?.resendChallenge()
    }

    fun cancelChallenge() {
        analytics.log("user", "info", "challenge_cancel", JSONObject().put("event", "exit"))
        transaction?.cancel()
    }

    /** Coming back to an out-of-band challenge (from the bank's app) shows its additional info. */
    fun notifyResumed() {
        val response = acsResponse.value ?: return
        if (++resumes > 1 && response.acsUiType == AcsUiType.OOB && response.challengeAddInfo != null) {
            addInfoVisible.value = true
        }
    }

    /** The challenge's log lines, through the host's tracker; critical ones are kept until sent. */
    class Analytics {
        private fun line(category: String, level: String, label: String, value: Any?) =
            JSONObject().put("category", category).put("level", level).put("label", label).put("value", value)

        fun log(category: String, level: String, label: String, value: Any?) {
            TridentSdk.logger?.track(line(category, level, label, value))
        }

        fun log(category: String, level: String, label: String, message: String, error: Exception) =
            log(category, level, label, "$message: $error")

        fun logInfo(category: String, level: String, label: String, value: Any?) = log(category, level, label, value)

        fun logLifecycleEvent(category: String, level: String, label: String, value: Any?) = log(category, level, label, value)

        fun logError(category: String, level: String, label: String, value: Any?) = log(category, "error", label, value)

        fun logCritical(category: String, level: String, label: String, value: Any?) {
            TridentSdk.logger?.addLogToPersistedQueue(line(category, level, label, value))
        }
    }
}
