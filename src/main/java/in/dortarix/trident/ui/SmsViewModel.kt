package `in`.dortarix.trident.ui

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import `in`.dortarix.trident.core.TridentSdk

/**
 * Reading the OTP from an SMS, shared by the OTP screen and its sheet: the state, the OTP, whether
 * it was filled in from a message the user let the app read, the submit in progress, and the
 * resend countdown.
 */
class SmsViewModel : ViewModel() {

    private val fetchState = MutableLiveData(FetchState.FETCHING)
    private val otp = MutableLiveData("")
    private val otpPopulated = MutableLiveData<Boolean?>()
    private val resendSeconds = MutableLiveData(0L)
    private var submitting = false
    private var permissionRequested = false
    private var resendTimer: CountDownTimer? = null

    /** The SMS permissions are asked for once per challenge screen. */
    val isPermissionRequested: Boolean get() = permissionRequested

    fun setPermissionRequested(requested: Boolean) {
        permissionRequested = requested
    }

    fun setFetchState(state: FetchState) {
        fetchState.value = state
    }

    fun getFetchStateLiveData(): LiveData<FetchState> = fetchState

    fun setOtp(value: String) {
        if (otp.value != value) otp.value = value
    }

    fun getOtpLiveData(): LiveData<String> = otp

    fun setOtpPopulated(populated: Boolean) {
        otpPopulated.value = populated
    }

    fun getOtpPopulatedLiveData(): LiveData<Boolean?> = otpPopulated

    fun setSubmitting(value: Boolean) {
        submitting = value
    }

    fun getIsSubmitting(): Boolean = submitting

    fun isAutoSubmitDisabled(): Boolean = !TridentSdk.config.enableAutoSubmit

    /** Seconds until the OTP may be sent again; 0 when it may. */
    fun getResendSecondsLiveData(): LiveData<Long> = resendSeconds

    fun startResendTimer(context: Context, seconds: Long) {
        resendTimer?.cancel()
        resendSeconds.value = seconds
        resendTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendSeconds.value = (millisUntilFinished + 999) / 1000
            }

            override fun onFinish() {
                resendSeconds.value = 0
            }
        }.start()
    }

    fun cancelTimers() {
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onCleared() = cancelTimers()
}
