/*
 * Connects JavaScript running in a WebView to a 3-D Secure 2 service, reporting every result to a
 * JavaScript callback named by the caller as a JSON string. The calls must come in order.
 * initializeTrident parses init options and UI styling from JSON and initialises the shared
 * ThreeDS2Service. getAuthenticationParameters then creates a transaction, stores it in
 * sdkTransaction and returns its device data and ephemeral key fields. doChallenge and
 * registerForTridentLoaderEvents work only on that stored transaction. Without one, doChallenge
 * reports a fallback to redirection and the loader registration does nothing. timeoutInMinutes is
 * also shared: it is set during initialisation and read by doChallenge.
 */
package `in`.dortarix.hypertrident

import android.graphics.Typeface
import android.util.Base64
import android.webkit.JavascriptInterface

import `in`.dortarix.hyper.bridge.HyperBridge
import `in`.dortarix.hyper.bridge.ThreeDS2Bridge
import `in`.dortarix.hyper.core.BridgeComponents
import `in`.dortarix.hyper.core.DortarixLogger
import `in`.dortarix.trident.core.ConfigParameters
import `in`.dortarix.trident.core.FileHelper
import `in`.dortarix.trident.core.Logger
import `in`.dortarix.trident.core.OTPConfigs
import `in`.dortarix.trident.core.SdkHelper
import `in`.dortarix.trident.core.ThreeDS2Service
import `in`.dortarix.trident.core.Transaction
import `in`.dortarix.trident.customization.ButtonCustomization
import `in`.dortarix.trident.customization.CancelDialogCustomization
import `in`.dortarix.trident.customization.FontCustomization
import `in`.dortarix.trident.customization.FontStyle
import `in`.dortarix.trident.customization.IFont
import `in`.dortarix.trident.customization.LabelCustomization
import `in`.dortarix.trident.customization.LoaderCustomization
import `in`.dortarix.trident.customization.OTPSheetCustomization
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.customization.ToolbarCustomization
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.data.AuthenticationRequestParameters
import `in`.dortarix.trident.data.ChallengeParameters
import `in`.dortarix.trident.data.ChallengeStatusReceiver
import `in`.dortarix.trident.data.CompletionEvent
import `in`.dortarix.trident.data.ProtocolErrorEvent
import `in`.dortarix.trident.data.RuntimeErrorEvent

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Each public method annotated with JavascriptInterface is callable from page script. The methods
 * do not return values; they send replies through bridgeComponents.callbackInvoker, so JavaScript
 * must supply a callback name with each call.
 */
class TridentBridge(bridgeComponents: BridgeComponents) : HyperBridge(bridgeComponents), ThreeDS2Bridge {
    /**
     * Challenge timeout handed to transaction.doChallenge. It starts at 5 and is replaced by the
     * txnTimeout value (default 5) whenever initializeTrident runs far enough to read it.
     */
    private var timeoutInMinutes = 5
    /**
     * Identifier passed to every trackApiCalls and trackAndLogException call so those events are
     * grouped under one name.
     */
    private val tridentUtil = "trident_3ds_util"
    /**
     * Built once, when the bridge is constructed. The SdkHelper passed in sends the service's file
     * access and logging to the host's bridgeComponents rather than giving the service its own
     * implementations.
     */
    private val threeDS2Service: ThreeDS2Service = ThreeDS2Service.createNewInstance(object : SdkHelper {
        override val fileHelper: FileHelper
            get() = object : FileHelper {
                override fun readFromFile(fileName: String): String {
                    return bridgeComponents.fileProviderInterface.readFromFile(bridgeComponents.context, fileName)
                }

                override fun renewFile(endpoint: String, fileName: String, timeInterval: Long) {
                    bridgeComponents.fileProviderInterface.renewFile(endpoint, fileName, timeInterval)
                }
            }

        override val logger: Logger
            get() = object : Logger {
                override fun addLogToPersistedQueue(logLine: JSONObject) =
                    bridgeComponents.trackerInterface.addLogToPersistedQueue(logLine)

                override fun track(logLine: JSONObject) =
                    bridgeComponents.trackerInterface.track(logLine)

            }
    })

    /**
     * An empty path means "use the system font", and a missing JSON key reaches here as "" because
     * optString returns an empty string for absent keys. Any other path is loaded from the app's
     * assets. If that asset cannot be loaded, Typeface.createFromAsset throws, and the caller's
     * catch drops all three custom fonts together.
     */
    private fun getFont(fontPath: String): IFont {
        return if (fontPath.isEmpty()) IFont.SystemFont
        else {
            val typeface = Typeface.createFromAsset(bridgeComponents.context.assets, fontPath)
            IFont.TypefaceFont(typeface)
        }
    }

