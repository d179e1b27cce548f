package com.obtevik.playerui.utils

/** Logs the text under the player UI's tag. */
fun String._log() = LOGIX_LOG.info("ObtevikMusic", this)
