package com.ellavik.myplexmusic.dev.data.model

/** A message for the SDK's toast, posted on the event bus; the root fragment shows it. */
data class ToastMessage(val message: String)
