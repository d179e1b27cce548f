package com.ellavik.myplexmusic.dev.data.model

/** The signed-in user as the host reads it (ObtevikMusicEntry.getIxtaniaUserDetails), as JSON. */
data class IxtaniaUserDetails(
    val userId: String,
    val languages: String?,
    val msisdn: String,
    val subscriptionType: String,
    val appVersion: String,
    val streamingFlow: String
)
