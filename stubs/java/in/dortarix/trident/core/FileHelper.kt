package `in`.dortarix.trident.core

/** Stand-in: (3DS2 SDK core, which can't be had) the files the host keeps for the core. */
interface FileHelper {
    fun readFromFile(fileName: String): String
    fun renewFile(endpoint: String, fileName: String, timeInterval: Long)
}
