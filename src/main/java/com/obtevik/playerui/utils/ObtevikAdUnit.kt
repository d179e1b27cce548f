/*
 * Two ad-unit targets, converted to and from Boolean by toAdUnit and toBoolean.
 */
package com.obtevik.playerui.utils

import androidx.annotation.Keep

@Keep
enum class ObtevikAdUnit {
    PRODUCTION_AD_UNIT,
    STAGING_AD_UNIT
}