    /**
     * Matching ignores case, so "bold", "Bold" and "BOLD" all give BOLD. Both "semiBold" and
     * "semi_bold" give SEMI_BOLD. Anything else, including the "" that optString returns for a
     * missing key, returns the passed-in style, which keeps the customization's current default.
     */
    private fun getFontStyle(name: String, style: FontStyle): FontStyle {
        return when(name.uppercase(Locale.getDefault())) {
            "REGULAR" -> FontStyle.REGULAR
            "BOLD" -> FontStyle.BOLD
            "SEMIBOLD", "SEMI_BOLD" -> FontStyle.SEMI_BOLD
            else -> style
        }
    }

    /**
     * Turns the optional "config" object into a UiCustomization. Every top-level section is
     * optional; a missing section leaves that part of the UiCustomization at its default. Inside a
     * section, each optX call passes the field's current value as the fallback, so an absent key,
     * or a number or boolean key holding an unparsable value, leaves the default untouched.
     * Present keys overwrite.
     */
    private fun getUiCustomization(config: JSONObject): UiCustomization {
        val customization = UiCustomization()
        config.optJSONObject("fontCustomization")?.let {
            // Any failure in the three font loads is swallowed, so fontCustomization is set only
            // when regular, bold and semiBold all resolve. A partial set is never stored.
            try {
                val regular = getFont(it.optString("regular"))
                val bold = getFont(it.optString("bold"))
                val semiBold = getFont(it.optString("semiBold"))
                customization.fontCustomization = FontCustomization(regular, bold, semiBold)
            } catch (ignored: Exception) {
            }
        }
        config.optJSONObject("toolbar")?.let {
            val toolbarCustomization = ToolbarCustomization()
            val statusBarColor = it.optString("statusBarColor")
            // statusBarColor is assigned only when it is non-empty. The other string fields below
            // take an explicit "" from the JSON as a real value.
            if (statusBarColor.isNotEmpty()) toolbarCustomization.statusBarColor = statusBarColor
            toolbarCustomization.backgroundColor = it.optString("backgroundColor", toolbarCustomization.backgroundColor)
            toolbarCustomization.headerText = it.optString("headerText", toolbarCustomization.headerText)
            toolbarCustomization.textColor = it.optString("textColor", toolbarCustomization.textColor)
            toolbarCustomization.buttonText = it.optString("buttonText", toolbarCustomization.buttonText)
            toolbarCustomization.iconBackgroundColor = it.optString("iconBackgroundColor", toolbarCustomization.iconBackgroundColor)
            toolbarCustomization.useCloseIcon = it.optBoolean("useCloseIcon", toolbarCustomization.useCloseIcon)
            toolbarCustomization.textFontSize = it.optInt("textFontSize", toolbarCustomization.textFontSize)
            toolbarCustomization.textFontStyle = getFontStyle(it.optString("fontStyle"), toolbarCustomization.textFontStyle)
            customization.toolbarCustomization = toolbarCustomization
        }
        // "primaryButton" styles the submit button and "secondaryButton" styles the resend button.
        // The two blocks read the same keys into separate ButtonCustomization instances.
        config.optJSONObject("primaryButton")?.let {
            val primaryButtonCustomization = ButtonCustomization()
            primaryButtonCustomization.backgroundColor = it.optString("backgroundColor", primaryButtonCustomization.backgroundColor)
            primaryButtonCustomization.cornerRadius = it.optDouble("cornerRadius", primaryButtonCustomization.cornerRadius)
            primaryButtonCustomization.textColor = it.optString("textColor", primaryButtonCustomization.textColor)
            primaryButtonCustomization.fontStyle = getFontStyle(it.optString("fontStyle"), primaryButtonCustomization.fontStyle)
            primaryButtonCustomization.fontSize = it.optInt("fontSize", primaryButtonCustomization.fontSize)
            primaryButtonCustomization.showCapitalizedText = it.optBoolean("showCapitalizedText", primaryButtonCustomization.showCapitalizedText)
            primaryButtonCustomization.marginTop = it.optInt("marginTop", primaryButtonCustomization.marginTop)
            customization.submitButtonCustomization = primaryButtonCustomization
        }
        config.optJSONObject("secondaryButton")?.let {
            val resendButtonCustomization = ButtonCustomization()
            resendButtonCustomization.backgroundColor = it.optString("backgroundColor", resendButtonCustomization.backgroundColor)
            resendButtonCustomization.cornerRadius = it.optDouble("cornerRadius", resendButtonCustomization.cornerRadius)
            resendButtonCustomization.textColor = it.optString("textColor", resendButtonCustomization.textColor)
            resendButtonCustomization.fontStyle = getFontStyle(it.optString("fontStyle"), resendButtonCustomization.fontStyle)
            resendButtonCustomization.fontSize = it.optInt("fontSize", resendButtonCustomization.fontSize)
            resendButtonCustomization.marginTop = it.optInt("marginTop", resendButtonCustomization.marginTop)
            resendButtonCustomization.showCapitalizedText = it.optBoolean("showCapitalizedText", resendButtonCustomization.showCapitalizedText)
            customization.resendButtonCustomization = resendButtonCustomization
        }
        // The nested "header", "content" and "labelText" objects change the challengeHeader,
        // challengeContent and challengeLabel fields already inside the new LabelCustomization in
        // place. Any subsection that is left out keeps its defaults.
        config.optJSONObject("label")?.let {
            val labelCustomization = LabelCustomization()
            it.optJSONObject("header")?.let { header ->
                labelCustomization.challengeHeader.color = header.optString("color", labelCustomization.challengeHeader.color)
                labelCustomization.challengeHeader.fontSize = header.optInt("fontSize", labelCustomization.challengeHeader.fontSize)
                labelCustomization.challengeHeader.fontStyle = getFontStyle(header.optString("fontStyle"), labelCustomization.challengeHeader.fontStyle)
            }
            it.optJSONObject("content")?.let { content ->
                labelCustomization.challengeContent.color = content.optString("color", labelCustomization.challengeContent.color)
                labelCustomization.challengeContent.fontSize = content.optInt("fontSize", labelCustomization.challengeContent.fontSize)
                labelCustomization.challengeContent.fontStyle = getFontStyle(content.optString("fontStyle"), labelCustomization.challengeContent.fontStyle)
            }
            it.optJSONObject("labelText")?.let { labelText ->
                labelCustomization.challengeLabel.color = labelText.optString("color", labelCustomization.challengeLabel.color)
                labelCustomization.challengeLabel.fontSize = labelText.optInt("fontSize", labelCustomization.challengeLabel.fontSize)
                labelCustomization.challengeLabel.fontStyle = getFontStyle(labelText.optString("fontStyle"), labelCustomization.challengeLabel.fontStyle)
            }
            customization.labelCustomization = labelCustomization
        }
        // Styles the challenge's text input. useNumericInputField and useBoxedLayout are plain
        // booleans that keep their defaults when the keys are absent.
        config.optJSONObject("editTextBox")?.let {
            val textFieldCustomization = TextBoxCustomization()
            textFieldCustomization.useBoxedLayout = it.optBoolean("useBoxedLayout", textFieldCustomization.useBoxedLayout)
            textFieldCustomization.borderColor = it.optString("borderColor", textFieldCustomization.borderColor)
            textFieldCustomization.borderWidth = it.optDouble("borderWidth", textFieldCustomization.borderWidth)
            textFieldCustomization.cornerRadius = it.optDouble("cornerRadius", textFieldCustomization.cornerRadius)
            textFieldCustomization.focusedColor = it.optString("focusedColor", textFieldCustomization.focusedColor)
            textFieldCustomization.textColor = it.optString("textColor", textFieldCustomization.textColor)
            textFieldCustomization.textFontSize = it.optInt("textFontSize", textFieldCustomization.textFontSize)
            textFieldCustomization.hintTextColor = it.optString("hintTextColor", textFieldCustomization.hintTextColor)
            textFieldCustomization.useNumericInputField = it.optBoolean("useNumericInputField", textFieldCustomization.useNumericInputField)
            textFieldCustomization.textFontStyle = getFontStyle(it.optString("fontStyle"), textFieldCustomization.textFontStyle)
            customization.textBoxCustomization = textFieldCustomization
        }
        // Each nested key styles one text element of the OTP sheet, using the same
        // color/fontSize/fontStyle triple. The nested submitButton takes the button keys without
        // marginTop.
        config.optJSONObject("bottomSheetConfig")?.let {
            val otpSheetCustomization = OTPSheetCustomization()
            it.optJSONObject("header")?.let { header ->
                otpSheetCustomization.headerText.color = header.optString("color", otpSheetCustomization.headerText.color)
                otpSheetCustomization.headerText.fontSize = header.optInt("fontSize", otpSheetCustomization.headerText.fontSize)
                otpSheetCustomization.headerText.fontStyle = getFontStyle(header.optString("fontStyle"), otpSheetCustomization.headerText.fontStyle)
            }
            it.optJSONObject("subText")?.let { subText ->
                otpSheetCustomization.subText.color = subText.optString("color", "#808080")
                otpSheetCustomization.subText.fontSize = subText.optInt("fontSize", otpSheetCustomization.subText.fontSize)
                otpSheetCustomization.subText.fontStyle = getFontStyle(subText.optString("fontStyle"), otpSheetCustomization.subText.fontStyle)
            }
            it.optJSONObject("otpText")?.let {otpText ->
                otpSheetCustomization.otpText.color = otpText.optString("color", otpSheetCustomization.otpText.color)
                otpSheetCustomization.otpText.fontSize = otpText.optInt("fontSize", otpSheetCustomization.otpText.fontSize)
                otpSheetCustomization.otpText.fontStyle = getFontStyle(otpText.optString("fontStyle"), otpSheetCustomization.otpText.fontStyle)
            }
            it.optJSONObject("otpHint")?.let {otpHint ->
                otpSheetCustomization.otpHint.color = otpHint.optString("color", otpSheetCustomization.otpHint.color)
                otpSheetCustomization.otpHint.fontSize = otpHint.optInt("fontSize", otpSheetCustomization.otpHint.fontSize)
                otpSheetCustomization.otpHint.fontStyle = getFontStyle(otpHint.optString("fontStyle"), otpSheetCustomization.otpHint.fontStyle)
            }
            it.optJSONObject("resendInActiveText")?.let {resendInActiveText ->
                otpSheetCustomization.resendInactiveText.color = resendInActiveText.optString("color", otpSheetCustomization.resendInactiveText.color)
                otpSheetCustomization.resendInactiveText.fontSize = resendInActiveText.optInt("fontSize", otpSheetCustomization.resendInactiveText.fontSize)
                otpSheetCustomization.resendInactiveText.fontStyle = getFontStyle(resendInActiveText.optString("fontStyle"), otpSheetCustomization.resendInactiveText.fontStyle)
            }
            it.optJSONObject("resendActiveText")?.let {resendActiveText ->
                otpSheetCustomization.resendActiveText.color = resendActiveText.optString("color", otpSheetCustomization.resendActiveText.color)
                otpSheetCustomization.resendActiveText.fontSize = resendActiveText.optInt("fontSize", otpSheetCustomization.resendActiveText.fontSize)
                otpSheetCustomization.resendActiveText.fontStyle = getFontStyle(resendActiveText.optString("fontStyle"), otpSheetCustomization.resendActiveText.fontStyle)
            }
            it.optJSONObject("resendTimer")?.let {resendTimer ->
                otpSheetCustomization.resendTimerText.color = resendTimer.optString("color", otpSheetCustomization.resendTimerText.color)
                otpSheetCustomization.resendTimerText.fontSize = resendTimer.optInt("fontSize", otpSheetCustomization.resendTimerText.fontSize)
                otpSheetCustomization.resendTimerText.fontStyle = getFontStyle(resendTimer.optString("fontStyle"), otpSheetCustomization.resendTimerText.fontStyle)
            }
            it.optJSONObject("stopSubmitText")?.let {stopSubmitText ->
                otpSheetCustomization.stopSubmitText.color = stopSubmitText.optString("color", otpSheetCustomization.stopSubmitText.color)
                otpSheetCustomization.stopSubmitText.fontSize = stopSubmitText.optInt("fontSize", otpSheetCustomization.stopSubmitText.fontSize)
                otpSheetCustomization.stopSubmitText.fontStyle = getFontStyle(stopSubmitText.optString("fontStyle"), otpSheetCustomization.stopSubmitText.fontStyle)
            }
            it.optJSONObject("snackBarText")?.let {snackBarText ->
                otpSheetCustomization.snackBarText.color = snackBarText.optString("color", otpSheetCustomization.snackBarText.color)
                otpSheetCustomization.snackBarText.fontSize = snackBarText.optInt("fontSize", otpSheetCustomization.snackBarText.fontSize)
                otpSheetCustomization.snackBarText.fontStyle = getFontStyle(snackBarText.optString("fontStyle"), otpSheetCustomization.snackBarText.fontStyle)
            }
            it.optJSONObject("submitButton")?.let {submitButton ->
                otpSheetCustomization.submitButton.backgroundColor = submitButton.optString("backgroundColor", otpSheetCustomization.submitButton.backgroundColor)
                otpSheetCustomization.submitButton.cornerRadius = submitButton.optDouble("cornerRadius", otpSheetCustomization.submitButton.cornerRadius)
                otpSheetCustomization.submitButton.textColor = submitButton.optString("textColor", otpSheetCustomization.submitButton.textColor)
                otpSheetCustomization.submitButton.fontStyle = getFontStyle(submitButton.optString("fontStyle"), otpSheetCustomization.submitButton.fontStyle)
                otpSheetCustomization.submitButton.fontSize = submitButton.optInt("fontSize", otpSheetCustomization.submitButton.fontSize)
                otpSheetCustomization.submitButton.showCapitalizedText = submitButton.optBoolean("showCapitalizedText", otpSheetCustomization.submitButton.showCapitalizedText)
            }
            customization.otpSheetCustomization = otpSheetCustomization
        }
        // The "header" and "content" objects style the dialog text and the two button config
        // objects style its buttons. The four string keys read afterwards replace the dialog's
        // wording, each keeping its default when absent.
        config.optJSONObject("cancelDialogPopup")?.let {
            val cancelDialogCustomization = CancelDialogCustomization()
            it.optJSONObject("header")?.let {headerText ->
                cancelDialogCustomization.headerTextCustomization.color = headerText.optString("color", cancelDialogCustomization.headerTextCustomization.color)
                cancelDialogCustomization.headerTextCustomization.fontSize = headerText.optInt("fontSize", cancelDialogCustomization.headerTextCustomization.fontSize)
                cancelDialogCustomization.headerTextCustomization.fontStyle = getFontStyle(headerText.optString("fontStyle"), cancelDialogCustomization.headerTextCustomization.fontStyle)
            }
            it.optJSONObject("content")?.let {contentText ->
                cancelDialogCustomization.contentTextCustomization.color = contentText.optString("color", cancelDialogCustomization.contentTextCustomization.color)
                cancelDialogCustomization.contentTextCustomization.fontSize = contentText.optInt("fontSize", cancelDialogCustomization.contentTextCustomization.fontSize)
                cancelDialogCustomization.contentTextCustomization.fontStyle = getFontStyle(contentText.optString("fontStyle"), cancelDialogCustomization.contentTextCustomization.fontStyle)
            }
            it.optJSONObject("continueBtnConfig")?.let {continueBtnConfig ->
                cancelDialogCustomization.continueButtonCustomization.backgroundColor = continueBtnConfig.optString("backgroundColor", cancelDialogCustomization.continueButtonCustomization.backgroundColor)
                cancelDialogCustomization.continueButtonCustomization.cornerRadius = continueBtnConfig.optDouble("cornerRadius", cancelDialogCustomization.continueButtonCustomization.cornerRadius)
                cancelDialogCustomization.continueButtonCustomization.textColor = continueBtnConfig.optString("textColor", cancelDialogCustomization.continueButtonCustomization.textColor)
                cancelDialogCustomization.continueButtonCustomization.fontStyle = getFontStyle(continueBtnConfig.optString("fontStyle"), cancelDialogCustomization.continueButtonCustomization.fontStyle)
                cancelDialogCustomization.continueButtonCustomization.fontSize = continueBtnConfig.optInt("fontSize", cancelDialogCustomization.continueButtonCustomization.fontSize)
                cancelDialogCustomization.continueButtonCustomization.showCapitalizedText = continueBtnConfig.optBoolean("showCapitalizedText", cancelDialogCustomization.continueButtonCustomization.showCapitalizedText)
                cancelDialogCustomization.continueButtonCustomization.marginTop = continueBtnConfig.optInt("marginTop", cancelDialogCustomization.continueButtonCustomization.marginTop)
            }
            it.optJSONObject("exitButtonConfig")?.let {exitButtonConfig ->
                cancelDialogCustomization.exitButtonCustomization.backgroundColor = exitButtonConfig.optString("backgroundColor", cancelDialogCustomization.exitButtonCustomization.backgroundColor)
                cancelDialogCustomization.exitButtonCustomization.cornerRadius = exitButtonConfig.optDouble("cornerRadius", cancelDialogCustomization.exitButtonCustomization.cornerRadius)
                cancelDialogCustomization.exitButtonCustomization.textColor = exitButtonConfig.optString("textColor", cancelDialogCustomization.exitButtonCustomization.textColor)
                cancelDialogCustomization.exitButtonCustomization.fontStyle = getFontStyle(exitButtonConfig.optString("fontStyle"), cancelDialogCustomization.exitButtonCustomization.fontStyle)
                cancelDialogCustomization.exitButtonCustomization.fontSize = exitButtonConfig.optInt("fontSize", cancelDialogCustomization.exitButtonCustomization.fontSize)
                cancelDialogCustomization.exitButtonCustomization.showCapitalizedText = exitButtonConfig.optBoolean("showCapitalizedText", cancelDialogCustomization.exitButtonCustomization.showCapitalizedText)
                cancelDialogCustomization.exitButtonCustomization.marginTop = exitButtonConfig.optInt("marginTop", cancelDialogCustomization.exitButtonCustomization.marginTop)
            }
            cancelDialogCustomization.headerText = it.optString("headerText", cancelDialogCustomization.headerText)
            cancelDialogCustomization.contentText = it.optString("contentText", cancelDialogCustomization.contentText)
            cancelDialogCustomization.exitButtonText = it.optString("exitButtonText", cancelDialogCustomization.exitButtonText)
            cancelDialogCustomization.continueButtonText = it.optString("continueButtonText", cancelDialogCustomization.continueButtonText)

            customization.cancelDialogCustomization = cancelDialogCustomization
        }
        // The JSON key names differ from the fields: "showDefaultLoader" sets useProgressDialog
        // and "useProgressDialogInChallenge" sets useProgressDialogInChallengeScreen.
        config.optJSONObject("loaderConfig")?.let {
            val loaderCustomization = LoaderCustomization()
            loaderCustomization.useProgressDialog = it.optBoolean("showDefaultLoader", loaderCustomization.useProgressDialog)
            loaderCustomization.useProgressDialogInChallengeScreen = it.optBoolean("useProgressDialogInChallenge", loaderCustomization.useProgressDialogInChallengeScreen)
            customization.loaderCustomization = loaderCustomization
        }

        // The result is always a usable object. With an empty config it is just a default
        // UiCustomization.
        return customization
    }

