package `in`.dortarix.trident.data

/**
 * Stand-in: (3DS2 SDK core, which can't be had) what the app sends in its authentication request
 * (AReq): the SDK's transaction and app ids, the device data, its ephemeral public key (a JWK) and
 * reference number.
 */
class AuthenticationRequestParameters(
    val sdkTransactionID: String,
    val sdkAppID: String,
    val deviceData: String,
    val sdkEphemeralPublicKey: String,
    val sdkReferenceNumber: String,
    val messageVersion: String,
)
