/*
 * Renders a bottom sheet driven by SmsViewModel's LiveData for the OTP, the fetch state and the
 * resend countdown. Its buttons never submit directly; they change the fetch state, and the state
 * observer reacts. SUBMITTING calls submitOnce and ENTER_OTP_MANUAL dismisses the sheet. Both view
 * models are activity-scoped, so the OTP screen underneath sees the same state. submitOnce relies
 * on the submitting flag in SmsViewModel, so repeated SUBMITTING emissions send one request.
 */
package `in`.dortarix.trident.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.AcsUiType
import org.json.JSONObject

/**
 * The sheet over the OTP screen while the OTP is read from an SMS: it shows the OTP read, lets the
 * cardholder stop the auto-submit or type the OTP instead, resend it, or submit it; it submits
 * when the state turns SUBMITTING (the button, or the auto-submit).
 */
class OtpSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()
    private val smsViewModel: SmsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.jp_otp_sheet, container, false)
        val sheet = viewModel.customization.otpSheetCustomization
        val defaults = viewModel.defaultCustomization.otpSheetCustomization
        val header = view.findViewById<TextView>(R.id.otp_sheet_header).apply { style(sheet.headerText, defaults.headerText) }
        val subText = view.findViewById<TextView>(R.id.otp_sheet_sub_text).apply { style(sheet.subText, defaults.subText) }
        val otp = view.findViewById<TextView>(R.id.otp_sheet_otp)
        val stop = view.findViewById<TextView>(R.id.otp_sheet_stop).apply { style(sheet.stopSubmitText, defaults.stopSubmitText) }
        val resend = view.findViewById<TextView>(R.id.otp_sheet_resend)
        val submit = view.findViewById<Button>(R.id.otp_sheet_submit).apply {
            style(sheet.submitButton, defaults.submitButton)
            // Runs after the appearance is applied, so the label uses its capitalization setting.
            // It prefers the ACS's submitText and otherwise the bundled string.
            style(viewModel.responseData.value?.submitText ?: getString(R.string.jp_submit), sheet.submitButton)
        }

        // A null or empty OTP shows the hint string in hint styling; any other value shows the OTP
        // itself in OTP styling.
        smsViewModel.getOtpLiveData().observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                otp.text = getString(R.string.jp_otp_hint)
                otp.style(sheet.otpHint, defaults.otpHint)
            } else {
                otp.text = it
                otp.style(sheet.otpText, defaults.otpText)
            }
        }
        smsViewModel.getFetchStateLiveData().observe(viewLifecycleOwner) { state ->
            header.setText(when (state) {
                FetchState.FETCH_FAIL -> R.string.jp_could_not_fetch
                FetchState.POPULATING, FetchState.STOP_AUTO_SUBMIT -> R.string.jp_otp_read_success
                FetchState.SUBMITTING -> R.string.jp_submitting_otp
                else -> R.string.jp_auto_reading_otp
            })
            // Only POPULATING switches the sub text and the stop label to the auto-submit wording.
            // Every other state shows the waiting and manual-entry wording.
            subText.setText(if (state == FetchState.POPULATING) R.string.jp_auto_submit_soon else R.string.jp_waiting_for_sms)
            stop.setText(if (state == FetchState.POPULATING) R.string.jp_stop_auto_submit else R.string.jp_enter_otp_manually)
            // Hidden once submitting has begun or auto-submit has been stopped, since the button's
            // action no longer applies.
            stop.applyVisibility(state != FetchState.SUBMITTING && state != FetchState.STOP_AUTO_SUBMIT)
            // Reads the current OTP value, not an observed one. For example, POPULATING with OTP
            // "123456" enables the button, while SUBMITTING disables it whatever the OTP is.
            submit.isEnabled = !smsViewModel.getOtpLiveData().value.isNullOrEmpty() && state != FetchState.SUBMITTING
            when (state) {
                FetchState.SUBMITTING -> submitOnce()
                FetchState.ENTER_OTP_MANUAL -> dismissAllowingStateLoss()
                else -> {}
            }
        }
        smsViewModel.getResendSecondsLiveData().observe(viewLifecycleOwner) { seconds ->
            val canResend = viewModel.responseData.value?.resendText != null
            // The resend control appears only if the ACS sent resendText.
            resend.applyVisibility(canResend)
            // For example, 30 seconds shows the countdown text in timer styling with the control
            // disabled. At 0 it shows the ACS's text in active styling and becomes clickable.
            if (seconds > 0) {
                resend.text = getString(R.string.jp_resend_in, seconds)
                resend.style(sheet.resendTimerText, defaults.resendTimerText)
            } else {
                resend.text = viewModel.responseData.value?.resendText
                resend.style(sheet.resendActiveText, defaults.resendActiveText)
            }
            resend.isEnabled = seconds <= 0
        }

        stop.setOnClickListener {
            // The stop button has two meanings. During POPULATING it stops the auto-submit; in any
            // other state it switches to manual entry, which then dismisses the sheet through the
            // state observer.
            val manual = smsViewModel.getFetchStateLiveData().value != FetchState.POPULATING
            viewModel.analyticsManager.log("user", "info", "button_clicked",
                JSONObject().put("button_name", if (manual) "ENTER_MANUALLY" else "STOP_AUTO_SUBMIT").put("screen_name", "OtpSheetFragment"))
            smsViewModel.setFetchState(if (manual) FetchState.ENTER_OTP_MANUAL else FetchState.STOP_AUTO_SUBMIT)
        }
        resend.setOnClickListener {
            viewModel.resendOtp()
        }
        submit.setOnClickListener {
            // Sets the state instead of submitting directly, so this button and the auto-submit
            // both reach the request through submitOnce.
            smsViewModel.setFetchState(FetchState.SUBMITTING)
        }
        return view
    }

    private fun submitOnce() {
        // The flag is kept in the activity-scoped SmsViewModel, so it outlives this sheet and
        // blocks a second request while one is in flight.
        if (smsViewModel.getIsSubmitting()) return
        smsViewModel.setSubmitting(true)
        // Stops the sheet from being swiped away mid-submit, which would otherwise trigger
        // onCancel and switch to manual entry.
        isCancelable = false
        // A missing OTP is sent as an empty string. The entry is always submitted as a TEXT
        // challenge.
        viewModel.texFieldSubmit(smsViewModel.getOtpLiveData().value.orEmpty(), AcsUiType.TEXT)
    }

    /** Swiping the sheet away means typing the OTP oneself. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel runs when the cardholder cancels the sheet (swipe, back or outside tap), not
        // when it is dismissed in code.
        smsViewModel.setFetchState(FetchState.ENTER_OTP_MANUAL)
    }
}
