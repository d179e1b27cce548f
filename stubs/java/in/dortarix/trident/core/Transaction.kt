package `in`.dortarix.trident.core

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import `in`.dortarix.trident.data.AuthenticationRequestParameters
import `in`.dortarix.trident.data.ChallengeParameters
import `in`.dortarix.trident.data.ChallengeStatusReceiver
import `in`.dortarix.trident.data.CompletionEvent
import `in`.dortarix.trident.data.ErrorMessage
import `in`.dortarix.trident.data.ProtocolErrorEvent
import `in`.dortarix.trident.data.RuntimeErrorEvent
import `in`.dortarix.trident.ui.ChallengeActivity
import `in`.dortarix.trident.ui.UiEvent
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.Signature
import java.security.cert.CertPathValidator
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Stand-in: (3DS2 SDK core, which can't be had) one card payment's 3DS2 transaction. Its challenge
 * checks the ACS's signed content (PS256, its x5c chain up to a directory server root of the
 * core's file trident/ds-roots.pem, made for this transaction's key), opens the challenge screen,
 * and exchanges challenge messages (CReq/CRes, plain JSON here: no key agreement) with the ACS URL
 * that the content names. Whatever the ACS answers is passed on as it is; the stand-in decides no
 * authentication itself. The screen hears it through uiEvents; the challenge ends once.
 */
