/*
 * Runs a text OTP challenge screen, inflating a portrait or landscape layout and wiring its OTP
 * field, submit and resend buttons to ChallengeViewModel. When auto read is enabled, onResume asks
 * for SMS permissions once and then attaches an SMS hook from TridentSdk.smsServices: a full
 * receiver when permissions are granted, and a consent receiver when they are not. Each SMS text
 * goes through the JavaScript function window.getOtp, and the OTP it returns fills the field.
 * FetchState, shared through SmsViewModel and mirrored locally, drives the snackbar message, the
 * OTP sheet, and the fetch-timeout and auto-submit runnables on a main-thread Handler.
 * onCreateView must store the inflater and container and register the result launchers before
 * onResume or a rotation can use them.
 */
package `in`.dortarix.trident.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import `in`.dortarix.hypersmshandler.DortarixDuiHook
import `in`.dortarix.hypersmshandler.OnResultHook
import `in`.dortarix.hypersmshandler.SmsEventInterface
import `in`.dortarix.hypersmshandler.SmsServices
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.AcsResponse
import `in`.dortarix.trident.core.AcsUiType
import `in`.dortarix.trident.core.TridentSdk
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.databinding.ChallengeSnackbarBinding
import `in`.dortarix.trident.databinding.LandscapeChallengeBinding
import `in`.dortarix.trident.databinding.PortraitChallengeBinding
import `in`.dortarix.trident.jseval.JsEvaluator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements SmsEventInterface so that TridentSdk.setSmsListener(this) can deliver SMS receiver,
 * consent and activity-result events here; the sent and retriever callbacks are left empty.
 */
