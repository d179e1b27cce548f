package com.ellavik.myplexmusic.dev.data.model

/** The content languages the catalogue offers; the user picks up to three of them. */
data class LanguageListResponse(val response: Response?) {
    data class Response(val languages: List<Language>?)

    /** A language: its code (as the content API's "language" takes it), its name, its name in its own script. */
    data class Language(
        val code: String?,
        val language: String?,
        var nativeText: String? = null,
        var selected: Boolean = false
    )
}