class Transaction internal constructor(
    val authenticationRequestParameters: AuthenticationRequestParameters,
    private val ephemeralKey: JSONObject,
) {
    /** What the challenge screen shows next. */
    val uiEvents = MutableLiveData<UiEvent>()

    private val main = Handler(Looper.getMainLooper())
    private val network = Executors.newSingleThreadExecutor()
    private var loaderListener: ((Boolean) -> Unit)? = null
    private var receiver: ChallengeStatusReceiver? = null
    private lateinit var parameters: ChallengeParameters
    private lateinit var acsUrl: String
    private var counter = 0
    private var ended = false
    private val sdkTransactionId get() = authenticationRequestParameters.sdkTransactionID
    private val timeout = Runnable {
        send(JSONObject().put("challengeCancel", "08"))
        end { it.timedout() }
    }

    fun registerForLoaderEvents(listener: (Boolean) -> Unit) {
        loaderListener = listener
    }

    /** timeOut in minutes, at least 5 (EMV 3DS). */
    fun doChallenge(activity: Activity, challengeParameters: ChallengeParameters, receiver: ChallengeStatusReceiver, timeOut: Int, extra: String?) {
        require(timeOut >= 5) { "challenge timeout below 5 minutes" }
        this.receiver = receiver
        parameters = challengeParameters
        val content = try {
            verify(challengeParameters.acsSignedContent)
        } catch (e: Exception) {
            end { it.protocolError(ProtocolErrorEvent(sdkTransactionId, error("203", "acsSignedContent", e.toString()))) }
            return
        }
        acsUrl = content.getString("acsURL")
        TridentSdk.transaction = this
        TridentSdk.smsReadStartTime = System.currentTimeMillis()
        main.postDelayed(timeout, timeOut * 60_000L)
        activity.startActivity(Intent(activity, ChallengeActivity::class.java))
        send(JSONObject())
    }

    /** The cardholder's entry: an OTP, or the chosen options' keys joined by commas. */
    fun sendChallengeData(data: String, whitelisting: Boolean?) =
        send(JSONObject().put("challengeDataEntry", data).putOpt("whitelistingDataEntry", whitelisting?.let { if (it) "Y" else "N" }))

    fun sendOobContinue(whitelisting: Boolean?) =
        send(JSONObject().put("oobContinue", true).putOpt("whitelistingDataEntry", whitelisting?.let { if (it) "Y" else "N" }))

    fun sendHtmlData(data: String) = send(JSONObject().put("challengeHTMLDataEntry", data))

    fun resendChallenge() = send(JSONObject().put("resendChallenge", "Y"))

    /** The cardholder left: the ACS is told, the challenge ends cancelled. */
    fun cancel() {
        send(JSONObject().put("challengeCancel", "01"))
        end { it.cancelled() }
    }

    private fun verify(signedContent: String): JSONObject {
        val parts = signedContent.split('.')
        require(parts.size == 3) { "not a compact JWS" }
        val header = JSONObject(String(fromBase64Url(parts[0])))
        require(header.optString("alg") == "PS256") { "alg ${header.optString("alg")}" }
        val factory = CertificateFactory.getInstance("X.509")
        val x5c = header.getJSONArray("x5c")
        val chain = (0 until x5c.length()).map {
            factory.generateCertificate(ByteArrayInputStream(android.util.Base64.decode(x5c.getString(it), android.util.Base64.DEFAULT))) as X509Certificate
        }
        val roots = factory.generateCertificates(ByteArrayInputStream(TridentSdk.fileReader.readFromFile("trident/ds-roots.pem").toByteArray()))
            .map { TrustAnchor(it as X509Certificate, null) }.toSet()
        require(roots.isNotEmpty()) { "no directory server roots" }
        CertPathValidator.getInstance("PKIX").validate(factory.generateCertPath(chain), PKIXParameters(roots).apply { isRevocationEnabled = false })
        val signature = Signature.getInstance("RSASSA-PSS").apply {
            setParameter(PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1))
            initVerify(chain[0].publicKey)
            update("${parts[0]}.${parts[1]}".toByteArray())
        }
        require(signature.verify(fromBase64Url(parts[2]))) { "bad signature" }
        val content = JSONObject(String(fromBase64Url(parts[1])))
        require(content.optJSONObject("sdkEphemPubKey")?.optString("x") == ephemeralKey.getString("x")) { "made for another transaction" }
        return content
    }

    private fun error(code: String, details: String, description: String) = ErrorMessage(
        sdkTransactionId, code, "C", description, details, "CRes", authenticationRequestParameters.messageVersion,
    )

    private fun loading(on: Boolean) {
        loaderListener?.invoke(on)
        uiEvents.value = UiEvent.UpdateLoading(on)
    }

    private fun send(fields: JSONObject) {
        if (ended) return
        val cReq = fields.put("messageType", "CReq")
            .put("messageVersion", authenticationRequestParameters.messageVersion)
            .put("threeDSServerTransID", parameters.threeDSServerTransactionID)
            .put("acsTransID", parameters.acsTransactionID)
            .put("sdkTransID", sdkTransactionId)
            .put("sdkCounterStoA", String.format("%03d", counter++))
        loading(true)
        network.execute {
            val answer = try {
                Result.success(post(cReq))
            } catch (e: Exception) {
                Result.failure(e)
            }
            main.post {
                if (ended) return@post
                loading(false)
                answer.fold(::handle) { e -> end { it.runtimeError(RuntimeErrorEvent("ACS_UNREACHABLE", e.toString())) } }
            }
        }
    }

    private fun post(cReq: JSONObject): JSONObject {
        val connection = URL(acsUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(cReq.toString().toByteArray()) }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return JSONObject(stream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }

    private fun handle(cRes: JSONObject) {
        TridentSdk.logger?.track(JSONObject().put("label", "cres").put("acsUiType", cRes.optString("acsUiType")))
        when {
            cRes.optString("messageType") == "Erro" -> end {
                it.protocolError(ProtocolErrorEvent(sdkTransactionId, ErrorMessage(
                    sdkTransactionId, cRes.optString("errorCode"), cRes.optString("errorComponent"),
                    cRes.optString("errorDescription"), cRes.optString("errorDetail"),
                    cRes.optString("errorMessageType"), cRes.optString("messageVersion"),
                )))
            }
            cRes.optString("challengeCompletionInd") == "Y" -> end {
                it.completed(CompletionEvent(sdkTransactionId, cRes.optString("transStatus").ifEmpty { null }))
            }
            else -> {
                uiEvents.value = UiEvent.UpdateCRes(AcsResponse(cRes, TridentSdk.fixTextMasqueradingAsOobIssue))
            }
        }
    }

    private fun end(report: (ChallengeStatusReceiver) -> Unit) {
        if (ended) return
        ended = true
        main.removeCallbacks(timeout)
        receiver?.let(report)
        uiEvents.value = UiEvent.OnChallengeCompleted
        if (TridentSdk.transaction === this) TridentSdk.transaction = null
    }
}
