package `in`.dortarix.trident.core

/** Stand-in: (3DS2 SDK core) how the OTP challenge reads, submits and resends OTPs. */
class OTPConfigs {
    var autoSubmitTimeInSeconds: Long = 3
    var autoReadTimeInSeconds: Long = 30
    var resendTimeInSeconds: Long = 15
    var enableAutoRead = true
    var enableAutoSubmit = true
    var enableSmsConsent = true
    var enableSmsReceiver = true
}
