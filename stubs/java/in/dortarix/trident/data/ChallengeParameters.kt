package `in`.dortarix.trident.data

/** Stand-in: (3DS2 SDK core) the ACS's answer (ARes) that a challenge starts from. */
class ChallengeParameters(
    val threeDSServerTransactionID: String,
    val acsTransactionID: String,
    val acsRefNumber: String,
    val acsSignedContent: String,
)