    /**
     * Reports a required argument that is missing. The message is Base64-encoded with NO_WRAP so
     * it cannot add line breaks inside the JSON string. For paramName "cardScheme", the text
     * "'cardScheme' NOT PROVIDED" is encoded into the data field and error is the string "true",
     * not a boolean.
     */
    private fun onNullParam(paramName: String?, callback: String?) {
        DortarixLogger.d(interfaceName, "'$paramName' is null, returning.")
        val data = ("'$paramName' NOT PROVIDED").toByteArray()
        val base64Response = String.format("{\"error\":\"true\",\"data\":\"%s\"}", Base64.encodeToString(data, Base64.NO_WRAP))
        bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(callback, base64Response)
    }

    /**
     * The four identifiers are checked in this order. Only the first null one is reported, and the
     * method returns before any SDK call. The extra argument may be null and is passed through as
     * given.
     */
    @JavascriptInterface
    fun doChallenge(acsSignedContent: String?, acsRefNumber: String?, acsTransactionID: String?, threeDSServerTransactionID: String?, extra: String?, callback: String?) {
        if (acsSignedContent == null) {
            onNullParam("acsSignedContent", callback)
            return
        }
        if (acsRefNumber == null) {
            onNullParam("acsRefNumber", callback)
            return
        }
        if (acsTransactionID == null) {
            onNullParam("acsTransactionID", callback)
            return
        }
        if (threeDSServerTransactionID == null) {
            onNullParam("threeDSServerTransactionID", callback)
            return
        }
        val challengeParameters: ChallengeParameters = ChallengeParameters(
                threeDSServerTransactionID, acsTransactionID, acsRefNumber,
                acsSignedContent)
        // One response object is shared by the receiver callbacks below. Each callback adds its
        // keys and sends challengeResp.toString(). JavaScript tells outcomes apart by "event" for
        // cancelled, completed and timeout, and by "fallbackToRedirection" for the error paths.
        val challengeResp = JSONObject()
        try {
            // Both values are read once into locals, so the null check and the call below use the
            // same snapshot of activity and sdkTransaction.
            val act = bridgeComponents.activity
            val transaction = sdkTransaction
            // Run the challenge flow of the transaction created in getAuthenticationParameters
            if (act != null && transaction != null) {
                transaction.doChallenge(act, challengeParameters, object : ChallengeStatusReceiver {
                    override fun cancelled() {
                        try {
                            challengeResp.put("isAuthNCompleted", false)
                            challengeResp.put("event", "cancelled")
                        } catch (e: JSONException) {
                        }
                        invokeCallbackInDUI(callback, challengeResp.toString())
                    }

                    override fun completed(completionEvent: CompletionEvent) {
                        try {
                            // isAuthNCompleted is true only when transactionStatus equals exactly
                            // "Y". A status such as "N" or "A" gives false while event is still
                            // "completed".
                            challengeResp.put("isAuthNCompleted", (completionEvent.transactionStatus == "Y"))
                            challengeResp.put("event", "completed")
                            challengeResp.put("sdkTransactionId", completionEvent.sdkTransactionId)
                        } catch (e: JSONException) {
                        }
                        invokeCallbackInDUI(callback, challengeResp.toString())
                    }

                    override fun protocolError(protocolErrorEvent: ProtocolErrorEvent) {
                        try {
                            // The protocol error fields are gathered into their own JSONObject,
                            // then stored in errorMessage as a string. Script must parse
                            // errorMessage a second time to read errorCode and the other fields.
                            val protocolError = JSONObject()
                            protocolError.put("errorCode", protocolErrorEvent.errorMessage.errorCode)
                            protocolError.put("errorComponent", protocolErrorEvent.errorMessage.errorComponent)
                            protocolError.put("errorDescription", protocolErrorEvent.errorMessage.errorDescription)
                            protocolError.put("errorDetails", protocolErrorEvent.errorMessage.errorDetails)
                            protocolError.put("errorMessageType", protocolErrorEvent.errorMessage.errorMessageType)
                            protocolError.put("messageVersionNumber", protocolErrorEvent.errorMessage.messageVersionNumber)
                            challengeResp.put("isAuthNCompleted", false)
                            challengeResp.put("errorMessage", protocolError.toString())
                            challengeResp.put("sdkTransactionId", protocolErrorEvent.sdkTransactionID)
                            // Protocol and runtime errors both set fallbackToRedirection to true.
                            // The cancelled, completed and timeout callbacks do not set it.
                            challengeResp.put("fallbackToRedirection", true)
                        } catch (e: JSONException) {
                        }
                        invokeCallbackInDUI(callback, challengeResp.toString())
                    }

                    override fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent) {
                        try {
                            challengeResp.put("isAuthNCompleted", false)
                            // errorMessage holds the runtime event's message directly, unlike the
                            // protocol path, which stores serialized JSON there.
                            challengeResp.put("errorMessage", runtimeErrorEvent.errorMessage)
                            challengeResp.put("errorCode", runtimeErrorEvent.errorCode)
                            challengeResp.put("fallbackToRedirection", true)
                        } catch (e: JSONException) {
                        }
                        invokeCallbackInDUI(callback, challengeResp.toString())
                    }

                    override fun timedout() {
                        try {
                            challengeResp.put("isAuthNCompleted", false)
                            challengeResp.put("event", "timeout")
                        } catch (e: JSONException) {
                        }
                        invokeCallbackInDUI(callback, challengeResp.toString())
                    }
                }, timeoutInMinutes, extra)
            } else {
                // This branch runs when either the activity or the stored transaction is null. For
                // example, calling doChallenge before getAuthenticationParameters has delivered a
                // transaction ends here with isAuthNCompleted false and fallbackToRedirection
                // true.
                bridgeComponents.trackerInterface.trackApiCalls("external_sdk", "error", tridentUtil,
                        null, null, null, null, "doChallenge",
                        "activity is null, not calling challenge", null)
                challengeResp.put("isAuthNCompleted", false)
                challengeResp.put("fallbackToRedirection", true)
                invokeCallbackInDUI(callback, challengeResp.toString())
            }
        } catch (e: Exception) {
            // Catches exceptions thrown synchronously while starting the challenge. The reply
            // still goes to the same callback, with a fixed errorMessage and fallbackToRedirection
            // true.
            bridgeComponents.trackerInterface.trackAndLogException(interfaceName, "api_call", "external_sdk", tridentUtil,
                    "Exception in doChallenge with Trident 3DS 2.0", e)
            try {
                challengeResp.put("isAuthNCompleted", false)
                challengeResp.put("fallbackToRedirection", true)
                challengeResp.put("errorMessage", "Exception in doChallenge with Trident 3DS 2.0 SDK")
            } catch (ignored: JSONException) {
            }
            invokeCallbackInDUI(callback, challengeResp.toString())
        }
    }

    /**
     * Only cardScheme is required. A null messageVersion is passed on to createTransaction as
     * given.
     */
    @JavascriptInterface
    fun getAuthenticationParameters(cardScheme: String?, messageVersion: String?, callback: String?) {
        try {
            if (cardScheme == null) {
                onNullParam("cardScheme", callback)
                return
            }
            // Create a transaction and return the device data and ephemeral key needed for the AReq
            val directoryServerId = ThreeDS2Service.getDirectoryServerId(cardScheme)
            // The result arrives through the lambda. Storing it in sdkTransaction replaces any
            // earlier transaction, so a later doChallenge or registerForTridentLoaderEvents always
            // uses the most recently created one.
            threeDS2Service.createTransaction(directoryServerId, messageVersion) { transaction ->
                sdkTransaction = transaction
                val deviceDetails = JSONObject()
                val authenticationRequestParameters: AuthenticationRequestParameters = transaction.authenticationRequestParameters
                try {
                    // sdkEphemeralPublicKey is a JSON string, and its crv, kty, x and y members
                    // are copied under capitalised names. A member missing from the key becomes ""
                    // through optString.
                    val temp = JSONObject(authenticationRequestParameters.sdkEphemeralPublicKey)
                    deviceDetails.put("sdkAppId", authenticationRequestParameters.sdkAppID)
                    deviceDetails.put("EncData", authenticationRequestParameters.deviceData)
                    deviceDetails.put("Crv", temp.optString("crv"))
                    deviceDetails.put("Kty", temp.optString("kty"))
                    deviceDetails.put("X", temp.optString("x"))
                    deviceDetails.put("Y", temp.optString("y"))
                    deviceDetails.put("sdkTransId", authenticationRequestParameters.sdkTransactionID)
                    deviceDetails.put("SdkReferenceNumber", authenticationRequestParameters.sdkReferenceNumber)
                } catch (e: Exception) {
                    bridgeComponents.trackerInterface.trackAndLogException(interfaceName, "api_call", "external_sdk", tridentUtil,
                            "Exception in getting authentication parameters from Trident 3DS 2.0 SDK", e)
                }
                // The callback fires whether or not building deviceDetails succeeded, so script
                // must check for the fields it needs.
                invokeCallbackInDUI(callback, deviceDetails.toString())
            }
        } catch (e: Exception) {
            bridgeComponents.trackerInterface.trackAndLogException(interfaceName, "api_call", "external_sdk", tridentUtil,
                    "Exception in creating transaction object from Trident 3DS 2.0 SDK", e)
            invokeCallbackInDUI(callback, JSONObject().toString())
        }
    }

    /**
     * A null initParams is treated as "{}", so every option below takes its default. Malformed
     * JSON throws and ends in the catch block with status false.
     */
    @JavascriptInterface
    fun initializeTrident(initParams: String?, callback: String?) {
        val initResp = JSONObject()
        try {
            // Get the initialisation parameters.
            val init = if (initParams != null) JSONObject(initParams) else JSONObject()
            // The timeout is assigned before the rest of the parsing, so a later failure in this
            // method still leaves the new timeout in place.
            timeoutInMinutes = init.optInt("txnTimeout", 5)
            val configJson = init.optJSONObject("config")
            val configParameters = ConfigParameters()
            // A missing "config" object produces a default UiCustomization without calling
            // getUiCustomization.
            val uiCustomization = configJson?.let { getUiCustomization(it) } ?: UiCustomization()
            val otpConfigs = OTPConfigs()
            // The JSON gives these times as integer seconds, converted to Long for OTPConfigs.
            // Defaults are 3 for auto-submit, 30 for auto-read and 15 for resend.
            otpConfigs.autoSubmitTimeInSeconds = init.optInt("autoSubmitTimeInSeconds", 3).toLong()
            otpConfigs.autoReadTimeInSeconds = init.optInt("autoReadTimeInSeconds", 30).toLong()
            otpConfigs.resendTimeInSeconds = init.optInt("resendTimeInSeconds", 15).toLong()
            // The single "autoReadOtp" key controls enableAutoRead, enableSmsConsent and
            // enableSmsReceiver together. Setting it false turns off all three.
            otpConfigs.enableAutoRead = init.optBoolean("autoReadOtp", true)
            otpConfigs.enableAutoSubmit = init.optBoolean("autoSubmitOtp", true)
            otpConfigs.enableSmsConsent = init.optBoolean("autoReadOtp", true)
            otpConfigs.enableSmsReceiver = init.optBoolean("autoReadOtp", true)
            configParameters.otpConfigs = otpConfigs
            // certificateAPITimeout defaults to 1000 when absent. The two fix flags default to
            // true.
            configParameters.certificateAPITimeout = init.optLong("certificateAPITimeout", 1000)
            configParameters.fixOrIgnoreInvalidCRes = init.optBoolean("fixOrIgnoreInvalidCRes", true)
            configParameters.fixTextMasqueradingAsOobIssue = init.optBoolean("fixTextMasqueradingAsOobIssue", true)
            threeDS2Service.initialise(bridgeComponents.context, configParameters, null, uiCustomization)
            // status is set to true only after initialise returns without throwing.
            initResp.put("status", true)
            invokeCallbackInDUI(callback, initResp.toString())
        } catch (e: Exception) {
            try {
                initResp.put("status", false)
                initResp.put("errorMessage", "Exception while initiating Trident 3DS2.0 SDK.")
            } catch (ignored: Exception) {
            }
            bridgeComponents.trackerInterface.trackAndLogException(interfaceName, "api_call", "external_sdk", tridentUtil,
                    "Exception while initiating Trident 3DS2 SDK", e)
            invokeCallbackInDUI(callback, initResp.toString())
        }
    }

    /**
     * Null until the first createTransaction callback in getAuthenticationParameters runs. It is
     * never cleared here, so a finished transaction stays stored until the next one replaces it.
     */
    private var sdkTransaction: Transaction? = null

    /**
     * Sends a response to the named WebView callback. onNullParam makes the same call directly.
     */
    private fun invokeCallbackInDUI(callback: String?, response: String) {
        bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(callback, response)
    }

    /**
     * Name this bridge reports through ThreeDS2Bridge.
     */
    override fun getThreeDS2SdkName(): String = "HYPER_TRIDENT"

    /**
     * Does nothing when no transaction is stored yet, so it must be called after
     * getAuthenticationParameters has delivered its result. Each loader event is sent to the
     * callback as its string form through the template.
     */
    @JavascriptInterface
    fun registerForTridentLoaderEvents(callback: String?) {
        sdkTransaction?.registerForLoaderEvents {
            invokeCallbackInDUI(callback, "$it")
        }
    }
}
