package `in`.dortarix.trident.core

import `in`.dortarix.hypersmshandler.SmsEventInterface
import `in`.dortarix.hypersmshandler.SmsServices
import `in`.dortarix.trident.customization.UiCustomization

/**
 * Stand-in: (3DS2 SDK core, which can't be had) the core's state that its challenge screens read:
 * the OTP settings, the look, the host's files and log, the SMS handler and the transaction in
 * its challenge.
 */
object TridentSdk {
    var config = OTPConfigs()
    var uiCustomization = UiCustomization()
    var fixTextMasqueradingAsOobIssue = true
    lateinit var fileReader: FileHelper
    var logger: Logger? = null
    var smsServices: SmsServices? = null

    /** When the challenge began (ms): SMSs from then on may hold its OTP. */
    var smsReadStartTime: Long? = null

    /** What the core's script bundle gets with each message to read an OTP from. */
    var sessionParams = "{}"

    /** The transaction whose challenge is on screen. */
    var transaction: Transaction? = null

    fun setSmsListener(listener: SmsEventInterface) {
        smsServices?.setListener(listener)
    }
}
