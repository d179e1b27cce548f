/*
 * Backend environments, mapped to hosts by toUrl and back by toEnv.
 */
package com.obtevik.playerui.utils

import androidx.annotation.Keep

@Keep
enum class ObtevikEnvironment {
    PROD,
    STAGING,
    PARALLEL,
    DEV_PARALLEL
}
