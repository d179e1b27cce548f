package `in`.dortarix.trident.data

/** Stand-in: (3DS2 SDK core) an EMV 3DS error message (Erro), the ACS's or the SDK's own. */
data class ErrorMessage(
    val transactionID: String,
    val errorCode: String,
    val errorComponent: String,
    val errorDescription: String,
    val errorDetails: String,
    val errorMessageType: String,
    val messageVersionNumber: String,
)
