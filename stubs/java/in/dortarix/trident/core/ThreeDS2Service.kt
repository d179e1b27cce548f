package `in`.dortarix.trident.core

import android.content.Context
import android.os.Build
import android.util.Base64
import `in`.dortarix.hypersmshandler.SmsServices
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.data.AuthenticationRequestParameters
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONObject

/**
 * Stand-in: (3DS2 SDK core, which can't be had) the 3DS2 SDK's entry. It is initialised with the
 * host's settings and look, then makes a transaction per card payment: a new SDK transaction id,
 * the app's install id, the device data (plain base64url JSON: no directory server key here to
 * encrypt it to) and a fresh P-256 ephemeral key.
 */
class ThreeDS2Service private constructor(private val helper: SdkHelper) {

    private var context: Context? = null

    companion object {
        private val SUPPORTED_VERSIONS = listOf("2.1.0", "2.2.0")
        private val DIRECTORY_SERVERS = mapOf(
            "VISA" to "A000000003", "MASTERCARD" to "A000000004", "AMEX" to "A000000025",
            "DINERS" to "A000000152", "DISCOVER" to "A000000152", "JCB" to "A000000065",
            "RUPAY" to "A000000524", "UNIONPAY" to "A000000333",
        )

        fun createNewInstance(helper: SdkHelper) = ThreeDS2Service(helper)

        /** The directory server (its registered id) of a card scheme; an unknown scheme throws. */
        fun getDirectoryServerId(cardScheme: String): String =
            DIRECTORY_SERVERS[cardScheme.uppercase(Locale.ROOT)] ?: throw IllegalArgumentException("unknown card scheme $cardScheme")
    }

    fun initialise(context: Context, configParameters: ConfigParameters, locale: String?, uiCustomization: UiCustomization) {
        this.context = context.applicationContext
        TridentSdk.config = configParameters.otpConfigs
        TridentSdk.fixTextMasqueradingAsOobIssue = configParameters.fixTextMasqueradingAsOobIssue
        TridentSdk.uiCustomization = uiCustomization
        TridentSdk.fileReader = helper.fileHelper
        TridentSdk.logger = helper.logger
        val otp = configParameters.otpConfigs
        TridentSdk.smsServices = if (otp.enableSmsReceiver || otp.enableSmsConsent) SmsServices() else null
        helper.logger.track(JSONObject().put("label", "trident_initialised").put("locale", locale ?: Locale.getDefault().toString()))
    }

    fun createTransaction(directoryServerId: String, messageVersion: String?, callback: (Transaction) -> Unit) {
        val context = checkNotNull(context) { "the 3DS2 SDK is not initialised" }
        val version = messageVersion ?: SUPPORTED_VERSIONS.last()
        require(version in SUPPORTED_VERSIONS) { "message version $version is not supported" }
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val point = (keys.public as ECPublicKey).w
        val jwk = JSONObject().put("kty", "EC").put("crv", "P-256")
            .put("x", base64Url(coordinate(point.affineX.toByteArray())))
            .put("y", base64Url(coordinate(point.affineY.toByteArray())))
        val preferences = context.getSharedPreferences("trident", Context.MODE_PRIVATE)
        val appId = preferences.getString("sdkAppID", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("sdkAppID", it).apply()
        }
        val device = JSONObject().put("DV", "1.4").put("DD", JSONObject()
            .put("C001", "Android")
            .put("C002", DeviceModelInfo())
            .put("C004", Build.VERSION.RELEASE)
            .put("C005", Locale.getDefault().toString())
            .put("C006", TimeZone.getDefault().id))
            .put("DS", directoryServerId)
        val parameters = AuthenticationRequestParameters(
            sdkTransactionID = UUID.randomUUID().toString(),
            sdkAppID = appId,
            deviceData = base64Url(device.toString().toByteArray()),
            sdkEphemeralPublicKey = jwk.toString(),
            sdkReferenceNumber = "TRIDENT_STAND_IN",
            messageVersion = version,
        )
        callback(Transaction(parameters, jwk))
    }

    private fun coordinate(bytes: ByteArray): ByteArray =
        ByteArray(32).also { System.arraycopy(bytes, maxOf(0, bytes.size - 32), it, maxOf(0, 32 - bytes.size), minOf(32, bytes.size)) }
}

internal fun base64Url(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

internal fun fromBase64Url(text: String): ByteArray = Base64.decode(text, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
