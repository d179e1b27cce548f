package `in`.dortarix.trident.core

/** Stand-in: (3DS2 SDK core) the challenge's kind, by its EMV 3DS acsUiType code. */
enum class AcsUiType(val code: String) {
    TEXT("01"), SINGLE_SELECT("02"), MULTI_SELECT("03"), OOB("04"), HTML("05");

    companion object {
        fun of(code: String?): AcsUiType? = values().firstOrNull { it.code == code }
    }
}
