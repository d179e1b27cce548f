package `in`.dortarix.trident.data

/** Stand-in: (3DS2 SDK core) a finished challenge and the ACS's transaction status. */
data class CompletionEvent(val sdkTransactionId: String, val transactionStatus: String?)