class TextChallengeFragment : Fragment(),
    SmsEventInterface {

    companion object Factory {

        /**
         * Both permissions are requested together. hasSmsPermissions needs each one granted, and
         * the launcher callback reports a grant only when every entry in its result map is true.
         */
        private val SMS_PERMISSIONS = arrayOf(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)

        /**
         * The anchor is a view id stored under "sb". onCreateView looks it up in the activity and
         * casts it to CoordinatorLayout to host the snackbar. A fragment created without this
         * argument looks up -1 instead.
         */
        fun newInstance(snackbarAnchor: Int): TextChallengeFragment {
            val fragment = TextChallengeFragment()
            val args = Bundle()
            args.putInt("sb", snackbarAnchor)
            fragment.arguments = args
            return fragment
        }
    }

    // sms auto read
    private var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Set only when auto read is enabled and launched from onSmsConsentEvent; while it is null,
     * the ?.launch call does nothing.
     */
    private var smsConsentLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The StartActivityForResult contract carries no request code, so the code received in
     * onSmsConsentEvent is kept here and handed back to the hook's onActivityResult.
     */
    private var smsConsentRequestCode = 0
    private var smsServices: SmsServices? = null
    /**
     * Replaced each time a receiver is created, either after the permission result or on a resume
     * with permissions already granted; attach is always called on the latest one.
     */
    private var smsHook: DortarixDuiHook? = null
    /**
     * Stays null when auto read is disabled, so requestOtp then neither calls its callback nor
     * logs anything.
     */
    private var jsEvaluator: JsEvaluator? = null
    /**
     * Stops onResume from starting a second receiver. It is set after a permission result is
     * granted, after a consent OTP arrives, on the first resume with permissions, and on a
     * snackbar tap.
     */
    private var autoReadStarted = false
    /**
     * Set only on the consent path. It lets the otp-populated observer refresh the snackbar even
     * though SMS permissions are missing.
     */
    private var otpPopulated = false

    private lateinit var submitButton: Button

    private lateinit var resendButton: Button

    private lateinit var otpField: EditText

    private lateinit var underlineStroke: LinearLayout

    /**
     * Created lazily by setFetchState. The otp-populated observer clears the reference so that a
     * later setFetchState shows a new sheet, and onStop removes the current sheet.
     */
    private var otpSheet: OtpSheetFragment? = null


    // inflated views
    private var snackbar: Snackbar? = null
    /**
     * The snackbar and its binding exist only when auto read is enabled, so every use goes through
     * ?. and silently does nothing otherwise.
     */
    private var snackbarBinding: ChallengeSnackbarBinding? = null
    /**
     * Kept from onCreateView so that inflateBinding can inflate the other orientation later, in
     * onConfigurationChanged.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    /**
     * Records which layout is currently inflated, so a configuration change inflates again only
     * when the orientation actually flips.
     */
    private var isLandscape = false

    /**
     * Scoped to the activity, so this state outlives a fragment instance and is shared with other
     * fragments of the same activity.
     */
    private val viewModel: ChallengeViewModel by activityViewModels()

    private val smsViewModel: SmsViewModel by activityViewModels()

    /**
     * Lazy, so the view model is read only on first use, after the fragment is attached.
     */
    private val customization: UiCustomization by lazy { viewModel.customization }
    private val defaultCustomization: UiCustomization by lazy { viewModel.defaultCustomization }
    private val textBoxCustomization: TextBoxCustomization by lazy { customization.textBoxCustomization }

    /**
     * Local copy of the state. It is written directly by the SMS and consent paths and also
     * overwritten by the fetch-state LiveData observer whenever auto read is enabled.
     */
    private var fetchState: FetchState? = null

    /**
     * Bound to the main looper, so every posted runnable touches views on the UI thread.
     * removeCallbacks matches by instance, which is why the runnables are stored in vals.
     */
    private val handler = Handler(Looper.getMainLooper())

    // true until the first onResume
    private var isFirstResume = true

    /**
     * Runs when auto read times out. It publishes FETCH_FAIL to SmsViewModel but refreshes the
     * snackbar only while a submission is in progress. Exceptions are swallowed because the
     * runnable can fire after the view is gone.
     */
    private val fetchTimeoutRunnable = Runnable {
        try {
            fetchState = FetchState.FETCH_FAIL
            smsViewModel.setFetchState(fetchState!!)

            if (smsViewModel.getIsSubmitting()) {
                updateViewState()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Fires after the auto-submit delay. It calls no submit method itself; it only publishes
     * SUBMITTING into SmsViewModel and logs, and does both only if nothing is submitting yet.
     */
    private val autoSubmitRunnable = Runnable {
        if (!smsViewModel.getIsSubmitting()) {

            smsViewModel.setFetchState(FetchState.SUBMITTING)
            fetchState = FetchState.SUBMITTING
            viewModel.analyticsManager.log(
                "system",
                "info",
                "auto_submit",
                JSONObject().put("auto_submit", "true")
            )
        }
    }

    /**
     * These texts are loaded from resources only when auto read is enabled; otherwise they stay
     * null and updateViewState would set null text.
     */
    private var autoReadingText: String? = null
    private var readSuccessText: String? = null
    private var couldNotFetchText: String? = null
    private var enterManuallyText: String? = null

    /**
     * ANDs the check over both permissions. isAdded is tested before requireContext, so a detached
     * fragment returns false instead of throwing. Example: READ granted and RECEIVE denied gives
     * true, then false, so the result is false.
     */
    private fun hasSmsPermissions(): Boolean {
        var granted = true
        SMS_PERMISSIONS.forEach {
            granted = granted && isAdded && ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        return granted
    }

    /**
     * A grant starts auto read: the sheet is shown in FETCHING state, the timeout and resend timer
     * start, and a full SMS receiver is created. A denial creates a consent receiver instead. Both
     * paths then attach the hook to the activity.
     */
    private fun onSmsPermissionResult(isGranted: Boolean) {
        try {
            if (isGranted) {
                viewModel.analyticsManager.log(
                    "user",
                    "info",
                    "sms_read_permission",
                    JSONObject().put("sms_read_permission", "granted")
                )

                // Set first, so a later onResume does not start a second receiver.
                autoReadStarted = true

                setFetchState()
                scheduleFetchTimeout(TridentSdk.config.autoReadTimeInSeconds)

                // The resend countdown runs only when the current response offers a resend text.
                if (viewModel.responseData.value?.resendText != null && isAdded) {
                    smsViewModel.startResendTimer(
                        requireContext(),
                        TridentSdk.config.resendTimeInSeconds
                    )
                }
                smsHook = smsServices?.createSMSReceiver()
            } else {
                viewModel.analyticsManager.log(
                    "user",
                    "info",
                    "sms_read_permission",
                    JSONObject().put("sms_read_permission", "denied")
                )
                smsHook = smsServices?.createSmsReceiverForConsent()
            }

            var result: String? = null

            // A pending read start time is used once: the hook runs with it, and the field is
            // cleared so later grants do not query again.
            if (isGranted && TridentSdk.smsReadStartTime != null) {
                result = smsHook?.execute(requireActivity(), "", JSONObject().put(
                    "smsReadStartTime", "" + TridentSdk.smsReadStartTime))
                TridentSdk.smsReadStartTime = null
            }

            // An empty string and "[]" both mean that no message was found since the start time.
            if (result != null && result != "" && result != "[]") {
                onSmsReceiverEvent(result)
            }
            smsHook?.attach(requireActivity())
        } catch (_: Exception) {
        }
    }

    /**
     * Sends the message and TridentSdk.sessionParams to window.getOtp and parses the returned
     * string as JSON. Invalid JSON becomes an empty object, and optString then yields "", which
     * both callers ignore. Only a null result reaches otp_parse_error.
     */
    private fun requestOtp(otpMessage: String, callback: (String) -> Unit) {
        jsEvaluator?.call(
            "window.getOtp",
            arrayOf(
                otpMessage,
                TridentSdk.sessionParams
            )
        ) {
            val json = it?.let {
                try {
                    JSONObject(it)
                } catch (e: Exception) {
                    JSONObject()
                }
            }
            json?.optString("otp")?.let { callback(it) }
                ?: viewModel.analyticsManager.logError(
                    "device",
                    "info",
                    "otp_parse_error",
                    JSONObject().put("error", "Unable to parse OTP")
                )
        }
    }

    /**
     * Ignored once the user has switched to manual entry. A non-empty OTP fills the field with the
     * cursor at the end, cancels the timeout, and then either re-arms auto submit or stops it; if
     * a submission is already running, only the local state and snackbar change.
     */
    override fun onSmsReceiverEvent(data: String) {
        viewModel.analyticsManager.log(
            "system",
            "info",
            "otp",
            JSONObject().put("detected", "true")
        )
        if (fetchState != FetchState.ENTER_OTP_MANUAL) {
            requestOtp(data) { otp ->
                try {
                    if (otp.isNotEmpty()) {
                        smsViewModel.setOtp(otp)
                        otpField.setText(otp)
                        otpField.setSelection(otpField.text.length)
                        viewModel.analyticsManager.log(
                            "system",
                            "info",
                            "otp_field",
                            JSONObject().put("sms_populated", "true")
                        )
                        // Both runnables are removed first, so a second SMS restarts the countdown
                        // instead of queuing two auto submits.
                        handler.removeCallbacks(fetchTimeoutRunnable)
                        handler.removeCallbacks(autoSubmitRunnable)
                        if (!smsViewModel.getIsSubmitting()) {
                            // Example: with auto submit enabled and autoSubmitTimeInSeconds = 3,
                            // autoSubmitRunnable is posted for 3000 ms and the state becomes
                            // POPULATING.
                            fetchState = if (TridentSdk.config.enableAutoSubmit) {
                                scheduleAutoSubmit(TridentSdk.config.autoSubmitTimeInSeconds)
                                FetchState.POPULATING
                            } else {
                                FetchState.STOP_AUTO_SUBMIT
                            }
                            // The value is non-null because it was assigned in the line just
                            // above.
                            smsViewModel.setFetchState(fetchState!!)
                        } else {
                            fetchState = FetchState.STOP_AUTO_SUBMIT
                            updateViewState()
                        }
                    }
                } catch (_: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Launching the consent intent requires an attached fragment that is not being removed, and
     * manual entry turns the consent prompt off.
     */
    override fun onSmsConsentEvent(intent: Intent, requestCode: Int, bundle: Bundle?) {
        try {
            // user cannot start new activity if the fragment is not attached
            if (isAdded && !isRemoving && fetchState != FetchState.ENTER_OTP_MANUAL) {
                smsConsentRequestCode = requestCode
                smsConsentLauncher?.launch(intent)
            }
        }
        catch (_: java.lang.Exception) {
        }
    }

    /**
     * Handles the consent screen's result. The hook is attached again first, and "DENIED" only
     * logs and returns. Any other result is logged as a granted consent and then parsed for an
     * OTP.
     */
    override fun onActivityResultEvent(result: String) {
        viewModel.analyticsManager.log(
            "system",
            "info",
            "otp",
            JSONObject().put("detected", "true")
        )
        try {
            smsHook?.attach(requireActivity())
            if (result == "DENIED") {
                viewModel.analyticsManager.log(
                    "user",
                    "info",
                    "sms_consent",
                    JSONObject().put("sms_consent", "denied")
                )
                return
            }
        } catch (_: java.lang.Exception) {
        }

        viewModel.analyticsManager.log(
            "user",
            "info",
            "sms_consent",
            JSONObject().put("sms_consent", "granted")
        )

        // The single result is wrapped in brackets to give it the same bracketed list form as the
        // receiver results that onSmsPermissionResult compares with "[]".
        requestOtp("[$result]") { otp ->
            try {
                if (otp.isNotEmpty()) {
                    otpField.setText(otp)
                    smsViewModel.setOtp(otp)
                    viewModel.analyticsManager.log(
                        "system",
                        "info",
                        "otp_field",
                        JSONObject().put("sms_populated", "true")
                    )
                    // Marks the OTP as populated both locally and in SmsViewModel. The
                    // otp-populated observer then may refresh the snackbar, and it clears
                    // otpSheet.
                    otpPopulated = true
                    autoReadStarted = true
                    smsViewModel.setOtpPopulated(true)

                    // Unlike the receiver path, this goes through setFetchState, which also shows
                    // the OTP sheet if none exists.
                    if (TridentSdk.config.enableAutoSubmit) {
                        setFetchState(FetchState.POPULATING)
                        handler.removeCallbacks(autoSubmitRunnable)
                        scheduleAutoSubmit(TridentSdk.config.autoSubmitTimeInSeconds)
                    } else {
                        setFetchState(FetchState.STOP_AUTO_SUBMIT)
                        handler.removeCallbacks(autoSubmitRunnable)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    override fun onSentReceiverEvent(i: Int) {
    }

    override fun onSmsRetrieverEvent(event: SmsEventInterface.RetrieverEvents, data: String) {
    }

    /**
     * Used by the keyboard's Done or Enter action. It logs a SUBMIT click before submitting the
     * field text, while the submit button's own listener submits without this log.
     */
    private fun onSubmitAction() {
        viewModel.analyticsManager.log(
            "user",
            "info",
            "button_clicked",
            JSONObject()
                .put("button_name", "SUBMIT")
                .put("screen_name", "TextChallengeFragment")
        )
        hideKeyboard()
        viewModel.texFieldSubmit(otpField.text.toString(), AcsUiType.TEXT)
    }

    /**
     * Pushes typed text into SmsViewModel only when it is non-empty and differs from the stored
     * OTP. This breaks the loop with the OTP observer, which writes the stored value back into the
     * field.
     */
    private fun addOtpTextWatcher() {
        otpField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty() && s.toString() != smsViewModel.getOtpLiveData().value) {
                    smsViewModel.setOtp(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    // The letter spacing is changed from a coroutine on Main, outside the
                    // text-change callback. Spacing is 0.4 em while the field has text and 0 when
                    // it is empty.
                    lifecycleScope.launch(Dispatchers.Main) {
                        otpField.letterSpacing = 0f
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        otpField.letterSpacing = 0.4f
                    }
                }
            }
        })
    }

    /**
     * Defaults to FETCHING. The first call while the fragment is attached creates and shows an
     * OtpSheetFragment through the activity's fragment manager, and each call then publishes the
     * state.
     */
    private fun setFetchState(state: FetchState = FetchState.FETCHING) {
        fetchState = state
        try {
            if (otpSheet == null && isAdded) {
                otpSheet = OtpSheetFragment()
                ViewStyler.show(otpSheet!!, requireActivity().supportFragmentManager)
            }
        } catch (_: Exception) {
        }
        smsViewModel.setFetchState(state)
    }

    /**
     * The soft input mode is set to ADJUST_NOTHING before anything else. Nothing further happens
     * unless the fragment is visible and added. The current fetchState then selects the snackbar
     * text and icon, and the snackbar is shown.
     */
    private fun updateViewState() {

        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        if (isVisible && isAdded) {
            when (fetchState) {
                FetchState.FETCHING -> {
                snackbarBinding?.text?.text = autoReadingText
                    snackbarBinding?.image?.setImageResource(R.drawable.jp_ic_micro_loader)
                        try {
                            // The rotating loader uses a linear interpolator so it spins at a
                            // constant speed; a failed load simply leaves the icon still.
                            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.jp_rotate_icon)
                        with        (animation) {
                                interpolator = LinearInterpolator()
                            }
                        snackbarBinding?.image?.startAnimation(animation)
                        } catch (_: Exception) { }
                }
                FetchState.FETCH_FAIL -> {
                    snackbarBinding?.text?.text = couldNotFetchText
                    snackbarBinding?.image?.clearAnimation()
                    snackbarBinding?.image?.setImageResource(R.drawable.jp_ic_challenge_indicator)
                }
                FetchState.ENTER_OTP_MANUAL -> {
                    snackbarBinding?.text?.text = enterManuallyText
                    snackbarBinding?.image?.clearAnimation()
                    // In manual mode the icon is hidden. Only the success branch makes it visible
                    // again.
                    snackbarBinding?.image?.visibility = View.GONE
                }
                FetchState.POPULATING, FetchState.STOP_AUTO_SUBMIT -> {
                    snackbarBinding?.text?.text = readSuccessText
                    snackbarBinding?.image?.visibility = View.VISIBLE
                    snackbarBinding?.image?.clearAnimation()
                    snackbarBinding?.image?.setImageResource(R.drawable.jp_ic_tick)
                    // A pending auto submit is cancelled here and the snackbar is dismissed after
                    // 3 s. POPULATING is then recorded locally as STOP_AUTO_SUBMIT, so a second
                    // refresh shows the same success state.
                    handler.removeCallbacks(autoSubmitRunnable)
                    scheduleSnackbarDismiss()
                    if (fetchState == FetchState.POPULATING) {
                        fetchState = FetchState.STOP_AUTO_SUBMIT
                    }
                }
                else -> {}
            }
            // Tapping the snackbar dismisses it and republishes the current state through
            // setFetchState, which also opens a new sheet when otpSheet is null.
            snackbarBinding?.root?.setOnClickListener {
                snackbar?.dismiss()
                fetchState?.let { state ->
                    autoReadStarted = true
                    setFetchState(state)
                }
            }
            snackbar?.show()
        }
    }

    private val snackbarDismissRunnable = Runnable {
        try {
            snackbar?.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * Shows FETCHING after a 200 ms delay, which opens the sheet through setFetchState.
     */
    private fun scheduleFetchingState() {
        handler.postDelayed(
            {
                setFetchState()
            },
            200
        )
    }

    private fun scheduleSnackbarDismiss() {
        handler.postDelayed(snackbarDismissRunnable, 3000)
    }

    /**
     * The delay is converted from seconds to milliseconds; for example, 5 becomes 5000 ms.
     */
    private fun scheduleAutoSubmit(autoSubmitTimeInSeconds: Long) {
        handler.postDelayed(autoSubmitRunnable, autoSubmitTimeInSeconds * 1000)
    }

    /**
     * Zero or a negative value disables the timeout. Example: 30 posts fetchTimeoutRunnable for
     * 30000 ms, after which the state becomes FETCH_FAIL.
     */
    private fun scheduleFetchTimeout(autoReadTimeInSeconds: Long) {
        if (autoReadTimeInSeconds > 0) {
            handler.postDelayed(
                fetchTimeoutRunnable,
                autoReadTimeInSeconds * 1000
            )
        }
    }

    /**
     * Inflates the appropriate binding based on orientation
     * Sets up references to views in the binding
     * Applies customization to the views
     */
    private fun inflateBinding(needLandscape: Boolean): ViewBinding {
        // Both layouts expose the same four view names, so the lateinit fields point at whichever
        // layout was inflated last. applyCustomization reads those fields, so it must run after
        // they are assigned.
        isLandscape = needLandscape
        viewModel.analyticsManager.log(
            "system",
            "info",
            "screen_orientation",
            JSONObject().put("value", if (needLandscape) "landscape" else "portrait")
        )
        val binding = if (needLandscape) {
            // The layout is inflated with attachToRoot false; the caller decides where the root
            // goes.
            LandscapeChallengeBinding.inflate(inflater, container, false).apply {
                this@TextChallengeFragment.submitButton = submitButton
                this@TextChallengeFragment.resendButton = resendButton
                this@TextChallengeFragment.otpField = otpField
                this@TextChallengeFragment.underlineStroke = underlineStroke
            }
        } else {
            PortraitChallengeBinding.inflate(inflater, container, false).apply {
                this@TextChallengeFragment.submitButton = submitButton
                this@TextChallengeFragment.resendButton = resendButton
                this@TextChallengeFragment.otpField = otpField
                this@TextChallengeFragment.underlineStroke = underlineStroke
            }
        }
        applyCustomization()
        return binding
    }

    /**
     * Applies customization to views using their style extension functions
     */
    private fun applyCustomization() {
        // In the boxed layout, the stroke's height is the border width converted from dp to px and
        // truncated. Example: a border width of 2 at density 3 gives 6 px.
        otpField.style(customization.textBoxCustomization, defaultCustomization.textBoxCustomization)
        if (customization.textBoxCustomization.useBoxedLayout) {
            underlineStroke.style(true)
            val density = underlineStroke.context.resources.displayMetrics.density
            val heightInPx = (customization.textBoxCustomization.borderWidth * density).toInt()
            underlineStroke.layoutParams.height = heightInPx
        } else {
            underlineStroke.style(false)
        }
        submitButton.style(customization.submitButtonCustomization, defaultCustomization.submitButtonCustomization)
        resendButton.style(customization.resendButtonCustomization, defaultCustomization.resendButtonCustomization)
        // Applies a second style overload that takes the resend button's top margin.
        resendButton.style(customization.resendButtonCustomization.marginTop)
    }

    /**
     * Inflates again only when the orientation crosses between portrait and landscape; other
     * orientation values change nothing. The typed text survives, listeners are attached again,
     * and the button texts are restored on the new views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var binding: ViewBinding? = null

        viewModel.analyticsManager.log(
            "system",
            "info",
            "screen_configuration",
            JSONObject().put(
                "configuration", newConfig
            )
        )

        // The typed text is captured before inflateBinding replaces otpField with the new layout's
        // field.
        val typedText = if (::otpField.isInitialized) otpField.text.toString() else ""
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (!isLandscape) binding = inflateBinding(true)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                if (isLandscape) binding = inflateBinding(false)
            }
        }
        // replace the old view with the newly inflated layout
        if (binding != null) {
            (view as? ViewGroup)?.run {
                removeAllViews()
                addView(binding.root)
            }
            bindViews()
            showButtonTexts(viewModel.responseData.value)
            // Setting the text fires the new field's watcher, which keeps SmsViewModel in step.
            otpField.setText(typedText)
            otpField.setSelection(otpField.text.length)
        }
    }

    /**
     * Sets the submit and resend texts from the response; resend shows only when it has a text.
     */
    private fun showButtonTexts(response: AcsResponse?) {
        // The submit text is applied even when the response is null. The resend button is shown
        // only when the response has a resend text.
        submitButton.style(response?.submitText, customization.submitButtonCustomization)
        if (response?.resendText == null) resendButton.style(false)
        else {
            resendButton.style(true)
            resendButton.style(response.resendText, customization.resendButtonCustomization)
        }
    }

    /**
     * Attaches the listeners and the input type to the current views, also to those of a layout
     * re-inflated on rotation.
     */
    private fun bindViews() {
        // attach event handlers
        submitButton.setOnClickListener {
            // Unlike onSubmitAction, this listener submits without logging a button click.
            hideKeyboard()
            viewModel.texFieldSubmit(otpField.text.toString(), AcsUiType.TEXT)
        }
        resendButton.setOnClickListener {
            hideKeyboard()
            viewModel.analyticsManager.log(
                "user",
                "info",
                "button_clicked",
                JSONObject()
                    .put("button_name", "RESEND")
                    .put("screen_name", "TextChallengeFragment")
            )
            viewModel.resendOtp()
        }

        // Each call adds a watcher. After rotation, the newly inflated field gets its own watcher
        // here.
        addOtpTextWatcher()

        otpField.inputType = if (textBoxCustomization.useNumericInputField){
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_CLASS_TEXT
        }

        // Both an IME Done action and a hardware Enter key-down submit the field, and returning
        // true consumes the event.
        otpField.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                onSubmitAction()
                true
            } else {
                false
            }
        }

        // Picks the focused colour or the border colour, each with its default. The boxed layout
        // restyles the field's border, and the underline layout recolours the stroke with the
        // blended colour.
        otpField.setOnFocusChangeListener { _, focused ->
            val colorCode = if (focused) textBoxCustomization.focusedColor else textBoxCustomization.borderColor
            val defaultCode = if (focused) {
                defaultCustomization.textBoxCustomization.focusedColor
            } else {
                defaultCustomization.textBoxCustomization.borderColor
            }
            if (textBoxCustomization.useBoxedLayout) {
                otpField.style(textBoxCustomization.borderWidth, colorCode, defaultCode)
            } else {
                underlineStroke.setBackgroundColor(ColorBlender.blend(colorCode, defaultCode))
            }
        }
    }

    /**
     * Picks the layout from the activity's requested orientation, where only exact
     * SCREEN_ORIENTATION_LANDSCAPE gives landscape. It resets the shared SMS state, registers this
     * fragment as the SMS listener, and with auto read enabled loads the OTP script, builds the
     * snackbar, registers the launchers and observes the shared state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // use the correct layout (landscape or portrait)
        this.inflater = inflater
        this.container = container
        val binding = if (requireActivity().requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            inflateBinding(true)
        } else {
            inflateBinding(false)
        }

        // initialize
        smsServices = TridentSdk.smsServices
        // The activity-scoped view model outlives this fragment, so leftover OTP, submission and
        // fetch state are cleared here.
        smsViewModel.setOtpPopulated(false)
        smsViewModel.setSubmitting(false)
        smsViewModel.setOtp("")
        smsViewModel.setFetchState(FetchState.FETCHING)
        TridentSdk.setSmsListener(this)

        // load js webview for autoReading
        if (TridentSdk.config.enableAutoRead) {
            TridentSdk.apply {
                // The evaluator is stored in jsEvaluator and then loaded with the bundled script
                // read through TridentSdk.fileReader; requestOtp depends on this load.
                JsEvaluator(requireContext()).also {
                    jsEvaluator = it
                }.load(
                    fileReader.readFromFile(
                        "trident/v1-index_bundle.jsa"
                    )
                )
            }
        }

        // update the submitButtonText
        viewModel.responseData.observe(viewLifecycleOwner) { showButtonTexts(it) }

        bindViews()

        if (TridentSdk.config.enableAutoRead) {
            autoReadingText = getString(R.string.jp_auto_reading_otp)
            readSuccessText = getString(R.string.jp_otp_read_success)
            couldNotFetchText = getString(R.string.jp_could_not_fetch)
            enterManuallyText = getString(R.string.jp_enter_otp_manually)

            // initialise the messaging layout of snackbar
            snackbarBinding = ChallengeSnackbarBinding.inflate(inflater, container, false)

            // The activity must contain a CoordinatorLayout with the anchor id. The snackbar is
            // indefinite and its behavior refuses swipe dismissal, so only code or a tap dismisses
            // it.
            snackbar = Snackbar.make(
                (requireActivity().findViewById<View>(arguments?.getInt("sb") ?: -1) as CoordinatorLayout),
                "",
                Snackbar.LENGTH_INDEFINITE,
            )
                .setBehavior(object : BaseTransientBottomBar.Behavior() {
                    override fun canSwipeDismissView(child: View): Boolean {
                        return false // the snackbar cannot be swiped away
                    }
                })

            // A fully transparent tint, so that only the custom layout is visible.
            snackbar?.setBackgroundTint(Color.parseColor("#00ffffff"))
            val snackBarCustomization = viewModel.customization.otpSheetCustomization.snackBarText

            snackbarBinding?.text?.style(snackBarCustomization, defaultCustomization.otpSheetCustomization.snackBarText)

            snackbar?.let {
                val snackbarLayout = it.view as ViewGroup
                // The default snackbar content and padding are replaced by the custom
                // ChallengeSnackbarBinding layout.
                snackbarLayout.removeAllViews()

                snackbarLayout.addView(snackbarBinding?.root)
                snackbarLayout.setPadding(0, 0, 0, 0)

                val params = snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams
                // The bottom margin is 32 dp converted to px; at density 2.0 that is 64 px.
                params.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32F,
                    requireContext().resources.displayMetrics
                ).toInt()
                snackbarLayout.layoutParams = params
            }
        }

        if (TridentSdk.config.enableAutoRead) {
            // Registered here, before onResume can launch them. With auto read off, both launchers
            // stay null and their launch calls do nothing.
            registerLaunchers()
        }

        if (TridentSdk.config.enableAutoRead) {
            // Mirrors each published state into fetchState. SUBMITTING and manual entry cancel the
            // timeout and auto submit, STOP_AUTO_SUBMIT cancels only auto submit, and SUBMITTING
            // also makes the sheet non-cancelable.
            smsViewModel.getFetchStateLiveData().observe(viewLifecycleOwner) {
                fetchState = it
                when (it) {
                    FetchState.SUBMITTING -> {
                        handler.removeCallbacks(fetchTimeoutRunnable)
                        handler.removeCallbacks(autoSubmitRunnable)
                        otpSheet?.isCancelable = false
                    }

                    FetchState.ENTER_OTP_MANUAL -> {
                        handler.removeCallbacks(fetchTimeoutRunnable)
                        handler.removeCallbacks(autoSubmitRunnable)
                    }

                    FetchState.STOP_AUTO_SUBMIT -> {
                        handler.removeCallbacks(autoSubmitRunnable)
                    }
                    else -> {}
                }
            }
            smsViewModel.getOtpPopulatedLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    try {
                        // The snackbar is refreshed only when auto submit is not disabled, the OTP
                        // is populated, no submission is running, and either permissions are held
                        // or the consent path filled the OTP.
                        if (!smsViewModel.isAutoSubmitDisabled() && it && fetchState != FetchState.SUBMITTING &&
                            (hasSmsPermissions() || otpPopulated)
                        ) {
                            updateViewState()
                        }
                    } catch (_: Exception) {}
                    // Clearing the reference lets the next setFetchState show a fresh sheet.
                    if (it) {
                        otpSheet = null
                    }
                }
            }
        }
        smsViewModel.getOtpLiveData().observe(viewLifecycleOwner) {
            // The comparison avoids rewriting an identical value, which would otherwise loop with
            // the text watcher.
            if (it != otpField.text.toString()) {
                otpField.setText(it)
            }
        }
        return binding.root
    }

    private fun hideKeyboard() {
        try {
            if (isAdded) {
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as?
                        InputMethodManager

                // Uses the current field's window token; a detached fragment or a failure leaves
                // the keyboard as it is.
                inputMethodManager?.hideSoftInputFromWindow(otpField.windowToken, 0)
            }
        } catch (_: Exception) { }
    }

    private fun registerLaunchers() {
        // Reduces the result map to a single grant flag with all(). An empty map counts as a
        // grant, because all() is true when there are no entries.
        requestPermissionsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions ->
                onSmsPermissionResult(permissions.all { it.value })
            }

        smsConsentLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // The consent result is forwarded, with the stored request code, only when the
                // current hook implements OnResultHook.
                viewModel.analyticsManager.log(
                    "system",
                    "info",
                    "sms_consent",
                    JSONObject().put("activity_result", "received in register for activity result")
                )
                (smsHook as? OnResultHook)?.onActivityResult(
                    smsConsentRequestCode,
                    it.resultCode,
                    it.data
                )
            }
    }

    override fun onDestroy() {
        try {
            // The current thread's stack trace is logged as critical, one frame per line, before
            // the normal destroy log.
            val stackTraceElements = Thread.currentThread().stackTrace
            val stringBuilder: StringBuilder = StringBuilder()
            for (element in stackTraceElements) {
                stringBuilder.append(element.toString()).append("\n")
            }
            viewModel.analyticsManager.logCritical(
                "android",
                "critical",
                "on_destroy",
                JSONObject().put("stackTrace", stringBuilder.toString())
            )
        } catch (_: Exception) { }
        viewModel.analyticsManager.log(
            "user",
            "info",
            "on_destroy",
            JSONObject().put("screen_name", "TextChallengeFragment")
        )
        try {
            snackbar?.dismiss()
        } catch (_: Exception) {}
        // Cancels the resend timers and both pending runnables, so nothing fires against this
        // destroyed fragment.
        smsViewModel.cancelTimers()
        handler.removeCallbacks(fetchTimeoutRunnable)
        handler.removeCallbacks(autoSubmitRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        viewModel.analyticsManager.log(
            "user",
            "info",
            "on_pause",
            JSONObject().put("screen_name", "TextChallengeFragment")
        )
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only written here; nothing in this fragment reads it.
        viewModel.notifyResumed()
        isFirstResume = false

        viewModel.analyticsManager.log(
            "user",
            "info",
            "on_resume",
            JSONObject().put("screen_name", "TextChallengeFragment")
        )
        try {
            if (TridentSdk.config.enableAutoRead) {
                // Permissions are requested at most once per SmsViewModel lifetime. A later resume
                // without them goes straight to the consent path through
                // onSmsPermissionResult(false).
                if (!hasSmsPermissions()) {
                    if (!smsViewModel.isPermissionRequested) {
                        smsViewModel.setPermissionRequested(true)
                        requestPermissionsLauncher?.launch(SMS_PERMISSIONS)
                    } else {
                        onSmsPermissionResult(false)
                    }
                } else if (!autoReadStarted) {
                    autoReadStarted = true
                    scheduleFetchingState()
                    scheduleFetchTimeout(TridentSdk.config.autoReadTimeInSeconds)
                    if (viewModel.responseData.value?.resendText != null && isAdded) {
                        smsViewModel.startResendTimer(
                            requireContext(),
                            TridentSdk.config.resendTimeInSeconds
                        )
                    }
                    smsHook = smsServices?.createSMSReceiver()
                    smsHook?.attach(requireActivity())
                }
            }
        } catch (_: Exception) { }
    }

    override fun onStop() {
        viewModel.analyticsManager.log(
            "user",
            "info",
            "on_stop",
            JSONObject().put("screen_name", "TextChallengeFragment")
        )
        try {
            // Removes the sheet through the parent fragment manager. commitAllowingStateLoss
            // avoids an exception when onStop runs after the state has been saved, and a failure
            // is logged instead of thrown.
            val fragmentTransaction = parentFragmentManager.beginTransaction()
            otpSheet?.let { fragmentTransaction.remove(it) }
            fragmentTransaction.commitAllowingStateLoss()
        }  catch (e: Exception) {
            viewModel.analyticsManager.log("user", "info", "on_stop", "Exception while removing OTP fragment", e)
        }
        super.onStop()
    }
}
