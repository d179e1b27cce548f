package `in`.dortarix.trident.core

/** Stand-in: (3DS2 SDK core) what the host lends the core, its files and its log. */
interface SdkHelper {
    val fileHelper: FileHelper
    val logger: Logger
}
